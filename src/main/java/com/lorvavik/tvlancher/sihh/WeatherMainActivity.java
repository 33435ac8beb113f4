/*
 * Shows the current weather. onCreate fills the views from data already held in WeatherUtils, then
 * refreshes that data on a pooled thread and redraws through MyHandler on the UI thread. Today's
 * fields come from todayWeatMap, key by key, and the forecast list from a new WeatherListAdapter.
 * The city button opens WeatherConfigActivity; when that activity changes the city it sets the
 * static refresh flag, which onResume consumes to redraw once. Key presses play a sound and
 * broadcast a key intent before normal handling.
 */
package com.lorvavik.tvlancher.sihh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.tvlauncher.utils.WeatherUtils;
import com.garmenex.WeatherListAdapter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 天气界面
 */
public class WeatherMainActivity extends Activity {
	public static final String WEATHER_BROAD_ACTION = "com.tvlauncher.tvkaiboerlauncher.weatherInfo";

	// 两个天气图标拼接时的重叠宽度
	public static final int TWO_WEATHER_PIC_OFFSET = 20;

	// 记录是否需要刷新天气信息 专门为选择城市设置
	public static boolean userNeedRefreshWeatherInWeatherMainActi = false;

	/**
	 * Built with the activity on the main thread, so its messages are handled on the UI thread.
	 */
	private MyHandler handler = new MyHandler();

	// 控件
	private TextView txtUpper;
	private RelativeLayout btnSettingCity;
	private TextView txtCity;
	private TextView txtTemper;
	private TextView txtDate;
	private TextView txtWeek;
	private TextView txtWind;
	private TextView txtRay;
	private TextView txtTour;
	private TextView txtCo;
	private TextView txtCloth;

	private TextView tvError;
	private ProgressBar pbLoading;// 更新天气中的进度条

	private RelativeLayout layoutLeftRl;
	private ListView lvWeather;
	private TextView txtWeather;
	private ExecutorService exec;// 执行联网查询的线程
	private static final String GetWeatherDataError = "加载天气预报数据失败！";
	private ImageView imgWeather;

	private RelativeLayout rlBase;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(8);
		setContentView(R.layout.weather);
		rlBase = (RelativeLayout) findViewById(R.id.weather_layout_base_rl);
		setMainBgByType();

		btnSettingCity = (RelativeLayout) findViewById(R.id.weather_city_setting_rl);
		lvWeather = (ListView) findViewById(R.id.list_weather);
		tvError = (TextView) findViewById(R.id.txt_error);
		pbLoading = (ProgressBar) findViewById(R.id.pgr_loading);

		txtUpper = (TextView) findViewById(R.id.txt_upper);
		txtTemper = (TextView) findViewById(R.id.txt_temper);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtWind = (TextView) findViewById(R.id.txt_wind);
		txtRay = (TextView) findViewById(R.id.txt_ray);
		txtTour = (TextView) findViewById(R.id.txt_tour);
		txtCity = (TextView) findViewById(R.id.txt_city);

		imgWeather = (ImageView) findViewById(R.id.img_weather);
		txtWeather = (TextView) findViewById(R.id.txt_weather);
		txtWeek = (TextView) findViewById(R.id.txt_week);
		txtCo = (TextView) findViewById(R.id.txt_co);
		txtCloth = (TextView) findViewById(R.id.txt_cloth);
		layoutLeftRl = (RelativeLayout) findViewById(R.id.layout_left);

		exec = Executors.newCachedThreadPool();// 缓冲线程池

