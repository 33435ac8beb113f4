/*
 * Draws a three-row, four-column grid of website tiles with OpenGL ES and moves a focus highlight
 * over it with the D-pad. The constructor loads every texture and the tile list. dispatchKeyEvent
 * updates the focused cell (w, h), remembers the previous one (w_w, h_w) and starts a startT
 * thread. That thread grows sc for the new tile and shrinks sc_wu for the old one while requesting
 * renders. drawSelf reads these shared fields to lay out and scale the tiles and the focus frame,
 * and onClick opens the focused tile's URL.
 */
package com.lorvavik.tvlauncher.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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

import java.util.ArrayList;

public class TVnavigationView extends ZLTView{
	private Resources res=null;
	private LauncherSurfaceview surfaceview = null;
	private TextureRectAlpha backtextureRect=null;
	private TextureRectAlpha textureRect=null;
	private TextureRectAlpha drawBigPIC=null;
	private TextureRectAlpha drawSmaPIC=null;
	private TextureRectAlpha drawYin=null;
	private int textID;
	private int backID;
	private int bigWUID;
	private int smalWUID;
	private int yinID;
	/**
	 * w and h are the focused column (0 to 3) and row (0 to 2). w_w and h_w hold the cell focused
	 * before the last move, which drawSelf scales by sc_wu so it shrinks back.
	 */
	private int w=0,h=0,w_w=0,h_w=0;
	/**
	 * Animation generation counter. Every focus move bumps it, and a startT thread stops once Atime
	 * no longer equals the value it was started with.
	 */
	volatile int Atime=0; 
	/**
	 * Normal tile scale, and the enlarged scale a focused tile animates to.
	 */
	float scinti=1.0f;
	float scintiall=1.16f;
	float big_w,big_h;
	float sma_w,sma_h;
	/**
	 * sc is the focused tile's scale, rising from scinti toward scintiall; sc_wu is the previously
	 * focused tile's scale, falling from scintiall toward scinti. startT threads write both and
	 * drawSelf reads them.
	 */
	volatile float sc=scinti,sc_wu=scinti;
	/**
	 * isfirst is true while no focus animation runs, so drawSelf shows a focused big tile at full
	 * scintiall. isfirst_wu makes only the very first frame draw the focus frame at scintiall.
	 */
	boolean isfirst=true;
	boolean isfirst_wu=true;
	/**
	 * One tile: the URL to open, its textures for the unfocused and focused state, and whether it
	 * uses the big tile mesh and size.
	 */
	class WebInfo
	{
		public String url="";
		public int drawNomalID;
		public int drawOnclicklID;
		boolean isbig=false;
		public WebInfo(String url,int drawNomalID,int drawOnclicklID,boolean isbig)
		{
			this.url=url;
			this.drawNomalID=drawNomalID;
			this.drawOnclicklID=drawOnclicklID;
			this.isbig=isbig;
		}
	}
	
