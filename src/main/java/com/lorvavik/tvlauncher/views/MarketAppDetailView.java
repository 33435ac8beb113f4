/*
 * Shows one market app's details as a layered OpenGL screen: a background, left info and right
 * title panels, up to two screenshots, a download button with progress, and a label, each a
 * textured rectangle placed relative to the view origin. Android layouts are inflated, filled from
 * the SoftBean and turned into textures; GL sizes, rectangles and fixed textures are built on the
 * render thread through queueEvent. A detail request runs on the inherited executor, stores soft
 * and the matching DownloadManager, then posts messages that MyHandler handles in order to build
 * the panels, fetch icon and screenshots, refresh progress and choose the button state.
 * DownloadHandler receives callbacks from the manager. soft, manager, fileSize, curDownLength and
 * dlProgressPosiPercen are written by worker threads and handlers and read by drawSelf on the
 * render thread.
 */
package com.lorvavik.tvlauncher.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.DownLoadService;
import com.lorvavik.tvlancher.sihh.DownloadManager;
import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectTrasit;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.constants.DBConstants;
import com.lorvavik.tvlauncher.db.DownloadDao;
import com.lorvavik.tvlauncher.entities.LoadInfo;
import com.lorvavik.tvlauncher.entities.SoftBean;
import com.lorvavik.tvlauncher.net.AppMarketNet;
import com.lorvavik.tvlauncher.net.NetResult;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each drawn part pairs a rectangle field with a texture id array, a half-size array and an x, y,
 * z position. setViewPosi computes the positions once and transView shifts them all.
 */
public class MarketAppDetailView extends ZLTView{

		/**
		 *  软件对象
		 */
		private SoftBean soft;
		
		/**
		 * 放间矩形
		 */
		private TextureRectTrasit rectDLBtn;
		/**
		 * Left, right and label rectangles stay null until their half sizes are known. They are
		 * built later by InitRectLeftRunnable, InitRectRightRunnable and InitRectDlTxtRunnable,
		 * and the draw methods skip a null rectangle.
		 */
		private TextureRectAlpha rectLeftPart;
		private TextureRectAlpha rectRightPart;
		private TextureRectAlpha rectPic;
		private TextureRectAlpha rectPicBg;
		private TextureRectAlpha rectDlTxt;
		private TextureRectAlpha rectLeftTitle;
		/**
		 * 放置纹理ID
		 */
		private int[] leftPartNoIconTexId={-6};
		private int[] leftPartIconTexId={-6};
		private int[] rightPartTexId={-6};
		private int[] pic1TexId={-6};
		private int[] pic2TexId={-6};
		private int[] picBgTexId={-6};
		private int[] dlNormalTexId={-6};    //下载按钮正常时的纹理
		private int[] dlProgressTexId={-6};	  //下载按钮进度状态时的纹理
		private int[] dlSelectTexId={-6};   //下载按钮经过时的纹理
		private int[] leftTitleTexId={-6};
		
		/**
		 * 几个方块的大小
		 */
		private float[] leftPartHSize=new float[2];
		private float[] rightPartHSize=new float[2];
		private float[] picBgHSize=new float[2];
		private float[] picHSize=new float[2];
		private float[] dlTxtHSize=new float[2];
		/**
		 * The label texture now on the button, copied from one of the label arrays below. -6 hides
		 * the label.
		 */
		private int dlBtnTxtTexId=-6;
		/**
		 * Null until initSize runs in InitGlRunnable. setViewPosi reads both, so it must not run
		 * before GL init has finished.
		 */
		private float[] dLBtnHSize;
		private float[] leftTitleHSize;
		private float leftTitleX,leftTitleY,leftTitleZ;
		
		/**
		 * 下载按钮文字的纹理
		 */
		private int[] toInstallTexId={-6};
		private int[] reDownloadTexId={-6};
		private int[] startAppTexId={-6};
		private int[] continueDownTexId={-6};
		private int[] downloadingTexId={-6};
		private int[] dlFailedTexId={-6};
		private int[] updateTexId={-6};
		private int[] freeDownloadTexId={-6};
		
		/**
		 * 各方块的坐标 
		 */
		private float leftPartX,leftPartY,leftPartZ;
		private float dlBtnX,dlBtnY,dlBtnZ;
		private float rightTopX,rightTopY,rightTopZ;
		private float pic1X,pic1Y,pic1Z;
		private float pic2X,pic2Y,pic2Z;
		private float bgX,bgY,bgZ;
		
		/**
		 * 用到的应用市场界面
		 */
		private AppMarketView marketView;
		
		/**
		 * 初始化流程的Handler
		 */
		private Handler initHan;

		/**
		 * Picture size in screen pixels, converted to GL half sizes in initSize. The background
		 * frame is PIC_BG_THICK pixels larger in each dimension.
		 */
		private static final int PIC_WIDTH=364;
		private static final int PIC_HEIGHT=212;
		private static final int PIC_BG_THICK=8;
		/**
		 * Z layering: the background sits at viewz, panels and title at +1, pictures and button at
		 * +2, and the button label at +3 (dlBtnZ plus FIRST_Z_OFFSET).
		 */
		private static final float FIRST_Z_OFFSET=1.0f;
		private static final float SECOND_Z_OFFSET=FIRST_Z_OFFSET+FIRST_Z_OFFSET;
		private static final float THIRD_Z_OFFSET=SECOND_Z_OFFSET+FIRST_Z_OFFSET;
		
		public static final int SPRITE_SOFTID=569;
		/**
		 * 详情图片间的距离
		 */
		private int twoPicStride;
		
		/**
		 * 哪个被选中——————0下载键是焦点 1第一张图 2第二张图
		 */
		public int whichHasFocus;
		
		/**
		 * 当前下载的文件长度
		 */
		public int curDownLength;
		private int fileSize;
		
		/**
		 * 标志是否从主界面直接进入详情界面
		 */
		public static boolean needToDetailView;
		
		/**
		 * 下载推动的百分比
		 */
		private float dlProgressPosiPercen=0.4f;
		
		/**
		 * 下载按钮的状态
		 */
		private int dlBtnState=-1;
		
		/**
		 * Both handlers are created with no explicit Looper, so they bind to the looper of the
		 * thread that constructs this view.
		 */
		private MyHandler han=new MyHandler();
		private DownloadHandler downHan=new DownloadHandler();
		
		/**
		 * 下载管理
		 */
		private DownloadManager manager;
		private DownloadDao dao;
		
