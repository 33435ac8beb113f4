/*
 * Draws and drives the app-market screen of a GL launcher: a background panel, a left title image,
 * a six-item left menu, whichever content sub-view the menu currently shows, and detail and
 * loading overlays. Construction queues GL setup onto the surface view, which then posts message 1
 * to the handler; the handler builds one sub-view per message number 1 to 8, and message 9
 * finishes launcher start-up. Position, translation, alpha, key and click calls are forwarded by
 * switching on the menu's curViewType, so every sub-view a switch reaches must already exist. The
 * static whichViewState and isRequestApp are shared by the drawing, input, menu and
 * animation-runnable code, and they decide what is drawn and which input is accepted.
 */
package com.lorvavik.tvlauncher.views;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;

public class AppMarketView extends ZLTView {
	
	/**用于延时new出其他view**/
	private MyHandler han=new MyHandler();
	
	/**
	 * Menu item indices and sub-view type ids in one; the menu's drawable arrays list items in
	 * this same order, so a menu index equals the type it opens.
	 */
	public static final int MARKET_APP=0;
	public static final int MARKET_GAME=1;
	public static final int MARKET_RATING=2;
	public static final int MARKET_DOWNLOAD=3;
	public static final int MARKET_SEARCH=4;
	public static final int MARKET_SPECIAL=5;

	/**对应当前显示的是那个view**/
	public static int whichViewState=0;
	
	private LauncherSurfaceview.AppMarketHandler hanMarket; 
	
	/**标记是否正在请求应用的分类列表，避免在加载新界面时点击按键时响应事件**/
	public static boolean isRequestApp=false;
	

	/**应用中心图标左边栏标题栏及title**/
	private TextureRectAlpha rectLeftTitle;
	/**应用中心图标右边背景框**/
	public static TextureRectAlpha rectBgMainAlpha;
	
	/**应用栏左边菜单栏**/
	private LeftMenuView leftMenuView;
	/**应用view**/
	public MarketAppView appView;
	/**游戏view**/
	private MarketGameView gameView;
	/**游戏评测view**/
	private MarketRatingView ratingView;
	/**下载管理**/
	public MarketDownloadView downloadView;
	/**搜索 view**/
	private MarketSearchView searchView;
	/**专题view**/
	private MarketSpecialView specialView;
	/**应用详情View**/
	public MarketAppDetailView detailView;
	/**加载进度View**/
	private MarketLoadingView loadingView;

	
	/**应用中心图标左边栏titlex，y,z**/
	private float leftTitleX;
	private float leftTitleY;
	private float leftTitleZ;
	
	/**应用中心图标右边背景框x、y**/
	private float bgX;
	private float bgY;
	private float bgZ;

	/**应用中心左边标题及背景在中间区域的的半宽度,0:halfWidth,1:halfHei**/
	private float[] leftTitleHalfSize;

