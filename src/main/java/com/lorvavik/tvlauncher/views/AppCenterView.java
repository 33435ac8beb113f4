/*
 * Renders and drives a paged app grid: one page per app category, a tab bar across the top and a
 * background quad, all placed in an orthographic space where x runs from -ratio to ratio and y
 * from -1 to 1. drawView is called each frame and draws the background, every page that overlaps
 * the screen, then the tabs. onKeyDown and onClick turn remote keys into focus moves, page
 * switches, scrolling and app launches. Animations run on a shared cached thread pool or plain
 * threads, change positions in 20 ms steps and call toHaveRender after each step. Every page and
 * tab position derives from the static view_x, view_y and view_z.
 */
package com.lorvavik.tvlauncher.views;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.db.AppcenterDao;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.utils.ArithmeticUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCenterView {
	/**
	 * STOP_EVERY_PAGE_X and STOP_EVERY_PAGE_Y are the resting top-left corner of the visible page.
	 * X is recomputed from view_x in the constructor, the reset, calcuDis and the stop runnable. Y
	 * is view_y plus CHILD_PAGE_Y_OFFSET.
	 */
	public static final float STOP_EVERY_PAGE_Z = -208f;
	public static float STOP_EVERY_PAGE_X = 0f;
	public static float STOP_EVERY_PAGE_Y = 0f;
	
	public static final float BG_Z = -210f;
	
	/**
	 * Top-left corner of the whole app center in GL units. It is static, so inner classes and
	 * other launcher code read the same values. The constructor starts it at (-ratio, -5), which
	 * puts the top edge four units below the visible y range until transView slides it in.
	 */
	public static float view_x,view_y,view_z;
	/**
	 * view_alpha multiplies every alpha this view draws: background, items and tabs. Setting it
	 * fades the whole app center at once.
	 */
	public static float view_alpha=1f;
	/**
	 * Each item is drawn as three quads around its SoftBean position: the frame at z + 3, the icon
	 * 0.07 above at z + 5 and the label 0.14 below at z + 5.
	 */
	private static final float OUT_Z_OFFSET=3f;
	private static final float ICON_Z_OFFSET=5f;
	private static final float TXT_Y_OFFSET = -0.14f;
	private static final float ICON_Y_OFFSET=0.07f;
	private static final float LONG_PRESS_HINT_Z_OFFSET=4f;
	/*应用图片的尺寸*/
	public static final float APP_WIDTH_HALF = 0.21f;
	public static final float APP_HEIGHT_HALF = 0.21f;
	
	public static final float APP_ICON_WIDTH_HALF = 0.1f;
	public static final float APP_ICON_HEIGHT_HALF = 0.1f;
	/*应用名称的尺寸*/
	public static float APP_TXT_WIDTH_HALF;
	/**
	 * An ortho height of 2 spans viewHeight pixels, so a half height of 30 / viewHeight gives a
	 * label 30 pixels tall. For example, a 720-pixel view gives about 0.0417. The value is read
	 * from viewHeight when the class is initialized.
	 */
	public static float APP_TXT_HEIGHT_HALF = 30f/LauncherSurfaceview.viewHeight;
	/*容器节点的尺寸*/
	private final static float DELTA_CHILD_HORIZON = 30f;
	/**
	 * childViewWidth and childViewHeight are the size of one page in GL units. The width set in
	 * the constructor, 2.8525, equals six 0.42-wide items plus five APP_LAND_INTER gaps (2.52 +
	 * 0.3325), so the grid fills the page with no side margin.
	 */
	public static float childViewWidth = 0f;
	public static float childViewHeight = 0f;
	private static final float CHILD_PAGE_Y_OFFSET = -0.42f;

	/**
	 * ONE_ROW_NUM fixes the column count of every grid: item index i sits in row i / 6 and column
	 * i % 6. The row, scroll and removal arithmetic below all depends on it.
	 */
	public static final int ONE_ROW_NUM = 6;
	public static final float APP_PORT_INTER = 0.0528f;
	public static final float APP_LAND_INTER = 0.0665f;
	public static final int ONE_COLUM_NUM = 3;
	
	public static float LONG_PRESS_HINT_WIDTH_HALF;
	public static float LONG_PRESS_HINT_HEIGHT_HALF;
	
	/**
	 * curType is the index of the page on screen and the key into typedViews. curTypeBefore holds
	 * the page being left during a switch, and the animation listeners read both to decide whether
	 * they still own their page.
	 */
	public static int curType = 0;
	private int curTypeBefore = 0;
	public static final int FOCUS_TITLE = 0;
	public static final int FOCUS_APPS = 1;
	/**
	 * whichHasFocus picks the branch that onKeyDown and onClick take and decides how tabs and the
	 * selected item are drawn. It is static and shared.
	 */
	public static int whichHasFocus = FOCUS_TITLE;
	
	private TextureRectAlpha rectAppOut;
	private TextureRectAlpha rectAlphaIcon;
	private TextureRectAlpha rectAppTxt;
	private TextureRectAlpha rectBg;
	/**
	 * Holds one TypedView per category index from 0 to APP_TYPE_NUM - 1, filled in initViews.
	 * Insertion order is kept, so drawView draws pages in index order.
	 */
	private LinkedHashMap<Integer,TypedView> typedViews = new LinkedHashMap<Integer, AppCenterView.TypedView>();
	private int app_out_normal_tex_id;
	private int app_out_select_tex_id;
	private Resources res;
	
	public float bgAlpha=1f;
	private MainActivity mainActivity;
	private Handler handler;
	private ExecutorService exec;
	private int viewXDelta;
	private int viewYDelta;
	private TitleView titleView;
	private LauncherSurfaceview mSurfaceView;
	/**
	 * curTitleKeyFlag grows on every left or right tab key. Each page-switch listener captures the
	 * value when it is created and stops once the value has changed.
	 */
	private long curTitleKeyFlag;
	private AppcenterDao appDao;
	
	/**
	 * Order matters here: page and label sizes are set before the TextureRectAlpha quads are built
	 * from them, and mSurfaceView is assigned before initViews, which calls toHaveRender on it.
	 * The cached pool created here runs every item animation of every page.
	 */
	public AppCenterView(Resources res, LauncherSurfaceview mSurfaceView,MainActivity mainActivity,Handler handler) {
		this.res = res;
		this.mainActivity = mainActivity;
		this.handler = handler;
		exec = Executors.newCachedThreadPool();
		
		view_x = -(LauncherSurfaceview.ratio);
		appDao = new AppcenterDao(mainActivity);
		view_y = -5f;
		view_z = BG_Z;
		
		// Converts the dim1 pixel size into a GL half width: the screen's 2 * ratio units span
		// viewWidth pixels, so px * ratio / viewWidth is half of px on screen. With dim1 = 180,
		// viewWidth = 1280 and ratio = 1.7778, the result is about 0.25.
		APP_TXT_WIDTH_HALF = LauncherSurfaceview.ratio*res.getDimensionPixelOffset(R.dimen.dim1)/LauncherSurfaceview.viewWidth;
		childViewWidth = 2.8525f;
		Log.e("", "childViewWidth "+childViewWidth);
		childViewHeight = 1.3656f;
		// Centers the page within the screen width 2 * ratio. With ratio 1.7778 the margin is
		// (3.5556 - 2.8525) / 2 ≈ 0.3516, so from view_x = -1.7778 the page's left edge rests at
		// about -1.4262.
		STOP_EVERY_PAGE_X = view_x+(2*LauncherSurfaceview.ratio-childViewWidth)/2f;
		STOP_EVERY_PAGE_Y = view_y+CHILD_PAGE_Y_OFFSET;
		
		rectAlphaIcon = new TextureRectAlpha(res, APP_ICON_HEIGHT_HALF, APP_ICON_WIDTH_HALF);
		float[] appOutNormalHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.app_out_normal);
		rectAppOut = new TextureRectAlpha(res, appOutNormalHalfSize[1], appOutNormalHalfSize[0]);
		rectAppTxt = new TextureRectAlpha(res, APP_TXT_HEIGHT_HALF, APP_TXT_WIDTH_HALF);
		// The background quad has half height 1 and half width ratio, so it covers the whole
		// orthographic viewport.
		rectBg = new TextureRectAlpha(res, 1f, LauncherSurfaceview.ratio);
		
		LONG_PRESS_HINT_WIDTH_HALF = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.appcenter_long_press_hint)[0];
		LONG_PRESS_HINT_HEIGHT_HALF = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.appcenter_long_press_hint)[1];
		
		this.mSurfaceView = mSurfaceView;
		initViews();
		
		app_out_normal_tex_id = InitTextureUtil.initTexture(R.drawable.app_out_normal, res,true);
		app_out_select_tex_id = InitTextureUtil.initTexture(R.drawable.app_out_selected, res,true);
		setLongPressHintByParent();
		
		LauncherSurfaceview.initFlowHan.sendEmptyMessage(3);
	}
	
	private void setLongPressHintByParent() {
	}
	
	/*初始化tab标签视图和应用视图*/
	private void initViews() {
		// Page 0 starts at the resting position. Every other page is parked at x = ratio, the
		// right screen edge, where the visibility test in drawView skips it.
		for (int i = 0; i < Constants.APP_TYPE_NUM; i++) {
			typedViews.put(i, new TypedView(i));
			if (i==0) {
				typedViews.get(i).viewX = STOP_EVERY_PAGE_X;
				typedViews.get(i).viewY = STOP_EVERY_PAGE_Y;
				typedViews.get(i).viewZ = 	STOP_EVERY_PAGE_Z;
				mSurfaceView.toHaveRender();
			}else {
				typedViews.get(i).viewX = LauncherSurfaceview.ratio;
				typedViews.get(i).viewY = STOP_EVERY_PAGE_Y;
				typedViews.get(i).viewZ = 	STOP_EVERY_PAGE_Z;
			}
		}
		titleView = new TitleView(res);
		titleView.setViewPosiByParent();
	}
	
	/*绘制应用**/
	public void drawView() {
		// While returning to the main view, the zoom deltas accumulated by scaleView are applied
		// before the projection is set.
		if (MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
			Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
		}
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz, 0, 1, 0);
		MatrixState.copyMVMatrix();
		
		// The background is drawn only in the app center itself, its manage and choose-type
		// screens, and the transition back to the main view.
		if (MainActivity.cur_view==MainActivity.ALL_VIEWS.APP_CENTER_VIEW||MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW
				||MainActivity.cur_view==MainActivity.ALL_VIEWS.APP_CENTER_MANAGE_VIEW
				||MainActivity.cur_view==MainActivity.ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW) {
			drawBg();
		}
		Iterator<Map.Entry<Integer, TypedView>> it = typedViews.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, TypedView> set = it.next();
			TypedView tVvv = set.getValue();
			// A page is drawn only if its left edge lies strictly between -ratio - childViewWidth
			// and ratio, that is, if part of it overlaps the screen. While view_x is -ratio, pages
			// parked at side 0 or side 2 by setViewJyunBiPosi sit exactly on these limits and are
			// skipped.
			if (tVvv.viewX<LauncherSurfaceview.ratio&&tVvv.viewX>-(LauncherSurfaceview.ratio)-childViewWidth) {
				tVvv.drawItemsMain();
			}
		}
		/*绘制tab标签**/
		titleView.drawSelf();
	}
	
	/*绘制背景**/
	private void drawBg() {
		GLES20.glEnable(GLES20.GL_BLEND);  
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		MatrixState.pushMatrix();
		// rectBg is centered on its origin, so offsetting it by ratio and -1 from (view_x, view_y)
		// puts its top-left corner on the view's origin. At view_x = -ratio the background is
		// centered horizontally.
		MatrixState.translate(view_x+LauncherSurfaceview.ratio, view_y-1f, view_z);
		// Every quad in this class gets this same pair of 90-degree rotations before drawing, so
		// all quads share one orientation.
		MatrixState.rotate(90f, 1, 0, 0);
		MatrixState.rotate(90f, 0, 1, 0);
		rectBg.drawSelf(bgAlpha*view_alpha,Constants.APP_CENTER_BG_TEX_ID);
		MatrixState.popMatrix();
		GLES20.glDisable(GLES20.GL_BLEND);  
	}

	/*更改应用视图的缩放大小**/
	public void scaleView(int viewScale) {
		// viewXDelta accumulates across calls, and viewYDelta is recomputed from it divided by
		// ratio and truncated. For example, a total of 40 with ratio 1.7778 gives viewYDelta 22.
		// The BACK handling in onKeyDown zeroes both.
		viewXDelta += viewScale;
		viewYDelta = (int) (viewXDelta/(LauncherSurfaceview.ratio));
	}
	
	/*平移应用视图**/
	public void transView(float x, float y, float z) {
		// Moves the whole app center: the static origin, every page and the tab bar shift by the
		// same amount, so their relative layout is kept. STOP_EVERY_PAGE_X is not touched here;
		// calcuDis and the reset recompute it from view_x.
		view_x += x;
		view_y += y;
		view_z += z;		
		
		for (int i = 0; i < Constants.APP_TYPE_NUM; i++) {
			if (i==0) {
				typedViews.get(i).viewX = typedViews.get(i).viewX+x;
				typedViews.get(i).viewY = typedViews.get(i).viewY+y;
				typedViews.get(i).viewZ = typedViews.get(i).viewZ+z;
			}else {
				typedViews.get(i).viewX = typedViews.get(i).viewX+x;
				typedViews.get(i).viewY = typedViews.get(i).viewY+y;
				typedViews.get(i).viewZ = typedViews.get(i).viewZ+z;
			}
		}
		titleView.transTitleView(x, y, z);
		setLongPressHintByParent();
	}
	
	public void setViewAlpha(float alpha) {
		view_alpha = alpha;
	}
	
	public void setCurViewFocus(int curFocus) {
		whichHasFocus = curFocus;
	}
	
	/*以下获取指定Type的应用视图或者正在选择的应用数据**/
	public TypedView getCurSelectTypedView() {
		// Returns null only when curType has no page. After initViews, every index from 0 to
		// APP_TYPE_NUM - 1 has one.
		return typedViews.containsKey(curType)?typedViews.get(curType):null;
	}
	
	public TypedView getSpecifiedTypedView(int typeThis) {
		return typedViews.containsKey(typeThis)?typedViews.get(typeThis):null;
	}
	
	public SoftBean getCurSelectSoft() {
		// Looks up the current page's SoftBean at curSelectItem. It returns null only when the
		// current type has no page.
		return typedViews.containsKey(curType)?typedViews.get(curType).typeSofts.get(typedViews.get(curType).curSelectItem):null;
	}
	
	/**回收指定的app的 图标和标题的纹理**/
	public void recycleSoftTex(String pckName){
		// Null names and names not in installedSoftsHash are ignored. Otherwise the app's icon and
		// label texture ids go to the surface view for deletion; the ids stored in the SoftBean
		// are left as they are.
		if (pckName!=null&&Constants.installedSoftsHash.containsKey(pckName)) {
			SoftBean soft = Constants.installedSoftsHash.get(pckName);
			int[] iconTex={soft.iconTexId};
			int[] textTex={soft.textTexId};
			mSurfaceView.deleteTextureId(iconTex, null, 0, 0, 0, null);
			mSurfaceView.deleteTextureId(textTex, null, 0, 0, 0, null);
		}
	}
	
	/**应用中心对应用进行的点击事件**/
	public void onClick() {
		// Only the app grid reacts to OK; on the tab bar it does nothing. A negative
		// curSelectItem, which removeOneSoftAfterSet leaves after a page's last app is removed, is
		// ignored.
		switch (whichHasFocus) {
		case FOCUS_TITLE:
			
			break;
		case FOCUS_APPS:
			if (typedViews.get(curType).curSelectItem<0) {
				break;
			}
			SoftBean seSoft = typedViews.get(curType).typeSofts.get(typedViews.get(curType).curSelectItem);
			// If the package has no launch intent, nothing is started or recorded. After a
			// successful start, the package is passed to appDao.descreteAppInsertOrUpdate.
			if (seSoft.getPackageName()!=null) {
				Log.e("", "getPackageName "+seSoft.getPackageName());
				Intent inre = MainActivity.packageManager.getLaunchIntentForPackage(seSoft.getPackageName());
				if (inre!=null) {
					mainActivity.startActivity(inre);
					mainActivity.overridePendingTransition(R.anim.scale_large_in, R.anim.trans_left_fade_out);
					appDao.descreteAppInsertOrUpdate(seSoft.getPackageName());
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Restores the constructor's layout: origin below the screen, page 0 at rest, other pages at
	 * the right edge, every selection at 0 and focus on the tabs. curYVirtualPosi goes back to
	 * 0.6828, which equals 1 * 0.4728 + APP_HEIGHT_HALF, the value TransToDestRowRunnable targets
	 * for row 1.
	 */
	public void setAppCenterViewToJyunBiState() {
		view_x = -LauncherSurfaceview.ratio;
		view_y = -5f;
		view_z = BG_Z;
		STOP_EVERY_PAGE_X = view_x+(2*LauncherSurfaceview.ratio-childViewWidth)/2f;
		STOP_EVERY_PAGE_Y = view_y+CHILD_PAGE_Y_OFFSET;
		
		curType = 0;
		curTypeBefore = 0;
		whichHasFocus = FOCUS_TITLE;
		for (int i = 0; i < Constants.APP_TYPE_NUM; i++) {
			if (i==0) {
				if (typedViews.containsKey(i)) {
					typedViews.get(i).curSelectItem = 0;
					typedViews.get(i).viewX = STOP_EVERY_PAGE_X;
					typedViews.get(i).viewY = STOP_EVERY_PAGE_Y;
					typedViews.get(i).viewZ = 	STOP_EVERY_PAGE_Z;
					typedViews.get(i).curYVirtualPosi = 0.6828f;
				}
			}else {
				if (typedViews.containsKey(i)) {
					typedViews.get(i).curSelectItem = 0;
					typedViews.get(i).viewX = LauncherSurfaceview.ratio;
					typedViews.get(i).viewY = STOP_EVERY_PAGE_Y;
					typedViews.get(i).viewZ = 	STOP_EVERY_PAGE_Z;
					typedViews.get(i).curYVirtualPosi = 0.6828f;
				}
			}
		}
		titleView.setViewPosiByParent();
		// view_alpha returns to 1 only after a 150 ms sleep on a new thread, so any alpha set
		// before this call stays in effect for that time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				view_alpha = 1f;
			}
		}).start();
	}
	
	/**
	 * Handles one remote key according to whichHasFocus, and requests a render at the end even for
	 * keys that change nothing.
	 */
	public void onKeyDown(int keyCode) {
		switch (whichHasFocus) {
		case FOCUS_TITLE:
			if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
				curTypeBefore = curType;
				// Left passes true and right passes false to getLoopOtherIndex, with step 1 over
				// APP_TYPE_NUM pages. Bumping curTitleKeyFlag before the switch starts makes any
				// still-running switch animation from an earlier key stop.
				curType = Launcher3188Invoke.getLoopOtherIndex(curType, 1, Constants.APP_TYPE_NUM, true);
				curTitleKeyFlag++;
				viewHorizonChanges2();
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
				curTypeBefore = curType;
				curType = Launcher3188Invoke.getLoopOtherIndex(curType, 1, Constants.APP_TYPE_NUM, false);
				curTitleKeyFlag++;
				viewHorizonChanges2();
			}else if (keyCode==KeyEvent.KEYCODE_BACK) {
				mSurfaceView.setMainJyunBiPosi();
				viewXDelta=0;
	  			viewYDelta=0;
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APP_CENTER_VIEW, 0.55f,1f, 0f, 0f, 300);
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
				// Focus enters the grid only when the current category has apps. The selected item
				// then spins once.
				if (!Constants.typedSofts.get(curType).isEmpty()) {
					setCurViewFocus(FOCUS_APPS);
					typedViews.get(curType).curSelectSoftCircle(curType, typedViews.get(curType).curSelectItem);
				}
			}
			break;
		case FOCUS_APPS:
			if (keyCode==KeyEvent.KEYCODE_DPAD_UP) {
				// Items 0 to 5 form the top row, so UP there hands focus to the tabs. Otherwise
				// the selection moves up one row (13 becomes 7, for example), the page scrolls if
				// needed and the new item spins.
				if (typedViews.get(curType).curSelectItem<=ONE_ROW_NUM-1) {
					setCurViewFocus(FOCUS_TITLE);
				}else if (typedViews.get(curType).curSelectItem>=ONE_ROW_NUM) {
					typedViews.get(curType).curSelectItem = typedViews.get(curType).curSelectItem-ONE_ROW_NUM;
					typedViews.get(curType).decideCurSelectNeedTrans();
					typedViews.get(curType).curSelectSoftCircle(curType, typedViews.get(curType).curSelectItem);
				}
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
				// LEFT and RIGHT walk the flat index. From column 0, LEFT goes to the last item of
				// the row above, and RIGHT stops at index size - 1.
				if (typedViews.get(curType).curSelectItem>0) {
					typedViews.get(curType).curSelectItem--;
					typedViews.get(curType).decideCurSelectNeedTrans();
					typedViews.get(curType).curSelectSoftCircle(curType, typedViews.get(curType).curSelectItem);
				}
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (typedViews.get(curType).curSelectItem<=(typedViews.get(curType).typeSofts.size()-1-1)) {
					typedViews.get(curType).curSelectItem++;
					typedViews.get(curType).decideCurSelectNeedTrans();
					typedViews.get(curType).curSelectSoftCircle(curType, typedViews.get(curType).curSelectItem);
				}
			}else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
				// DOWN works only above the last row, and the target is clamped to the last item.
				// With 14 apps (3 rows) and item 9 selected, 9 + 6 = 15 is clamped to 13.
				if (typedViews.get(curType).curSelectItem/ONE_ROW_NUM<(typedViews.get(curType).sumRowNum-1)) {
					typedViews.get(curType).curSelectItem = typedViews.get(curType).curSelectItem+ONE_ROW_NUM;
					if (typedViews.get(curType).curSelectItem>=typedViews.get(curType).typeSofts.size()) {
						typedViews.get(curType).curSelectItem = typedViews.get(curType).typeSofts.size()-1;
					}
					typedViews.get(curType).decideCurSelectNeedTrans();
					typedViews.get(curType).curSelectSoftCircle(curType, typedViews.get(curType).curSelectItem);
				}
			}else if (keyCode==KeyEvent.KEYCODE_BACK) {
				mSurfaceView.setMainJyunBiPosi();
				viewXDelta=0;
	  			viewYDelta=0;
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APP_CENTER_VIEW, 0.55f,1f, 0f, 0f, 300);
			}
			break;
		default:
			break;
		}
		mSurfaceView.toHaveRender();
	}

	/**
	 * Switches pages after a tab key. The old page is snapped to the center, and the new one to
	 * the off-screen side it will enter from: right when the index grew, left when it shrank. Both
	 * then animate through executeDeltaTransRunnable, the old page leaving toward the opposite
	 * side, and every other page is parked on the left.
	 */
	private void viewHorizonChanges2() {
		if (curType!=curTypeBefore) {
			setViewJyunBiPosi(curTypeBefore, 1);
			if (curType>curTypeBefore) {
				setViewJyunBiPosi(curType, 2);
			}else if (curType<curTypeBefore) {
				setViewJyunBiPosi(curType, 0);
			}
			
			// After the snaps above, both distances equal ratio + childViewWidth / 2, about 3.2046
			// with ratio 1.7778. When the index grew, the old page exits left (side 0); when it
			// shrank, it exits right (side 2).
			float disBefore = 0;
			int beforeSide = 0;
			if (curType>curTypeBefore) {
				beforeSide = 0;
				disBefore = calcuDis(beforeSide, curTypeBefore);
			}else if (curType<curTypeBefore){
				beforeSide = 2;
				disBefore = calcuDis(beforeSide, curTypeBefore);
			}
			
			float disCur = calcuDis(1, curType);
			
			ChildViewHoriOnChangeListener beforeOnChangeListener = new ChildViewHoriOnChangeListener(curTypeBefore);
			ChildViewHoriDecideStopListener beforeDecideStopListener = new ChildViewHoriDecideStopListener(curTypeBefore,curTitleKeyFlag);
			ChildViewHoriOnEndListener beforeOnEndListener = new ChildViewHoriOnEndListener(curTypeBefore,beforeSide,curTitleKeyFlag);
			float deltaBefore = 0f;
			if (beforeSide==0) {
				deltaBefore = DELTA_CHILD_HORIZON;
			}else if (beforeSide==2) {
				deltaBefore = -DELTA_CHILD_HORIZON;
			}
			// The delta is +30 when the old page exits left and -30 when it exits right. Both
			// results of calcuDurationAndVoByVt go straight to executeDeltaTransRunnable, with
			// listeners that move this page, decide when to stop and finally snap it.
			double[] beforeDAndV = Launcher3188Invoke.calcuDurationAndVoByVt(disBefore,deltaBefore , 0);
			mSurfaceView.executeDeltaTransRunnable(beforeOnChangeListener, beforeOnEndListener, beforeDecideStopListener,  (float)beforeDAndV[1], beforeDAndV[0], false,LauncherSurfaceview.deltaTransFlag,deltaBefore,0);
			
			ChildViewHoriOnChangeListener curOnChangeListener = new ChildViewHoriOnChangeListener(curType);
			ChildViewHoriDecideStopListener curDecideStopListener = new ChildViewHoriDecideStopListener(curType,curTitleKeyFlag);
			ChildViewHoriOnEndListener curOnEndListener = new ChildViewHoriOnEndListener(curType,1,curTitleKeyFlag);
			float deltaCue = 0f;
			if (beforeSide==0) {
				deltaCue = DELTA_CHILD_HORIZON;
			}else if (beforeSide==2) {
				deltaCue = -DELTA_CHILD_HORIZON;
			}
			double[] curDAndV = Launcher3188Invoke.calcuDurationAndVoByVt(disCur,deltaCue , 0);
			// The new page's distance equals the old page's, and deltaCue matches deltaBefore, so
			// both animations receive identical parameters.
			mSurfaceView.executeDeltaTransRunnable(curOnChangeListener, curOnEndListener, curDecideStopListener,  (float)curDAndV[1], curDAndV[0], false,LauncherSurfaceview.deltaTransFlag,deltaBefore,0);
			
			Iterator<TypedView> it = typedViews.values().iterator();
			while (it.hasNext()) {
				TypedView typedView = it.next();
				if (typedView.type!=curType&&typedView.type!=curTypeBefore) {
					setViewJyunBiPosi(typedView.type, 0);
				}
			}
		}
	}

	/**设置指定type的view到 side状态需要的位置的状态,0:屏外左侧;1:中间屏幕状态位置；2：屏外右侧**/
	private void setViewJyunBiPosi(int vType,int side) {
		// With view_x = -ratio, side 0 puts the page's right edge on the left screen edge, side 1
		// puts it at the centered rest position and side 2 puts its left edge at ratio. Any other
		// side value leaves viewX unchanged, and vType must already have a page.
		TypedView vv = typedViews.get(vType);
		if (side==0) {
			vv.viewX = view_x - childViewWidth;
		}else if (side==1) {
			vv.viewX = view_x+(2*LauncherSurfaceview.ratio-childViewWidth)/2f;
		}else if (side==2) {
			vv.viewX = view_x + 2*LauncherSurfaceview.ratio;
		}
	}

	/**
	 * Fetches the app's icon through the package manager, casts it to BitmapDrawable and uploads
	 * its bitmap into soft.iconTexId. If the package is not found, the stack trace is printed and
	 * the id keeps its old value.
	 */
	private void loadIconTexture(SoftBean soft) {
		try {
			ApplicationInfo appInfo = MainActivity.packageManager.getApplicationInfo(soft.getPackageName(), 0);
			BitmapDrawable iconDraw =  (BitmapDrawable) appInfo.loadIcon(MainActivity.packageManager);
			soft.iconTexId = InitTextureUtil.initTexture(iconDraw.getBitmap(),false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the absolute horizontal distance from a page to the given side position, refreshing
	 * STOP_EVERY_PAGE_X from view_x first. An unknown side returns 0.
	 */
	private float calcuDis(int side,int transVType) {
		STOP_EVERY_PAGE_X = view_x+(2*LauncherSurfaceview.ratio-childViewWidth)/2f;
		float dis = 0f;
		if (side==1) {
			dis = Math.abs(STOP_EVERY_PAGE_X-typedViews.get(transVType).viewX);
		}else if (side==0) {
			dis = Math.abs(view_x-childViewWidth-typedViews.get(transVType).viewX);
		}else if (side==2) {
			dis = Math.abs(view_x + 2*LauncherSurfaceview.ratio-typedViews.get(transVType).viewX);
		}
		return dis;
	}
	
	
	
	/**
	 * Adds each step value reported by the surface view's delta animation to this page's viewX.
	 * The other callback arguments are not used.
	 */
	private class ChildViewHoriOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
		private TypedView thisTTView;

		public ChildViewHoriOnChangeListener(int transType) {
			this.thisTTView = typedViews.get(transType);
		}

		@Override
		public void onChange(float curVo,int which, int destSide, int curInx) {
			thisTTView.viewX += curVo;
		}
		
	}
	/**
	 * Moves a page to a side position with constant deceleration: the speed starts at 0.31 and
	 * drops by delta every 20 ms until it is no longer above 0.15, then the page is snapped to the
	 * exact target. delta follows v1² = v0² + 2·a·d; for dis = 3.2, delta = |0.0225 - 0.0961| /
	 * 6.4 ≈ 0.0115, about 14 steps.
	 */
	private class ChildViewHoriTransToStopXRunnable implements Runnable{
		private float initSpeed =0.31f;
		private float endSpeed = 0.15f;
		private float dis;
		private long afterDeltaTime = 220;
		private float destX;
		private int transVType;
		private float delta;
		private TypedView thisTTView;
		private int side;
		private long titleKeyFlag;

		public ChildViewHoriTransToStopXRunnable(int transType,int side,long titleKeyFlag) {
			this.transVType = transType;
			this.side = side;
			this.titleKeyFlag = titleKeyFlag;
			STOP_EVERY_PAGE_X = view_x+(2*LauncherSurfaceview.ratio-childViewWidth)/2f;
			if (side==1) {
				destX = STOP_EVERY_PAGE_X;
				dis = STOP_EVERY_PAGE_X-typedViews.get(transType).viewX;
			}else if (side==0) {
				destX = view_x-childViewWidth;
				dis = view_x-childViewWidth-typedViews.get(transType).viewX;
			}else if (side==2) {
				destX = view_x+2*LauncherSurfaceview.ratio;
				dis = view_x + 2*LauncherSurfaceview.ratio-typedViews.get(transType).viewX;
			}
			thisTTView = typedViews.get(transType);
			delta = (endSpeed*endSpeed-initSpeed*initSpeed)/2/dis;
			delta = Math.abs(delta);
		}

		@Override
		public void run() {
			// The loop ends early when its page is neither the current nor the previous type, or
			// when another tab key has changed curTitleKeyFlag. In both cases the final snap is
			// skipped as well.
			while(transVType==curType||transVType==curTypeBefore) {
				if (initSpeed>endSpeed&&titleKeyFlag==curTitleKeyFlag) {
					initSpeed = initSpeed-delta;
					// The sign of dis, not the speed, picks the direction, because the speed
					// itself stays positive.
					if (dis>0) {
						thisTTView.viewX = thisTTView.viewX+initSpeed;
					}else if (dis<0) {
						thisTTView.viewX = thisTTView.viewX-initSpeed;
					}
					mSurfaceView.toHaveRender();
					if (initSpeed>0) {
						float curSpeed = initSpeed;
					}
				}else {
					break;
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if ((transVType==curType||transVType==curTypeBefore)&&titleKeyFlag==curTitleKeyFlag) {
				setViewJyunBiPosi(transVType, side);
			}
			mSurfaceView.toHaveRender();
		}
	}
	/**
	 * When the delta animation finishes, the page is snapped to its exact side position, but only
	 * if it still belongs to the latest switch. A superseded animation leaves the page where the
	 * newer switch placed it.
	 */
	private class ChildViewHoriOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{

		private int transVType;
		private int side;
		private long titleKeyFlag;

		public ChildViewHoriOnEndListener(int transVType, int side,long titleKeyFlag) {
			this.transVType = transVType;
			this.side = side;
			this.titleKeyFlag = titleKeyFlag;
		}

		@Override
		public void onEnd() {
			if ((transVType==curType||transVType==curTypeBefore)&&titleKeyFlag==curTitleKeyFlag) {
				setViewJyunBiPosi(transVType, side);
			}
			mSurfaceView.toHaveRender();
		}
		
	}
	/**
	 * Returns true, meaning stop, once the page is neither the current nor the previous type, or
	 * once a newer tab key has changed curTitleKeyFlag.
	 */
	private class ChildViewHoriDecideStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{
		private int transVType;
		private long titleKeyFlag;

		public ChildViewHoriDecideStopListener(int transVType,long titleKeyFlag) {
			this.transVType = transVType;
			this.titleKeyFlag = titleKeyFlag;
		}
		@Override
		public boolean decideStop() {
			if (transVType==curType||transVType==curTypeBefore) {
				if (titleKeyFlag==curTitleKeyFlag) {
					return false;
				}else {
					return true;
				}
			}else {
				return true;
			}
		}

	}
	
	/**
	 * One category page: a grid of the apps in typeSofts, scrolled vertically by curYVirtualPosi.
	 * It also holds the selection, the spin, scroll and removal animations, and showInx, the
	 * indexes whose positions are currently computed for drawing.
	 */
	public class TypedView{
		
		int type;
		private int showLastAfter=-1;
		/**
		 * This is the list stored in Constants.typedSofts for this type, so changes made elsewhere
		 * to that list show up here. removeOneSoftAfterSet reads it again after a removal.
		 */
		public ArrayList<SoftBean> typeSofts;
		public int sumRowNum;
		public int curRow;
		public int curSelectItem;
		private TextureRectAlpha rectAlphaItemBg;
		private TextureRectAlpha rectAlphaText;
		/**
		 * viewX, viewY and viewZ are the page's top-left corner. Item positions are recomputed
		 * from them every frame by calculVerticalTransItemsPosi.
		 */
		float viewX,viewY,viewZ;
		float viewAngle;
		private float selectAppScale=1f;
		private int destRow;
		/**
		 * virtualTranLength is rows * 0.4728. curYVirtualPosi uses the same units: a value of r *
		 * 0.4728 + APP_HEIGHT_HALF places row r at the page's vertical middle.
		 */
		float virtualTranLength = 0f;
		float curYVirtualPosi = 0f;
		private boolean removeSoftAnim;
		/**
		 * The GL thread and animation threads both use showInx. calculVerticalTransItemsPosi,
		 * decideCurSelectNeedTrans and the removal runnable lock on it while rebuilding or
		 * scanning it.
		 */
		ArrayList<Integer> showInx = new ArrayList<Integer>();
		public float typedViewAlpha=1f;
		/**
		 * Holds the indexes that slide one slot back during a removal animation.
		 */
		private ArrayList<Integer> transAnimInx = new ArrayList<Integer>();
		
		/**
		 * The row count is rounded up: 13 apps give 3 rows and a virtualTranLength of 1.4184. Page
		 * 0 counts Constants.installedSofts, while other pages count their own typed list.
		 */
		public TypedView(int type) {
			this.type = type;
			typeSofts = Constants.typedSofts.get(type);
			if (type==0) {
				int rows = Constants.installedSofts.size()/ONE_ROW_NUM;
				int redu = Constants.installedSofts.size()%ONE_ROW_NUM;
				if (redu>0) {
					rows++;
				}
				virtualTranLength = rows*0.4728f;
			}else {
				int rows = Constants.typedSofts.get(type).size()/ONE_ROW_NUM;
				int redu = Constants.typedSofts.get(type).size()%ONE_ROW_NUM;
				if (redu>0) {
					rows++;
				}
				virtualTranLength = rows*0.4728f;
			}
			curYVirtualPosi = 0.6828f;
			calcuSumRowNum();
		}

		//计算软件个数、总行数等等
		private void calcuSumRowNum() {
			int num1 = typeSofts.size()/ONE_ROW_NUM;
			int num2 = typeSofts.size()%ONE_ROW_NUM;
			if (num2>0) {
				num1++;
			}
			sumRowNum = num1;
		}
		
		public ArrayList<Integer> calculVerticalTransItemsPosi() {
			synchronized (showInx) {
			// The anchor row, floor(curYVirtualPosi / 0.4728), gets the page's middle y. Layout
			// starts at that row's first item, walks up, then walks down, until items fall outside
			// the page.
			curRow = (int) (curYVirtualPosi/0.4728f);
			int loopFirstInx = curRow*ONE_ROW_NUM;
			ArrayList<SoftBean> softs = Constants.typedSofts.get(type);
			showInx.clear();
			showInx.add(loopFirstInx);
			float loopFirstY = 0;
			float firstDisTop = 0;
			int redudu = 0;
			// Example: curYVirtualPosi 0.6828 gives curRow 1, loopFirstInx 6 and loopFirstY =
			// 0.6828 - 0.4728 - 0.21 + viewY - 0.6828 = viewY - 0.6828, the page's vertical
			// middle. Row 0 then sits 0.4728 higher and row 2 sits 0.4728 lower.
			loopFirstY = curYVirtualPosi-curRow*0.4728f-APP_HEIGHT_HALF;
			loopFirstY += viewY-childViewHeight/2;
			// With more than six apps, items are laid out outward from the anchor item. With six
			// or fewer there is one row, and it is placed directly below the top edge.
			if (softs.size()>ONE_ROW_NUM) {
				// The upward walk stops at the first item whose center lies above viewY +
				// APP_HEIGHT_HALF, meaning the item is entirely above the page top. Partly visible
				// rows are kept, and the scissor clips them.
				for (int i = loopFirstInx; i >= 0; i--) {
					SoftBean aSoft = softs.get(i);
					if (i == loopFirstInx) {
						if (type==0) {
							aSoft.allY = loopFirstY;
							// firstTemp is the grid's side margin: (2.8525 - (6 * 0.42 + 5 *
							// 0.0665)) / 2 = 0. Column c is therefore centered at viewX + c *
							// 0.4865 + 0.21, so column 2 sits at viewX + 1.183.
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.allX = viewX+firstTemp+APP_WIDTH_HALF;
							aSoft.allZ = STOP_EVERY_PAGE_Z;
						}else {
							aSoft.typedY = loopFirstY;
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.typedX = viewX+firstTemp+APP_WIDTH_HALF;
							aSoft.typedZ = STOP_EVERY_PAGE_Z;
						}
					}else {
						int thisRow = i/ONE_ROW_NUM;
						redudu = i%ONE_ROW_NUM;
						float appY = (loopFirstY+(curRow - thisRow)*0.4728f);
						if (appY<=viewY+APP_HEIGHT_HALF) {
							showInx.add(i);
						} else {
							break;
						}
						if (type==0) {
							aSoft.allY = appY;
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.allX = viewX+firstTemp + APP_LAND_INTER * redudu + APP_WIDTH_HALF * 2 * redudu+APP_WIDTH_HALF;
							aSoft.allZ = STOP_EVERY_PAGE_Z;
						}else {
							aSoft.typedY = appY;
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.typedX = viewX+firstTemp + APP_LAND_INTER * redudu + APP_WIDTH_HALF * 2 * redudu+APP_WIDTH_HALF;
							aSoft.typedZ = STOP_EVERY_PAGE_Z;
						}
					}
				}
				for (int i = loopFirstInx; i < softs.size(); i++) {
					SoftBean aSoft = softs.get(i);
					if (i != loopFirstInx) {
						int thisRow = i/ONE_ROW_NUM;
						redudu = i%ONE_ROW_NUM;
						float appY = loopFirstY+(curRow - thisRow)*0.4728f;
						// The downward walk stops at the first item whose center lies more than
						// APP_HEIGHT_HALF below the page's bottom edge, viewY - childViewHeight,
						// meaning the item is entirely below it.
						if (appY>=(viewY-childViewHeight-APP_HEIGHT_HALF)) {
							showInx.add(i);
						} else {
							break;
						}
						if (type == 0) {
							aSoft.allY = appY;
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.allX = viewX + firstTemp + APP_LAND_INTER * redudu + APP_WIDTH_HALF * 2 * redudu + APP_WIDTH_HALF;
							aSoft.allZ = STOP_EVERY_PAGE_Z;
						} else {
							aSoft.typedY = appY;
							float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
							aSoft.typedX = viewX + firstTemp + APP_LAND_INTER * redudu + APP_WIDTH_HALF * 2 * redudu + APP_WIDTH_HALF;
							aSoft.typedZ = STOP_EVERY_PAGE_Z;
						}
					}
				}
			}else {
				// Single-row case. showInx is cleared again because the anchor index was already
				// added, so an empty list yields an empty showInx. firstDisTop is 0 with
				// childViewHeight 1.3656, which puts the row centers APP_HEIGHT_HALF below viewY.
				loopFirstInx = 0;
				curRow=0;
				showInx.clear();
				for (int i = loopFirstInx; i <softs.size(); i++) {
					SoftBean aSoft = softs.get(i);
					redudu = i%ONE_ROW_NUM;
					firstDisTop = (childViewHeight - 1.3656f) / 2;
					float appY = (viewY-firstDisTop-APP_HEIGHT_HALF);
					showInx.add(i);
					if (type==0) {
						aSoft.allY = appY;
						float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
						aSoft.allX = viewX+firstTemp+APP_LAND_INTER*redudu + APP_WIDTH_HALF * 2 *redudu + APP_WIDTH_HALF;
						aSoft.allZ = STOP_EVERY_PAGE_Z;
					}
					else {
						aSoft.typedY = appY;
						float firstTemp = (childViewWidth - (APP_WIDTH_HALF * 2 * ONE_ROW_NUM + (ONE_ROW_NUM - 1) * APP_LAND_INTER)) / 2;
						aSoft.typedX = viewX+firstTemp+APP_LAND_INTER*redudu + APP_WIDTH_HALF * 2 *redudu + APP_WIDTH_HALF;
						aSoft.typedZ = STOP_EVERY_PAGE_Z;
					}
				}
			}
			}
			// Returns the shared showInx list itself, which callers then iterate.
			return showInx;
		}
		/**
		 * Draws one item frame at any position, tilted by angle about x. The icon and label
		 * offsets follow the tilt through calcuXYByParentCenterXYAndAngle. The icon and label
		 * always come from the item at curSelectItem, whatever position is passed.
		 */
		public void drawOneItemForManager(float x,float y,float outZ,float itemZ,float angle,float alpha,boolean hasFocus){
			MatrixState.pushMatrix();
			MatrixState.translate(x, y, outZ);
			MatrixState.rotate(angle, 1, 0, 0);
			MatrixState.rotate(90f, 1, 0, 0);
			MatrixState.rotate(90f, 0, 1, 0);
			if (hasFocus) {
				rectAppOut.drawSelf(alpha, app_out_select_tex_id);
			}else {
				rectAppOut.drawSelf(alpha, app_out_normal_tex_id);
			}
			MatrixState.popMatrix();
			
			MatrixState.pushMatrix();
			MatrixState.translate(x, Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(y, ICON_Y_OFFSET, angle), itemZ);
			MatrixState.rotate(angle, 1, 0, 0);
			MatrixState.rotate(90f, 1, 0, 0);
			MatrixState.rotate(90f, 0, 1, 0);
			rectAlphaIcon.drawSelf(alpha,typeSofts.get(curSelectItem).iconTexId);
			MatrixState.popMatrix();
			
			MatrixState.pushMatrix();
			MatrixState.translate(x, Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(y, TXT_Y_OFFSET, angle), itemZ);
			MatrixState.rotate(angle, 1, 0, 0);
			MatrixState.rotate(90f, 1, 0, 0);
			MatrixState.rotate(90f, 0, 1, 0);
			rectAppTxt.drawSelf(alpha, typeSofts.get(curSelectItem).textTexId);
			MatrixState.popMatrix();
		}
		/**
		 * While a removal runs, the animation thread sets item positions, so drawAnimItems draws
		 * the existing showInx without recomputing layout. Otherwise drawItems recomputes
		 * positions every frame.
		 */
		public void drawItemsMain(){
			if (removeSoftAnim) {
				drawAnimItems();
			}else {
				drawItems();
			}
		}
		
		private void drawAnimItems(){
			if(MainActivity.cur_view==MainActivity.ALL_VIEWS.APP_CENTER_VIEW){
				// The scissor converts the page box to pixels: a GL height of 2 spans viewHeight,
				// so childViewHeight becomes viewHeight / 2 * 1.3656 (about 491 px at 720). The
				// bottom edge viewY - childViewHeight maps to (y + 1) * viewHeight / 2 from the
				// bottom. Clipping applies only in the plain app center state.
				int intChildHeight = (int) (LauncherSurfaceview.viewHeight / 2f * childViewHeight);
				int scissor2 = (int) ((typedViews.get(curType).viewY - childViewHeight + 1) * (LauncherSurfaceview.viewHeight / 2f));
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(0, scissor2, LauncherSurfaceview.viewWidth, intChildHeight);
			}
			
			GLES20.glEnable(GLES20.GL_BLEND);  
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        
			for (int i = 0; i < showInx.size(); i++) {
				float alpha = 1f;
				if (type==0) {
					// showInx can hold indexes past the end of typeSofts once the list shrinks
					// during the animation, so every lookup here checks the size first.
					if (typeSofts.size()>showInx.get(i)) {
						alpha = typeSofts.get(showInx.get(i)).allAlpha*typedViewAlpha*view_alpha;
					}
				} else {
					if (typeSofts.size()>showInx.get(i)) {
						alpha = typeSofts.get(showInx.get(i)).typedAlpha*typedViewAlpha*view_alpha;
					}
				}
				MatrixState.pushMatrix();
				if (type==0) {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).allX, typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+OUT_Z_OFFSET);
					}
				}else {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+OUT_Z_OFFSET);
					}
				}
				
				// While the grid has focus, all three quads of the selected item are scaled by
				// selectAppScale, which the removal runnable shrinks toward toScale.
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					MatrixState.scale(selectAppScale, selectAppScale, 1.0f);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					rectAppOut.drawSelf(alpha, app_out_select_tex_id);
				}else {
					rectAppOut.drawSelf(alpha, app_out_normal_tex_id);
				}
				MatrixState.popMatrix();
				
				MatrixState.pushMatrix();
				if (type==0) {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).allX, ICON_Y_OFFSET+typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+ICON_Z_OFFSET);
					}
				} else {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, ICON_Y_OFFSET+typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+ICON_Z_OFFSET);
					}
				}
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					MatrixState.scale(selectAppScale, selectAppScale, 1.0f);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (typeSofts.size()>showInx.get(i)) {
					// An id of -6 is not drawn as a texture. For a label, -6 instead triggers a
					// one-time upload from the bitmap in mSurfaceView.bmpTxtSofts, and that bitmap
					// is then recycled. If the bitmap is missing or already recycled, the label is
					// skipped this frame.
					if (typeSofts.get(showInx.get(i)).iconTexId!=-6) {
						rectAlphaIcon.drawSelf(alpha,typeSofts.get(showInx.get(i)).iconTexId);
					}
				}
				MatrixState.popMatrix();

				MatrixState.pushMatrix();
				if (type==0) {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).allX, TXT_Y_OFFSET+typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+ICON_Z_OFFSET);
					}
				} else {
					if (typeSofts.size()>showInx.get(i)) {
						MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, TXT_Y_OFFSET+typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+ICON_Z_OFFSET);
					}
				}
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					MatrixState.scale(selectAppScale, selectAppScale, 1.0f);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (typeSofts.size()>showInx.get(i)) {
					if (typeSofts.get(showInx.get(i)).textTexId!=-6) {
						rectAppTxt.drawSelf(alpha, typeSofts.get(showInx.get(i)).textTexId);
					}else {
						if (mSurfaceView.bmpTxtSofts.containsKey(typeSofts.get(showInx.get(i)).getPackageName())&&!mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()).isRecycled()) {
							typeSofts.get(showInx.get(i)).textTexId = InitTextureUtil.initTexture(mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()),false);
							rectAppTxt.drawSelf(alpha, typeSofts.get(showInx.get(i)).textTexId);
							mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()).recycle();
						}
					}
				}
				MatrixState.popMatrix();
			}
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		}
		
		private void drawItems(){
			// Positions are rebuilt first, so every frame reflects the current scroll and page
			// position.
			ArrayList<Integer> showInx = calculVerticalTransItemsPosi();
			if(MainActivity.cur_view==MainActivity.ALL_VIEWS.APP_CENTER_VIEW){
				int intChildHeight = (int) (LauncherSurfaceview.viewHeight / 2f * childViewHeight);
				int scissor2 = (int) ((typedViews.get(curType).viewY - childViewHeight + 1) * (LauncherSurfaceview.viewHeight / 2f));
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(0, scissor2, LauncherSurfaceview.viewWidth, intChildHeight);
			}
			
			GLES20.glEnable(GLES20.GL_BLEND);  
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	        
			for (int i = 0; i < showInx.size(); i++) {
				float alpha = 1f;
				if (type==0) {
					alpha = typeSofts.get(showInx.get(i)).allAlpha*typedViewAlpha*view_alpha;
				} else {
					alpha = typeSofts.get(showInx.get(i)).typedAlpha*typedViewAlpha*view_alpha;
				}
				MatrixState.pushMatrix();
				if (type==0) {
					MatrixState.translate(typeSofts.get(showInx.get(i)).allX, typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+OUT_Z_OFFSET);
				}else {
					MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+OUT_Z_OFFSET);
				}
				
				// Here only the frame quad of the selected item is scaled; icon and label keep
				// full size. Each quad also rotates about x by allAngle on page 0 or typedAngle on
				// other pages, which CurSelectedSoftCircleRunnable advances during a spin.
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					MatrixState.scale(selectAppScale, selectAppScale, 1.0f);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (type==0) {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).allAngle, 1, 0, 0);
				}else {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).typedAngle, 1, 0, 0);
				}
				if (curSelectItem==showInx.get(i)&&whichHasFocus==FOCUS_APPS) {
					rectAppOut.drawSelf(alpha, app_out_select_tex_id);
				}else {
					rectAppOut.drawSelf(alpha, app_out_normal_tex_id);
				}
				MatrixState.popMatrix();
				
				MatrixState.pushMatrix();
				if (type==0) {
					MatrixState.translate(typeSofts.get(showInx.get(i)).allX, ICON_Y_OFFSET+typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+ICON_Z_OFFSET);
				} else {
					MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, ICON_Y_OFFSET+typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+ICON_Z_OFFSET);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (type==0) {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).allAngle, 1, 0, 0);
				}else {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).typedAngle, 1, 0, 0);
				}
				if (typeSofts.get(showInx.get(i)).iconTexId!=-6) {
					// An icon id of 0 means the icon is not loaded yet; it is loaded on first draw
					// through InitTextureUtil.loadIconTexture.
					if (typeSofts.get(showInx.get(i)).iconTexId==0) {
						InitTextureUtil.loadIconTexture(typeSofts.get(showInx.get(i)), res);
					}
					rectAlphaIcon.drawSelf(alpha,typeSofts.get(showInx.get(i)).iconTexId);
				}
				MatrixState.popMatrix();

				MatrixState.pushMatrix();
				if (type==0) {
					MatrixState.translate(typeSofts.get(showInx.get(i)).allX, TXT_Y_OFFSET+typeSofts.get(showInx.get(i)).allY, typeSofts.get(showInx.get(i)).allZ+ICON_Z_OFFSET);
				} else {
					MatrixState.translate(typeSofts.get(showInx.get(i)).typedX, TXT_Y_OFFSET+typeSofts.get(showInx.get(i)).typedY, typeSofts.get(showInx.get(i)).typedZ+ICON_Z_OFFSET);
				}
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				if (type==0) {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).allAngle, 1, 0, 0);
				}else {
					MatrixState.rotate(typeSofts.get(showInx.get(i)).typedAngle, 1, 0, 0);
				}
				if (typeSofts.get(showInx.get(i)).textTexId!=-6) {
					rectAppTxt.drawSelf(alpha, typeSofts.get(showInx.get(i)).textTexId);
				}else {
					if (mSurfaceView.bmpTxtSofts.containsKey(typeSofts.get(showInx.get(i)).getPackageName())&&!mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()).isRecycled()) {
						typeSofts.get(showInx.get(i)).textTexId = InitTextureUtil.initTexture(mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()),false);
						rectAppTxt.drawSelf(alpha, typeSofts.get(showInx.get(i)).textTexId);
						mSurfaceView.bmpTxtSofts.get(typeSofts.get(showInx.get(i)).getPackageName()).recycle();
					}
				}
				MatrixState.popMatrix();
			}
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		}

		/**
		 * 
		 * @param scaleTime 一个选中的应用图标的缩放到指定的大小需要的时间
		 * @param transTime 移动需要的时间
		 * @param toScale 应用图标缩放到的比例
		 */
		public void removeOneSoftAnim(final long scaleTime,final long transTime,final float toScale,final boolean isUninstall,final String removePckName,final int toType){
			// The work runs on the shared pool, so the caller returns at once. isUninstall decides
			// at the end whether the app is uninstalled or moved to toType.
			exec.execute(new RemoveOneSoftAnimRunnable(scaleTime, transTime, toScale, isUninstall, removePckName,toType));
		}
		private class RemoveOneSoftAnimRunnable implements Runnable{

			private long scaleTime;
			private long transTime;
			private float toScale;
			private boolean isUninstall;
			private String removePckName;
			private int toType;

			public RemoveOneSoftAnimRunnable(long scaleTime,long transTime,float toScale,boolean isUninstall,String removePckName,int toType) {
				this.scaleTime = scaleTime;
				this.transTime = transTime;
				this.toScale = toScale;
				this.isUninstall = isUninstall;
				this.removePckName = removePckName;
				this.toType = toType;
			}
			@Override
			public void run() {
				// removeSoftAnim switches drawing to drawAnimItems for the whole run, so positions
				// set here are not overwritten by layout. Page 0 animates only on uninstall; other
				// pages animate for both uninstall and move. The removed item is pushed back one
				// unit in z.
				removeSoftAnim = true;
				if (type==0&&isUninstall) {
					SoftBean bean = typeSofts.get(curSelectItem);
					bean.allZ -= 1;
					synchronized (showInx) {
					transAnimInx.clear();
					showLastAfter = -1;
					// Every visible item after the selected one slides one slot back. Each index
					// in transAnimInx is therefore greater than curSelectItem, and index - 1 below
					// is never negative.
					for (int i = 0; i < showInx.size(); i++) {
						if (showInx.get(i)>curSelectItem) {
							// When at least 18 items (three rows) are visible, the item after the
							// last visible one is added as well. It starts one unit right of its
							// predecessor so it slides in. At the end of the list showLastAfter
							// falls back to -1 and nothing is added.
							if (showInx.get(i)>showLastAfter&&showInx.size()>=ONE_ROW_NUM*3) {//如果显示个数大于3排才会有最后一个
								showLastAfter = showInx.get(i);
							}
							transAnimInx.add(showInx.get(i));
						}
					}
					if (showLastAfter!=-1) {
						if (showLastAfter+1<typeSofts.size()) {
							showLastAfter++;
						}else {
							showLastAfter = -1;
						}
					}
					if (showLastAfter!=-1) {
						typeSofts.get(showLastAfter).allX = typeSofts.get(showLastAfter-1).allX+1;
						typeSofts.get(showLastAfter).allY = typeSofts.get(showLastAfter-1).allY;
						typeSofts.get(showLastAfter).allZ = typeSofts.get(showLastAfter-1).allZ;
						transAnimInx.add(showLastAfter);
						showInx.add(showLastAfter);
					}
					}
					
					// Shrinks the selected item in scaleTime / 20 steps, 20 ms apart. For example,
					// scaleTime 300 and toScale 0.2 give 15 steps of about 0.0533, after which the
					// scale is set exactly to toScale.
					int scaleTimes = (int) (scaleTime/20);
					float perScale = (1 - toScale)/scaleTimes;
					int flag=0;
					selectAppScale = 1f;
					while (flag<scaleTimes) {
						flag++;
						selectAppScale=selectAppScale-perScale;
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mSurfaceView.toHaveRender();
					}
					selectAppScale = toScale;
					// transAnimInx is reordered by ArithmeticUtil.sortPlusArraylist before each
					// item's start and target positions are read.
					int[] tempInxArr = new int[transAnimInx.size()];
					for (int i = 0; i < transAnimInx.size(); i++) {
						tempInxArr[i] = transAnimInx.get(i);
					}
					if (!transAnimInx.isEmpty()) {
						ArithmeticUtil.sortPlusArraylist(tempInxArr, transAnimInx, 4);
					}
					
					// Each item moves toward its predecessor's position in transTime / 20 equal
					// steps, using predecessor positions captured before any move. An item in
					// column 0 moving to column 5 of the row above has disX = 5 * 0.4865 = 2.4325
					// and disY = 0.4728, so 200 ms gives 10 steps of 0.24325 and 0.04728.
					int tranTimes = (int)(transTime/20);
					ArrayList<Float> xPertrans = new ArrayList<Float>();
					ArrayList<Float> yPertrans = new ArrayList<Float>();
					ArrayList<Float> xPosiOrigi = new ArrayList<Float>();
					ArrayList<Float> yPosiOrigi = new ArrayList<Float>();
					for (int i = 0; i < transAnimInx.size(); i++) {
						xPosiOrigi.add(typeSofts.get(transAnimInx.get(i)-1).allX);
						yPosiOrigi.add(typeSofts.get(transAnimInx.get(i)-1).allY);
						float disX = typeSofts.get(transAnimInx.get(i)-1).allX-typeSofts.get(transAnimInx.get(i)).allX;
						float disY = typeSofts.get(transAnimInx.get(i)-1).allY-typeSofts.get(transAnimInx.get(i)).allY;
						float perX = disX/tranTimes;
						float perY = disY/tranTimes;
						xPertrans.add(perX);
						yPertrans.add(perY);
					}
					flag=0;
					while (flag<tranTimes) {
						flag++;
						for (int i = 0; i < transAnimInx.size(); i++) {
							typeSofts.get(transAnimInx.get(i)).allX= typeSofts.get(transAnimInx.get(i)).allX+xPertrans.get(i);
							typeSofts.get(transAnimInx.get(i)).allY= typeSofts.get(transAnimInx.get(i)).allY+yPertrans.get(i);
						}
						mSurfaceView.toHaveRender();
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the steps, each item takes its predecessor's captured position
					// exactly, which removes float drift from the steps.
					for (int i = 0; i < transAnimInx.size(); i++) {
						typeSofts.get(transAnimInx.get(i)).allX = xPosiOrigi.get(i);
						typeSofts.get(transAnimInx.get(i)).allY = yPosiOrigi.get(i);
					}
					mSurfaceView.toHaveRender();
				}else if (type!=0) {
					// Pages other than 0 run the same scale and slide sequence on typedX, typedY
					// and typedZ.
					SoftBean bean = typeSofts.get(curSelectItem);
					bean.typedZ -= 1;
					synchronized (showInx) {
					transAnimInx.clear();
					showLastAfter = -1;
					for (int i = 0; i < showInx.size(); i++) {
						if (showInx.get(i)>curSelectItem) {
							if (showInx.get(i)>showLastAfter&&showInx.size()>=ONE_ROW_NUM*3) {//如果显示个数大于3排才会有最后一个
								showLastAfter = showInx.get(i);
							}
							transAnimInx.add(showInx.get(i));
						}
					}
					if (showLastAfter!=-1) {
						if (showLastAfter+1<typeSofts.size()) {
							showLastAfter++;
						}else {
							showLastAfter = -1;
						}
					}
					if (showLastAfter!=-1) {
						typeSofts.get(showLastAfter).typedX = typeSofts.get(showLastAfter-1).typedX+1;
						typeSofts.get(showLastAfter).typedY = typeSofts.get(showLastAfter-1).typedY;
						typeSofts.get(showLastAfter).typedZ = typeSofts.get(showLastAfter-1).typedZ;
						transAnimInx.add(showLastAfter);
						showInx.add(showLastAfter);
					}
					}
					
					int scaleTimes = (int) (scaleTime/20);
					float perScale = (1 - toScale)/scaleTimes;
					int flag=0;
					selectAppScale = 1f;
					while (flag<scaleTimes) {
						flag++;
						selectAppScale=selectAppScale-perScale;
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mSurfaceView.toHaveRender();
					}
					selectAppScale = toScale;
					int[] tempInxArr = new int[transAnimInx.size()];
					for (int i = 0; i < transAnimInx.size(); i++) {
						tempInxArr[i] = transAnimInx.get(i);
					}
					if (!transAnimInx.isEmpty()) {
						ArithmeticUtil.sortPlusArraylist(tempInxArr, transAnimInx, 4);
					}
					
					
					int tranTimes = (int)(transTime/20);
					ArrayList<Float> xPertrans = new ArrayList<Float>();
					ArrayList<Float> yPertrans = new ArrayList<Float>();
					ArrayList<Float> xPosiOrigi = new ArrayList<Float>();
					ArrayList<Float> yPosiOrigi = new ArrayList<Float>();
					for (int i = 0; i < transAnimInx.size(); i++) {
						xPosiOrigi.add(typeSofts.get(transAnimInx.get(i)-1).typedX);
						yPosiOrigi.add(typeSofts.get(transAnimInx.get(i)-1).typedY);
						float disX = typeSofts.get(transAnimInx.get(i)-1).typedX-typeSofts.get(transAnimInx.get(i)).typedX;
						float disY = typeSofts.get(transAnimInx.get(i)-1).typedY-typeSofts.get(transAnimInx.get(i)).typedY;
						float perX = disX/tranTimes;
						float perY = disY/tranTimes;
						xPertrans.add(perX);
						yPertrans.add(perY);
					}
					flag=0;
					while (flag<tranTimes) {
						flag++;
						for (int i = 0; i < transAnimInx.size(); i++) {
							typeSofts.get(transAnimInx.get(i)).typedX= typeSofts.get(transAnimInx.get(i)).typedX+xPertrans.get(i);
							typeSofts.get(transAnimInx.get(i)).typedY= typeSofts.get(transAnimInx.get(i)).typedY+yPertrans.get(i);
						}
						mSurfaceView.toHaveRender();
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					for (int i = 0; i < transAnimInx.size(); i++) {
						typeSofts.get(transAnimInx.get(i)).typedX = xPosiOrigi.get(i);
						typeSofts.get(transAnimInx.get(i)).typedY = yPosiOrigi.get(i);
					}
					mSurfaceView.toHaveRender();
				}
				// showInx.remove(i) takes an int, so it removes by position, not by value. On
				// uninstall, the app's textures are freed before mainActivity uninstalls it;
				// otherwise mainActivity moves the app to toType.
				if (isUninstall) {
					for (int i = 0; i < showInx.size(); i++) {
						if (typeSofts.get(showInx.get(i)).getPackageName().equals(removePckName)) {
							showInx.remove(i);
							break;
						}
					}
					recycleSoftTex(removePckName);
					mainActivity.uninstallSoft(removePckName);
				}else {
					for (int i = 0; i < showInx.size(); i++) {
						if (typeSofts.get(showInx.get(i)).getPackageName().equals(removePckName)) {
							showInx.remove(i);
							break;
						}
					}
					mainActivity.toOtherType(removePckName,toType);
				}
				// Once mainActivity has changed the lists, the page re-reads its list, row counts
				// and selection before normal drawing resumes.
				removeOneSoftAfterSet();
				removeSoftAnim = false;
				mSurfaceView.toHaveRender();
			}
		}
		
		/*移除应用后重新计算行数并修正选中项**/
		public void removeOneSoftAfterSet() {
			// Clamps the selection to the new last index. An emptied page gets -1, which onClick
			// checks for, as does CurSelectedSoftCircleRunnable on pages other than 0.
			selectAppScale = 1f;
			typeSofts = Constants.typedSofts.get(type);
			if (type==0) {
				int rows = Constants.installedSofts.size()/ONE_ROW_NUM;
				int redu = Constants.installedSofts.size()%ONE_ROW_NUM;
				if (redu>0) {
					rows++;
				}
				virtualTranLength = rows*0.4728f;
			}else {
				int rows = Constants.typedSofts.get(type).size()/ONE_ROW_NUM;
				int redu = Constants.typedSofts.get(type).size()%ONE_ROW_NUM;
				if (redu>0) {
					rows++;
				}
				virtualTranLength = rows*0.4728f;
			}
			calcuSumRowNum();
			if (curSelectItem>=typeSofts.size()) {
				curSelectItem = typeSofts.size()-1;
			}
		}
		
		/**指定的应用图标旋转一圈的动画**/
		public void curSelectSoftCircle(final int softType,final int indexInTypedSoft){
			exec.execute(new CurSelectedSoftCircleRunnable(softType, indexInTypedSoft));
		}
		private class CurSelectedSoftCircleRunnable implements Runnable{
			private int softType;
			private int indexInTypedSoft;
			private final static long CIRCLE_TIME=500;

			public CurSelectedSoftCircleRunnable(int softType, int indexInTypedSoft) {
				this.softType = softType;
				this.indexInTypedSoft = indexInTypedSoft;
			}
			@Override
			public void run() {
				// Spins 360 degrees in 25 steps of 14.4 degrees, 20 ms apart, about 500 ms, then
				// resets the angle to 0. A spin starts only when the angle is 0, so repeated keys
				// on a spinning item do not stack.
				int times=25;
				int flag=0;
				float perAngle = 360f/times;
				if (softType==0) {
					if (typeSofts.get(indexInTypedSoft).allAngle==0f) {
						while (flag<times) {
							flag++;
							typeSofts.get(indexInTypedSoft).allAngle+=perAngle;
							mSurfaceView.toHaveRender();
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						typeSofts.get(indexInTypedSoft).allAngle = 0f;
						mSurfaceView.toHaveRender();
					}
				}else if (indexInTypedSoft!=-1) {
					if (typeSofts.get(indexInTypedSoft).typedAngle==0f) {
						while (flag<times) {
							flag++;
							typeSofts.get(indexInTypedSoft).typedAngle+=perAngle;
							mSurfaceView.toHaveRender();
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						typeSofts.get(indexInTypedSoft).typedAngle = 0f;
						mSurfaceView.toHaveRender();
					}
				}
			}
		}
		
		/**根据目标角色的绝对行数，调整curYVirtualPosi 到软个处于合适位置显示时的行数**/
		public void decideCurSelectNeedTrans() {
			// No scroll happens when the selected index is already in showInx. An exception during
			// the scan also counts as visible.
			boolean isNeedTrans = true;
			synchronized (showInx) {
				try {
					for (int i = 0; i < showInx.size(); i++) {
						if (showInx.size()>i&&!showInx.isEmpty()&&showInx.get(i)!=null&&showInx.get(i)==curSelectItem) {
							isNeedTrans = false;
							break;
						}
					}
				} catch (Exception e) {
					isNeedTrans = false;
				}
			}
			if (isNeedTrans) {
				// destRow is the row to place at the page's middle. For a selection in an interior
				// row, it moves one row toward the old curRow, so the selected row shows just
				// above or below the middle. First and last rows are pinned as second and
				// second-to-last. With 5 rows and curRow 1, selecting row 3 gives destRow 2 and
				// selecting row 4 gives 3.
				destRow = curSelectItem/ONE_ROW_NUM;
				if (destRow!=0&&destRow!=sumRowNum-1) {
					if (destRow>curRow) {
						destRow--;
					}else if (destRow<curRow) {
						destRow++;
					}
				}
				if (destRow==sumRowNum-1) {
					destRow--;
				}else if (destRow==0) {
					destRow++;
				}
				exec.execute(new TransToDestRowRunnable(destRow));
			}
		}
		
		/**
		 * Scrolls curYVirtualPosi to destRow * 0.4728 + APP_HEIGHT_HALF in seven steps, 20 ms
		 * apart, each one seventh of the starting distance. The loop quits early once a newer
		 * request changes destRow, but the last step still sets this runnable's own target
		 * exactly.
		 */
		private class TransToDestRowRunnable implements Runnable{

			private static final long TRANS_TIME = 150;
			private int thisDestRow;
			private int times=7;
			private float tranDis;

			public TransToDestRowRunnable(int destRow) {
				thisDestRow = destRow;
			}
			@Override
			public void run() {
				tranDis = thisDestRow*0.4728f+APP_HEIGHT_HALF-curYVirtualPosi;
				float perTran = tranDis/times;
				while (times>0&&thisDestRow==destRow) {
					curYVirtualPosi+=perTran;
					times--;
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				tranDis = thisDestRow*0.4728f+APP_HEIGHT_HALF-curYVirtualPosi;
				curYVirtualPosi+=tranDis;
				mSurfaceView.toHaveRender();
			}
			
		}
		
		/**
		 * Shifts only this page; the static origin and the tab bar stay where they are.
		 */
		public void transView(float x,float y,float z) {
			viewX += x;
			viewY += y;
			viewZ += z;
		}
	}
	
	/**
	 * The tab bar: a background quad and six tab quads laid out from titleViewX, titleViewY and
	 * titleViewZ. Positions are set from the parent origin or shifted together with it.
	 */
	private class TitleView{
		private static final float TITLE_VIEW_Z_OFFSET = 5f;
		private static final float TITLE_MARGIN_TOP = 0.219f;
		private static final float EDGE_ITEM_MARGIN = 0.133f;
		private static final float ITEM_LAND_INTER = 0.105f;
		private static final int TITLE_NUM = 6;
		private static final float TITLE_BG_Z_OFFSET = 2f;
		private static final float TITLE_ITEM_Z_OFFSET = 4f;
		private static final float ITEM_HEIGHT_HALF = 0.057f;
		private static final float ITEM_WIDTH_HALF = 0.159f;
		private static final float ITEM_CONTENT_MARGIN_UP = 0.019f;
		private float titleViewAlpha = 1f;
		private float titleViewX,titleViewY,titleViewZ;
		private float titleBgX,titleBgY,titleBgZ;
		/**
		 * 6 tabs of 0.318, 5 gaps of 0.105 and two edge margins of 0.133 make 2.699 in total.
		 */
		public float titleViewWidth = ITEM_WIDTH_HALF*2*TITLE_NUM+ITEM_LAND_INTER*(TITLE_NUM-1)+2*EDGE_ITEM_MARGIN;
		public float titleViewHeight = 0.19f;
		private float[] itemX = new float[TITLE_NUM];
		private float[] itemY = new float[TITLE_NUM];
		private float[] itemZ = new float[TITLE_NUM];
		private int[] itemTexturesNormalResId = {
				R.drawable.app_center_title_all_normal,
				R.drawable.app_center_title_movie_normal,
				R.drawable.app_center_title_game_normal,
				R.drawable.app_center_title_tool_normal,
				R.drawable.app_center_title_info_normal,
				R.drawable.app_center_title_other_normal,
		};
		private int[] itemTextureSelectedResId = {
				R.drawable.app_center_title_all_selected,
				R.drawable.app_center_title_movie_selected,
				R.drawable.app_center_title_game_selected,
				R.drawable.app_center_title_tool_selected,
				R.drawable.app_center_title_info_selected,
				R.drawable.app_center_title_other_selected,
		};
		private int[] itemTextureFocusedResId = {
				R.drawable.app_center_title_all_focused,
				R.drawable.app_center_title_movie_focused,
				R.drawable.app_center_title_game_focused,
				R.drawable.app_center_title_tool_focused,
				R.drawable.app_center_title_info_focused,
				R.drawable.app_center_title_other_focused,
		};
		private int[] itemTexturesNormal = new int[TITLE_NUM];
		private int[] itemTexturesSelected = new int[TITLE_NUM];
		private int[] itemTexturesFocused = new int[TITLE_NUM];
		private int titleBgTexture;
		private Resources res;
		private TextureRectAlpha titleBgRect;
		private TextureRectAlpha titleItemRect;
		
		public TitleView(Resources res) {
			this.res = res;
			titleBgRect = new TextureRectAlpha(res, titleViewHeight/2, titleViewWidth/2);
			titleItemRect = new TextureRectAlpha(res, ITEM_HEIGHT_HALF, ITEM_WIDTH_HALF);
			initTextures();
		}

		private void initTextures() {
			titleBgTexture = InitTextureUtil.initTexture(R.drawable.app_center_title_bg, res, false);
			for (int i = 0; i < itemTexturesNormal.length; i++) {
				itemTexturesNormal[i] = InitTextureUtil.initTexture(itemTexturesNormalResId[i], res, false);
				itemTexturesSelected[i] = InitTextureUtil.initTexture(itemTextureSelectedResId[i], res, false);
				// Each focused resource id is replaced by its texture id, so after init
				// itemTextureFocusedResId holds texture ids, which drawSelf passes on as textures.
				itemTextureFocusedResId[i] = InitTextureUtil.initTexture(itemTextureFocusedResId[i], res, false);
			}
		}
		
		public void setViewPosiByParent() {
			// Centers the bar the same way as the pages: with ratio 1.7778 and width 2.699, its
			// left edge is view_x + 0.4283. Its top is 0.219 below view_y, and it sits 5 units in
			// front in z.
			titleViewX = view_x+(2*LauncherSurfaceview.ratio-titleViewWidth)/2f;
			titleViewY = view_y-TITLE_MARGIN_TOP;
			titleViewZ = view_z+TITLE_VIEW_Z_OFFSET;
			setChildsByTitleViewPosi();
		}

		public void transTitleView(float xDis,float yDis,float zDis){
			titleViewX += xDis;
			titleViewY += yDis;
			titleViewZ += zDis;
			setChildsByTitleViewPosi();
		}
		
		private void setChildsByTitleViewPosi() {
			titleBgX = titleViewX+titleViewWidth/2;
			titleBgY = titleViewY-titleViewHeight/2;
			titleBgZ = titleViewZ+TITLE_BG_Z_OFFSET;
			for (int i = 0; i < itemX.length; i++) {
				// Tab i is centered at the left edge + 0.133 margin + 0.159 half width + i *
				// (0.105 gap + 0.318 width), so tab 2 is at titleViewX + 1.138. Each tab's top is
				// 0.019 below the bar's top.
				itemX[i] = titleViewX+EDGE_ITEM_MARGIN+ITEM_WIDTH_HALF+(ITEM_LAND_INTER+ITEM_WIDTH_HALF*2)*i;
				itemY[i] = titleViewY-ITEM_HEIGHT_HALF-ITEM_CONTENT_MARGIN_UP;
				itemZ[i] = titleViewZ+TITLE_ITEM_Z_OFFSET;
			}
		}

		public void drawSelf(){
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			MatrixState.pushMatrix();
			MatrixState.translate(titleBgX, titleBgY, titleBgZ);
			MatrixState.rotate(90f, 1, 0, 0);
			MatrixState.rotate(90f, 0, 1, 0);
			titleBgRect.drawSelf(titleViewAlpha*view_alpha, titleBgTexture);
			MatrixState.popMatrix();
			
			for (int i = 0; i < itemTexturesNormal.length; i++) {
				MatrixState.pushMatrix();
				MatrixState.translate(itemX[i], itemY[i], itemZ[i]);
				MatrixState.rotate(90f, 1, 0, 0);
				MatrixState.rotate(90f, 0, 1, 0);
				// The current tab uses the selected texture while the tabs have focus and the
				// focused texture while the grid has focus; all other tabs use the normal texture.
				if (curType==i&&whichHasFocus==FOCUS_TITLE) {
					titleItemRect.drawSelf(titleViewAlpha*view_alpha, itemTexturesSelected[i]);
				}else if (curType==i) {
					titleItemRect.drawSelf(titleViewAlpha*view_alpha, itemTextureFocusedResId[i]);
				}else {
					titleItemRect.drawSelf(titleViewAlpha*view_alpha, itemTexturesNormal[i]);
				}
				MatrixState.popMatrix();
			}
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
	
	/**
	 * Polls every 50 ms until the given Android view has a positive width, then sends a message
	 * built from the stored what, arg1, arg2 and obj to this view's handler. A null view sends
	 * nothing, and the wait has no timeout.
	 */
	private class ViewNotZeroRunnable implements Runnable{

		private View view;
		private int what;
		private int arg1;
		private int arg2;
		private Object obj;

		public ViewNotZeroRunnable(View targetView,int what,int arg1,int arg2,Object obj) {
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
			view = targetView;
		}
		@Override
		public void run() {
			if (view!=null) {
				while (view.getWidth()<=0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.e("", "view.getWidth()getWidth  "+view.getWidth() + " view.getHeight "+view.getHeight());
				Message msg = handler.obtainMessage(what, arg1, arg2, obj);
				handler.sendMessage(msg);
			}
		}
		
	}

}