		/**
		 * Raw bytes of the last icon downloaded by ImgAttachAsynThread, passed to each new
		 * DownloadManager in message 11.
		 */
		private byte[] iconByteArr;
		
		
		/**
		 * Field initializers such as han run before this body, so initDlTxts can already pass han
		 * to the label generation. GL work is queued last and signals initHan with message 8 when
		 * done.
		 */
		public MarketAppDetailView(LauncherSurfaceview mSurfaceView,MainActivity mainActivity,Handler initFlowHan,AppMarketView marketView) {
			super(mSurfaceView,mainActivity);
			this.initHan=initFlowHan;
			this.marketView=marketView;
			dao=new DownloadDao(mainActivity);
			twoPicStride=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim24);
			initDlTxts();
			mSurfaceView.queueEvent(new InitGlRunnable());
		}
		

		/**
		 * Needs initSize first. TextureRectAlpha takes half height before half width, while
		 * rectDLBtn is given the full width and full height, twice the half sizes.
		 */
		private void initRects(){
			rectPic=new TextureRectAlpha(res,Launcher3188Invoke.convertHeightToGlHalfHeight(PIC_HEIGHT),Launcher3188Invoke.convertWidthToGlHalfWidth(PIC_WIDTH));
			rectPicBg=new TextureRectAlpha(res,picBgHSize[1],picBgHSize[0]);
			rectDLBtn=new TextureRectTrasit(res,2*dLBtnHSize[0],2*dLBtnHSize[1]);
			rectLeftTitle=new TextureRectAlpha(res,leftTitleHSize[1],leftTitleHSize[0]);
		}
		
		/**
		 * Creates GL textures, so it runs only inside InitGlRunnable, which is queued through
		 * queueEvent.
		 */
		private void initTexs(){
			picBgTexId[0]=InitTextureUtil.initTexture(R.drawable.market_detail_pic_bg,res,true);
			dlNormalTexId[0]=InitTextureUtil.initTexture(R.drawable.market_detail_normal_down_btn,res,true);
			dlSelectTexId[0]=InitTextureUtil.initTexture(R.drawable.market_detail_select_down_btn,res,true);
			dlProgressTexId[0]=InitTextureUtil.initTexture(R.drawable.market_detail_progress_down_btn,res,true);
			leftTitleTexId[0]=InitTextureUtil.initTexture(R.drawable.market_detail_left_title,res,true);
		}
		
		/**
		 * Inflates one layout eight times with different strings and turns each into a label
		 * texture. Only the first call passes han and message 12, so rectDlTxt is built once, and
		 * all eight share dlTxtHSize, so that one rectangle serves every label.
		 */
		private void initDlTxts(){
			View toInstallV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView toInstallTv=(TextView)toInstallV.findViewById(R.id.dl_txt_tv);
			toInstallTv.setText(mainActivity.getString(R.string.click_to_install));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,toInstallV, null,toInstallTexId, dlTxtHSize, true, toInstallTexId, 12, 0, 0, han, null,true);
			
			View reDownloadV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView reDownloadTv=(TextView)reDownloadV.findViewById(R.id.dl_txt_tv);
			reDownloadTv.setText(mainActivity.getString(R.string.click_to_redownload));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, reDownloadV, null,reDownloadTexId, dlTxtHSize, true, null, 0, 0, 0, null, null,false);
			
			View startAppV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView startAppTv=(TextView)startAppV.findViewById(R.id.dl_txt_tv);
			startAppTv.setText(mainActivity.getString(R.string.start_app));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, startAppV, null, startAppTexId, dlTxtHSize,true, null, 0, 0, 0, null, null,false);
			
			View continueDownV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView continueDownTv=(TextView)continueDownV.findViewById(R.id.dl_txt_tv);
			continueDownTv.setText(mainActivity.getString(R.string.continue_down));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, continueDownV,null, continueDownTexId, dlTxtHSize, true, null, 0, 0, 0, null, null,false);

			View downloadingV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView downloadingTv=(TextView)downloadingV.findViewById(R.id.dl_txt_tv);
			downloadingTv.setText(mainActivity.getString(R.string.downloading));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,downloadingV, null,downloadingTexId,dlTxtHSize,true, null, 0, 0, 0, null, null,false);
			
			View dlFailedV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView dlFailedTv=(TextView)dlFailedV.findViewById(R.id.dl_txt_tv);
			dlFailedTv.setText(mainActivity.getString(R.string.download_failed));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,dlFailedV,null,dlFailedTexId,dlTxtHSize,true, null, 0, 0, 0, null, null,false);
			
			View updateV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView updateTv=(TextView)updateV.findViewById(R.id.dl_txt_tv);
			updateTv.setText(mainActivity.getString(R.string.update));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,updateV,null,updateTexId,dlTxtHSize,true,null, 0, 0, 0, null,null,false);
			
			View freeDlV=LayoutInflater.from(mainActivity).inflate(R.layout.detail_dl_btn_txt_layout, null);
			TextView freeDlTv=(TextView)freeDlV.findViewById(R.id.dl_txt_tv);
			freeDlTv.setText(mainActivity.getString(R.string.free_download));
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,freeDlV,null,freeDownloadTexId,dlTxtHSize, true, null, 0, 0, 0, null, null,false);
		}
		
		/**
		 * 在这里初始化所有的宽和高
		 */
		private void initSize(){
			picHSize[0]=Launcher3188Invoke.convertWidthToGlHalfWidth(PIC_WIDTH);
			picHSize[1]=Launcher3188Invoke.convertHeightToGlHalfHeight(PIC_HEIGHT);
			picBgHSize[0]=Launcher3188Invoke.convertWidthToGlHalfWidth(PIC_WIDTH+PIC_BG_THICK);
			picBgHSize[1]=Launcher3188Invoke.convertHeightToGlHalfHeight(PIC_HEIGHT+PIC_BG_THICK);
			dLBtnHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_detail_normal_down_btn);
			leftTitleHSize=Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_detail_left_title);
		}
		
		@Override
		protected void setViewPosi(float x,float y,float z){
			super.setViewPosi(x, y, z);
			bgX=viewx+LauncherSurfaceview.ratio;
			bgY=viewy-FIRST_Z_OFFSET;
			bgZ=viewz;
			
			dlBtnX=viewx+2*Launcher3188Invoke.convertWidthToGlHalfWidth(116) +dLBtnHSize[0];
			dlBtnY=viewy-2*Launcher3188Invoke.convertHeightToGlHalfHeight(273);
			dlBtnZ=viewz+SECOND_Z_OFFSET;
			
			leftTitleX=viewx+2*Launcher3188Invoke.convertWidthToGlHalfWidth(107)+leftTitleHSize[0];
			leftTitleY=viewy-2*Launcher3188Invoke.convertHeightToGlHalfHeight(58)-leftTitleHSize[1];
			leftTitleZ=viewz+FIRST_Z_OFFSET;
			
			setLeftPartPosi();
			setRightTopPosi();
			
			pic1X=viewx+2*Launcher3188Invoke.convertWidthToGlHalfWidth(352)+picHSize[0];
			pic1Y=viewy-2*Launcher3188Invoke.convertHeightToGlHalfHeight(365)-picHSize[1];
			pic1Z=viewz+SECOND_Z_OFFSET;
			// Pic2 is offset from pic1 in x by twoPicStride minus one picture width, both in GL
			// units. It shares pic1's y and z.
			pic2X=pic1X-2*picHSize[0]+2*Launcher3188Invoke.convertWidthToGlHalfWidth(twoPicStride);
			pic2Y=pic1Y;
			pic2Z=pic1Z;
		}
		
	
		@Override
		protected void transView(float xDis,float yDis,float zDis){
			super.transView(xDis, yDis, zDis);
			
			leftPartX+=xDis;
			leftPartY+=yDis;
			leftPartZ+=zDis;
			
			dlBtnX+=xDis;
			dlBtnY+=yDis;
			dlBtnZ+=zDis;
			
			leftTitleX+=xDis;
			leftTitleY+=yDis;
			leftTitleZ+=zDis;
			
			rightTopX+=xDis;
			rightTopY+=yDis;
			rightTopZ+=zDis;
			
			bgX+=xDis;
			bgY+=yDis;
			bgZ+=zDis;
			
			pic1X+=xDis;
			pic1Y+=yDis;
			pic1Z+=zDis;
			
			pic2X+=xDis;
			pic2Y+=yDis;
			pic2Z+=zDis;
		}
		
		
		@Override
		public void onKeyDown(int keyCode) {
			super.onKeyDown(keyCode);
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(MainActivity.cur_view==MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW){
					Log.e("", "MAIN_DIRECT_MARK_DETAILVIEW");
					mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view=MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
					mSurfaceView.mainview.viewXDelta=Constants.viewScaleMinusX;
					mSurfaceView.mainview.viewYDelta=Constants.viewScaleMinusY;
					mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW, 0.55f, 1, 0, 0,300L);
				}else{
					// Puts the market view back into its list state before its fade and scale-in
					// animation starts.
					AppMarketView.whichViewState=2;
					marketView.viewXDelta=Constants.viewScaleMinusX;
					marketView.viewYDelta=Constants.viewScaleMinusY;
					marketView.alphaScaleMinusChangeView(marketView, this, 0.45f, 1, 0, 0,300L , 0);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if(whichHasFocus==1||whichHasFocus==2){
					whichHasFocus=0;
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(whichHasFocus==0){
					if(soft.getPicList().isEmpty()==false){
						whichHasFocus=1;
						mSurfaceView.toHaveRender();
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if(whichHasFocus==2){
					whichHasFocus=1;
					mSurfaceView.toHaveRender();
				}else if(whichHasFocus==1){
					whichHasFocus=0;
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(whichHasFocus==0){
					if(soft.getPicList().isEmpty()==false){
						whichHasFocus=1;
						mSurfaceView.toHaveRender();
					}
				}else if(whichHasFocus==1){
					if(soft.getPicList().size()>1){
						whichHasFocus=2;
						mSurfaceView.toHaveRender();
					}
				}
				break;
			}
		}
		
		@Override
		public void onClick() {
			super.onClick();
			if(whichHasFocus==0){
				dlBtnOnClick();
			}
		}
		
		/**
		 * Acts on dlBtnState. States 4 and 5 both fetch a download URL on the executor, and the
		 * answer comes back as MyHandler message 11 (success) or 10 (network error).
		 */
		private void dlBtnOnClick(){
			String fileSaveUrlStr;
			String fileName;
			Intent in;
			Log.e("", "dlBtnOnClick dlBtnState "+dlBtnState);
			switch(dlBtnState){
			/********各种状态******/
			case -1:      //下载出错
				// This clears the stored record, the partial file and the downloaders entry (keyed
				// by URL) before asking the server for a fresh URL. The URL clean-up needs manager.
				dao.deleteSpecifiedSoft(soft.getId());
				if(manager!=null&&manager.getUrlStr()!=null){				
					fileName=getDownloadFileName(manager.getUrlStr());    //获得文件名字		
					IOUtil.deleteFile(DBConstants.LOCAL_FILE_SAVE_PATH+fileName);
					DownLoadService.downloaders.remove(manager.getUrlStr());
				}				
				exec.execute(new RequestDownloadUrlAndStartDownload());
				break;
			case 1:  //打开程序
				//要先检查是否为null
				if(soft.getPackageName()!=null){
					in=mainActivity.getPackageManager().getLaunchIntentForPackage(soft.getPackageName());
					if(in!=null){
						mainActivity.startActivity(in);
					}
				}else{
					mainActivity.showToast(mainActivity.getResources().getString(R.string.can_not_start_app), false);
				}				
				break;
			case 2:  //正在下载
				mainActivity.showToast(mainActivity.getResources().getString(R.string.downloading_wait), false);
				break;
			// Resuming sets state 2 at once, so a second click before the download restarts only
			// shows the wait toast. The runnable posts message 9, which calls startDownload.
			case 3:       //暂停下载
				if(manager==null)break;
				exec.execute(new getDownloadInfoRunnable());
				dlBtnState=2;
				dlBtnTxtTexId=downloadingTexId[0];
				break;
			case 4:      //新下
				exec.execute(new RequestDownloadUrlAndStartDownload());
				break;
			case 5:     //更新
				exec.execute(new RequestDownloadUrlAndStartDownload());
				break;
			case 6:   //安装
				// The path is built the same way as in message 11: LOCAL_FILE_SAVE_PATH plus the
				// last URL segment.
				if(manager==null)break;
				fileName=getDownloadFileName(manager.getUrlStr());
				fileSaveUrlStr=DBConstants.LOCAL_FILE_SAVE_PATH+fileName;
				installApk(fileSaveUrlStr);
				break;
			}
		}
		
		/**
		 * Depends on leftPartHSize, so it runs again in messages 2 and 16, once the panel texture
		 * and its size exist.
		 */
		private void setLeftPartPosi(){
			leftPartX=viewx+2*Launcher3188Invoke.convertWidthToGlHalfWidth(116)+leftPartHSize[0];
			leftPartY=viewy-2*Launcher3188Invoke.convertHeightToGlHalfHeight(118)-leftPartHSize[1];
			leftPartZ=viewz+FIRST_Z_OFFSET;
		}
		
		/**
		 * Depends on rightPartHSize and runs again in message 4, after the right panel texture is
		 * ready.
		 */
		private void setRightTopPosi(){
			rightTopX=viewx+2*Launcher3188Invoke.convertWidthToGlHalfWidth(352)+rightPartHSize[0];
			rightTopY=viewy-2*Launcher3188Invoke.convertHeightToGlHalfHeight(118)-rightPartHSize[1];
			rightTopZ=viewz+FIRST_Z_OFFSET;
		}
		
		/**
		 * Fills rating, version, size and download count into the left layout without an icon.
		 * This is the first texture shown while the icon is still loading.
		 */
		private View geneLeftPartNoIconView(SoftBean soft){
			View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_detail_left_layout,null);
			RatingBar rb=(RatingBar)v.findViewById(R.id.detail_rb);
			rb.setRating(soft.getAvg());
			TextView tvVersion=(TextView)v.findViewById(R.id.detail_version_txt);
			tvVersion.setText(mainActivity.getString(R.string.str21)+soft.getVersion());
			TextView tvSize=(TextView)v.findViewById(R.id.detail_size_txt);
			tvSize.setText(mainActivity.getString(R.string.str22)+soft.getSize());
			TextView tvDownload=(TextView)v.findViewById(R.id.detail_download_txt);
			tvDownload.setText(mainActivity.getString(R.string.str23)+soft.getCount());
			return v;
		}
		
		@SuppressLint("NewApi") 
		private View geneLeftPartHasIconView(SoftBean soft,Bitmap iconBmp){
			View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_detail_left_layout,null);
			ImageView ivIcon=(ImageView)v.findViewById(R.id.detail_icon_iv);
			ivIcon.setBackground(new BitmapDrawable(res,iconBmp));
			RatingBar rb=(RatingBar)v.findViewById(R.id.detail_rb);
			rb.setRating(soft.getAvg());
			TextView tvVersion=(TextView)v.findViewById(R.id.detail_version_txt);
			tvVersion.setText(mainActivity.getString(R.string.str21)+soft.getVersion());
			TextView tvSize=(TextView)v.findViewById(R.id.detail_size_txt);
			tvSize.setText(mainActivity.getString(R.string.str22)+soft.getSize());
			TextView tvDownload=(TextView)v.findViewById(R.id.detail_download_txt);
			tvDownload.setText(mainActivity.getString(R.string.str23)+soft.getCount());
			return v;
		}
		
		/**
		 * Name and remark for the right-hand title panel.
		 */
		private View geneRightPart(SoftBean soft){
			View v=LayoutInflater.from(mainActivity).inflate(R.layout.market_app_detail_right_top_layout, null);
			TextView tvAppName=(TextView)v.findViewById(R.id.detail_app_name_txt);
			tvAppName.setText(soft.getName());
			TextView tvAppRemark=(TextView)v.findViewById(R.id.detail_app_remark_txt);
			tvAppRemark.setText(soft.getRemark());
			return v;
		}
		

		  //设置这个详细界面管理下载的manager
			private void setThisManager(int appId){
				if(!DownLoadService.downloaders.isEmpty()){
					for(DownloadManager aManager:DownLoadService.downloaders.values()){
						if(aManager.getAppId()==appId){
							manager=aManager;
							if(manager.getUrlStr()!=null){
								dao.getShowInfos(manager.getUrlStr());
							}				
							break;
						}
					}
				}
			}
			
			/**
			 * Returns early unless viewy lies between -1 and 3. The orthographic projection and
			 * camera are set each frame, and parts are drawn from back to front so the frames,
			 * label and title come after the pieces they overlap.
			 */
			public void drawSelf() {
				if(viewy<-FIRST_Z_OFFSET||viewy>FIRST_Z_OFFSET+FIRST_Z_OFFSET+FIRST_Z_OFFSET){
					return;
		        }
				MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio,-1,1,1, 220);
				MatrixState.setCamera(Constants.cx,Constants.cy,Constants.cz,Constants.tx,Constants.ty,Constants.tz,0f,1f,0.0f);
				MatrixState.copyMVMatrix();
				Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta,viewYDelta);
				
				/***********画背景*****************/
				drawBg();
				/********画左边部分********/	
			    drawLeftPart();
				/*******画右上部分*********/
				drawRightTopPart();
				/********画详情图片*********/	
				drawPics();
				/********画选中图片的边框*********/
				drawPicsOut();
				/********画下载按钮及进度********/
				drawDlBtn();
				/********画下载按钮文字*******/
				drawDlTxt();
				/***************画左边标题**********/
				drawLeftTitle();
			}
			
			private void drawLeftTitle(){
				MatrixState.pushMatrix();
				MatrixState.translate(leftTitleX,leftTitleY,leftTitleZ);
				MatrixState.rotate(90.0f, 1, 0, 0);
				MatrixState.rotate(90.0f, 0, 1, 0);
				rectLeftTitle.drawSelf(viewAlpha,leftTitleTexId[0]);
				MatrixState.popMatrix();
			}
			
			/**
			 * Clears focus, progress and the manager left over from the previous app before the
			 * view is placed and made fully visible.
			 */
			public void setViewToJunBi(float x,float y,float z){
				viewXDelta=0;
				viewYDelta=0;
				whichHasFocus=0;
				dlProgressPosiPercen=0;
				curDownLength=0;
				manager=null;
				setViewPosi(x, y, z);
				viewAlpha=1;
			}
			
			/**
			 * Uses the icon texture once it exists and falls back to the no-icon texture; with
			 * neither, only the matrix push and pop happen.
			 */
			private void drawLeftPart(){
				if(rectLeftPart!=null){
					MatrixState.pushMatrix();
					MatrixState.translate(leftPartX,leftPartY,leftPartZ);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					if(leftPartIconTexId[0]!=-6){
						rectLeftPart.drawSelf(viewAlpha,leftPartIconTexId[0]);
					}else if(leftPartNoIconTexId[0]!=-6){
						rectLeftPart.drawSelf(viewAlpha,leftPartNoIconTexId[0]);
					}
					MatrixState.popMatrix();
				}
			}
			
			private void drawBg(){
				MatrixState.pushMatrix();
				MatrixState.translate(bgX,bgY,bgZ);
				MatrixState.rotate(90.0f, 1, 0, 0);
				MatrixState.rotate(90.0f, 0, 1, 0);
				AppMarketView.rectBgMainAlpha.drawSelf(viewAlpha,Constants.APP_CENTER_BG_TEX_ID);
				MatrixState.popMatrix();
			}
			
			/**
			 * The offset passed is 2*halfWidth*(p-0.5), which runs from -halfWidth at p=0 to
			 * +halfWidth at p=1. For halfWidth 0.3 and p 0.4 that gives -0.06. The selected
			 * texture is used when the button has focus.
			 */
			private void drawDlBtn(){
				MatrixState.pushMatrix();
				MatrixState.translate(dlBtnX,dlBtnY,dlBtnZ);
				if(whichHasFocus==0){
					rectDLBtn.drawSelf(dlProgressTexId[0],dlSelectTexId[0], 2*dLBtnHSize[0]*(dlProgressPosiPercen-0.5f), 0, 1,viewAlpha);
				}else{
					rectDLBtn.drawSelf(dlProgressTexId[0], dlNormalTexId[0], 2*dLBtnHSize[0]*(dlProgressPosiPercen-0.5f), 0, 1,viewAlpha);
				}
				MatrixState.popMatrix();
			}
			
			/**
			 * Drawn one unit in front of the button, centred on it, and only after rectDlTxt
			 * exists and a label has been chosen.
			 */
			private void drawDlTxt(){
				if(rectDlTxt!=null&&dlBtnTxtTexId!=-6){
					MatrixState.pushMatrix();
					MatrixState.translate(dlBtnX,dlBtnY,dlBtnZ+FIRST_Z_OFFSET);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					rectDlTxt.drawSelf(viewAlpha,dlBtnTxtTexId);
					MatrixState.popMatrix();
				}
			}
			
			private void drawRightTopPart(){
				if(rectRightPart!=null){
					MatrixState.pushMatrix();
					MatrixState.translate(rightTopX,rightTopY,rightTopZ);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					if(rightPartTexId[0]!=-6)rectRightPart.drawSelf(viewAlpha,rightPartTexId[0]);
					MatrixState.popMatrix();
				}
			}
			
			private void drawPics(){
				if(pic1TexId[0]!=-6){
					MatrixState.pushMatrix();
					MatrixState.translate(pic1X,pic1Y,pic1Z);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					rectPic.drawSelf(viewAlpha,pic1TexId[0]);
					MatrixState.popMatrix();
				}				
				if(pic2TexId[0]!=-6){
					MatrixState.pushMatrix();
					MatrixState.translate(pic2X,pic2Y,pic2Z);
					MatrixState.rotate(90.0f, 1, 0, 0);
					MatrixState.rotate(90.0f, 0, 1, 0);
					rectPic.drawSelf(viewAlpha,pic2TexId[0]);
					MatrixState.popMatrix();
				}
			}
			
			/**
			 * Draws the larger frame one unit behind the focused picture so that only its rim
			 * shows around it.
			 */
			private void drawPicsOut(){
				if(picBgTexId[0]!=-6){
					if(whichHasFocus==1){
						MatrixState.pushMatrix();
						MatrixState.translate(pic1X,pic1Y,pic1Z-FIRST_Z_OFFSET);
						MatrixState.rotate(90.0f, 1, 0, 0);
						MatrixState.rotate(90.0f, 0, 1, 0);
						rectPicBg.drawSelf(viewAlpha,picBgTexId[0]);
						MatrixState.popMatrix();
					}else if(whichHasFocus==2){
						MatrixState.pushMatrix();
						MatrixState.translate(pic2X,pic2Y,pic2Z-FIRST_Z_OFFSET);
						MatrixState.rotate(90.0f, 1, 0, 0);
						MatrixState.rotate(90.0f, 0, 1, 0);
						rectPicBg.drawSelf(viewAlpha,picBgTexId[0]);
						MatrixState.popMatrix();
					}
				}
			}
			
			public void requestPicAndShow(){
				exec.execute(new RequestPicAndSetRunnable());
			}
			
			/**
			 * isRequestApp stays true while the request is in flight; the runnable clears it on
			 * its failure paths.
			 */
			public void requestDetailAndProceed(int softId){
				AppMarketView.isRequestApp=true;
				exec.execute(new RequestDetailAndProceedRunnable(softId));
			}
			
			
			/**
			 * 
			 * @param softId  当前View的soft id
			 */
			public void mainViewRequestDetailAndProceed(int softId){
				AppMarketView.isRequestApp=true;
				exec.execute(new MainViewRequestDetailAndProceedRunnable(softId,MainView.curSelectedIndex));
			}
			
			/**
			 * 释放不需要的纹理
			 */
			public void releaseNoNeedTexture(){
				Log.e("", "detail releaseNoNeedTexture");
				mSurfaceView.deleteTextureId(leftPartIconTexId,null,0,0,0,null);
				mSurfaceView.deleteTextureId(leftPartNoIconTexId,null,0,0,0,null);
				mSurfaceView.deleteTextureId(rightPartTexId,null,0,0,0,null);
				mSurfaceView.deleteTextureId(pic1TexId,null,0,0,0,null);
				mSurfaceView.deleteTextureId(pic2TexId,null,0,0,0,null);
			}
			
			/**
			 * Passes the saved file to the system installer through ACTION_VIEW with the
			 * package-archive MIME type.
			 */
			private void installApk(String filePath){
				Intent in=new Intent(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
				mainActivity.startActivity(in);
			}
			
			/**
			 * Tests the version strings for equality, not order, so any difference counts as not
			 * the newest version.
			 */
			private boolean compareSoftVersion(SoftBean installSoft,SoftBean this_soft){
				return installSoft.getVersion().equals(this_soft.getVersion());
			}
			
			/**
			 * Gets callbacks from DownloadManager after setHan(downHan, 1). What 1 carries a state
			 * change in arg2 (4 finished, -1 error), what 2 an installed package name, and what 3
			 * a byte count for an app id in arg1.
			 */
			private class DownloadHandler extends Handler{
				@Override
				public void handleMessage(Message msg){
					int type,msgState,appIDMsg;
					String obj;
					switch(msg.what){
					case 1:  //下载状态改变
						type=msg.arg1;
						msgState=msg.arg2;
						obj=(String)msg.obj;
						switch(msgState){
						case 4:   //下载完成
							dlBtnState=6;
							dlBtnTxtTexId=toInstallTexId[0];
							dlProgressPosiPercen=0;
							mSurfaceView.toHaveRender();
							break;
						case -1:   //下载出错
							dlBtnState=-1;
							dlBtnTxtTexId=reDownloadTexId[0];
							mSurfaceView.toHaveRender();
							break;
						}
						break;
					case 2:   //安装完成
						type=msg.arg1;
						obj=(String)msg.obj;
						if(type==1&&obj!=null){
							if(soft.getPackageName()!=null&&obj.equals(soft.getPackageName())){
								dlBtnState=1;
								dlBtnTxtTexId=startAppTexId[0];
								mSurfaceView.toHaveRender();
							}
						}
						break;
					case 3:       //正在下载
						appIDMsg=msg.arg1;
						if(appIDMsg==soft.getId()){	
							curDownLength+=msg.arg2;
							// Example: fileSize 1,000,000 with curDownLength at 400,000, plus an
							// arg2 of 100,000, gives 0.5. If fileSize is still 0, the float
							// division yields Infinity, or NaN for 0/0.
							dlProgressPosiPercen=(float)curDownLength/fileSize;
							mSurfaceView.toHaveRender();
						}
						break;
					}
				}
			}
			
			/**
			 * Asks the server for this app's download URL on the executor thread. It stores the
			 * URL in soft and posts 11; a null or empty result posts 10 instead.
			 */
			private class RequestDownloadUrlAndStartDownload implements Runnable{
				@Override
				public void run() {
					AppMarketNet net=new AppMarketNet();
					NetResult softRes=net.executeDownLoadSoft(14,soft.getId(),null);
					if(softRes!=null&&softRes.getSoftList().isEmpty()==false){
						soft.setDownLoadUrl(softRes.getSoftList().get(0).getDownLoadUrl());
						han.sendEmptyMessage(11);
					}else{
						han.sendEmptyMessage(10);
					}
				}
			}
			
			/**
			 * Downloads one screenshot, with which set to 1 or 2 to pick the texture. The read
			 * loop stops once the user has left both detail states, and onPostExecute makes the
			 * texture only if one of them still holds. bos is never null, so a failed connection
			 * gives an empty array; decodeByteArray then returns null and no texture is made.
			 */
			private class PicImgAsynThread extends AsyncTask<URL,ByteArrayOutputStream,byte[]>{
				private int which;
				
				public PicImgAsynThread(int which){
					this.which=which;
				}

				@Override
				protected byte[] doInBackground(URL... params) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();  
					byte[] result=null;
					HttpURLConnection con=null;
					InputStream in=null;
					try {
						con = (HttpURLConnection) params[0].openConnection();
						con.connect();
						in=con.getInputStream();
						byte[] buf=new byte[2048];
						int ch=0;
						while((ch=in.read(buf))!=-1){
							if(AppMarketView.whichViewState==3||MainActivity.cur_view==MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW)
								bos.write(buf, 0, ch);
							else
								break;
						}
						bos.flush();
						bos.close();
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						IOUtil.closeQuietly(in, con);
					}
					if(bos!=null){
						result=bos.toByteArray();
					}
					return result;
				}
				
				@Override
				protected void onPostExecute(byte[] result){
				    if(AppMarketView.whichViewState==3){
					   Bitmap temBit3=BitmapFactory.decodeByteArray(result, 0, result.length);
					    if(temBit3!=null){
						   if(which==1){
							   mSurfaceView.initTexture(pic1TexId, temBit3,0, false);						   
						   }else if(which==2){
							   mSurfaceView.initTexture(pic2TexId, temBit3,0, false);						  
						   }
					   }
				     }
					if(MainActivity.cur_view==MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW){
						Bitmap temBit3=BitmapFactory.decodeByteArray(result, 0, result.length);
					    if(temBit3!=null){
						   if(which==1){
							   mSurfaceView.initTexture(pic1TexId, temBit3,0, false);						   
						   }else if(which==2){
							   mSurfaceView.initTexture(pic2TexId, temBit3,0, false);						  
						   }
					   }	
					}
				}
			
			}

			/**
			 * Downloads the app icon, scales it to dim20 by dim21 pixels, keeps the raw bytes in
			 * iconByteArr and renders the with-icon left panel. That texture's completion posts
			 * message 3, which deletes the no-icon texture. The soft field hides the outer one, so
			 * the icon stays tied to the app it was requested for.
			 */
			private class ImgAttachAsynThread extends AsyncTask<URL,ByteArrayOutputStream,byte[]>{
				private int destWidth,destHeight;
				private SoftBean soft;
				
				public ImgAttachAsynThread(int destWidth,int destHeight,SoftBean soft){
					this.destWidth=destWidth;
					this.destHeight=destHeight;
					this.soft=soft;
				}

				@Override
				protected byte[] doInBackground(URL... params) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();  
					byte[] result=null;
					HttpURLConnection con=null;
					InputStream in=null;
					try {
						con = (HttpURLConnection) params[0].openConnection();
						con.connect();
						in=con.getInputStream();
						byte[] buf=new byte[2048];
						int ch=0;
						while((ch=in.read(buf))!=-1){
							bos.write(buf, 0, ch);
						}
						bos.flush();
						bos.close();
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						IOUtil.closeQuietly(in, con);
					}
					if(bos!=null){
						result=bos.toByteArray();
					}
					return result;
				}
				
				@Override
				protected void onPostExecute(byte[] result){
					Bitmap temBit3=BitmapFactory.decodeByteArray(result, 0, result.length);
					if(temBit3!=null){
						Bitmap bitmap = Bitmap.createScaledBitmap(temBit3, destWidth, destHeight, true);	
						iconByteArr=result;
						View v=geneLeftPartHasIconView(soft,bitmap);
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, leftPartIconTexId, leftPartHSize, false, leftPartIconTexId, 3, 0, 0, han, null, true);
					}
				}
				
			}
			/**
			 * Posts 5 only when the picture list is non-empty, so message 5 can read element 0
			 * without a check.
			 */
			private class RequestPicAndSetRunnable implements Runnable{

				@Override
				public void run() {
					AppMarketNet net=new AppMarketNet();
					NetResult picRes=net.executeSoftPic(10,soft.getId());
					if(picRes!=null&&picRes.getSoftList().isEmpty()==false&&picRes.getSoftList().get(0).getPicList().isEmpty()==false){
						soft.setPicList(picRes.getSoftList().get(0).getPicList());
						han.sendEmptyMessage(5);
					}
				}
			}
			/**************非静态内部类**************/
			private class MyHandler extends Handler{
				@Override
				public void handleMessage(Message msg){					
					switch(msg.what){
					case 1:   //生成左边和右上部分的纹理
						View leftPartNoIconV=geneLeftPartNoIconView(soft);
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, leftPartNoIconV, null, leftPartNoIconTexId, leftPartHSize, true, leftPartNoIconTexId, 2, 0, 0, han, null, true);
						View rightPartV=geneRightPart(soft);
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, rightPartV, null, rightPartTexId, rightPartHSize, true, rightPartTexId, 4, 0, 0, han, null, true);
						break;
					case 2:   //左边部分纹理生成好了
						setLeftPartPosi();
						mSurfaceView.queueEvent(new InitRectLeftRunnable());
						mSurfaceView.toHaveRender();
						// The detail becomes visible here, once the left panel exists, rather than
						// when the request returns.
						AppMarketView.whichViewState=1;
						marketView.setViewXYDeltaToZero();
						marketView.alphaChangeView(MarketAppDetailView.this,marketView,0,1, 1, 0.2f,300L,3);
						int destWid=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim20);
						int destHei=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim21);
						ImgAttachAsynThread threadImg=new ImgAttachAsynThread(destWid,destHei,soft);
						URL url=NetUtils.generateMarketPicUrl(soft.getIcon(), "icon");	
						if(url!=null)threadImg.execute(url);
						break;
					case 3:   //带图标的纹理生成好了,释放不带图标的纹理
						mSurfaceView.deleteTextureId(leftPartNoIconTexId,null,0,0,0,null);
						break;
					case 4:   //右上部分纹理生成好了
						setRightTopPosi();
						mSurfaceView.queueEvent(new InitRectRightRunnable());
						mSurfaceView.toHaveRender();
						break;
					case 5:     //下载详情图片
						URL urlPic1=NetUtils.generateMarketPicUrl(soft.getPicList().get(0), "photo");
						PicImgAsynThread picThread=new PicImgAsynThread(1);
						picThread.execute(urlPic1);
						if(soft.getPicList().size()>1){
							URL urlPic2=NetUtils.generateMarketPicUrl(soft.getPicList().get(1), "photo");
							PicImgAsynThread picThread2=new PicImgAsynThread(2);
							picThread2.execute(urlPic2);
						}
						break;
					case 6:    //刷新该界面的下载进度条
						exec.execute(new getDownloadInfoAndSetProgressRunnable());
						break;
					case 7:
						controlSoftStates();
						break;
					case 8:   //已安装该软件
						// controlSoftStates sends message 8 only when a manager exists, so manager
						// is set here and its URL key can be removed from downloaders.
						boolean isNewset=(Boolean)msg.obj;
						dao.deleteSpecifiedSoft(soft.getId());
						DownLoadService.downloaders.remove(manager.getUrlStr());
						if(isNewset){
							dlBtnState=1;
							dlBtnTxtTexId=startAppTexId[0];
							mSurfaceView.toHaveRender();
						}else{
							dlBtnState=5;
							dlBtnTxtTexId=updateTexId[0];
							mSurfaceView.toHaveRender();
						}
						break;
					case 9://下载管理对象设置好了
						marketView.downloadView.initOneDlItem(manager);
						manager.startDownload();
						dlBtnTxtTexId=downloadingTexId[0];
						mSurfaceView.toHaveRender();
						break;
					case 10:
						mainActivity.showToast(mainActivity.getString(R.string.internet_error_tips), false);
						break;
					// Uses the URL's last segment under LOCAL_FILE_SAVE_PATH as the file path, and
					// registers the manager in downloaders under its URL, the same key that the
					// error path in dlBtnOnClick removes. Message 9 follows once the download info
					// is read.
					case 11:   //得到下载地址,创建下载管理对象
						String fileName=getDownloadFileName(soft.getDownLoadUrl());
						String filePath=DBConstants.LOCAL_FILE_SAVE_PATH+fileName;
						manager=new DownloadManager(soft.getDownLoadUrl(),filePath,1,mainActivity,soft.getId(),soft.getPackageName());
						/***先把它设为正在等待下载***/
						manager.setState(2);
						manager.setIconUrl(soft.getIcon());
						manager.setAppName(soft.getName());
						manager.setIconBlob(iconByteArr);
						DownLoadService.downloaders.put(soft.getDownLoadUrl(), manager);
						manager.setHan(downHan, 1);
						exec.execute(new getDownloadInfoRunnable());
						break;
					case 12:   //下载按钮文字的纹理生成好了
						if(rectDlTxt==null){
							mSurfaceView.queueEvent(new InitRectDlTxtRunnable());
						}
						break;
					// Maps the state from controlSoftStates onto the button. The finished state,
					// sent as 5, becomes dlBtnState 6 (install) with progress reset. Any other
					// value leaves the button unchanged.
					case 13:   //按下载状态设置下载按钮
						int stat=msg.arg1;
						Log.e("", "stat: "+stat);
						switch(stat){
						case -1:
							dlBtnTxtTexId=dlFailedTexId[0];
							dlBtnState=-1;
							mSurfaceView.toHaveRender();
							break;
						case 2:
							dlBtnTxtTexId=downloadingTexId[0];
							dlBtnState=2;
							mSurfaceView.toHaveRender();
							break;
						case 3:
							dlBtnTxtTexId=continueDownTexId[0];
							dlBtnState=3;
							mSurfaceView.toHaveRender();
							break;
						case 4:
							dlBtnTxtTexId=freeDownloadTexId[0];
							dlBtnState=4;
							mSurfaceView.toHaveRender();
							break;
						case 5:
							dlBtnTxtTexId=toInstallTexId[0];
							dlBtnState=6;
							dlProgressPosiPercen=0;
							mSurfaceView.toHaveRender();
							break;
						}
						break;
					// Same as message 8, but with no manager, so the downloaders entry is removed
					// by soft's own download URL.
					case 14:   //已安装该软件,没有下载管理对象
						boolean isNewset2=(Boolean)msg.obj;
						dao.deleteSpecifiedSoft(soft.getId());
						DownLoadService.downloaders.remove(soft.getDownLoadUrl());
						if(isNewset2){
							dlBtnTxtTexId=startAppTexId[0];
							dlBtnState=1;
							mSurfaceView.toHaveRender();
						}else{
							dlBtnTxtTexId=updateTexId[0];
							dlBtnState=5;
							mSurfaceView.toHaveRender();
						}
						break;
					// Same as message 1, except the left-panel completion posts 16 instead of 2,
					// for the path that enters from the main view.
					case 15:   //从主界面进入时生成左边和右上部分的纹理
						View leftPartNoIconV2=geneLeftPartNoIconView(soft);
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, leftPartNoIconV2, null, leftPartNoIconTexId, leftPartHSize, true, leftPartNoIconTexId, 16, 0, 0, han, null, true);
						View rightPartV2=geneRightPart(soft);
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, rightPartV2, null, rightPartTexId, rightPartHSize, true, rightPartTexId, 4, 0, 0, han, null, true);
						break;
					// Same as message 2, except it marks needToDetailView and moves the main view
					// down instead of fading in the market view.
					case 16:   //从主界面进入时左边部分纹理生成好了
						setLeftPartPosi();
						mSurfaceView.queueEvent(new InitRectLeftRunnable());
						mSurfaceView.toHaveRender();
						needToDetailView=true;
						marketView.setViewXYDeltaToZero();
						marketView.mSurfaceView.mainview.bgAndMainViewTransDown();
						int destWid2=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim20);
						int destHei2=mainActivity.getResources().getDimensionPixelSize(R.dimen.dim21);
						ImgAttachAsynThread threadImg2=new ImgAttachAsynThread(destWid2,destHei2,soft);
						URL url2=NetUtils.generateMarketPicUrl(soft.getIcon(), "icon");	
						if(url2!=null)threadImg2.execute(url2);
						break;
					}
				}
			}
			/******************************/
			private class getDownloadInfoRunnable implements Runnable{

				@Override
				public void run() {
					LoadInfo info=manager.getDownloadInfos();
					if(info!=null){
						fileSize=info.getFileSize();
						dlProgressPosiPercen=(float)info.getComplete()/fileSize;
						dlBtnState=2;
						han.sendEmptyMessage(9);
					}
				}
				
			}
			/*****************************/
			private class getDownloadInfoAndSetProgressRunnable implements Runnable{

				@Override
				public void run() {
					if(manager!=null){
						LoadInfo info=manager.getDownloadInfos();
						if(info!=null){
							fileSize=info.getFileSize();
							curDownLength=info.getComplete();
							dlProgressPosiPercen=(float)info.getComplete()/fileSize;
							mSurfaceView.toHaveRender();
						}
					}
				}
			}
			/******************************/
			
			private class InitGlRunnable implements Runnable{

				@Override
				public void run() {
					initSize();
					initRects();	
					initTexs();
					initHan.sendEmptyMessage(8);
				}
				
			}
			
			/**
			 * Built on the GL thread, after message 2 or 16 has made leftPartHSize available.
			 */
			private class InitRectLeftRunnable implements Runnable{

				@Override
				public void run() {
					rectLeftPart=new TextureRectAlpha(res,leftPartHSize[1],leftPartHSize[0]);
				}
				
			}
			
			private class InitRectRightRunnable implements Runnable{

				@Override
				public void run() {
					rectRightPart=new TextureRectAlpha(res,rightPartHSize[1],rightPartHSize[0]);
				}
				
			}
		
			/**
			 * Built once, on the first message 12, from the label size shared by all label
			 * textures.
			 */
			private class InitRectDlTxtRunnable implements Runnable{
				@Override
				public void run() {
					rectDlTxt=new TextureRectAlpha(res,dlTxtHSize[1],dlTxtHSize[0]);
				}
				
			}
				
			/**
			 * Returns everything after the last slash: "dir/sub/app.apk" gives "app.apk", a
			 * trailing slash gives an empty name, and a URL with no slash gives null.
			 */
			private String getDownloadFileName(String url){
				String fileName;
				int start=url.lastIndexOf("/");
				if(start!=-1){
					fileName=url.substring(start+1);
					return fileName;
				}
				return null;
			}
			
			/**
			 * 控制软件的状态
			 */
			private void controlSoftStates(){
				new Thread(new Runnable(){
					@Override
					public void run(){
						if(manager!=null){
							boolean isNewset=false;	
							if(soft.getPackageName()!=null&&Constants.installedSoftsHash.containsKey(soft.getPackageName())){
								isNewset=compareSoftVersion(Constants.installedSoftsHash.get(soft.getPackageName()),soft);	
								if(isNewset){
									Message msg=han.obtainMessage(8,0,0,isNewset);
									han.sendMessage(msg);
									return;
								}
							}
							manager.setHan(downHan, 1);
							int state=manager.getState();				
							Log.e("", "manager != null state: "+state);
							//下载完成的转为可安装
							if(state==4)state=5;
							Message msg=han.obtainMessage(13, state, 0);
							han.sendMessage(msg);
						}else if(soft.getPackageName()!=null&&Constants.installedSoftsHash.containsKey(soft.getPackageName())){
							boolean isNewset=compareSoftVersion(Constants.installedSoftsHash.get(soft.getPackageName()),soft);
							Message msg=han.obtainMessage(14, 0, 0,isNewset);
							han.sendMessage(msg);
						}else if(Constants.installedSoftsHash.containsKey(soft.getPackageName())==false){
							Message msg=han.obtainMessage(13, 4, 0);
							han.sendMessage(msg);
						}
					}
				}).start();
			}
		
	/**
	 * Drops the reply if the main view selection has changed since the request. On success it sets
	 * soft and manager, then posts 15, 6 and 7, which the handler processes in that order. Every
	 * branch clears isRequestApp.
	 */
	private class MainViewRequestDetailAndProceedRunnable implements Runnable{
		private int softId;
		private int mainvInx;
		
		public MainViewRequestDetailAndProceedRunnable(int softId,int mainVInx){
			this.softId=softId;
			this.mainvInx=mainVInx;
		}

		@Override
		public void run() {
			AppMarketNet net=new AppMarketNet();
			NetResult result=net.executeSoftDetail(8,softId);
			if(result!=null){
				if(result.getSoftList().isEmpty()==false){
					if(MainView.curSelectedIndex==mainvInx){
						soft=result.getSoftList().get(0);
						setThisManager(soft.getId());
						han.sendEmptyMessage(15);
						han.sendEmptyMessage(6);
						han.sendEmptyMessage(7);
						AppMarketView.isRequestApp=false;
					}else{
						AppMarketView.isRequestApp=false;
					}
				}else{
					AppMarketView.isRequestApp=false;
				}					
			}else{
				AppMarketView.isRequestApp=false;
			}
		}
		
	}
	/**
	 * Applies the reply only while the market view is still current, then posts 1, 6 and 7.
	 * Failure branches clear isRequestApp, and the loading dialog is dismissed on every path.
	 */
	private class RequestDetailAndProceedRunnable implements Runnable{
		private int softId;
		
		public RequestDetailAndProceedRunnable(int softId){
			this.softId=softId;
		}

		@Override
		public void run() {
			AppMarketNet net=new AppMarketNet();
			NetResult result=net.executeSoftDetail(8,softId);
			if(result!=null){
				if(result.getSoftList().isEmpty()==false){
					if(MainActivity.cur_view==MainActivity.ALL_VIEWS.APPMARKET_VIEW){
						soft=result.getSoftList().get(0);
						setThisManager(soft.getId());
						han.sendEmptyMessage(1);
						han.sendEmptyMessage(6);
						han.sendEmptyMessage(7);
					}else{
						AppMarketView.isRequestApp=false;
					}
				}else{
					AppMarketView.isRequestApp=false;
				}					
			}else{
				AppMarketView.isRequestApp=false;
			}
			marketView.dismissLoadingDialog();
		}
		
	}
	/********************************************/
}
