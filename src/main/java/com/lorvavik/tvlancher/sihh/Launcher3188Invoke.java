package com.lorvavik.tvlancher.sihh;

import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.ShaderUtil;
import com.lorvavik.tvlauncher.commen.TextureRectTrasit;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.DBHelper;
import com.lorvavik.tvlauncher.db.DBProvider;
import com.lorvavik.tvlauncher.db.DownloaderProvider;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.utils.BitmapUtil;
import com.lorvavik.tvlauncher.views.AppMarketView;
import com.lorvavik.tvlauncher.views.LocalView;
import com.lorvavik.tvlauncher.views.MainView;
import com.lorvavik.tvlauncher.views.MarketAppView;
import com.lorvavik.tvlauncher.views.MarketGameView;
import com.lorvavik.tvlauncher.views.MarketRatingView;
import com.lorvavik.tvlauncher.views.MarketSpecialView;
import com.lorvavik.tvlauncher.views.ZLTView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The launcher's engine: GL sizes, textures from Android views, motion, the main menu layout,
 * sounds and the providers' setup. The GL projection is ortho, x from -ratio to ratio and y from
 * -1 to 1, over a viewWidth x viewHeight surface. -6 marks a texture id that is not there.
 */
public class Launcher3188Invoke {
	private static final int NO_TEX = -6;
	/** MainView.drawSelf scales every menu item by this. */
	private static final float MENU_ITEM_SCALE = 2.8f;
	/** LauncherSurfaceview's scale-minus fade shrinks the view by 160 px in each of its 15 steps. */
	private static final int SCALE_MINUS_ALL = 160 * 15;
	/** The launcher's database (DBHelper): DBProvider's typed apps and click counts, DownloaderProvider's download ranges and list. */
	private static final String[] TABLES = {
		DBConstants.APP_CENTER_TYPED_SOFTS_TABLE_NAME + "(_id integer primary key autoincrement, soft_type integer, soft_id integer, version text, packageName text)",
		DBConstants.APP_CLICK_TIME_TABLE_NAME + "(_id integer primary key autoincrement, app_pck_name text, click_time integer)",
		DBConstants.DOWNLOAD_INFO_TABLE_NAME + "(_id integer primary key autoincrement, thread_id integer, start_pos integer, end_pos integer, complete_size integer, url text, filePath text, app_id integer)",
		DBConstants.DOWNLOAD_INFO_SHOW_TABLE_NAME + "(_id integer primary key autoincrement, url text, app_name text, app_id integer, icon_db blob, filePath text, icon_url text, state integer, packageName text)",
	};

	/** Zooms the ortho view about the screen centre: the viewport grows by width x height px. */
	public static void viewZoomForOrthoInDraw (int width, int height) {
		GLES20.glViewport(-width / 2, -height / 2, LauncherSurfaceview.viewWidth + width,
				LauncherSurfaceview.viewHeight + height);
	}

	/** isBefore true steps back by deltaLen, false forward, wrapping once over loopLength. */
	public static int getLoopOtherIndex (int curIndex, int deltaLen, int loopLength, boolean isBefore) {
		return LocalView.getLoopOtherIndex(curIndex, deltaLen, loopLength, isBefore);
	}

	/** On the GL thread: the installed app's icon into soft.iconTexId. */
	public static void loadIconTextureFunc (SoftBean soft, Resources res) throws PackageManager.NameNotFoundException {
		Drawable icon = MainActivity.packageManager.getApplicationInfo(soft.getPackageName(), 0)
				.loadIcon(MainActivity.packageManager);
		if (icon instanceof BitmapDrawable) {
			soft.iconTexId = InitTextureUtil.initTexture(((BitmapDrawable) icon).getBitmap(), false);
		} else {
			Bitmap bmp = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
					Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			icon.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
			icon.draw(canvas);
			soft.iconTexId = InitTextureUtil.initTexture(bmp, false);
			bmp.recycle();
		}
	}

