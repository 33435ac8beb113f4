/*
 * Hosts an OpenGL ES 2.0 launcher home screen whose sub-screens (main menu, app center, market,
 * movies, settings, local media, navigation, series) are drawn as textured scenes, and routes
 * remote-control keys, clicks and touches to whichever screen MainActivity.cur_view names. Views
 * are built one at a time on the GL thread as numbered messages arrive at InitViewFlowHandler,
 * after the first onSurfaceChanged uploads the app icons and starts the chain. Text labels become
 * textures by inflating an Android layout, attaching it to the activity's base layout, polling on
 * a cached thread pool until it has a width, then taking a snapshot on a Handler and uploading it
 * with queueEvent. Rendering is on demand, so every texture upload, animation step and state
 * switch calls toHaveRender. Screen changes run as timed alpha animations on pool threads that
 * assign MainActivity.cur_view only once the fade ends.
 */
package com.lorvavik.tvlancher.sihh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.entities.ViewMsg;
import com.lorvavik.tvlauncher.utils.BitmapUtil;
import com.lorvavik.tvlauncher.utils.OtherUtils;
import com.lorvavik.tvlauncher.views.AppCenterManageView;
import com.lorvavik.tvlauncher.views.AppCenterView;
import com.lorvavik.tvlauncher.views.AppMarketView;
import com.lorvavik.tvlauncher.views.LorvavikView;
import com.lorvavik.tvlauncher.views.LocalView;
import com.lorvavik.tvlauncher.views.MainView;
import com.lorvavik.tvlauncher.views.MarketAppDetailView;
import com.lorvavik.tvlauncher.views.MovieView;
import com.lorvavik.tvlauncher.views.RroundDisView;
import com.lorvavik.tvlauncher.views.SetView;
import com.lorvavik.tvlauncher.views.TVnavigationView;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView whose render loop, input listeners and init chain all read the shared static
 * MainActivity.cur_view and MainView selection fields. Each sub-view field stays null until its
 * init runnable has run on the GL thread.
 */
public class LauncherSurfaceview extends GLSurfaceView {
	/**
	 * Cached pool that runs the pollers and animation runnables; the pollers block until a view is
	 * laid out or a texture id is filled.
	 */
	private ExecutorService exec;
	/**
	 * Records which main-menu entry started a market detail download (1, 2 or 3 in the click
	 * listener). onDrawFrame reads it to hide the movie view behind the detail view when it is 1.
	 */
	public static int whichNeedToSprite=1;
	public static MainActivity mainActivity;
	private SceneRender render;
	/**
	 * Each Handler here is created while this view is constructed, so its messages run on that
	 * thread's Looper and not on the GL thread.
	 */
	private MyHandler han = new MyHandler();
	private AppCenterMyHandler hanAppcenter = new AppCenterMyHandler();
	private AppCenterManageHandler hanAppCenterManage = new AppCenterManageHandler();
	private MovieViewHandler hanMovieView = new MovieViewHandler();
	private MainViewHandler hanMainView = new MainViewHandler();
	private AppMarketHandler hanMarket = new AppMarketHandler();
	private SetViewHandler setViewHandler = new SetViewHandler();
	// all views field
	public MainView mainview;

	public AppCenterView appcenterView;
	public AppCenterManageView appcenterManageView;
	/**
	 * Label bitmaps of installed apps keyed by package name; insertion order follows the order in
	 * which label snapshots finish.
	 */
	public LinkedHashMap<String, Bitmap> bmpTxtSofts = new LinkedHashMap<String, Bitmap>();
	public TVnavigationView tVnavigationView;
	public AppMarketView appMarketView;
	public RroundDisView rroundDisView;
	public LocalView localView;
	public MovieView movieView;
	public SetView setView;
	public LorvavikView boSeriesView;

	/**
	 * No scene is drawn until this is true; onDrawFrame only clears the buffers before then.
	 */
	public static boolean loadCompleted;
	/**
	 * Surface width divided by height, for example 1920/1080 ≈ 1.78. Views use its negative as
	 * their starting x position.
	 */
	public static float ratio;
	/**
	 * Guards onSurfaceChanged so the one-time texture and view initialisation runs only for the
	 * first surface size.
	 */
	private boolean isSurfaceChanged;
	public static int viewHeight;
	public static int viewWidth;
	public static int deltaTransFlag = 0;
	/**
	 * Static so other classes can post the next init step. It is assigned in the constructor, so
	 * it is null until the first instance exists.
	 */
	public static InitViewFlowHandler initFlowHan;
	/**
	 * initTime and initTime2 take turns holding the start of the latest step, so each log line
	 * prints the milliseconds the previous step took.
	 */
	public long initTime;
	public long initTime2;

	/**
	 * Runs the staged view initialisation: message what 1 to 7 queues the runnable for one view
	 * onto the GL thread, and 8 builds the market view directly on this Handler's thread. Each
	 * view is created only after the previous step's message arrives, which keeps their texture
	 * loading apart.
	 */
	public class InitViewFlowHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initTime = System.currentTimeMillis();
				queueEvent(new MainViewInitRunnable());
				break;
			case 2:
				initTime2 = System.currentTimeMillis();
				Log.e("", "AppCenterViewInitRunnable "
						+ (initTime2 - initTime));
				queueEvent(new AppCenterViewInitRunnable());
				break;
			case 3:
				initTime = System.currentTimeMillis();
				Log.e("", "AppCenterManageViewInitRunnable "
						+ (initTime - initTime2));
				queueEvent(new AppCenterManageViewInitRunnable());
				break;
			case 4:
				initTime2 = System.currentTimeMillis();
				Log.e("", "MovieViewInitRunnable "
						+ (initTime2 - initTime));
				queueEvent(new MovieViewInitRunnable());
				break;
			case 5:
				initTime = System.currentTimeMillis();
				Log.e("", "SetViewInitRunnable "
						+ (initTime - initTime2));
				queueEvent(new SetViewInitRunnable());
				break;
			case 6:
				initTime2 = System.currentTimeMillis();
				Log.e("", "LocalViewInitRunnable "
						+ (initTime2 - initTime));
				queueEvent(new LocalViewInitRunnable());
				break;
			case 7:
				initTime = System.currentTimeMillis();
				Log.e("", "BoSeriesViewInitRunnable "
						+ (initTime - initTime2));
				queueEvent(new BoSeriesViewInitRunnable());
				break;
			case 8:
				initTime2 = System.currentTimeMillis();
				Log.e("", "AppMarketView "
						+ (initTime2 - initTime));
				// AppMarketView is built here on the Handler thread and not through queueEvent,
				// unlike the other steps.
				appMarketView = new AppMarketView(LauncherSurfaceview.this, mainActivity,
						hanMarket);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Context must be the MainActivity, because it is cast and stored in the static mainActivity
	 * field.
	 */
	public LauncherSurfaceview(Context context) {
		super(context);
		initFlowHan=new InitViewFlowHandler();
		this.mainActivity = (MainActivity) context;
		this.exec = Executors.newCachedThreadPool();
		this.setKeepScreenOn(true);
		// Must come before setRenderer, because GLSurfaceView picks the EGL context version when
		// the renderer is installed.
		this.setEGLContextClientVersion(2); // 设置使用 opengles2
		render = new SceneRender();
		this.setRenderer(render);
		// 设置为按需渲染模式
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		this.setOnKeyListener(new LaunchSurfaceOnKeyListener());
		this.setOnClickListener(new LaunchSurfaceOnClickListener());
		// The key listener only adds left/right menu scrolling; keys are otherwise dispatched
		// through onViewsKeyDown.
		this.setOnLongClickListener(this.new LaunchSurfaceOnLongClickListener());
	}

	/**
	 * Touch goes only to the main and settings views. It always returns true, so the rest of each
	 * gesture keeps arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (MainActivity.cur_view) {
		case MAIN_VIEW:
			mainview.onTouchEvent(event);
			break;
		case SET_VIEW:
			setView.onTouchEvent(event);
		default:
			break;
		}
		return true;
	}

	/**
	 * Wrapper for requestRender that threads and handlers call after changing state; it is needed
	 * because the surface renders only when dirty.
	 */
	public void toHaveRender() {
		this.requestRender();
	}

