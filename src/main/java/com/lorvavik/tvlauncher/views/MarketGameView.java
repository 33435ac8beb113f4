/*
 * Renders a market panel in OpenGL: a horizontally scrolling row of category titles above a paged
 * grid of app tiles, three columns by four rows per page. The constructor posts message 1 to
 * MyHandler, which builds the inner ChildView; ChildView queues its GL setup and then signals
 * initFlowHan. requestAppCategory fetches the categories on exec and prepends an entry with id 0,
 * then handler messages build the title textures and positions and request that category's apps
 * through ChildView.RequestCateRunnable. Key focus moves between the title row and the grid
 * through titleHasFocus and childViewHasFocus, and appRequestIsRun lets only one category request
 * start at a time. Texture slots start at -6 and are drawn only once they hold another value.
 */
package com.lorvavik.tvlauncher.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.net.AppMarketNet;
import com.lorvavik.tvlauncher.net.NetResult;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MarketGameView extends ZLTView
{
	/**
	 * GL half width and half height of a title item, taken from the item bitmap. Every title
	 * position and spacing below is derived from it.
	 */
	private float[] titleItemHalfSize;
	private float[] horizonTitleBgHalfSize;
	private float[] leftRightArrowHSize;
	/**
	 * X range of title centres that lies fully inside the title background, 73 px in from each
	 * edge. setTitleMostPosi recomputes it whenever the background moves.
	 */
	private float titleMostLeftXPos;
	private float titleMostRightPos;
	private AppMarketView marketView;
	/**
	 * Receives message 3 from ChildInitGlRunnable once the grid's GL setup has run on the render
	 * thread.
	 */
	private Handler initFlowHan;
	private MyHandler han; 
	
	/**
	 * Only one of these two flags is set while this view holds focus; both are cleared when focus
	 * goes to the left menu.
	 */
	public boolean childViewHasFocus;
	public boolean titleHasFocus;
	/**
	 * Records which side had focus when it left for the left menu: 0 for the title row, 1 for the
	 * grid. onReceiveFocus uses it to restore focus to the same side.
	 */
	private int whichBeforeHasFocu;
	private ChildView childView;
	private static final float FIRST_ITEM_ZOFFSET=1.0f;
    private static final float SECOND_ITEM_ZOFFSET=2.0f;
	/**
	 * Distance from the background's left edge to the first title's centre. The scroll runnable
	 * shifts it so that setTitleItemPosiByTitleBg keeps the current scroll when the view is
	 * repositioned.
	 */
	private float titleItemFirstLeftBgDis=0;
    /**
     * Category list. After a successful fetch, index 0 is the locally added entry with id 0.
     * Indexes into this list are also the keys of ChildView.pageNoTexIds and the values of
     * curPressedTitleInx.
     */
    private ArrayList<SoftBean> titlesSoft=new ArrayList<SoftBean>();
    /**
     * curSelectTitleInx is the highlighted title. curPressedTitleInx is the category whose apps
     * are loaded, and stays -1 until the first list arrives.
     */
    private int curSelectTitleInx=0;
    public int curPressedTitleInx=-1;
    
    private float[] titleItemX;
    private float[] titleItemY;
    private float[] titleItemZ;
    private float titleBgX;
    private float titleBgY;
    private float titleBgZ;
    /**
     * Half of a title's half width. A title is still drawn while its centre is up to this far
     * outside the visible range; the scissor box trims the overhang.
     */
    private float drawTitleItemXOffset;
    /**
     * Pixel coordinates of the lower-left corner of the title scissor box. The box width and
     * height come from MarketAppView.
     */
    private int[] titleLBScissoPosi;
    /**
     * Set while a category or app request runs on exec. It is read and written by both the UI
     * thread and worker threads.
     */
    private boolean appRequestIsRun;
    /**
     * Generation counter for title scrolling. Each new scroll increments it, and an older
     * TitleItemFindCurTransRunnable stops once its own copy no longer matches.
     */
    private int titleFindCurRunnFlag;
    private boolean isShowLeftArrow;
    private boolean isShowRightArrow=true;
    
    private float leftArrowX;
    private float leftArrowY;
    private float leftArrowZ;
    private float rightArrowX;
    private float rightArrowY;
    private float rightArrowZ;
    
    /**
     * Becomes true after the first non-empty app list is loaded.
     */
    public boolean canReceiveFocus;
    
    /**
     * The handler is created on the calling thread. childView stays null until message 1 is
     * handled there, so no method that touches childView may run before that.
     */
    public MarketGameView(LauncherSurfaceview mSurfaceView,MainActivity mainActivity,
    		Handler initFlowHan,AppMarketView marketView)
    {
		super(mSurfaceView,mainActivity);
		this.initFlowHan=initFlowHan;
		this.marketView=marketView;
		han=new MyHandler();
		initSize();
		han.sendEmptyMessage(1);
	}
    
    /**
     * A category of -1 keeps the currently loaded category, falling back to 0 when none is loaded
     * yet. For example, with curPressedTitleInx 2 the type is 2; with -1 it is 0. Any other
     * category is used as given. ChildView ignores the call while another request is running.
     */
    public void requestCateApps(int category,boolean isNextRowFocusAfterReq,boolean isTransInAfterReqSuccess,
    		boolean isMainToMarket)
    {
    	int type=curPressedTitleInx;
    	if(category==-1){
			if(curPressedTitleInx==-1){
				type=0;
			}
		}else{
			type=category;
		}
    	Log.e("", "game requestCateApps type "+type+" curPressedTitleInx "+
    			curPressedTitleInx+" appRequestIsRun "+appRequestIsRun+"isTransInAfterReqSuccess "+isTransInAfterReqSuccess);
		childView.requestCateApps(type,isNextRowFocusAfterReq,isTransInAfterReqSuccess,isMainToMarket);
    }
    
    /**
     * The first title centre sits 73 px from the background's left edge. drawTitleItemXOffset is a
     * quarter of a title's full width.
     */
    private void initSize(){
    	titleItemHalfSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_app_1_normal);
    	horizonTitleBgHalfSize=Launcher3188Invoke.getBitmapGlHalfSize(res, 
    			R.drawable.market_app_title_bg);
    	titleItemFirstLeftBgDis=Launcher3188Invoke.convertWidthToGlHalfWidth(73)*2+titleItemHalfSize[0];
    	leftRightArrowHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_app_left);
    	drawTitleItemXOffset=titleItemHalfSize[0]/2;
    }
    
    private void initTexs(){
	}
    
    private void initRects(){
	}
    
    /**
     * The scissor starts at the left edge of the leftmost visible title slot and at the bottom
     * edge of the title row.
     */
    private void setTitleScissoPosi(){
    	titleLBScissoPosi=Launcher3188Invoke.convertGlPointToLBBasedIntDis(titleMostLeftXPos-titleItemHalfSize[0],
    			titleBgY-titleItemHalfSize[1]);
    }
    
    /**
     * Mirrors the left margin: 73 px plus half an item from each background edge, so only whole
     * titles fit between the two bounds.
     */
    private void setTitleMostPosi(){
    	titleMostLeftXPos=titleBgX-horizonTitleBgHalfSize[0]+Launcher3188Invoke.
    			convertWidthToGlHalfWidth(73)*2+titleItemHalfSize[0];
    	titleMostRightPos=titleBgX+horizonTitleBgHalfSize[0]-
    			Launcher3188Invoke.convertWidthToGlHalfWidth(73)*2-titleItemHalfSize[0];
    }
    
    /**
     * Does nothing until MyHandler message 3 allocates the position arrays. Item 0 keeps its
     * scrolled offset from the background, and each following item sits one item width plus a 25
     * px gap to the right of the previous one. For example, with half width w and a gap of d in GL
     * units, item 2 is at x0 + 2*(2w + d).
     */
    private void setTitleItemPosiByTitleBg(){
    	if(titleItemX!=null){
    		for(int i=0;i<titleItemX.length;i++){
    			if(i==0){
    				titleItemX[i]=titleBgX-horizonTitleBgHalfSize[0]+titleItemFirstLeftBgDis;
    				titleItemY[i]=titleBgY;
    				titleItemZ[i]=titleBgZ+FIRST_ITEM_ZOFFSET;
    				
    			}else{
    				titleItemX[i]=titleItemX[i-1]+titleItemHalfSize[0]*2+Launcher3188Invoke.
    						convertWidthToGlHalfWidth(25)*2;
    				titleItemY[i]=titleBgY;
    				titleItemZ[i]=titleBgZ+FIRST_ITEM_ZOFFSET;
    			}
    		}
    	}
    }
    
    /**
     * The arrows sit 32 px inside each background edge, one z step above the background like the
     * titles.
     */
    private void setLeftRightArrowByTitleBg(){
    	leftArrowX=titleBgX-horizonTitleBgHalfSize[0]+Launcher3188Invoke.
    			convertWidthToGlHalfWidth(32)*2+leftRightArrowHSize[0];
		leftArrowY=titleBgY;
		leftArrowZ=titleBgZ+FIRST_ITEM_ZOFFSET;
		
		rightArrowX=titleBgX+horizonTitleBgHalfSize[0]-Launcher3188Invoke.
    			convertWidthToGlHalfWidth(32)*2-leftRightArrowHSize[0];
		rightArrowY=titleBgY;
		rightArrowZ=titleBgZ+FIRST_ITEM_ZOFFSET;
    }
    
    /**
     * Puts the view back at a starting position: full alpha, first title selected, no focus, and
     * the title scroll offset restored to its initial margin. The grid is reset through childView.
     */
    public void setViewToJunBi(float x,float y,float z){
    	setViewPosi(x,y,z);
    	viewAlpha=1;
    	curSelectTitleInx=0;
		titleHasFocus=false;
		childViewHasFocus=false;
    	titleItemFirstLeftBgDis=Launcher3188Invoke.convertWidthToGlHalfWidth(73)*2+titleItemHalfSize[0];
    	childView.setViewToJunBi();
    }
    
    /**
     * With no earlier record, whichBeforeHasFocu is 0, so the title row takes focus. The selection
     * returns to the first title, but the title positions are not scrolled back.
     */
    public void onReceiveFocus(){
    	if(whichBeforeHasFocu==0){
    		titleHasFocus=true;
    		childViewHasFocus=false;
    	}else if(whichBeforeHasFocu==1){
    		titleHasFocus=false;
    		childViewHasFocus=true;
    		childView.onCVReceiveFocus();
    	}
    	curSelectTitleInx=0;
    }
    
	/**
	 * Blending is enabled for the alpha textures. Titles are drawn before the grid.
	 */
	public void drawSelf()
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		drawTitle();
		childView.drawSelf();
		
		GLES20.glDisable(GLES20.GL_BLEND);
		
	}
	
	public void setCurNoPage(int pageNo){
		childView.curPageNo=pageNo;
	}
	
	/**
	 * Every quad in this view is translated to its centre and then rotated 90 degrees about x and
	 * then about y. Keep new quads consistent with that pattern.
	 */
	private void drawTitle(){
		MatrixState.pushMatrix();
		MatrixState.translate(titleBgX, titleBgY, titleBgZ);
		MatrixState.rotate(90.0f, 1, 0, 0);
		MatrixState.rotate(90.0f, 0, 1, 0);

		MarketAppView.rectTitleBg.drawSelf(viewAlpha,
				MarketAppView.horizonTitleBgTexId[0]);
		MatrixState.popMatrix();
		
		if(isShowLeftArrow){
			MatrixState.pushMatrix();
			MatrixState.translate(leftArrowX, leftArrowY, leftArrowZ);
			MatrixState.rotate(90.0f, 1, 0, 0);
			MatrixState.rotate(90.0f, 0, 1, 0);

			MarketAppView.rectLRArrow.drawSelf(viewAlpha,
					MarketAppView.leftArrowTexId[0]);
			MatrixState.popMatrix();
		}
		if(isShowRightArrow){
			MatrixState.pushMatrix();
			MatrixState.translate(rightArrowX, rightArrowY, rightArrowZ);
			MatrixState.rotate(90.0f, 1, 0, 0);
			MatrixState.rotate(90.0f, 0, 1, 0);

			MarketAppView.rectLRArrow.drawSelf(viewAlpha,
					MarketAppView.rightArrowTexId[0]);
			MatrixState.popMatrix();
		}
		
		// Titles are clipped only when the app is not switching back to the main view and the
		// market state is not 1. Otherwise they are drawn unclipped, and the disable call at the
		// end does nothing harmful.
		boolean needExcute=false;
		if(MainActivity.cur_view!=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
			if(AppMarketView.whichViewState!=1){
				needExcute=true;
			}
		}
		
		if(needExcute){
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(titleLBScissoPosi[0], titleLBScissoPosi[1], 
					MarketAppView.scissorWid, MarketAppView.scissorHei);
		}
		
		if(titleItemX!=null){
			for(int i=0;i<titleItemX.length;i++){
				// Culls titles whose centre lies more than drawTitleItemXOffset outside the
				// visible range, so off-screen titles cost no draw calls.
				if(titleItemX[i]>=titleMostLeftXPos-drawTitleItemXOffset&&titleItemX[i]<=titleMostRightPos+
						drawTitleItemXOffset)
					{
					MatrixState.pushMatrix();
					MatrixState.translate(titleItemX[i], titleItemY[i], titleItemZ[i]);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);

					// The selected title shows its focus texture while the row has focus.
					// Otherwise, like every other title, it shows the select texture if it is the
					// loaded category and the normal texture if not.
					if(i==curSelectTitleInx){
						if(titleHasFocus){
							if(titlesSoft.get(curSelectTitleInx).titleFocusTexId[0]!=-6){
								MarketAppView.rectTitleItem.drawSelf(viewAlpha,
										titlesSoft.get(curSelectTitleInx).titleFocusTexId[0]);
							}
						}else{
							if(i==curPressedTitleInx){
								if(titlesSoft.get(curSelectTitleInx).titleSelectTexId[0]!=-6){
									MarketAppView.rectTitleItem.drawSelf(viewAlpha,
											titlesSoft.get(curSelectTitleInx).titleSelectTexId[0]);
								}
							}else{
								if(titlesSoft.get(curSelectTitleInx).titleNormalTexId[0]!=-6){
									MarketAppView.rectTitleItem.drawSelf(viewAlpha,
											titlesSoft.get(curSelectTitleInx).titleNormalTexId[0]);
								}
							}
						}
					}else{
						if(i==curPressedTitleInx){
							if(titlesSoft.get(i).titleSelectTexId[0]!=-6){
								MarketAppView.rectTitleItem.drawSelf(viewAlpha,
										titlesSoft.get(i).titleSelectTexId[0]);
							}
						}else{
							if(titlesSoft.get(i).titleNormalTexId[0]!=-6){
								MarketAppView.rectTitleItem.drawSelf(viewAlpha,
										titlesSoft.get(i).titleNormalTexId[0]);
							}
						}
					}
					

					MatrixState.popMatrix();
				}
			}
		}
		
		// Always disabled, so the grid's own scissor state starts clean.
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
	
	/**
	 * Shifts every title-row anchor by the same delta, then recomputes the visible bounds and
	 * scissor corner from the moved background. titleItemX must already be allocated, because the
	 * loop reads its length.
	 */
	@Override
	protected void transView(float xDis, float yDis, float zDis)
	{
		super.transView(xDis, yDis, zDis);
		titleBgX+=xDis;
		titleBgY+=yDis;
		titleBgZ+=zDis;
		
		leftArrowX+=xDis;
		leftArrowY+=yDis;
		leftArrowZ+=zDis;
		
		rightArrowX+=xDis;
		rightArrowY+=yDis;
		rightArrowZ+=zDis;
		
		for (int i = 0; i < titleItemX.length; i++) {
			titleItemX[i] += xDis;
			titleItemY[i] += yDis;
			titleItemZ[i] += zDis;
		}
		
		setTitleMostPosi();
		setTitleScissoPosi();
		
		childView.transView(xDis, yDis, zDis);
	}

	@Override
	protected void setViewPosi(float x, float y, float z)
	{
		super.setViewPosi(x, y, z);
		
		// The background is anchored 352 px right of and 118 px below the view origin. Titles and
		// arrows are then placed relative to it, keeping the current title scroll.
		titleBgX=viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(352)*2+horizonTitleBgHalfSize[0];
		titleBgY=viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(118)*2-horizonTitleBgHalfSize[1];
		titleBgZ=viewz;
		
		setTitleItemPosiByTitleBg();
		setLeftRightArrowByTitleBg();
		
		setTitleMostPosi();
		setTitleScissoPosi();
		
		// The grid sits one z step in front of this view.
		childView.setViewPosi(x, y, z+FIRST_ITEM_ZOFFSET);
	}
	
	@Override
	public void setViewAlpha(float alpha)
	{
		super.setViewAlpha(alpha);
		
		childView.setViewAlpha(alpha);
	}
	
	/**
	 * On the title row, a click loads the selected category only when no request is running and it
	 * differs from the loaded one; it restarts at server page 1 and shows the loading view. On the
	 * grid, a click opens the detail view for the selected app's id.
	 */
	@Override
	public void onClick()
	{
		super.onClick();
		if(titleHasFocus){
			if(!appRequestIsRun){
				if(curPressedTitleInx!=curSelectTitleInx){
					childView.curPageNo=1;
					childView.requestCateApps(curSelectTitleInx,false,false,false);
					marketView.setLoadingViewToJunBi(viewx, viewy, viewz+5);
					marketView.showLoadingDialog();
				}
			}
		}else if(childViewHasFocus){
			marketView.setDetailViewToJunBi();
			marketView.setLoadingViewToJunBi(viewx, viewy, viewz+5);
			marketView.showLoadingDialog();
			marketView.detailView.requestDetailAndProceed(childView.childSofts.get(childView.curSelectItem).getId());
		}
	}
	
	/**
	 * Frees the text-only and icon tile textures of the loaded apps, and every page-number texture
	 * of every category. The lists themselves are kept.
	 */
	public void releaseNoNeedTexture(){
		for(int i=0;i<childView.childSofts.size();i++){
			mSurfaceView.deleteTextureId(childView.childSofts.get(i).marketItemTexId, 
					null,0,0,0,null);
			mSurfaceView.deleteTextureId(childView.childSofts.get(i).marketItemHavIconTexId, 
					null,0,0,0,null);
		}
		Iterator<Map.Entry<Integer, ArrayList<int[]>>> ir=childView.pageNoTexIds.entrySet().iterator();
		while(ir.hasNext()){
			Map.Entry<Integer, ArrayList<int[]>> entry=ir.next();
			ArrayList<int[]> arrTex=entry.getValue();
			for(int i=0;i<arrTex.size();i++){
				mSurfaceView.deleteTextureId(arrTex.get(i), 
						null,0,0,0,null);
			}
		}
	}
	
	/**
	 * Title-row keys only apply while the row has focus; otherwise the key goes to the grid.
	 */
	@Override
	public void onKeyDown(int keyCode)
	{
		super.onKeyDown(keyCode);
		if(titleHasFocus){
			switch (keyCode) {
			// BACK starts the scaled alpha transition back to the main view and resets the delta
			// offsets of both views.
			case KeyEvent.KEYCODE_BACK:
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta=0;
				marketView.viewYDelta=0;
				mSurfaceView.mainview.viewXDelta=Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta=Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.APPMARKET_VIEW,0.55f,1f,0,0,300);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(curSelectTitleInx<titlesSoft.size()-1){
					curSelectTitleInx++;
					mSurfaceView.toHaveRender();
					// When the newly selected title lies past the right bound, a new scroll
					// generation starts and slides the row until that title sits exactly on the
					// bound.
					if(titleItemX[curSelectTitleInx]>titleMostRightPos){
						titleFindCurRunnFlag++;
						exec.execute(new TitleItemFindCurTransRunnable(curSelectTitleInx,titleFindCurRunnFlag,titleMostRightPos));
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(curSelectTitleInx>0){
					curSelectTitleInx--;
					mSurfaceView.toHaveRender();
					if(titleItemX[curSelectTitleInx]<titleMostLeftXPos){
						titleFindCurRunnFlag++;
						exec.execute(new TitleItemFindCurTransRunnable(curSelectTitleInx,titleFindCurRunnFlag,titleMostLeftXPos));
					}
				}else if(curSelectTitleInx==0){
					titleHasFocus=false;
					whichBeforeHasFocu=0;
					marketView.leftMenuRequestFocus();
					mSurfaceView.toHaveRender();
				}
				break;
			// Focus moves down only when the grid has at least one loaded app.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(childView.canReceiveFocus()){
					titleHasFocus=false;
					childViewHasFocus=true;
					childView.onCVReceiveFocus();
				}
				break;
			default:
				break;
			}
		}else if(childViewHasFocus){
			childView.onKeyDown(keyCode);
		}
	}
	
	/**
	 * The first call fetches the category list. Later calls reload the current category with
	 * isMainToMarket set, which forces RequestCateRunnable to reset the grid.
	 */
	public void requestAppCategory(){
		if(titlesSoft.isEmpty()){
			appRequestIsRun=true;
			exec.execute(new RequestAppCategoryAndProceedRunn());
		}else{
			requestCateApps(-1,false,false,true);
		}
	}
	
	/**
	 * Like requestAppCategory, but the request asks for the transition into the market view after
	 * the apps load.
	 */
	public void requestAppCategoryFromLeftMenuClick(int type){
		if(titlesSoft.isEmpty()){
			exec.execute(new RequestAppCategoryAndProceedRunnAfterLeftClick());
		}else{
			requestCateApps(type,false,true,false);
		}
	}
	
	private class InitGlRunnable implements Runnable{
		@Override
		public void run()
		{
		}
		
	}
	
	/**
	 * Renders three textures per title from the same layout: select (normal background, white
	 * text), focus (select background, white text), and normal (no background, common text
	 * colour).
	 */
	private void geneTitleTexId(SoftBean soft){
		View vSelect=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout, null);
		vSelect.setBackgroundResource(R.drawable.market_app_title_bg_normal);
		TextView tvSelect=(TextView)vSelect.findViewById(R.id.title_tv);
		tvSelect.setText(soft.getName());
		tvSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vSelect, null, soft.titleSelectTexId,
				titleItemHalfSize, true, null,0,0,0,null,null,false);
		
		View vFocus=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout, null);
		vFocus.setBackgroundResource(R.drawable.market_app_title_bg_select);
		TextView tvFocus=(TextView)vFocus.findViewById(R.id.title_tv);
		tvFocus.setText(soft.getName());
		tvFocus.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vFocus, null, soft.titleFocusTexId,
				titleItemHalfSize, true, null,0,0,0,null,null,false);
		
		View vNormal=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout, null);
		float[] normalBgHalfSize=Launcher3188Invoke.getBitmapGlHalfSize(mSurfaceView.getResources(),
				R.drawable.market_app_title_bg_normal);
		// With no background set, the normal view gets explicit layout params sized in pixels to
		// the normal background bitmap.
		int width=Launcher3188Invoke.convertGlWidthToWidth(normalBgHalfSize[0])*2;
		int height=Launcher3188Invoke.convertGlHeightToHeight(normalBgHalfSize[1])*2;
		RelativeLayout.LayoutParams para=new RelativeLayout.LayoutParams(width,height);
		TextView tvNormal=(TextView)vNormal.findViewById(R.id.title_tv);
		tvNormal.setText(soft.getName());
		tvNormal.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vNormal, para, soft.titleNormalTexId,
				titleItemHalfSize, true, null,0,0,0,null,null,false);
	}

	/**
	 * Runs on exec. On success it adds the local entry with id 0 in front of the fetched
	 * categories. Message 4 is then posted before message 3, and han handles them in that order.
	 */
	private class RequestAppCategoryAndProceedRunn implements Runnable{
		@Override
		public void run()
		{
			NetResult result=new AppMarketNet().executeCategory(6,
					20, 1, 2);
			SoftBean softAll=new SoftBean();
			softAll.setName(mainActivity.getResources().getString(R.string.str18));
			softAll.setId(0);
			// On a null result or an empty list the flag is cleared and no titles are built. The
			// loading dialog is dismissed in every case.
			if(result==null){
				appRequestIsRun=false;
			}else{
				if(!result.getSoftList().isEmpty()){
					titlesSoft.add(softAll);
					titlesSoft.addAll(result.getSoftList());
					han.sendEmptyMessage(4);
					han.sendEmptyMessage(3);
				}else{
					appRequestIsRun=false;
				}
			}
			marketView.dismissLoadingDialog();
		}
	}
	
	/**
	 * On success the loading dialog stays up: message 5 requests category 0 with the transition
	 * into the view, and RequestCateRunnable dismisses the dialog later. Each failure path
	 * dismisses it here.
	 */
	private class RequestAppCategoryAndProceedRunnAfterLeftClick implements Runnable{
		@Override
		public void run()
		{
			NetResult result=new AppMarketNet().executeCategory(6,
					20, 1, 2);
			SoftBean softAll=new SoftBean();
			softAll.setName(mainActivity.getResources().getString(R.string.str19));
			softAll.setId(0);
			if(result==null){
				AppMarketView.isRequestApp=false;
				appRequestIsRun=false;
				marketView.dismissLoadingDialog();
			}else{
				if(!result.getSoftList().isEmpty()){
					titlesSoft.add(softAll);
					titlesSoft.addAll(result.getSoftList());
					Message msg=han.obtainMessage(5,0,0);
					han.sendMessage(msg);
					han.sendEmptyMessage(3);
				}else{
					appRequestIsRun=false;
					AppMarketView.isRequestApp=false;
					marketView.dismissLoadingDialog();
				}
			}
		}
	}
	
	/**
	 * Slides the whole title row on exec so that title selectInx lands on destXPosi. It takes 7
	 * steps 20 ms apart, updating the arrow flags at each step.
	 */
	private class TitleItemFindCurTransRunnable implements Runnable{
		private static final long TRAN_TIME=140;
		private int selectInx;
		private int flag;
		private float destXPosi;
		
		public TitleItemFindCurTransRunnable(int selectInx,int flag,float destXPosi){
			this.selectInx=selectInx;
			this.flag=flag;
			this.destXPosi=destXPosi;
		}
		@Override
		public void run()
		{
			int loop=0;
				// The run is abandoned at any point once the selection changes or a newer scroll
				// generation starts.
				if(selectInx==curSelectTitleInx){
					if(titleFindCurRunnFlag==flag){
						// For example, a title at x 1.4 with destination 1.0 gives tranDis -0.4
						// and a step of about -0.057.
						float tranDis=destXPosi-titleItemX[selectInx];
						int times=7;
						float perDis=tranDis/times;
						while(loop<times){
							if(!(selectInx==curSelectTitleInx)||titleFindCurRunnFlag!=flag)
								return;
							loop++;
							for(int i=0;i<titleItemX.length;i++){
								titleItemX[i]+=perDis;
							}
							// The first-item offset moves with the titles so that a later
							// setViewPosi keeps this scroll.
							titleItemFirstLeftBgDis+=perDis;
							
							if(titleItemX[0]<titleMostLeftXPos){
								isShowLeftArrow=true;
							}else{
								isShowLeftArrow=false;
							}
							if(titleItemX[titleItemX.length-1]>titleMostRightPos){
								isShowRightArrow=true;
							}else{
								isShowRightArrow=false;
							}
							mSurfaceView.toHaveRender();
							try
							{
								Thread.sleep(20);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						
						// A final snap places the title exactly on the destination, absorbing
						// float rounding from the seven equal steps.
						if(selectInx==curSelectTitleInx){
							if(titleFindCurRunnFlag==flag){
								float tranDis1=destXPosi-titleItemX[selectInx];
								for(int i=0;i<titleItemX.length;i++){
									titleItemX[i]+=tranDis1;
								}
								
								if(titleItemX[0]<titleMostLeftXPos){
									isShowLeftArrow=true;
								}else{
									isShowLeftArrow=false;
								}
								if(titleItemX[titleItemX.length-1]>titleMostRightPos){
									isShowRightArrow=true;
								}else{
									isShowRightArrow=false;
								}
								
								titleItemFirstLeftBgDis+=tranDis1;
								mSurfaceView.toHaveRender();
							}
						}
					}
			}
		}
	}
	
	/**
	 * Paged app grid. virtualCurPosi is the distance from the top of the whole list to the visible
	 * centre line, and virtualLength is the total list height. Each page is four rows of one item
	 * height plus one 12 px gap, so moving by one page changes virtualCurPosi by 8 half heights
	 * plus 8 half gaps.
	 */
	private class ChildView extends ZLTView{
		/**
		 * Step passed to the surface's delta animation when scrolling pages; its sign sets the
		 * direction.
		 */
		private static final float UPDOWN_DELTA=19f;
		private static final int ONE_PAGE_ROW_NUM=4;
		private static final int ONE_ROW_NUM=3;
		/**
		 * GL-unit margin added on every side of the grid scissor.
		 */
		private static final float SCISSOR_ADJUST=0.01f;

		/**
		 * Loads one server page of 12 apps for a category on exec. Category 0 uses the main list
		 * and any other category uses its title's id. appRequestIsRun is cleared when the run
		 * ends, whether it succeeded or failed.
		 */
		private class RequestCateRunnable implements Runnable{
			private int category;
			private boolean isNextRowFocus;
			private boolean isTransInAfterReqSuccess;
			private boolean isMainToMarket;
			
			public RequestCateRunnable(int category,boolean isNextRowFocus,boolean isTransInAfterReqSuccess,boolean isMainToMarket){
				this.category=category;
				this.isNextRowFocus=isNextRowFocus;
				this.isTransInAfterReqSuccess=isTransInAfterReqSuccess;
				this.isMainToMarket=isMainToMarket;
			}
			@Override
			public void run()
			{
				appRequestIsRun=true;
				AppMarketNet net=new AppMarketNet();
				NetResult result=null;
				if(category==0){
					result = net.executeMainType(16, curPageNo, 12, 2, 1);
				}else{
					result = net.executeTypedSoftList(7, 12, curPageNo,
							titlesSoft.get(category).getId());
				}
				// On failure, the page increment made by a next-row load is undone, so the same
				// page is requested again next time.
				if(result==null){
					if(isNextRowFocus){curPageNo--;}
					AppMarketView.whichViewState=0;
					AppMarketView.isRequestApp=false;
					marketView.dismissLoadingDialog();
				}else{
					// The total count reported by the server is kept from the first response. It
					// drives the page count and the limit of DOWN-key loading.
					if(grossSize==0){
						grossSize=result.getSize();
					}
					if(!result.getSoftList().isEmpty()){
						// A different category, or entry from the main view, resets the grid: old
						// tile textures are freed, scrolling returns to the first page, and the
						// list is cleared before the new apps are appended.
						if(category != curPressedTitleInx||isMainToMarket){
							isChangeType=true;
							grossSize=result.getSize();
							curShowPageInx = 0;
							curSelectItem=0;
							for(int i=0;i<childSofts.size();i++){
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemTexId, 
										null,0,0,0,null);
							}
							for(int i=0;i<childSofts.size();i++){
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemHavIconTexId, 
										null,0,0,0,null);
							}
							// Frees the page-number textures stored under the incoming category's
							// key before message 5 rebuilds them.
							ArrayList<int[]> beforePageTexs=pageNoTexIds.get(category);
							if(beforePageTexs!=null){
								for(int i=0;i<beforePageTexs.size();i++){
									mSurfaceView.deleteTextureId(beforePageTexs.get(i), 
											null,0,0,0,null);
								}
							}
							try
							{
								Thread.sleep(250);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							
							virtualLength = 0;
							// Same start value as in initSize: half a page, so the first row sits
							// at the top of the grid.
							virtualCurPosi=appItemBgHSize[1] * 4 
									+ Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3;
							childSofts.clear();
							curPressedTitleInx=category;
							// Message 5 rebuilds the page-number textures for this category. It
							// relies on MyHandler message 3 having created the category's list in
							// pageNoTexIds.
							Message msg = childHan.obtainMessage(5,curPressedTitleInx,0);
							childHan.sendMessage(msg);
							mSurfaceView.toHaveRender();
						}
						childSofts.addAll(result.getSoftList());
						isChangeType=false;
						
						// temp1 is the number of pages in this batch, rounded up. For example, 12
						// apps give 1 page and 13 give 2. virtualLength grows by one page height
						// per page.
						int temp1=result.getSoftList().size()/(ONE_ROW_NUM*ONE_PAGE_ROW_NUM);
						int temp2=result.getSoftList().size()%(ONE_ROW_NUM*ONE_PAGE_ROW_NUM);
						if(temp2>0)
							temp1++;
						// Total row count over all loaded apps, rounded up. For example, 14 apps
						// give 5 rows.
						int rowCount=childSofts.size()/ONE_ROW_NUM;
						int remainder=childSofts.size()%ONE_ROW_NUM;
						if(remainder>0)
							rowCount++;
						sumRow=rowCount;
						virtualLength+=(appItemBgHSize[1]*8+Launcher3188Invoke.convertHeightToGlHalfHeight(12)*8)*temp1;
						
						// Message 1 renders text-only tiles for just the new apps.
						Message msg = childHan.obtainMessage(1,0,0,result.getSoftList());
						childHan.sendMessage(msg);
						// After a DOWN-key load, the selection moves one row down, clamped to the
						// last item of the total count, and the grid scrolls forward one page.
						if(isNextRowFocus){
							curSelectItem+=ONE_ROW_NUM;
							if(curSelectItem>=grossSize){
								curSelectItem=grossSize-1;
							}
							curShowPageInx++;
							double[] temp=Launcher3188Invoke.calcuDurationAndVoByVt(virtualLength-virtualCurPosi-
									Launcher3188Invoke.convertHeightToGlHalfHeight(12)*5-appItemBgHSize[1] * 4,
									-UPDOWN_DELTA,0);
							// Each page scroll increments the shared flag and passes the new value
							// to the animation, as transToSpecifiedPage also does.
							LauncherSurfaceview.deltaTransFlag++;
							TransOnChangeListener onChangeListener=new TransOnChangeListener();
							TransOnEndListener onEndListener=new TransOnEndListener();
							TransOnDecidStopListener onDecideStopListener=new TransOnDecidStopListener();
							mSurfaceView.executeDeltaTransRunnable(onChangeListener,onEndListener,onDecideStopListener,
								(float)temp[1], temp[0], true, LauncherSurfaceview.deltaTransFlag, -UPDOWN_DELTA,1);
						}
						MarketGameView.this.canReceiveFocus=true;
						
						// Waits 200 ms, then message 7 switches the market to view 1.
						if(isTransInAfterReqSuccess){
							mSurfaceView.threadSleep(200);
							childHan.sendEmptyMessage(7);
						}
						marketView.dismissLoadingDialog();
					}else{
						AppMarketView.isRequestApp=false;
						marketView.dismissLoadingDialog();
					}
				}
				appRequestIsRun=false;
			}
		}
		
		private float upArrowX;
		private float upArrowY;
		private float upArrowZ;
		
		private float downArrowX;
		private float downArrowY;
		private float downArrowZ;
		
		private float pageNoX;
		private float pageNoY;
		private float pageNoZ;
		private float[] upDownArrowHSize;
		
		/**
		 * Y of the visible page's centre line: 17 px below the title background, minus half a page
		 * height.
		 */
		private float virtualWorldY;
		private float mostBottomShowAppEdge;
		private float mostTopShowAppEdge;
		
		private float virtualLength;
		/**
		 * Starts at half a page. TransOnChangeListener adds the animation deltas to it.
		 */
		private float virtualCurPosi;
		
		/**
		 * X centres of the three columns: 352 px right of the view origin, separated by 35 px
		 * gaps.
		 */
		private float appFirstX;
		private float appSecondX;
		private float appThirdX;
		
		private float[] appItemBgHSize;
		private int sumRow;
		/**
		 * Scissor size in pixels: three tiles plus two gaps wide, and four rows plus three gaps
		 * high.
		 */
		private int childScissorWidth;
		private int childScissorHeight;
		private int[] scissLBPoin;
		private int scissorXAdjust;
		private int scissorYAdjust;
		
		/**
		 * Apps loaded so far across all server pages, in display order. Indexes into it are the
		 * grid positions used by curSelectItem.
		 */
		private ArrayList<SoftBean> childSofts=new ArrayList<SoftBean>();
		/**
		 * Page-number textures per category index, one slot per page, in page order.
		 */
		private LinkedHashMap<Integer, ArrayList<int[]>> pageNoTexIds=new LinkedHashMap<Integer, ArrayList<int[]>>();
		/**
		 * curPageNo is the 1-based server page to request. curShowPageInx is the 0-based page
		 * currently scrolled into view.
		 */
		private int curPageNo=1;
		private int curShowPageInx=0;
		private int grossSize;
		private float[] appItemHSize=new float[2];
		/**
		 * -1 means nothing is selected yet; onCVReceiveFocus turns it into 0.
		 */
		private int curSelectItem=-1;
		private ChildHandler childHan;
		private ArrayList<Integer> childShowInx;
		/**
		 * While true, drawSelf skips the tiles because the list is being replaced.
		 */
		private boolean isChangeType;
		private int iconWidth;
		private int iconHeight;	
		
		/**
		 * GL setup is queued to the render thread, and initFlowHan is told when it has run.
		 */
		public ChildView(LauncherSurfaceview mSurfaceView,MainActivity mainActivity){
			super(mSurfaceView,mainActivity);
			childHan=new ChildHandler();
			childShowInx=new ArrayList<Integer>();
			iconWidth=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim11);
			iconHeight=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim12);
			initSize();
			mSurfaceView.queueEvent(new ChildInitGlRunnable());
		}
		
		private void initSize(){
			appItemBgHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.app_item_bg);
			
			virtualCurPosi=appItemBgHSize[1]*(ONE_PAGE_ROW_NUM) + Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					*(ONE_PAGE_ROW_NUM-1);
			
			
			childScissorWidth=(int) (Launcher3188Invoke.convertGlWidthToWidth(appItemBgHSize[0] * 6
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 4));
			childScissorHeight=(int) (Launcher3188Invoke.convertGlHeightToHeight(appItemBgHSize[1] * 8
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 6));
			
			upDownArrowHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.uparrow);
			
			
			scissorXAdjust=(int) Launcher3188Invoke.convertGlWidthToWidth(SCISSOR_ADJUST);
			scissorYAdjust=(int) Launcher3188Invoke.convertGlHeightToHeight(SCISSOR_ADJUST);
		}
		
		private void initTexs(){
		}
		
		private void initRects(){
		}
		
		/**
		 * The grid accepts focus only when it has loaded apps.
		 */
		public boolean canReceiveFocus(){
			return !childSofts.isEmpty();
		}
		
		/**
		 * Selecting also starts the spin animation of that tile.
		 */
		public void onCVReceiveFocus(){
			if(curSelectItem==-1){
				curSelectItem=0;
			}
			curSelectSoftCircle(curSelectItem);
			mSurfaceView.toHaveRender();
		}
		
		/**
		 * The lower-left corner is the title background's left edge and the bottom edge of the
		 * visible page.
		 */
		private void setChildViewScissoPosi(){
			scissLBPoin=Launcher3188Invoke.convertGlPointToLBBasedIntDis(titleBgX-horizonTitleBgHalfSize[0],
					virtualWorldY-Launcher3188Invoke.convertHeightToGlHalfHeight(12)*3-appItemBgHSize[1] * 4);
		}
		
		@Override
		protected void setViewPosi(float x, float y, float z)
		{
			super.setViewPosi(x, y, z);
			virtualWorldY=titleBgY-horizonTitleBgHalfSize[1]-Launcher3188Invoke.convertHeightToGlHalfHeight(17)*2
					-appItemBgHSize[1] * 4-Launcher3188Invoke.convertHeightToGlHalfHeight(12)*3;
			
			appFirstX=viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(352)*2+appItemBgHSize[0];
			appSecondX=viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(352)*2+appItemBgHSize[0]*3+
					Launcher3188Invoke.convertWidthToGlHalfWidth(35)*2;
			appThirdX=viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(352)*2+appItemBgHSize[0]*5+
					Launcher3188Invoke.convertWidthToGlHalfWidth(35)*4;
			
			// Rows whose centre lies beyond these edges are not positioned or drawn. The edges sit
			// half a row plus half a gap outside the page, so partly visible rows still draw and
			// are clipped by the scissor.
			mostBottomShowAppEdge=virtualWorldY-Launcher3188Invoke.convertHeightToGlHalfHeight(12)*4-appItemBgHSize[1]*5;
			mostTopShowAppEdge=virtualWorldY+Launcher3188Invoke.convertHeightToGlHalfHeight(12)*4+appItemBgHSize[1]*5;
			
			setChildViewScissoPosi();
			
			setArrowAndPageNo();
		}
		
		private void setArrowAndPageNo(){
			// Positions are left unset until the page-number quad size is known. ChildHandler
			// message 6 calls this again once it is.
			if(MarketAppView.pageNoCenterHSize[1]!=0){
				downArrowX=titleBgX+horizonTitleBgHalfSize[0]-upDownArrowHSize[0];
				downArrowY=virtualWorldY-Launcher3188Invoke.convertHeightToGlHalfHeight(51)-appItemBgHSize[1]*4
						-upDownArrowHSize[1];
				downArrowZ=viewz+FIRST_ITEM_ZOFFSET;
				
				// The page number sits just left of the down arrow, and the up arrow sits left of
				// the page number.
				pageNoX=downArrowX-upDownArrowHSize[0]-MarketAppView.pageNoCenterHSize[0];
				pageNoY=downArrowY;
				pageNoZ=downArrowZ;
				
				upArrowX=pageNoX-MarketAppView.pageNoCenterHSize[0]-upDownArrowHSize[0];
				upArrowY=downArrowY;
				upArrowZ=downArrowZ;
			}
		}
		
		/**
		 * Shifts every grid anchor and recomputes the scissor corner. virtualWorldY and the show
		 * edges move only with y.
		 */
		@Override
		protected void transView(float xDis, float yDis, float zDis)
		{
			super.transView(xDis, yDis, zDis);
			
			virtualWorldY+=yDis;
			mostBottomShowAppEdge+=yDis;
			mostTopShowAppEdge+=yDis;
			
			appFirstX+=xDis;
			appSecondX+=xDis;
			appThirdX+=xDis;
			
			downArrowX+=xDis;
			downArrowY+=yDis;
			downArrowZ+=zDis;
			
			pageNoX+=xDis;
			pageNoY+=yDis;
			pageNoZ+=zDis;
			
			upArrowX+=xDis;
			upArrowY+=yDis;
			upArrowZ+=zDis;
		
			setChildViewScissoPosi();
		}
		
		/**
		 * Scroll, page and selection return to the first page, but the loaded app list is kept.
		 */
		public void setViewToJunBi(){
			curSelectItem=-1;
			setViewAlpha(1);
			virtualCurPosi=appItemBgHSize[1]*(ONE_PAGE_ROW_NUM) + Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					*(ONE_PAGE_ROW_NUM-1);
			curShowPageInx=0;
			curPageNo=1;
		}
		
		/**
		 * Drops the call while any request runs, and sets the flag on the calling thread so a
		 * second call cannot slip in before the worker starts.
		 */
		private void requestCateApps(int category,boolean isNextRowFocusAfterReq,boolean isTransInAfterReqSuccess,
				boolean isMainToMarket){
			if(!appRequestIsRun){
				appRequestIsRun=true;
				exec.execute(new RequestCateRunnable(category,isNextRowFocusAfterReq,isTransInAfterReqSuccess,
						isMainToMarket));
			}
		}
		
		public void curSelectSoftCircle(int softInx){
			exec.execute(new CurSelectedSoftCircleRunnable(softInx));
		}
		
		/**
		 * Holds an exec thread polling every 50 ms until the slot leaves -6. It then creates the
		 * shared tile quad on the GL thread if none exists, and requests a render.
		 */
		private class ItemTexIdRefreshRunnable implements Runnable{
			private int[] texId;
			
			public ItemTexIdRefreshRunnable(int[] texId){
				this.texId=texId;
			}
			@Override
			public void run()
			{
				while(true){
					if(texId[0]!=-6){
						break;
					}else{
						try
						{
							Thread.sleep((long) 50);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				if(MarketAppView.rectItem == null){
					mSurfaceView.queueEvent(new Runnable()
					{
						
						@Override
						public void run()
						{
							MarketAppView.rectItem=new TextureRectAlpha(res,appItemHSize[1],appItemHSize[0]);
						}
					});
				}
				mSurfaceView.toHaveRender();
			}
		}
		
		/**
		 * Downloads an app icon and renders a tile with that icon into the app's icon texture
		 * slot.
		 */
		private class ImgAttachAsynThread extends AsyncTask<URL,ByteArrayOutputStream,byte[]>{
			private int destWidth;
			private int destHeight;
			private SoftBean soft;
			
			public ImgAttachAsynThread(int destWidth,int destHeight,SoftBean soft){
				this.destWidth=destWidth;
				this.destHeight=destHeight;
				this.soft=soft;
			}

			/**
			 * Reads the body in 2 KB chunks. If an IOException occurs, the bytes read so far,
			 * possibly none, are returned.
			 */
			@Override
			protected byte[] doInBackground(URL... params)
			{
				HttpURLConnection con = null;
				InputStream in = null;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] result = null;
				try
				{
					con = (HttpURLConnection) params[0].openConnection();
					con.connect();
					in = con.getInputStream();
					byte[] buf = new byte[2048];
					int ch = -1;
					while (true)
					{
						ch = in.read(buf);
						if (ch == -1)
						{
							break;
						} else
						{
							bos.write(buf, 0, ch);
						}
					}
					bos.flush();
					bos.close();
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					IOUtil.closeQuietly(in, con);
				}
				if(bos!=null)
					result=bos.toByteArray();
				return result;
			}
			
			@Override
			protected void onPostExecute(byte[] result)
			{
				// Undecodable or empty bytes make decodeByteArray return null, and then no icon
				// tile is built.
				Bitmap decodedBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
				if (decodedBitmap != null)
				{
					Bitmap bitmap=Bitmap.createScaledBitmap(decodedBitmap, destWidth,
							destHeight, true);
					
					View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_item_layout, null);
					ImageView ivAttach=(ImageView)v.findViewById(R.id.app_icon_iv);
					ivAttach.setImageBitmap(bitmap);
					TextView tvAppName=(TextView)v.findViewById(R.id.app_name_tv);
					RatingBar rbApp=(RatingBar)v.findViewById(R.id.app_rating_rb);
					tvAppName.setText(soft.getName());
					rbApp.setRating(soft.getAvg());
					v.setTag(soft);
					// Code 2 and MarketGameView.han are passed along. MyHandler message 2 then
					// frees the text-only texture, so drawing uses the icon tile.
					Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, soft.marketItemHavIconTexId,
							appItemHSize, false,soft.marketItemHavIconTexId,
							2,0,0,MarketGameView.this.han,soft,true);
				}
			}
		}
		
		
		/**
		 * Spins a tile through one full turn: 25 steps of 14.4 degrees, 20 ms apart, about 500 ms
		 * in all. A tile that is already spinning (angle not 0) is left alone, and both branches
		 * break, so the loop body runs at most once.
		 */
		private class CurSelectedSoftCircleRunnable implements Runnable{
			private static final long CIRCLE_TIME=500;
			private int softInx;
			
			public CurSelectedSoftCircleRunnable(int inx){
				softInx=inx;
			}
			
			@Override
			public void run()
			{
				int times=25;
				int loop=0;
				float perAngle=360.0f/times;
				while(childSofts.size()>softInx){
					if(childSofts.get(softInx).allAngle==0){
						while(loop<times){
							loop++;
							childSofts.get(softInx).allAngle+=perAngle;
							mSurfaceView.toHaveRender();
							try
							{
								Thread.sleep(20);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
						childSofts.get(softInx).allAngle=0;
						mSurfaceView.toHaveRender();
						break;
					}else{
						break;
					}
				}
			}
		}
		
		private class TransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener{
			@Override
			public void onChange(float delta, int x, int y, int z)
			{
				// Only y-axis deltas (y equals 1) change the scroll position.
				if(y==1){
					virtualCurPosi+=delta;
				}
			}
		}
		
		private class TransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener{
			@Override
			public void onEnd()
			{
			}
		}
		
		private class TransOnDecidStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener{

			@Override
			public boolean decideStop()
			{
				return false;
			}
			
		}
		
		private class ChildInitGlRunnable implements Runnable{
			
			@Override
			public void run()
			{
				initTexs();
				initFlowHan.sendEmptyMessage(3);
			}
			
		}
		
		/**
		 * Renders the page label text with curNo and grossPage into slot curNo-1 of the category's
		 * list. curNo is 1-based, and the slot must already exist. Code 6 goes to childHan.
		 */
		private void genePageNoTexs(int curNo,int grossPage,int curType){
			View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_pageno,null);
			
			TextView tv1=(TextView) v.findViewById(R.id.tvnum1);
			tv1.setText(String.valueOf(curNo));
			
			TextView tv3=(TextView) v.findViewById(R.id.tvnum3);
			tv3.setText(String.valueOf(grossPage));
			
			int width=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16);
			RelativeLayout.LayoutParams pararl=new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, pararl,
					pageNoTexIds.get(curType).get(curNo-1),
			MarketAppView.pageNoCenterHSize,false,pageNoTexIds.get(curType).get(curNo-1),
			6,0,0,childHan,null,true);
		}
		
		private class ChildHandler extends Handler {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Builds a text-only tile for each new app. Code 3 and childHan are passed along,
				// and case 3 expects the SoftBean to start its icon download. Each slot is then
				// watched until it is filled.
				case 1:
					ArrayList<SoftBean> softs = (ArrayList<SoftBean>) msg.obj;
					for (int i = 0; i < softs.size(); i++) {
						View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_item_layout, null);
						TextView tvAppName=(TextView)v.findViewById(R.id.app_name_tv);
						RatingBar rbApp=(RatingBar)v.findViewById(R.id.app_rating_rb);
						
						tvAppName.setText(softs.get(i).getName());
						rbApp.setRating(softs.get(i).getAvg());
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, softs.get(i).marketItemTexId,
								appItemHSize, false,softs.get(i).marketItemTexId,
								3,0,0,childHan,softs.get(i),true);
						exec.execute(new ItemTexIdRefreshRunnable(softs.get(i).marketItemTexId));
					}
					break;
					
					// Renders a given tagged view into its app's text-only texture slot.
					case 2:
						View v=(View) msg.obj;
						SoftBean thisSoft=(SoftBean) v.getTag();
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, thisSoft.marketItemTexId,
								appItemHSize, false,null,0,0,0,null,null,false);
						exec.execute(new ItemTexIdRefreshRunnable(thisSoft.marketItemTexId));
						break;
					case 3:
						 SoftBean softItem=(SoftBean) msg.obj;
						 URL url=NetUtils.generateMarketPicUrl(softItem.getIcon(),"icon");
						 ImgAttachAsynThread thread=new ImgAttachAsynThread(iconWidth,iconHeight,softItem);
						 thread.execute(new URL[]{url});
						 break;
						case 5:
							int pageType=msg.arg1;
							int sumPagePoten=getPotentialSumPage();
							// Creates one -6 slot per potential page before generating, because
							// genePageNoTexs writes into existing slots.
							pageNoTexIds.get(pageType).clear();
							for(int i=0;i<sumPagePoten;i++){
								pageNoTexIds.get(pageType).add(new int[]{-6});
							}
							Log.e("", "sumPagePoten "+sumPagePoten);
							for(int i=0;i<sumPagePoten;i++){
								genePageNoTexs(i+1, sumPagePoten,pageType);
							}
							break;
						// Creates the shared page-number quad on the GL thread once, then places
						// the arrows now that its size is known.
						case 6:
							if(MarketAppView.rectPageNoCenter==null){
								final float widthH=Launcher3188Invoke.convertWidthToGlHalfWidth(mainActivity.getResources().
										getDimensionPixelSize(R.dimen.dim16));
								mSurfaceView.queueEvent(new Runnable(){
									@Override
									public void run(){
										MarketAppView.rectPageNoCenter=new TextureRectAlpha(res, MarketAppView.pageNoCenterHSize[1],
												widthH);
										setArrowAndPageNo();
										mSurfaceView.toHaveRender();
									}
								});
							}
							break;
							
							case 7:
								marketView.changeView(1);
								break;
							default:
								break;
				}
			}
		}
		
		/**
		 * The target for page p is half a page plus p page heights. For example, page 1 is 4 half
		 * heights plus 3 half gaps plus one full page. A target below the current position flips
		 * the step to positive. curPageNo is set to the index plus 1.
		 */
		private void transToSpecifiedPage(int destPageInx){
			float destY=appItemBgHSize[1]*(ONE_PAGE_ROW_NUM) + Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					*(ONE_PAGE_ROW_NUM-1) + (Launcher3188Invoke.convertHeightToGlHalfHeight(12)*8+appItemBgHSize[1]*8)*
					destPageInx;
			float trandis = destY - virtualCurPosi;
			float tranDisAbs = Math.abs(trandis);
			float deltaStep = UPDOWN_DELTA;
			if(trandis>0){
				deltaStep = -deltaStep;
			}
			curShowPageInx = destPageInx;
			curPageNo = curShowPageInx + 1;
			double[] temp2 = Launcher3188Invoke.calcuDurationAndVoByVt(tranDisAbs, deltaStep, 0);
			LauncherSurfaceview.deltaTransFlag++;
			TransOnChangeListener onChangeListener = new TransOnChangeListener();
			TransOnEndListener onEndListener = new TransOnEndListener();
			TransOnDecidStopListener onDecideStopListener = new TransOnDecidStopListener();
			mSurfaceView.executeDeltaTransRunnable(onChangeListener, onEndListener,onDecideStopListener,
					(float) temp2[1], temp2[0], true, LauncherSurfaceview.deltaTransFlag, deltaStep, 1);
		}
		
		/**
		 * Page count is the total app count divided by 12, rounded up. For example, 24 gives 2, 25
		 * gives 3, and 0 gives 0.
		 */
		private int getPotentialSumPage(){
			int temp1=grossSize/(ONE_ROW_NUM*ONE_PAGE_ROW_NUM);
			int temp2=grossSize%(ONE_ROW_NUM*ONE_PAGE_ROW_NUM);
			if(temp2>0)
				temp1++;
			return temp1;
		}
		
		public void drawSelf()
		{
			// The grid is clipped except while switching to the main view or while the market
			// state is 1, 2 or 3.
			boolean needExcute=false;
			if(MainActivity.cur_view!=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
				if(AppMarketView.whichViewState!=1&&AppMarketView.whichViewState!=3&&AppMarketView.whichViewState!=2){
					needExcute=true;
				}
			}
			
			if(needExcute){
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(scissLBPoin[0] - scissorXAdjust, scissLBPoin[1]
					- scissorYAdjust, childScissorWidth + scissorXAdjust * 2,
					childScissorHeight + scissorYAdjust * 2);
			}
			
			if(!isChangeType){
				childShowInx=calcuCurShowInxAndItemPosi();
				for(int i=0;i<childShowInx.size();i++){
					MatrixState.pushMatrix();
					MatrixState.translate(childSofts.get(childShowInx.get(i)).allX,
							childSofts.get(childShowInx.get(i)).allY, viewz + 1);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					// Background and content are rotated by the same spin angle about x, so the
					// whole tile turns together.
					MatrixState.rotate(childSofts.get(childShowInx.get(i)).allAngle, 1, 0, 0);
					if(childShowInx.get(i)!=curSelectItem)
						MarketAppView.rectItemBg.drawSelf(viewAlpha,
								MarketAppView.appItemNormalBgTexId[0]);
					else{
						if(childViewHasFocus)
							MarketAppView.rectItemBg.drawSelf(viewAlpha,
									MarketAppView.appItemSelectBgTexId[0]);
						else
							MarketAppView.rectItemBg.drawSelf(viewAlpha,
									MarketAppView.appItemNormalBgTexId[0]);
					}
					MatrixState.popMatrix();
					
					// The icon tile is preferred, with the text-only tile as the fallback. Nothing
					// is drawn over the background until one of them exists and the shared quad is
					// created.
					if(childSofts.get(childShowInx.get(i)).marketItemTexId[0]!=-6||
							childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0]!=-6){
						MatrixState.pushMatrix();
						MatrixState.translate(childSofts.get(childShowInx.get(i)).allX,
								childSofts.get(childShowInx.get(i)).allY, viewz + 2);
						MatrixState.rotate(90.0f, 1, 0, 0);
						MatrixState.rotate(90.0f, 0, 1, 0);
						MatrixState.rotate(childSofts.get(childShowInx.get(i)).allAngle, 1, 0, 0);
						if(MarketAppView.rectItem!=null){
							if(childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0]!=-6){
								MarketAppView.rectItem.drawSelf(viewAlpha,
										childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0]);
							}else{
								MarketAppView.rectItem.drawSelf(viewAlpha,
										childSofts.get(childShowInx.get(i)).marketItemTexId[0]);
							}
						}
						MatrixState.popMatrix();
					}
				}
			}
			
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			drawArrowAndPageNo();
		}
		
		private void drawArrowAndPageNo(){
			ArrayList<int[]> texIdss=pageNoTexIds.get(curPressedTitleInx);
			// Draws nothing until the loaded category has a slot for the current page and the
			// page-number quad exists. The down arrow is hidden on the last page, and the up arrow
			// on the first.
			if(texIdss!=null&&texIdss.size()>curShowPageInx&&MarketAppView.rectPageNoCenter!=null){
				int sumP=getPotentialSumPage();
				if(curShowPageInx+1!=sumP){
					MatrixState.pushMatrix();
					MatrixState.translate(downArrowX, downArrowY, downArrowZ);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					MarketAppView.rectUDArrow.drawSelf(viewAlpha,
							MarketAppView.downArrowTexId[0]);
					MatrixState.popMatrix();
				}
				
				if(texIdss.size()>curShowPageInx){
					if(texIdss.get(curShowPageInx)[0]!=-6){
						MatrixState.pushMatrix();
						MatrixState.translate(pageNoX, pageNoY, pageNoZ);
						MatrixState.rotate(90.0f, 1, 0, 0);
						MatrixState.rotate(90.0f, 0, 1, 0);
						MarketAppView.rectPageNoCenter.drawSelf(viewAlpha,
								texIdss.get(curShowPageInx)[0]);
						MatrixState.popMatrix();
					}
				}
				
				if(curShowPageInx!=0){
					MatrixState.pushMatrix();
					MatrixState.translate(upArrowX, upArrowY, upArrowZ);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					MarketAppView.rectUDArrow.drawSelf(viewAlpha,
							MarketAppView.upArrowTexId[0]);
					MatrixState.popMatrix();
				}
			}
		}
		
		/**
		 * Finds the row nearest the scroll position and positions rows from it downward until one
		 * falls below the bottom edge, then from the row above it upward until one rises past the
		 * top edge. It writes x, y and z into each app and returns the indexes to draw.
		 */
		private ArrayList<Integer> calcuCurShowInxAndItemPosi() {
			ArrayList<Integer> showInx=new ArrayList<Integer>();
			// For example, with item half height 0.1 and half gap 0.01, the row pitch is 0.22. A
			// start position of 0.43 gives row 1, whose centre is 0.11 above the centre line, and
			// row 0 is then at 0.33.
			int curVirtualRow = (int) (virtualCurPosi / (appItemBgHSize[1] * 2 
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2));
			// Clamped to the last row. With no apps, sumRow is 0 and the row becomes -1, which
			// skips all positioning.
			if (sumRow - 1 < curVirtualRow) {
				curVirtualRow = sumRow - 1;
			}
			float curRowY = virtualWorldY + virtualCurPosi - appItemBgHSize[1] - curVirtualRow 
					* (appItemBgHSize[1] * 2 
							+ Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2);
			if(curVirtualRow != -1){
				for (int i = curVirtualRow * ONE_ROW_NUM; i < childSofts.size(); i++) {
					int curRow = i / ONE_ROW_NUM;
					int temp = i % ONE_ROW_NUM;
					switch (temp) {
					case 0:
						childSofts.get(i).allX = appFirstX;
						break;
					case 1:
						childSofts.get(i).allX = appSecondX;
						break;
					case 2:
						childSofts.get(i).allX = appThirdX;
						break;
					default:
						break;
					}
					childSofts.get(i).allY = curRowY
							- (curRow - curVirtualRow)
							* (appItemBgHSize[1] * 2 + Launcher3188Invoke
									.convertHeightToGlHalfHeight(12) * 2);
					if(childSofts.get(i).allY<mostBottomShowAppEdge){
						break;
					}
					showInx.add(i);
					childSofts.get(i).allZ=viewz+2;
				}
				if(curVirtualRow*ONE_ROW_NUM-1 >=0){
					for(int i=curVirtualRow*ONE_ROW_NUM-1;i>=0;i--){
						int curRow = i / ONE_ROW_NUM;
						int temp = i % ONE_ROW_NUM;
						switch (temp) {
						case 0:
							childSofts.get(i).allX = appFirstX;
							break;
						case 1:
							childSofts.get(i).allX = appSecondX;
							break;
						case 2:
							childSofts.get(i).allX = appThirdX;
							break;
						default:
							break;
						}
						childSofts.get(i).allY = curRowY
								- (curRow - curVirtualRow)
								* (appItemBgHSize[1] * 2 + Launcher3188Invoke
										.convertHeightToGlHalfHeight(12) * 2);
						if(childSofts.get(i).allY>mostTopShowAppEdge){
							break;
						}
						showInx.add(i);
						childSofts.get(i).allZ=viewz+2;
					}
				}
			}
			return showInx;
		}
		
		@Override
		public void onClick()
		{
			super.onClick();
		}
		
		@Override
		public void onKeyDown(int keyCode)
		{
			super.onKeyDown(keyCode);
			switch(keyCode){
			// UP moves one row up and scrolls back a page when the row falls before the visible
			// page. From the top row, focus returns to the title row.
			case KeyEvent.KEYCODE_DPAD_UP:
				if(curSelectItem>=ONE_ROW_NUM){
					curSelectItem-=ONE_ROW_NUM;
					curSelectSoftCircle(curSelectItem);
					int num=decideTransOutPage(curSelectItem/ONE_ROW_NUM,curShowPageInx,ONE_PAGE_ROW_NUM);
					if(num==0){
						transToSpecifiedPage(curShowPageInx-1);
					}
					mSurfaceView.toHaveRender();
				}else{
					titleHasFocus=true;
					childViewHasFocus=false;
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// DOWN moves one row while a loaded row remains, clamping to the last loaded app.
				// On the last loaded row with more apps on the server, it requests the next server
				// page and lets that request move the selection.
				if(curSelectItem/ONE_ROW_NUM<sumRow-1){
					curSelectItem+=ONE_ROW_NUM;
					if(curSelectItem>childSofts.size()-1){
						curSelectItem=childSofts.size()-1;
					}
					curSelectSoftCircle(curSelectItem);
					int num=decideTransOutPage(curSelectItem/ONE_ROW_NUM,curShowPageInx,ONE_PAGE_ROW_NUM);
					if(num==1){
						transToSpecifiedPage(curShowPageInx+1);
					}
					mSurfaceView.toHaveRender();
				}else{
					if(childSofts.size()<grossSize){
						if(!appRequestIsRun){
							curPageNo++;
							requestCateApps(curPressedTitleInx,true,false,false);
							marketView.setLoadingViewToJunBi(viewx, viewy, viewz+5);
							marketView.showLoadingDialog();
						}
					}
				}
				break;
			// LEFT in column 0 hands focus to the left menu and records that the grid had it.
			// Otherwise it moves one tile left, scrolling back a page if needed.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(curSelectItem>=0){
					int column=curSelectItem%ONE_ROW_NUM;
					if(column==0){
						childViewHasFocus=false;
						marketView.leftMenuRequestFocus();
						whichBeforeHasFocu=1;
						
						mSurfaceView.toHaveRender();
					}else{
						curSelectItem-=1;
						curSelectSoftCircle(curSelectItem);
						int num=decideTransOutPage(curSelectItem/ONE_ROW_NUM,curShowPageInx,
								ONE_PAGE_ROW_NUM);
						if(num==0){
							transToSpecifiedPage(curShowPageInx-1);
						}
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(curSelectItem<childSofts.size()-1){
					curSelectItem+=1;
					curSelectSoftCircle(curSelectItem);
					int num=decideTransOutPage(curSelectItem/ONE_ROW_NUM,curShowPageInx,ONE_PAGE_ROW_NUM);
					if(num==1){
						transToSpecifiedPage(curShowPageInx+1);
					}
					mSurfaceView.toHaveRender();
				}
				break;
			// BACK starts the same transition to the main view as on the title row.
			case KeyEvent.KEYCODE_BACK:
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta=0;
				marketView.viewYDelta=0;
				mSurfaceView.mainview.viewXDelta=Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta=Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.APPMARKET_VIEW,0.55f,1f,0,0,300);
				break;
			}
		}
		
				/**
				 * Returns 0 when the row lies before the given page, 1 when it lies after it, and
				 * 2 when it lies inside. For example, page 1 covers rows 4 to 7, so row 3 gives 0,
				 * row 8 gives 1 and row 5 gives 2.
				 */
				private int decideTransOutPage(int destRowInx, int curPageInx,
						int onePageRows) {
					int result = 0;
					if (destRowInx < onePageRows * curPageInx) {
						result = 0;
					} else if (destRowInx >= (curPageInx + 1) * onePageRows) {
						result = 1;
					} else {
						result = 2;
					}
					return result;
				}
	}
	
	/**
	 * Handles messages on the thread that created this view: 1 builds the grid, 2 frees an app's
	 * text-only texture, 3 builds the title row, 4 loads after the first category fetch, and 5
	 * loads with the transition into the view.
	 */
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what){
			case 1:
				childView=new ChildView(mSurfaceView,mainActivity);
				break;
			case 2:
				SoftBean softThis=(SoftBean) msg.obj;
				mSurfaceView.deleteTextureId(softThis.marketItemTexId, null,0,0,0,null);
				break;
			// Builds the title textures and an empty page-number list for each category, then
			// allocates and places the title positions. The right arrow is hidden when there are
			// five or fewer titles.
			case 3:
				for(int i=0;i<titlesSoft.size();i++){
					geneTitleTexId(titlesSoft.get(i));
				}
				for(int i=0;i<titlesSoft.size();i++){
					childView.pageNoTexIds.put(i, new ArrayList<int[]>());
				}
				
				titleItemX=new float[titlesSoft.size()];
		        titleItemY=new float[titlesSoft.size()];
		        titleItemZ=new float[titlesSoft.size()];
				setTitleItemPosiByTitleBg();
				
				if(titlesSoft.isEmpty()||titlesSoft.size()<=5){
					isShowRightArrow=false;
				}
				mSurfaceView.toHaveRender();
				break;
			// The flag set by requestAppCategory is cleared first; otherwise ChildView would drop
			// this request.
			case 4:
				appRequestIsRun=false;
				requestCateApps(-1,false,false,true);
				break;
			case 5:
				requestCateApps(msg.arg1,false,true,false);
				break;
			}
		}
	}

}
