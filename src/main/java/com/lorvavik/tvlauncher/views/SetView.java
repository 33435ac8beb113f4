/*
 * Draws a settings page for a TV launcher with OpenGL ES and handles its remote-control input. A
 * background quad, a header icon and a bottom strip are drawn first. Seven tiles follow: six in a
 * two-by-three grid and one tall tile on the right. Tile 0 shows the current IPv4 address and tile
 * 6 shows storage and RAM usage; both are rebuilt as bitmaps whenever network state or memory
 * figures change. Focus moves with the D-pad and animates through the static scale and alpha
 * arrays, which worker threads from a cached pool update while the GL thread reads them. Clicking
 * tile 6 kills background processes, clears app caches and reports how much memory was freed.
 */
package com.lorvavik.tvlauncher.views;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectRGBA;
import com.lorvavik.tvlauncher.constants.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Tile index i always refers to the same entry in set_tex_id and set_tex_id1, in scale_list and
 * alpha_list, and in the switch blocks of drawView.
 */
public class SetView extends ZLTView {
	public static float s_view_x;
	public static float s_view_y;
	public static float s_view_z;
	/**
	 * Fade factor for everything on the page except the background and the shadow. FadeOutThread
	 * lowers it to 0 and resumeView restores it to 1.
	 */
	public static float s_viewAlpha = 1f;
	public static float STOP_EVERY_PAGE_X = 0f;
	public static float STOP_EVERY_PAGE_Y = 0f;
	public static final float STOP_EVERY_PAGE_Z = -100f;// 回到正常位置时的Z坐标
	public static final float BG_Z = -110f;// 背景图片部分的Z坐标
	private ConnectivityManager connectivityManager;
	private int[] shadow_tex_id = new int[1];
	private int[] bgTextId = new int[1];
	private int[] icoTextId = new int[1];
	private int[] bottomTextId = new int[1];
	/**
	 * Index of the focused tile, 0 to 6. It is static, so its value survives a new instance and is
	 * shared with every animation runnable.
	 */
	private static int cur_btn = 0;
	/**
	 * Per-tile scale, written by ScaleThread, ClickThread and FadeOutThread and read by drawView
	 * on each frame. Tile 0 starts focused at the full 1.16.
	 */
	private static float[] scale_list = new float[] { 1.16f, 1f, 1f, 1f, 1f, 1f,
			1f };
	/**
	 * Per-tile shadow alpha. Only the focused tile's value is used, because drawView draws the
	 * shadow for cur_btn alone.
	 */
	private static float[] alpha_list = new float[] { 1f, 0f, 0f, 0f, 0f, 0f,
			0f };
	private Bitmap set_wifi;
	private Bitmap set_net;
	private Bitmap set_vol;
	private Bitmap set_screen;
	private Bitmap set_adv;
	private Bitmap set_about;
	private Bitmap set_mem;
	/**
	 * Texture id arrays for the unfocused look of tiles 0 to 6. Entries 0 and 6 are swapped for
	 * new arrays when their bitmaps are redrawn.
	 */
	private ArrayList<int[]> set_tex_id;
	/**
	 * Focused-look texture ids, in the same index order as set_tex_id.
	 */
	private ArrayList<int[]> set_tex_id1;
	private static LauncherSurfaceview mSurfaceView;

	private Resources res;
	private TextureRectAlpha rectAlphaType;
	private TextureRectAlpha rectAlphaTypeBig;
	private TextureRectRGBA rectRGBAType;
	private TextureRectAlpha rectAlphaShadow;
	private TextureRectAlpha rectAlphaShadowBig;
	private TextureRectAlpha rectBgText;
	private TextureRectAlpha rectIcoText;
	private TextureRectAlpha rectAlphaBottom;
	private int[] leftTypeLBScissoPosi;
	private ActivityManager am;
	private static final long oneKBytes = 1024;
	private static final long oneMBytes = oneKBytes * 1024;
	private static final long oneGBytes = oneMBytes * 1024;
	/**
	 * Added to the summed disk sizes before they are rounded up to 2, 4 or 8 GB.
	 */
	private static final long discOffset = oneGBytes;
	private boolean isDraw = true;
	private int stateLineWidth;
	private ExecutorService exec;
	/**
	 * Display strings: [0] total disk, [1] available disk, [2] total RAM, [3] available RAM.
	 * setDiscViewInfo fills [0] and [1], setRamViewInfo fills [2] and [3].
	 */
	private String[] strs = new String[4];
	private int ivDiscOccupiedWidth;
	private int ivRamOccupiedWidth;
	private float discOccupiedPercen;
	private Handler mHandler;
	/**
	 * Selects the entry of the clear_set string array that refreshText formats.
	 * ImproveSpeedRunnable sets it to 3 when memory was freed and to 4 otherwise.
	 */
	public int clear_set_index = 3;
	private Context context;
	private String[] formats;
	private PackageManager mPackageManager = null;
	/**
	 * Result text of the last cleanup. refreshText writes it and RefreshDiscAndRamRunnable posts
	 * it to mHandler.
	 */
	public static String mText = "";
	/**
	 * Number of processes that went away during the last killBackgroundProcess call.
	 */
	public static int processCount = 0;

