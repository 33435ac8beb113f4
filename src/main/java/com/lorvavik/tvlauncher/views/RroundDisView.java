/*
 * Draws a launcher overlay with OpenGL ES 2.0. It has up to two buttons (confirm and back) with a
 * spinning ring over the pressed one, three connection icons for Wi‑Fi, USB storage and Ethernet,
 * and a status bar with a clock, a weather icon and fading weather text. The constructor reads the
 * current connection state, then loads every fixed texture and queues the first clock and weather
 * textures. setData picks which parts show and the layout variant, setSatu pushes later updates,
 * and drawSelf reads all these flags on every frame. Two background threads animate the ring and
 * the weather fade; raising a generation counter (Atime, changerID) ends the older thread.
 */
package com.lorvavik.tvlauncher.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.view.KeyEvent;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;

import java.io.File;
import java.util.Calendar;

public class RroundDisView extends ZLTView {
	
	/**
	 * Layout variant read by drawSelf: 1 selects one arrangement of icons and status bar and hides
	 * the back button; 2 also shifts the buttons and swaps the confirm label for the ok_other_text
	 * image.
	 */
	private int discountflag = 1;
	private Resources res=null;
	private LauncherSurfaceview surfaceview=null;
	private MainActivity mainActivity=null;
	/** 透明度  */
	private float alpha = 1.0f;
	/** 是否显示按钮  */
	boolean isdisone = false;
	/** 是否显示确定按钮  */
	boolean isondis = false;
	/** 是否显示返回按钮  */
	boolean isbackdis = false;
	/**  被点击的按钮（1 确定，2 返回）*/
	private int diskeycount = 1;
	/** 旋转的初始角度  */
	private float startsc = 0;
	/** 当前旋转角度 */
	private float sc=startsc;
	/** 结束的旋转角度 */
	private float endsc = 360;
	/** 旋转动画的序号 */
	int Atime = 0;
	/**  按钮循环旋转*/
	boolean isdiskeycount = false;
	/** 判断是否显示上面三个状态的图片 */
	boolean isdistwo = false;
	/** 按钮图片的半宽高 */
	private float[] keyWH;
	/** 按钮底图的半宽高 */
	private float[] keydrawWH;
	
	/**
	 * Half width (index 0) and half height (index 1) in GL units, from getBitmapGlHalfSize;
	 * TextureRectAlpha takes them in height-then-width order.
	 */
	private float[] keyonclickWH;
	private float[] keyotherWH;
	/** wifi、U盘、以太网的连接状态 */
	boolean iswifi = false;
	boolean isu = false;
	boolean isweb = false;
	/** 是否显示状态栏 */
	boolean isdisthree = false;
	/**  textureID*/
	private int k_ok_ID;
	/**  textureID*/
	private int k_back_ID;
	/**  textureID*/
	private int k_ok_draw_ID;
	/**  textureID*/
	private int k_back_draw_ID;
	/**  textureID*/
	private int k_onclick_ID;
	/**  textureID*/
	private int k_other_ID;
	/**  TextureRectAlpha*/
	private TextureRectAlpha keyTextureRectAlpha;
	/**  TextureRectAlpha*/
	private TextureRectAlpha keydrawTextureRectAlpha;
	
	/**
	 * Quads for the ring image and for the alternative confirm label.
	 */
	private TextureRectAlpha keyonclickTextureRectAlpha;
	private TextureRectAlpha keyotherTextureRectAlpha;
	