		// Draws whatever data is already present before the network request starts; the request
		// redraws again on success.
		setDataToViews();// 更新天气数据到相应的views里面
		// 设置weather_list，并插入数据
		lvWeather.setAdapter(new WeatherListAdapter(this));// 使用适配器更新listview
		// 启动线程
		exec.execute(new RequestWeatherInfoRunnable());
		// 点击设置城市编号
		btnSettingCity.setOnClickListener(new BtnSettingCityOnClickListener());
		// 设置选中效果
		txtCity.setSelected(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set by WeatherConfigActivity after a new city's data is fetched. It is cleared before
		// redrawing, so each change causes one redraw.
		if (userNeedRefreshWeatherInWeatherMainActi) {
			userNeedRefreshWeatherInWeatherMainActi = false;
			setDataToViews();// 更新天气数据到相应的views里面
			// 设置weather_list，并插入数据
			lvWeather.setAdapter(new WeatherListAdapter(this));// 使用适配器更新listview
		}
		// rlBase is hidden in onPause and shown again here.
		if (null != rlBase) {
			rlBase.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		if (null != rlBase) {
			rlBase.setVisibility(View.GONE);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (null != exec) {
			exec.shutdownNow();
		}
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void setDataToViews() {
		// With an empty map nothing changes: the left panel keeps its layout visibility and the
		// text views keep their last values.
		if (!WeatherUtils.todayWeatMap.isEmpty()) {
			layoutLeftRl.setVisibility(View.VISIBLE);
			for (Iterator<Map.Entry<String, String>> it1 = WeatherUtils.todayWeatMap.entrySet().iterator(); it1
					.hasNext();) {
				Map.Entry<String, String> entry = it1.next();
				String key = entry.getKey();
				// Each key targets its own view, so map order does not matter; keys not matched
				// below are ignored.
				if (key.equals("city")) {
					txtCity.setText(entry.getValue());
				} else if (key.equals("upper")) {
					txtUpper.setText(entry.getValue());
				} else if (key.equals("todayTempStr")) {
					txtTemper.setText(entry.getValue());
				} else if (key.equals("img_weather")) {
					if (null != entry.getValue()) {
						// The value holds one icon name or two separated by a comma; any other
						// count sets no image.
						String[] logoStr = entry.getValue().split(",");
						Bitmap bmp = null;
						if (logoStr.length == 2) {
							// A pair of icons is requested at scale 0.8, a single icon at 1.0.
							Bitmap bmp1 = WeatherUtils.getWeatherBmp(logoStr[0], 0.8f, this);
							Bitmap bmp2 = WeatherUtils.getWeatherBmp(logoStr[1], 0.8f, this);
							if (bmp1 != null && bmp2 != null) {
								// The canvas is as wide as both icons and as tall as the first, so
								// a taller second icon is cut off at the bottom.
								bmp = Bitmap.createBitmap(bmp1.getWidth()
										+ bmp2.getWidth(), bmp1.getHeight(),
										Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(bmp);
								canvas.drawBitmap(bmp1, 0, 0, null);
								// Shifts the second icon left by TWO_WEATHER_PIC_OFFSET. With two
								// 100-pixel icons the bitmap is 200 wide and the second is drawn
								// from x=80 to 180, leaving the last 20 columns transparent.
								canvas.drawBitmap(bmp2, bmp1.getWidth()
										- TWO_WEATHER_PIC_OFFSET, 0, null);
								canvas.save(Canvas.ALL_SAVE_FLAG);
								canvas.restore();
							}
						} else if (logoStr.length == 1) {
							bmp = WeatherUtils.getWeatherBmp(logoStr[0], 1.0f, this);
						}
						// If either icon of a pair is missing, bmp stays null and the previous
						// background remains.
						if (bmp != null) {
							imgWeather.setBackground(new BitmapDrawable(
									getResources(), bmp));
						}
					}
				} else if (key.equals("weather")) {
					txtWeather.setText(entry.getValue());
				} else if (key.equals("date_y")) {
					txtDate.setText(entry.getValue());
				} else if (key.equals("week")) {
					txtWeek.setText(entry.getValue());
				} else if (key.equals("wind")) {
					txtWind.setText(entry.getValue());
				} else if (key.equals("ray")) {
					txtRay.setText("紫外线" + (String) entry.getValue());
				} else if (key.equals("tour")) {
					txtTour.setText("旅行" + (String) entry.getValue());
				} else if (key.equals("index_co")) {
					txtCo.setText(entry.getValue());
				} else if (key.equals("cloth_index")) {
					txtCloth.setText(entry.getValue());
				}
			}
		}
		// The city button appears and takes focus only once allData holds entries.
		if (!WeatherUtils.allData.isEmpty()) {
			btnSettingCity.setVisibility(View.VISIBLE);
			btnSettingCity.requestFocus();
		}
	}

	/**
	 * 显示Toast
	 * */
	public void showToast(String toastStr) {
		Toast toast = new Toast(WeatherMainActivity.this);
		// Custom-view toast, horizontally centred and 105 pixels below the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 105);
		toast.setDuration(Toast.LENGTH_LONG);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.my_toast, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(toastStr);

		toast.setView(view);
		toast.show();
	}

	/**
	 * 更新天气信息：
	 * 
	 * 子线程中请求天气数据，请求成功则通知UI界面加载天气数据；
	 * 今日天气数据为空时，提示用户请求失败。
	 * */
	private class RequestWeatherInfoRunnable implements Runnable {

		@Override
		public void run() {
			// 在子线程中请求天气数据
			WeatherUtils.curWeatherList = WeatherUtils.getWeatherList(WeatherMainActivity.this);
			// The two checks are independent. A success with an empty today map sends 1 and then
			// 2. A failed request while today data is already present sends nothing, so the old
			// data stays on screen.
			if (WeatherUtils.requestWeatherListSuccess) {
				// 利用Handler在主线程中更新UI
				handler.sendEmptyMessage(1);
			}
			if (WeatherUtils.todayWeatMap.isEmpty()) {// 天气数据为空
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Handler对象，主要处理Message，更新UI
	 * */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Redraws the fields and replaces the list adapter with a new instance.
				setDataToViews();// 更新天气数据到相应的views里面
				// 设置weather_list，并插入数据
				lvWeather.setAdapter(new WeatherListAdapter(
						WeatherMainActivity.this));// 使用适配器更新listview
				break;
			case 2:
				// Only a toast; the screen keeps whatever it already showed.
				showToast(getResources().getString(
						R.string.request_weather_info_fail));
				break;
			}
		}
	}

	/**
	 * 点击设置城市编号按钮，监听器
	 */
	private class BtnSettingCityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 城市配置页面
			WeatherMainActivity.this.startActivity(new Intent(
					WeatherMainActivity.this, WeatherConfigActivity.class));
			// When the config screen succeeds it sets the refresh flag that onResume reads on the
			// way back here.
			overridePendingTransition(R.anim.scale_large_in,
					R.anim.trans_left_fade_out);
		}
	}

	private void setMainBgByType() {
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Same key handling as the config screen. Every key except centre plays its sound on key
		// down; Back broadcasts key 2 and centre key 1. The event then always goes to super for
		// normal handling.
		switch (e.getAction()) {
		case KeyEvent.ACTION_DOWN:
			int keyCode = e.getKeyCode();
			if (KeyEvent.KEYCODE_DPAD_CENTER != keyCode) {
				Launcher3188Invoke.playSound(LauncherSurfaceview.mainActivity, keyCode, 2);
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent xkeyIntent = new Intent("android.action.lorvavik.key");
				xkeyIntent.putExtra("key", 2);
				sendBroadcast(xkeyIntent);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Launcher3188Invoke.playSound(LauncherSurfaceview.mainActivity, -1, 3);
				Intent keyIntent = new Intent("android.action.lorvavik.key");
				keyIntent.putExtra("key", 1);
				sendBroadcast(keyIntent);
				break;
			default:
				break;
			}
		case KeyEvent.ACTION_UP:
			break;
		}
		return super.dispatchKeyEvent(e);
	}
}