	/**
	 * The loop of a DeltaTransRunnable, on its pool thread. The motion starts at vo and changes by
	 * delta per second squared (vo and delta in units per second), for duration seconds from
	 * startTime. Every 20 ms the distance covered since the last step goes to the change listener;
	 * at duration the total is exactly vo*t + delta*t*t/2. It stops without the end listener when
	 * the stop listener says so, or, for a single runnable, when deltaTransFlag has moved on.
	 */
	public static void   deltaTransFunc (float vo, float delta, double duration, long startTime, boolean isSingleRunnable, int flag, LauncherSurfaceview.DeltaTransRunnable trans, LauncherSurfaceview surfaceView) {
		double done = 0;
		while (true) {
			if (trans.deltaDecideStopListener != null && trans.deltaDecideStopListener.decideStop()) {
				return;
			}
			if (isSingleRunnable && flag != LauncherSurfaceview.deltaTransFlag) {
				return;
			}
			double t = (System.currentTimeMillis() - startTime) / 1000.0;
			boolean end = t >= duration;
			if (end) {
				t = duration;
			}
			double dis = vo * t + delta * t * t / 2;
			trans.tranWhich((float) (dis - done));
			done = dis;
			surfaceView.toHaveRender();
			if (end) {
				break;
			}
			surfaceView.threadSleep(20);
		}
		if (trans.deltaOnEndListener != null) {
			trans.deltaOnEndListener.onEnd();
		}
		surfaceView.toHaveRender();
	}
	public static native double [] calcuDurationByVo (double vo, float pupVo, float xoVo);

	/** The edge of a bar filled to percent (0..1), from the centre of a bar fullLen long. */
	public static float  calcuStartXy (float percent, float fullLen) {
		return fullLen * (percent - 0.5f);
	}

	/** DBHelper.onUpgrade: the tables start anew. */
	public static void   helpOnUpgradeFunc (Object sql, int oV, int nV) {
		for (String table : TABLES) {
			((SQLiteDatabase) sql).execSQL("drop table if exists " + table.substring(0, table.indexOf('(')));
		}
		helpOnCreateFunc(sql);
	}