	/**  textureID*/
	private int wifiID;
	/**  textureID*/
	private int wifi_on_ID;
	/**  textureID*/
	private int uID;
	/**  textureID*/
	private int u_on_ID;
	/**  textureID*/
	private int webID;
	/**  textureID*/
	private int web_on_ID;
	/**  textureID*/
	private int wifiID_1;
	/**  textureID*/
	private int wifi_on_ID_1;
	/**  textureID*/
	private int uID_1;
	/**  textureID*/
	private int u_on_ID_1;
	/**  textureID*/
	private int webID_1;
	/**  textureID*/
	private int web_on_ID_1;
	/**  TextureRectAlpha*/
	private TextureRectAlpha uTextureRectAlpha;
	/**  TextureRectAlpha*/
	private TextureRectAlpha uTextureRectAlpha_1;
	/**  TextureRectAlpha*/
	private TextureRectAlpha uTextureRectAlpha_2;
	/**  TextureRectAlpha*/
	private TextureRectAlpha uTextureRectAlpha_3;
	/**
	 * Half sizes of the connection icons; uWH (the wifi image) also sizes both text quads and is
	 * shared by all three icons in the non-1 layout.
	 */
	private float[] uWH;
	private float[] uWH_1;
	private float[] uWH_2;
	private float[] uWH_3;
	/**  textureID*/
	private int tID;
	/**
	 * Half size and quad of the clock icon drawn at the start of the status bar.
	 */
	private float[] tWH;
	private TextureRectAlpha tTextureRectAlpha;
	/**  textureTimeID*/
	private int timeID;
	
	/**
	 * Text quad half sizes, set once by the first setTime/setWeather: time is 2 × icon half width
	 * by 0.8 × icon half height, and weather is 4 × icon half width.
	 */
	private float[] timeWH = new float[2];
	private float[] weatherWH = new float[2];
	/**
	 * Last clock string turned into a texture; setSatu(2) compares against it so the texture is
	 * rebuilt only when the minute changes.
	 */
	public String pTime ="";
	private TextureRectAlpha timeTextureRectAlpha;
	/**
	 * Filled by outside code; setWeather shows weather only when all three strings are non-null
	 * and weather_pic is not -1.
	 */
	public static String weather_str = null;
	public static int weather_pic =-1;
	public static String weather_str_c = null;
	public static String weather_city = null;
	/**  textureID*/
	private int wID;
	private float[] wWH;
	private TextureRectAlpha wTextureRectAlpha;
	/**  textureID*/
	private int weatherID;
	/**  textureID*/
	private int weatherStr_ID;
	/**  textureID*/
	private int weatherCity_ID;
	private TextureRectAlpha weatherTextureRectAlpha;
	private int weather_P_ID;
	/**
	 * Weather icon table indexed by weather_pic (32 entries, 0–31); an index outside it falls back
	 * to m_d0.
	 */
	private int []pic=new int[]{R.drawable.m_d0,R.drawable.m_d1,R.drawable.m_d2,R.drawable.m_d3,R.drawable.m_d4,
			R.drawable.m_d5,R.drawable.m_d6,R.drawable.m_d7,R.drawable.m_d8,R.drawable.m_d9,R.drawable.m_d10,
			R.drawable.m_d11,R.drawable.m_d12,R.drawable.m_d13,R.drawable.m_d14,R.drawable.m_d15,R.drawable.m_d16,
			R.drawable.m_d17,R.drawable.m_d18,R.drawable.m_d19,R.drawable.m_d20,R.drawable.m_d21,R.drawable.m_d22,
			R.drawable.m_d23,R.drawable.m_d24,R.drawable.m_d25,
			R.drawable.m_d26,R.drawable.m_d27,R.drawable.m_d28,R.drawable.m_d29,R.drawable.m_d30,R.drawable.m_d31
			};
	public boolean isweather = false;
	/**
	 * changerID is the fade thread's generation, alpha_changer its current opacity (0..1), and
	 * isweatherDis which of the three text textures is showing (0–2).
	 */
	private int changerID = 0;
	private float alpha_changer = 0;
	private int isweatherDis=0;
	/**
	 * The fields must be assigned before initStatu, because initStatu reads mainActivity; inInt
	 * then relies on res.
	 */
	public RroundDisView(Resources res, LauncherSurfaceview surfaceview, MainActivity mainActivity) {
		super(surfaceview, mainActivity);
		this.res = res;
		this.surfaceview=surfaceview;
		this.mainActivity=mainActivity;
		initStatu();
		inInt();
	}
	
