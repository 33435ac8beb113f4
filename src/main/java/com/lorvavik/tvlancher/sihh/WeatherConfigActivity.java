/*
 * Lets the user pick the weather city on a TV screen. onCreate fills one TableLayout with a
 * labelled block of hot-city buttons and then a labelled block of province buttons, eight per row.
 * Clicking a hot city stores its code in the "weather" preferences and runs a weather request on a
 * pooled thread. The result returns through MyHandler on the UI thread, which shows a toast and
 * closes the activity. Clicking a province opens a CityDialog for it instead. Key presses in both
 * the activity and the dialog play a sound and broadcast a key intent before normal handling.
 */
package com.lorvavik.tvlancher.sihh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.tvlauncher.constants.WeatherConstant;
import com.lorvavik.tvlauncher.utils.WeatherUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(16)
public class WeatherConfigActivity extends Activity {
	/**
	 * Created as a field, so it is built on the main thread that constructs the activity and
	 * handleMessage runs there; worker threads reach the UI only by posting to it.
	 */
	private MyHandler handler = new MyHandler();
	private RelativeLayout rlBase;
	/**
	 * Runs the weather requests started by city clicks; shut down in onDestroy.
	 */
	private ExecutorService exec;
	private TableLayout mTableLayout;
	private LayoutInflater inflater = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(8);

