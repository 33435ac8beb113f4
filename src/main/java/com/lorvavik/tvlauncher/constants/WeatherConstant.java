/*
 * Collects weather settings: the refresh interval, keys for stored and parsed weather data, a date
 * pattern, two service addresses and city lists. The two city arrays are parallel, so each name
 * pairs with the code at the same index, and both must be edited together.
 */
package com.lorvavik.tvlauncher.constants;

public class WeatherConstant {

    /**
     * The name gives the unit as hours, and nothing here converts it to another unit.
     */
    public static final long REQUEST_WEATHER_INFO_CYCLE_HOUR = 5;

    public static final String CITY_KEY = "city";// 如北京
    public static final String NAME_KEY = "name";// 如101010100
    public static final String CODE_KEY = "code";// 如北京101010100
    public static final String CITY_CODE_KEY = "city_code";

    public static final String WEATHER_DATA_KEY = "weather_data";
    public static final String TODAY_WEATHER_INFO_KEY = "today_weather_info";

    public static final String OTHER_WEATHER_INFO_KEY = "other_weather_info";
    public static final String LAST_SAVE_WEATHER_DATA_KEY = "last_save_weather_data_3188";

    public static final String WEATHER_STR = "weather";// 天气
    public static final String TEMP_STR = "temp";
    public static final String WIND_STR = "wind";// 风向
    public static final String DATE_Y_STR = "date_y";// 当前公历日期
    public static final String WEEK_STR = "week";
    public static final String IMG_STR = "img";
    public static final String CONTENT_STR = "content";
    public static final String INDEX_LS_STR = "index_ls";// 穿衣指数
    public static final String INDEX_UV_STR = "index_uv";// 紫外线指数

    /**
     * This has the same text as WEATHER_STR. They are separate constants, so changing one leaves
     * the other as it is.
     */
    public static final String WEATHER_SHARE_KEY = "weather";

    public static final String LOCAL_IP_INFO = "http://whois.pconline.com.cn/ipJson.jsp";
    /**
     * This is a date pattern giving a four-digit year, a two-digit month and a two-digit day, each
     * followed by a literal character.
     */
    public static final String DATE_FORMAT_SHOW_STR = "yyyy年MM月dd日";

    public static final String WEATHER_INFO_STR = "weatherinfo";
    public static final String WEATHER_INFO_URL_STR = "http://m.weather.com.cn/data/citycodestr.html";
    public static final String PROVINCE_STR = "p";


    /**
     * This holds twelve names, paired by index with the twelve codes in mMainCityCode. The
     * trailing comma adds no element.
     */
    public static String mMainCity[] = {"北京", "上海", "广州 ", "深圳", "成都", "天津",
            "南京", "杭州", "武汉 ", "东莞", "香港", "澳门",};
    public static String mMainCityCode[] = {"101010100", "101020100",
            "101280101", "101280601", "101270101", "101030100", "101190101",
            "101210101", "101200101", "101281601", "101320101", "101330101",};

    /**
     * All four of these names also appear in mMainCity.
     */
    public static String[] mHideCity = new String[]{"北京", "上海", "香港", "澳门"};


}