	/**
	 * btncount 1 shows confirm, 2 shows back, 3 shows both; other values change neither flag. The
	 * button flags are only ever set true here, so removerData is what hides them again.
	 */
	public void setData(int  discountflag_c, boolean isdisbtn, int btncount, boolean isdisu, boolean isdisw){
		this.discountflag = discountflag_c;
		this.isdisone = isdisbtn;
		if(btncount==1){
			isondis = true;
		}else if(btncount==2){
			isbackdis = true;
		}else if(btncount==3){
			isondis = true;
			isbackdis = true;
		}
		this.isdistwo = isdisu;
		this.isdisthree = isdisw;
	}
	
	/**
	 * Runs on the GL thread through queueEvent, so the texture calls happen where the surface's
	 * context is current. The text is rendered into a 90×32 bitmap. The old texture is deleted
	 * before the new one is made, so repeated minute updates don't pile up textures.
	 */
	public void setTime(final String time){
		surfaceview.queueEvent(new Runnable() { 
			@Override
			public void run() {
				Bitmap bitmap = getTextBitmap(time,90 , 32, "#444444", (float)27);
				if(timeTextureRectAlpha==null){
					timeWH[0] = 2*uWH[0];
					timeWH[1] = 0.8f*uWH[1];
					timeTextureRectAlpha = new TextureRectAlpha(res, timeWH[1], timeWH[0]);
				}
				deleteTexture(timeID);
				timeID = InitTextureUtil.initTexture(bitmap, true);
			}
		});
		
	}
	/**
	 * Rebuilds three text textures and the icon texture on the GL thread, then restarts the fade
	 * cycle.
	 */
	public void setWeather(){
		surfaceview.queueEvent(new Runnable() { 
			@Override
			public void run() {
				int drawid = R.drawable.m_d0;
				// If any piece is missing, weather is hidden and the existing textures are left
				// untouched.
				if(weather_str==null||weather_pic==-1||weather_str_c==null||weather_city==null){
					isweather = false;
					return ;
				}
				isweather = true;
				if(weather_pic>=0&&weather_pic<pic.length){
					drawid=pic[weather_pic];
				}
				Bitmap bitmap = getTextBitmap(weather_str,182 , 32,"#444444", (float)27);
				if(weatherTextureRectAlpha==null){
					weatherWH[0] = 4*uWH[0];
					weatherWH[1] = 0.8f*uWH[1];
					weatherTextureRectAlpha = new TextureRectAlpha(res, weatherWH[1], weatherWH[0]);
				}
				deleteTexture(weatherID);
				weatherID = InitTextureUtil.initTexture(bitmap, true);
				
				
				// Truncates the shared static field itself, so later calls see the shortened text;
				// a 10-character string keeps its first 7.
				if(weather_str_c.length()>7){
					weather_str_c=weather_str_c.substring(0, 7);
				}
				
				Bitmap bitmap1 = getTextBitmap(weather_str_c,188 , 36,"#444444", (float)27);
				deleteTexture(weatherStr_ID);
				weatherStr_ID = InitTextureUtil.initTexture(bitmap1, true);
				
				if(weather_city.length()>7){
					weather_city=weather_city.substring(0, 7);
				}
				Bitmap bitmap2 = getTextBitmap(weather_city,188 , 36,"#444444", (float)27);
				deleteTexture(weatherCity_ID);
				weatherCity_ID = InitTextureUtil.initTexture(bitmap2, true);
				
				// Unlike the text quads, the icon quad is rebuilt every call, because different
				// weather images may have different sizes.
				wWH = Launcher3188Invoke.getBitmapGlHalfSize(res,drawid);
				wTextureRectAlpha = new TextureRectAlpha(res, wWH[1], wWH[0]);
				deleteTexture(wID);
				wID = InitTextureUtil.initTexture(drawid, res,true);
				startDis();
			}
		});
		
	}

