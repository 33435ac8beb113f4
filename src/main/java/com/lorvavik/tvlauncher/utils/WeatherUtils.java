/*
 * Loads a city's six-day forecast, preferring a fresh HTTP response over the JSON copy cached in
 * SharedPreferences, and parses it into the shared static today map and list of later days. It
 * then broadcasts today's summary. The city code comes from preferences, or else from matching an
 * IP lookup's city name against cityData. cityData is filled by loadWeatherCitAndProvData from a
 * raw resource, so that load has to run first for the lookup to find anything.
 * requestWeatherListSuccess is static state shared by getWeatherList, getResponse and the parse
 * step. getWeatherBmp turns one image code into a scaled drawable bitmap.
 */
package com.lorvavik.tvlauncher.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherUtils {
	/**
	 * Receivers must register for exactly this action to get the weather_info extra sent by
	 * getWeatherList.
	 */
	public static final String WEATHER_BROAD_ACTION = "launcher.3188.weather.broad.action.name";
	/**
	 * Maps city code to city name across all provinces; getCityCodeByNet searches it by value.
	 */
	public static Map<String, String> cityData = new HashMap<String, String>();

	/**
	 * Maps each province name to its own code-to-name map of cities.
	 */
	public static Map<String, HashMap<String, String>> allData = new HashMap<String, HashMap<String, String>>();
	/**
	 * Holds province names in file order, so index i matches the i-th element of the content
	 * array.
	 */
	public static ArrayList<String> provData = new ArrayList<String>();
	/**
	 * Refilled on every getWeatherList call and placed into the result map as the same object, so
	 * a returned map shows the contents of later refreshes.
	 */
	public static HashMap<String, String> todayWeatMap = new HashMap<String, String>();
	public static HashMap<String, Object> curWeatherList = new HashMap<String, Object>();
	public static ArrayList<HashMap<String, String>> otherList = new ArrayList<HashMap<String, String>>();
	/**
	 * Reset to true when getWeatherList starts; getResponse and parse errors set it false, which
	 * discards the network response and suppresses the broadcast.
	 */
	public static boolean requestWeatherListSuccess = true;
	/**
	 * Set true only after the city file parses without a JSONException.
	 */
	public static boolean requestCityAndProvOver = false;

	/**
	 * Gets the city code, requests the forecast, and keeps the cached string if the request
	 * failed. It parses today and five more days, saves the string and broadcasts. It returns an
	 * empty map when nothing parsed.
	 */
	public synchronized static HashMap<String, Object> getWeatherList(
			Context context) {
		requestWeatherListSuccess = true;
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		todayWeatMap.clear();
		otherList.clear();
		String cityCode = getCityCode(context);
		if (cityCode.isEmpty()) {
			// getCityCodeByNet also goes through getResponse, so a failed IP lookup sets the flag
			// false here. The weather response is then ignored in favour of the cache, and nothing
			// is broadcast.
			cityCode = getCityCodeByNet();
			if (cityCode != null) {
				saveCityCode(cityCode, context);
			}
		}

		// The result is an empty string when nothing is saved and null when reading preferences
		// threw; both become null.
		String dataStr = getLastWeatherInfo(context);
		if (dataStr == null || dataStr.isEmpty()) {
			dataStr = null;
		}
		String weatherUrl = "http://m.weather.com.cn/data/citycodestr.html";
		String responseInfo = null;
		if (cityCode != null) {
			// getResponse swaps the literal text citycodestr in the URL for the code.
			responseInfo = getResponse(weatherUrl,
					new String[] { "citycodestr" }, new String[] { cityCode },
					"UTF-8");
		}

		Log.e("", "getWeatherList1: ");
		// After a failed request getResponse may still return partial text, so the flag check
		// matters as much as the empty check.
		if (responseInfo != null && !responseInfo.isEmpty()
				&& requestWeatherListSuccess) {
			dataStr = responseInfo;
		}
		if (dataStr != null && !dataStr.isEmpty()) {
			// --- 数据须要更新
			// The string is saved only after it parses, so a response that fails to parse
			// leaves the cached copy as it was.
			try {
				JSONObject jobj = new JSONObject(dataStr);
				JSONObject jobjWeatherInfo = jobj.getJSONObject("weatherinfo");
				todayWeatMap.put("city", jobjWeatherInfo.getString("city"));
				String todayTempStr = jobjWeatherInfo.getString("temp1");
				// temp1 must contain a tilde: "5~12" gives lower "5" and upper "12". Without one,
				// substring(0, -1) throws into the generic catch.
				String low = todayTempStr.substring(0,
						todayTempStr.indexOf("~"));
				String high = todayTempStr.substring(todayTempStr
						.indexOf("~") + 1);
				todayWeatMap.put("todayTempStr", todayTempStr);
				Log.e("", "todayTempStr " + todayTempStr);
				todayWeatMap.put("upper", high);
				todayWeatMap.put("lower", low);
				todayWeatMap.put("weather",
						jobjWeatherInfo.getString("weather1"));
				todayWeatMap.put("date_y",
						jobjWeatherInfo.getString("date_y"));
				todayWeatMap.put("wind", jobjWeatherInfo.getString("wind1"));
				todayWeatMap
						.put("ray", jobjWeatherInfo.getString("index_uv"));
				todayWeatMap.put("tour", jobjWeatherInfo.getString("index_ls"));
				todayWeatMap.put("week",
						getWeekStr(jobjWeatherInfo.getString("date_y")));
				todayWeatMap.put("index_co",
						jobjWeatherInfo.getString("index_co"));
				todayWeatMap
						.put("cloth_index", jobjWeatherInfo.getString("index"));
				/***
				 * 後五天數據
				 */
				for (int i = 2; i <= 6; i++) {
					HashMap<String, String> otherDataMap = new HashMap<String, String>();
					otherDataMap.put("date_y",
							getDateByOffset(jobjWeatherInfo.getString("date_y"),
									i - 1));
					otherDataMap.put("weather",
							jobjWeatherInfo.getString("weather" + i));
					String week = getWeekStr(getDateByOffset(
							jobjWeatherInfo.getString("date_y"), i - 1));
					otherDataMap.put("week", week);
					otherDataMap.put("temp",
							jobjWeatherInfo.getString("temp" + i));

					otherList.add(otherDataMap);
				}
				// flag is one cursor over img1, img2, … shared by all six days in order. A day
				// whose weather text contains 转 takes two codes, any other day takes one, and
				// codes equal to "99" are skipped but still advance the cursor. Example: img1="0",
				// img2="99", img3="1", today without 转 gives "0,". A next day with 转 then skips
				// img2 and takes img3 and img4. Running out of img keys throws JSONException.
				int flag = 1;
				for (int i = 1; i <= 6; i++) {
					if (i == 1) {
						String todayWea = todayWeatMap.get("weather");
						StringBuffer sbToday = new StringBuffer();
						if (todayWea != null && todayWea.indexOf("转") != -1) {
							int todayFlag = 1;
							while (todayFlag < 3) {
								String imgStr = jobjWeatherInfo
										.getString("img" + flag);
								if (imgStr != null && !imgStr.equals("99")) {
									sbToday.append(imgStr + ",");
									todayFlag++;
								}
								flag++;
							}
						} else if (todayWea != null && todayWea.indexOf("转") == -1) {
							int todayFlag = 1;
							while (todayFlag < 2) {
								String imgStr = jobjWeatherInfo
										.getString("img" + flag);
								if (imgStr != null && !imgStr.equals("99")) {
									sbToday.append(imgStr + ",");
									todayFlag++;
								}
								flag++;
							}
						}

						// Throws if the first image code is not a number
						Integer.parseInt(sbToday.toString().split("\\,")[0]);
						todayWeatMap.put("img_weather", sbToday.toString());
					} else {
						String otherWea = otherList.get(i - 2).get("weather");
						StringBuffer sbOther = new StringBuffer();
						if (otherWea != null && otherWea.indexOf("转") != -1) {
							int otherFlag = 1;
							while (otherFlag < 3) {
								String imgStr = jobjWeatherInfo
										.getString("img" + flag);
								if (imgStr != null && !imgStr.equals("99")) {
									sbOther.append(imgStr + ",");
									otherFlag++;
								}
								flag++;
							}
						} else if (otherWea != null && otherWea.indexOf("转") == -1) {
							int otherFlag = 1;
							while (otherFlag < 2) {
								String imgStr = jobjWeatherInfo
										.getString("img" + flag);
								if (imgStr != null && !imgStr.equals("99")) {
									sbOther.append(imgStr + ",");
									otherFlag++;
								}
								flag++;
							}
						}
						// Codes keep a trailing comma, e.g. "3,7,", so callers must split before
						// getWeatherBmp.
						otherList.get(i - 2).put("img", sbOther.toString());
					}

				}
				saveLastWeatherInfo(dataStr, context);
				resultMap.put("today_weather_info", todayWeatMap);
				resultMap.put("other_weather_info", otherList);
			} catch (JSONException e) {
				requestWeatherListSuccess = false;
				e.printStackTrace();
			} catch (Exception e) {
				// Catches substring, NumberFormat and date errors, such as the
				// NullPointerException from getDateByOffset, without a stack trace.
				requestWeatherListSuccess = false;
			}
		}

		// A cached copy that parses still sends nothing if the network step already cleared the
		// flag.
		if (requestWeatherListSuccess) {
			/* 发送广播--< */
			ContentValues values = new ContentValues();
			if (todayWeatMap.get("img_weather") != null
					&& !todayWeatMap.get("img_weather").isEmpty()) {
				values.put("img_weather", todayWeatMap.get("img_weather"));
				values.put("todayTempStr", todayWeatMap.get("todayTempStr"));
				values.put("weather", todayWeatMap.get("weather"));
				values.put("city", todayWeatMap.get("city"));
				Intent in = new Intent(WEATHER_BROAD_ACTION);
				// ContentValues is Parcelable, so it travels as a single extra.
				in.putExtra("weather_info", values);
				context.sendBroadcast(in);
			}
			/* 发送广播-->> */
		}

		return resultMap;

	}

	public static void testLoadData(MainActivity mainActivity) {
		loadWeatherCitAndProvData(mainActivity);
	}

	/**
	 * Returns "" when saveCityCode has never stored a code.
	 */
	public static String getCityCode(Context context) {
		SharedPreferences sf = context.getSharedPreferences("weather",
				Context.MODE_PRIVATE);
		return sf.getString("city_code", "");
	}

	/**
	 * Cuts the GBK text from the last '{' to the first '}' and reads city. It removes every 市
	 * character and returns the first cityData key whose name equals the result. It returns null
	 * when cityData is empty, nothing matches or parsing fails.
	 */
	public static String getCityCodeByNet() {
		String cityCode = null;
		try {
			String ipInfoUrl = "http://whois.pconline.com.cn/ipJson.jsp";
			String response = getResponse(ipInfoUrl, null, null, "GBK");
			int start = response.lastIndexOf("{");
			int end = response.indexOf("}");
			response = response.substring(start, end + 1);
			String city = null;
			JSONObject jobj;
			jobj = new JSONObject(response);
			city = jobj.getString("city");

			city = city.replace("市", "");
			// HashMap order is unspecified, so if two codes share a name, which one is returned is
			// not fixed.
			for (Map.Entry<String, String> entry : cityData.entrySet()) {
				if (entry.getValue().equals(city)) {
					cityCode = entry.getKey();
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			return cityCode;
		}
		if (cityCode != null) {
			cityCode = cityCode.trim();
		}
		return cityCode;
	}

	/**
	 * Calendar rolls over months, e.g. offset 3 from the 30th of a 31-day month gives the 2nd of
	 * the next. On ParseException cal stays null and format throws NullPointerException.
	 */
	private static String getDateByOffset(String curDate, int offsetDay) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar cal = null;
		try {
			Date date = dateFormat.parse(curDate);
			cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, offsetDay);// 加上天数
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateFormat.format(cal.getTime());
	}

	/**
	 * DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), and the cases follow that order. An unparseable
	 * date yields "".
	 */
	public static String getWeekStr(String dateStr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
		String result = "";
		try {
			calendar.setTime(dateFormat.parse(dateStr));
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			switch (week) {
			case 1:
				result = "星期日";
				break;
			case 2:
				result = "星期一";
				break;
			case 3:
				result = "星期二";
				break;
			case 4:
				result = "星期三";
				break;
			case 5:
				result = "星期四";
				break;
			case 6:
				result = "星期五";
				break;
			case 7:
				result = "星期六";
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects {"content":[{"p":…,"city":[{"code":…,"name":…}]}]}. After a JSONException the maps
	 * keep whatever was added and the done flag stays false.
	 */
	public static void loadWeatherCitAndProvData(MainActivity mainActivity) {
		cityData.clear();
		allData.clear();
		provData.clear();
		String str = getProvAndCity(mainActivity); // 读取JSON数据
		requestCityAndProvOver = false;
		try {
			JSONArray jArray = new JSONObject(str).getJSONArray("content");
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jobjProv = jArray.getJSONObject(i);
					provData.add(jobjProv.getString("p"));
					// A repeated province name replaces the earlier map in allData, while provData
					// keeps both entries.
					allData.put(provData.get(i),
							new HashMap<String, String>());
					JSONArray jArrayCi = jobjProv.getJSONArray("city");
					if (jArrayCi != null && jArrayCi.length() > 0) {
						for (int j = 0; j < jArrayCi.length(); j++) {
							JSONObject jobjCi = jArrayCi.getJSONObject(j);
							String ciCode = jobjCi.getString("code");
							String ciName = jobjCi.getString("name");
							// A city code repeated in another province overwrites the earlier name
							// in cityData.
							cityData.put(ciCode, ciName);
							allData.get(provData.get(i)).put(ciCode, ciName);
						}
					}
				}
			}
			requestCityAndProvOver = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void saveCityCode(String cityCode, Context context) {
		SharedPreferences sf = context.getSharedPreferences("weather",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString("city_code", cityCode);
		editor.commit();
	}

	private static int testInvokePrivateStatic() {
		return 5;
	}

	/**
	 * Lines are joined with no separator, and the result is "" if the resource can't be read.
	 */
	private static String getProvAndCity(Context context) {
		StringBuilder content = new StringBuilder();
		InputStream is = context.getResources().openRawResource(
				R.raw.city_map);
		String line;
		if (is != null) {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			try {
				while ((line = br.readLine()) != null) {
					content.append(line);
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return content.toString();
	}

	/**
	 * Each replaStrs[i] is replaced by replas[i], so replas needs at least as many entries. The
	 * body is read in 2048-byte chunks and decoded with the given charset. On any error the shared
	 * flag goes false and whatever bytes arrived are still decoded and returned.
	 */
	private static String getResponse(String urlStr, String[] replaStrs,
			String replas[], String format) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String result = "";
		if (replaStrs != null && replas != null) {
			for (int i = 0; i < replaStrs.length; i++) {
				urlStr = urlStr.replace(replaStrs[i], replas[i]);
			}
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			System.out.println("urlStr---" + urlStr);
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			in = connection.getInputStream();

			byte[] buf = new byte[2048];
			int ch = 0;
			while (true) {
				ch = in.read(buf);
				if (ch == -1) {
					break;
				}
				bos.write(buf, 0, ch);
			}
			bos.flush();
			bos.close();
			in.close();

		} catch (MalformedURLException e) {
			requestWeatherListSuccess = false;
			e.printStackTrace();
		} catch (IOException e) {
			requestWeatherListSuccess = false;
			e.printStackTrace();
		} catch (Exception e) {
			requestWeatherListSuccess = false;
		} finally {
			IOUtil.closeQuietly(in, connection);
		}

		// bos is never null, so decoding always runs, giving "" when nothing was read.
		if (bos != null) {
			byte[] resultByte = bos.toByteArray();
			result = EncodingUtils.getString(resultByte, format);
		}

		return result;
	}

	/**
	 * Exceptions are swallowed, so a failed save leaves the previous copy in place.
	 */
	public static void saveLastWeatherInfo(String weatherStr, Context context) {
		try {
			SharedPreferences sf = context.getSharedPreferences(
					"weather_data", Context.MODE_PRIVATE);
			SharedPreferences.Editor saveEditor = sf.edit();
			saveEditor.putString("last_save_weather_data_3188",
					weatherStr);
			saveEditor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns "" when nothing is stored and null only if the lookup threw.
	 */
	public static String getLastWeatherInfo(Context context) {
		String result = null;
		try {
			SharedPreferences sf = context.getSharedPreferences(
					"weather_data", Context.MODE_PRIVATE);
			result = sf.getString("last_save_weather_data_3188", "");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Only "0" to "31" select a drawable; any other code, including "5," with its comma, leaves
	 * resId 0. If decoding gives no bitmap, the NullPointerException is caught and null is
	 * returned.
	 */
	public static Bitmap getWeatherBmp(String fileName, float scaleNum,
			Context context) {
		int resId = 0;

		if (fileName.equals("0")) {
			resId = R.drawable.d0;
		} else if (fileName.equals("1")) {
			resId = R.drawable.d1;
		} else if (fileName.equals("2")) {
			resId = R.drawable.d2;
		} else if (fileName.equals("3")) {
			resId = R.drawable.d3;
		} else if (fileName.equals("4")) {
			resId = R.drawable.d4;
		} else if (fileName.equals("5")) {
			resId = R.drawable.d5;
		} else if (fileName.equals("6")) {
			resId = R.drawable.d6;
		} else if (fileName.equals("7")) {
			resId = R.drawable.d7;
		} else if (fileName.equals("8")) {
			resId = R.drawable.d8;
		} else if (fileName.equals("9")) {
			resId = R.drawable.d9;
		} else if (fileName.equals("10")) {
			resId = R.drawable.d10;
		} else if (fileName.equals("11")) {
			resId = R.drawable.d11;
		} else if (fileName.equals("12")) {
			resId = R.drawable.d12;
		} else if (fileName.equals("13")) {
			resId = R.drawable.d13;
		} else if (fileName.equals("14")) {
			resId = R.drawable.d14;
		} else if (fileName.equals("15")) {
			resId = R.drawable.d15;
		} else if (fileName.equals("16")) {
			resId = R.drawable.d16;
		} else if (fileName.equals("17")) {
			resId = R.drawable.d17;
		} else if (fileName.equals("18")) {
			resId = R.drawable.d18;
		} else if (fileName.equals("19")) {
			resId = R.drawable.d19;
		} else if (fileName.equals("20")) {
			resId = R.drawable.d20;
		} else if (fileName.equals("21")) {
			resId = R.drawable.d21;
		} else if (fileName.equals("22")) {
			resId = R.drawable.d22;
		} else if (fileName.equals("23")) {
			resId = R.drawable.d23;
		} else if (fileName.equals("24")) {
			resId = R.drawable.d24;
		} else if (fileName.equals("25")) {
			resId = R.drawable.d25;
		} else if (fileName.equals("26")) {
			resId = R.drawable.d26;
		} else if (fileName.equals("27")) {
			resId = R.drawable.d27;
		} else if (fileName.equals("28")) {
			resId = R.drawable.d28;
		} else if (fileName.equals("29")) {
			resId = R.drawable.d29;
		} else if (fileName.equals("30")) {
			resId = R.drawable.d30;
		} else if (fileName.equals("31")) {
			resId = R.drawable.d31;
		}

		Bitmap bmpResult = null;
		try {
			bmpResult = BitmapFactory.decodeResource(context.getResources(),
					resId);
			// The cast truncates: 63 px at 0.5 gives 31. A result of 0 makes createScaledBitmap
			// throw, and the catch returns the unscaled bitmap.
			int desWid = (int) (bmpResult.getWidth() * scaleNum);
			int desHei = (int) (bmpResult.getHeight() * scaleNum);
			bmpResult = Bitmap.createScaledBitmap(bmpResult, desWid, desHei,
					true);
		} catch (Exception e) {
			return bmpResult;
		}
		return bmpResult;
	}

}
