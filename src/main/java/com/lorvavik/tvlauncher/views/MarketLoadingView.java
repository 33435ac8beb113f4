/*
 * Shows a rotating loading image at a fixed offset from the view origin while a flag is set. The
 * constructor reads the image size at once and queues texture and rectangle creation through the
 * surface view's queueEvent, which then signals the init handler. showLoadingDialog starts a
 * runnable that keeps turning the image and requesting renders until dismissLoadingDialog clears
 * the flag or a newer show starts.
 */
package com.lorvavik.tvlauncher.views;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;

public class MarketLoadingView extends ZLTView {
	private float[] loadingHSize;
	private MyHandler han = new MyHandler();
	private float loadX;
	private float loadY;
	private float loadZ;
	private float angle;
	/**
	 * Depth the loading image sits in front of the view origin.
	 */
	private static final float FIRST_Z_OFFSET = 1;//模型与本视图中心的偏移值
	
	private TextureRectAlpha rectLoading;
	private int[] loadingTexId = {-6};
	
	private Handler initFlowHan;
	
	/**
	 * Degrees added per 20 ms step; 72 steps make one full clockwise turn.
	 */
	private static final float ROTATE_PER_ANGLE = -5;
	
	public MarketLoadingView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity,Handler initUilFlowHan) {
		super(mSurfaceView, mainActivity);
		this.initFlowHan = initUilFlowHan;
		initSize();
		mSurfaceView.queueEvent(new InitGlRunnable());
	}
	
	@Override
	protected void setViewPosi(float x, float y, float z) {
		// The image sits 768 pixels right and 397 down from the view origin, each converted to GL
		// half-size and doubled into full GL units.
		super.setViewPosi(x, y, z);
		loadX = viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(768)*2;
		loadY = viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(397)*2;
		loadZ = viewz+FIRST_Z_OFFSET;
	}
	
	@Override
	protected void transView(float dx, float dy, float dz) {
		// Moves the image by the same delta as the view so it keeps its offset.
		super.transView(dx, dy, dz);
		loadX += dx;
		loadY += dy;
		loadZ += dz;
	}
	
	public void setViewToJunBi(float x, float y, float z){
		setViewPosi(x, y, z);
		viewAlpha=1;
		angle = 0;
	}
	
	private void initSize(){
		loadingHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_loading);
	}
	
	private void initTexs(){
		// Runs inside InitGlRunnable so the texture is created from the queued event.
		loadingTexId[0] = InitTextureUtil.initTexture(R.drawable.market_loading, res,true);
	}
	
	private void initRects(){
		// Needs loadingHSize, so initSize must run first, as the constructor does.
		rectLoading = new TextureRectAlpha(res, loadingHSize[1], loadingHSize[0]);
	}
	
	public void drawSelf(){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		MatrixState.pushMatrix();
		MatrixState.translate(loadX, loadY, loadZ);
		MatrixState.rotate(angle, 0, 0, 1);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectLoading.drawSelf(viewAlpha, loadingTexId[0]);
		MatrixState.popMatrix();
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public static boolean loadingIsShow;
	private int rotateFlag;
	/**
	 * Ignored while already showing; otherwise resets the angle and bumps rotateFlag so any older
	 * rotate runnable sees a different flag and stops.
	 */
	public void showLoadingDialog(){
		if(!loadingIsShow){
			angle = 0;
			rotateFlag++;
			loadingIsShow = true;
			exec.execute(new LoadingRotateRunnable(rotateFlag));
		}
	}
	
	public void dismissLoadingDialog(){
		loadingIsShow = false;
	}
	
	private class LoadingRotateRunnable implements Runnable{
		private int flag;
		
		public LoadingRotateRunnable(int flag) {
			super();
			this.flag = flag;
		}

		@Override
		public void run() {
			// Runs only while showing and while it is the newest runnable started.
			while(loadingIsShow && this.flag==rotateFlag){
				angle+=ROTATE_PER_ANGLE;
				mSurfaceView.threadSleep(20);
				mSurfaceView.toHaveRender();
			}
		}
		
	}

	private class InitGlRunnable implements Runnable{

		@Override
		public void run() {
			initTexs();
			initRects();
			// Reports to the init flow that the loading view's textures and rectangle are ready.
			initFlowHan.sendEmptyMessage(9);
		}
		
	}
	
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Has no cases, so every message is ignored.
			switch (msg.what) {
			default:
				break;
			}
		}
		
	}
}