	/** 各图标网址信息  **/
	ArrayList<WebInfo> webInfo_list=new ArrayList<WebInfo>();
	MainActivity mainActivity;
	public TVnavigationView(Resources res,LauncherSurfaceview surfaceview,MainActivity mainActivity)
	{
		super(surfaceview,mainActivity);
		this.res=res;
		this.surfaceview=surfaceview;
		this.mainActivity = mainActivity;
		isfirst=true;
		inInt();
	}
	/**
	 * Every big tile shares drawBigPIC, sized from one big image, and every small tile shares
	 * drawSmaPIC. big_w/big_h and sma_w/sma_h are kept for drawSelf's layout arithmetic.
	 */
	private void inInt()
	{
			MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 220);
			MatrixState.setCamera(Constants.cx,Constants.cy,Constants.cz,Constants.tx,Constants.ty,Constants.tz,0f, 1f, 0.0f);
			MatrixState.copyMVMatrix();
			float wAndh[]=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.web_text);
			textureRect=new TextureRectAlpha(res,wAndh[1],wAndh[0]);
			textID=InitTextureUtil.initTexture(R.drawable.web_text,res,true);
			wAndh=Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.tvix_bg);
			backtextureRect=new TextureRectAlpha(res,wAndh[1],wAndh[0]);
			// The background uses a texture id held in Constants; tvix_bg is only read for its
			// size.
			backID=Constants.APP_CENTER_BG_TEX_ID;
			bigWUID=InitTextureUtil.initTexture(R.drawable.web_wu_big, res, true);
			smalWUID=InitTextureUtil.initTexture(R.drawable.web_wu_smal, res, true);
			
			wAndh=Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.web_youku_noaml);
			big_w=wAndh[0];
			big_h=wAndh[1];
			drawBigPIC=new TextureRectAlpha(res,wAndh[1],wAndh[0]);
			wAndh=Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.web_pptv_nomal);
			sma_w=wAndh[0];
			sma_h=wAndh[1];
			drawSmaPIC=new TextureRectAlpha(res,wAndh[1],wAndh[0]);
			wAndh=Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.web_yin);
			drawYin=new TextureRectAlpha(res,wAndh[1],wAndh[0]);
			yinID=InitTextureUtil.initTexture(R.drawable.web_yin,res,true);
			
			
			// initInfo runs last and relies on res, which the constructor sets before calling
			// inInt.
			initInfo();
	}
	/**
	 * Blocks the calling thread for 500 ms before launching. h*4+w assumes four tiles per row. The
	 * browser component is named explicitly, so if it is not installed, the click does nothing.
	 */
	public void onClick()
	{
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(webInfo_list.get(h*4+w).url);
		intent.setData(content_url);
        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		try {
			mainActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Base key handling runs first. Left and right move in row-major order: RIGHT past column 3
	 * goes to column 0 of the next row and wraps from (3, 2) to (0, 0), while LEFT wraps from (0,
	 * 0) to (3, 2).
	 */
	public void dispatchKeyEvent(final int keyCode) {
		super.onKeyDown(keyCode);
		switch(keyCode)
		{

			// Atime is bumped only when focus moves, so a key press at the edge lets a running scale
			// animation finish.
			case KeyEvent.KEYCODE_DPAD_UP:
				w_w=w;
				h_w=h;
				h--;
				if(h<0)
					h=0;
				else{
					sc=scinti;
					sc_wu=scintiall;
					// Moving up from row 2 into row 1 shifts the column left by one, because row 2
					// lists its two small tiles first and row 1 its two big ones. Example: column
					// 2 in row 2 becomes column 1 in row 1.
					if(h==1)
					{
						if(w>0)
							w-=1;					
					}
						
					surfaceview.requestRender();
					Atime++; 
					startT(Atime);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				w_w=w;
				h_w=h;
				h++;
				if(h>2)
					h=2;
				else{
					sc=scinti;
					sc_wu=scintiall;
					// Moving down into row 2, columns 1 and 2 move one to the right, while columns
					// 0 and 3 stay. Example: row 1, column 1 lands on row 2, column 2, which is
					// list index 10.
					if(h==2)
					{
						if(w==1||w==2)
							w+=1;	
					}
					surfaceview.requestRender();
					Atime++; 
					startT(Atime);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Both scales are reset before the new animation, so the new tile starts at scinti
				// and the old one at scintiall.
				sc=scinti;
				sc_wu=scintiall;
				w_w=w;
				h_w=h;
				w--;
				if(w<0)
				{
					if(h>0)
					{					
						h-=1;
						w=3;
					}
					else	{
						w=3;
						h=2;
					}
				}
				surfaceview.requestRender();
				Atime++; 
				startT(Atime);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				sc=scinti;
				sc_wu=scintiall;
				w_w=w;
				h_w=h;
				w++;
				if(w>3)
				{
					if(h<2){
						h+=1;
						w=0;
					}		
					else		{
						w=0;
						h=0;		
					}
				}
				surfaceview.requestRender();
				Atime++; 
				startT(Atime);
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back starts the transition to the main view. Setting cur_view to
				// CHANGING_TO_MAIN_VIEW also makes drawSelf apply viewZoomForOrthoInDraw with this
				// view's deltas.
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				mSurfaceView.mainview.viewXDelta=Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta=Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,MainActivity.ALL_VIEWS.NET_VIEW,0.55f,1,0,0,300);
				break;
		}
	}
	
	protected void setViewPosi(float x,float y,float z)
	{
		super.setViewPosi(x, y, z);
	}
	/**
	 * Makes the view fully opaque and moves it to a fixed preset position.
	 */
	public void setViewToJunBi()
	{
		viewAlpha=1.0f;
		setViewPosi(-LauncherSurfaceview.ratio,-5,-200);
	}
	public void drawSelf()
	{
		// Projection and camera are set again on every frame, since MatrixState is shared through
		// static calls.
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 220);
		MatrixState.setCamera(Constants.cx,Constants.cy,Constants.cz,Constants.tx,Constants.ty,Constants.tz,0f, 1f, 0.0f);
		MatrixState.copyMVMatrix();
		if(MainActivity.cur_view==MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW)
			Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta,viewYDelta);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The local viewx and viewy shift the stored position by ratio and -1; every quad below is
		// placed relative to them.
		float viewx=this.viewx+LauncherSurfaceview.ratio;
		float viewy=this.viewy-1;
		int w_l=0;
		int h_l=0;
		float j=0.005f;//图标之间的间隔
		// hit_w is the start x for a row whose first tile is big, and hit_w_sm the start for a row
		// beginning with a small tile. hit_h is the y of row 0.
		float hit_w=viewx-big_w*2-j;
		float hit_w_sm=viewx-big_w-sma_w*3-3*j;
		float hit_h=viewy+big_h*2+j+0.03f;
		float w_f=hit_w;
		float h_f=hit_h;
		int size=webInfo_list.size();
		
		//===========主页背景纹理
		MatrixState.pushMatrix();
		// The background sits at viewz-1, behind everything drawn after it.
		MatrixState.translate(viewx, viewy, viewz-1);
		MatrixState.rotate(90.0f,1,0,0);
		MatrixState.rotate(90,0.0f,1.0f,0.0f);
		backtextureRect.drawSelf(viewAlpha,backID);
		MatrixState.popMatrix();
		
		//=====绘制网址说明========
		MatrixState.pushMatrix();
		MatrixState.translate(viewx-LauncherSurfaceview.ratio+0.75f, 0.72f+viewy, -0.5f+viewz);
		MatrixState.rotate(90.0f,1,0,0);
		MatrixState.rotate(90,0.0f,1.0f,0.0f);
		textureRect.drawSelf(viewAlpha,textID);
		MatrixState.popMatrix();
		
		
		boolean isbig=false;
		float scal_w = 0,scal_h = 0;
		// Walks the list in row-major order while w_l and h_l track the grid cell, so the entry at
		// cell (w, h) is drawn as focused.
		for(int i=0;i<size;i++)
		{
			WebInfo webinfo=webInfo_list.get(i);//网址信息列表
			//绘制各图标图片
			if(webinfo.isbig)
			{
				if(w_l==w&&h_l==h)
				{
					MatrixState.pushMatrix();
					// The focused tile sits at viewz+1, in front of the others at viewz-0.1, and
					// its position is saved in scal_w and scal_h for the frame.
					MatrixState.translate(w_f,h_f, viewz+1);
					if(isfirst)
					MatrixState.scale(scintiall, scintiall, scintiall);
					else
					MatrixState.scale(sc, sc, sc);
					MatrixState.rotate(90.0f,1,0,0);
					MatrixState.rotate(90,0.0f,1.0f,0.0f);
					drawBigPIC.drawSelf(viewAlpha,webInfo_list.get(i).drawOnclicklID);
					MatrixState.popMatrix();
					isbig=true;
					scal_w=w_f;
					scal_h=h_f;
				}
				else
				{	
					MatrixState.pushMatrix();
					MatrixState.translate(w_f,h_f, viewz-0.1f);
					// The previously focused tile is drawn at sc_wu, so it shrinks back while the
					// new one grows.
					if(w_l==w_w&&h_l==h_w)//回复原样
					{
						MatrixState.scale(sc_wu, sc_wu, sc_wu);
					}
					MatrixState.rotate(90.0f,1,0,0);
					MatrixState.rotate(90,0.0f,1.0f,0.0f);
					drawBigPIC.drawSelf(viewAlpha,webInfo_list.get(i).drawNomalID);
					MatrixState.popMatrix();
				}
			}
			else
			{
				if(w_l==w&&h_l==h)
				{
					MatrixState.pushMatrix();
					MatrixState.translate(w_f,h_f, viewz+1);
					MatrixState.scale(sc, sc, sc);
					MatrixState.rotate(90.0f,1,0,0);
					MatrixState.rotate(90,0.0f,1.0f,0.0f);
					drawSmaPIC.drawSelf(viewAlpha,webInfo_list.get(i).drawOnclicklID);
					MatrixState.popMatrix();
					isbig=false;
					scal_w=w_f;
					scal_h=h_f;
				}
				else
				{	
					MatrixState.pushMatrix();
					MatrixState.translate(w_f,h_f, viewz-0.1f);
					if(w_l==w_w&&h_l==h_w)
					{
						MatrixState.scale(sc_wu, sc_wu, sc_wu);
					}
					MatrixState.rotate(90.0f,1,0,0);
					MatrixState.rotate(90,0.0f,1.0f,0.0f);
					drawSmaPIC.drawSelf(viewAlpha,webInfo_list.get(i).drawNomalID);
					MatrixState.popMatrix();
				}
			}
			// Entries 3, 7 and 11 end rows. Otherwise the x step adds this tile's size, the next
			// tile's size and the gap j. Example with two big tiles: step = 2*big_w + j.
			if(!((i==3||i==7||i==11)))
			{
				if(webinfo.isbig)
					w_f+=big_w;
				else
					w_f+=sma_w;
				// get(i+1) stays in range because the last entry, 11, takes the row-end branch.
				if(webInfo_list.get(i+1).isbig)
					w_f+=big_w+j;
				else 
					w_f+=sma_w+j;
				w_l++;
			}
			else
			{	
				// At a row end, x restarts according to the next row's first tile and y drops by
				// 2*big_h + j. After entry 11 nothing moves.
				if(i==3||i==7)
				{
					if(webInfo_list.get(i+1).isbig)
						w_f=hit_w;
					else 
						w_f=hit_w_sm+j;
					h_f-=(2*big_h+j);
					h_l++;
					w_l=0;
				}
			}		
		}
		//在裁剪区域内绘制选中项的外框=======
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);  
        GLES20.glScissor(200, 155, (int)(879), (int)(430));  
		MatrixState.pushMatrix();
		MatrixState.translate(scal_w,scal_h, viewz+0.3f);
		// The frame reuses the focused tile's mesh, scaled by sc plus wusc_w and wusc_h so that it
		// surrounds the tile. The z scale of 0 flattens it, and small tiles get extra width and
		// height offsets.
		if(isbig)
		{
			if(isfirst_wu)
			{
				isfirst_wu=false;
				MatrixState.scale(scintiall+wusc_w, scintiall+wusc_h, 0);
			}
			else
			MatrixState.scale(sc+wusc_w, sc+wusc_h, 0);
			MatrixState.rotate(90.0f,1,0,0);
			MatrixState.rotate(90,0.0f,1.0f,0.0f);
			drawBigPIC.drawSelf(viewAlpha,bigWUID);
		}
		else
		{
			MatrixState.scale(sc+wusc_w+0.267f, sc+wusc_h+0.047f, 0);
			MatrixState.rotate(90.0f,1,0,0);
			MatrixState.rotate(90,0.0f,1.0f,0.0f);
			drawSmaPIC.drawSelf(viewAlpha,smalWUID);
		}
		MatrixState.popMatrix();
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	
		//绘制阴影
		MatrixState.pushMatrix();
		// The shadow is drawn last, 0.68 below viewy.
		MatrixState.translate(0+viewx, -0.68f+viewy, -0.5f+viewz);
		MatrixState.rotate(90.0f,1,0,0);
		MatrixState.rotate(90,0.0f,1.0f,0.0f);
		drawYin.drawSelf(viewAlpha,yinID);
		MatrixState.popMatrix();
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	/**
	 * Extra x and y scale added to sc for the focus frame.
	 */
	float wusc_w=0.54f;
	float wusc_h=0.88f;
	/**
	 * Twelve entries in row-major order, four per row: big, big, small, small in rows 0 and 1,
	 * then small, small, big, big in row 2. onClick's h*4+w, the column shifts in dispatchKeyEvent
	 * and drawSelf's row ends at 3, 7 and 11 depend on this count and order.
	 */
	private void initInfo()
	{
		webInfo_list.add(new WebInfo("http://www.baidu.com",InitTextureUtil.initTexture(R.drawable.web_hit_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_hit_onclic,res,false),true));
		webInfo_list.add(new WebInfo("http://www.iqiyi.com",InitTextureUtil.initTexture(R.drawable.web_aiqiyi_noaml,res,false),InitTextureUtil.initTexture(R.drawable.web_aiqiyi_onclic,res,false),true));
		webInfo_list.add(new WebInfo("http://www.pptv.com", InitTextureUtil.initTexture(R.drawable.web_pptv_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_pptv_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://www.tudou.com",InitTextureUtil.initTexture(R.drawable.web_tudou_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_tudou_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://www.sohu.com",InitTextureUtil.initTexture(R.drawable.web_souhu_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_souhu_onclic,res,false),true));
		webInfo_list.add(new WebInfo("http://www.letv.com",InitTextureUtil.initTexture(R.drawable.web_letv_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_letv_onclic,res,false),true));
		webInfo_list.add(new WebInfo("http://www.cntv.cn",InitTextureUtil.initTexture(R.drawable.web_cntn_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_cntn_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://www.baofeng.com",InitTextureUtil.initTexture(R.drawable.web_taofeng_noaml,res,false),InitTextureUtil.initTexture(R.drawable.web_taofeng_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://www.ifeng.com",InitTextureUtil.initTexture(R.drawable.web_fenghuang_noaml,res,false),InitTextureUtil.initTexture(R.drawable.web_fenghuang_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://video.sina.com.cn",InitTextureUtil.initTexture(R.drawable.web_sina_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_sina_onclic,res,false),false));
		webInfo_list.add(new WebInfo("http://www.kankan.com",InitTextureUtil.initTexture(R.drawable.web_xunlei_nomal,res,false),InitTextureUtil.initTexture(R.drawable.web_xunlei_onclic,res,false),true));
		webInfo_list.add(new WebInfo("http://www.youku.com",InitTextureUtil.initTexture(R.drawable.web_youku_noaml,res,false),InitTextureUtil.initTexture(R.drawable.web_youku_onclic,res,false),true));
	}
	/**
	 * Starts one thread per focus change. Every 10 ms sc rises and sc_wu falls by 0.01, so 1.0 to
	 * 1.16 takes about 16 steps, roughly 160 ms. A newer Atime makes the thread exit and leave
	 * both scales to the newer thread.
	 */
	private void startT(final int time )
	{
		// Cleared so that drawSelf scales a focused big tile by sc during the animation. The
		// thread sets it back once the scales reach their ends.
		isfirst=false;
		new Thread(new Runnable()
				{
					@Override
					public void run() {
						// Example: a thread started with Atime 5 sees 6 after a key press,
						// requests a final render and exits without touching sc.
						while(time==Atime)
						{
							try {
								Thread.sleep(10);
								if(time!=Atime)
								{	
									surfaceview.requestRender();
									return;
								}
								else{
									sc+=0.01f;
									surfaceview.requestRender();
									sc_wu-=0.01f;
									// Reaching either end stops the animation and snaps both
									// scales to their exact targets, so rounding in the 0.01 steps
									// never leaves a tile slightly off.
									if(sc_wu<=scinti||sc>=scintiall)
									{
										sc_wu=scinti;
										sc=scintiall;
										surfaceview.requestRender();
										isfirst=true;
										return;
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
						}
						surfaceview.requestRender();		
					}
				}
				).start();
	}
}