	/**
	 * Only slot 0 is assigned in this class, with the large title texture.
	 */
	private int[] leftTitleTexId;

	
	/**当加载页面时，其他页面要衍生出来时的z轴坐标**/
	public final static float FIRST_LEVEL_ZOFFSET=1.0f;
	/**加载应用列表时，其他中间页面要衍生出来时的z轴坐标**/
	public final static float LOADING_OTHERVIEW_ZOFFSET=5.0f;
	/**view出来的时候与最终中心位置的差值**/
	private final static float VIEW_Z_INIT=-200.0f;
	/**页面移动过程中，每次移动的距离**/
	private final static float VIEW_CHANGE_DELTA=15.0f;
	
	
	/**
	 * No GL objects are made here: InitGlElementRunnable builds them later on the surface view's
	 * queue, so leftMenuView, leftTitleHalfSize and the rects stay null until it has run, and the
	 * other methods must not be called before then.
	 */
	public AppMarketView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity, LauncherSurfaceview.AppMarketHandler hanMarket) {
		super(mSurfaceView, mainActivity);
		
		this.hanMarket = hanMarket;
		//加载GL元素
		mSurfaceView.queueEvent(new InitGlElementRunnable());
	}

	/**
	 * First-stage GL setup, run on the surface view's queue rather than on the constructing
	 * thread.
	 */
	private class InitGlElementRunnable implements Runnable {

		@Override
		public void run() {
			// Sizes must be read before initFirstRects, which sizes the title rect from
			// leftTitleHalfSize; texture loading has no dependency on the other two steps.
			initFirstTexIds();
			initFirstSizes();
			initFirstRects();
			leftMenuView = new LeftMenuView(mSurfaceView, mainActivity);
			// Sent only after leftMenuView exists; han was created with the no-argument Handler
			// constructor, so the message is handled on the looper of the thread that constructed
			// this view, not on the GL queue.
			han.sendEmptyMessage(1);
		}
		
	}
	
	/**
	 * Only the title texture is loaded here; the background uses the shared id
	 * Constants.APP_CENTER_BG_TEX_ID.
	 */
	private void initFirstTexIds() {
		leftTitleTexId = new int[2];
		//应用中心左边大的title
		leftTitleTexId[0] = InitTextureUtil.initTexture(R.drawable.appmarket_left_title, res, false);
	}
	
	private void initFirstRects() {
		// Every TextureRectAlpha call in this file passes the half-height, index 1, before the
		// half-width, index 0.
		rectLeftTitle = new TextureRectAlpha(res, leftTitleHalfSize[1], leftTitleHalfSize[0]);
		// Static and shared: the background is one unit high on each side of its centre and ratio
		// wide on each side, the same half-extents as the orthographic window set in drawSelf, and
		// it is replaced whenever a new AppMarketView runs its setup.
		rectBgMainAlpha = new TextureRectAlpha(res, 1.0f, LauncherSurfaceview.ratio);
	}

	/**
	 * Must run before initFirstRects and before any setViewPosi call, both of which read this
	 * array.
	 */
	private void initFirstSizes() {
		leftTitleHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.appmarket_left_title);
	}
	
	/**
	 * 释放当前显示的子view不再需要的图片内存
	 * **/
	public void releaseCurTextures() {
		// Download has no case, so nothing is released while it is shown; the detail and loading
		// views are never touched here.
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			appView.releaseNoNeedTexture();
			break;
		case MARKET_GAME:
			gameView.releaseNoNeedTexture();
			break;
		case MARKET_RATING:
			ratingView.releaseNoNeedTexture();
			break;
		case MARKET_SPECIAL:
			specialView.releaseNoNeedTexture();
			break;
		case MARKET_SEARCH:
			searchView.releaseNoNeedTexture();
			break;
		}
		
	}

	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
		// viewx and viewy act as the top-left corner: the background centre is one half-width
		// right and one half-height down, so with ratio 1.78, viewx -1.78 and viewy 1 it lands at
		// (0, 0).
		bgX = viewx + LauncherSurfaceview.ratio;
		bgY = viewy - 1.0f;
		bgZ = viewz;
		// The title's centre is its own half-size in from a left gap of twice
		// convertWidthToGlHalfWidth(107) and a top gap of twice convertHeightToGlHalfHeight(58),
		// so its corner sits at those gaps from the view's corner, one z unit above the
		// background.
		leftTitleX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(107)*2.0f + leftTitleHalfSize[0];
		leftTitleY = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(58)*2.0f - leftTitleHalfSize[1];
		leftTitleZ = viewz + FIRST_LEVEL_ZOFFSET;
		
		// The menu gets the raw x and y but a z of viewz + 1 (ITEM_ZOFFSET 2 minus 1); its items
		// add 2 more and its frame 3 more, so its layers sit at viewz+1, viewz+3 and viewz+4.
		leftMenuView.setViewPosi(x, y, viewz+LeftMenuView.ITEM_ZOFFSET-1.0f);
		
		// Only the app view is repositioned here; other sub-views keep their last position until
		// their own setViewToJunBi places them.
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			appView.setViewPosi(x, y, viewz);
			break;
			
		}
		
	}

	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
		// Every cached coordinate shifts by the same delta instead of being recomputed, so title,
		// background and menu stay aligned while animating; of the sub-views, only the one
		// currently shown moves, and the rest stay where they were.
		this.bgX += xDis;
		this.bgY += yDis;
		this.bgZ += zDis;
		this.leftTitleX += xDis;
		this.leftTitleY += yDis;
		this.leftTitleZ += zDis;
		
		leftMenuView.transView(xDis, yDis, zDis);
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			appView.transView(xDis, yDis, zDis);
			break;
		case MARKET_GAME:
			gameView.transView(xDis, yDis, zDis);
			break;
		case MARKET_RATING:
			ratingView.transView(xDis, yDis, zDis);
			break;
		case MARKET_DOWNLOAD:
			downloadView.transView(xDis, yDis, zDis);
			break;
		case MARKET_SEARCH:
			searchView.transView(xDis, yDis, zDis);
			break;
		case MARKET_SPECIAL:
			specialView.transView(xDis, yDis, zDis);
			break;
		}
		
	}
	
	/**
	 * Clears the offsets that drawSelf passes to viewZoomForOrthoInDraw.
	 */
	public void setViewXYDeltaToZero(){
		this.viewXDelta=0;
		this.viewYDelta=0;
	}
	
	/**设置view为初始-LauncherSurfaceview.ratio，-5.0f位置**/
	public void setViewToJunBi(){
		// The entry pose also puts z at VIEW_Z_INIT (-200), restores full alpha, gives the menu
		// focus with item 0 highlighted and sets state 0; curViewType is not reset, so the market
		// reopens on the last shown type.
		setViewPosi(-LauncherSurfaceview.ratio, -5.0f, VIEW_Z_INIT);
		viewAlpha=1.0f;
		leftMenuView.viewAlpha=1.0f;
		leftMenuView.leftMenuHasFocus=true;
		leftMenuView.curSelectIndex=0;
		whichViewState=0;

		// The shown sub-view goes to the same corner at viewz + FIRST_LEVEL_ZOFFSET, one unit from
		// this view's plane.
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			appView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		case MARKET_GAME:
			gameView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		case MARKET_RATING:
			ratingView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		case MARKET_DOWNLOAD:
			downloadView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		case MARKET_SEARCH:
			searchView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		case MARKET_SPECIAL:
			specialView.setViewToJunBi(viewx, viewy, viewz + FIRST_LEVEL_ZOFFSET);
			break;
		}
		
	}

	@Override
	public void setViewAlpha(float viewAlpha) {
		super.setViewAlpha(viewAlpha);
		// Only the shown sub-view receives the alpha; the menu is not told, but it multiplies this
		// view's alpha into its own when drawing.
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			appView.setViewAlpha(viewAlpha);
			break;
		case MARKET_GAME:
			gameView.setViewAlpha(viewAlpha);
			break;
		case MARKET_RATING:
			ratingView.setViewAlpha(viewAlpha);
			break;
		case MARKET_DOWNLOAD:
			downloadView.setViewAlpha(viewAlpha);
			break;
		case MARKET_SEARCH:
			searchView.setViewAlpha(viewAlpha);
			break;
		case MARKET_SPECIAL:
			specialView.setViewAlpha(viewAlpha);
			break;
		}
	}

	/**
	 * Sets its own orthographic window (x ±ratio, y ±1, depth 1 to 220) and camera each frame
	 * before copying the model-view matrix for the draws below.
	 */
	public void drawSelf() {
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio,
				LauncherSurfaceview.ratio, -1.0f,
				1.0f, 1, 220.0f);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz,
				Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0f);
		
		MatrixState.copyMVMatrix();
		
		/*开启混合*/     
		GLES20.glEnable(GLES20.GL_BLEND);  
		/*设置混合因子*/  
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// States 1 to 3 draw the detail page first, before anything else in the frame.
		if(whichViewState==1||whichViewState==2||whichViewState==3){
			detailView.drawSelf();
		}
		// The zoom offsets are applied while returning to the main view and in states 1 and 2,
		// always after the detail page has been drawn.
		if(MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW
				||whichViewState==1||whichViewState==2){
			Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
		}
		
		/**绘制背景图**/
		if(MainActivity.cur_view==MainActivity.ALL_VIEWS.APPMARKET_VIEW
				||MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
			// State 3 shows only the detail page: background, title and menu are all skipped.
			if(whichViewState!=3){
				drawBg();
			}
		}
		
		/*******绘制  左边title********/
		if(whichViewState!=3){
			// drawLeftTitle and the menu's drawSelf each disable blending before returning, so any
			// later draw here that needs blending has to enable it itself.
			drawLeftTitle();
			leftMenuView.drawSelf();
		}
		
		/*****************绘制  MarketState********/
		/**下载管理是单独绘制出现的，所以在下载管理详情页面绘制时不绘制此处的其他应用子view。**/
		if(whichViewState==0||whichViewState==1||whichViewState==2||whichViewState==4){
			// States 0, 1, 2 and 4 draw the sub-view under curViewType; during state 4 this is the
			// outgoing view, since changeViews leaves curViewType unchanged until the in-animation
			// ends.
			switch (leftMenuView.curViewType) {
			case MARKET_APP:
				appView.drawSelf();
				break;
			case MARKET_GAME:
				gameView.drawSelf();
				break;
			case MARKET_RATING:
				ratingView.drawSelf();
				break;
			case MARKET_DOWNLOAD:
				downloadView.drawSelf();
				break;
			case MARKET_SEARCH:
				searchView.drawSelf();
				break;
			case MARKET_SPECIAL:
				specialView.drawSelf();
				break;
			}
		}
		/**当处于加载其他view的运动时，同时绘制点击进入的那个view。**/
		if(whichViewState==4){
			// lastOnClickInx names the incoming view during the slide; the in-animation's end sets
			// it to -1, which matches no case.
			switch (leftMenuView.lastOnClickInx) {
			case MARKET_APP:
				appView.drawSelf();
				break;
			case MARKET_GAME:
				gameView.drawSelf();
				break;
			case MARKET_RATING:
				ratingView.drawSelf();
				break;
			case MARKET_DOWNLOAD:
				downloadView.drawSelf();
				break;
			case MARKET_SEARCH:
				searchView.drawSelf();
				break;
			case MARKET_SPECIAL:
				specialView.drawSelf();
				break;
			}
		}
		
		/*****************绘制  MarketLoadingView******************/
		if(MarketLoadingView.loadingIsShow)
			loadingView.drawSelf();
		
		
		/*关闭混合*/   
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**添加背景图**/
	private void drawBg(){
		// Drawn at alpha 1.0 whatever viewAlpha is, so fading this view leaves the background
		// opaque; every rect in this file gets the same two 90-degree rotations before drawing.
		MatrixState.pushMatrix();
		MatrixState.translate(bgX, bgY, bgZ);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectBgMainAlpha.drawSelf(1.0f,
				Constants.APP_CENTER_BG_TEX_ID);
		MatrixState.popMatrix();
	}
	
	/**画左边标题**/
	private void drawLeftTitle() {
		
		/*开启混合*/     
		GLES20.glEnable(GLES20.GL_BLEND);  
		/*设置混合因子*/  
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		/*******绘制  左边title********/
		MatrixState.pushMatrix();
		// Unlike the background, the title fades with viewAlpha.
		MatrixState.translate(leftTitleX, leftTitleY, leftTitleZ);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectLeftTitle.drawSelf(viewAlpha, leftTitleTexId[0]);
		MatrixState.popMatrix();
		/*关闭混合*/   
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Only sets the flag; the sub-view that held focus is not told and no render is requested.
	 */
	public void leftMenuRequestFocus() {
		leftMenuView.leftMenuHasFocus=true;
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		super.onKeyDown(keyCode);
		// Keys are handled only in state 0 (menu or shown sub-view) and state 3 (detail page); in
		// states 1, 2 and 4 they do nothing.
		if(whichViewState==0){
			if(leftMenuView.leftMenuHasFocus){
				leftMenuView.onKeyDown(keyCode);
			}else{
				switch (leftMenuView.curViewType) {
				case MARKET_APP:
					appView.onKeyDown(keyCode);
					break;
				case MARKET_GAME:
					gameView.onKeyDown(keyCode);
					break;
				case MARKET_RATING:
					ratingView.onKeyDown(keyCode);
					break;
				case MARKET_DOWNLOAD:
					downloadView.onKeyDown(keyCode);
					break;
				case MARKET_SEARCH:
					searchView.onKeyDown(keyCode);
					break;
				case MARKET_SPECIAL:
					specialView.onKeyDown(keyCode);
					break;
				}
			}
		}else if(whichViewState==3){
			detailView.onKeyDown(keyCode);
		}
		
	}

	@Override
	public void onClick() {
		super.onClick();
		// Clicks are ignored while a category request is running and outside states 0 and 3.
		if(!isRequestApp){
			if(whichViewState==0){
				if(leftMenuView.leftMenuHasFocus){
					leftMenuView.onClick();
				}else{
					// The click's owner is found from each sub-view's own focus flags in a fixed
					// order (app, game, download, rating, special, search), not from curViewType,
					// so the first view reporting focus wins; all six views must exist for this
					// chain to run.
					if (appView.titleHasFocus || appView.childViewHasFocus) {
						appView.onClick();
					} else if (gameView.titleHasFocus
							|| gameView.childViewHasFocus) {
						gameView.onClick();
					}else if (downloadView.viewHasFocus) {
						downloadView.onClick();
					}else if (ratingView.titleHasFocus || ratingView.childViewHasFocus) {
						ratingView.onClick();
					} else if (specialView.titleHasFocus || specialView.childViewHasFocus) {
						specialView.onClick();
					} else if (searchView.whichHasFocus==1 || searchView.whichHasFocus==0) {
						searchView.onClick();
					}
				}
			}else if(whichViewState==3){
				detailView.onClick();
			}
		}
		
	}
	
	/****
	 * 左边menu点击某一项时采用横切换新view
	 * @param lastInx
	 */
	public void changeView(int lastInx) {
		// The menu calls this for download and search, which switch without a loading request.
		leftMenuView.changeViews(lastInx);
	}
	
	public void setDetailViewToJunBi(){
		// The detail page goes 5 units back in z (viewz minus LOADING_OTHERVIEW_ZOFFSET), the
		// opposite side from the loading view, which the menu places at viewz + 5.
		detailView.setViewToJunBi(viewx, viewy, viewz-LOADING_OTHERVIEW_ZOFFSET);
	}
	
	//显示加载进度景象
	public void showLoadingDialog() {
		loadingView.showLoadingDialog();
	}

	//关闭加载进度景象
	public void dismissLoadingDialog() {
		loadingView.dismissLoadingDialog();

	}
	
	public void setLoadingViewToJunBi(float x,float y,float z){
		loadingView.setViewToJunBi(x,y,z);
	}

	/**一个view淡入，另一个view淡出，以达到切换效果**/
	public void alphaChangeView(ZLTView inView, ZLTView outView,
			float inViewInitAlpha, float inViewEndAlpha,
			float outViewInitAlpha, float outViewEndAlpha, long changeTime, int finalState) {
		// Runs on the inherited exec executor, so the caller returns at once and whichViewState
		// changes only when the runnable finishes.
		exec.execute(new AlphaChangeViewRunnable(inView, outView, inViewInitAlpha, inViewEndAlpha
				, outViewInitAlpha, outViewEndAlpha, changeTime, finalState));
	}
	
	/**一个view淡入并同时缩放，另一个view淡出，以达到切换效果**/
	public void alphaScaleMinusChangeView(ZLTView inView, ZLTView outView,
			float inViewInitAlpha, float inViewEndAlpha,
			float outViewInitAlpha, float outViewEndAlpha, long changeTime, int finalState) {
		// Same threading as alphaChangeView; the difference is in how each step scales the views.
		exec.execute(new AlphaScaleMinusChangeViewRunnable(inView, outView,
				inViewInitAlpha, inViewEndAlpha, outViewInitAlpha, outViewEndAlpha, changeTime, finalState));
	}
	
	/**返回当前显示的带分类列表的子view，其他类型返回null**/
	public ZLTView getCurView() {
		// Download and search return null as well as unknown types, so callers must handle null.
		switch (leftMenuView.curViewType) {
		case MARKET_APP:
			return appView;
		case MARKET_GAME:
			return gameView;
		case MARKET_RATING:
			return ratingView;
		case MARKET_SPECIAL:
			return specialView;
		default:
			return null;
		}
	}
	
	/**
	 * Fades inView and outView toward their end alphas in 20 ms steps, enlarging outView's scale
	 * call each step, then commits finalState.
	 */
	private class AlphaChangeViewRunnable implements Runnable{
		private ZLTView inView, outView; 
		private float inViewInitAlpha;
		private float inViewEndAlpha; 
		private float outViewInitAlpha;
		private float outViewEndAlpha;
		private long changeTime;
		private int finalState;
		
		public AlphaChangeViewRunnable(ZLTView inView, ZLTView outView,
				float inViewInitAlpha, float inViewEndAlpha,
				float outViewInitAlpha, float outViewEndAlpha, long changeTime, int finalState) {
			this.inView = inView;
			this.outView = outView; 
			this.inViewInitAlpha = inViewInitAlpha;
			this.inViewEndAlpha = inViewEndAlpha; 
			this.outViewInitAlpha = outViewInitAlpha;
			this.outViewEndAlpha = outViewEndAlpha;
			this.changeTime = changeTime;
			this.finalState = finalState;
		}

		@Override
		public void run() {
			// Step count is changeTime / 20: 300 ms gives 15 steps, so a fade from 0.55 to 1.0
			// adds 0.03 per step. Below 20 ms the count is 0, the loop is skipped and the end
			// alphas are applied straight away.
			int times = (int) (changeTime / 20L);
			int flag = 0;
			float inViewAlphaPerTran = (inViewEndAlpha-inViewInitAlpha) / times;
			float outViewAlphaPerTran = (outViewEndAlpha-outViewInitAlpha) / times;
			float outViewTemp = outViewInitAlpha;
			float inViewTemp = inViewInitAlpha;
			int deltaval = 60;
			while (flag<times) {
				inViewTemp += inViewAlphaPerTran;
				inView.setViewAlpha(inViewTemp);
				outViewTemp += outViewAlphaPerTran;
				outView.setViewAlpha(outViewTemp);
				// outView is scaled by 60, 75, 90 and so on, 15 more each step; with 15 steps the
				// last call passes 270.
				outView.scaleView(deltaval);
				deltaval += 15;
				flag++;
				mSurfaceView.toHaveRender();
				mSurfaceView.threadSleep(20L);
			}
			// End values are set outright so rounding in the running sums cannot leave either view
			// short of its target alpha.
			inView.setViewAlpha(inViewEndAlpha);
			outView.setViewAlpha(outViewEndAlpha);
			mSurfaceView.threadSleep(50);
			mSurfaceView.toHaveRender();

			// Order matters: the request flag is cleared and the detail textures released while
			// whichViewState still holds the old value (2), and only then is finalState stored;
			// entering state 3 then asks the detail view to fetch and show its pictures.
			isRequestApp=false;
			if(whichViewState==2){
				detailView.releaseNoNeedTexture();
			}
			whichViewState=finalState;
			if(whichViewState==3){
				detailView.requestPicAndShow();
			}
		}
		
		
	}
	
	/**
	 * Same timing and end handling as AlphaChangeViewRunnable, but inView is scaled by a fixed
	 * -160 each step and outView's scale is untouched; 300 ms gives 15 such calls.
	 */
	private class AlphaScaleMinusChangeViewRunnable implements Runnable{
		private ZLTView inView, outView; 
		private float inViewInitAlpha;
		private float inViewEndAlpha; 
		private float outViewInitAlpha;
		private float outViewEndAlpha;
		private long changeTime;
		private int finalState;
		
		public AlphaScaleMinusChangeViewRunnable(ZLTView inView, ZLTView outView,
				float inViewInitAlpha, float inViewEndAlpha,
				float outViewInitAlpha, float outViewEndAlpha, long changeTime, int finalState) {
			this.inView = inView;
			this.outView = outView; 
			this.inViewInitAlpha = inViewInitAlpha;
			this.inViewEndAlpha = inViewEndAlpha; 
			this.outViewInitAlpha = outViewInitAlpha;
			this.outViewEndAlpha = outViewEndAlpha;
			this.changeTime = changeTime;
			this.finalState = finalState;
		}

		@Override
		public void run() {
			int times = (int) (changeTime / 20L);
			int flag = 0;
			float inViewAlphaPerTran = (inViewEndAlpha-inViewInitAlpha) / times;
			float outViewAlphaPerTran = (outViewEndAlpha-outViewInitAlpha) / times;
			float outViewTemp = outViewInitAlpha;
			float inViewTemp = inViewInitAlpha;
			while (flag<times) {
				inViewTemp += inViewAlphaPerTran;
				inView.setViewAlpha(inViewTemp);
				outViewTemp += outViewAlphaPerTran;
				outView.setViewAlpha(outViewTemp);
				inView.scaleView(-160);
				flag++;
				mSurfaceView.toHaveRender();
				mSurfaceView.threadSleep(20L);
			}
			inView.setViewAlpha(inViewEndAlpha);
			outView.setViewAlpha(outViewEndAlpha);
			mSurfaceView.threadSleep(50);
			mSurfaceView.toHaveRender();

			isRequestApp=false;
			if(whichViewState==2){
				detailView.releaseNoNeedTexture();
			}
			whichViewState=finalState;
			if(whichViewState==3){
				detailView.requestPicAndShow();
			}
		}
		
	}
	
	/**
	 * Six-item vertical menu: it tracks the highlighted index, the type actually shown and the
	 * last clicked type, handles back, up, down, right and click, and runs the paired slide
	 * animations that swap sub-views.
	 */
	private class LeftMenuView extends ZLTView {
		
		/**应用中心图标中间左边区域**/		
		private int[] leftBgTexId;

		/**item图标Normal待选状态**/
		private int[] leftItemNormalTexId;
		/**item图标selected已选状态**/
		private int[] leftItemSelectedTexId;
		/**当前item图标focused时状态**/
		private int[] leftItemFocusedTexId;
		
		
		/**
		 * Index i of each of the three drawable arrays is the item for type i, which is what lets
		 * curSelectIndex be compared directly with curViewType.
		 */
		private int[] leftItemNormalDrawables={R.drawable.market_app_normal, R.drawable.market_game_normal, R.drawable.market_rating_normal, R.drawable.market_download_normal,
				R.drawable.market_search_normal, R.drawable.market_special_normal};

		/**item图标Selected选择状态**/
		private int[] leftItemSelectedDrawables = {R.drawable.market_app_selected, R.drawable.market_game_selected, R.drawable.market_rating_selected,
				R.drawable.market_download_selected, R.drawable.market_search_selected, R.drawable.market_special_selected};

		/**item图标Focused焦点状态**/
		private int[] leftItemFocusedDrawables={R.drawable.market_app_focused, R.drawable.market_game_focused, R.drawable.market_rating_focused,
				R.drawable.market_download_focused, R.drawable.market_search_focused, R.drawable.market_special_focused};
		/**应用中心左边菜单栏在中间区域的半宽度,0:halfWidth,1:halfHei**/
		private float[] leftBgHalfSize;
		/**应用中心启动菜单项在中间区域的半宽度,0:halfWidth,1:halfHei**/
		private float[] leftItemHalfSize;
		/**应用菜单栏item的xyz坐标**/
		private float[] itemX;
		private float[] itemY;
		private float[] itemZ;
		
		/**应用中心图标左边栏menu及背景x、y**/
		private float leftBgX;
		private float leftBgY;
		private float leftBgZ;
		
		private TextureRectAlpha rectBgAlpha;
		private TextureRectAlpha rectItemAlpha;
		
		/**当前选中应用中心那个menu**/
		public int curSelectIndex=0;
		/**上次点击进入的那个menu,当点击其他menu时会改变该值**/
		public int lastOnClickInx=MARKET_APP;
		
		/**当前item_view选择的为应用中心那个view**/
		public int curViewType=MARKET_APP;
		/**应用栏当前类型的选择框x,y,z**/
		private float curFrameX;
		private float curFrameY;
		private float curFrameZ;
		/**当前应用选择框是否在应用中心左边栏**/
		public boolean leftMenuHasFocus;
		
		/**应用栏菜单选择框z值**/
		private final static float CUR_SELECT_FRAME_ZOFFSET = 3.0f;
		/**应用栏菜单每个item的z值**/
		private final static float ITEM_ZOFFSET = 2.0f;
		
		
		
		/**
		 * Built inside InitGlElementRunnable, so texture loading happens on the surface view's
		 * queue; sizes come before rects because initRects reads the half-size arrays.
		 */
		public LeftMenuView(LauncherSurfaceview mSurfaceView,
				MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			initSizes();
			initTexs();
			initRects();
		}
		

		private void initSizes() {
			leftBgHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.appmarket_left_bg);
			
			// All six items share one rect sized from the rating item's selected bitmap, so every
			// item image is drawn at that size.
			leftItemHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res,  R.drawable.market_rating_selected);
			itemX = new float[leftItemNormalDrawables.length];
			itemY = new float[leftItemNormalDrawables.length];
			itemZ = new float[leftItemNormalDrawables.length];

		}
		
		private void initTexs() {
			// Only slot 0 is filled.
			leftBgTexId = new int[2];
			leftItemNormalTexId = new int[leftItemNormalDrawables.length];
			leftItemSelectedTexId = new int[leftItemSelectedDrawables.length];
			// Sized from the selected array; all three drawable arrays have six entries.
			leftItemFocusedTexId = new int[leftItemSelectedDrawables.length];
			
			leftBgTexId[0] = InitTextureUtil.initTexture(R.drawable.appmarket_left_bg, res, false);
			
			for (int i = 0; i < leftItemNormalDrawables.length; i++) {
				leftItemNormalTexId[i]= InitTextureUtil.initTexture(leftItemNormalDrawables[i], res, true);
				leftItemSelectedTexId[i]= InitTextureUtil.initTexture(leftItemSelectedDrawables[i], res, true);
				leftItemFocusedTexId[i]= InitTextureUtil.initTexture(leftItemFocusedDrawables[i], res, true);
			}
		}
		
		private void initRects() {
			rectBgAlpha = new TextureRectAlpha(res, leftBgHalfSize[1], leftBgHalfSize[0]);
			rectItemAlpha = new TextureRectAlpha(res, leftItemHalfSize[1], leftItemHalfSize[0]);
			
		}
		
		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
			// Same corner convention as the outer view: the menu background sits 116 pixels right
			// of and 118 pixels below the corner, converted to GL units.
			leftBgX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(116)*2.0f + leftBgHalfSize[0];
			leftBgY = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(118)*2.0f - leftBgHalfSize[1];
			leftBgZ = viewz;
			
			for (int i = 0; i < leftItemNormalDrawables.length; i++) {
				itemX[i] = leftBgX;
				// Items stack down from the background's top: item 0's centre is a 10-pixel gap
				// plus its half-height below that top, and each later item is one item height plus
				// a 12-pixel gap lower, so with height h and gap g item 2 sits 2(h+g) below item
				// 0.
				itemY[i] = leftBgY + leftBgHalfSize[1] - Launcher3188Invoke.convertHeightToGlHalfHeight(10)*2.0f - leftItemHalfSize[1] - i*(leftItemHalfSize[1]*2.0f + Launcher3188Invoke.convertHeightToGlHalfHeight(12)*2.0f);
				itemZ[i]= viewz + ITEM_ZOFFSET;
			}
			//选择框位置跟随当前选中的item
			curFrameX = leftBgX;
			// curSelectIndex must be 0 to 5 here.
			curFrameY = itemY[curSelectIndex];
			curFrameZ = viewz+CUR_SELECT_FRAME_ZOFFSET;
		}
		
		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
			this.leftBgX += xDis;
			this.leftBgY += yDis;
			this.leftBgZ += zDis;

			for (int i = 0; i < leftItemNormalDrawables.length; i++) {
				this.itemX[i] += xDis;
				this.itemY[i] += yDis;
				this.itemZ[i] += zDis;
			}
			curFrameX += xDis;
			curFrameY += yDis;
			curFrameZ += zDis;
		}
		
		@Override
		public void onKeyDown(int keyCode) {
			super.onKeyDown(keyCode);
			// Every case falls through to default, so back acts the same for every type: it starts
			// the return to the main view, zeroes this view's zoom offsets, gives the main view
			// the shrink offsets from Constants, and runs a 300 ms fade of the main view from 0.55
			// to 1.0.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				switch (curViewType) {
				case MARKET_APP:
				case MARKET_GAME:
				case MARKET_RATING:
				case MARKET_DOWNLOAD:
				case MARKET_SEARCH:
				case MARKET_SPECIAL:
				default:
					mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
					AppMarketView.this.viewXDelta = 0;
					AppMarketView.this.viewYDelta = 0;
					mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					mSurfaceView.alphaScaleMinusChangeView(
							MainActivity.ALL_VIEWS.MAIN_VIEW,
							MainActivity.ALL_VIEWS.APPMARKET_VIEW,
							0.55f,
							1.0f,
							0.0f,
							0.0f,
							300L);
					break;
				}
			} else if(KeyEvent.KEYCODE_DPAD_UP==keyCode){
				// Moves the highlight one step among the six items through getLoopOtherIndex and
				// moves the frame's y with it; the shown type does not change until a click.
				curSelectIndex=Launcher3188Invoke.getLoopOtherIndex(curSelectIndex, 1,
						leftItemNormalDrawables.length, true);
				curFrameY = itemY[curSelectIndex];
				mSurfaceView.toHaveRender();
			} else if(KeyEvent.KEYCODE_DPAD_DOWN==keyCode){
				curSelectIndex=Launcher3188Invoke.getLoopOtherIndex(curSelectIndex, 1,
						leftItemNormalDrawables.length, false);
				curFrameY = itemY[curSelectIndex];
				mSurfaceView.toHaveRender();
			} else if(KeyEvent.KEYCODE_DPAD_RIGHT==keyCode&&whichViewState==0
					&&!isRequestApp){
				// Right passes focus to the shown sub-view only in state 0 with no request
				// running, and only if that view says it can take focus; search takes focus
				// unconditionally and requests no render.
				switch (curViewType) {
				case MARKET_APP:
					if (appView.canReceiveFocus) {
						leftMenuHasFocus=false;
						appView.onReceiveFocus();
						mSurfaceView.toHaveRender();
					}
					break;
				case MARKET_GAME:
					if (gameView.canReceiveFocus) {
						leftMenuHasFocus=false;
						gameView.onReceiveFocus();
						mSurfaceView.toHaveRender();
					}
					break;
				case MARKET_RATING:
					if (ratingView.canReceiveFocus) {
						leftMenuHasFocus=false;
						ratingView.onReceiveFocus();
						mSurfaceView.toHaveRender();
					}
					break;
				case MARKET_DOWNLOAD:
					if (downloadView.isCanReceiveFocuse()) {
						leftMenuHasFocus=false;
						downloadView.onReceiveFocus();
						mSurfaceView.toHaveRender();
					}
					break;
				case MARKET_SEARCH:
					leftMenuHasFocus=false;
					searchView.onReceiveFocus();
					break;
				case MARKET_SPECIAL:
					if (specialView.canReceiveFocus) {
						leftMenuHasFocus=false;
						specialView.onReceiveFocus();
						mSurfaceView.toHaveRender();
					}
					break;
				}
			}
		}
		
		@Override
		public void onClick() {
			super.onClick();
			// Clicking the item already shown does nothing. For the four list types, the view's
			// pressed title index is saved and reset to -1, the loading view is placed 5 units
			// forward and shown, isRequestApp blocks further input, and the saved index goes with
			// the category request; app and game also reset their page to 1.
			if(curSelectIndex!=curViewType&&whichViewState==0&&!isRequestApp){
				switch (curSelectIndex) {
				case MARKET_APP:
					int type=appView.curPressedTitleInx;
					appView.curPressedTitleInx=-1;
					appView.setCurNoPage(1);
					isRequestApp = true;
					// lastOnClickInx tells drawSelf which view to draw as the incoming one in
					// state 4.
					lastOnClickInx=MARKET_APP;
					AppMarketView.this.setLoadingViewToJunBi(viewx, viewy, viewz+AppMarketView.LOADING_OTHERVIEW_ZOFFSET);
					AppMarketView.this.showLoadingDialog();
					appView.requestAppCategoryFromLeftMenuClick(type);
					break;
				case MARKET_GAME:
					int type3=gameView.curPressedTitleInx;
					gameView.curPressedTitleInx=-1;
					gameView.setCurNoPage(1);
					isRequestApp = true;
					lastOnClickInx=MARKET_GAME;
					AppMarketView.this.setLoadingViewToJunBi(viewx, viewy, viewz+AppMarketView.LOADING_OTHERVIEW_ZOFFSET);
					AppMarketView.this.showLoadingDialog();
					gameView.requestAppCategoryFromLeftMenuClick(type3);
					break;
				case MARKET_RATING:
					int type6=ratingView.curPressedTitleInx;
					ratingView.curPressedTitleInx=-1;
					lastOnClickInx=MARKET_RATING;
					AppMarketView.this.setLoadingViewToJunBi(viewx, viewy, viewz+AppMarketView.LOADING_OTHERVIEW_ZOFFSET);
					AppMarketView.this.showLoadingDialog();
					isRequestApp = true;
					ratingView.requestAppCategoryFromLeftMenuClick(type6);
					break;
				// Download and search open without a request and go straight to the slide in
				// changeViews.
				case MARKET_DOWNLOAD:
					lastOnClickInx=MARKET_DOWNLOAD;
					AppMarketView.this.changeView(curSelectIndex);
					break;
				case MARKET_SEARCH:
					lastOnClickInx=MARKET_SEARCH;
					AppMarketView.this.changeView(curSelectIndex);
					break;
				case MARKET_SPECIAL:
					int type9=specialView.curPressedTitleInx;
					specialView.curPressedTitleInx=-1;
					lastOnClickInx=MARKET_SPECIAL;
					AppMarketView.this.setLoadingViewToJunBi(viewx, viewy, viewz+AppMarketView.LOADING_OTHERVIEW_ZOFFSET);
					AppMarketView.this.showLoadingDialog();
					isRequestApp = true;
					specialView.requestAppCategoryFromLeftMenuClick(type9);
					break;
				}
				mSurfaceView.toHaveRender();
			}
		}

		
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);			
		}

		public void drawSelf() {
			/*开启混合*/     
			GLES20.glEnable(GLES20.GL_BLEND);  
			/*设置混合因子*/  
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			//左边menu_bg
			MatrixState.pushMatrix();
			MatrixState.translate(leftBgX, leftBgY, leftBgZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			// Menu alpha is its own viewAlpha times the parent's, for example 0.5 times 0.8 gives
			// 0.4, so fading the parent fades the menu without changing the menu's own value.
			rectBgAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftBgTexId[0]);
			MatrixState.popMatrix();
			
			//menu_item
			for (int i = 0; i < leftItemNormalDrawables.length; i++) {
				MatrixState.pushMatrix();
				MatrixState.translate(itemX[i], itemY[i], itemZ[i]);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				
				// The highlighted item with menu focus uses the selected image; otherwise the item
				// matching curViewType uses the focused image and the rest use the normal one, so
				// the shown type stays marked while focus is in a sub-view.
				if(i==curSelectIndex){
					if(leftMenuHasFocus){
						rectItemAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftItemSelectedTexId[i]);
					}else{
						if(i==curViewType){
							rectItemAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftItemFocusedTexId[i]);
						}else{
							rectItemAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftItemNormalTexId[i]);
						}
					}
				}else{
					if(i==curViewType){
						rectItemAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftItemFocusedTexId[i]);
					}else{
						rectItemAlpha.drawSelf(viewAlpha*AppMarketView.this.viewAlpha, (int)leftItemNormalTexId[i]);
					}
				}
				MatrixState.popMatrix();
			}
						
			/*关闭混合*/
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		
		/**
		 * Slides the new sub-view in while the current one slides out by the same signed distance;
		 * state 4 blocks keys and clicks until the in-animation's end listener resets it.
		 */
		public void changeViews(int lastSelect) {
			float inViewY=3.0f;
			float inDelta=VIEW_CHANGE_DELTA;
			float outDelta=VIEW_CHANGE_DELTA;
			whichViewState=4;
			// When the new item is lower in the menu than the current one, the incoming view
			// starts at y -1 instead of 3 and both moves use -15 instead of 15.
			if(lastSelect>curViewType){
				inViewY=-1.0f;
				inDelta=-VIEW_CHANGE_DELTA;
				outDelta=-VIEW_CHANGE_DELTA;
			}
			switch (lastSelect) {
			case MARKET_APP:
				appView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			case MARKET_GAME:
				gameView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			case MARKET_RATING:
				ratingView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			case MARKET_DOWNLOAD:
				downloadView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			case MARKET_SEARCH:
				searchView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			case MARKET_SPECIAL:
				specialView.setViewToJunBi(-LauncherSurfaceview.ratio, inViewY, viewz+FIRST_LEVEL_ZOFFSET);
				break;
			}
			
			ChildViewInTransOnChangeListener inTransOnChange=new ChildViewInTransOnChangeListener(lastSelect);
			ChildViewInTransOnEndListener inTransOnEnd=new ChildViewInTransOnEndListener(lastSelect);
			ChildViewInTransOnDecideStopListener inTransOnDecideStop=new ChildViewInTransOnDecideStopListener();
			// Both runs use the same helper with identical arguments, since inDelta always equals
			// outDelta, so the in and out views move in step.
			double[] inDurAndVo=Launcher3188Invoke.calcuDurationAndVoByVt(2.0, inDelta, 0.0f);
			mSurfaceView.executeDeltaTransRunnable(inTransOnChange, inTransOnEnd, inTransOnDecideStop, (float)inDurAndVo[1], inDurAndVo[0], false, 0, inDelta, 1);
			ChildViewOutTransOnChangeListener outTransOnChange=new ChildViewOutTransOnChangeListener(curViewType);
			ChildViewOutTransOnEndListener outTransOnEnd=new ChildViewOutTransOnEndListener(curViewType);
			ChildViewOutTransOnDecideStopListener outTransOnDecide=new ChildViewOutTransOnDecideStopListener();
			double[] outDurAndVo=Launcher3188Invoke.calcuDurationAndVoByVt(2.0, outDelta, 0.0f);
			mSurfaceView.executeDeltaTransRunnable(outTransOnChange, outTransOnEnd, outTransOnDecide, (float)outDurAndVo[1], outDurAndVo[0], false, 0, outDelta, 1);
		}
		
		/**
		 * Moves the incoming view along whichever axis flag is 1, checking x, then y, then z, so
		 * each call moves only one axis.
		 */
		private class ChildViewInTransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
			private int inType;
			
			public ChildViewInTransOnChangeListener(int inType) {
				this.inType=inType;
			}

			@Override
			public void onChange(float delta, int x, int y, int z) {
				switch (inType) {
				case MARKET_APP:
					if(x==1)
						appView.transView(delta, 0, 0);
					else if(y==1)
						appView.transView(0, delta, 0);
					else if(z==1)
						appView.transView(0, 0, delta);
					break;
				case MARKET_GAME:
					if(x==1)
						gameView.transView(delta, 0, 0);
					else if(y==1)
						gameView.transView(0, delta, 0);
					else if(z==1)
						gameView.transView(0, 0, delta);
					break;
				case MARKET_RATING:
					if(x==1)
						ratingView.transView(delta, 0, 0);
					else if(y==1)
						ratingView.transView(0, delta, 0);
					else if(z==1)
						ratingView.transView(0, 0, delta);
					break;
				case MARKET_DOWNLOAD:
					if(x==1)
						downloadView.transView(delta, 0, 0);
					else if(y==1)
						downloadView.transView(0, delta, 0);
					else if(z==1)
						downloadView.transView(0, 0, delta);
					break;
				case MARKET_SEARCH:
					if(x==1)
						searchView.transView(delta, 0, 0);
					else if(y==1)
						searchView.transView(0, delta, 0);
					else if(z==1)
						searchView.transView(0, 0, delta);
					break;
				case MARKET_SPECIAL:
					if(x==1)
						specialView.transView(delta, 0, 0);
					else if(y==1)
						specialView.transView(0, delta, 0);
					else if(z==1)
						specialView.transView(0, 0, delta);
					break;
				}
			}
			
		}
		
		private class ChildViewInTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
			private int inType;
			
			public ChildViewInTransOnEndListener(int inType) {
				this.inType=inType;
			}
			
			@Override
			public void onEnd() {
				// Commits the swap: the new type becomes curViewType, state returns to 0, input
				// unblocks and lastOnClickInx is cleared to -1; the download view also gets its
				// arrival callback.
				curViewType=inType;
				whichViewState=0;
				isRequestApp = false;
				LeftMenuView.this.lastOnClickInx=-1;
				switch (curViewType) {
				case MARKET_DOWNLOAD:
					downloadView.onViewTransInCurInAppMarket();
					break;

				default:
					break;
				}
			}
			
		}
		
		/**
		 * Returns false on every call.
		 */
		private class ChildViewInTransOnDecideStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{

			@Override
			public boolean decideStop() {
				return false;
			}
			
		}
		
		/**
		 * Counterpart of the in-listener, moving the outgoing type given at construction.
		 */
		private class ChildViewOutTransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
			private int outType;
			
			public ChildViewOutTransOnChangeListener(int outType) {
				this.outType=outType;
			}
			
			@Override
			public void onChange(float delta, int x, int y, int z) {
				switch (outType) {
				case MARKET_APP:
					if(x==1)
						appView.transView(delta, 0, 0);
					else if(y==1)
						appView.transView(0, delta, 0);
					else if(z==1)
						appView.transView(0, 0, delta);
					break;
				case MARKET_GAME:
					if(x==1)
						gameView.transView(delta, 0, 0);
					else if(y==1)
						gameView.transView(0, delta, 0);
					else if(z==1)
						gameView.transView(0, 0, delta);
					break;
				case MARKET_RATING:
					if(x==1)
						ratingView.transView(delta, 0, 0);
					else if(y==1)
						ratingView.transView(0, delta, 0);
					else if(z==1)
						ratingView.transView(0, 0, delta);
					break;
				case MARKET_DOWNLOAD:
					if(x==1)
						downloadView.transView(delta, 0, 0);
					else if(y==1)
						downloadView.transView(0, delta, 0);
					else if(z==1)
						downloadView.transView(0, 0, delta);
					break;
				case MARKET_SEARCH:
					if(x==1)
						searchView.transView(delta, 0, 0);
					else if(y==1)
						searchView.transView(0, delta, 0);
					else if(z==1)
						searchView.transView(0, 0, delta);
					break;
				case MARKET_SPECIAL:
					if(x==1)
						specialView.transView(delta, 0, 0);
					else if(y==1)
						specialView.transView(0, delta, 0);
					else if(z==1)
						specialView.transView(0, 0, delta);
					break;
				}
			}
			
		}
		
		private class ChildViewOutTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
			private int outType;
			
			public ChildViewOutTransOnEndListener(int outType) {
				this.outType=outType;
			}
			
			@Override
			public void onEnd() {
				// Frees the outgoing list view's textures once it has left; download and search
				// have no case and keep theirs.
				switch (outType) {
				case MARKET_APP:
					appView.releaseNoNeedTexture();
					break;
				case MARKET_GAME:
					gameView.releaseNoNeedTexture();
					break;
				case MARKET_RATING:
					ratingView.releaseNoNeedTexture();
					break;
				case MARKET_SPECIAL:
					specialView.releaseNoNeedTexture();
					break;
				}
			}
			
		}
		
		private class ChildViewOutTransOnDecideStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{

			@Override
			public boolean decideStop() {
				return false;
			}
			
		}
	}
	
	/**
	 * Builds each sub-view on the looper of the thread that created this view, one per message 1
	 * to 8, handing each one this handler; message 9 finishes launcher start-up.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// Every sub-view except the loading view also gets a reference to this
				// AppMarketView.
				appView = new MarketAppView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 2:
				gameView = new MarketGameView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 3:
				ratingView = new MarketRatingView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 4:
				downloadView = new MarketDownloadView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 5:
				searchView = new MarketSearchView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 6:
				specialView = new MarketSpecialView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 7:
				detailView = new MarketAppDetailView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han, AppMarketView.this);
				break;
			case 8:
				loadingView = new MarketLoadingView(AppMarketView.this.mSurfaceView, AppMarketView.this.mainActivity, han);
				break;
			case 9://通知main初始化完成消息
				// Start-up is marked complete and a frame is requested before the update check and
				// auto-start, and mainActivity's message 8 is scheduled 200 ms later.
				mainActivity.sendMyBroadcast("android.action.netandwifi.check");
				
				LauncherSurfaceview.loadCompleted=true;
				mSurfaceView.toHaveRender();
				
				mainActivity.checkLauncherupdate();
				//查看是否有程序要自启动的应用程序
				mainActivity.startOpenApp();
				mainActivity.sendMsgDelayed(8, 0, 0, null, 200);
				
				mSurfaceView.initTime = System.currentTimeMillis();
				// Logs the milliseconds between initTime2 and the init time just recorded.
				Log.e("", "AppMarketView "+(mSurfaceView.initTime-mSurfaceView.initTime2));
				break;
			}
		}
	}
	
}
