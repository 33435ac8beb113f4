/*
 * Draws a download item's progress text into GL textures and keeps it refreshed. showInfo stores
 * the activity, surface view, size array and outer handler, then builds the percent texture, first
 * deleting an old one if present. dlingRefreshInfo starts a loop that swaps between the slots
 * txtTexId and txtTexId2, chaining through han message codes until refreshInfoRunnaIsRun is
 * cleared.
 */
package com.lorvavik.tvlauncher.entities;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;

import java.io.Serializable;

public class DLItemBean implements Serializable{
	private static final long serialVersionUID = 6461446592255431743L;
	public int appId;
	public String urlStr;
	public float angle;
	public float x,y,z;
	private MainActivity mainActivity;
	private LauncherSurfaceview mSurfaceView;
	/**
	 * -6 marks an empty slot; the one-element arrays let texture calls write the new id back.
	 */
	public int [] iconTexId={-6};
	public int [] txtAppNameTexId={-6};//应用名称
	public int [] txtTexId={-6};
	public int [] txtTexId2={-6};
	public int progress,max,dlSpeed,curState;
	public int whichBtnSelect;
	private float [] dlInfoHSize;//下载信息的横竖尺寸
	private Handler dlViewHan;
	public boolean refreshInfoRunnaIsRun;
	
	public void showInfo(MainActivity mainActivity2,LauncherSurfaceview LSurfaceView,float [] dlInfoHSizes,Handler dlViewHan2){
		mainActivity=mainActivity2;
		mSurfaceView=LSurfaceView;
		this.dlInfoHSize=dlInfoHSizes;
		dlViewHan=dlViewHan2;
		if(txtTexId[0]==-6){//还没有加入信息纹理
			han.sendEmptyMessage(1);
		}else{
			han.sendEmptyMessage(7);
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this bean, so
	 * every case below runs there.
	 */
	private MyHandler han=new MyHandler();
	private static final long REFRESH_INTERVAL = 700;
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:{
				final View v=LayoutInflater.from(mainActivity).inflate(R.layout.dl_txt_layout, null);
				TextView tv=(TextView) v.findViewById(R.id.dl_info_tv);
				// Integer percent: progress 350 and max 1000 give 35.0f, cast to 35; max 0 gives
				// Integer.MAX_VALUE for positive progress and 0 for zero.
				int a=(int) ((progress*100f)/max);
				tv.setText("已下载"+a+"%");
				// The follow-up goes to dlViewHan with code 3, not to han.
				Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, txtTexId, dlInfoHSize, false, txtTexId,3, 0, 0, dlViewHan, null,true);
			}break;
			case 2:{
				final View v=LayoutInflater.from(mainActivity).inflate(R.layout.dl_txt_layout, null);
				TextView tv=(TextView) v.findViewById(R.id.dl_info_tv);
				int a=(int) ((progress*100f)/max);
				tv.setText("已下载"+a+"%");
				Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, txtTexId2, dlInfoHSize,false, null, 0, 0, 0, null, null,false);
			}break;
			case 3:{
				if(refreshInfoRunnaIsRun){
					final View v=LayoutInflater.from(mainActivity).inflate(R.layout.dl_txt_layout, null);
					TextView tv=(TextView) v.findViewById(R.id.dl_info_tv);
					int a=(int) ((progress*100f)/max);
					tv.setText("已下载"+a+"%，"+dlSpeed+"kb/s");
					// The 700 ms wait runs off the handler thread, and the flag is checked again
					// afterwards so a stop during the pause skips the rebuild.
					new Thread(new Runnable() {
						public void run() {
							mSurfaceView.threadSleep(REFRESH_INTERVAL);
							if(refreshInfoRunnaIsRun){
								// Handing han code 4 resumes the chain at case 4 once txtTexId
								// holds the new texture.
								Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, txtTexId, dlInfoHSize,false, txtTexId,4, 0, 0, han, null,true);
							}
						}
					}).start();
				}
			}break;
			// The old txtTexId2 is removed only after the new txtTexId exists, so the previous
			// label stays until replaced.
			case 4:{
				if(refreshInfoRunnaIsRun){
					mSurfaceView.deleteTextureId(txtTexId2,han,5,0,0,null);//删除txtTexId2
				}
			}break;
			case 5:
				if(refreshInfoRunnaIsRun){
					final View v=LayoutInflater.from(mainActivity).inflate(R.layout.dl_txt_layout, null);
					TextView tv=(TextView) v.findViewById(R.id.dl_info_tv);
					int a=(int) ((progress*100f)/max);
					tv.setText("已下载"+a+"%，"+dlSpeed+"kb/s");
					new Thread(new Runnable() {
						public void run() {
							mSurfaceView.threadSleep(REFRESH_INTERVAL);
							if(refreshInfoRunnaIsRun){
								Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,v,null,txtTexId2,dlInfoHSize,false,txtTexId2,6,0,0,han,null,true);
							}
						}
					}).start();
				}
				break;
			// Deleting txtTexId returns to case 3, closing the loop.
			case 6:{
				if(refreshInfoRunnaIsRun){
					mSurfaceView.deleteTextureId(txtTexId, han,3, 0, 0, null);//删除txtTexId
				}
			}break;
			case 7:
				mSurfaceView.deleteTextureId(txtTexId, han, 1, 0, 0, null);//删除txtTexid并替换
				break;
			}
		}
	}
	
	public void dlingRefreshInfo(){
		// The flag prevents a second loop; clearing it stops the chain at its next check.
		if(!refreshInfoRunnaIsRun){
			refreshInfoRunnaIsRun=true;
			RefreshDlInfoRunnable mRefreshDlInfoRun=new RefreshDlInfoRunnable();
			new Thread(mRefreshDlInfoRun).start();
		}
	}
	
	/** 
     * 循环更新状态 
     */  
    private class RefreshDlInfoRunnable implements Runnable {  
        public void run() {  
        	if(refreshInfoRunnaIsRun){
        		// Entry point depends on which slots are filled: 3 if txtTexId is empty, 5 if only
        		// txtTexId2 is, else 6 to delete txtTexId first.
        		if(txtTexId[0]==-6){//新的
        			han.sendEmptyMessage(3);
        		}else if(txtTexId2[0]==-6){
        			han.sendEmptyMessage(5);
        		}else{
        			han.sendEmptyMessage(6);
        		}
        	}
        }  
    }  
}