		setContentView(R.layout.weather_config);
		// Must be set before createHotCity and createTable, which inflate every button cell with
		// it.
		inflater = LayoutInflater.from(this);
		rlBase = (RelativeLayout) findViewById(R.id.weather_config_base_rl);
		setMainBgByType();
		exec = Executors.newCachedThreadPool();
		mTableLayout = (TableLayout) findViewById(R.id.tbl_city);
		// Order matters: the hot-city rows are appended to the table first, and the province rows
		// follow below them.
		createHotCity();
		createTable();
	}

	private void setMainBgByType() {
	}

	/**
	 * 创建热门城市
	 * */
	private void createHotCity() {
		// 创建表格的行对象
		TableRow tableRow = new TableRow(this);
		// 把行添加到表格中
		mTableLayout.addView(tableRow);
		// 在行中添加对象
		tableRow.addView(createLabel("热门城市"));
		tableRow = new TableRow(this);
		mTableLayout.addView(tableRow, new LayoutParams(//
				LayoutParams.MATCH_PARENT, //
				LayoutParams.WRAP_CONTENT//
				));
		// Loops over mMainCity's length but reads mMainCityCode[i] here and mMainCity[i] in
		// createButton_View, so both arrays must be the same length and in the same order.
		int size = WeatherConstant.mMainCity.length;
		for (int i = 0; i < size; i++) {
			// Starts a new row once the current one holds eight cells; for example 20 cities give
			// rows of 8, 8 and 4.
			if (tableRow.getChildCount() >= 8) {
				tableRow = new TableRow(this);
				mTableLayout.addView(tableRow, new LayoutParams(//
						LayoutParams.MATCH_PARENT, //
						LayoutParams.WRAP_CONTENT//
						));
			}
			tableRow.addView(createButton_View(WeatherConstant.mMainCityCode[i],
					i));
		}
	}

	/**
	 * Builds a non-focusable section heading spanning two table columns, so D-pad focus moves only
	 * between the buttons.
	 */
	private TextView createLabel(String text) {
		int textSize = 29;
		TextView labl = new TextView(this);
		labl.setText(text);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(//
				LayoutParams.WRAP_CONTENT, //
				LayoutParams.WRAP_CONTENT//
		);
		lp.bottomMargin = 6;
		lp.leftMargin = 14;
		lp.topMargin = 14;
		lp.span = 2;
		labl.setLayoutParams(lp);
		labl.setTag(0);
		labl.setTextColor(Color.parseColor("#363636"));
		labl.setFocusable(false);
		labl.setTextSize(textSize);
		return labl;
	}

	/**
	 * 创建城市表
	 * */
	private void createTable() {
		// 创建表格的行对象
		TableRow tableRow = new TableRow(this);
		// 把行添加到表格中
		mTableLayout.addView(tableRow);
		// 在行中添加对象
		tableRow.addView(createLabel("按省市查找"));
		// 创建表格的行对象
		tableRow = new TableRow(this);
		// 把行添加到表格中
		mTableLayout.addView(tableRow);
		// 在行中添加对象
		int size = WeatherUtils.provData.size();
		for (int i = 0; i < size; i++) {
			String btnStr = WeatherUtils.provData.get(i);
			// Names listed in mHideCity get no button and take no slot toward the eight-per-row
			// count.
			if (isHide(btnStr)) {
				continue;
			}
			if (tableRow.getChildCount() >= 8) {
				tableRow = new TableRow(this);
				mTableLayout.addView(tableRow);
			}
			// An id of -1 makes createButton_View build a province cell whose tag carries the
			// "provName" suffix.
			tableRow.addView(createButton_View(WeatherUtils.provData.get(i), -1));
		}
	}

	private Button createButton(String text, int id) {
		int btnWidth = 130, rightMargin = 10, bottomMargin = 10;
		int textSize = 28;
		Button btn = new Button(this);
		if (id != -1) {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(//
					btnWidth, //
					LayoutParams.WRAP_CONTENT//
			);
			lp.rightMargin = rightMargin;
			lp.bottomMargin = bottomMargin;

			btn.setText(WeatherConstant.mMainCity[id]);
			btn.setTag(text);
			btn.setTextSize(textSize);
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.weather_button_select);
			btn.setTextColor(getResources().getColor(R.color.weather_color));
			btn.setOnClickListener(new BtnOnClickListener());
		} else {
			TableRow.LayoutParams lp = new TableRow.LayoutParams(//
					btnWidth, //
					LayoutParams.WRAP_CONTENT//
			);
			lp.rightMargin = rightMargin;
			lp.bottomMargin = bottomMargin;

			btn.setText(text);
			btn.setTag(text + "provName");
			btn.setTextSize(textSize);
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.weather_button_select);

			btn.setTextColor(getResources().getColor(R.color.weather_color));
			btn.setOnClickListener(new BtnOnClickListener());
		}
		return btn;
	}

	/**
	 * An id other than -1 indexes the hot-city arrays: the label is the city name and the tag the
	 * code. With -1, text is both the label and, with "provName" appended, the tag, and the button
	 * gets the weather_btn_select background. Inflating with a null parent ignores the layout
	 * root's layout attributes, so the row gives each cell default TableRow parameters.
	 */
	private View createButton_View(String text, int id) {
		View v;
		if (id != -1) {
			v = inflater.inflate(R.layout.weather_first_view, null);
			Button btn = (Button) v.findViewById(R.id.weather_first_view_btn);
			btn.setText(WeatherConstant.mMainCity[id]);
			btn.setTag(text);
			btn.setOnClickListener(new BtnOnClickListener());

		} else {

			v = inflater.inflate(R.layout.weather_first_view, null);
			Button btn = (Button) v.findViewById(R.id.weather_first_view_btn);
			btn.setBackgroundResource(R.drawable.weather_btn_select);
			btn.setText(text);
			btn.setTag(text + "provName");
			btn.setOnClickListener(new BtnOnClickListener());

		}
		return v;

	}

	private Button createButton(String str) {
		return createButton(str, -1);
	}

	/**
	 * Exact-match linear search of mHideCity; an empty list hides nothing.
	 */
	private boolean isHide(String btnStr) {
		int size = WeatherConstant.mHideCity.length;
		boolean t = false;
		for (int i = 0; i < size; i++) {
			if (btnStr.equals(WeatherConstant.mHideCity[i])) {
				t = true;
				break;
			}
		}
		return t;
	}

	private class BtnOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag decides the action. A tag containing "provName" is a province: "XYprovName"
			// gives index 2 and province "XY". Any other tag is taken as a city code.
			String cityCode = v.getTag().toString();
			int index = cityCode.indexOf("provName");
			if (index != -1) {
				cityCode = cityCode.substring(0, index);
				showCitys(cityCode);
			} else {
				// commit() writes synchronously on the UI thread, so the code is stored before the
				// request is queued.
				saveCityCode(cityCode);
				exec.execute(new RequestWeatherInfoRunnable(cityCode));
			}
		}

	}

	/**
	 * 显示Toast
	 * */
	public void showToast(String toastStr) {
		Toast toast = new Toast(WeatherConfigActivity.this);
		// Custom-view toast, horizontally centred and 24 pixels below the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 24);
		toast.setDuration(Toast.LENGTH_LONG);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.my_toast, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(toastStr);

		toast.setView(view);
		toast.show();
	}

	@SuppressLint("NewApi")
	private void showCitys(String prov) {
		CityDialog testDialog = new CityDialog(this,
				R.style.theme_myDialog_weather_city, prov);
		testDialog.getWindow().getDecorView().setSystemUiVisibility(8);
		// The dialog has its own window, so the activity's dispatchKeyEvent never sees its keys;
		// this listener repeats the same sound and broadcast logic for them.
		testDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
				switch (e.getAction()) {
				case KeyEvent.ACTION_DOWN:
					if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
						// The centre key plays with -1 and 3; every other key passes its own code
						// with 2.
						Launcher3188Invoke.playSound(LauncherSurfaceview.mainActivity, -1, 3);
					} else {
						Launcher3188Invoke.playSound(LauncherSurfaceview.mainActivity, keyCode, 2);
					}
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						Intent xkeyIntent = new Intent("android.action.lorvavik.key");
						xkeyIntent.putExtra("key", 2);
						sendBroadcast(xkeyIntent);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						Intent keyIntent = new Intent("android.action.lorvavik.key");
						keyIntent.putExtra("key", 1);
						sendBroadcast(keyIntent);
						break;

					default:
						break;
					}
				// ACTION_DOWN falls through to this case, which only breaks.
				case KeyEvent.ACTION_UP:
					break;
				}
				// Returning false keeps the dialog's own key handling, such as Back dismissing it.
				return false;
			}
		});
		testDialog.show();
	}

	/**
	 * 保存城市编号信息
	 * */
	public void saveCityCode(String code) {
		// Stored under "city_code" in the private "weather" file; each save overwrites the
		// previous code.
		SharedPreferences sf = getSharedPreferences("weather", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString("city_code", code);
		editor.commit();
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Both outcomes close the activity with the same exit animation.
			switch (msg.what) {
			case 1:
				String cityId = (String) msg.obj;
				// Static flag read and cleared by WeatherMainActivity.onResume, so the main screen
				// redraws once it is back in front.
				WeatherMainActivity.userNeedRefreshWeatherInWeatherMainActi = true;
				// The toast names the city by looking up the chosen code in cityData.
				showToast("城市已经更改为 " + WeatherUtils.cityData.get(cityId));
				finish();
				overridePendingTransition(R.anim.scale_sub_in,
						R.anim.trans_left_fade_out);
				break;
			case 2:
				showToast(getResources().getString(
						R.string.request_weather_info_fail));
				finish();
				overridePendingTransition(R.anim.scale_sub_in,
						R.anim.trans_left_fade_out);
				break;
			}
		}
	}

	/**
	 * Keeps the chosen code only so it can be passed back in message 1.
	 */
	private class RequestWeatherInfoRunnable implements Runnable {
		private String cityCode;

		public RequestWeatherInfoRunnable(String id) {
			this.cityCode = id;
		}

		@Override
		public void run() {
			// 在子线程中请求天气数据
			WeatherUtils.curWeatherList = WeatherUtils
					.getWeatherList(WeatherConfigActivity.this);
			// getWeatherList has just replaced the shared static curWeatherList from this worker
			// thread; the outcome is taken from the static requestWeatherListSuccess flag after
			// the call returns.
			if (WeatherUtils.requestWeatherListSuccess) {
				// 利用Handler在主线程中更新UI
				Message msg = handler.obtainMessage(1, cityCode);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (null != exec) {
			// shutdownNow interrupts any request still running when the activity is destroyed.
			exec.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// On key down, every key except centre plays its sound first; centre plays its own sound
		// in its case. Back broadcasts key 2 and centre key 1 on the custom action. The event
		// always goes on to super, so Back still finishes the activity and centre still clicks the
		// focused button.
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