	/** Package installed: every download manager tells its views (notifyInstallInfo type 1). */
	public static void   downLoadServiceApkReceiverFunc (DownLoadService service, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			String pckName = intent.getData().getSchemeSpecificPart();
			for (DownloadManager manager : new ArrayList<DownloadManager>(DownLoadService.downloaders.values())) {
				manager.notifyInstallInfo(1, pckName);
			}
		}
	}

	/** The system's app-details screen for the package. */
	public static void   openAppDetail (String packName, Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", packName, null));
		context.startActivity(intent);
	}

	/** DBHelper.onCreate: the launcher's tables. */
	public static void   helpOnCreateFunc (Object sql) {
		for (String table : TABLES) {
			((SQLiteDatabase) sql).execSQL("create table " + table);
		}
	}

	/** Matcher codes as DBProvider switches on them, for the paths NetUtils.generateUri builds. */
	public static boolean  dBProviderOnCreateFunc (DBProvider provider) {
		provider.dbHelper = new DBHelper(provider.getContext());
		provider.matcher = new UriMatcher(UriMatcher.NO_MATCH);
		provider.matcher.addURI(DBConstants.AUTH_PATH, DBConstants.APP_CENTER_TYPED_SOFTS_TABLE_NAME, 1);
		provider.matcher.addURI(DBConstants.AUTH_PATH, DBConstants.APP_CLICK_TIME_TABLE_NAME, 2);
		return true;
	}

	/**
	 * Matcher codes as DownloaderProvider switches on them, for the paths DownloadDao builds. Code 6
	 * (grouped by url) has no path that anything builds, so it is not registered.
	 */
	public static boolean  downloaderProviderOnCreateFunc (DownloaderProvider provider) {
		provider.dbHelper = new DBHelper(provider.getContext());
		provider.matcher = new UriMatcher(UriMatcher.NO_MATCH);
		String info = DBConstants.DOWNLOAD_INFO_TABLE_NAME;
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, info, 1);
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, info + "/url", 2);
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, info + "/update", 3);
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, info + "/delete", 4);
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, info + "/close", 5);
		provider.matcher.addURI(DBConstants.DOWNLOAD_AUTHO_PATH, DBConstants.DOWNLOAD_INFO_SHOW_TABLE_NAME, 7);
		return true;
	}

	/**
	 * On the GL thread: deletes every id in texId that is not -6, sets it to -6, then sends
	 * (what, arg1, arg2, obj) to han if there is one.
	 */
	public static void deleteTextureIdRunnableFunc (LauncherSurfaceview surfaceView, Runnable thisRunnable, int [] texId, Handler han, int what, int arg1, int arg2, Object obj) {
		for (int i = 0; i < texId.length; i++) {
			if (texId[i] != NO_TEX) {
				GLES20.glDeleteTextures(1, texId, i);
				texId[i] = NO_TEX;
			}
		}
		if (han != null) {
			han.sendMessage(han.obtainMessage(what, arg1, arg2, obj));
		}
	}

	/** A full GL width as pixels. */
	public static int convertGlWidthToWidth (float widthGl) {
		return Math.round(widthGl * LauncherSurfaceview.viewWidth / (2 * LauncherSurfaceview.ratio));
	}

	/** A full GL height as pixels. */
	public static int convertGlHeightToHeight (float heightGl) {
		return Math.round(heightGl * LauncherSurfaceview.viewHeight / 2);
	}

	/** Pixels as half of a GL width. */
	public static float convertWidthToGlHalfWidth (int width) {
		return LauncherSurfaceview.ratio * width / LauncherSurfaceview.viewWidth;
	}

	/** Pixels as half of a GL height. */
	public static float convertHeightToGlHalfHeight (int height) {
		return (float) height / LauncherSurfaceview.viewHeight;
	}

	/** On the GL thread: the frame's pixels in that window rectangle (bottom-left based). */
	public static Bitmap getScreenShotPixels (int left, int bottom, int width, int height) {
		ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(left, bottom, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
		int[] colors = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int i = (row * width + col) * 4;
				int r = buf.get(i) & 0xff;
				int g = buf.get(i + 1) & 0xff;
				int b = buf.get(i + 2) & 0xff;
				int a = buf.get(i + 3) & 0xff;
				// GL rows run bottom up, bitmap rows top down.
				colors[(height - 1 - row) * width + col] = (a << 24) | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Duration (s) and start speed of a motion over dis that ends at speed vt, under the constant
	 * change delta. The motion runs against delta: a positive delta gives a negative vo.
	 */
	public static double [] calcuDurationAndVoByVt (double dis, float delta, float vt) {
		double a = Math.abs(delta);
		double vo = Math.sqrt(vt * vt + 2 * a * Math.abs(dis));
		double duration = (vo - Math.abs(vt)) / a;
		if (delta > 0) {
			vo = -vo;
		}
		return new double[] { duration, vo };
	}

	public static void ZLTViewTransView (ZLTView view, float xDis, float yDis, float zDis) {
		view.viewx += xDis;
		view.viewy += yDis;
		view.viewz += zDis;
	}

	/** The key handling every view shares: the frame is drawn again. */
	public static void ZLTViewOnKeyDown (ZLTView view, int keyCode) {
		view.mSurfaceView.toHaveRender();
	}

	public static void ZLTViewSetViewPosi (ZLTView view, float x, float y, float z) {
		view.viewx = x;
		view.viewy = y;
		view.viewz = z;
	}
	public static native Object testEnum ();
	public static native Object testGetDefineStr();

	/** The y (or x) of a point offset from its parent's centre, the parent turned by angle degrees. */
	public static float calcuXYByParentCenterXYAndAngle (float center, float offset, float angle) {
		return center + offset * (float) Math.cos(Math.toRadians(angle));
	}

	/**
	 * The board turns once per menu item, in the direction of the scroll, and faces front at
	 * every whole virtual position.
	 */
	public static void calculBoardXAngle (boolean isForward, MainView mainView) {
		float part = mainView.curXVirtulPosi - (int) mainView.curXVirtulPosi;
		mainView.boardXAngle = isForward ? 360f * part : 360f * (part - 1f);
	}

	/** A GL point as whole pixels from the window's bottom-left corner, as glScissor takes it. */
	public static int [] convertGlPointToLBBasedIntDis (float x, float y) {
		return new int[] { convertGlWidthToWidth(x + LauncherSurfaceview.ratio),
				convertGlHeightToHeight(y + 1) };
	}

	/** Like MainView.scaleView: the height delta follows the width delta by the aspect ratio. */
	public static void ZLTViewsSaleView (ZLTView view, int xDelta) {
		view.viewXDelta += xDelta;
		view.viewYDelta = (int) (view.viewXDelta / LauncherSurfaceview.ratio);
	}

	/** {half width, half height} in GL units of a drawable, decoded for its bounds only. */
	public static float [] getBitmapGlHalfSize (Resources res, int drawableId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, drawableId, opt);
		return new float[] { convertWidthToGlHalfWidth(opt.outWidth),
				convertHeightToGlHalfHeight(opt.outHeight) };
	}
	public static native float [] getBitmapGlHalfSizeByBmp (Object bitmap);

	public static void InitSounds (MainActivity activity) {
		activity.sysSp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		activity.okSpId = activity.sysSp.load(activity, R.raw.comfire, 1);
		activity.moveLeftSpId = activity.sysSp.load(activity, R.raw.move_left, 1);
		activity.moveRightSpId = activity.sysSp.load(activity, R.raw.move_right, 1);
		activity.moveTopSpId = activity.sysSp.load(activity, R.raw.top_float, 1);
		activity.moveBottomSpId = activity.sysSp.load(activity, R.raw.move_bottom, 1);
		activity.moveBackSpId = activity.sysSp.load(activity, R.raw.back, 1);
		activity.mainPageLRSpId = activity.sysSp.load(activity, R.raw.page_change, 1);
	}

	/**
	 * type 3 is a click (the ok sound). Types 1 (main view) and 2 (sub-views) sound the arrows and
	 * BACK; on the main view left and right turn the page. CENTER sounds only as a click.
	 */
	public static void playSound (MainActivity activity, int keyCode, int type) {
		if (activity == null || activity.sysSp == null) {
			return;
		}
		int spId = 0;
		if (type == 3) {
			spId = activity.okSpId;
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				spId = type == 1 ? activity.mainPageLRSpId : activity.moveLeftSpId;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				spId = type == 1 ? activity.mainPageLRSpId : activity.moveRightSpId;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				spId = activity.moveTopSpId;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				spId = activity.moveBottomSpId;
				break;
			case KeyEvent.KEYCODE_BACK:
				spId = activity.moveBackSpId;
				break;
			default:
				break;
			}
		}
		if (spId != 0) {
			activity.sysSp.play(spId, 1, 1, 0, 0, 1);
		}
	}

	/** Entering the market loads the shown tab's categories and apps (download and search have none). */
	public static void onMainChangeToMarket (AppMarketView marketView) {
		ZLTView curView = marketView.getCurView();
		if (curView instanceof MarketAppView) {
			((MarketAppView) curView).requestAppCategory();
		} else if (curView instanceof MarketGameView) {
			((MarketGameView) curView).requestAppCategory();
		} else if (curView instanceof MarketRatingView) {
			((MarketRatingView) curView).requestAppCategory();
		} else if (curView instanceof MarketSpecialView) {
			((MarketSpecialView) curView).requestAppCategory();
		}
	}
	public static native double testAbs (double test);

	/** On the GL thread. */
	public static void initShaderForRectTrasit (Resources res, TextureRectTrasit rect) {
		rect.mProgram = ShaderUtil.createProgram(ShaderUtil.loadFromAssetsFile("vertex_trasit.sh", res),
				ShaderUtil.loadFromAssetsFile("frag_trasit.sh", res));
		rect.maPositionHandle = GLES20.glGetAttribLocation(rect.mProgram, "aPosition");
		rect.maTexCoorHandle = GLES20.glGetAttribLocation(rect.mProgram, "aTexCoor");
		rect.muMVPMatrixHandle = GLES20.glGetUniformLocation(rect.mProgram, "uMVPMatrix");
		rect.sTextureFirstHandle = GLES20.glGetUniformLocation(rect.mProgram, "sTextureFirst");
		rect.sTextureSecondHandle = GLES20.glGetUniformLocation(rect.mProgram, "sTextureSecond");
		rect.startXYHandle = GLES20.glGetUniformLocation(rect.mProgram, "startXY");
		rect.xySpanHandle = GLES20.glGetUniformLocation(rect.mProgram, "xySpan");
		rect.xOrYIndicatorHandle = GLES20.glGetUniformLocation(rect.mProgram, "xOrYIndicator");
		rect.alphaFactorHandle = GLES20.glGetUniformLocation(rect.mProgram, "alphaFactor");
	}

	/**
	 * Waits (on the calling pool thread) until every id in the runnable's texId is -6, then builds
	 * the texture of its ViewMsg's view into vObj.texId and, once built, sends (what, arg1, arg2,
	 * notDumpObj) to hanNotDump.
	 */
	public static void texIdAllDumpAndGeneTexIdRunnableFunc (LauncherSurfaceview surfaceView, LauncherSurfaceview.TexIdAllDumpAndGeneTexIdRunnable run) {
		while (!run.allDump) {
			run.allDump = true;
			for (int i = 0; i < run.texId.length; i++) {
				if (run.texId[i] != NO_TEX) {
					run.allDump = false;
					break;
				}
			}
			if (!run.allDump) {
				surfaceView.threadSleep(50);
			}
		}
		addToBaseRootToGeneTexture(surfaceView, run.vObj.v, (RelativeLayout.LayoutParams) run.vObj.para,
				run.vObj.texId, run.vObj.vHSize, false, run.vObj.texId, run.what, run.arg1, run.arg2,
				run.hanNotDump, run.notDumpObj, true);
	}

	/** On the GL thread: draws the rect as set up below, the first texture up to startXY. */
	public static void drawSelfForRectTrasitFunc (int texFirstId, int texSecondId, float startXY, float xySpan, int xOrYIndicator, float alphaFactor, TextureRectTrasit rect) {
		GLES20.glUseProgram(rect.mProgram);
		GLES20.glUniformMatrix4fv(rect.muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
		GLES20.glUniform1f(rect.startXYHandle, startXY);
		GLES20.glUniform1f(rect.xySpanHandle, xySpan);
		GLES20.glUniform1i(rect.xOrYIndicatorHandle, xOrYIndicator);
		GLES20.glUniform1f(rect.alphaFactorHandle, alphaFactor);
		GLES20.glVertexAttribPointer(rect.maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, rect.mVertexBuffer);
		GLES20.glVertexAttribPointer(rect.maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, rect.mTexCoorBuffer);
		GLES20.glEnableVertexAttribArray(rect.maPositionHandle);
		GLES20.glEnableVertexAttribArray(rect.maTexCoorHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texSecondId);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texFirstId);
		GLES20.glUniform1i(rect.sTextureFirstHandle, 0);
		GLES20.glUniform1i(rect.sTextureSecondHandle, 1);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rect.vCount);
	}
	public static native String mergeStrArrTest (Object left, Object right);

	/**
	 * Lays out the main-menu carousel for MainView.MENU_TYPE (7 items for type 1, 8 for type 2).
	 * MainView places the selected item in slot 3 of seven slots, which must sit at x 0: it snaps
	 * to the item nearest x 0 and measures its fractional moves from slot 3. The slots here are one
	 * even step apart, wide enough that items do not overlap and that slots 0 and 6 sit just
	 * outside the screen, where the wrapped item changes sides; y and z come from Constants'
	 * tables (one value per slot, sampled symmetrically from their ten entries). Entry and exit
	 * points lie one more step out. The board text map is refreshed when the labels exist, and the
	 * zoom the views start from when coming back to the main view is set to what the scale-minus
	 * fade takes off.
	 */
	public static void initMainMenuAttri (MainView mainView) {
		ArrayList<Integer> ids = MainView.MENU_TYPE == 2 ? mainView.txtIds4 : mainView.txtIds3;
		float itemWidth = 2 * MainView.MENU_HALF_WIDTH * MENU_ITEM_SCALE;
		float step = Math.max(itemWidth, (Constants.cz * LauncherSurfaceview.ratio + itemWidth / 2) / 3);
		float[] x = new float[7];
		float[] y = new float[7];
		float[] z = new float[7];
		for (int i = 0; i < 7; i++) {
			x[i] = (i - 3) * step;
			y[i] = sampleSlot(Constants.SHOW_Y_MAINMENU_POSITIONS, i);
			z[i] = sampleSlot(Constants.SHOW_Z_MAINMENU_POSITIONS, i) - sampleSlot(Constants.SHOW_Z_MAINMENU_POSITIONS, 3);
		}
		Constants.SHOW_X_MAINMENU_POSITIONS = x;
		Constants.SHOW_Y_MAINMENU_POSITIONS = y;
		Constants.SHOW_Z_MAINMENU_POSITIONS = z;
		Constants.MAIN_MENU_BEFORE_AFTER[0] = x[0] - step;
		Constants.MAIN_MENU_BEFORE_AFTER[1] = x[6] + step;

		ArrayList<Float> positions = new ArrayList<Float>();
		ArrayList<Float> zPositions = new ArrayList<Float>();
		ArrayList<Float> menuYPositions = new ArrayList<Float>();
		ArrayList<Float> menuAlphas = new ArrayList<Float>();
		for (int i = 0; i < ids.size(); i++) {
			positions.add(0f);
			zPositions.add(0f);
			menuYPositions.add(1.0f);
			menuAlphas.add(1.0f);
		}
		// positions last: drawSelf walks positions and reads the others by its indices.
		mainView.zPositions = zPositions;
		mainView.menuYPositions = menuYPositions;
		mainView.menuAlphas = menuAlphas;
		mainView.txtIds = ids;
		mainView.positions = positions;
		mainView.virtualSumLength = ids.size();
		if (MainView.curSelectedIndex >= ids.size()) {
			MainView.curSelectedIndex = 0;
		}
		mainView.calculateCurPosiByCurIndexAndSetCurXVirPos();
		mainView.trans(0);
		mainView.boardXAngle = 0;
		mainView.setPosiToTopState(0);
		if (!MainView.mainBoardAllTexId.isEmpty()) {
			MainView.initBoardTxtTexId();
		}
		Constants.viewScaleMinusX = SCALE_MINUS_ALL;
		Constants.viewScaleMinusY = (int) (SCALE_MINUS_ALL / LauncherSurfaceview.ratio);
	}

	/** Slot i of seven, read from a symmetric table of any length (ten in Constants). */
	private static float sampleSlot (float[] table, int slot) {
		float at = slot * (table.length - 1) / 6f;
		int low = (int) at;
		if (low >= table.length - 1) {
			return table[table.length - 1];
		}
		return table[low] + (table[low + 1] - table[low]) * (at - low);
	}

	/**
	 * The rect in the XY plane, width x height centred on the origin (no turning needed to face
	 * the camera), texture s over 0..sSpan left to right and t over 0..tSpan top down.
	 */
	public static void initVertexDataForRectTrasit (float width, float height, float sSpan, float tSpan, TextureRectTrasit rect) {
		float w = width / 2;
		float h = height / 2;
		float[] vertices = new float[] {
			-w, h, 0,  -w, -h, 0,  w, -h, 0,
			w, -h, 0,  w, h, 0,  -w, h, 0,
		};
		float[] texCoor = new float[] {
			0, 0,  0, tSpan,  sSpan, tSpan,
			sSpan, tSpan,  sSpan, 0,  0, 0,
		};
		rect.vCount = 6;
		rect.mVertexBuffer = MatrixState.toBuffer(vertices);
		rect.mTexCoorBuffer = MatrixState.toBuffer(texCoor);
	}

	/**
	 * Like addToBaseRootToGeneTexture for a view that stays in the base layout (it is neither added
	 * nor removed): its texture replaces the one in texId[0], which is deleted, and then (what,
	 * arg1, arg2, obj) goes to han.
	 */
	public static void replaceBeforeGeneTexIdFromView (LauncherSurfaceview surfaceView, int [] texId, float [] halfSize, View view, int what, int arg1, int arg2, Handler han, Object obj) {
		ViewTexRunnable run = new ViewTexRunnable(surfaceView, view, null, texId, halfSize, false,
				null, what, arg1, arg2, han, obj, true);
		run.isReplace = true;
		runOnUi(run);
	}

	/**
	 * A texture from an Android view, from any thread. On the UI thread the view is added,
	 * invisible, to MainActivity's base layout; once laid out (width above 0) it is drawn into a
	 * bitmap and removed, and its GL half size goes into halfSize. The texture is then built on
	 * the GL thread into texId[0]. After that, if notify is set and han given, (what, arg1, arg2,
	 * obj) goes to han as soon as waitId (if any) is no longer -6. No thread ever waits on
	 * another: the layout and waitId checks are re-posted every 50 ms on the UI thread.
	 */
	public static void addToBaseRootToGeneTexture (LauncherSurfaceview surfaceView, View view, RelativeLayout.LayoutParams para, int [] texId, float [] halfSize, boolean useMipMap, int [] waitId, int what, int arg1, int arg2, Handler han, Object obj, boolean notify) {
		runOnUi(new ViewTexRunnable(surfaceView, view, para, texId, halfSize, useMipMap, waitId,
				what, arg1, arg2, han, obj, notify));
	}

	private static void runOnUi (Runnable run) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run.run();
		} else {
			new Handler(Looper.getMainLooper()).post(run);
		}
	}

	private static class ViewTexRunnable implements Runnable {
		private static final long POLL_TIME = 50;
		private final Handler uiHan = new Handler(Looper.getMainLooper());
		private LauncherSurfaceview surfaceView;
		private View view;
		private RelativeLayout.LayoutParams para;
		private int[] texId;
		private float[] halfSize;
		private boolean useMipMap;
		private int[] waitId;
		private int what;
		private int arg1;
		private int arg2;
		private Handler han;
		private Object obj;
		private boolean notify;
		boolean isReplace;
		/** 0: not added, 1: waiting for layout, 2: texture built, waiting for waitId. */
		private int stage;

		ViewTexRunnable(LauncherSurfaceview surfaceView, View view, RelativeLayout.LayoutParams para,
				int[] texId, float[] halfSize, boolean useMipMap, int[] waitId, int what, int arg1,
				int arg2, Handler han, Object obj, boolean notify) {
			this.surfaceView = surfaceView;
			this.view = view;
			this.para = para;
			this.texId = texId;
			this.halfSize = halfSize;
			this.useMipMap = useMipMap;
			this.waitId = waitId;
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.han = han;
			this.obj = obj;
			this.notify = notify;
		}

		@Override
		public void run() {
			if (stage == 2) {
				sendWhenReady();
				return;
			}
			if (stage == 0) {
				stage = 1;
				if (!isReplace) {
					if (para == null) {
						para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
					}
					view.setVisibility(View.INVISIBLE);
					LauncherSurfaceview.mainActivity.addToBaseRl(view, para);
				}
			}
			if (view.getWidth() <= 0) {
				uiHan.postDelayed(this, POLL_TIME);
				return;
			}
			final Bitmap bmp = BitmapUtil.getViewshot(view);
			if (!isReplace) {
				LauncherSurfaceview.mainActivity.removeFromBaseRl(view);
			}
			if (bmp == null) {
				return;
			}
			if (halfSize != null) {
				halfSize[0] = convertWidthToGlHalfWidth(bmp.getWidth());
				halfSize[1] = convertHeightToGlHalfHeight(bmp.getHeight());
			}
			stage = 2;
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (isReplace && texId[0] != NO_TEX) {
						GLES20.glDeleteTextures(1, texId, 0);
					}
					texId[0] = InitTextureUtil.initTexture(bmp, useMipMap);
					bmp.recycle();
					surfaceView.toHaveRender();
					if (notify && han != null) {
						uiHan.post(ViewTexRunnable.this);
					}
				}
			});
		}

		private void sendWhenReady() {
			if (waitId != null && waitId[0] == NO_TEX) {
				uiHan.postDelayed(this, POLL_TIME);
				return;
			}
			han.sendMessage(han.obtainMessage(what, arg1, arg2, obj));
		}
	}
}
