/*
 * Shows ten shortcut slots, each holding a package name saved in default shared preferences under
 * hit_soft_1 to hit_soft_10. onCreate loads the saved names, builds one row per slot and slides
 * the panel in. Key events are swallowed while an animation runs. Clicking an empty slot, clicking
 * a slot whose app has no launch intent, or pressing MENU opens a picker; choosing an app fills or
 * clears the slot indexed by flag, updates its row and writes the preference. Up, down and back
 * slide the panel out and then finish the activity.
 */
package com.lorvavik.tvlancher.sihh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;

import java.util.ArrayList;

public class UserDefinedActivity extends Activity {

	private Animation down_in = null;
	private Animation up_out = null;

	private LinearLayout li = null;
	private LinearLayout li_data = null;

	private ArrayList<View> view_list = new ArrayList<View>();

	/**
	 * True while the slide-in or slide-out runs; dispatchKeyEvent consumes every key while it is
	 * set, so repeated presses cannot restart an animation.
	 */
	private boolean isan = false;

	/**
	 * Preference keys by slot index: HIT_SOFT[i] stores the package name of slot i, and its length
	 * matches soft.
	 */
	private static final String[] HIT_SOFT = { "hit_soft_1", "hit_soft_2",
			"hit_soft_3", "hit_soft_4", "hit_soft_5", "hit_soft_6",
			"hit_soft_7", "hit_soft_8", "hit_soft_9", "hit_soft_10" };

	/**
	 * Package name per slot, with null meaning the slot is empty.
	 */
	private String[] soft = new String[10];

	private Context context;

	private boolean isback = true;

	/**
	 * Mirrors soft by index and is what listeners and the picker read; setSoftDate updates both
	 * together.
	 */
	private ArrayList<String> softBean_list = new ArrayList<String>();

	/**
	 * Index of the slot being acted on, set by clicks and focus changes and read by setSoftDate
	 * and UserAppAdapter; it starts at 0, so the first row gets initial focus.
	 */
	private int flag = 0;

