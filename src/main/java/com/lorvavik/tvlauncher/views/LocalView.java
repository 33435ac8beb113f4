/*
 * Draws a launcher page with four media tiles (file manager, video, music, pictures) and lets the
 * remote move a selection between them and launch the matching app. The constructor builds the
 * textured rectangles and textures, then signals the shared init handler. drawView layers the
 * background, icon, bottom bar, tiles and the selected tile's shadow at rising z depths. onKeyDown
 * and onClick read the static curType index that both the tile drawing and the key handlers share.
 * Short-lived runnables on a cached thread pool animate tile scale and page fade by changing
 * static values and requesting a render.
 */
package com.lorvavik.tvlauncher.views;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.view.KeyEvent;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalView extends  ZLTView {

	/**
	 * Start position of the page, set in the constructor: x is the negative screen ratio, y -5, z
	 * -110.
	 */
	public static float s_view_x, s_view_y, s_view_z;
	public static final float STOP_EVERY_PAGE_Z = -100;
	/**
	 * Set in the constructor as 0.2 right of and 0.8 above the start position.
	 */
	public static float STOP_EVERY_PAGE_X, STOP_EVERY_PAGE_Y; 
	public static final float BG_Z = -110;
	
	private int[] shadow_tex_id = new int[1];	
	private int[] bgTextId = new int[1];
	private int[] icoTextId = new int[1];
	private int[] bottomTextId = new int[1];
	/**
	 * Index 0..3 of the selected tile, static so the key handlers, drawView and ScaleThread all
	 * read one value.
	 */
	public static int curType = 0; 
	/**
	 * Per-tile scale; entry 0 starts enlarged to match the initial curType of 0, and ScaleThread
	 * moves values between 1.0 and 1.08.
	 */
	private static float[] scale_list = {1.08f,1.0f,1.0f,1.0f};
	
	private Resources res;
	private TextureRectAlpha rectBgText;
	private TextureRectAlpha rectIcoText;
	private TextureRectAlpha rectAlphaShadow;
	private TextureRectAlpha rectAlphaType;
	private TextureRectAlpha rectAlphaBottom;
	private static LauncherSurfaceview mSurfaceView;
	private ExecutorService exec;
	
	/**
	 * Extra alpha multiplied into the bottom bar, tiles and shadow, but not the background or
	 * icon, so FadeOutThread can fade just those layers.
	 */
	public static float s_viewAlpha = 1.0f;
	private Bitmap local_res;
	private Bitmap local_video;
	private Bitmap local_music;
	private Bitmap local_img;
	
	private int local_res_id;
	private int local_video_id;
	private int local_music_id;
	private int local_img_id;
	
	/**
	 * Four one-element texture id arrays in tile order (file manager, video, music, pictures);
	 * drawView indexes it by tile number.
	 */
	private ArrayList<int[]> local_tex_id;
	/**
	 * Highlighted textures in the same order as local_tex_id, drawn only for the tile equal to
	 * curType.
	 */
	private ArrayList<int[]> local_tex_select_id;
	
	public LocalView(Resources res, LauncherSurfaceview mLauncherSurfaceView,MainActivity mainActivity) {
		super(mLauncherSurfaceView, mainActivity);
		this.res = res;
		exec = Executors.newCachedThreadPool();
		// Places the page 4 units below the screen centre (y -5 against drawView's -1 offset) and
		// deeper than the 1..220 ortho range's front.
		s_view_x = -LauncherSurfaceview.ratio;
		s_view_y = -5;
		s_view_z = -110;
		STOP_EVERY_PAGE_X = s_view_x + 0.2f;
		STOP_EVERY_PAGE_Y = s_view_y + 0.8f;
		// Must be assigned before initViews, which creates textures through this static surface
		// view.
		LocalView.mSurfaceView = mLauncherSurfaceView;
		
		rectBgText = new TextureRectAlpha(res, 1, LauncherSurfaceview.ratio);
	
		initViews();
		rectAlphaType = new  TextureRectAlpha(res,0.6f,0.32f);
		rectAlphaShadow = new  TextureRectAlpha(res,0.61f,0.47f);
		
		// The ico and bottom rectangles are sized from their bitmaps' half sizes, passing element
		// 1 then element 0 to match the other rectangles' argument order.
		rectIcoText = new  TextureRectAlpha(res,
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.local_ico)[1],
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.local_ico)[0]);
		
		rectAlphaBottom = new  TextureRectAlpha(res,
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.web_yin)[1],
				Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.web_yin)[0]);
		
		// Tells the launcher's init flow that this page is built; the message number is the only
		// link to the handler.
		LauncherSurfaceview.initFlowHan.sendEmptyMessage(7);
		
	}

	/**
	 * Sets an orthographic projection and the shared camera, then draws each layer with its own
	 * push/pop so translations do not leak between layers. Blending is enabled for the alpha
	 * textures and left enabled on return.
	 */
	public void drawView() {
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz,
				Constants.tx, Constants.ty, Constants.tz, 
				0, 1, 0);
		MatrixState.copyMVMatrix();
		
		//先对整体视图进行缩放等其他准备
		if(MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
			// Applies the return-to-main zoom using viewXDelta/viewYDelta, which the back key sets
			// to 0.
			Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
		}
		
		// Shifts the view origin right by the ratio and down by 1 so this page's layout
		// coordinates are relative to the screen's left-bottom area.
		float viewx = this.viewx+LauncherSurfaceview.ratio;
		float viewy = this.viewy-1;
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		// The two 90 degree rotations turn the rectangle so it faces the camera; every layer in
		// this method uses the same pair.
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectBgText.drawSelf(viewAlpha, bgTextId[0]);
		MatrixState.popMatrix();
		
		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		// Icon sits 1.28 left, 0.77 up and 1.5 in front of the background.
		MatrixState.translate(-1.28f, 0.77f, 1.5f);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectIcoText.drawSelf(viewAlpha, icoTextId[0]);
		MatrixState.popMatrix();
		
		MatrixState.pushMatrix();
		MatrixState.translate(viewx, viewy, viewz);
		MatrixState.translate(0, -0.73f, 1.5f);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		rectAlphaBottom.drawSelf(viewAlpha*s_viewAlpha, bottomTextId[0]);
		MatrixState.popMatrix();
		
		// Tiles are 0.65 apart, centred on x 0 (-0.975, -0.325, 0.325, 0.975), all 2 units in
		// front of the background.
		for (int i = 0; i < local_tex_id.size(); i++) {
			MatrixState.pushMatrix();
			MatrixState.translate(viewx, viewy, viewz);
			switch (i) {
			case 0:
				MatrixState.translate(-0.975f, 0, 2);
				break;
			case 1:
				MatrixState.translate(-0.325f, 0, 2);
				break;
			case 2:
				MatrixState.translate(0.325f, 0, 2);
				break;
			case 3:
				MatrixState.translate(0.975f, 0, 2);
				break;
			}
			// The selected tile moves one more unit forward, to z 3, and uses its highlighted
			// texture.
			if (i == curType) {
				MatrixState.translate(0f, 0, 1);
			}
			MatrixState.scale(scale_list[i],scale_list[i],1);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			if(i==curType){
				rectAlphaType.drawSelf(viewAlpha*s_viewAlpha,local_tex_select_id.get(i)[0]);
			}else{
				rectAlphaType.drawSelf(viewAlpha*s_viewAlpha,local_tex_id.get(i)[0]);	
			}
			MatrixState.popMatrix();
		}
		
		// Draws the shadow only under the selected tile, at z 2.5 between the normal tiles and the
		// lifted one.
		for (int i = 0; i < local_tex_id.size(); i++) {
			if (curType == i) {
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				// Clips the shadow to a fixed window rectangle in pixels (left 200, bottom 144,
				// 750 by 434); the test is turned off again right after this one draw.
				GLES20.glScissor(200, 144, 750, 434);
				MatrixState.pushMatrix();
				MatrixState.translate(viewx, viewy, viewz);
				switch (i) {
				case 0:
					MatrixState.translate(-0.975f, 0, 2.5f);
					break;
				case 1:
					MatrixState.translate(-0.325f, 0, 2.5f);
					break;
				case 2:
					MatrixState.translate(0.325f, 0, 2.5f);
					break;
				case 3:
					MatrixState.translate(0.975f, 0, 2.5f);
					break;
				}
				MatrixState.scale(scale_list[i], scale_list[i],1);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				rectAlphaShadow.drawSelf(viewAlpha*s_viewAlpha, shadow_tex_id[0]);
				MatrixState.popMatrix();
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			}
		}

	}
	/**
	 * Decodes the four tile bitmaps and uploads them, then uploads the highlighted versions,
	 * shadow, icon and bottom bar by resource id. Background reuses a texture id held in Constants
	 * rather than creating one.
	 */
	private void initViews(){
		local_res = BitmapFactory.decodeResource(res, R.drawable.local_res);
		local_video = BitmapFactory.decodeResource(res, R.drawable.local_video);
		local_music = BitmapFactory.decodeResource(res, R.drawable.local_music);
		local_img = BitmapFactory.decodeResource(res, R.drawable.local_img);
		// This local array shadows the res field; the field is still used by the decode calls
		// above.
		int[] res = new int[1];
		int[] video = new int[1];
		int[] music = new int[1];
		int[] img = new int[1];
		mSurfaceView.initTexture(res, local_res, local_res_id,false);
		mSurfaceView.initTexture(video, local_video, local_video_id,false);
		mSurfaceView.initTexture(music, local_music, local_music_id,false);
		mSurfaceView.initTexture(img, local_img, local_img_id,false);
		
		local_tex_id = new ArrayList<int[]>();
		local_tex_id.add(res);
		local_tex_id.add(video);
		local_tex_id.add(music);
		local_tex_id.add(img);
		
		int[] res_select = new int[1];
		int[] video_select = new int[1];
		int[] music_select = new int[1];
		int[] img_select = new int[1];
		
		mSurfaceView.initTexture(res_select, null, R.drawable.local_res_1,false);
		mSurfaceView.initTexture(video_select, null,  R.drawable.local_video_1,false);
		mSurfaceView.initTexture(music_select, null,  R.drawable.local_music_1,false);
		mSurfaceView.initTexture(img_select, null,  R.drawable.local_img_1,false);
		
		local_tex_select_id = new ArrayList<int[]>();
		local_tex_select_id.add(res_select);
		local_tex_select_id.add(video_select);
		local_tex_select_id.add(music_select);
		local_tex_select_id.add(img_select);
		
		mSurfaceView.initTexture(shadow_tex_id, null,  R.drawable.shadow_local,false);
		bgTextId[0] = Constants.APP_CENTER_BG_TEX_ID;
		mSurfaceView.initTexture(icoTextId, null,  R.drawable.local_ico,false);
		mSurfaceView.initTexture(bottomTextId, null,  R.drawable.web_yin,false);
	}
	

	/**
	 * Restores full alpha after a fade and asks for a redraw when the surface view has been set.
	 */
	public static void resumeView() {
		s_viewAlpha = 1;
		if (mSurfaceView != null) {
			mSurfaceView.toHaveRender();
		}
	}

	public void setsViewAlpha(float viewAlpha) {
		s_viewAlpha = viewAlpha;
	}

	/**
	 * 循环获取另一个索引的控制方法
	 * 
	 * @param curIndex
	 *            当前索引
	 * @param offsIndex
	 *            偏移索引,如偏移1个点，curIndex为5.则偏移值为6或者为4
	 * @param loopLength
	 *            循环的总个数
	 * @param isBefore
	 *            为true,表示向前（索引减小）偏移
	 * @return
	 */
	public static int getLoopOtherIndex(int curIndex, int offsIndex,
			int loopLength, boolean isBefore) {
		return isBefore
				? (curIndex - offsIndex >= 0 ? curIndex - offsIndex
						: curIndex - offsIndex + loopLength)
				: (curIndex + offsIndex <= loopLength - 1 ? curIndex
						+ offsIndex : curIndex + offsIndex - loopLength);
	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
	
		// Enter launches the app for the selected tile by package name and does nothing when no
		// launch intent exists for it.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			System.out.println("xxxxxxxenter");
			Intent inre;
			switch (curType) {
			case 0:// 文件管理Rk
				inre = mainActivity
						.getPackageManager()
						.getLaunchIntentForPackage(
								"com.android.rockchip");
				if (inre != null) {
					mainActivity.startActivity(inre);
				}
				break;
			case 1:// 视频
				inre = mainActivity
						.getPackageManager()
						.getLaunchIntentForPackage(
								"android.rk.RockVideoPlayer");
				if (inre != null) {
					mainActivity.startActivity(inre);
				}
				break;
			case 2:// 音频
				inre = mainActivity
						.getPackageManager()
						.getLaunchIntentForPackage(
								"com.android.music");
				if (inre != null) {
					mainActivity.startActivity(inre);
				}
				break;
			case 3:// 图片
				inre = mainActivity
						.getPackageManager()
						.getLaunchIntentForPackage(
								"com.android.gallery3d");
				if (inre != null) {
					mainActivity.startActivity(inre);
				}
				break;
			}
			break;
		// Back resets this page's zoom deltas and marks the change to the main view, so drawView
		// starts applying the zoom, then gives the main view its starting zoom before the
		// transition call.
		case KeyEvent.KEYCODE_BACK:
			mSurfaceView.setMainJyunBiPosi();
			viewXDelta = 0;
			viewYDelta = 0;

			MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
			mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
			mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;

			mSurfaceView.alphaScaleMinusChangeView(
					MainActivity.ALL_VIEWS.MAIN_VIEW,
					MainActivity.ALL_VIEWS.LOCAL_VIEW, 0.55f, 1f, 0, 0,
					300);
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:// 左
			// Left and right wrap among the four tiles, and each press starts a ScaleThread for
			// the new selection.
			curType = getLoopOtherIndex(curType, 1, 4, true);
			exec.execute(new ScaleThread(curType));
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			System.out.println("xxxxxxxright");
			curType = getLoopOtherIndex(curType, 1, 4, false);
			exec.execute(new ScaleThread(curType));
			break;
		
		}
		
	}

	/**
	 * Same package choice as the Enter key; only the file manager tile also fades the page's tiles
	 * and bottom bar before launching.
	 */
	@Override
	public void onClick() {  //启动当前选中项对应的应用
		super.onClick();
		Intent inre;
		switch (curType) {
		case 0:// 文件管理Rk
			inre = mainActivity
					.getPackageManager()
					.getLaunchIntentForPackage(
							"com.android.rockchip");
			if (inre != null) {
				exec.execute(new FadeOutThread());
				mainActivity.startActivity(inre);
			}
			break;
		case 1:// 视频
			inre = mainActivity.getPackageManager()
					.getLaunchIntentForPackage("android.rk.RockVideoPlayer");
			if (inre != null) {
				mainActivity.startActivity(inre);
			}
			break;
		case 2:// 音频
			inre = mainActivity.getPackageManager()
					.getLaunchIntentForPackage("com.android.music");
			if (inre != null) {
				mainActivity.startActivity(inre);
			}
			break;
		case 3:// 图片
			inre = mainActivity
					.getPackageManager()
					.getLaunchIntentForPackage(
							"com.android.gallery3d");
			if (inre != null) {
				mainActivity.startActivity(inre);
			}
			break;
		}
	}


	@Override
	protected void transView(float dx, float dy, float dz) {
		super.transView(dx, dy, dz);
	}
	
	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
		
	}

	/**
	 * Resets alpha to 1 and moves the page to x -ratio, y -5, z -200.
	 */
	public void setViewToJunBi(){
		viewAlpha = 1;
		setViewPosi(-LauncherSurfaceview.ratio, -5, -200);
	}
	
	/**
	 * Lowers s_viewAlpha by 0.1 every 20 ms for 10 steps, from 1.0 to about 0; any value at or
	 * below 0.05 is forced to 0 so rounding leaves nothing visible.
	 */
	private class FadeOutThread implements Runnable {

		@Override
		public void run() {
			int fadeflag = 0;
			float alphaF = 1.0f;
			while (fadeflag < 10) {
				fadeflag += 1;
				if (alphaF - 0.1f >= -0.1f) {
					alphaF -= 0.1f;
				}
				if (alphaF <= 0.05f) {
					alphaF = 0.0f;
				}
				setsViewAlpha(alphaF);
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
	 * Over 10 steps of 10 ms each, grows the chosen tile by 0.008 toward 1.08 and shrinks the
	 * others by 0.008 toward 1.0. It exits as soon as curType no longer matches, so a newer key
	 * press's thread takes over.
	 */
	private class ScaleThread implements Runnable {
		private int index ;
		
		public ScaleThread(int index){
			this.index = index;
		}

		@Override
		public void run() {
			int flag = 10;
			int i = 0;
			float scale = 0.08f / flag;
			while (i < flag) {
				i++;
				if(index!=curType){
					break;
				}
				// Locks scale_list so two overlapping scale threads do not interleave their
				// updates.
				synchronized (scale_list) {
					for (int j = 0; j < scale_list.length; j++) {
						if (j == index) {
							scale_list[j] = Math.min(scale_list[j] + scale, 1.08f);
						}else{
							scale_list[j] = Math.max(scale_list[j] - scale, 1.0f);
						}
					}
				}
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(10);
				} catch (Exception e) {

				}
			}

		}

	}
	
}
