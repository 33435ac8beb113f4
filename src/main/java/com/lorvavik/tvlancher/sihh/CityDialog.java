/*
 * Shows a dialog of buttons for one province's entries in WeatherUtils.allData, five per table
 * row, each labelled with the map value and tagged with its key. A click saves the key through the
 * owning WeatherConfigActivity and runs a weather request on a pool thread. The result returns to
 * the dialog's thread through MyHandler as message 1 (success) or 2 (failure). Either way the
 * activity shows a toast, finishes and the dialog is dismissed.
 */
package com.lorvavik.tvlancher.sihh;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.lorvavik.tvlauncher.utils.WeatherUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CityDialog extends Dialog {
	public CityDialog(Context context, int theme, String provName) {
		super(context, theme);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The context must be a WeatherConfigActivity, or this cast throws.
		configActivity = (WeatherConfigActivity) context;
		// provName must be a key of allData, since onCreate iterates data without a null check.
		data = WeatherUtils.allData.get(provName);
		exec = Executors.newCachedThreadPool();
	}

	private WeatherConfigActivity configActivity;
	private HashMap<String, String> data;

	private TableLayout mTableLayout;
	/**
	 * Created with the dialog, so it runs messages on the constructing thread's looper even when
	 * the pool thread sends them.
	 */
	private MyHandler handler = new MyHandler();
	/**
	 * Holds the last clicked key; MyHandler reads it on success to look up the display name.
	 */
	private String cityCode = "";
	private LayoutInflater inflater = null;
	private Context context;
	private ExecutorService exec;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_city);
		mTableLayout = (TableLayout) findViewById(R.id.tbl_city);
		// The first row is added before the loop, so an empty map still leaves one empty row.
		TableRow row = new TableRow(context);
		mTableLayout.addView(row);
		Iterator<String> keys = data.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			// 每行最多五个按钮
			if (row.getChildCount() >= 5) {
				// Opens a new row once the current one holds five buttons; for example, 12 entries
				// give rows of 5, 5 and 2.
				row = new TableRow(context);
				mTableLayout.addView(row);
			}
			row.addView(createButton(key));
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Zero leaves the screen behind the dialog undimmed.
		params.dimAmount = 0.0f;
		getWindow().setAttributes(params);
	}

	private View createButton(String cityName) {
		View view = inflater.inflate(R.layout.weather_btn_view, null);
		Button btn = (Button) view.findViewById(R.id.weather_btn_view_btn);
		btn.setText(data.get(cityName));
		// The key goes in the tag so the listener can recover it; the button shows only the value.
		btn.setTag(cityName);
		btn.setOnClickListener(new BtnCityOnClickListener());
		return view;
	}

	private class BtnCityOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			cityCode = v.getTag().toString();
			configActivity.saveCityCode(cityCode);
			// Each click submits a new request to the cached pool, keeping the network work off
			// the UI thread.
			exec.execute(new RequestWeatherInfoRunnable());
		}
	}

	/**
	 * 请求天气
	 *
	 */
	private class RequestWeatherInfoRunnable implements Runnable {
		public void run() {
			// The static WeatherUtils.requestWeatherListSuccess flag, read after this call, picks
			// the message.
			WeatherUtils.curWeatherList = WeatherUtils.getWeatherList(context);
			if (WeatherUtils.requestWeatherListSuccess) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("", "success");
				// Only the success path sets this static flag; on failure it stays as it was.
				WeatherMainActivity.userNeedRefreshWeatherInWeatherMainActi = true;
				configActivity.showToast("城市已经更改为 " + data.get(cityCode));
				configActivity.finish();
				dismiss();
				// Called right after finish(), which is when Android applies it to the closing
				// animation.
				configActivity.overridePendingTransition(R.anim.scale_sub_in, R.anim.trans_left_fade_out);
				break;
			case 2:// 天气请求失败
				configActivity.showToast(context.getResources().getString(R.string.request_weather_info_fail));
				configActivity.finish();
				dismiss();
				configActivity.overridePendingTransition(R.anim.scale_sub_in, R.anim.trans_left_fade_out);
				break;
			default:// Nothing
				break;
			}
		}
	}

}
