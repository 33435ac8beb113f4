/*
 * Shows a progress dialog whose bar maximum is the file size passed to the constructor. Callers
 * post messages to the handler from getHan. Each message with what == 1 advances the bar by arg1
 * and refreshes the percent text. onCreate binds the views, so it must run before such a message
 * is handled.
 */
package com.lorvavik.tvlancher.sihh;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MainUpdateDialog extends Dialog {

	private ProgressBar pb;
	private TextView pbTv;
	public static String wer = "i";
	private MyHander han = new MyHander();

	private long fileSize;

	public MainUpdateDialog(Context context, int theme, long fileSize) {
		super(context, theme);
		this.fileSize = fileSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_progre_dialog_layout);
		pbTv = (TextView) findViewById(R.id.pb_tv);
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax((int) fileSize);
	}

	public MyHander getHan() {
		return han;
	}

	public void setHan(MyHander han) {
		this.han = han;
	}

	class MyHander extends Handler {
		private MyHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pb.incrementProgressBy(msg.arg1);

				// Float math keeps small ratios from truncating to zero: with a max of 2000 and
				// progress 500, 100.0F * 500 / 2000 gives 25, shown as "25%".
				int percent = (int) (100.0F * pb.getProgress() / pb.getMax());
				pbTv.setText(percent + "%");
				break;
			}
		}
	}
}