	private Dialog appDialog;
	public PackageManager packageManager;
	private SharedPreferences spDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdefined_view);
		context = this;
		spDefault = PreferenceManager.getDefaultSharedPreferences(this);
		packageManager = getPackageManager();
		// getData must run first because setLiView copies soft into the rows.
		this.getData();
		this.inInt();
	}

	private void inInt() {
		li = (LinearLayout) this.findViewById(R.id.userdefined_linear);
		li_data = (LinearLayout) this
				.findViewById(R.id.userdefined_linear_data);
		down_in = AnimationUtils.loadAnimation(this,
				R.anim.updown_translate_in);
		up_out = AnimationUtils.loadAnimation(this,
				R.anim.updown_translate_out);
		this.setLiView();
		this.setData();
	}

	/**
	 * Rebuilds one inflated row per slot, so view_list.get(i) is the row for slot i, which
	 * setSoftDate relies on.
	 */
	private void setLiView() {
		softBean_list.clear();
		view_list.clear();
		for (int i = 0; i < soft.length; i++) {
			softBean_list.add(soft[i]);
		}
		for (int i = 0; i < softBean_list.size(); i++) {
			// Copied into a final local so each listener keeps its own slot index rather than the
			// loop variable.
			final int index = i;
			View view = LayoutInflater.from(UserDefinedActivity.this).inflate(
					R.layout.user_li_view, null);
			RelativeLayout l = (RelativeLayout) view
					.findViewById(R.id.userdefined_soft_1);
			ImageView im = (ImageView) view
					.findViewById(R.id.userdefined_image_1);
			TextView tv = (TextView) view.findViewById(R.id.userdefined_text_1);
			Button b = (Button) view.findViewById(R.id.userdefined_btn_1);

			b.setFocusable(true);
			b.setFocusableInTouchMode(true);
			String softBean = softBean_list.get(i);
			if (softBean != null) {
				PackageInfo pckInfo = getPackageInfoByPackageName(softBean);
				im.setImageDrawable(pckInfo.applicationInfo
						.loadIcon(getPackageManager()));
				tv.setText(pckInfo.applicationInfo
						.loadLabel(getPackageManager()));
			} else {
				tv.setText("添加常用应用");
				im.setImageResource(R.drawable.user_icon);
			}

			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// flag is set before the picker opens, so the dialog and setSoftDate both
					// target this slot.
					flag = index;
					String pname = softBean_list.get(flag);
					if (pname == null) {
						setopenAppDialog();
					} else {
						Intent inre = getPackageManager()
								.getLaunchIntentForPackage(pname);
						// A package with no launchable activity opens the picker instead, letting
						// the user reassign the slot.
						if (inre != null) {
							startActivity(inre);
							overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						} else {
							setopenAppDialog();
						}
					}
				}
			});

			b.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View arg0, boolean arg1) {
					if (arg1) {
						flag = index;
					}
				}
			});

			if (flag == i) {
				b.requestFocus();
			}

			li_data.addView(view);
			view_list.add(view);
		}
	}

	private void setopenAppDialog() {
		openAppDialog();
	}

	/**
	 * Assigns pName to slot flag when isadd is true and empties it otherwise, keeping soft,
	 * softBean_list, the row view and the preference in step. A null value in putString removes
	 * the key, so a cleared slot reads back as null in getData.
	 */
	private void setSoftDate(boolean isadd, String pName) {
		View view = view_list.get(flag);
		ImageView im = (ImageView) view
				.findViewById(R.id.userdefined_image_1);
		TextView tv = (TextView) view.findViewById(R.id.userdefined_text_1);
		String putName;
		if (isadd) {
			soft[flag] = pName;
			putName = pName;
			PackageInfo pckInfo = getPackageInfoByPackageName(pName);
			im.setImageDrawable(pckInfo.applicationInfo
					.loadIcon(getPackageManager()));
			tv.setText(pckInfo.applicationInfo.loadLabel(getPackageManager()));
		} else {
			soft[flag] = null;
			putName = null;
			tv.setText("添加常用应用");
			im.setImageResource(R.drawable.user_icon);
		}
		softBean_list.set(flag, putName);
		SharedPreferences.Editor editor = spDefault.edit();
		editor.putString(HIT_SOFT[flag], putName);
		editor.apply();
	}

	private void openAppDialog() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.user_app_dialog, null);
		// 获取布局中的控件
		ListView appList = (ListView) dialogView
				.findViewById(R.id.user_app_list);
		UserAppAdapter userAppAdapter = new UserAppAdapter();
		appList.setAdapter(userAppAdapter);
		// The listener gets the adapter's own list, so a clicked position maps to the same
		// SoftBean that row displays; flag is captured now as the listener's slot index.
		appList.setOnItemClickListener(new UserAppItemClick(userAppAdapter.userSoft, flag));
		appDialog = new Dialog(context, R.style.UserAppDialog);
		appDialog.setContentView(dialogView);
		// Only plays a sound and returns false, so the dialog still handles the key normally.
		appDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, -1, 3);
					} else {
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, keyCode, 2);
					}
				}
				return false;
			}
		});
		// Places the dialog window at the origin with a fixed pixel size.
		Window win = appDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = 404;
		params.height = 538;
		win.setAttributes(params);
		appDialog.show();
	}

	/**
	 * Returns null when the package is not installed, after printing the stack trace.
	 */
	private PackageInfo getPackageInfoByPackageName(String packName) {
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(packName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return info;
	}

	/**
	 * Fills soft[i] only when a saved name exists and appears in Constants.installedSoftsHash; all
	 * other slots stay null and show the placeholder row.
	 */
	private void getData() {
		for (int i = 0; i < HIT_SOFT.length; i++) {
			String value = this.spDefault.getString(HIT_SOFT[i], null);
			if (value != null && Constants.installedSoftsHash.containsKey(value)) {
				soft[i] = value;
			}
		}
	}

	/**
	 * The listener is created with false, so the end of the slide-in only clears isan and leaves
	 * the activity open.
	 */
	private void setData() {
		isan = true;
		li.clearAnimation();
		li.setAnimation(down_in);
		down_in.setAnimationListener(new MyAnimationListener(false));

	}

	/**
	 * When isfinish is true, the activity closes once the animation ends; the slide-out uses this
	 * so finish waits for the animation to complete.
	 */
	class MyAnimationListener implements Animation.AnimationListener {

		private boolean isfinish = false;

		public MyAnimationListener(boolean isfinish) {
			this.isfinish = isfinish;
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			isan = false;
			if (this.isfinish) {
				finish();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {
			li.setVisibility(View.VISIBLE);
			isan = true;
		}

	}

	/**
	 * While no animation runs, key-down events play a sound, and some also start the slide-out or
	 * send a broadcast. The event then goes to the default dispatch, except MENU, which opens the
	 * picker. Exceptions from this handling are swallowed so dispatch still continues.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		try {
			if (isan) {
				return true;
			} else {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					int keyCode = event.getKeyCode();
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, keyCode, 1);
						if (isback) {
							// isan is set at once rather than in onAnimationStart, so a second
							// press before the animation begins is also dropped.
							isan = true;
							li.clearAnimation();
							li.setAnimation(up_out);
							up_out.setAnimationListener(new MyAnimationListener(
									true));
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity,
								KeyEvent.KEYCODE_DPAD_UP, 1);
						if (isback) {
							isan = true;
							li.clearAnimation();
							li.setAnimation(up_out);
							up_out.setAnimationListener(new MyAnimationListener(
									true));
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, keyCode, 2);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, keyCode, 2);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity, -1, 3);
						// The center key broadcasts action android.action.lorvavik.key with extra
						// key = 1; back sends the same action with key = 2.
						Intent keyIntent = new Intent("android.action.lorvavik.key");
						keyIntent.putExtra("key", 1);
						sendBroadcast(keyIntent);
						break;
					case KeyEvent.KEYCODE_MENU:
						setopenAppDialog();
						break;
					case KeyEvent.KEYCODE_BACK:
						Launcher3188Invoke.playSound(
								LauncherSurfaceview.mainActivity,
								KeyEvent.KEYCODE_DPAD_UP, 1);
						if (isback) {
							isan = true;
							li.clearAnimation();
							li.setAnimation(up_out);
							up_out.setAnimationListener(new MyAnimationListener(
									true));
							Intent xkeyIntent = new Intent("android.action.lorvavik.key");
							xkeyIntent.putExtra("key", 2);
							sendBroadcast(xkeyIntent);
						}
						break;
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					int keyCode = event.getKeyCode();
					switch (keyCode) {
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		// the menu key is consumed here and never passed on
		if (KeyEvent.KEYCODE_MENU == event.getKeyCode()) {

		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Builds the picker list: the current slot's app first, if any, then each installed app that
	 * is in no slot. For example, with slots holding A and B, flag on A, and A, B, C installed,
	 * the list is A, C.
	 */
	private class UserAppAdapter extends BaseAdapter {

		public ArrayList<SoftBean> userSoft = new ArrayList<SoftBean>();
		private LayoutInflater mInflater;

		public UserAppAdapter() {
			mInflater = LayoutInflater.from(context);
			if(softBean_list.get(flag) != null && !softBean_list.get(flag).equals("")) {
				SoftBean cSoft = new SoftBean();
				cSoft.setPackageName(softBean_list.get(flag));
				userSoft.add(cSoft);
			}
			// Apps already in other slots are left out, so one app cannot occupy two slots through
			// the picker.
			for (int i = 0; i < Constants.installedSofts.size(); i++) {
				Boolean add = true;
				for (int j = 0; j < softBean_list.size(); j++) {
					if (Constants.installedSofts.get(i).getPackageName()
							.equals(softBean_list.get(j))) {
						add = false;
					}
				}
				if (add) {
					userSoft.add(Constants.installedSofts.get(i));
				}
			}
		}

		@Override
		public int getCount() {
			return userSoft.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; the app already in the current slot gets the
			// remove image, and every other app gets the add image.
			View view = mInflater.inflate(R.layout.user_app_layout, null);
			ImageView appIco = (ImageView) view.findViewById(R.id.app_icon_iv);
			PackageInfo pckInfo = getPackageInfoByPackageName(userSoft.get(
					position).getPackageName());
			ImageView appBtn = (ImageView) view.findViewById(R.id.app_btn);
			if (!userSoft.get(position).getPackageName()
					.equals((String) softBean_list.get(flag))) {
				appBtn.setImageResource(R.drawable.user_app_add);
			} else {
				appBtn.setImageResource(R.drawable.user_app_remove);
			}
			appIco.setImageDrawable(pckInfo.applicationInfo
					.loadIcon(context.getPackageManager()));
			TextView appName = (TextView) view.findViewById(R.id.app_name_tv);
			appName.setText(pckInfo.applicationInfo.loadLabel(context
					.getPackageManager()));
			return view;
		}
	}

	/**
	 * Handles a pick in the dialog opened by openAppDialog, using the slot index captured when
	 * that dialog was opened.
	 */
	private class UserAppItemClick implements AdapterView.OnItemClickListener {
		
		public ArrayList<SoftBean> userSoft = new ArrayList<SoftBean>();
		private int c_index;
		
		public UserAppItemClick (ArrayList<SoftBean> soft, int c_index) {
			this.userSoft = soft;
			this.c_index = c_index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String pkgName = this.userSoft.get(position).getPackageName();
			Boolean add = true;
			// add becomes false only when the picked name is the same String object stored in the
			// slot, which setSoftDate then treats as clearing the slot.
			if (softBean_list.get(c_index) == pkgName) {
				add = false;
			}
			setSoftDate(add, pkgName);
			// The dialog closes after every pick, so openAppDialog creates a new adapter for the
			// next choice.
			appDialog.dismiss();
		}
	}
}
