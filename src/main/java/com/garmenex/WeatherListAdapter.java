/*
 * Feeds a list view with one forecast row for each entry in the shared WeatherUtils.otherList,
 * where each entry is a map of strings. The list is read live on every call, so getCount and
 * getView must see the same list contents. Each row is built at a fixed pixel size and gets an
 * icon made from one or two image names, plus four text fields.
 */
package com.garmenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.utils.WeatherUtils;

import java.util.HashMap;

/**
 * 说明：显示天气预报Adapter
 */
public class WeatherListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Pixel sizes are read once from dimension resources and applied to every row.
     */
    private int height;
    private int width;

    public WeatherListAdapter(Context context) {
        this.context = context;
        this.height = context.getResources().getDimensionPixelSize(R.dimen.weather_item_layout_height);
        this.width = context.getResources().getDimensionPixelSize(R.dimen.weather_item_layout_width);
    }

    @Override
    public int getCount() {
        return WeatherUtils.otherList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned rather than the forecast map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view passed in is ignored, so a new row is inflated on every call and no
        // icon or text carries over from an earlier row.
        view = LayoutInflater.from(context).inflate(R.layout.weather_item, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        ImageView img = (ImageView) view.findViewById(R.id.img_item_weather);
        TextView txtTemp = (TextView) view.findViewById(R.id.txt_item_temp);
        TextView txtWeek = (TextView) view.findViewById(R.id.txt_item_week);
        TextView txtDate = (TextView) view.findViewById(R.id.txt_item_date);
        TextView txtWeather = (TextView) view.findViewById(R.id.txt_item_weather);

        // 解析获取到的天气数据，获取天气图片ID
        HashMap<String, String> weatherMap = WeatherUtils.otherList.get(position);

        String imgStr = weatherMap.get("img");
        if (imgStr != null) {
            // The "img" value may list comma-separated names; three or more names leave the icon
            // unset.
            String[] arrayImg = imgStr.split(",");
            Bitmap imgBitmap = null;
            if (arrayImg.length == 2) {
                //复合天气，两个图片拼接显示
                Bitmap bitmap1 = WeatherUtils.getWeatherBmp(arrayImg[0], 0.8f, context);
                Bitmap bitmap2 = WeatherUtils.getWeatherBmp(arrayImg[1], 0.8f, context);
                if (bitmap1 != null && bitmap2 != null) {
                    // The width is the sum of both widths, and the height comes from the first
                    // icon only. For example, two 100x80 icons give a 200x80 bitmap; the second
                    // icon is drawn from x=80, overlapping by 20px and leaving 20 transparent
                    // pixels on the right.
                    imgBitmap = Bitmap.createBitmap(bitmap1.getWidth() + bitmap2.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(imgBitmap);
                    canvas.drawBitmap(bitmap1, 0, 0, null);
                    canvas.drawBitmap(bitmap2, (float) (bitmap1.getWidth() - 20), 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                }
            } else if (arrayImg.length == 1) {
                //普通天气
                imgBitmap = WeatherUtils.getWeatherBmp(arrayImg[0], 1f, context);
            }
            // If any icon lookup failed, the layout's default image stays.
            if (imgBitmap != null) {
                img.setImageBitmap(imgBitmap);
            }
        }

        txtTemp.setText(weatherMap.get("temp"));
        txtWeek.setText(weatherMap.get("week"));
        txtDate.setText(weatherMap.get("date_y"));
        txtWeather.setText(weatherMap.get("weather"));
        return view;
    }
}