	/**
	 * Uploads a texture on the GL thread and writes its id into textId[0]. A non-null bmp is
	 * uploaded and then recycled; otherwise the drawable resId is decoded. The caller keeps the
	 * array and reads index 0 when drawing.
	 */
	public void initTexture(int[] textId, Bitmap bmp, int resId, boolean useMipMap) {
		if (bmp != null) {
			queueEvent(this.new InitTextureIdRunnable(textId, bmp, useMipMap));
		} else {
			queueEvent(this.new InitTextureIdRunnable2(textId, resId, useMipMap));
		}
	}

	/**
	 * Queues deletion of the given texture ids on the GL thread, together with a Handler message
	 * (what, arg1, arg2, obj) passed on for the delete routine. A null array does nothing.
	 */
	public void deleteTextureId(int[] textId, Handler han, int what, int arg1, int arg2,
			Object obj) {
		if (textId != null) {
			this.queueEvent(this.new DeleteTextureIdRunnable(textId, han, what, arg1,
					arg2, obj));
		}
	}

	/**
	 * Creates a DeleteTextureIdRunnable with every field left unset.
	 */
	private DeleteTextureIdRunnable generateEmptyDeleteTextureIdRunnable() {
		return new DeleteTextureIdRunnable();
	}

	/**
	 * Carries the texture ids and an optional follow-up message to a delete routine that runs on
	 * the GL thread.
	 */
	private class DeleteTextureIdRunnable implements Runnable {
		private int[] texId;
		private Handler deHan;
		private int what;
		private int arg1;
		private int arg2;
		private Object obj;

		public DeleteTextureIdRunnable() {
			super();
		}

		public DeleteTextureIdRunnable(int[] texId, Handler deHan, int what, int arg1,
				int arg2, Object obj) {
			super();
			this.texId = texId;
			this.deHan = deHan;
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
		}

		@Override
		public void run() {
			Launcher3188Invoke.deleteTextureIdRunnableFunc(
					LauncherSurfaceview.this, this, texId, deHan, what, arg1,
					arg2, obj);
		}
	}

	/**
	 * GL-thread upload of a ready bitmap into a one-element id array shared with the drawing code.
	 */
	private class InitTextureIdRunnable implements Runnable {
		private int[] textId;
		private Bitmap bmp;
		private boolean useMipMap;

		public InitTextureIdRunnable(int[] textId, Bitmap bmp, boolean useMipMap) {
			super();
			this.textId = textId;
			this.bmp = bmp;
			this.useMipMap = useMipMap;
		}

		@Override
		public void run() {
			// Writing into the shared array is how the id reaches its owner. Pollers that wait on
			// an id of -6 see the change here.
			textId[0] = InitTextureUtil.initTexture(bmp, useMipMap);
			// The bitmap is recycled right after upload, so a caller must not draw or reuse the
			// bitmap it passed in.
			bmp.recycle();
			toHaveRender();
		}
	}

	/**
	 * Same as InitTextureIdRunnable, but decodes a drawable resource on the GL thread, so there is
	 * no bitmap to recycle.
	 */
	private class InitTextureIdRunnable2 implements Runnable {
		private int[] textId;
		private int resId;
		private boolean useMipMap;

		public InitTextureIdRunnable2(int[] textId, int resId, boolean useMipMap) {
			super();
			this.textId = textId;
			this.resId = resId;
			this.useMipMap = useMipMap;
		}

		@Override
		public void run() {
			textId[0] = InitTextureUtil.initTexture(resId,
					LauncherSurfaceview.this.getResources(), useMipMap);
			toHaveRender();
		}
	}

	/**
	 * Runs on the GL thread from the first onSurfaceChanged, where the context is current. It
	 * loads the app center background and one icon texture per installed app, then posts message 4
	 * to han to start the label snapshots.
	 */
	private void initAppTextures() {
		Constants.APP_CENTER_BG_TEX_ID = InitTextureUtil.initTexture(
				R.drawable.tvix_bg, LauncherSurfaceview.this.getResources(),
				false);
		for (int i = 0; i < Constants.installedSofts.size(); i++) {
			InitTextureUtil.loadIconTexture(Constants.installedSofts.get(i),
					this.getResources());
		}
		this.han.sendEmptyMessage(4);
	}

	/**
	 * 
	 * Description : 将生成app txt 填在了 LauncherSufaceview 放生成的Han中
	 */
	private void initAppTxtTextures() {
		for (int i = 0; i < Constants.installedSofts.size(); i++) {
			View v = LayoutInflater.from(mainActivity).inflate(R.layout.app_txt,
					null);
			TextView tvLabel = (TextView) v.findViewById(R.id.app_center_app_name);
			tvLabel.setText(Constants.installedSofts.get(i).getLabelName());
			RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mainActivity.addToBaseRl(v, para);
			exec.execute(new ViewNotZeroRunnable(v, 2, i, 0, v));
		}
	}