	/**
	 * Places the page off to the left and below, at the background depth, builds the quads and
	 * tile textures, and registers receivers for Wi-Fi state and connectivity changes. initViews
	 * runs here, so the surface view must already be able to create textures.
	 */
	public SetView(Resources res, LauncherSurfaceview mSurfaceView,
			MainActivity mainActivity, Handler mHandler) {
		super(mSurfaceView, mainActivity);
		this.res = res;
		this.mHandler = mHandler;
		am = (ActivityManager) mainActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		exec = Executors.newCachedThreadPool();
		s_view_x = -LauncherSurfaceview.ratio;
		s_view_y = -5f;
		s_view_z = BG_Z;
		// Resting position sits 0.2 to the right of and 0.8 above the starting offset.
		STOP_EVERY_PAGE_X = s_view_x + 0.2f;
		STOP_EVERY_PAGE_Y = s_view_y + 0.8f;
		this.mSurfaceView = mSurfaceView;
		rectAlphaType = new TextureRectAlpha(res, 0.24f, 0.32f);
		rectAlphaTypeBig = new TextureRectAlpha(res, 0.485f, 0.32f);
		rectAlphaShadow = new TextureRectAlpha(res, 0.37f, 0.46f);
		rectAlphaShadowBig = new TextureRectAlpha(res, 0.637f, 0.46f);
		rectRGBAType = new TextureRectRGBA(res, 0.25f, 0.33f);
		rectBgText = new TextureRectAlpha(res, 1f, LauncherSurfaceview.ratio);
		// The header icon and bottom strip quads are sized from their drawable's GL half-size.
		// Index 1 of the returned pair is passed as the first size argument.
		rectIcoText = new TextureRectAlpha(res, Launcher3188Invoke
				.getBitmapGlHalfSize(res, R.drawable.set_ico)[1],
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.set_ico)[0]);
		rectAlphaBottom = new TextureRectAlpha(res, Launcher3188Invoke
				.getBitmapGlHalfSize(res, R.drawable.web_yin)[1],
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.web_yin)[0]);
		initViews();
		context = MainActivity.context;
		formats = context.getResources().getStringArray(R.array.clear_set);
		leftTypeLBScissoPosi = new int[2];
		// Tells the surface view's init handler, with message code 6, that this page has been
		// built.
		LauncherSurfaceview.initFlowHan.sendEmptyMessage(6);
		wifiReceiver = new WifiReceiver();
		IntentFilter wifiFilter = new IntentFilter(
				"android.net.wifi.STATE_CHANGE");
		mainActivity.registerReceiver(wifiReceiver, wifiFilter);
		ethernetReceiver = new EthernetReceiver();
		IntentFilter ethernetFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		mainActivity.registerReceiver(ethernetReceiver, ethernetFilter);
	}

	@Override
	public void setViewAlpha(float viewAlpha) {
		this.viewAlpha = viewAlpha;
	}

	public void setsViewAlpha(float viewAlpha) {
		s_viewAlpha = viewAlpha;
	}

	/**
	 * Makes the page fully visible again and gives the focused tile a full shadow at scale 1.1.
	 * ScaleThread would then grow that scale toward 1.16.
	 */
	public static void resumeView() {
		s_viewAlpha = 1f;
		for (int i = 0; i < alpha_list.length; i++) {
			if (i == cur_btn) {
				alpha_list[i] = 1.0f;
				scale_list[i] = 1.1f;
			}
		}
		if (mSurfaceView != null) {
			mSurfaceView.toHaveRender();
		}
	}

	public static void pauseView() {
	}

	/**
	 * Renders one frame with an orthographic projection. The background, icon and bottom strip
	 * come first, then the seven tiles, then the shadow of the focused tile. Blending stays on for
	 * the whole pass so alpha textures composite.
	 */
	public void drawView() {
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio,
				LauncherSurfaceview.ratio, -1, 1, 1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz,
				Constants.tx, Constants.ty, Constants.tz, 0f, 1.0f, 0f);
		MatrixState.copyMVMatrix();
		// While the page is zooming back to the main view, the shared zoom transform is applied
		// with this view's deltas.
		if (MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
			Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
		}
		// Shifts the stored view position so the offsets below are relative to the page's left
		// edge and bottom edge.
		float viewx = this.viewx + LauncherSurfaceview.ratio;
		float viewy = this.viewy - 1f;

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		MatrixState.rotate(90f, 1f, 0f, 0f);
		MatrixState.rotate(90f, 0f, 1f, 0f);
		rectBgText.drawSelf(viewAlpha, bgTextId[0]);
		MatrixState.popMatrix();

		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		MatrixState.translate(-1.32f, 0.75f, 1.5f);
		MatrixState.rotate(90f, 1f, 0f, 0f);
		MatrixState.rotate(90f, 0f, 1f, 0f);
		rectIcoText.drawSelf(viewAlpha * s_viewAlpha, icoTextId[0]);
		MatrixState.popMatrix();

		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		MatrixState.translate(0f, -0.65f, 1.5f);
		MatrixState.rotate(90f, 1f, 0f, 0f);
		MatrixState.rotate(90f, 0f, 1f, 0f);
		rectAlphaBottom.drawSelf(viewAlpha * s_viewAlpha, bottomTextId[0]);
		MatrixState.popMatrix();
		int i = 0;
		// Tile layout: 0 to 2 form the top row at y 0.23, 3 to 5 the bottom row at y -0.26, with x
		// at -1, -0.35 and 0.3. Tile 6 sits at x 0.95, centred between the rows, and uses the
		// wider quad.
		for (i = 0; i < set_tex_id.size(); i++) {
			MatrixState.pushMatrix();
			MatrixState.translate(viewx, viewy, viewz);
			switch (i) {
			case 0:
				MatrixState.translate(-1f, 0.23f, 1.5f);
				break;
			case 1:
				MatrixState.translate(-0.35f, 0.23f, 1.5f);
				break;
			case 2:
				MatrixState.translate(0.3f, 0.23f, 1.5f);
				break;
			case 3:
				MatrixState.translate(-1f, -0.26f, 1.5f);
				break;
			case 4:
				MatrixState.translate(-0.35f, -0.26f, 1.5f);
				break;
			case 5:
				MatrixState.translate(0.3f, -0.26f, 1.5f);
				break;
			case 6:
				MatrixState.translate(0.95f, -0.015f, 1.5f);
				break;
			default:
				break;
			}
			MatrixState.scale(scale_list[i], scale_list[i], 1.0f);
			// The focused tile is raised by 1 in z and drawn from the focused texture set. Other
			// tiles use the normal set.
			if (cur_btn == i) {
				MatrixState.translate(0.0f, 0.0f, 1.0f);
				MatrixState.rotate(90f, 1f, 0f, 0f);
				MatrixState.rotate(90f, 0f, 1f, 0f);
				if (i == 6) {
					rectAlphaTypeBig.drawSelf(viewAlpha * s_viewAlpha, set_tex_id1.get(i)[0]);
				} else {
					rectAlphaType.drawSelf(viewAlpha * s_viewAlpha, set_tex_id1.get(i)[0]);
				}
			} else {
				MatrixState.rotate(90f, 1f, 0f, 0f);
				MatrixState.rotate(90f, 0f, 1f, 0f);
				if (i == 6) {
					rectAlphaTypeBig.drawSelf(viewAlpha * s_viewAlpha, set_tex_id.get(i)[0]);
				} else {
					rectAlphaType.drawSelf(viewAlpha * s_viewAlpha, set_tex_id.get(i)[0]);
				}
			}
			MatrixState.popMatrix();
		}
		//阴影
		for (i = 0; i < set_tex_id.size(); i++) {
			if (cur_btn == i) {
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				// Clips the shadow to a fixed window-pixel box 800 by 348 starting at 165, 180. It
				// is drawn 0.2 further forward than the tiles and is scaled like the focused tile.
				GLES20.glScissor(165, 180, 800, 348);
				MatrixState.pushMatrix();
				MatrixState.translate(viewx, viewy, viewz);
				switch (i) {
				case 0:
					MatrixState.translate(-1f, 0.23f, 1.7f);
					break;
				case 1:
					MatrixState.translate(-0.35f, 0.23f, 1.7f);
					break;
				case 2:
					MatrixState.translate(0.3f, 0.23f, 1.7f);
					break;
				case 3:
					MatrixState.translate(-1f, -0.26f, 1.7f);
					break;
				case 4:
					MatrixState.translate(-0.35f, -0.26f, 1.7f);
					break;
				case 5:
					MatrixState.translate(0.3f, -0.26f, 1.7f);
					break;
				case 6:
					MatrixState.translate(0.95f, -0.015f, 1.7f);
					break;
				default:
					break;
				}
				MatrixState.scale(scale_list[i], scale_list[i], 1.0f);
				MatrixState.rotate(90f, 1f, 0f, 0f);
				MatrixState.rotate(90f, 0f, 1f, 0f);
				if (i == 6) {
					rectAlphaShadowBig.drawSelf(alpha_list[i] * viewAlpha,
							shadow_tex_id[0]);
				} else {
					rectAlphaShadow.drawSelf(alpha_list[i] * viewAlpha,
							shadow_tex_id[0]);
				}
				MatrixState.popMatrix();
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			}
		}
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Resets the page for showing again: full alpha, start position at z -200, a background
	 * refresh of storage and RAM, and fresh IP textures for tile 0.
	 */
	public void setViewToJunBi() {
		viewAlpha = 1f;
		setViewPosi(-LauncherSurfaceview.ratio, -5f, -200f);
		exec.execute(new RefreshDiscAndRamRunnable(false, ""));
		int[] net = new int[1];
		int[] net1 = new int[1];
		// New textures are created and swapped in before the old ids are deleted and after a
		// render is requested, so drawView never reads a slot holding a deleted id.
		mSurfaceView.initTexture(net1, drawIP(mainActivity, true), 0, false);
		mSurfaceView.initTexture(net, drawIP(mainActivity, false), 0, false);
		// del
		int[] del0 = new int[] { set_tex_id.get(0)[0] };
		int[] del1 = new int[] { set_tex_id1.get(0)[0] };
		set_tex_id.set(0, net);
		set_tex_id1.set(0, net1);
		mSurfaceView.toHaveRender();
		mSurfaceView.deleteTextureId(del0, null, 0, 0, 0, null);
		mSurfaceView.deleteTextureId(del1, null, 0, 0, 0, null);
	};

	/**
	 * Loads the static textures and builds both texture sets. Tiles 1 to 5 come from drawables,
	 * while tiles 0 and 6 are drawn at runtime from the IP address and from memory figures.
	 */
	private void initViews() {
		bgTextId[0] = Constants.APP_CENTER_BG_TEX_ID;
		mSurfaceView.initTexture(icoTextId, null, R.drawable.set_ico, false);
		mSurfaceView.initTexture(bottomTextId, null, R.drawable.web_yin, false);
		set_wifi = BitmapFactory.decodeResource(res, R.drawable.set_wifi);
		set_net = BitmapFactory.decodeResource(res, R.drawable.set_net);
		set_vol = BitmapFactory.decodeResource(res, R.drawable.set_vol);
		set_screen = BitmapFactory.decodeResource(res, R.drawable.set_screen);
		set_adv = BitmapFactory.decodeResource(res, R.drawable.set_adv);
		set_about = BitmapFactory.decodeResource(res, R.drawable.set_about);
		set_mem = BitmapFactory.decodeResource(res, R.drawable.set_mem);
		int[] wifi = new int[1];
		int[] net = new int[1];
		int[] vol = new int[1];
		int[] screen = new int[1];
		int[] adv = new int[1];
		int[] about = new int[1];
		int[] mem = new int[1];
		int[] wifi1 = new int[1];
		int[] net1 = new int[1];
		int[] vol1 = new int[1];
		int[] screen1 = new int[1];
		int[] adv1 = new int[1];
		int[] about1 = new int[1];
		int[] mem1 = new int[1];
		ArrayList<int[]> pos = new ArrayList<int[]>();
		pos.add(new int[]{20, 200});
		pos.add(new int[]{20, 250});
		String[] ss = new String[]{
				convertStorage(getRamFreeMemSize())+ "可用内存", 
					convertStorage(getGrossRam() * 1024) + "总内存"};

		mSurfaceView.initTexture(wifi, drawIP(mainActivity, false), 0, false);
		mSurfaceView.initTexture(net, set_net, 0, false);
		mSurfaceView.initTexture(vol, set_vol, 0, false);
		mSurfaceView.initTexture(screen, set_screen, 0, false);
		mSurfaceView.initTexture(adv, set_adv, 0, false);
		mSurfaceView.initTexture(about, set_about, 0, false);
		// re is true on this first drawRamInfo call so that strs is filled before any text is
		// drawn. The focused call further down passes false and reuses those strings.
		mSurfaceView.initTexture(mem, drawRamInfo(mainActivity, false, true),
				0, false);
		mSurfaceView.initTexture(wifi1, drawIP(mainActivity, true), 0, false);
		mSurfaceView.initTexture(net1, null, R.drawable.set_net1, false);
		mSurfaceView.initTexture(vol1, null, R.drawable.set_vol1, false);
		mSurfaceView.initTexture(screen1, null, R.drawable.set_screen1, false);
		mSurfaceView.initTexture(adv1, null, R.drawable.set_adv1, false);
		mSurfaceView.initTexture(about1, null, R.drawable.set_about1, false);
		mSurfaceView.initTexture(mem1,
				drawRamInfo(mainActivity, true, false), 0, false);
		set_tex_id = new ArrayList<int[]>();
		set_tex_id.add(wifi);
		set_tex_id.add(net);
		set_tex_id.add(vol);
		set_tex_id.add(screen);
		set_tex_id.add(adv);
		set_tex_id.add(about);
		set_tex_id.add(mem);
		set_tex_id1 = new ArrayList<int[]>();
		set_tex_id1.add(wifi1);
		set_tex_id1.add(net1);
		set_tex_id1.add(vol1);
		set_tex_id1.add(screen1);
		set_tex_id1.add(adv1);
		set_tex_id1.add(about1);
		set_tex_id1.add(mem1);
		Bitmap shadow = BitmapFactory.decodeResource(res,
				R.drawable.shadow_set);
		mSurfaceView.initTexture(shadow_tex_id, shadow, 0, false);
	}

	/**
	 * D-pad moves focus over the grid, with tile 6 to the right of both rows. Right from 2 or 5
	 * goes to 6, right from 6 wraps to 0, left from 0 goes to 6, left from 3 stays put, and left
	 * from 6 goes to 5. Back starts the animated return to the main view.
	 */
	@Override
	public void onKeyDown(int keycode) {
		super.onKeyDown(keycode);
		int btn = cur_btn;
		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (cur_btn == 3 || cur_btn == 4 || cur_btn == 5) {
				cur_btn -= 3;
			}
			mSurfaceView.toHaveRender();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (cur_btn == 0 || cur_btn == 1 || cur_btn == 2) {
				cur_btn += 3;
			}
			mSurfaceView.toHaveRender();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (cur_btn == 0 || cur_btn == 3) {
				if (cur_btn == 0) {
					cur_btn = 6;
				}
			} else {
				cur_btn -= 1;
			}
			mSurfaceView.toHaveRender();
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (cur_btn == 6) {
				cur_btn = 0;
			} else if (cur_btn == 0 || cur_btn == 1 || cur_btn == 3
					|| cur_btn == 4 || cur_btn == 5) {
				cur_btn += 1;
			} else if (cur_btn == 2) {
				cur_btn += 4;
			}
			mSurfaceView.toHaveRender();
			break;
		case KeyEvent.KEYCODE_BACK:
			mSurfaceView.setMainJyunBiPosi();
			MainActivity.cur_view = ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
			mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
			mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
			mSurfaceView.alphaScaleMinusChangeView(ALL_VIEWS.MAIN_VIEW,
					ALL_VIEWS.SET_VIEW, 0.55f, 1.0f, 0.0f, 0.0f, 300);
			break;
		default:
			break;
		}
		// A scale animation starts only when focus really changed. Landing on tile 6 also
		// refreshes its storage and RAM figures.
		if (btn != cur_btn) {
			exec.execute(new ScaleThread(cur_btn));
			if (cur_btn==6) {
				exec.execute(new RefreshDiscAndRamRunnable(false, ""));
			}
		}
	}

	/**
	 * Tiles 0 to 5 open an external settings app, passing the tile index as the "index" extra, and
	 * fade this page out. Tile 6 runs the press animation, which then starts the memory cleanup.
	 */
	@Override
	public void onClick() {
		if(cur_btn==0||cur_btn==1||cur_btn==2||cur_btn==4||cur_btn==3||cur_btn==5){
			Intent inre = mainActivity.getPackageManager()
					.getLaunchIntentForPackage("com.kiui6.set");
			if (inre != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", cur_btn);
				inre.putExtras(bundle);
				mainActivity.startActivity(inre);
				AlphaAnimation anima = new AlphaAnimation(1f, 0.0f);
				anima.setDuration(150);
				TranslateAnimation tranx = new TranslateAnimation(0.0f,
						1280.0f, 0.0f, 0.0f);
				tranx.setDuration(500);
				exec.execute(new FadeOutThread());
				mainActivity.overridePendingTransition(
						android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		}
		switch (cur_btn) {
		case 6:
			exec.execute(new ClickThread(cur_btn));
			break;
		default:
			break;
		}
	}

	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
	}

	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
	}

	/**
	 * The constructor runs on the caller's thread and hides every shadow and scale at once. run
	 * then lowers s_viewAlpha in 10 steps of 0.1, 20 ms apart, so the page fades in about 200 ms.
	 */
	private class FadeOutThread implements Runnable {

		public FadeOutThread() {
			for (int i = 0; i < alpha_list.length; i++) {
				alpha_list[i] = 0.0f;
				scale_list[i] = 1.0f;
			}
			mSurfaceView.toHaveRender();
		}

		@Override
		public void run() {
			int flag = 0;
			float wp = 1f;
			while (flag < 10) {
				flag++;
				if ((wp - 0.1f) >= -0.1f) {
					wp -= 0.1f;
				}
				// Float rounding leaves wp slightly off zero after ten subtractions. Snapping it
				// at 0.05 ends the fade at exactly 0.
				if (wp <= 0.05f) {
					wp = 0;
				}
				setsViewAlpha(wp);
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Grows the focused tile from its current scale toward 1.16 and shrinks the others toward 1.0,
	 * over 16 steps of 10 ms. It stops early if focus moves again, so the next ScaleThread takes
	 * over.
	 */
	private class ScaleThread implements Runnable {
		private int index;

		public ScaleThread(int index) {
			this.index = index;
			if (index != cur_btn) {
			}
		}

		@Override
		public void run() {
			if (index == cur_btn) {
				// Step size is 0.16 / 16 = 0.01, enough to take a tile from 1.0 to 1.16 in the
				// full 16 steps.
				int times = 16;
				float perScale = 0.16f / times;
				float perAlpha = 1.0f / times;
				float perScale_ = 0.16f / times;
				int flag = 0;
				while (flag < times) {
					flag++;
					if (index != cur_btn) {
						break;
					}
					for (int i = 0; i < scale_list.length; i++) {
						if (i == index) {
							scale_list[i] = Math.min(scale_list[i] + perScale, 1.16f);
							alpha_list[i] = 1.0f;
						} else {
							if ((scale_list[i] - perScale) > 1.0f) {
								scale_list[i] -= perScale_;
							}
							// On step 15 every unfocused tile is snapped to 1.0, so one that
							// started above 1.16 still ends at rest.
							if (15 == flag) {
								scale_list[i] = 1.0f;
							}
							alpha_list[i] = 0.0f;
						}
					}
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Press animation for the focused tile. It shrinks by 0.02 per 10 ms until the next step would
	 * reach 0.95, then grows by 0.02 until it reaches 1.16. Starting at 1.16 it falls to 0.96,
	 * climbs back, and then queues ImproveSpeedRunnable. If focus moves first, the loop ends
	 * without cleaning up.
	 */
	public class ClickThread implements Runnable {
		private int index;

		public ClickThread(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			if (index == cur_btn) {
				float perScale = 0.022857143f;
				boolean toMin = false;
				while (index == cur_btn) {
					for (int kk = 0; kk < scale_list.length; kk++) {
						if (kk == index) {
							if (scale_list[kk] - perScale > 0.95f && !toMin) {
								scale_list[kk] -= 0.02f;
							} else {
								toMin = true;
							}
							if (toMin) {
								scale_list[kk] += 0.02f;
							}
							if (scale_list[kk] >= 1.16f && toMin) {
								scale_list[kk] = 1.16f;
								exec.execute(new ImproveSpeedRunnable());
								return;
							}
						}
					}
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Draws the memory tile onto a mutable copy of its drawable. It shows the storage and RAM
	 * labels, strs values and two 180-pixel bars starting at x 20. When re is true, strs is
	 * refreshed first, because the text comes from strs and not from the local figures.
	 */
	private Bitmap drawRamInfo(Context gContext, Boolean focus, Boolean re) {
		if (re) {
			setDiscViewInfo();
			setRamViewInfo(0);
		}
		long grossOut = (long) (float) getGrossDiscOutSpaceSize();
		long grossInner = (long) (float) getGrossDiscInnerSpaceSize();
		long availableOut = getAvailableOutDiscSize();
		long availableInner = getAvailableInnerDiscSize();
		// Example: external plus internal storage of 3.5 GB, plus the 1 GB offset, gives 4.5 GB,
		// which rounds up to 8 GB. A sum above 8 GB is kept as it is.
		long grossx = grossOut + grossInner + discOffset;
		long availablex = availableInner + availableOut;
		long occupiedx;
		if (grossx <= 2 * oneGBytes) {
			grossx = 2 * oneGBytes;
		} else if (grossx > 2 * oneGBytes && grossx <= 4 * oneGBytes) {
			grossx = 4 * oneGBytes;
		} else if (grossx > 4 * oneGBytes && grossx <= 8 * oneGBytes) {
			grossx = 8 * oneGBytes;
		}
		occupiedx = grossx - availablex;

		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap;
		if (focus) {
			bitmap = BitmapFactory.decodeResource(resources,
					R.drawable.set_mem1);
		} else {
			bitmap = BitmapFactory
					.decodeResource(resources, R.drawable.set_mem);
		}
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(255, 255, 255));
		if (focus) {
			paint.setShadowLayer(2, 0, 2, Color.BLACK);
		}
		Rect bounds = new Rect();
		paint.setTextSize((int) (26 * scale));
		canvas.drawText("存储", 20 * scale, 200 * scale, paint);
		canvas.drawText("内存", 20 * scale, 275 * scale, paint);
		paint.setTextSize((int) (18 * scale));
		canvas.drawText(strs[0], 80 * scale, 200 * scale, paint);
		canvas.drawText(strs[2], 80 * scale, 275 * scale, paint);
		canvas.drawText("剩余" + strs[1] + "空间", 20 * scale, 240 * scale,
				paint);
		canvas.drawText("剩余" + strs[3] + "内存", 20 * scale, 315 * scale, paint);
		// The RAM bar fills by (MemTotal minus MemFree plus Cached) over MemTotal. For 1 GB total
		// with 256 MB free plus cached, it fills 0.75, which is 135 of the 180 pixels.
		long gross = getGrossRam() * 1024;
		long occupied = getRamFreeMemSize();
		float discOccupiedPercen = (float) (gross - occupied) / gross;
		float discOccupiedPercenx = (float) occupiedx / grossx;

		paint.setStyle(Paint.Style.FILL);
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(0xff00569c);
		paint2.setStyle(Paint.Style.FILL);
		canvas.drawRect(20, 213, 200, 220, paint2);
		// The white bar is drawn over the full blue track. Its width is 180 times the used
		// fraction, for example 6 GB used of 8 GB gives 20 + 135 = 155.
		canvas.drawRect(20, 213, 20 + 180 * discOccupiedPercenx, 220, paint);
		canvas.drawRect(20, 289, 200, 295, paint2);
		canvas.drawRect(20, 289, 20 + 180 * discOccupiedPercen, 295, paint);
		return bitmap;
	}

	/**
	 * Draws "IP:" and the first non-loopback IPv4 address onto a copy of the Wi-Fi tile drawable.
	 * The unconnected label is used when no address is found.
	 */
	private Bitmap drawIP(Context gContext, Boolean focus) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap;
		if (focus) {
			bitmap = BitmapFactory.decodeResource(resources,
					R.drawable.set_wifi1);
		} else {
			bitmap = BitmapFactory
					.decodeResource(resources, R.drawable.set_wifi);
		}
		Bitmap.Config bitmapConfig = bitmap.getConfig();
		if (bitmapConfig == null) {
			bitmapConfig = Bitmap.Config.ARGB_8888;
		}
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(255, 255, 255));
		paint.setTextSize((int) (18 * scale));
		if (focus) {
			paint.setShadowLayer(2, 0, 2, Color.BLACK);
		}
		Rect bounds = new Rect();
		String ipStr;
		if (getIpInfo() != null) {
			ipStr = "IP:"+getIpInfo() ;
		} else {
			ipStr = "未连接";
		}
		paint.getTextBounds(ipStr, 0, ipStr.length(), bounds);
		canvas.drawText(ipStr, 80 * scale, 151 * scale, paint);
		paint.setStyle(Paint.Style.FILL);
		return bitmap;
	}

	/**
	 * Runs on any connectivity change and rebuilds both tile 0 textures, using the same
	 * swap-then-delete order as setViewToJunBi.
	 */
	private class EthernetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
				etherNetIsConnected();
				int[] net = new int[1];
				int[] net1 = new int[1];
				mSurfaceView.initTexture(net1,
						drawIP(mainActivity, true), 0, false);
				mSurfaceView.initTexture(net,
						drawIP(mainActivity, false), 0, false);
				// del
				int[] del0 = new int[] { set_tex_id.get(0)[0] };
				int[] del1 = new int[] { set_tex_id1.get(0)[0] };
				set_tex_id.set(0, net);
				set_tex_id1.set(0, net1);
				mSurfaceView.toHaveRender();
				mSurfaceView.deleteTextureId(del0, null, 0, 0, 0, null);
				mSurfaceView.deleteTextureId(del1, null, 0, 0, 0, null);
		}
	}

	private EthernetReceiver ethernetReceiver;
	private WifiReceiver wifiReceiver;

	/**
	 * Rebuilds tile 0 on a Wi-Fi state broadcast, but only when the intent carries network info.
	 * The connection state itself does not change the work, because drawIP reads the address
	 * directly.
	 */
	private class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo netWorkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = netWorkInfo.getState();
				Boolean connected = state == NetworkInfo.State.CONNECTED;
				if (connected) {
				}
				int[] net = new int[1];
				int[] net1 = new int[1];
				mSurfaceView.initTexture(net1,
						drawIP(mainActivity, true), 0, false);
				mSurfaceView.initTexture(net,
						drawIP(mainActivity, false), 0, false);
				// del
				int[] del0 = new int[] { set_tex_id.get(0)[0] };
				int[] del1 = new int[] { set_tex_id1.get(0)[0] };
				set_tex_id.set(0, net);
				set_tex_id1.set(0, net1);
				mSurfaceView.toHaveRender();
				mSurfaceView.deleteTextureId(del0, null, 0, 0, 0, null);
				mSurfaceView.deleteTextureId(del1, null, 0, 0, 0, null);
			}
		}
	}

	/**
	 * True only when an Ethernet network exists and is connected. The null check covers devices
	 * that report no Ethernet info.
	 */
	public boolean etherNetIsConnected() {
		connectivityManager = (ConnectivityManager) mainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		// devices without an ethernet port report no network info
		return mobNetInfo != null && mobNetInfo.isConnected();
	}

	/**
	 * Free bytes on external storage: block size times available blocks, both in long so large
	 * volumes do not overflow int.
	 */
	private long getAvailableOutDiscSize() {
		File f = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(f.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long size = blockSize * availableBlocks;
		return size;
	}

	private long getGrossDiscOutSpaceSize() {
		File f = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(f.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getBlockCount();
		long size = availableBlocks * blockSize;
		return size;
	}

	private long getAvailableInnerDiscSize() {
		File f = Environment.getDataDirectory();
		StatFs stat = new StatFs(f.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long size = blockSize * availableBlocks;
		return size;
	}

	private long getGrossDiscInnerSpaceSize() {
		File f = Environment.getDataDirectory();
		StatFs stat = new StatFs(f.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getBlockCount();
		long size = availableBlocks * blockSize;
		return size;
	}

	/**
	 * Returns MemTotal in kB from the first line of /proc/meminfo. Callers multiply by 1024 to get
	 * bytes.
	 */
	private long getGrossRam() {
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 100);
			String line = br.readLine();
			if (line != null) {
				content = line;
			}
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
		// Takes the text between the colon and the first 'k', so "MemTotal: 1024000 kB" parses to
		// 1024000.
		int begin = content.indexOf(':');
		int end = content.indexOf('k');
		content = content.substring(begin + 1, end).trim();
		int ramValue = Integer.parseInt(content);
		return ramValue;
	}

	/**
	 * Walks every network interface and returns the first address that is not loopback and is
	 * IPv4. Returns null when there is none or when the interface list cannot be read.
	 */
	private String getIpInfo() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.v("", ex.toString());
		}
		return null;
	}

	/**
	 * Available memory in bytes as reported by the system ActivityManager.
	 */
	private long getAvailableRam() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * Fills strs[0] with the rounded total disk size and strs[1] with the free disk space, each
	 * scaled to the largest unit it reaches, and stores free over total in discOccupiedPercen.
	 */
	private void setDiscViewInfo() {
		long grossOut = (long) (float) getGrossDiscOutSpaceSize();
		long grossInner = (long) (float) getGrossDiscInnerSpaceSize();
		long availableOut = getAvailableOutDiscSize();
		long availableInner = getAvailableInnerDiscSize();
		long gross = grossOut + grossInner + discOffset;
		long available = availableInner + availableOut;
		// Despite its name, this value holds the available bytes, so strs[1] shows free space.
		long occupied = available;
		if (gross <= 2 * oneGBytes) {
			gross = 2 * oneGBytes;
		} else if (gross > 2 * oneGBytes && gross <= 4 * oneGBytes) {
			gross = 4 * oneGBytes;
		} else if (gross > 4 * oneGBytes && gross <= 8 * oneGBytes) {
			gross = 8 * oneGBytes;
		}
		if (gross < oneKBytes) {
			strs[0] = " " + gross + "Byte";
		} else if (gross >= oneKBytes && gross < oneMBytes) {
			float gro = (float) gross / oneKBytes;
			strs[0] = " " + getFormatedNum(gro) + "K";
		} else if (gross >= oneMBytes && gross < oneGBytes) {
			float gro = (float) gross / oneMBytes;
			strs[0] = " " + getFormatedNum(gro) + "M";
		} else if (gross >= oneGBytes) {
			float gro = (float) gross / oneGBytes;
			strs[0] = " " + getFormatedNum(gro) + "G";
		}
		if (occupied < oneKBytes) {
			strs[1] = " " + occupied + "Byte";
		} else if (occupied >= oneKBytes && occupied < oneMBytes) {
			float gro = (float) occupied / oneKBytes;
			strs[1] = " " + getFormatedNum(gro) + "K";
		} else if (occupied >= oneMBytes && occupied < oneGBytes) {
			float gro = (float) occupied / oneMBytes;
			strs[1] = " " + getFormatedNum(gro) + "M";
		} else if (occupied >= oneGBytes) {
			float gro = (float) occupied / oneGBytes;
			strs[1] = " " + getFormatedNum(gro) + "G";
		}
		discOccupiedPercen = (float) occupied / gross;
	}

	/**
	 * Fills strs[2] and strs[3] with total and available RAM. A positive availableBefore is used
	 * as it is; zero or less makes it ask the ActivityManager instead.
	 */
	private void setRamViewInfo(long availableBefore) {
		long gross = getGrossRam() * 1024;
		long available = 0;
		if (availableBefore <= 0) {
			available = getAvailableRam();
		} else {
			available = availableBefore;
		}
		long occupied = gross - available;
		if (gross < oneKBytes) {
			strs[2] = " " + gross + "Byte";
		} else if (gross >= oneKBytes && gross < oneMBytes) {
			float gro = (float) gross / oneKBytes;
			strs[2] = " " + getFormatedNum(gro) + "K";
		} else if (gross >= oneMBytes && gross < oneGBytes) {
			float gro = (float) gross / oneMBytes;
			strs[2] = " " + getFormatedNum(gro) + "M";
		} else if (gross >= oneGBytes) {
			float gro = (float) gross / oneGBytes;
			strs[2] = " " + getFormatedNum(gro) + "G";
		}
		if (available < oneKBytes) {
			strs[3] = " " + available + "Byte";
		} else if (available >= oneKBytes && available < oneMBytes) {
			float gro = (float) available / oneKBytes;
			strs[3] = " " + getFormatedNum(gro) + "K";
		} else if (available >= oneMBytes && available < oneGBytes) {
			float gro = (float) available / oneMBytes;
			strs[3] = " " + getFormatedNum(gro) + "M";
		} else if (available >= oneGBytes) {
			float gro = (float) available / oneGBytes;
			strs[3] = " " + getFormatedNum(gro) + "G";
		}
		float occupiedPercen = (float) occupied / gross;
	}

	/**
	 * Measures available RAM, kills background processes, frees caches, and measures again. The
	 * difference becomes the freed-size text, and the refresh it queues posts the result message.
	 */
	private class ImproveSpeedRunnable implements Runnable {
		@Override
		public void run() {
			long tempTotalCacheSize = getAvailableRam();
			killBackgroundProcess();
			clearCache();
			long afterAvailable = getAvailableRam();
			long diff = afterAvailable - tempTotalCacheSize;
			// A gain of zero or less picks the nothing-freed message, entry 4. Any gain picks
			// entry 3.
			if (diff<=0) {
				clear_set_index=4;
			} else {
				clear_set_index=3;
			}
			exec.execute(new RefreshDiscAndRamRunnable(true,
					getFormatedNumHaveUnit(diff)));
		}
	}

	/**
	 * Formats the chosen clear_set entry with the process count, the freed size and the current
	 * available-RAM string, so setRamViewInfo must have run first.
	 */
	public void refreshText(String freedSize) {
		mText = String.format(formats[clear_set_index], processCount,
				freedSize, strs[3]);
	}
	/**
	 * Formats bytes with a one-decimal unit. 1536 gives "1.5 KB". Values above 100 in MB or KB
	 * drop the decimals, so 150 MB gives "150 MB". Anything under 1 KB is shown in B.
	 */
	public static String convertStorage(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		String s;
		if (size >= gb) {
			s = String.format("%.1f GB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			s = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			s = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else {
			s = String.format("%d B", size);
		}
		return s;
	}

	/**
	 * Reads up to 1024 bytes of /proc/meminfo and picks out MemTotal, MemFree and Cached, in
	 * bytes. Fields missing from that first block stay 0.
	 */
	public class MemInfoReader {
		private long mTotalSize;
		private long mFreeSize;
		private long mCachedSize;
		byte[] mBuffer = new byte[1024];
		/**
		 * Compares text byte by byte at index. It returns false when the match would reach the
		 * buffer end, so it never reads past it.
		 */
		private boolean matchText(byte[] buffer, int index, String text) {
			int N = text.length();
			if ((index + N) >= buffer.length) {
				return false;
			}
			for (int i = 0; i < N; i++) {
				if (buffer[index + i] != text.charAt(i)) {
					return false;
				}
			}
			return true;
		}
		/**
		 * Parses the first run of digits before the end of the line and converts kB to bytes.
		 * "MemFree:   20480 kB" gives 20480 * 1024.
		 */
		private long extractMemValue(byte[] buffer, int index) {
			while (index < buffer.length && buffer[index] != '\n') {
				if (buffer[index] >= '0' && buffer[index] <= '9') {
					int start = index;
					index++;
					while (index < buffer.length && buffer[index] >= '0'
							&& buffer[index] <= '9') {
						index++;
					}
					// This String constructor sets the high byte of each char to 0, which leaves
					// ASCII digits unchanged.
					String str = new String(buffer, 0, start, index - start);
					return ((long) Integer.parseInt(str)) * 1024;
				}
				index++;
			}
			return 0;
		}

		public void readMemInfo() {
			// Permit disk reads here, as /proc/meminfo isn't really on disk.
			StrictMode.ThreadPolicy savedPolicy = StrictMode
					.allowThreadDiskReads();
			try {
				mTotalSize = 0;
				mFreeSize = 0;
				mCachedSize = 0;
				FileInputStream is = new FileInputStream("/proc/meminfo");
				int len = is.read(mBuffer);
				is.close();
				final int BUFLEN = mBuffer.length;
				int count = 0;
				// The scan checks line starts only: after each check, i skips to the newline, and
				// the loop's i++ steps past it. Labels such as SwapCached therefore never match
				// "Cached". It stops after three hits.
				for (int i = 0; i < len && count < 3; i++) {
					if (matchText(mBuffer, i, "MemTotal")) {
						i += 8;
						mTotalSize = extractMemValue(mBuffer, i);
						count++;
					} else if (matchText(mBuffer, i, "MemFree")) {
						i += 7;
						mFreeSize = extractMemValue(mBuffer, i);
						count++;
					} else if (matchText(mBuffer, i, "Cached")) {
						i += 6;
						mCachedSize = extractMemValue(mBuffer, i);
						count++;
					}
					while (i < BUFLEN && mBuffer[i] != '\n') {
						i++;
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				StrictMode.setThreadPolicy(savedPolicy);
			}
		}

		public long getTotalSize() {
			return mTotalSize;
		}

		public long getFreeSize() {
			return mFreeSize;
		}

		public long getCachedSize() {
			return mCachedSize;
		}

	}

	/**
	 * Recomputes storage and RAM text, redraws both tile 6 textures, swaps them in and deletes the
	 * old ids. If showToast is set, it also sends mText to mHandler as message what 0.
	 */
	private class RefreshDiscAndRamRunnable implements Runnable {
		private Boolean showToast;
		private String freedSize;

		public RefreshDiscAndRamRunnable(Boolean showToast, String freedSize) {
			this.showToast = showToast;
			this.freedSize = freedSize;
		}

		@Override
		public void run() {
			setDiscViewInfo();
			setRamViewInfo(0);
			int[] mem = new int[1];
			int[] mem1 = new int[1];
			int[] pitem1 = new int[]{20, 200};
			int[] pitem2 = new int[]{20, 250};
			int[] pitem3 = new int[]{20, 270};
			int[] pitem4 = new int[]{20, 290};

			ArrayList<int[]> pos = new ArrayList<int[]>();
			pos.add(pitem1);
			pos.add(pitem2);
			pos.add(pitem3);
			pos.add(pitem4);
			String[] ss = new String[]{convertStorage(getRamFreeMemSize())
				+ "可用内存", convertStorage(getGrossRam() * 1024) + "总内存",
				strs[0] + "总硬盘", strs[1] + "已用硬盘"};
			int[] del0;
			int[] del1;
			mSurfaceView.initTexture(mem1,
					drawRamInfo(mainActivity, true, true), 0, false);
			mSurfaceView.initTexture(mem,
					drawRamInfo(mainActivity, false, false), 0, false);
			// The slot swap runs under the SetView lock, so two refreshes on pool threads cannot
			// both read the same old id and leak or double-delete a texture.
			synchronized (SetView.this) {
				del0 = new int[] { set_tex_id.get(6)[0] };
				del1 = new int[] { set_tex_id1.get(6)[0] };
				set_tex_id.set(6, mem);
				set_tex_id1.set(6, mem1);
			}
			mSurfaceView.deleteTextureId(del0, null, 0, 0, 0, null);
			mSurfaceView.deleteTextureId(del1, null, 0, 0, 0, null);
			mSurfaceView.toHaveRender();

			refreshText(freedSize);
			if (showToast) {
				Message msg = mHandler.obtainMessage(0, mText);
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Process names that the cleanup never kills.
	 */
	private static class MainConstants {

		public final static String[] NOT_KILL_PROCESS_PCKNAME = { 
			              "com.tvlauncher.tvkaiboerlauncher",
			              "com.example.kaiboerappmarket",
			                "system",
			                "android.process.media" ,
			                "android.process.acore"															
														};
		public static final String MARKET_PACKAGE_NAME = "com.example.kaiboerappmarket";
		public static final String LAUNCHER_PACKAGE_NAME = "com.tvlauncher.tvkaiboerlauncher";
	}

	/**
	 * Asks the system to kill every running process whose name is not on the keep list.
	 * processCount is set to the drop in the process list size, for example 24 before and 19 after
	 * gives 5.
	 */
	public void killBackgroundProcess() {
		processCount = 0;  // empty it first
		ActivityManager am = (ActivityManager) context
					.getApplicationContext().getSystemService(
									Context.ACTIVITY_SERVICE);  
			List<ActivityManager.RunningAppProcessInfo> processes = am
							.getRunningAppProcesses();
			
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info != null && info.processName != null
								&& info.processName.length() > 0) {					
					String pkgName = info.processName;
					boolean isInSelfNotKillList = false;
					for (int i = 0; i < MainConstants.NOT_KILL_PROCESS_PCKNAME.length; i++) {
						if (pkgName
								.equals(MainConstants.NOT_KILL_PROCESS_PCKNAME[i])) {
							isInSelfNotKillList = true;
							break;
						}	
					}
					// Matching is by process name, which for most apps equals the package name
					// passed to killBackgroundProcesses.
					if (!isInSelfNotKillList && !"system".equals(pkgName)) {
							am.killBackgroundProcesses(pkgName);
					}
				}
			}
			// refresh the list after kill, then we can get how many process killed.
			List<ActivityManager.RunningAppProcessInfo> afterProcesses = am.getRunningAppProcesses();
			processCount = processes.size() - afterProcesses.size();
	}
	
	/**
	 * Resets totalCacheSize and queries each package's cache size. It then calls the hidden
	 * freeStorageAndNotify through reflection. Any failure, such as the method being absent or
	 * permission being denied, is caught and printed.
	 */
	public void clearCache() {
		totalCacheSize = 0;
		// The per-package sizes arrive later through mStatsObserver, so totalCacheSize may still
		// be growing after this returns.
		queryToatalCache();
		try {
			if (null == mPackageManager) {
				mPackageManager = context.getPackageManager();
			}
			Method freeStorageAndNotify = mPackageManager.getClass()
					.getMethod("freeStorageAndNotify", long.class,
							IPackageDataObserver.class);
			Long freeStorageSize = getDataDirectorySize(); // it must be a large
															// integer that greater than the total
															// of free space,
															// so the system can gc all the cache.
			freeStorageAndNotify.invoke(mPackageManager, freeStorageSize,
					new IPackageDataObserver.Stub() {
						@Override
						public void onRemoveCompleted(String packageName,
								boolean succeeded) throws RemoteException {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total bytes of the data partition, block count times block size, or 0 when there is no data
	 * directory.
	 */
	private long getDataDirectorySize() {
		long size = 0;
		File tmpFile = Environment.getDataDirectory();
		if (null == tmpFile) {
			return 0;
		}
		String strDataDirectoryPath = tmpFile.getPath();

		StatFs localStatFs = new StatFs(strDataDirectoryPath);
		long blockSize = localStatFs.getBlockSize();
		long totalBlocks = localStatFs.getBlockCount();
		size = totalBlocks * blockSize;
		return size;
	}

	/**
	 * Sum of cache bytes reported by mStatsObserver since the last clearCache reset.
	 */
	public static long totalCacheSize = 0;

	/**
	 * Calls queryPkgCacheSize for each installed package, including uninstalled ones that still
	 * have data. One package's failure is printed and the loop goes on.
	 */
	private void queryToatalCache() {
		if (null == mPackageManager) {
			mPackageManager = context.getPackageManager();
		}
		List<ApplicationInfo> appliInfos = mPackageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);
		for (ApplicationInfo appinfo : appliInfos) {
			String pkgName = appinfo.packageName;
			try {
				queryPkgCacheSize(pkgName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls the hidden getPackageSizeInfo through reflection. The result arrives asynchronously in
	 * mStatsObserver. An empty name is ignored, and failures are printed and rethrown to the
	 * caller.
	 */
	private void queryPkgCacheSize(String pkgName) throws Exception {
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}
		if (null == mPackageManager) {
			mPackageManager = context.getPackageManager();
		}
		try {
			Method getPackageSizeInfo = mPackageManager.getClass()
					.getDeclaredMethod("getPackageSizeInfo", String.class,
							IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(mPackageManager, pkgName, mStatsObserver);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Adds each reported package's cache size to the static totalCacheSize.
	 */
	private IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			totalCacheSize += pStats.cacheSize;
		}
	};

	/**
	 * Free memory as MemFree plus Cached from /proc/meminfo, in bytes.
	 */
	private long getRamFreeMemSize() {
		MemInfoReader miReader = new MemInfoReader();
		miReader.readMemInfo();
		long freeSize = miReader.getFreeSize();
		long cacheSize = miReader.getCachedSize();
		return freeSize + cacheSize;
	}

	/**
	 * Same scaling as the strs strings: 5242880 gives " 5.0M". Zero and negative values fall under
	 * 1 KB and become " 0Byte" or " -4096Byte".
	 */
	private String getFormatedNumHaveUnit(long num) {
		String strss = "";
		if (num < oneKBytes) {
			strss = " " + num + "Byte";
		} else if (num >= oneKBytes && num < oneMBytes) {
			float gro = (float) num / oneKBytes;
			strss = " " + getFormatedNum(gro) + "K";
		} else if (num >= oneMBytes && num < oneGBytes) {
			float gro = (float) num / oneMBytes;
			strss = " " + getFormatedNum(gro) + "M";
		} else if (num >= oneGBytes) {
			float gro = (float) num / oneGBytes;
			strss = " " + getFormatedNum(gro) + "G";
		}
		return strss;
	}

	private float decimal_help = 100f;

	/**
	 * Rounds to two decimals and prints with String.valueOf, so 1.23456 gives "1.23" and 2 gives
	 * "2.0".
	 */
	private String getFormatedNum(float num) {
		float b = (float) Math.round(num * decimal_help) / decimal_help;
		return String.valueOf(b);
	}
}