	/**
	 * Texture name 0 never names a generated texture, so it stands for "none yet" and is skipped.
	 */
	private static void deleteTexture(int id) {
		if(id!=0){
			GLES20.glDeleteTextures(1, new int[]{id}, 0);
		}
	}

	/**
	 * Bumping changerID makes the previous fade thread exit at its next check; the cycle restarts
	 * fully transparent, showing the city texture.
	 */
	private void startDis() {
		changerID++;
		alpha_changer = 0;
		isweatherDis=0;
		weather_P_ID=weatherCity_ID;
		setChanger(changerID);
	}
	
	/**
	 * Fades in steps of 0.04 every 100 ms: about 25 steps (≈2.5 s) up to 1, a 3 s hold, then about
	 * 2.5 s down. Each time opacity reaches 0, the text advances 0→1→2→0, i.e. city, weather_str_c
	 * texture, weather_str texture, then city again.
	 */
	private void setChanger(final int changerid){
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isweatherUD = true;
				while(true){
					try {
						if(changerid==changerID){
							if(isweatherUD){
								alpha_changer += 0.04f;
							}else {
								alpha_changer -= 0.04f;
							}
							surfaceview.requestRender();
							
							if(alpha_changer<=0){
								isweatherDis++;
								if(isweatherDis==3){
									isweatherDis=0;
								}
								if(isweatherDis==0){
									weather_P_ID=weatherCity_ID;
								}else if(isweatherDis==1){
									weather_P_ID=weatherStr_ID;
								}else{
									weather_P_ID=weatherID;
								}
								isweatherUD=true;
							}else if(alpha_changer>=1){
								isweatherUD=false;
								alpha_changer = 1;
								Thread.sleep(3000);
							}
							Thread.sleep(100);
						}else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();;
	}
	
	/**
	 * Zero-pads hours (24-hour) and minutes; at 9:05 this gives "09", a full-width colon, then
	 * "05".
	 */
	public static String getTime(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String h_str = "";
		if(hour<10){
			h_str = "0"+hour;
		}else {
			h_str = ""+hour;
		}
		int minute = c.get(Calendar.MINUTE);
		String m_str = "";
		if(minute<10){
			m_str = "0"+minute;
		}else {
			m_str = ""+minute;
		}
		return h_str+"："+m_str;
	}
	
	
	/**
	 * Draws the text with its baseline at y = textSize, so a 27 px font fills most of a 32 px
	 * bitmap; text wider than the bitmap is clipped. If Color.parseColor rejects the color, no
	 * bitmap has been made yet and null is returned.
	 */
	public Bitmap getTextBitmap(String content, int width, int height, String color, float textSize ){
		Bitmap bmTemp = null;
		try {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor(color));
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			bmTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(bmTemp);
			canvasTemp.drawText(content, 0, textSize, paint);
		}catch(Exception e){
		}
		return bmTemp;
	}
	/**
	 * Hides the buttons, icons and status bar; discountflag, connection states and textures are
	 * kept.
	 */
	public void removerData(){
		isdisone = false;
		isondis = false;
		isbackdis = false;
		isondis = false;
		isbackdis = false;
		isdistwo = false;
		isdisthree = false;
	}
	/**
	 * Sets an orthographic projection spanning ±ratio horizontally and ±1 vertically (near 1, far
	 * 220), then loads every fixed texture and queues the first clock and weather textures.
	 */
	private void inInt(){
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1,1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz, 0, 1, 0);
		MatrixState.copyMVMatrix();
		keyWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.ok_btn);
		keyTextureRectAlpha = new TextureRectAlpha(res, keyWH[1], keyWH[0]);
		k_ok_ID  = InitTextureUtil.initTexture(R.drawable.ok_btn, res, true);
		k_back_ID  = InitTextureUtil.initTexture(R.drawable.back_btn, res, true);
		
		keydrawWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.ok_btn_draw);
		keydrawTextureRectAlpha = new TextureRectAlpha(res, keydrawWH[1], keydrawWH[0]);
		
		keyotherWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.ok_other_text);
		keyotherTextureRectAlpha = new TextureRectAlpha(res, keyotherWH[1], keyotherWH[0]);
		k_other_ID  = InitTextureUtil.initTexture(R.drawable.ok_other_text, res, true);
		
		k_ok_draw_ID  = InitTextureUtil.initTexture(R.drawable.ok_btn_draw, res, true);
		k_back_draw_ID  = InitTextureUtil.initTexture(R.drawable.back_btn_draw, res, true);
		
		keyonclickWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.guanquan);
		keyonclickTextureRectAlpha = new TextureRectAlpha(res, keyonclickWH[1], keyonclickWH[0]);
		k_onclick_ID  = InitTextureUtil.initTexture(R.drawable.guanquan, res, true);
		
		uWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.wifi);
		uTextureRectAlpha = new TextureRectAlpha(res, uWH[1], uWH[0]);
		wifiID =  InitTextureUtil.initTexture(R.drawable.wifi, res, true);
		wifi_on_ID =  InitTextureUtil.initTexture(R.drawable.wifi_1, res, true);
		uID =  InitTextureUtil.initTexture(R.drawable.upan, res, true);
		u_on_ID =  InitTextureUtil.initTexture(R.drawable.upan_1, res, true);
		webID =  InitTextureUtil.initTexture(R.drawable.juyuw, res, true);
		web_on_ID =  InitTextureUtil.initTexture(R.drawable.juyuw_1, res, true);
		
		uWH_1 = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.wifi2);
		uTextureRectAlpha_1 = new TextureRectAlpha(res, uWH_1[1], uWH_1[0]);
		wifiID_1 =  InitTextureUtil.initTexture(R.drawable.wifi2, res, true);
		wifi_on_ID_1 =  InitTextureUtil.initTexture(R.drawable.wifi1, res, true);
		
		uWH_2 = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.usb2);
		uTextureRectAlpha_2 = new TextureRectAlpha(res, uWH_2[1], uWH_2[0]);
		uID_1 =  InitTextureUtil.initTexture(R.drawable.usb2, res, true);
		u_on_ID_1 =  InitTextureUtil.initTexture(R.drawable.usb1, res, true);
		
		uWH_3 = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.yitaiw2);
		uTextureRectAlpha_3 = new TextureRectAlpha(res, uWH_3[1], uWH_3[0]);
		webID_1 =  InitTextureUtil.initTexture(R.drawable.yitaiw2, res, true);
		web_on_ID_1 =  InitTextureUtil.initTexture(R.drawable.yitaiw1, res, true);
		
		tWH = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.time);
		tTextureRectAlpha = new TextureRectAlpha(res, tWH[1], tWH[0]);
		tID =  InitTextureUtil.initTexture(R.drawable.time, res, true);
		// The initial clock string becomes pTime, so the first setSatu(2) only rebuilds it if the
		// minute has changed since.
		pTime  = getTime();
		setTime(pTime);
		setWeather();
	}
	
	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
	}
	
	/**
	 * Places the origin at the top-left corner (-ratio, 1); drawSelf adds ratio and subtracts 1,
	 * so the offsets become (0, 0) and all positions below become absolute.
	 */
	public void setViewToJunBi() {
		setViewPosi(-LauncherSurfaceview.ratio, 1f, -160);
	}
	
	public void drawSelf() {
		// Alpha blending is enabled for the translucent quads and disabled at the end of the
		// method.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1,1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz, 0, 1, 0);
		MatrixState.copyMVMatrix();
		float viewx = this.viewx+LauncherSurfaceview.ratio;
		float viewy = this.viewy-1;
		float viewz = this.viewz;
		if(isdisone){
			// Buttons sit near the bottom-left: with zero offsets the first one is centred at
			// (-ratio + 0.58, -0.83); z + 1 keeps them in front of the view plane.
			float x_s=viewx-LauncherSurfaceview.ratio+0.58f;
			float y_s=viewy-1+0.17f ;
			float z_s=viewz+1;
			
			if(discountflag==2){
				y_s -=0.06f;
				x_s -= 0.08f;
			}
			float x = x_s;
			float y = y_s;
			float z = z_s;
			
			float x_o=0;
			if(isondis){
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				keydrawTextureRectAlpha.drawSelf(alpha, k_ok_draw_ID);
				MatrixState.popMatrix();
				// Steps from the base image's centre by its half width, a 0.02 gap and the label's
				// half width, so the label sits just right of the base.
				if(discountflag==2){
					x+=keydrawWH[0]+keyotherWH[0]+0.02f;
				}else{
					x+=keydrawWH[0]+keyWH[0]+0.02f;
				}
				
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				
				
				if(discountflag==2){
					keyotherTextureRectAlpha.drawSelf(alpha, k_other_ID);
					MatrixState.popMatrix();
					// Steps past the label's right half, a 0.04 gap and the next base's half
					// width; x_o keeps this centre for the back-button ring.
					x+=keyotherWH[0]+keydrawWH[0]+0.04f;
				}else{
					keyTextureRectAlpha.drawSelf(alpha, k_ok_ID);
					MatrixState.popMatrix();
					x+=keyWH[0]+keydrawWH[0]+0.04f;
				}
				x_o = x;
				
			}
			// The back button is drawn only outside layout 1, after the confirm pair if that is
			// shown.
			if(isbackdis&&discountflag!=1){
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				keydrawTextureRectAlpha.drawSelf(alpha, k_back_draw_ID);
				MatrixState.popMatrix();
				x+=keydrawWH[0]+keyWH[0]+0.02f;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				keyTextureRectAlpha.drawSelf(alpha, k_back_ID);
				MatrixState.popMatrix();
				
			}
			
			// The ring is drawn one unit nearer than the buttons and rotated by sc around the view
			// axis, over the confirm base (diskeycount 1) or the back base (2), which sits at x_o
			// when confirm is present and at x_s otherwise.
			if(isdiskeycount){
				if(diskeycount==1){
					MatrixState.pushMatrix();
					MatrixState.translate(x_s, y_s, 1+z_s);
					MatrixState.rotate(sc, 0, 0, 1);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					// The ring image uses the base quad's size, so it matches the button base.
					keydrawTextureRectAlpha.drawSelf(alpha, k_onclick_ID);
					MatrixState.popMatrix();
				}else if(diskeycount==2){
					if(isbackdis&&discountflag!=1){
						MatrixState.pushMatrix();
						if(isondis){
							MatrixState.translate(x_o, y_s, 1+z_s);
						}else {
							MatrixState.translate(x_s, y_s, 1+z_s);
						}
						
						MatrixState.rotate(sc, 0, 0, 1);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						keydrawTextureRectAlpha.drawSelf(alpha, k_onclick_ID);
						MatrixState.popMatrix();
					}
				}
			}
		}
		
		// Icons run right to left: Ethernet, USB, then Wi‑Fi, each showing its connected or
		// disconnected texture.
		if(isdistwo){
			float x_s;
			float y_s;
			float z_s=viewz+1;
			float x;
			float y;
			float z;
			if(discountflag==1){
				x_s=LauncherSurfaceview.ratio+viewx-0.31f;
				// In layout 1, y = top minus the icon's half height, so each icon's top edge
				// touches the top of the view regardless of its height.
				y_s=1+viewy-uWH_3[1];
				 x=x_s;
				 y=y_s;
				 z=z_s;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(isweb){
					uTextureRectAlpha_3.drawSelf(alpha, web_on_ID_1);
				}else{
					uTextureRectAlpha_3.drawSelf(alpha, webID_1);
				}
				MatrixState.popMatrix();
				// Moves left by the full width of the icon just drawn plus a 0.065 gap.
				x-=2*uWH_3[0]+0.065f;
				 y_s=1+viewy-uWH_2[1];
				 y=y_s;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(isu){
					uTextureRectAlpha_2.drawSelf(alpha, u_on_ID_1);
				}else{
					uTextureRectAlpha_2.drawSelf(alpha, uID_1);
				}
				MatrixState.popMatrix();
				x-=2*uWH_2[0]+0.065f;
				 y_s=1+viewy-uWH_1[1];
				 y=y_s;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(iswifi){
					uTextureRectAlpha_1.drawSelf(alpha, wifi_on_ID_1);
				}else{
					uTextureRectAlpha_1.drawSelf(alpha, wifiID_1);
				}
				MatrixState.popMatrix();
			}else {
				 // Other layouts place the same-size icons near the bottom-right, 0.04 apart.
				 x_s=LauncherSurfaceview.ratio+viewx-0.24f;
				 y_s=viewy-1+0.11f;
				 x=x_s;
				 y=y_s;
				 z=z_s;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(isweb){
					uTextureRectAlpha.drawSelf(alpha, web_on_ID);
				}else{
					uTextureRectAlpha.drawSelf(alpha, webID);
				}
				MatrixState.popMatrix();
				x-=2*uWH[0]+0.04f;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(isu){
					uTextureRectAlpha.drawSelf(alpha, u_on_ID);
				}else{
					uTextureRectAlpha.drawSelf(alpha, uID);
				}
				MatrixState.popMatrix();
				x-=2*uWH[0]+0.04f;
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(iswifi){
					uTextureRectAlpha.drawSelf(alpha, wifi_on_ID);
				}else{
					uTextureRectAlpha.drawSelf(alpha, wifiID);
				}
				MatrixState.popMatrix();
			}
		}
		
		if(isdisthree){
			
			
			float x_s,y_s,x,y;
			float z_s=viewz+1;
			// Layout 1 puts the status bar near the top; other layouts put it near the top as
			// well, further right.
			if(discountflag==1){
				x_s = LauncherSurfaceview.ratio+viewx-1.22f;
				y_s = 1+viewy-0.36f;
			}else
			 {
				x_s=LauncherSurfaceview.ratio+viewx-0.99f;
				y_s=1+viewy-0.11f;
			}
			
			float z = z_s+0;
			x=x_s;
			y=y_s;
			MatrixState.pushMatrix();
			MatrixState.translate(x, y, z);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			tTextureRectAlpha.drawSelf(alpha, tID);
			MatrixState.popMatrix();
			
			// The clock text centre is right of the icon: icon half width, a 0.003 gap, then text
			// half width.
			x=tWH[0]+x+0.003f+timeWH[0];
			
			// timeID is still 0 while the queued setTime has not yet run, so another build is
			// queued.
			if(timeID==0){
				String time  = getTime();
				pTime= time;
				setTime(pTime);
			}
			MatrixState.pushMatrix();
			MatrixState.translate(x, y, z);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			timeTextureRectAlpha.drawSelf(alpha, timeID);
			MatrixState.popMatrix();
			if(isweather){
				// wID is still 0 until a queued setWeather has finished, so another build is
				// queued.
				if(wID==0){
					setWeather();
				}
				// The timeWH term carries x past the right half of the clock text before the
				// weather icon's half width and a 0.025 gap.
				x=wWH[0]+x+0.025f+timeWH[0];
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				wTextureRectAlpha.drawSelf(alpha, wID);
				MatrixState.popMatrix();
				
				x=wWH[0]+x+0.02f+weatherWH[0];
				MatrixState.pushMatrix();
				MatrixState.translate(x, y, z);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				// Only this text quad is scaled by alpha_changer, producing the fade driven by the
				// setChanger thread.
				weatherTextureRectAlpha.drawSelf(alpha*alpha_changer, weather_P_ID);
				MatrixState.popMatrix();
				
			}
			
		}
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	
	/**
	 * Only BACK is handled: it starts the ring on the back button, rendering once first so the
	 * reset angle shows before the spin thread runs.
	 */
	public void dispatchKeyEvent(int keyCode){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			diskeycount = 2;
			isdiskeycount = true;
			sc = startsc;
			surfaceview.requestRender();
			Atime++;
			startT(Atime);
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick() {
		diskeycount = 1;
		isdiskeycount = true;
		sc = startsc;
		Atime++;
		startT(Atime);
	}
	
	/**
	 * Spins the click ring by 5 degrees every 5 ms. Reaching 360 takes 72 steps, about 0.36 s plus
	 * render time. Incrementing Atime ends an older thread's loop. That thread then leaves the
	 * reset to the newer spin.
	 */
	private void startT(final int time) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(time==Atime){
					sc += 5;
					surfaceview.requestRender();
					// Reaching 360° resets the angle and clears isdiskeycount, so drawSelf stops
					// drawing the ring.
					if(sc>=endsc){
						sc = startsc;
						isdiskeycount = false;
						surfaceview.requestRender();
						return;
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();;
	}
	/**
	 * doflag 1 sets a connection flag (count 1 Wi‑Fi, 2 USB, 3 Ethernet); 2 refreshes the clock; 3
	 * rebuilds weather; 4 spins the ring on confirm (count 1) or back (any other count). Other
	 * doflag values do nothing.
	 */
	public void setSatu(int doflag, int count, boolean istrue){
		if(doflag==1){
			switch (count) {
			case 1:
				iswifi = istrue;
				break;
			case 2:
				isu = istrue;
				break;
			case 3:
				isweb = istrue;
				break;
			default:
				break;
			}
			surfaceview.requestRender();
		}else if(doflag==2){
			String time = getTime();
			// Comparing with pTime limits texture rebuilds to once per minute, however often this
			// is called.
			if(!time.equals(pTime)){
				pTime=time;
				setTime(pTime);
				surfaceview.requestRender();
			}
		}else if(doflag==3){
			setWeather();
			surfaceview.requestRender();
		}else if(doflag==4){
			if(count==1){
				diskeycount = 1;
				isdiskeycount = true;
				sc = startsc;
				Atime++;
				startT(Atime);
			}else{
				diskeycount = 2;
				isdiskeycount = true;
				sc = startsc;
				surfaceview.requestRender();
				Atime++;
				startT(Atime);
			}
		}
	}
	
	/**
	 * A null NetworkInfo means the device has no network of that type, which counts as
	 * disconnected.
	 */
	public void initStatu(){
		
		ConnectivityManager connectivityManager = (ConnectivityManager) mainActivity.getSystemService(mainActivity.getApplicationContext().
				CONNECTIVITY_SERVICE);  
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			iswifi = true;
		}else{
			iswifi = false;
		}
		
		NetworkInfo etherInfo =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		if(etherInfo != null && etherInfo.isConnected()){
			isweb = true;
		}else{
			isweb = false;
		}
		
		if(checkUsbState()){
			isu = true;
		}else {
			isu = false;
		}
	}
	/**
	 * USB storage counts as present only when this directory exists and lists at least one entry.
	 */
	public static final String USB_PRE_PATH = "/mnt/usb_storage"; 
	public static boolean checkUsbState() {
		boolean hasUSB = false;
		File f = new File(USB_PRE_PATH);
		if (f.exists()) {
			// list() returns null when the path is not a readable directory, which is treated as
			// no USB.
			String[] fileArrName = f.list();
			if (fileArrName != null && fileArrName.length != 0) {
				hasUSB = true;
			}
		}
		return hasUSB; 
	}
}