	/**
	 * Adds one newly installed app: its label goes through the snapshot path, and its icon texture
	 * is loaded on the GL thread. The soft is expected to be in Constants.installedSofts already,
	 * because the label step looks up its index there.
	 */
	public void initOneSoftTxtAndIcon(final SoftBean soft) {
		initOneTxtTexture(soft);
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				InitTextureUtil.loadIconTexture(soft, LauncherSurfaceview.this.getResources());
			}
		});
	}

	/**
	 * Description : 在程序装载过程中 动态地添加txt纹理
	 */
	private void initOneTxtTexture(SoftBean soft) {
		View v = LayoutInflater.from(mainActivity).inflate(R.layout.app_txt, null);
		TextView tvLabel = (TextView) v.findViewById(R.id.app_center_app_name);
		tvLabel.setText(soft.getLabelName());
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainActivity.addToBaseRl(v, para);
		int flag = 0;
		for (int i = 0; i < Constants.installedSofts.size(); i++) {
			if (Constants.installedSofts.get(i).getPackageName()
					.equals(soft.getPackageName())) {
				flag = i;
				break;
			}
		}
		exec.execute(new ViewNotZeroRunnable(v, 2, flag, 0, v));
	}

	/**
	 * Renderer callbacks run on the GL thread. onSurfaceChanged starts the init chain, and
	 * onDrawFrame picks which views to draw from cur_view, MENU_TYPE and curSelectedIndex.
	 */
	private class SceneRender implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Log.e("", "onSurfaceCreated");
			GLES20.glClearColor(0, 0, 0, 1);
			// Depth testing is on for every frame; the blended market detail view relies on draw
			// order as well as depth.
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			MatrixState.setInitStack();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GLES20.glViewport(0, 0, width, height);
			// ratio, viewWidth and viewHeight are static and are updated on every surface change,
			// including after the one-time init.
			ratio = (float) width / (float) height;
			viewWidth = width;
			viewHeight = height;
			Log.e("", "2ratio " + ratio);
			MatrixState.setLightLocation(0, 0, 0);
			if (false == isSurfaceChanged) {
				isSurfaceChanged = true;
				// Icons load first, in this call; message 1 then queues the main view build behind
				// them on the same GL queue.
				initAppTextures();
				initFlowHan.sendEmptyMessage(1);
			}
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			// Both buffers are cleared even before loading completes, so the surface shows the
			// clear colour until loadCompleted is set.
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT
					| GLES20.GL_COLOR_BUFFER_BIT);
			if (loadCompleted) {
				if (MainActivity.cur_view == ALL_VIEWS.MAIN_VIEW
						|| MainActivity.cur_view == ALL_VIEWS.CHANGING
						|| MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
					// Backgrounds are drawn first, and only while the main menu is visible or a
					// transition is running.
					mainview.drawBgs();
				}
				// MENU_TYPE picks the menu layout. The app center sits at index 1 in layout 1 and
				// index 3 in layout 2, and is drawn while selected or while it is the current
				// screen.
				if (MainView.MENU_TYPE == 1) {
					if (MainView.curSelectedIndex == 1 || MainActivity.cur_view == ALL_VIEWS.APP_CENTER_VIEW) {
						appcenterView.drawView();
					}
				} else if (MainView.MENU_TYPE == 2) {
					if (MainView.curSelectedIndex == 3 || MainActivity.cur_view == ALL_VIEWS.APP_CENTER_VIEW) {
						appcenterView.drawView();
					}
				}
				if (MainActivity.cur_view == ALL_VIEWS.APP_CENTER_MANAGE_VIEW) {
					appcenterManageView.drawView();
				}

				if (MainActivity.cur_view == ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW) {
					appcenterManageView.drawChooseView();
				}
				if (MainView.MENU_TYPE == 1) {
					// The market detail view is drawn with alpha blending, which is switched off
					// right after so later draws are opaque again.
					if (MarketAppDetailView.needToDetailView || MainActivity.cur_view == ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW) {
						GLES20.glEnable(GLES20.GL_BLEND);
						GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
								GLES20.GL_ONE_MINUS_SRC_ALPHA);
						appMarketView.detailView.drawSelf();
						GLES20.glDisable(GLES20.GL_BLEND);
					}
					// The sub-screen tied to the selected menu index is drawn only during a
					// transition or while it is current. In layout 1 the indexes are 2 market, 0
					// navigation, 5 settings and 4 local media.
					if (MainView.curSelectedIndex == 2 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.APPMARKET_VIEW)) {
						appMarketView.drawSelf();
					}
					if (MainView.curSelectedIndex == 0 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.NET_VIEW)) {
						tVnavigationView.drawSelf();
					}
					if (MainView.curSelectedIndex == 5 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.SET_VIEW)) {
						setView.drawView();
					}
					if (MainView.curSelectedIndex == 4 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.LOCAL_VIEW)) {
						localView.drawView();
					}
				} else if (MainView.MENU_TYPE == 2) {
					if (MarketAppDetailView.needToDetailView || MainActivity.cur_view == ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW) {
						GLES20.glEnable(GLES20.GL_BLEND);
						GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
						appMarketView.detailView.drawSelf();
						GLES20.glDisable(GLES20.GL_BLEND);
					}
					// In layout 2 the movie screen is index 1. It is skipped while a detail view
					// started from the movie entry (whichNeedToSprite 1) is showing, so the two do
					// not overlap.
					if (MainView.curSelectedIndex == 1 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.MOVIE_VIEW) && ( whichNeedToSprite != 1 ||  !MarketAppDetailView.needToDetailView )) {
						movieView.drawSelf();
					}
					// Layout 2 mapping: 4 market, 7 navigation, 6 settings, 5 local media, 2
					// series.
					if (MainView.curSelectedIndex == 4 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.APPMARKET_VIEW)) {
						appMarketView.drawSelf();
					}
					if (MainView.curSelectedIndex == 7 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.NET_VIEW)) {
						tVnavigationView.drawSelf();
					}
					if (MainView.curSelectedIndex == 6 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.SET_VIEW)) {
						setView.drawView();
					}
					if (MainView.curSelectedIndex == 5 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.LOCAL_VIEW)) {
						localView.drawView();
					}
					if (MainView.curSelectedIndex == 2 && (MainActivity.cur_view == ALL_VIEWS.CHANGING || MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW || MainActivity.cur_view == ALL_VIEWS.BO_SERIES_VIEW)) {
						boSeriesView.drawView();
					}
				}
				// The main menu is drawn after the sub-screens, and rroundDisView after everything
				// else, so both stay in front.
				if (MainActivity.cur_view == ALL_VIEWS.MAIN_VIEW
						|| MainActivity.cur_view == ALL_VIEWS.CHANGING
						|| MainActivity.cur_view == ALL_VIEWS.CHANGING_TO_MAIN_VIEW
						) {
					mainview.drawSelf();
				}
				
				if (rroundDisView != null) {
					rroundDisView.drawSelf();
				}				
				// saveScreenShot
				if (Constants.NEED_SAVE_SCREEN) {
					Constants.NEED_SAVE_SCREEN=false;
					saveScreenShot();
				}	
			}
		}

	}

	/**
	 * Reads back the whole surface using the sizes stored by onSurfaceChanged and writes it as a
	 * PNG to a folder named after the device model.
	 */
	private void saveScreenShot() {
		Log.e("","saveScreenShot");
		Bitmap bmpShot=(Bitmap) Launcher3188Invoke.getScreenShotPixels(0, 0, viewWidth, viewHeight);
		BitmapUtil.storeBmpInSD(bmpShot, "/mnt/sdcard/"+Build.MODEL+"/ki_update_dn/aggregate_develop.png");
	}

	/**
	 * Main-thread steps of the label pipeline. 2 snapshots an attached label view, detaches it and
	 * stores the bitmap. 3 renders a label directly and uploads it. 4 starts the per-app label
	 * views. 5 attaches a ViewMsg view invisibly. 6 snapshots a ViewMsg view and queues its
	 * texture.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				View txtView = (View) msg.obj;
				Bitmap txtBmp = BitmapUtil.getViewshot(txtView);
				// The label view is detached only after its snapshot, so it was on screen just
				// long enough to be laid out.
				mainActivity.removeFromBaseRl(txtView);
				bmpTxtSofts.put(Constants.installedSofts.get(msg.arg1).getPackageName(), txtBmp);
				break;
			case 3:
				// Builds the label bitmap at a fixed 100 by 20 size from the app name instead of
				// inflating a layout; AppTxtTexRunnable posts one such message per app index.
				Bitmap txtBmp2 = BitmapUtil.generateWLT(Constants.installedSofts
						.get(msg.arg1).getLabelName(), 100, 20,
						LauncherSurfaceview.this.getResources());
				Constants.installedSofts.get(msg.arg1).textTexId = InitTextureUtil
						.initTexture(txtBmp2, false);
				bmpTxtSofts.put(Constants.installedSofts.get(msg.arg1)
						.getPackageName(), txtBmp2);
				txtBmp2.recycle();
				break;
			case 4:
				initAppTxtTextures();
				break;
			case 5:
				ViewMsg vObj = (ViewMsg) msg.obj;
				// Added as INVISIBLE so the view is measured and laid out without showing over the
				// GL surface; a later message 6 snapshots it.
				vObj.v.setVisibility(View.INVISIBLE);
				mainActivity.addToBaseRl(vObj.v,
						(RelativeLayout.LayoutParams) vObj.para);
				break;
			case 6:
				vObj = (ViewMsg) msg.obj;
				Bitmap bmp = BitmapUtil.getViewshot(vObj.v);
				if (bmp != null) {
					// Bitmap pixel sizes are converted to GL half sizes so the caller can size its
					// quad. If the snapshot is null, neither size nor texture is set.
					vObj.vHSize[0] = Launcher3188Invoke.convertWidthToGlHalfWidth(bmp.getWidth());
					vObj.vHSize[1] = Launcher3188Invoke.convertHeightToGlHalfHeight(bmp
							.getHeight());
					// resId 0 is never used here because bmp is non-null, so initTexture takes the
					// bitmap branch.
					LauncherSurfaceview.this.initTexture(vObj.texId, bmp, 0,
							false);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts a timed transform on the pool. startTime is taken here, so time spent waiting in the
	 * queue counts toward duration. All three listeners are attached before execute, so the worker
	 * sees them from its first step.
	 */
	public void executeDeltaTransRunnable(
			DeltaTransOnChangeListener deltaOnChangeListener,
			DeltaTransOnEndListener deltaOnEndListener,
			DeltaTransDecideStopListener deltaDecideStopListener, float vo,
			double duration, boolean isSingleRunnable, int flag, float delta,
			int whichTrans) {
		long startTime = System.currentTimeMillis();
		DeltaTransRunnable transRunn = new DeltaTransRunnable(vo, delta, duration,
				startTime, isSingleRunnable, flag, whichTrans);
		transRunn.setDeltaTransDecideStopListener(deltaDecideStopListener);
		transRunn.setDeltaTransOnChangeListener(deltaOnChangeListener);
		transRunn.setDeltaTransOnEndListener(deltaOnEndListener);
		exec.execute(transRunn);
	}

	/**
	 * Parameters for one animated transform. The stepping is done by
	 * Launcher3188Invoke.deltaTransFunc, which receives this runnable so it can call tranWhich and
	 * reach the listeners.
	 */
	public class DeltaTransRunnable implements Runnable {
		private float vo;
		private double duration;
		private long startTime;
		private boolean isSingleRunnable;
		private int flag;
		private float delta;
		private int whichTrans;
		private DeltaTransOnChangeListener deltaOnChangeListener;
		DeltaTransOnEndListener deltaOnEndListener;
		DeltaTransDecideStopListener deltaDecideStopListener;

		public DeltaTransRunnable(float vo, float delta, double duration,
				long startTime, boolean isSingleRunnable, int flag, int whichTrans) {
			super();
			this.vo = vo;
			this.duration = duration;
			this.startTime = startTime;
			this.isSingleRunnable = isSingleRunnable;
			this.flag = flag;
			this.delta = delta;
			this.whichTrans = whichTrans;
		}

		public void setDeltaTransOnChangeListener(
				DeltaTransOnChangeListener onChangeListener) {
			this.deltaOnChangeListener = onChangeListener;
		}

		public void setDeltaTransOnEndListener(
				DeltaTransOnEndListener deltaOnEndListener) {
			this.deltaOnEndListener = deltaOnEndListener;
		}

		public void setDeltaTransDecideStopListener(
				DeltaTransDecideStopListener decideStopListener) {
			this.deltaDecideStopListener = decideStopListener;
		}

		/**
		 * Reports a step to the change listener with a flag for the moving axis. whichTrans 0, 1
		 * and 2 select x, y and z; for example whichTrans 1 with 0.5 calls onChange(0.5, 0, 1, 0).
		 * Any other value, or a null listener, reports nothing.
		 */
		void tranWhich(float tranDeltata) {
			if (deltaOnChangeListener != null) {
				switch (whichTrans) {
				case 0:
					deltaOnChangeListener.onChange(tranDeltata, 1, 0, 0);
					break;
				case 1:
					deltaOnChangeListener.onChange(tranDeltata, 0, 1, 0);
					break;
				case 2:
					deltaOnChangeListener.onChange(tranDeltata, 0, 0, 1);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void run() {
			Launcher3188Invoke.deltaTransFunc(vo, delta, duration, startTime, isSingleRunnable, flag,DeltaTransRunnable.this, LauncherSurfaceview.this);
		}
	}

	/**
	 * Polled during a transform; returning true asks for it to stop early.
	 */
	public static interface DeltaTransDecideStopListener {
		boolean decideStop();
	}

	/**
	 * Receives each step's delta and which axis (tranX, tranY, tranZ set to 1) it applies to.
	 */
	public static interface DeltaTransOnChangeListener {
		void onChange(float delta, int tranX, int tranY, int tranZ);
	}

	public static interface DeltaTransOnEndListener {
		void onEnd();
	}

	/**
	 * Only the app center has focus to restore; in every other state this does nothing.
	 */
	public void setCurViewFocus() {
		switch (MainActivity.cur_view) {
		case APP_CENTER_VIEW:
			appcenterView.setCurViewFocus(0);
			break;
		default:
			break;
		}
	}

	/**
	 * rroundDisView sees every key first whatever the screen, then the current screen gets the key
	 * with a sound. Sound type 1 is used on the main menu and 2 on sub-screens.
	 */
	public void onViewsKeyDown(int keyCode) {

		if (rroundDisView!=null) {
			rroundDisView.dispatchKeyEvent(keyCode);
		}
		switch (MainActivity.cur_view) {
		case MAIN_VIEW:// 主界面
			// On the main menu, down opens UserDefinedActivity and plays the sound for the up key,
			// while up produces no sound or action. Left and right are handled by
			// LaunchSurfaceOnKeyListener as well.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					Launcher3188Invoke.playSound(mainActivity, KeyEvent.KEYCODE_DPAD_UP, 1);
					Intent intent=new Intent(mainActivity,UserDefinedActivity.class);
					mainActivity.startActivity(intent);
				}
			} else {
				Launcher3188Invoke.playSound(mainActivity, keyCode, 1);
			}
			break;
		case APP_CENTER_VIEW:// 应用中心
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			appcenterView.onKeyDown(keyCode);
			break;
		case APP_CENTER_MANAGE_VIEW:// 管理应用程序界面
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			this.appcenterManageView.onKeyDown(keyCode);
			break;
		// Both app center manage states share one view, which tells them apart itself.
		case APP_CENTER_CHOOSE_TYPE_VIEW:// 添加应用程序界面
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			this.appcenterManageView.onKeyDown(keyCode);
			break;
		case MOVIE_VIEW:// 影视
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			movieView.onKeyDown(keyCode);
			break;
		case APPMARKET_VIEW:// 应用市场
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			appMarketView.onKeyDown(keyCode);
			break;
		case NET_VIEW:// 上网导航
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			tVnavigationView.dispatchKeyEvent(keyCode);
			break;
		case SET_VIEW:// 系统设置
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			setView.onKeyDown(keyCode);
			break;
		case LOCAL_VIEW:// 本地媒体
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			localView.onKeyDown(keyCode);
			break;
		case MAIN_DIRECT_MARK_DETAILVIEW:// main view 直接进入应用市场查询界面
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			// In this state the market detail view is reached through appMarketView, which must
			// already be built.
			appMarketView.detailView.onKeyDown(keyCode);
			break;
		case BO_SERIES_VIEW:
			Launcher3188Invoke.playSound(mainActivity, keyCode, 2);
			boSeriesView.onKeyDown(keyCode);
		default:
			break;
		}

	}

	/**
	 * Description : 根据当前选中项设置视图的初始位置
	 * 
	 */
	public void setViewJyunBiPosi(int vType) {
		switch (MainView.curSelectedIndex) {
		case 1:
			AppCenterView.view_x = -ratio;
			AppCenterView.view_y = -5f;
			AppCenterView.view_z = -210f;
			AppCenterView.view_alpha = 1f;
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the activity's gif view, then puts the main menu into its top state for every
	 * sub-screen state. In main-menu or transition states only the gif view changes.
	 */
	public void setMainJyunBiPosi() {
		this.mainActivity.setGifViewGong(false);
		switch (MainActivity.cur_view) {
		case APP_CENTER_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case MOVIE_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case APPMARKET_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case NET_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case SET_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case LOCAL_VIEW:
			mainview.setPosiToTopState(0);
			break;
		case MAIN_DIRECT_MARK_DETAILVIEW:
			mainview.setPosiToTopState(0);
			break;
		case BO_SERIES_VIEW:
			mainview.setPosiToTopState(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs an AlphaChangeViewRunnable on the pool, so the caller returns at once while the fade
	 * runs in 20 ms steps.
	 */
	public void alphaChangeView(ALL_VIEWS inView, ALL_VIEWS outView,
			float inViewInitAlpha, float inViewEndAlpha, float outViewInitAlpha,
			float outViewEndAlpha, long changeTime) {
		exec.execute(this.new AlphaChangeViewRunnable(inView, outView,
				inViewInitAlpha, inViewEndAlpha, outViewInitAlpha,
				outViewEndAlpha, changeTime));
	}

	/**
	 * Requests a frame once texId[0] is no longer the -6 placeholder, without blocking the caller.
	 */
	private void itemTexAfterGenRefre(int[] texId) {
		exec.execute(new ItemTexIdRefreshRunnable(texId));
	}

	/**
	 * 
	 * Description : 逐步改变进入与退出视图的 alpha，结束后切换当前视图
	 */
	private class AlphaChangeViewRunnable implements Runnable {
		private ALL_VIEWS inView;
		private ALL_VIEWS outView;
		private float inViewInitAlpha;
		private float inViewEndAlpha;
		private float outViewInitAlpha;
		private float outViewEndAlpha;
		private long changeTime;

		public AlphaChangeViewRunnable(ALL_VIEWS inView, ALL_VIEWS outView,
				float inViewInitAlpha, float inViewEndAlpha,
				float outViewInitAlpha, float outViewEndAlpha, long changeTime) {
			super();
			this.inView = inView;
			this.outView = outView;
			this.inViewInitAlpha = inViewInitAlpha;
			this.inViewEndAlpha = inViewEndAlpha;
			this.outViewInitAlpha = outViewInitAlpha;
			this.outViewEndAlpha = outViewEndAlpha;
			this.changeTime = changeTime;
		}

		@Override
		public void run() {
			// Integer division: changeTime below 20 gives 0 steps, so the loop is skipped and only
			// the end alphas below are applied.
			int times = (int) (changeTime / 20);
			int flag = 0;
			float inViewAlphaPerTran = (inViewEndAlpha - inViewInitAlpha) / times;
			float outViewAlphaPerTran = (outViewEndAlpha - outViewInitAlpha)
					/ times;
			float outViewTemp = outViewInitAlpha;
			float inViewTemp = inViewInitAlpha;
			while (flag < times) {
				inViewTemp += inViewAlphaPerTran;
				switch (inView) {
				case MAIN_VIEW:
					mainview.setViewAlpha(inViewTemp);
					break;
				default:
					break;
				}

				outViewTemp += outViewAlphaPerTran;
				switch (outView) {
				case APP_CENTER_VIEW:
					appcenterView.setViewAlpha(outViewTemp);
					// The leaving screen is also scaled on each step, 80 per step, or 160 for
					// local media.
					appcenterView.scaleView(80);
					break;
				case MOVIE_VIEW:
					movieView.setViewAlpha(outViewTemp);
					movieView.scaleView(80);
					break;
				case APPMARKET_VIEW:
					appMarketView.setViewAlpha(outViewTemp);
					appMarketView.scaleView(80);
					break;
				case NET_VIEW:
					tVnavigationView.setViewAlpha(outViewTemp);
					tVnavigationView.scaleView(80);
					break;
				case SET_VIEW:
					setView.setViewAlpha(outViewTemp);
					setView.scaleView(80);
					break;
				case LOCAL_VIEW:
					localView.setViewAlpha(outViewTemp);
					localView.scaleView(160);
					break;
				default:
					break;
				}
				flag++;
				toHaveRender();
				threadSleep(20);
			}
			switch (inView) {
			case MAIN_VIEW:
				mainview.setViewAlpha(inViewEndAlpha);
				break;
			case NET_VIEW:
				
				tVnavigationView.setViewAlpha(inViewEndAlpha);
				break;
			default:
				break;
			}
			switch (outView) {
			case APP_CENTER_VIEW:
				appcenterView.setViewAlpha(outViewEndAlpha);
				break;
			case MOVIE_VIEW:
				movieView.setViewAlpha(outViewEndAlpha);
				break;
			case APPMARKET_VIEW:
				appMarketView.setViewAlpha(outViewEndAlpha);
				break;
			case NET_VIEW:
				tVnavigationView.setViewAlpha(outViewEndAlpha);
				break;
			case SET_VIEW:
				setView.setViewAlpha(outViewEndAlpha);
				break;
			case LOCAL_VIEW:
				localView.setViewAlpha(outViewEndAlpha);
				break;
			default:
				break;
			}
			// Brief pause after the last step before rroundDisView is reset and cur_view changes.
			threadSleep(50);
			rroundDisView.setData(1, true, 1, true, true);
			toHaveRender();
			// Switching cur_view here, after the fade, is what moves drawing and key/click routing
			// to inView. Before this line the old screen still receives input.
			MainActivity.cur_view = inView;// 修改 view 的state 小心要害
			toHaveRender();

			switch (outView) {
			case APPMARKET_VIEW:
				// Textures of the market are released only after cur_view has left it, so
				// onDrawFrame no longer draws it from the CHANGING states.
				appMarketView.releaseCurTextures();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Like alphaChangeView, but the incoming main menu is scaled by -160 per step instead of the
	 * leaving screen being scaled.
	 */
	public void alphaScaleMinusChangeView(ALL_VIEWS inView, ALL_VIEWS outView,
			float inViewInitAlpha, float inViewEndAlpha, float outViewInitAlpha,
			float outViewEndAlpha, long changeTime) {
		exec.execute(this.new AlphaScaleMinusChangeViewRunnable(inView,
				outView, inViewInitAlpha, inViewEndAlpha, outViewInitAlpha,
				outViewEndAlpha, changeTime));
	}

	/**
	 * Resets rroundDisView before and after the fade, covers the detail and series screens as
	 * well, and after the switch clears the detail flag and its textures.
	 */
	private class AlphaScaleMinusChangeViewRunnable implements Runnable {
		private ALL_VIEWS inView;
		private ALL_VIEWS outView;
		private float inViewInitAlpha;
		private float inViewEndAlpha;
		private float outViewInitAlpha;
		private float outViewEndAlpha;
		private long changeTime;

		public AlphaScaleMinusChangeViewRunnable(ALL_VIEWS inView,
				ALL_VIEWS outView, float inViewInitAlpha, float inViewEndAlpha,
				float outViewInitAlpha, float outViewEndAlpha, long changeTime) {
			super();
			this.inView = inView;
			this.outView = outView;
			this.inViewInitAlpha = inViewInitAlpha;
			this.inViewEndAlpha = inViewEndAlpha;
			this.outViewInitAlpha = outViewInitAlpha;
			this.outViewEndAlpha = outViewEndAlpha;
			this.changeTime = changeTime;
		}

		@Override
		public void run() {
			// Same step count as AlphaChangeViewRunnable: changeTime/20 steps of 20 ms, zero steps
			// when changeTime is under 20.
			int times = (int) (changeTime / 20);
			int flag = 0;
			float inViewAlphaPerTran = (inViewEndAlpha - inViewInitAlpha) / times;
			float outViewAlphaPerTran = (outViewEndAlpha - outViewInitAlpha)
					/ times;
			float outViewTemp = outViewInitAlpha;
			float inViewTemp = inViewInitAlpha;
			rroundDisView.setData(1, true, 1, true, true);
			while (flag < times) {
				inViewTemp += inViewAlphaPerTran;
				switch (inView) {
				case MAIN_VIEW:
					mainview.setViewAlpha(inViewTemp);
					mainview.scaleView(-160);
					break;
				default:
					break;
				}

				outViewTemp += outViewAlphaPerTran;
				switch (outView) {
				case APP_CENTER_VIEW:
					appcenterView.setViewAlpha(outViewTemp);
					break;
				case MOVIE_VIEW:
					movieView.setViewAlpha(outViewTemp);
					break;
				case APPMARKET_VIEW:
					appMarketView.setViewAlpha(outViewTemp);
					break;
				case NET_VIEW:
					tVnavigationView.setViewAlpha(outViewTemp);
					break;
				case SET_VIEW:
					setView.setViewAlpha(outViewTemp);
					break;
				case LOCAL_VIEW:
					localView.setViewAlpha(outViewTemp);
					break;
				case MAIN_DIRECT_MARK_DETAILVIEW:
					appMarketView.detailView.setViewAlpha(outViewTemp);
					break;
				case BO_SERIES_VIEW:
					boSeriesView.setViewAlpha(outViewTemp);
				default:
					break;
				}
				flag++;
				toHaveRender();
				threadSleep(20);
			}
			switch (inView) {
			case MAIN_VIEW:
				mainview.setViewAlpha(inViewEndAlpha);
				break;
			case NET_VIEW:
				tVnavigationView.setViewAlpha(inViewEndAlpha);
				break;
			default:
				break;
			}
			switch (outView) {
			case APP_CENTER_VIEW:
				appcenterView.setViewAlpha(outViewEndAlpha);
				break;
			case MOVIE_VIEW:
				movieView.setViewAlpha(outViewEndAlpha);
				break;
			case APPMARKET_VIEW:
				appMarketView.setViewAlpha(outViewEndAlpha);
				break;
			case NET_VIEW:
				tVnavigationView.setViewAlpha(outViewEndAlpha);
				break;
			case SET_VIEW:
				setView.setViewAlpha(outViewEndAlpha);
				break;
			case LOCAL_VIEW:
				localView.setViewAlpha(outViewEndAlpha);
				break;
			case MAIN_DIRECT_MARK_DETAILVIEW:
				appMarketView.detailView.setViewAlpha(outViewEndAlpha);
				break;
			case BO_SERIES_VIEW:
				boSeriesView.setViewAlpha(outViewEndAlpha);
			default:
				break;
			}
			threadSleep(50);
			rroundDisView.setData(1, true, 1, true, true);
			toHaveRender();
			MainActivity.cur_view = inView;// 修改 view 的state 小心要害
			toHaveRender();
			switch (outView) {
			case APPMARKET_VIEW:
				appMarketView.releaseCurTextures();
				break;
			case MAIN_DIRECT_MARK_DETAILVIEW:
				// Clearing needToDetailView stops onDrawFrame from drawing the detail view before
				// its textures are released.
				MarketAppDetailView.needToDetailView = false;
				appMarketView.detailView.releaseNoNeedTexture();
			default:
				break;
			}
		}
	}

	/**
	 * Interrupts are printed and otherwise ignored, so a loop that uses this cannot be cancelled
	 * by interrupting its thread.
	 */
	public void threadSleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a TexIdAllDumpAndGeneTexIdRunnable with every field left unset.
	 */
	private TexIdAllDumpAndGeneTexIdRunnable generateEmptyTexIdAllDumpAndGeneTexIdRunnable() {
		return new TexIdAllDumpAndGeneTexIdRunnable();
	}

	/**
	 * Bundles texture ids, a follow-up message and a ViewMsg for
	 * Launcher3188Invoke.texIdAllDumpAndGeneTexIdRunnableFunc.
	 */
	class TexIdAllDumpAndGeneTexIdRunnable implements Runnable {
		boolean allDump;
		int[] texId;
		int what;
		int arg1;
		int arg2;
		Handler hanNotDump;
		Object notDumpObj;
		ViewMsg vObj;
		public TexIdAllDumpAndGeneTexIdRunnable() {
			super();
		}

		public TexIdAllDumpAndGeneTexIdRunnable(int[] texId, float[] vHSize,
				int notDumpWhat, int notDumpArg1, int notDumpArg2,
				Handler notDumpHan, Object notDumpObj, ViewMsg vMsg) {
			super();
			this.texId = texId;
			this.what = notDumpWhat;
			this.arg1 = notDumpArg1;
			this.arg2 = notDumpArg2;
			this.hanNotDump = notDumpHan;
			this.notDumpObj = notDumpObj;
			this.vObj = vMsg;
			// vMsg must be non-null, because the size array is stored into it during construction.
			this.vObj.vHSize = vHSize;
		}

		@Override
		public void run() {
			Launcher3188Invoke.texIdAllDumpAndGeneTexIdRunnableFunc(LauncherSurfaceview.this, this);
		}
	}

	/**
	 * Waits on a pool thread until no entry in texId is the -6 placeholder, then requests a frame
	 * and posts what/arg1/arg2/obj to hann if one was given.
	 */
	private class TexNotDumpToWhatRunnable implements Runnable {
		private boolean allNotDump;
		private int[] texId;
		private int what;
		private int arg1;
		private int arg2;
		private Handler hann;
		private Object obj;

		public TexNotDumpToWhatRunnable() {
			super();
		}

		public TexNotDumpToWhatRunnable(int[] texId, int what, int arg1,
				int arg2, Handler hanhan, Object obj) {
			super();
			this.texId = texId;
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.hann = hanhan;
			this.obj = obj;
		}

		@Override
		public void run() {
			// Checks every element on each pass and sleeps 50 ms even after the last check
			// succeeds. For {5, -6} it keeps looping; once index 1 holds an id, the message goes
			// out about 50 ms later.
			while (!allNotDump) {
				allNotDump = true;
				for (int i = 0; i < texId.length; i++) {
					if (texId[i] == -6) {
						allNotDump = false;
						break;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			toHaveRender();
			if (hann != null) {
				Message msg = hann.obtainMessage(what, arg1, arg2, obj);
				hann.sendMessage(msg);
			}
		}
	}

	/**
	 * Checks only texId[0]; other entries of the array are not waited on.
	 */
	private class ItemTexIdRefreshRunnable implements Runnable {
		private int[] texId;

		public ItemTexIdRefreshRunnable(int[] texId) {
			super();
			this.texId = texId;
		}

		@Override
		public void run() {
			// wait until the texture id has been generated
			while (texId[0] == -6) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			toHaveRender();
		}
	}

	/**
	 * Runs on the GL thread so AppCenterView can create its textures while the context is current.
	 */
	private class AppCenterViewInitRunnable implements Runnable {
		@Override
		public void run() {
			appcenterView = new AppCenterView(getResources(),
					LauncherSurfaceview.this, mainActivity,
					hanAppcenter);
		}

	}

	/**
	 * Message 1 comes once the manage view has its data: it lays out rects and items, then posts
	 * init step 4 so the movie view is built next. Message 2 rebuilds the choose screen.
	 */
	public class AppCenterManageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				appcenterManageView.initRects();
				appcenterManageView.setItemsPosiByViewPosi();
				initFlowHan.sendEmptyMessage(4);
				break;
			case 2:
				Log.e("", "AppCenterManageHandler 222");
				appcenterManageView.deleteChooseAndGen2();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * GL-thread construction of the manage view; its handler message 1 later moves the init chain
	 * on.
	 */
	private class AppCenterManageViewInitRunnable implements Runnable {
		@Override
		public void run() {
			System.out.println("appcenterManageView----------------");
			appcenterManageView = new AppCenterManageView(LauncherSurfaceview.this,
					mainActivity, hanAppCenterManage);
		}

	}

	private class MovieViewInitRunnable implements Runnable {
		@Override
		public void run() {

			movieView = new MovieView(LauncherSurfaceview.this,
					mainActivity, hanMovieView);

		}

	}

	/**
	 * Message 1 asks the movie view's recommend panel to load its URL; movieView must exist by
	 * then.
	 */
	public class MovieViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				movieView.recommendView.requestUrl();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Blocks a pool thread, polling every 50 ms, until the view has a positive width, then posts
	 * what/arg1/arg2/obj to han. A null view posts nothing.
	 */
	private class ViewNotZeroRunnable implements Runnable {
		private int what;
		private int arg1;
		private int arg2;
		private Object obj;
		private View view;

		public ViewNotZeroRunnable(View view, int what, int arg1, int arg2,
				Object obj) {
			super();
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
			this.view = view;
		}

		@Override
		public void run() {
			if (view != null) {
				while (view.getWidth() <= 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = han.obtainMessage(what, arg1, arg2, obj);
				han.sendMessage(msg);
			}
		}
	}

	/**
	 * Same width poll, but also stores GL half sizes of the laid-out view into vSize before
	 * posting to hanAppcenter, so the handler already has the size.
	 */
	private class ViewNotZeroToAppCenterHanRunnable implements Runnable {
		private int what;
		private int arg1;
		private int arg2;
		private Object obj;
		private View view;
		private float[] vSize;
		public ViewNotZeroToAppCenterHanRunnable() {
			super();
		}
		public ViewNotZeroToAppCenterHanRunnable(View view, int what, int arg1, int arg2,
				Object obj, float[] viewSize) {
			super();
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
			this.view = view;
			this.vSize=viewSize;		
		}

		@Override
		public void run() {
			if (view != null) {
				while (view.getWidth() <= 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				vSize[0]=Launcher3188Invoke.convertWidthToGlHalfWidth(view.
						getWidth());
				vSize[1]=Launcher3188Invoke.convertHeightToGlHalfHeight(
						view.getHeight());
				Message msg = hanAppcenter.obtainMessage(what, arg1, arg2,
						obj);
				hanAppcenter.sendMessage(msg);
			}
		}
	}

	/**
	 * Turns attached views into textures for the app center. In both cases the target id array is
	 * the view's tag. arg1 1 selects mipmaps; any other value means none.
	 */
	private class AppCenterMyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				View v = (View) msg.obj;
				Bitmap bmp = BitmapUtil.getViewshot(v);
				mainActivity.removeFromBaseRl(v);
				// The view's tag must be an int[]; the cast fails for any other tag.
				int[] shotTexId = (int[]) v.getTag();
				boolean useMipMsp = false;
				if (msg.arg1 == 0) {
					useMipMsp = false;
				} else if (msg.arg1 == 1) {
					useMipMsp = true;
				}
				// A null snapshot skips the upload, so the tagged id array keeps its old value.
				if (bmp != null) {
					queueEvent(LauncherSurfaceview.this.new InitTextureIdRunnable(
							shotTexId, bmp, useMipMsp));
				}
				break;
			case 2:
				View vv = (View) msg.obj;
				int[] geneTexId = (int[]) vv.getTag();
				boolean useMipMsp1 = false;
				if (msg.arg1 == 0) {
					useMipMsp1 = false;
				} else if (msg.arg1 == 1) {
					useMipMsp1 = true;
				}
				// The size result is not needed here, so it is written into a scratch array.
				float[] nouse = new float[2];
				Launcher3188Invoke.addToBaseRootToGeneTexture(
						LauncherSurfaceview.this, vv, null, geneTexId, nouse,
						useMipMsp1, null, 0, 0, 0, null, null, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Message 1 builds the main board label textures; message 2 creates the shared board label
	 * rectangle on the GL thread.
	 */
	public class MainViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initBoardTxtTexTure();
				break;
			case 2:
				queueEvent(new Runnable() {
					@Override
					public void run() {
						// Built on the GL thread because TextureRectAlpha takes resources. Both
						// board half sizes are scaled by 1.65, with index 1 passed before index 0.
						MainView.rectBoardTxt = new TextureRectAlpha(
								getResources(),
								MainView.boardTxtHSize[1] * 1.65f,
								MainView.boardTxtHSize[0] * 1.65f);
					}
				});
				break;
			default:
				break;
			}
		}
	}

	private class SetViewInitRunnable implements Runnable {

		@Override
		public void run() {
			setView = new SetView(LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, mainActivity, setViewHandler);
		}
	}

	private class LocalViewInitRunnable implements Runnable {
		@Override
		public void run() {
			localView = new LocalView(LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, mainActivity);
		}
	}

	/**
	 * Builds the main menu, navigation view and rroundDisView together, the first step of the init
	 * chain, and puts rroundDisView into its starting state.
	 */
	private class MainViewInitRunnable implements Runnable {
		@Override
		public void run() {
			mainview = new MainView(LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, hanMainView, mainActivity);
			tVnavigationView = new TVnavigationView(
					LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, mainActivity);
			rroundDisView = new RroundDisView(LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, mainActivity);
			rroundDisView.setData(1, true, 1, true, true);
			rroundDisView.setViewToJunBi();

		}
	}

	private class BoSeriesViewInitRunnable implements Runnable {

		@Override
		public void run() {
			// The series view posts to the settings handler, so its messages get the same toast
			// handling.
			boSeriesView = new LorvavikView(LauncherSurfaceview.this.getResources(), LauncherSurfaceview.this, mainActivity, setViewHandler);
		}

	}

	/**
	 * Message 0 shows obj as a long custom toast anchored bottom-right. Offsets are 370 by 565
	 * pixels, scaled 1.5 on 1080p to 555 by 847 (565 × 1.5 = 847.5, cut to int).
	 */
	public class SetViewHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast toast = new Toast(mainActivity);
				int offsety=565;
				int offsetx=370;
				if (OtherUtils.is1080P()) {
					offsety =(int)(offsety*1.5f);
					offsetx=(int)(offsetx*1.5f);
				}
				toast.setGravity( Gravity.RIGHT | Gravity.BOTTOM, offsetx, offsety);
				toast.setDuration(Toast.LENGTH_LONG);
				View tView = mainActivity.getLayoutInflater().inflate(R.layout.set_toast, null);
				TextView tvmsg=(TextView) tView.findViewById(R.id.message);
				tvmsg.setText((String)msg.obj);
				toast.setView(tView);
				toast.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds one label texture per main board entry. Each id array starts at -6 and is registered
	 * in MainView.mainBoardAllTexId under a fixed key before generation, so drawing code can find
	 * it while it is still pending.
	 */
	private void initBoardTxtTexTure() {
		// main board text
		int viewWidth = mainActivity.getResources().getDimensionPixelSize(
				R.dimen.dim17);
		RelativeLayout.LayoutParams paraL = new RelativeLayout.LayoutParams(
				viewWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		View vAppcenter = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvAppcenter = (TextView) vAppcenter
				.findViewById(R.id.main_board_txt);
		tvAppcenter.setText(mainActivity.getString(R.string.str12));

		int[] texId1 = new int[1];
		texId1[0] = -6;
		MainView.mainBoardAllTexId.put("appcenter", texId1);
		// Only this first call passes hanMainView with what 2, the message MainViewHandler answers
		// by building rectBoardTxt from MainView.boardTxtHSize.
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vAppcenter, paraL, texId1,
				MainView.boardTxtHSize, true, texId1, 2, 0, 0, hanMainView, null, true);

		View vAppMarket = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvAppMarket = (TextView) vAppMarket
				.findViewById(R.id.main_board_txt);
		tvAppMarket.setText(mainActivity.getString(R.string.str13));
		int[] texId2 = new int[1];
		texId2[0] = -6;
		MainView.mainBoardAllTexId.put("appmarket", texId2);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vAppMarket, paraL, texId2,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vBoYingshi = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvBoYingshi = (TextView) vBoYingshi
				.findViewById(R.id.main_board_txt);
		tvBoYingshi.setText(mainActivity.getString(R.string.str11));
		int[] texId3 = new int[1];
		texId3[0] = -6;
		MainView.mainBoardAllTexId.put("movie", texId3);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vBoYingshi, paraL, texId3,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vSet = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvSet = (TextView) vSet.findViewById(R.id.main_board_txt);
		tvSet.setText(mainActivity.getString(R.string.str15));
		int[] texId4 = new int[1];
		texId4[0] = -6;
		MainView.mainBoardAllTexId.put("set", texId4);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vSet, paraL, texId4,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vNet = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvNet = (TextView) vNet.findViewById(R.id.main_board_txt);
		tvNet.setText(mainActivity.getString(R.string.str14));
		int[] texId5 = new int[1];
		texId5[0] = -6;
		MainView.mainBoardAllTexId.put("net", texId5);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vNet, paraL, texId5,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vLocalMedia = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvLocalMedia = (TextView) vLocalMedia
				.findViewById(R.id.main_board_txt);
		tvLocalMedia.setText(mainActivity.getString(R.string.str16));
		int[] texId6 = new int[1];
		texId6[0] = -6;
		MainView.mainBoardAllTexId.put("local", texId6);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vLocalMedia, paraL, texId6,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vTv = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvTv = (TextView) vTv.findViewById(R.id.main_board_txt);
		tvTv.setText(mainActivity.getString(R.string.str25));
		int[] texId7 = new int[1];
		texId7[0] = -6;
		MainView.mainBoardAllTexId.put("tv", texId7);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vTv, paraL, texId7,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		View vHuaShu = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvHuaShu = (TextView) vHuaShu.findViewById(R.id.main_board_txt);
		tvHuaShu.setText(mainActivity.getString(R.string.str26));
		int[] texId8 = new int[1];
		texId8[0] = -6;
		MainView.mainBoardAllTexId.put("huashu", texId8);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vHuaShu, paraL, texId8,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);
		
		View vYijian = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvYijian = (TextView) vYijian.findViewById(R.id.main_board_txt);
		tvYijian.setText(mainActivity.getString(R.string.str27));
		int[] texId9 = new int[1];
		texId9[0] = -6;
		MainView.mainBoardAllTexId.put("sprite", texId9);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vYijian, paraL, texId9,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);

		
		View vSeries = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvSeries = (TextView) vSeries
				.findViewById(R.id.main_board_txt);
		tvSeries.setText(mainActivity.getString(R.string.str28));
		int[] texId10 = new int[1];
		texId10[0] = -6;
		MainView.mainBoardAllTexId.put("series", texId10);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vSeries, paraL, texId10,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);
		
		View vBoapp = LayoutInflater.from(mainActivity).inflate(
				R.layout.main_board_txt_layout, null);
		TextView tvBoapp = (TextView) vBoapp.findViewById(R.id.main_board_txt);
		tvBoapp.setText(mainActivity.getString(R.string.str29));
		int[] texId11 = new int[1];
		texId11[0] = -6;
		MainView.mainBoardAllTexId.put("boapp", texId11);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				LauncherSurfaceview.this, vBoapp, paraL, texId11,
				MainView.boardTxtHSize, true, null, 0, 0, 0, null, null, false);
		
		// Called after all eleven entries have been registered and their generation started.
		MainView.initBoardTxtTexId();
	}

	/**
	 * Posts message 3 for each installed app index, so labels are rendered one by one on the
	 * handler thread.
	 */
	private class AppTxtTexRunnable implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < Constants.installedSofts.size(); i++) {
				Message msg = han.obtainMessage(3, i, 0);
				han.sendMessage(msg);
			}

		}

	}

	public class AppMarketHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				generateEmptyViewNotZeroToAppHan();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Creates a ViewNotZeroToAppCenterHanRunnable with every field left unset.
	 */
	public ViewNotZeroToAppCenterHanRunnable generateEmptyViewNotZeroToAppHan(){
		return new ViewNotZeroToAppCenterHanRunnable();
	}
	
	/**
	 * Creates a TexNotDumpToWhatRunnable with every field left unset.
	 */
	private TexNotDumpToWhatRunnable generateEmptyTexNotDumpToWhatRunnable(){
		return new TexNotDumpToWhatRunnable();
	}

	/**
	 * Null-guarded because rroundDisView only exists after the main view init step has run on the
	 * GL thread.
	 */
	public void setSatu(int doflag, int count, boolean istrue) {
		if (rroundDisView != null) {
			rroundDisView.setSatu(doflag, count, istrue);
		}
	}

	/**
	 * Null-guarded because movieView is created later in the init chain.
	 */
	public void setBackMovie() {
		if (movieView != null) {
			movieView.setBackMovie();
		}
	}
	
	/**
	 * Shows the gif view and notifies rroundDisView, then acts on the current screen. On the main
	 * menu it opens the selected sub-screen (prepare it, then slide the menu down) or launches or
	 * fetches an app.
	 */
	private class LaunchSurfaceOnClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			LauncherSurfaceview.this.mainActivity.setGifViewGong(true);
			if (rroundDisView!=null) {
				rroundDisView.onClick();
			}
			switch (MainActivity.cur_view) {
			case MAIN_VIEW:// 主界面
				// Layout 1 indexes: 0 navigation, 1 app center, 2 market, 3 market detail, 4 local
				// media, 5 settings, 6 an app that is started if installed or otherwise fetched.
				if (MainView.MENU_TYPE==1) {
					switch (MainView.curSelectedIndex) {
					case 0:// 上网导航
						tVnavigationView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 1: //  appcenter_view
						appcenterView.setAppCenterViewToJyunBiState();
						mainview.bgAndMainViewTransDown();
						break;
					case 2:// 应用市场
						appMarketView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 3:
						if (!appMarketView.isRequestApp) {
							// The detail request is skipped while the market already has a request
							// in flight.
							appMarketView.detailView.mainViewRequestDetailAndProceed(569);
							appMarketView.detailView.setViewToJunBi(-ratio, -5f, -200f);
						}
						break;
					case 4: //本地媒体
						localView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 5:// 系统设置
						setView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 6:
						if (MainActivity.checkAppCanStart("com.akeyinstallation")) {
							LauncherSurfaceview.this.mainActivity.startApp("com.akeyinstallation");
						}else{
							//when this app is not installed, then download this app
							if (!appMarketView.isRequestApp) {
								// 3 marks that the download was started from layout 1 entry 6;
								// entries in layout 2 set 2 and 1.
								whichNeedToSprite=3;
								appMarketView.detailView.mainViewRequestDetailAndProceed(569);
								appMarketView.detailView.setViewToJunBi(-ratio, -5f, -200f);
							}
						}
						break;
					default:
						break;
					}
				} else if (MainView.MENU_TYPE==2) {
					// Layout 2 indexes: 0 live app, 1 movies, 2 series, 3 app center, 4 market, 5
					// local media, 6 settings, 7 navigation. Entries 0 and 1 fall back to starting
					// the installer app, then to requesting market details.
					switch (MainView.curSelectedIndex) {
					case 0://直播应用
						if (MainActivity.checkAppCanStart("com.kaiboertvlive.activity")) {
							LauncherSurfaceview.this.mainActivity.startApp("com.kaiboertvlive.activity");
						} else if (MainActivity.checkAppCanStart("com.akeyinstallation")) {
							LauncherSurfaceview.this.mainActivity.startApp("com.akeyinstallation");
						} else {
							//when this app is not installed, then download this app
							if (!appMarketView.isRequestApp) {
								whichNeedToSprite=2;
								appMarketView.detailView.mainViewRequestDetailAndProceed(569);
								appMarketView.detailView.setViewToJunBi(-ratio, -5f, -200f);
							}
						}
						break;
					case 1://影视应用
						// The movie screen opens only when its player app can start; otherwise the
						// installer or a market fetch is used.
						if (MainActivity.checkAppCanStart("com.lorvavik.veryhighvideo")) {
							movieView.setViewToJunBi();
							mainview.bgAndMainViewTransDown();
						} else if (MainActivity.checkAppCanStart("com.akeyinstallation")) {
							LauncherSurfaceview.this.mainActivity.startApp("com.akeyinstallation");
						} else {
							//when this app is not installed, then download this app
							if (!appMarketView.isRequestApp) {
								whichNeedToSprite=1;
								appMarketView.detailView.mainViewRequestDetailAndProceed(569);
								appMarketView.detailView.setViewToJunBi(-ratio, -5f, -200f);
							}
						}
						break;
					case 2://系列
						boSeriesView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 3: //应用中心
						appcenterView.setAppCenterViewToJyunBiState();
						mainview.bgAndMainViewTransDown();
						break;
					case 4:// 应用市场
						appMarketView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 5: //本地媒体
						localView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 6:// 系统设置
						setView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					case 7:// 上网导航
						tVnavigationView.setViewToJunBi();
						mainview.bgAndMainViewTransDown();
						break;
					default:
						break;
					}
				}
				// The click sound plays for every main menu click, including indexes that do
				// nothing.
				Launcher3188Invoke.playSound(mainActivity, -1, 3);
				break;
			case APP_CENTER_VIEW:// 应用中心
				appcenterView.onClick();
				break;
			case APP_CENTER_MANAGE_VIEW:// 管理应用程序界面
			case APP_CENTER_CHOOSE_TYPE_VIEW:// 添加应用程序界面
				appcenterManageView.onClick();
				break;
			case MOVIE_VIEW:// 影视
				movieView.onClick();
				break;
			case APPMARKET_VIEW:// 应用市场
				appMarketView.onClick();
				break;
			case NET_VIEW:// 上网导航
				tVnavigationView.onClick();
				break;
			case SET_VIEW:// 系统设置
				// Settings is the only sub-screen whose click plays a sound here.
				Launcher3188Invoke.playSound(mainActivity, -1, 3);
				setView.onClick();
				break;
			case LOCAL_VIEW:// 本地媒体
				localView.onClick();
				break;
			case MAIN_DIRECT_MARK_DETAILVIEW:// main view 直接进入应用市场查询界面
				appMarketView.detailView.onClick();
				break;
			case BO_SERIES_VIEW:
				boSeriesView.onClick();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Long press in the app center with focus on the app grid enters manage mode; cur_view is
	 * switched first so input goes to the manage view.
	 */
	private class LaunchSurfaceOnLongClickListener implements
			OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			switch (MainActivity.cur_view) {
			case APP_CENTER_VIEW:// 应用中心界面
				if (AppCenterView.whichHasFocus == AppCenterView.FOCUS_APPS) {
					MainActivity.cur_view = ALL_VIEWS.APP_CENTER_MANAGE_VIEW;
					appcenterManageView.enterAppcenterManage();
				}
				break;
			default:
				break;
			}
			return true;
		}

	}

	/**
	 * On the main menu, left and right set transMenuIsRun before scrolling the menu pictures. It
	 * always returns false, so the key is not consumed and normal key dispatch still runs.
	 */
	private class LaunchSurfaceOnKeyListener implements OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (MainActivity.cur_view) {
			case MAIN_VIEW:// 主界面
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					MainView.transMenuIsRun = true;
					mainview.keyPicTrans(false);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					MainView.transMenuIsRun = true;
					mainview.keyPicTrans(true);
				} 
				break;
			default:
				break;
			}
			return false;
		}

	}
}
