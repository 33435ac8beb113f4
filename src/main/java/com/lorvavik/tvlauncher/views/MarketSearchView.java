/*
 * Draws an app-market search box in OpenGL by rendering a hidden Android layout (an EditText plus
 * a search button) into a texture and drawing it as a textured rect. Android focus, key and text
 * events on that layout restyle it and send message 1 to MyHandler, which rebuilds the texture so
 * the GL copy stays current. whichHasFocus and isTwoTrans decide whether the input frame, the
 * MarketSearchChildView results screen, or both are drawn and receive input. changeSearChildIn
 * runs two delta transitions together, one moving the child screen and one moving this frame, and
 * their end listeners set the new focus state.
 */
package com.lorvavik.tvlauncher.views;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;

public class MarketSearchView extends ZLTView {
	public static final float VIEW_Z_INIT = -185.0F;//初始时距离观察者的距离
	//上下切换时移动的距离
	private static final float UPDOWN_DELTA = 19;
	
	//搜索框相对界面的z偏移
	private static final float FIRST_Z_OFFSET = 1;
	private static final float SECOND_Z_OFFSET = 2;
	/**
	 * Holds the search box's texture id, and -6 until a texture is generated; drawSearchFrame
	 * draws nothing while it still holds -6.
	 */
	private int[] searchViewTexId = { -6 };
	/**
	 * Half width and half height of the generated texture in GL units, filled during texture
	 * generation and used both to size rectSearView and to centre the frame in setViewPosi.
	 */
	private float searchViewHSize[] = new float[2];
	private TextureRectAlpha rectSearView;
	private View searchAndrView;//用于生成搜索框纹理的Android视图
	private RelativeLayout rlSearchOut;
	private Handler initFlowHan;//用于通知初始化流程
	public boolean canReceiveFocus;//为ture是可以获得焦点
	private EditText etSearch;
	
	private MyHandler han;
	private ImageButton imgBtn;
	/**
	 * Debounce flag: while true, both key listeners ignore keys, and message 4 clears it
	 * keyPressTime ms after it was set.
	 */
	private boolean keyPressFlag;
	public boolean searchHasFocus;
	private AppMarketView marketView;
	private String keyword;
	private long keyPressTime = 250;
	public int whichHasFocus = 0;//0为初始状态，也是输入框有焦点的状态，1为子界面有焦点
	//搜索框的x,y,z坐标
	private float searchFrameX;
	private float searchFrameY;
	private float searchFrameZ;
	/**
	 * True while a changeSearChildIn transition is running, so both screens are drawn and
	 * transView does not also move the child.
	 */
	public boolean isTwoTrans;
	private MarketSearchChildView childView;
	
	public MarketSearchView(LauncherSurfaceview surfaceView,
			MainActivity mainActivity, Handler initFlowHan, AppMarketView marketView) {
		super(surfaceView, mainActivity);
		han = new MyHandler();
		this.initFlowHan = initFlowHan;
		this.marketView = marketView;
		initSize();
		initSearchAndrView();
		childView = new MarketSearchChildView(surfaceView, mainActivity, this, marketView);
		// Message 6 makes the EditText request focus, handled later on the handler's thread rather
		// than during construction.
		initFlowHan.sendEmptyMessage(6);
	}

	private void initSize() {
	}
	
	private void initSearchAndrView(){
		searchAndrView = LayoutInflater.from(mainActivity).inflate(R.layout.search_et, null);
		rlSearchOut = (RelativeLayout)searchAndrView.findViewById(R.id.search_out_rl);
		etSearch = (EditText)searchAndrView.findViewById(R.id.et_search);
		etSearch.setNextFocusLeftId(mSurfaceView.getId());
		etSearch.setOnFocusChangeListener(new EtSearchOnFocusChangeListener());
		etSearch.setOnKeyListener(new EtSearchOnKeyListener());
		etSearch.addTextChangedListener(new EtSearchTextWatcher());
		imgBtn = (ImageButton)searchAndrView.findViewById(R.id.search_btn);
		imgBtn.setOnKeyListener(new ImgBtnOnKeyListener());
		imgBtn.setOnFocusChangeListener(new ImgBtnOnFocusChangeListener());
		imgBtn.setOnClickListener(new ImgBtnOnClickListener());
		// The layout stays invisible on screen and is seen only through its GL texture.
		searchAndrView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These margins must match the 552 and 118 used in setViewPosi, or the drawn frame will
		// not sit over the hidden view.
		para.leftMargin = 552;
		para.topMargin = 118;
		mainActivity.addToBaseRl(searchAndrView, para);
		// Builds the first texture after a 250 ms delay, presumably once the inflated layout has
		// been laid out.
		han.sendEmptyMessageDelayed(1, 250);
	}
	
