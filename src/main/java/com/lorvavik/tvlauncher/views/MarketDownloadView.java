/*
 * Draws the app market's download list as OpenGL quads and turns remote-control keys into pause,
 * resume, install, retry and remove actions on downloads. There is one row per download manager,
 * each with an icon, a name, a progress bar, an info line and two buttons. The static managers
 * list sets row order, and dlItems maps each app id to that row's drawing state, so every row
 * lookup goes managers.get(i) then dlItems.get(appId), and the two must change together. The
 * constructor adopts the download service's managers and queues GL setup on the render thread.
 * Downloads report through DownloadHandler, and background work hands results back through
 * MyHandler on the main thread. Rows move either by absolute layout in setViewPosi or by per-frame
 * deltas during scroll and after-removal animations.
 */
package com.lorvavik.tvlauncher.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.DownLoadService;
import com.lorvavik.tvlancher.sihh.DownloadManager;
import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview.DeltaTransDecideStopListener;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview.DeltaTransOnChangeListener;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview.DeltaTransOnEndListener;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectTrasit;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.DownloadDao;
import com.lorvavik.tvlauncher.entities.DLItemBean;
import com.lorvavik.tvlauncher.entities.LoadInfo;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MarketDownloadView  extends ZLTView{
	/**
	 * Pixel distance from the view's top to the bottom edge of the clip box; it also sets the
	 * lowest row slot used when scrolling down.
	 */
	private static final int TOP_TO_SCISS_BOTTOM_DIS = 613;
	/**
	 * GL-unit margin, turned into pixels in initSize, that widens the scissor box on each side.
	 */
	private static final float SCISS_ADJUST = 0.01f;
	/**
	 * Row backgrounds sit at viewz+1 and icons, text, progress and buttons at viewz+2, so the
	 * details draw in front of their row.
	 */
	private static final float FIRST_Z_OFFSET  = 1.0f;
	private static final float SECOND_Z_OFFSET  = 2.0f;
	private static final float THIRD_Z_OFFSET  = 3.0f;
	private AppMarketView marketView;
	
	/**
	 * Static, so every instance shares one list; its order is the on-screen order and curSelectInx
	 * indexes into it.
	 */
	public static  ArrayList<DownloadManager> managers=new ArrayList<DownloadManager>();
	
	/**
	 * Half sizes in GL units: index 0 is half width and index 1 is half height, matching how x and
	 * y offsets are built below.
	 */
	private float[] itemBgHSize;
	/**
	 * Allocated up front because these arrays are handed to showInfo and
	 * addToBaseRootToGeneTexture, and the quads built in MyHandler read them afterwards.
	 */
	private float[] dlInfoHSize=new float[2];
	private float[] appNameHSize=new float[2];
	private float[] nodown;
	private float[] progressHSize;
	private float[] btnHSize;
	
	/**
	 * Index of the selected row in managers; removal paths step it back when it would equal the
	 * new size, keeping it in range while the list is non-empty.
	 */
	private int curSelectInx;
	
	/**
	 * Drawing state per row keyed by app id; insertion order is irrelevant because iteration
	 * always goes through managers.
	 */
	private LinkedHashMap<Integer, DLItemBean> dlItems=new LinkedHashMap<Integer, DLItemBean>();
	
	private TextureRectAlpha rectItemBg;
	private TextureRectAlpha rectItemIcon;
	private TextureRectAlpha rectDlAppName;
	private TextureRectAlpha rectDlInfo;
	private TextureRectTrasit rectProgress;
	private TextureRectAlpha rectBtn;
	private TextureRectAlpha nodowndraw;
	
	
	/**
	 * One-element arrays let texture helpers write the GL id into slot 0; -6 marks a texture not
	 * created yet, and drawing code checks for it before use.
	 */
	private int[] itemBgTexId=new int[]{-6};
	private int[] progressBgTexId=new int[]{-6};
	private int[] progressForeTexId=new int[]{-6};
	private int[] itemBgSelectTexId=new int[]{-6};
	private int[] nodownSelectTexId=new int[]{-6};
	
	private int[] btnInstallNormalTexId=new int[]{-6};
	private int[] btnInstallSelectTexId=new int[]{-6};
	private int[] btnPauseNormalTexId=new int[]{-6};
	private int[] btnPauseSelectTexId=new int[]{-6};
	private int[] btnRemoveNormalTexId=new int[]{-6};
	private int[] btnRemoveSelectTexId=new int[]{-6};
	private int[] btnDownloadNormalTexId=new int[]{-6};
	private int[] btnDownloadSelectTexId=new int[]{-6};
	
	/**
	 * Gets message 5 once the GL quads and textures exist.
	 */
	private Handler initFlowHan;
	/**
	 * Only while this is true does the selected row show its highlighted background and buttons.
	 */
	public boolean viewHasFocus;
	public boolean canReceiveFocus=true;
	private DownloadDao dao;
	
	/**
	 * Bottom-left pixel corner of the clip box; it stays null until a layout runs with at least
	 * one row, and drawItems skips clipping while it is null.
	 */
	private int[] scissLBPoin;
	private int scissorXAdjust;
	private int scissorYAdjust;
	/**
	 * downHan takes messages from the download managers and from showInfo, while han takes this
	 * view's own follow-up work.
	 */
	private DownloadHandler downHan = new DownloadHandler();
	private MyHandler han=new MyHandler();
	/**
	 * Magnitude of the per-step delta for scroll animations; the sign is set per call from the
	 * direction of travel.
	 */
	private static final int VERTICAL_TRAN_DELTA=10;
	private static final int AFTERREMOVE_VERTICAL_TRAN_DELTA=6;
	
	/**
	 * Icon size in pixels from dimension resources, used both to scale icon bitmaps and to size
	 * the icon quad.
	 */
	private int iconIvWidth;
	private int iconIvHeight;
	
	/**
	 * Builds one row for each manager already registered with DownLoadService, in that map's
	 * iteration order. GL quads and textures are queued with queueEvent because they need the
	 * render thread's GL context.
	 */
	public MarketDownloadView(LauncherSurfaceview lsv, MainActivity ma, Handler initFlowHan, AppMarketView marketView){
		super(lsv, ma);	
		this.marketView = marketView;
		dao = new DownloadDao(ma);
		this.initFlowHan = initFlowHan;
		iconIvWidth = ma.getResources().getDimensionPixelSize(R.dimen.dim27);
		iconIvHeight = ma.getResources().getDimensionPixelSize(R.dimen.dim28);
		
		Collection<DownloadManager> allmanagers =  DownLoadService.downloaders.values();
		Iterator<DownloadManager> iterator = allmanagers.iterator();
		initSize();
		while(iterator.hasNext() ){
			DownloadManager manager  = iterator.next();
			initOneDlItem(manager);
			manager.setHan(downHan, DownloadHandler.TYPE_2);
		}
		
		lsv.queueEvent(new InitGlRunnable());
	}

	/**
	 * Focus is allowed only when at least one row exists.
	 */
	public boolean isCanReceiveFocuse() {
		return !managers.isEmpty();
	}
	
	/**
	 * For every row whose manager is not in state 2, rebuilds the info text. If the icon texture
	 * is still missing, it decodes the stored icon blob, or otherwise starts an async fetch from
	 * the icon URL. The body is the same as onViewTransInCurInAppMarket.
	 */
	public void onMainChangeToMarket(){
		for(int i = 0;i<managers.size(); i++){
			if( managers.get(i).getState() !=2){
				DLItemBean bean=dlItems.get(managers.get(i).getAppId());
				bean.showInfo(this.mainActivity, mSurfaceView, dlInfoHSize, downHan);	
				if(dlItems.get(managers.get(i).getAppId()).iconTexId[0] == -6){
					Bitmap bmp = null;
					if(managers.get(i).getIconBlob() != null){
					 bmp = BitmapFactory.decodeByteArray(managers.get(i).getIconBlob(), 0, managers.get(i).getIconBlob().length);
					}
					if(bmp != null){
						Bitmap resultBmp = Bitmap.createScaledBitmap(bmp,  iconIvWidth, iconIvHeight, true);
						mSurfaceView.initTexture(bean.iconTexId, resultBmp, 0, false);
					}else{
						if(managers.get(i).getIconUrl() != null){
							URL urli = NetUtils.generateMarketPicUrl(managers.get(i).getIconUrl(), "icon");
							ImgAttachAsynThread thread = new ImgAttachAsynThread(bean, iconIvWidth, iconIvHeight, managers.get(i).getIconUrl());
							thread.execute(urli);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same per-row refresh as onMainChangeToMarket, called when the view comes in from elsewhere
	 * inside the app market.
	 */
	public void onViewTransInCurInAppMarket(){
		for(int i = 0;i<managers.size(); i++){
			if( managers.get(i).getState() !=2){
				DLItemBean bean=dlItems.get(managers.get(i).getAppId());
				bean.showInfo(this.mainActivity, mSurfaceView, dlInfoHSize, downHan);
				if(dlItems.get(managers.get(i).getAppId()).iconTexId[0] == -6){
					Bitmap bmp = null;
					if(managers.get(i).getIconBlob() != null){
					 bmp = BitmapFactory.decodeByteArray(managers.get(i).getIconBlob(), 0, managers.get(i).getIconBlob().length);
					}
					if(bmp != null){
						Bitmap resultBmp = Bitmap.createScaledBitmap(bmp,  iconIvWidth, iconIvHeight, true);
						mSurfaceView.initTexture(bean.iconTexId, resultBmp, 0, false);
					}else{
						if(managers.get(i).getIconUrl() != null){
							URL urli = NetUtils.generateMarketPicUrl(managers.get(i).getIconUrl(), "icon");
							ImgAttachAsynThread thread = new ImgAttachAsynThread(bean, iconIvWidth, iconIvHeight, managers.get(i).getIconUrl());
							thread.execute(urli);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Reads GL half sizes from the drawables' bitmap sizes and turns the scissor margin into
	 * pixels. It uses no GL calls, so it can run on the main thread in the constructor.
	 */
	private void initSize() {
		itemBgHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.dl_item_bg);
		
		nodown=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.hit_hit);
		progressHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.dl_item_progre_bg);
		
		scissorXAdjust=Launcher3188Invoke.convertGlWidthToWidth(SCISS_ADJUST);
		scissorYAdjust=Launcher3188Invoke.convertGlHeightToHeight(SCISS_ADJUST);
		
		btnHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.dl_btn_download_normal);
	}
	
	
	/**
	 * Must run on the render thread, which InitGlRunnable ensures. Each id is written into slot 0
	 * so drawing code sees a value other than -6 afterwards.
	 */
	private void initTexs(){
		itemBgTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_item_bg, res, true);
		itemBgSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_item_select_bg, res, true);
		nodownSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.hit_hit, res, true);
		progressBgTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_item_progre_bg, res, false);
		progressForeTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_item_progre_fore, res, false);
	
		
		btnDownloadNormalTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_download_normal, res, false);
		btnDownloadSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_download_select, res, false);
		
		btnInstallNormalTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_install_normal, res, false);
		btnInstallSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_install_select, res, false);
		
		btnPauseNormalTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_pause_normal, res, false);
		btnPauseSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_pause_select, res, false);
		
		btnRemoveNormalTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_remove_normal, res, false);
		btnRemoveSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.dl_btn_remove_select, res, false);
	}
	
	/**
	 * Half sizes are passed height first, then width. The app-name and info quads are not built
	 * here, because their sizes come from rendered text and MyHandler builds them later.
	 */
	private void initRects(){
		rectItemBg=new TextureRectAlpha(res, itemBgHSize[1], itemBgHSize[0]);
		nodowndraw=new TextureRectAlpha(res, nodown[1], nodown[0]);
		rectItemIcon=new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(iconIvHeight), Launcher3188Invoke.convertWidthToGlHalfWidth(iconIvWidth));
		rectProgress=new TextureRectTrasit(res, progressHSize[0]*2, progressHSize[1]*2);
		rectBtn=new TextureRectAlpha(res, btnHSize[1], btnHSize[0]);
	} 
	
	/**
	 * Lays rows out at the given origin, selects the first row, drops focus and restores full
	 * opacity, the resting state for entering this view.
	 */
	public void setViewToJunBi(float x,float y,float z){
		setViewPosi(x, y, z);
		curSelectInx=0;
		viewHasFocus=false;
		viewAlpha=1;
	}
	
	
	
	@Override
	protected void setViewPosi(float x, float y, float z) {
		// Positions are row centres. The first row's left edge is 352 px right of viewx and its
		// top 118 px below viewy, so its centre adds one half size to each. Row i sits i times a
		// row height plus a 14 px gap below the first; for example, row 2 is two row heights plus
		// 28 px lower. The clip box is then recomputed from the new first row.
		super.setViewPosi(x, y, z);
		float firstX = 0.0f;
		float firstY = 0.0f;
		for(int i = 0; i<managers.size(); i++){
			DLItemBean thisBesn = dlItems.get(managers.get(i).getAppId());
			if(i==0){
				thisBesn.x=viewx+Launcher3188Invoke.convertWidthToGlHalfWidth(352)*2+itemBgHSize[0];
				thisBesn.y=viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(118)*2-itemBgHSize[1];
				thisBesn.z=viewz + FIRST_Z_OFFSET;
				firstX = thisBesn.x;
				firstY = thisBesn.y;
			}else{
				thisBesn.x=firstX;
				thisBesn.y=firstY-i*(itemBgHSize[1]*2+Launcher3188Invoke.convertHeightToGlHalfHeight(14)*2);
				thisBesn.z=viewz + FIRST_Z_OFFSET;
			}
		}
		setViewScissoPosi();
	}
	
	
	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		// Shifts every row by the same delta as the view, then moves the clip box to match.
		super.transView(xDis, yDis, zDis);
		for(int i = 0; i<managers.size(); i++){
			DLItemBean thisBesn = dlItems.get(managers.get(i).getAppId());
			thisBesn.x+=xDis;
			thisBesn.y+=yDis;
			thisBesn.z+=zDis;
		}
		setViewScissoPosi();
	}
	
	/**
	 * An app not yet listed gets a fresh DLItemBean. Its size and progress are read off the main
	 * thread, its name is rendered into a texture from an inflated layout, and its icon comes from
	 * the stored blob. The icon-URL fetch here runs only when a blob exists but does not decode;
	 * rows with no blob get their icon in onMainChangeToMarket.
	 */
	public void initOneDlItem(DownloadManager manager){
		// A new manager for an app already listed (a retry or an update) takes over its row.
		// managers is static and shared by every instance, while dlItems belongs to this one.
		if(manager!=null && dlItems.containsKey(manager.getAppId())){
			for(int i=0;i<managers.size();i++)if(managers.get(i).getAppId()==manager.getAppId())managers.set(i,manager);
			manager.setHan(downHan, DownloadHandler.TYPE_2);
			exec.execute(new InitOneDlItemGetDlInfoRunnable(manager, dlItems.get(manager.getAppId())));
		}else if(manager!=null){
			managers.add(manager);
			manager.setHan(downHan, DownloadHandler.TYPE_2);
			DLItemBean bean=new DLItemBean();
			dlItems.put(manager.getAppId(), bean);
			bean.appId=manager.getAppId();
			bean.curState= manager.getState();
			bean.urlStr=manager.getUrlStr();
			exec.execute(new InitOneDlItemGetDlInfoRunnable(manager, bean));
			
			if(manager.getAppName()!=null){
				
				// The name is laid out in a TextView and turned into a GL texture; appNameHSize
				// receives the size the name quad is built from.
				View nameV=LayoutInflater.from(mainActivity).inflate(R.layout.dl_txt_appname_layout, null);
				TextView tvName=(TextView) nameV.findViewById(R.id.dl_info_tv);
				tvName.setText(manager.getAppName());
				Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, nameV, null, bean.txtAppNameTexId, appNameHSize, true, bean.txtAppNameTexId, 2, 0, 0, han, null, true);
			}
			if(manager.getIconBlob() != null){
				Bitmap bmp = null;
				if(manager.getIconBlob() != null){
					bmp = BitmapFactory.decodeByteArray(manager.getIconBlob(), 0, manager.getIconBlob().length);
				}
				if(bmp != null){
					Bitmap resultBmp = Bitmap.createScaledBitmap(bmp,  iconIvWidth, iconIvHeight, true);
					mSurfaceView.initTexture(bean.iconTexId, resultBmp, 0, false);
				}else{
					if(manager.getIconUrl() != null){
						URL urli = NetUtils.generateMarketPicUrl(manager.getIconUrl(), "icon");
						ImgAttachAsynThread thread = new ImgAttachAsynThread(bean, iconIvWidth, iconIvHeight, manager.getIconUrl());
						thread.execute(urli);
					}
				}
			}
		}
	}
	
	/**
	 * Standard alpha blending, so the semi-transparent quads and viewAlpha fades blend over what
	 * is behind them.
	 */
	public void drawSelf(){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		drawItems();
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	
	/**
	 * BACK starts the animated return to the main view. UP and DOWN move the selection and scroll
	 * when the new row leaves the visible band. LEFT goes from the remove button back to the
	 * action button, or from the action button out to the left menu. RIGHT moves to the remove
	 * button. whichBtnSelect 0 is the action button and 1 is the remove button, and moving rows
	 * resets it to 0.
	 */
	@Override
	public void onKeyDown(int key) {
		DLItemBean bb;
		switch(key){
		case KeyEvent.KEYCODE_BACK:
			mSurfaceView.setMainJyunBiPosi();
			MainActivity.cur_view=ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
			mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
			mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
			mSurfaceView.alphaScaleMinusChangeView(ALL_VIEWS.MAIN_VIEW, ALL_VIEWS.APPMARKET_VIEW,  0.55f, 1, 0, 0, 300);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if(!managers.isEmpty()){
				if(curSelectInx >=1){
					curSelectInx--;
					bb = dlItems.get(managers.get(curSelectInx).getAppId());
					bb.whichBtnSelect=0;
					// A larger y is higher up. If the newly selected row's centre is above the top
					// slot (118 px below the view top), the list scrolls until that row fills the
					// top slot.
					if(bb.y>viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(118)*2-itemBgHSize[1]){
						transToSpecifiedInx(curSelectInx, 0);
					}
					
					mSurfaceView.toHaveRender();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(!managers.isEmpty()){
				if(curSelectInx <managers.size()-1){
					curSelectInx++;
					bb = dlItems.get(managers.get(curSelectInx).getAppId());
					bb.whichBtnSelect=0;
					// The bottom slot is the centre of a row whose bottom touches the clip edge
					// 613 px below the view top. A row lower than that triggers a scroll that
					// brings it up into the slot.
					if(bb.y<viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(TOP_TO_SCISS_BOTTOM_DIS)*2+itemBgHSize[1]){
						transToSpecifiedInx(curSelectInx, 1);
					}
					
					mSurfaceView.toHaveRender();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(!managers.isEmpty()){
				DLItemBean curBea=dlItems.get(managers.get(curSelectInx).getAppId());
				if(curBea.whichBtnSelect==0){
					marketView.leftMenuRequestFocus();
					viewHasFocus=false;
					
					mSurfaceView.toHaveRender();
				}else if(curBea.whichBtnSelect==1){
					curBea.whichBtnSelect=0;
					mSurfaceView.toHaveRender();
				}	
			}
			break;
			
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(!managers.isEmpty()){
				DLItemBean curBea=dlItems.get(managers.get(curSelectInx).getAppId());
				if(curBea.whichBtnSelect==0){
					curBea.whichBtnSelect=1;
					mSurfaceView.toHaveRender();
				}
			}
			break;
		}
		// The base class sees every key after this view's handling.
		super.onKeyDown(key);
	}
	
	@Override
	public void onClick() {
		super.onClick();
		if(!managers.isEmpty()){
			final DownloadManager manager = managers.get(curSelectInx);
			final DLItemBean bean = dlItems.get(manager.getAppId());
			
			if(bean.whichBtnSelect==1){
				 switch (manager.getState()) {
					case -1:
						dao.deleteSpecifiedSoft(bean.appId);
						DownLoadService.downloaders.remove(manager.getUrlStr());
						// Removal order: database record, service map entry, list entry, row
						// state, then textures. The file is deleted 250 ms later via message 5.
						// The removed bean is kept only for its y, which the slide-up animation
						// needs.
						managers.remove(curSelectInx);
						
						dlItems.remove(bean.appId);
						releaseOneItemTex(bean);
						
						String fileName = this.getDownloadFileName(manager.getUrlStr());
						Message msg = han.obtainMessage(5, fileName);
						han.sendMessageDelayed(msg, 250);
						
						// An empty list hands focus to the left menu. Removing the last row moves
						// the selection back one so it stays in range.
						if(managers.isEmpty()){
							marketView.leftMenuRequestFocus();
							viewHasFocus=false;
						}
						else if(curSelectInx==managers.size()){
							--curSelectInx;
						}
						// The rows that moved into the removed index slide up into the freed slot.
						afterRemoveTrans(bean.y);
						mSurfaceView.toHaveRender();
						break;
					case 2:
						manager.setState(3);
						dao.deleteSpecifiedSoft(bean.appId);
						DownLoadService.downloaders.remove(manager.getUrlStr());
						managers.remove(curSelectInx);
						
						dlItems.remove(bean.appId);
						releaseOneItemTex(bean);
						fileName = this.getDownloadFileName(manager.getUrlStr());
						msg = han.obtainMessage(5, fileName);
						han.sendMessageDelayed(msg, 250);
						
						if(managers.isEmpty()){
							marketView.leftMenuRequestFocus();
							viewHasFocus=false;
						}
						else if(curSelectInx==managers.size()){
							--curSelectInx;
						}
						afterRemoveTrans(bean.y);
						mSurfaceView.toHaveRender();
						break;
					case 3:
	
						dao.deleteSpecifiedSoft(bean.appId);
						DownLoadService.downloaders.remove(manager.getUrlStr());
						managers.remove(curSelectInx);
						
						dlItems.remove(bean.appId);
						releaseOneItemTex(bean);
						fileName = this.getDownloadFileName(manager.getUrlStr());
						msg = han.obtainMessage(5, fileName);
						han.sendMessageDelayed(msg, 250);
						
						if(managers.isEmpty()){
							marketView.leftMenuRequestFocus();
							viewHasFocus=false;
						}
						else if(curSelectInx==managers.size()){
							--curSelectInx;
						}
						afterRemoveTrans(bean.y);
						mSurfaceView.toHaveRender();
						break;
					case 4:
						dao.deleteSpecifiedSoft(bean.appId);
						DownLoadService.downloaders.remove(manager.getUrlStr());
						managers.remove(curSelectInx);
						
						dlItems.remove(bean.appId);
						releaseOneItemTex(bean);
						fileName = this.getDownloadFileName(manager.getUrlStr());
						msg = han.obtainMessage(5, fileName);
						han.sendMessageDelayed(msg, 250);
						
						if(managers.isEmpty()){
							marketView.leftMenuRequestFocus();
							viewHasFocus=false;
						}
						else if(curSelectInx==managers.size()){
							--curSelectInx;
						}
						afterRemoveTrans(bean.y);
						mSurfaceView.toHaveRender();
						break;
					}
				
			}else if(bean.whichBtnSelect==0){
				switch (manager.getState()) {
				case 2:
					manager.setState(3);
					// The persisted state is updated with the in-memory one so both agree.
					dao.updateShowInfoState(manager.getUrlStr(), 3);
					mSurfaceView.toHaveRender();
					break;
				case 3:
					manager.setState(2);
					dao.updateShowInfoState(manager.getUrlStr(), 2);
					// Resuming reads download info off the main thread; the download itself starts
					// later through message 7 on han.
					exec.execute(new getDownloadInfoRunnable(manager));
					break;
				case 4:
					//install the downloaded file
					String fileName = getDownloadFileName(manager.getUrlStr());
					String filePath=DBConstants.LOCAL_FILE_SAVE_PATH+fileName;
					mainActivity.installApk(filePath);
					break;
				case -1:
					//retry: drop the partial file and its record, then restart the download
					fileName = this.getDownloadFileName(manager.getUrlStr());
					bean.progress = 0;
					IOUtil.deleteFile(DBConstants.LOCAL_FILE_SAVE_PATH + fileName);
					dao.deleteSpecifiedSoft(bean.appId);
					// The state is set to 2 at once so the row shows the pause button. Message 8
					// then goes through getDownloadInfoRunnable and message 7 to startDownload.
					manager.setState(2);
					Message msg = han.obtainMessage(MyHandler.STATE_RETRY, manager);
					han.sendMessageDelayed(msg,250);
				}
				
				
			}
		}
	}
	
	/**
	 * Returns the text after the last '/', or null when the URL has none; for example
	 * ".../files/app.apk" gives "app.apk". Removal and install build local paths from it.
	 */
	private String getDownloadFileName(String url){
		int indexOf = url.lastIndexOf("/");
		String targetStr = null;
		if(indexOf != -1){
			targetStr = url.substring(indexOf+1);
		}
		return targetStr;
	}
	
	/**
	 * Frees all four per-row textures; the row must already be out of managers and dlItems so
	 * nothing draws it after this.
	 */
	private void releaseOneItemTex(DLItemBean bean){
		mSurfaceView.deleteTextureId(bean.iconTexId, null, 0, 0, 0, null);
		mSurfaceView.deleteTextureId(bean.txtAppNameTexId, null, 0, 0, 0, null);
		mSurfaceView.deleteTextureId(bean.txtTexId, null, 0, 0, 0, null);
		mSurfaceView.deleteTextureId(bean.txtTexId2, null, 0, 0, 0, null);
	}
	
	/**
	 * Clipping applies only while no return to the main view is under way, whenever the market
	 * state is neither 1 nor 3, and once the clip corner is known. The box is the row width plus
	 * the margins, with a fixed pixel height. Each row draws its background, icon, name, progress
	 * bar, info text and buttons, and an empty list draws a placeholder image instead.
	 */
	private void drawItems(){
		if(MainActivity.cur_view!=ALL_VIEWS.CHANGING_TO_MAIN_VIEW && AppMarketView.whichViewState!=1 && AppMarketView.whichViewState!=3 && scissLBPoin!=null){
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glScissor(scissLBPoin[0]-scissorXAdjust, scissLBPoin[1]-scissorYAdjust-2,  Launcher3188Invoke.convertGlWidthToWidth(2*itemBgHSize[0])+scissorXAdjust*2, 501);
		}
		
		for(int i = 0;i<managers.size();i++){
			DLItemBean beann=dlItems.get(managers.get(i).getAppId());
			// The same two 90-degree rotations come before every quad in this class, so a new quad
			// needs them as well to face the same way.
			MatrixState.pushMatrix();
			MatrixState.translate(beann.x, beann.y, beann.z);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			if(viewHasFocus){
				if(i==curSelectInx){
					rectItemBg.drawSelf(viewAlpha, itemBgSelectTexId[0]);	
				}else{
					rectItemBg.drawSelf(viewAlpha, itemBgTexId[0]);	
				}
			}else{
				rectItemBg.drawSelf(viewAlpha, itemBgTexId[0]);	
			}
			
			MatrixState.popMatrix();
			
			if(beann.iconTexId[0]!=-6){
				MatrixState.pushMatrix();
				// The icon's centre is its half width past a left edge 15 px inside the row.
				float iconX=beann.x-itemBgHSize[0]+Launcher3188Invoke.convertWidthToGlHalfWidth(15)*2+Launcher3188Invoke.convertWidthToGlHalfWidth(iconIvWidth);
				MatrixState.translate(iconX, beann.y, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				rectItemIcon.drawSelf(viewAlpha, beann.iconTexId[0]);
				MatrixState.popMatrix();
			}
			
			if(beann.txtAppNameTexId[0]!=-6){
				MatrixState.pushMatrix();
				// The name's left edge is 99 px inside the row, past the icon.
				float appNameX=beann.x-itemBgHSize[0]+Launcher3188Invoke.convertWidthToGlHalfWidth(99)*2+appNameHSize[0];
				MatrixState.translate(appNameX, beann.y, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				rectDlAppName.drawSelf(viewAlpha, beann.txtAppNameTexId[0]);
				MatrixState.popMatrix();
			}
			
			MatrixState.pushMatrix();
			// The progress bar's left edge is 235 px into the row and its top 34 px below the row
			// top; both values are converted to a centre position.
			float progressX=beann.x-itemBgHSize[0]+Launcher3188Invoke.convertWidthToGlHalfWidth(235)*2+progressHSize[0];
			float progressY=beann.y+itemBgHSize[1]-Launcher3188Invoke.convertHeightToGlHalfHeight(34)*2-progressHSize[1];
			MatrixState.translate(progressX, progressY, viewz+SECOND_Z_OFFSET);
			// The fill is the fraction progress/max over the bar width; for example, 250 of 1000
			// gives 0.25 of the bar.
			float xyVal=Launcher3188Invoke.calcuStartXy((float)beann.progress/(float)beann.max, progressHSize[0]*2);
			rectProgress.drawSelf(progressForeTexId[0], progressBgTexId[0], xyVal, 0, 1, viewAlpha);
			MatrixState.popMatrix();
			
			if(beann.txtTexId[0]!=-6){
				// The info text lines up with the bar's left edge and sits 5 px below it. txtTexId
				// is used first, and txtTexId2 only when txtTexId is absent.
				float dlInfoX=progressX-progressHSize[0]+dlInfoHSize[0];
				float dlInfoY=progressY-progressHSize[1]-dlInfoHSize[1]-Launcher3188Invoke.convertHeightToGlHalfHeight(5)*2;
				MatrixState.pushMatrix();
				MatrixState.translate(dlInfoX, dlInfoY, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(rectDlInfo!=null){
				rectDlInfo.drawSelf(viewAlpha, beann.txtTexId[0]);
				}
				MatrixState.popMatrix();
			}else if(beann.txtTexId2[0]!=-6){
				float dlInfoX=progressX-progressHSize[0]+dlInfoHSize[0];
				float dlInfoY=progressY-progressHSize[1]-dlInfoHSize[1]-Launcher3188Invoke.convertHeightToGlHalfHeight(5)*2;
				MatrixState.pushMatrix();
				MatrixState.translate(dlInfoX, dlInfoY, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				if(rectDlInfo!=null){
				rectDlInfo.drawSelf(viewAlpha, beann.txtTexId2[0]);
				}
				MatrixState.popMatrix();
			}
			
			if((managers.size()-1)>=i){
				drawItemBtn(beann.x,beann.y,managers.get(i).getState(),i,beann);
			}
			
		}
		
		// Shown in place of the list when there are no downloads; its position is a fixed offset
		// from the view origin.
		if(managers.size()==0){
			MatrixState.pushMatrix();
			MatrixState.translate(viewx+0.35f+LauncherSurfaceview.ratio, viewy-1.0f, viewz+SECOND_Z_OFFSET);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			nodowndraw.drawSelf(viewAlpha, nodownSelectTexId[0]);
			MatrixState.popMatrix();
		}
		
		// Disabled on every path, since the test may have been enabled above.
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
	
	
	
	/**
	 * State picks the first button: -1 and 3 show download, 2 shows pause and 4 shows install. Any
	 * other state leaves both ids at -6, so only the remove button is drawn. Selected textures are
	 * used only on the focused view's selected row, for whichever button whichBtnSelect names.
	 */
	private void drawItemBtn(float itemBgX, float itemBgY, int managerState, int inx,DLItemBean beana) {
		int btn1NormalTexId=-6;
		int btn1SelectTexId=-6;
		switch (managerState) {
		case -1:
			btn1NormalTexId=btnDownloadNormalTexId[0];
			btn1SelectTexId=btnDownloadSelectTexId[0];
			break;
		case 2:
			btn1NormalTexId=btnPauseNormalTexId[0];
			btn1SelectTexId=btnPauseSelectTexId[0];
			break;
		case 3:
			btn1NormalTexId=btnDownloadNormalTexId[0];
			btn1SelectTexId=btnDownloadSelectTexId[0];
			break;
		case 4:
			btn1NormalTexId=btnInstallNormalTexId[0];
			btn1SelectTexId=btnInstallSelectTexId[0];
			break;
		}
		
		// btnX is the first button's centre 645 px from the row's left edge; the second sits one
		// button width plus 19 px further right.
		float btnX=itemBgX-itemBgHSize[0]+Launcher3188Invoke.convertWidthToGlHalfWidth(645)*2;
		float btn2X=btnX+btnHSize[0]*2+Launcher3188Invoke.convertWidthToGlHalfWidth(19)*2;
				
		if(viewHasFocus){
			if(curSelectInx==inx){
				if(beana.whichBtnSelect==0){
					if(btn1SelectTexId!=-6){
						MatrixState.pushMatrix();
						MatrixState.translate(btnX, itemBgY, viewz+SECOND_Z_OFFSET);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						rectBtn.drawSelf(viewAlpha, btn1SelectTexId);
						MatrixState.popMatrix();
					}
					MatrixState.pushMatrix();
					MatrixState.translate(btn2X, itemBgY, viewz+SECOND_Z_OFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					rectBtn.drawSelf(viewAlpha, btnRemoveNormalTexId[0]);
					MatrixState.popMatrix();
				}else if(beana.whichBtnSelect==1){
					if(btn1NormalTexId!=-6){
						MatrixState.pushMatrix();
						MatrixState.translate(btnX, itemBgY, viewz+SECOND_Z_OFFSET);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						rectBtn.drawSelf(viewAlpha, btn1NormalTexId);
						MatrixState.popMatrix();
					}
					MatrixState.pushMatrix();
					MatrixState.translate(btn2X, itemBgY, viewz+SECOND_Z_OFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					rectBtn.drawSelf(viewAlpha, btnRemoveSelectTexId[0]);
					MatrixState.popMatrix();
				}
			}else{
				if(btn1NormalTexId!=-6){
					MatrixState.pushMatrix();
					MatrixState.translate(btnX, itemBgY, viewz+SECOND_Z_OFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					rectBtn.drawSelf(viewAlpha, btn1NormalTexId);
					MatrixState.popMatrix();
				}
				MatrixState.pushMatrix();
					MatrixState.translate(btn2X, itemBgY, viewz+SECOND_Z_OFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					rectBtn.drawSelf(viewAlpha, btnRemoveNormalTexId[0]);
					MatrixState.popMatrix();
			}
		}else{
			if(btn1NormalTexId!=-6){
				MatrixState.pushMatrix();
				MatrixState.translate(btnX, itemBgY, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				rectBtn.drawSelf(viewAlpha, btn1NormalTexId);
				MatrixState.popMatrix();
			}
			MatrixState.pushMatrix();
				MatrixState.translate(btn2X, itemBgY, viewz+SECOND_Z_OFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				rectBtn.drawSelf(viewAlpha, btnRemoveNormalTexId[0]);
				MatrixState.popMatrix();
		}
		
		
	}
	
	/**
	 * Anchors the clip box at the first row's left edge and 613 px below the view top. An empty
	 * list keeps the previous corner.
	 */
	private void setViewScissoPosi() {	    
		if(!managers.isEmpty()){
		DLItemBean dlOneBean = dlItems.get(managers.get(0).getAppId());
	    scissLBPoin=Launcher3188Invoke.convertGlPointToLBBasedIntDis(dlOneBean.x-itemBgHSize[0], viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(TOP_TO_SCISS_BOTTOM_DIS)*2);
		}
	}
	
	public void onReceiveFocus() {
		viewHasFocus=true;
	}
	/**
	 * toWhich 0 aims the row at the top slot and 1 at the bottom slot. The distance is the target
	 * y minus the row's y, and the step delta is made negative when that distance is positive.
	 * calcuDurationAndVoByVt turns the distance and delta into the animation's parameters. Raising
	 * deltaTransFlag tags this as the newest animation, and TransOnChangeListener moves every row
	 * on each step.
	 */
	private void transToSpecifiedInx(int destInx, int toWhich){
		float destY=0.0f;
		if(toWhich==0){
			destY=viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(118)*2-itemBgHSize[1];
		}else if(toWhich==1){
			destY=viewy-Launcher3188Invoke.convertHeightToGlHalfHeight(TOP_TO_SCISS_BOTTOM_DIS)*2+itemBgHSize[1];
		}
		if(!managers.isEmpty())
		{
			DLItemBean bean=dlItems.get(managers.get(destInx).getAppId());
		
		     final float trandis=destY-bean.y;
		     double[] val;
		     final float tranDisAbs=Math.abs(trandis);
		     float deltaa=VERTICAL_TRAN_DELTA;
		     if(trandis>0.0f){
		    	 deltaa=-deltaa;
		     }
		    val=Launcher3188Invoke.calcuDurationAndVoByVt(tranDisAbs, deltaa, 0); 
			
			TransOnChangeListener changeListener=new TransOnChangeListener();
			TransOnEndListener endListener=new TransOnEndListener();
			TransOnDecidStopListener decideStopListener=new TransOnDecidStopListener();
			LauncherSurfaceview.deltaTransFlag++;
			mSurfaceView.executeDeltaTransRunnable(changeListener,endListener, decideStopListener, (float)val[1], val[0], true, LauncherSurfaceview.deltaTransFlag, deltaa, 1);  
		}
		
	}
	
	/**
	 * Animates only when the rows at curSelectInx lie below the removed row's y. For example,
	 * removing row 2 of 5 leaves the old row 3 at index 2, one slot below, so rows from index 2 on
	 * slide up. Removing the last row steps the selection back to a row above, which gives a
	 * negative distance and no animation.
	 */
	private void afterRemoveTrans(float previousY){
		if(!managers.isEmpty()){
			 // needTransManager is a copy of the rows from curSelectInx on, so the slide listener
			 // can keep it for the whole animation while managers changes. A row removed during
			 // the slide is skipped.
			 List<DownloadManager> needTransManager=new ArrayList<DownloadManager>(managers.subList(curSelectInx, managers.size()));
			 if(!needTransManager.isEmpty())
				{
				DLItemBean bean=dlItems.get(needTransManager.get(0).getAppId());
					
				     final float trandis=previousY-bean.y;
				     double[] val;
				     final float tranDisAbs=Math.abs(trandis);
				     float deltaa=AFTERREMOVE_VERTICAL_TRAN_DELTA;
				     if(trandis>0.0f){
				    	 deltaa=-deltaa;
				     }
				     if(trandis>0.0f){
				    val=Launcher3188Invoke.calcuDurationAndVoByVt(tranDisAbs, deltaa, 0); 
					
					AfterRemoveTransOnChangeListener changeListener=new AfterRemoveTransOnChangeListener(needTransManager);
					AfterRemoveTransOnDecidStopListener decideStopListener=new AfterRemoveTransOnDecidStopListener();
					AfterRemoveTransOnEndListener endListener=new AfterRemoveTransOnEndListener();
					LauncherSurfaceview.deltaTransFlag++;
					mSurfaceView.executeDeltaTransRunnable(changeListener,endListener, decideStopListener, (float)val[1], val[0], true, LauncherSurfaceview.deltaTransFlag, deltaa, 1);  
				}
			}
		}
	}
	
	/**
	 * Runs on the render thread: quads first, then textures, then message 5 so the start-up flow
	 * can continue.
	 */
	private class InitGlRunnable implements Runnable{

		@Override
		public void run() {
			initRects();
			initTexs();
			initFlowHan.sendEmptyMessage(5);
		}
		
	}
	
	
	/**
	 * Runs on the executor; it copies the file size and completed amount into the row, then asks
	 * han (message 6) to rebuild the info text on the main thread. It does nothing if the manager
	 * has no info yet.
	 */
	private class InitOneDlItemGetDlInfoRunnable implements Runnable{
        private DownloadManager manager;
        private DLItemBean dlBean;
		public InitOneDlItemGetDlInfoRunnable(DownloadManager manager,DLItemBean dlBean){
			this.manager=manager;
			this.dlBean=dlBean;
		}
		@Override
		public void run() {
			if(manager.getDownloadInfos()!=null){
				LoadInfo info=manager.getDownloadInfos();
				dlBean.max=info.getFileSize();
				dlBean.progress=info.getComplete();
				Message msg=han.obtainMessage(6, dlBean);
				han.sendMessage(msg);
			}
			
		}	
	}
	
	/**
	 * Moves only the rows captured at removal time, and only for steps whose y flag is 1; rows
	 * removed meanwhile no longer have a bean and are skipped.
	 */
	private class AfterRemoveTransOnChangeListener implements DeltaTransOnChangeListener{

		private List<DownloadManager> needTranManagers;
		
		public AfterRemoveTransOnChangeListener(List<DownloadManager> needTranManagers) {
			this.needTranManagers=needTranManagers;
		}
		@Override
		public void onChange(float delta, int x, int y, int z) {
			if(y==1){
				for(int i=0;i<needTranManagers.size();i++){
					DLItemBean movedBean=dlItems.get(needTranManagers.get(i).getAppId());
					if(movedBean!=null){
						movedBean.y+=delta;
					}
				}
			}
		}
		
	}
	
	/**
	 * Never asks the after-removal slide to stop early.
	 */
	private class AfterRemoveTransOnDecidStopListener implements DeltaTransDecideStopListener{
		@Override
		public boolean decideStop() {
			return false;
		}
	}
	
	/**
	 * No end work is needed; each step has already moved the rows.
	 */
	private class AfterRemoveTransOnEndListener implements DeltaTransOnEndListener{
		@Override
		public void onEnd() {
		}
	}
	
	/**
	 * Moves every row by each step's delta when its y flag is 1, so the list scrolls as one piece.
	 */
	private class TransOnChangeListener implements DeltaTransOnChangeListener{


		@Override
		public void onChange(float delta, int x, int y, int z) {
			if(y==1){
				for(int i=0;i<managers.size();i++){
					dlItems.get(managers.get(i).getAppId()).y+=delta;
				}
			}
			
		}
		
	}
	
	
	/**
	 * Never asks the scroll animation to stop early.
	 */
	private class TransOnDecidStopListener implements DeltaTransDecideStopListener{

		@Override
		public boolean decideStop() {
			return false;
		}
		
	}
	
	
	/**
	 * No end work is needed; positions are final after the last step.
	 */
	private class TransOnEndListener implements DeltaTransOnEndListener{

		@Override
		public void onEnd() {
			
			
		}
		
	}
	
	
	/**
	 * Reads download info on the executor, records the file size, then posts message 7 so
	 * startDownload runs on han's thread. It stops without starting if there is no info or the row
	 * has been removed.
	 */
	private class getDownloadInfoRunnable implements Runnable{
		private DownloadManager manager;
		
		public getDownloadInfoRunnable(DownloadManager manager){
			this.manager = manager;
		}
		
		@Override
		public void run() {
			LoadInfo info = manager.getDownloadInfos();
			if (info == null) return;
			DLItemBean bean = dlItems.get(manager.getAppId());
			if (bean == null) return;
			bean.max=info.getFileSize();
			Message msg = han.obtainMessage(7, manager);
			han.sendMessage(msg);
		}
		
	}
	
	
	/**
	 * TYPE_4 with arg1 1 removes the row whose package name matches, with the same steps as the
	 * remove button except the database and service map. TYPE_1 adds arg2 to the progress of the
	 * row for app id arg1 and takes the speed from the service's manager for that URL. TYPE_2 and
	 * TYPE_3 clear the refresh flag and rebuild the info text.
	 */
	private class DownloadHandler extends Handler{
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		public static final int TYPE_4 = 4;
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case TYPE_4:
				int typeR = msg.arg1;
				String pckName = (String) msg.obj;
				if(typeR == 1){
					DownloadManager d;
					for(int i = 0; i <managers.size(); i++){
						d = managers.get(i);
						if(d.getPackageName().equals(pckName)){
							d.getUrlStr();
							managers.remove(i);
							DLItemBean bean = dlItems.get(d.getAppId());
							dlItems.remove(bean.appId);
							releaseOneItemTex(bean);
							String fileName = getDownloadFileName(d.getUrlStr());
							Message msg2 = han.obtainMessage(5, fileName);
							han.sendMessageDelayed(msg2, 250);
							
							if(managers.isEmpty()){
								marketView.leftMenuRequestFocus();
								viewHasFocus=false;
							}
							else if(curSelectInx==managers.size()){
								--curSelectInx;
							}
							afterRemoveTrans(bean.y);
							mSurfaceView.toHaveRender();
							// Leaves the loop after the first match, so at most one row goes per
							// message.
							break;
						}
					}
					
				}
				break;
			case TYPE_1:
				DLItemBean dlBeanCur=dlItems.get(msg.arg1);
				 if(dlBeanCur!=null){
					    // The service map is keyed by download URL, the same key used when a row
					    // is removed from it.
					    dlBeanCur.dlSpeed=DownLoadService.downloaders.get(dlBeanCur.urlStr).downloadSpeed;
						dlBeanCur.progress+=msg.arg2;
						dlBeanCur.dlingRefreshInfo();  
				 }
				break;
			case TYPE_2:
				if(!managers.isEmpty()){
					DLItemBean bean=dlItems.get(msg.arg1);
					if(bean!=null){
						bean.refreshInfoRunnaIsRun=false;
						bean.showInfo(mainActivity, mSurfaceView, dlInfoHSize, downHan);
					}
				}
				break;
			case TYPE_3:
				if(!managers.isEmpty()){
					DLItemBean bean=dlItems.get(msg.arg1);
					if(bean!=null){
						bean.refreshInfoRunnaIsRun=false;
						bean.showInfo(mainActivity, mSurfaceView, dlInfoHSize, downHan);	
					}
				}
				break;
			}
		}
	}
	
	private class MyHandler extends Handler{
		/**
		 * Matches the case 8 branch below, which sends the manager through getDownloadInfoRunnable
		 * and then message 7 to restart it.
		 */
		private static final int STATE_RETRY = 8;
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Builds the shared app-name quad once, on the render thread, from the size written
			// into appNameHSize.
			case 2:
				if(rectDlAppName==null){
					mSurfaceView.queueEvent(new Runnable() {
						
						@Override
						public void run() {
							rectDlAppName=new TextureRectAlpha(res, appNameHSize[1], appNameHSize[0]);
						}
					});
				}
				break;
			case 3:
				// Builds the shared info-text quad once, on the render thread; drawItems skips
				// info text while it is null.
				if(rectDlInfo==null){
					mSurfaceView.queueEvent(new Runnable() {
						
						@Override
						public void run() {
							rectDlInfo=new TextureRectAlpha(res, dlInfoHSize[1], dlInfoHSize[0]);	
						}
					});
				}
				break;
			// Deletes a removed download's local file; senders delay this message by 250 ms.
			case 5:
				String fileName = (String) msg.obj;
				IOUtil.deleteFile(DBConstants.LOCAL_FILE_SAVE_PATH + fileName);
				
				break;
			case 6:
				// Runs on the main thread after InitOneDlItemGetDlInfoRunnable has filled in max
				// and progress.
				DLItemBean bean=(DLItemBean) msg.obj;
				bean.showInfo(mainActivity, mSurfaceView, dlInfoHSize, han);
				break;
			case 7:
				final DownloadManager manager = (DownloadManager) msg.obj;
				manager.startDownload();
				break;
			case 8:
				final DownloadManager manager1 = (DownloadManager) msg.obj;
				exec.execute(new getDownloadInfoRunnable(manager1));
				break;
			}
		}
	}
	
	/**
	 * Fetches icon bytes in the background. On the main thread it scales them to the icon size,
	 * saves the raw bytes in the icon_db column for the row's download URL and uploads the
	 * texture.
	 */
	private class ImgAttachAsynThread extends AsyncTask<URL, ByteArrayOutputStream, byte[]> {
		
		private int destWidth;
		private int destHeight;
		private String url;
		private DLItemBean bean;
		
		public ImgAttachAsynThread(DLItemBean bean, int destWidth, int destHeight, String url){
			this.bean = bean;
			this.destWidth = destWidth;
			this.destHeight = destHeight;
			this.url = url;
		}

		@Override
		protected byte[] doInBackground(URL... params) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] result = null;
			HttpURLConnection con = null;
			InputStream in = null;
			 try {
				 con =(HttpURLConnection) params[0].openConnection();
				 con.connect();
				 in = con.getInputStream();
				 byte [] buf = new byte[2048];
				 int ch = -1;
				 // Reading stops as soon as the user leaves the market view; partial bytes may not
				 // decode, and then no texture is made.
				 while((ch = in.read(buf)) != -1){
					 if(MainActivity.cur_view!=ALL_VIEWS.APPMARKET_VIEW){
						 break;
					 }
					 bos.write(buf, 0, ch);
				 }
				 bos.flush();
				 bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtil.closeQuietly(in, con);
			}
			 // bos is never null here, so even after an IOException this returns whatever bytes
			 // arrived, possibly none. An empty array decodes to null and is skipped.
			 if(bos!=null){
				 result =bos.toByteArray();
			 }
			 return result;
		}
		
		
		@Override
		protected void onPostExecute(byte[] result) {

			Bitmap temBit3 = BitmapFactory.decodeByteArray(result, 0, result.length);
			if(temBit3 != null){
				Bitmap bitmap = Bitmap.createScaledBitmap(temBit3, destWidth, destHeight, true);
				ContentValues values = new ContentValues();
				values.put("icon_db", result);
				// The raw download is saved, not the scaled bitmap, so the stored blob can be
				// decoded and scaled again on later loads.
				dao.updateShowInfo(bean.urlStr, values);

				mSurfaceView.initTexture(bean.iconTexId, bitmap, 0, false);
			}
		}

		
	}
	
	
}