	private void initTexs() {
	}
	
	private void initRects() {
	}
	
	@Override
	public void setViewAlpha(float alpha) {
		super.setViewAlpha(alpha);
		childView.setViewAlpha(alpha);
	}
	
	public void releaseNoNeedTexture(){
		childView.releaseNoNeedTexture();
	}
	
	/**
	 * With the child screen active, only its current item is re-highlighted; with the input
	 * active, the EditText takes focus and key handling is blocked for keyPressTime ms.
	 */
	public void onReceiveFocus() {
		searchHasFocus = true;
		if(whichHasFocus == 1)
			childView.curSelectSoftCircle(childView.curSelectItem);
		else if(whichHasFocus == 0){
			etSearch.requestFocus();
			keyPressFlag = true;
			han.sendEmptyMessageDelayed(4, keyPressTime);
		}
	}
	
	/**
	 * Resets the screen to its starting state: full alpha, input frame focused, no transition
	 * running.
	 */
	public void setViewToJunBi(float x, float y, float z){
		setViewPosi(x, y, z);
		viewAlpha = 1.0f;
		whichHasFocus = 0;
		isTwoTrans = false;
	}
	
	@Override
	protected void setViewPosi(float x, float y, float z){
		super.setViewPosi(x, y, z);
		// Places the frame's centre by adding the 552-pixel left margin converted to GL width to
		// the view's left edge, plus the half width; Y goes downward from viewy by the 118-pixel
		// top margin plus the half height.
		searchFrameX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(552) * 2 + searchViewHSize[0];
		searchFrameY = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(118) * 2 - searchViewHSize[1];
		searchFrameZ = viewz + FIRST_Z_OFFSET;
	}
	
	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
		searchFrameX += xDis;
		searchFrameY += yDis;
		searchFrameZ += zDis;
		// During a two-view transition the child is moved by its own listener, so following here
		// as well would move it twice.
		if(whichHasFocus == 1 && !isTwoTrans)
			childView.transView(xDis, yDis, zDis);
	}
	
	public void drawSelf() {
		// Skips drawing when the view is outside the visible range, or when only the child screen
		// should show and no transition is running.
		if(viewx >= -LauncherSurfaceview.ratio * 3 && viewx <= LauncherSurfaceview.ratio &&
				viewy >= -1 && viewy <= 3 && (whichHasFocus == 0 || isTwoTrans)){
			MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1, 220);
			MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx,
					Constants.ty, Constants.tz, 0f, 1.0f, 0.0f);
			MatrixState.copyMVMatrix();
			GLES20.glEnable(GLES20.GL_BLEND);
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
			drawSearchFrame();
			GLES20.glDisable(GLES20.GL_BLEND);
		}
		// The child draws during a transition even while whichHasFocus is still 0, so both screens
		// are visible as they slide.
		if(whichHasFocus == 1 || isTwoTrans){
			childView.drawSelf();
		}
	}
	
	private void drawSearchFrame(){
		// Waits until both the texture and the rect exist; they are created at different times and
		// on different threads.
		if(rectSearView != null && searchViewTexId[0] != -6){
			MatrixState.pushMatrix();
			MatrixState.translate(searchFrameX, searchFrameY, searchFrameZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			rectSearView.drawSelf(viewAlpha, searchViewTexId[0]);
			MatrixState.popMatrix();
		}
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		super.onKeyDown(keyCode);
		if(whichHasFocus == 1)
			childView.onKeyDown(keyCode);
	}
	
	@Override
	public void onClick() {
		super.onClick();
		if(whichHasFocus == 1)
			childView.onClick();
	}
	
	//使搜索子界面入场。如果为true入场，如果为false为出场
	public void changeSearChildIn(boolean isIn){
		LauncherSurfaceview.DeltaTransOnChangeListener inListener;
		LauncherSurfaceview.DeltaTransOnEndListener endListener;
		LauncherSurfaceview.DeltaTransDecideStopListener decideListener;
		LauncherSurfaceview.DeltaTransOnChangeListener inListener2;
		LauncherSurfaceview.DeltaTransOnEndListener endListener2;
		LauncherSurfaceview.DeltaTransDecideStopListener decideListener2;
		if(isIn){
			// Entering: the child starts at y = -1 and both views move by -UPDOWN_DELTA, so the
			// child slides in as this frame slides out.
			childView.setViewToJunBi(-LauncherSurfaceview.ratio, -1, VIEW_Z_INIT);
			inListener = new ChildViewInTransOnChangeListener();
			endListener = new ChildViewInTransOnEndListener();
			decideListener = new ChildViewInTransOnDecideStopListener();
			inListener2 = new OutTransOnChangeListener();
			endListener2 = new OutTransOnEndListener();
			decideListener2 = new OutTransOnDecideStopListener();
			// Both calls use the same arguments, so the two transitions share duration and speed
			// and move in step.
			double[] values = Launcher3188Invoke.calcuDurationAndVoByVt(2, -UPDOWN_DELTA, 0);
			mSurfaceView.executeDeltaTransRunnable(inListener, endListener, decideListener, 
					(float)values[1], values[0], false, 0, -UPDOWN_DELTA, 1);
			double[] values2 = Launcher3188Invoke.calcuDurationAndVoByVt(2, -UPDOWN_DELTA, 0);
			mSurfaceView.executeDeltaTransRunnable(inListener2, endListener2, decideListener2, 
					(float)values2[1], values2[0], false, 0, -UPDOWN_DELTA, 1);
		}else{
			// Leaving: this frame is first placed at y = 3 and both views move by +UPDOWN_DELTA,
			// so the frame comes back as the child leaves.
			setViewPosi(-LauncherSurfaceview.ratio, 3, VIEW_Z_INIT);
			inListener = new ChildViewInTransOnChangeListener();
			endListener = new ChildViewOutTransOnEndListener();
			decideListener = new ChildViewInTransOnDecideStopListener();
			inListener2 = new OutTransOnChangeListener();
			// Only this view's end listener restores input focus, so the child's end listener just
			// clears isTwoTrans.
			endListener2 = new InputViewInTransOnEndListener();
			decideListener2 = new OutTransOnDecideStopListener();
			double[] values = Launcher3188Invoke.calcuDurationAndVoByVt(2, UPDOWN_DELTA, 0);
			mSurfaceView.executeDeltaTransRunnable(inListener, endListener, decideListener, 
					(float)values[1], values[0], false, 0, UPDOWN_DELTA, 1);
			double[] values2 = Launcher3188Invoke.calcuDurationAndVoByVt(2, UPDOWN_DELTA, 0);
			mSurfaceView.executeDeltaTransRunnable(inListener2, endListener2, decideListener2, 
					(float)values2[1], values2[0], false, 0, UPDOWN_DELTA, 1);
		}
	}
	
	/**
	 * Created in the constructor with no Looper argument, so it handles messages on the thread
	 * that built this view.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 redraws the hidden layout into searchViewTexId and searchViewHSize; han is
			// passed to that call so it can post back to this handler.
			case 1:
				//由Android视图重新生成搜索框纹理
				Launcher3188Invoke.replaceBeforeGeneTexIdFromView(mSurfaceView, searchViewTexId, 
						searchViewHSize, searchAndrView, 2, 0, 0, han, null);
				break;
			case 2:
				// TextureRectAlpha is built through queueEvent on the surface view's render
				// thread, after searchViewHSize has been filled.
				mSurfaceView.queueEvent(new InitSomeRectsRunnable());
				break;
			case 4:
				//按键间隔结束，允许再次响应按键
				keyPressFlag = false;
				break;
			case 5:
				mSurfaceView.requestFocus();
				break;
			case 6:
				etSearch.requestFocus();
				break;
			}
		}
	}
	
	/**
	 * Passes height then width, in that order, to the TextureRectAlpha constructor.
	 */
	private class InitSomeRectsRunnable implements Runnable{

		@Override
		public void run() {
			rectSearView = new TextureRectAlpha(res, searchViewHSize[1], searchViewHSize[0]);
		}
	}
	
	private class InitGlRunnable implements Runnable {
		@Override
		public void run() {
			initTexs();
			initRects();
		}
	}
	
	/**
	 * The background changes only on the Android view, so message 1 is sent to rebuild the texture
	 * and show the new state in GL.
	 */
	private class EtSearchOnFocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus)
				rlSearchOut.setBackgroundResource(R.drawable.search_bg_selected);
			else
				rlSearchOut.setBackgroundResource(R.drawable.search_bg_normal);
			han.sendEmptyMessage(1);
		}
	}
	
	private class ImgBtnOnFocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			han.sendEmptyMessage(1);
		}
	}
	
	private class EtSearchOnKeyListener implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Each accepted key starts a new keyPressTime block, so keys pressed within that
			// window are ignored.
			if(!keyPressFlag){
				keyPressFlag = true;
				han.sendEmptyMessageDelayed(4, keyPressTime);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					searchHasFocus = false;
					// Left hands focus to the market's left menu and moves Android focus back to
					// the surface view.
					mSurfaceView.appMarketView.leftMenuRequestFocus();
					mSurfaceView.requestFocus();
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					imgBtn.requestFocus();
					break;
				// Back returns focus to the surface view, passes the key to onKeyDown, and starts
				// a 300 ms alpha and scale change from the market view to the main view.
				case KeyEvent.KEYCODE_BACK:
					mSurfaceView.requestFocus();
					onKeyDown(keyCode);
					mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;//当正在变换主界面时
					mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1.0f, 0, 0, 300);
					break;
				default:
					break;
				}
			}
			// Returns false even for handled keys, so the EditText still gets its default key
			// handling.
			return false;
		}
	}
	
	/**
	 * Works like the EditText listener: Left moves focus back to the EditText and Back leaves the
	 * market.
	 */
	private class ImgBtnOnKeyListener implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(!keyPressFlag){
				keyPressFlag = true;
				han.sendEmptyMessageDelayed(4, keyPressTime);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					etSearch.requestFocus();
					break;
				case KeyEvent.KEYCODE_BACK:
					mSurfaceView.requestFocus();
					onKeyDown(keyCode);
					mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;//当正在变换主界面时
					mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1.0f, 0, 0, 300);
					break;
				default:
					break;
				}
			}
			return false;
		}
	}
	
	private class EtSearchTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			keyword = s.toString();
			// Keeps keyword current for the search button and rebuilds the texture so typed text
			// shows in GL.
			han.sendEmptyMessage(1);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	private class ImgBtnOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Ignores empty input and clicks made while a request is already in flight.
			if(keyword != null && !keyword.isEmpty() && !AppMarketView.isRequestApp){
				// Stays true until a transition end listener clears it, which blocks repeated
				// searches.
				AppMarketView.isRequestApp = true;
				childView.requestAppAndChangeView(keyword);
				// Puts the loading view five z offsets in front of this view so it is drawn over
				// the frame.
				marketView.setLoadingViewToJunBi(viewx, viewy, viewz + FIRST_Z_OFFSET * 5);
				marketView.showLoadingDialog();
			}
		}
	}
	
	/**
	 * Moves the child along the axis whose flag is 1, checking x, then y, then z, so only one axis
	 * is moved per call.
	 */
	private class ChildViewInTransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
		@Override
		public void onChange(float f, int x, int y, int z) {
			isTwoTrans = true;
			if(x == 1)
				childView.transView(f, 0, 0);
			else if(y == 1)
				childView.transView(0, f, 0);
			else if(z == 1)
				childView.transView(0, 0, f);
		}
	}
	
	private class ChildViewInTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
		@Override
		public void onEnd() {
			// After entering, message 5 gives Android focus to the surface view, which then routes
			// keys to the child through onKeyDown.
			han.sendEmptyMessage(5);
			whichHasFocus = 1;
			isTwoTrans = false;
			AppMarketView.isRequestApp = false;
			childView.curSelectItem = 0;
		}
	}
	
	/**
	 * Used when leaving; focus and textures are handled by InputViewInTransOnEndListener, which
	 * ends the other transition.
	 */
	private class ChildViewOutTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
		@Override
		public void onEnd() {
			isTwoTrans = false;
		}
	}
	
	/**
	 * Always returns false, so the transition is never stopped early and runs for its full
	 * duration.
	 */
	private class ChildViewInTransOnDecideStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{
		@Override
		public boolean decideStop() {
			return false;
		}
	}
	
	private class InputViewInTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
		@Override
		public void onEnd() {
			han.sendEmptyMessage(6);
			whichHasFocus = 0;
			isTwoTrans = false;
			AppMarketView.isRequestApp = false;
			// Frees the child's textures once it has slid away and is no longer drawn.
			childView.releaseNoNeedTexture();
		}
	}
	
	/**
	 * Same axis dispatch as ChildViewInTransOnChangeListener, but moves this view through
	 * transView.
	 */
	private class OutTransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
		@Override
		public void onChange(float f, int x, int y, int z) {
			isTwoTrans = true;
			if(x == 1)
				transView(f, 0, 0);
			else if(y == 1)
				transView(0, f, 0);
			else if(z == 1)
				transView(0, 0, f);
		}
	}
	
	private class OutTransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
		@Override
		public void onEnd() {
			isTwoTrans = false;
		}
	}
	
	private class OutTransOnDecideStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{
		@Override
		public boolean decideStop() {
			return false;
		}
	}
}
