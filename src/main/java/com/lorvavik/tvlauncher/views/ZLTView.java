/*
 * Base class for the launcher's GL views, holding the position, alpha, zoom deltas and
 * touch-tracking state that subclasses share. Position, scaling and key handling are passed to
 * static Launcher3188Invoke helpers. onTouchEvent records drag distances and release velocities
 * for subclasses to read.
 */
package com.lorvavik.tvlauncher.views;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZLTView {
	protected ExecutorService exec;
	protected MainActivity mainActivity;
	protected Resources res;
	public float viewz; 
	public float viewx; 
	public float viewy;
	protected float viewAlpha =1;// 透明度
	public int viewXDelta=0,viewYDelta=0;   // 视图的缩放变化值
	public LauncherSurfaceview mSurfaceView = null;
	protected int mTouchSlop;
	/**
	 * Each view gets its own VelocityTracker, the touch slop from the activity's configuration and
	 * a cached thread pool.
	 */
	public ZLTView(LauncherSurfaceview mSurfaceView,MainActivity mainActivity){
		this.res = mSurfaceView.getResources();
		this.mSurfaceView = mSurfaceView;
		this.mainActivity = mainActivity;
		mVelocity = VelocityTracker.obtain();
		mTouchSlop = ViewConfiguration.get(mainActivity).getScaledTouchSlop();
		exec = Executors.newCachedThreadPool();
	}
	protected void transView(float xDis,float yDis,float zDis){
		Launcher3188Invoke.ZLTViewTransView(this,xDis,yDis,zDis);
	}
	protected void setViewPosi(float x,float y,float z){
		Launcher3188Invoke.ZLTViewSetViewPosi(this,x,y,z);
	}
	
	public void scaleView(int xDelt){
		Launcher3188Invoke.ZLTViewsSaleView(this,xDelt);
	}
	public void setViewAlpha(float va){
		this.viewAlpha = va;
	}
	/**
	 * Does nothing here; TVnavigationView overrides it to open a URL.
	 */
	public void onClick(){
	}
	public void onKeyDown(final int keyCode){
		Launcher3188Invoke.ZLTViewOnKeyDown(this,keyCode);
	}
	protected float actionDownX = 0;
	protected float actionDownY = 0;
	protected VelocityTracker mVelocity;
	protected boolean touchXIsSlip;
	protected boolean touchYIsSlip;
	protected float mLastMotionX;
	protected float mLastMotionY;
	protected float disXFromActionDown;
	protected float disYFromActionDown;
	protected float transDeltaX;
	protected float transDeltaY;
	protected float xUpVelocity;
	protected float yUpVelocity;
	protected float xyUpVelocity;
	/**
	 * DOWN resets the tracker and records the start point. MOVE updates both the distance from
	 * that start (disXFromActionDown, disYFromActionDown) and the step since the previous event
	 * (transDeltaX, transDeltaY).
	 */
	public void onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			mVelocity.clear();
			mVelocity.addMovement(event);
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();
			actionDownX = event.getX();
			actionDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocity.addMovement(event);
			disXFromActionDown = event.getX() - actionDownX;
			disYFromActionDown = event.getY() - actionDownY;
			int absDisX = (int) Math.abs(disXFromActionDown);
			int absDisY = (int) Math.abs(disYFromActionDown);
			// An axis counts as slipped once the finger has moved farther than mTouchSlop along it
			// from the down point.
			touchXIsSlip = absDisX > mTouchSlop;
			touchYIsSlip = absDisY > mTouchSlop;
			transDeltaX = event.getX() - mLastMotionX;
			transDeltaY = event.getY() - mLastMotionY;
			mLastMotionX = event.getX();
			mLastMotionY = event.getY();			
			break;
		case MotionEvent.ACTION_UP:
			// The UP event is added to the tracker here.
			mVelocity.addMovement(event);
			disXFromActionDown = event.getX() - actionDownX;
			disYFromActionDown = event.getY() - actionDownY;
			int absDisX2 = (int) Math.abs(disXFromActionDown);
			int absDisY2 = (int) Math.abs(disYFromActionDown);
			touchXIsSlip = absDisX2 > mTouchSlop;
			touchYIsSlip = absDisY2 > mTouchSlop;
			// Velocity is computed only for an axis that slipped, in pixels per second because the
			// unit is 1000 ms. For an axis that did not slip, xUpVelocity or yUpVelocity keeps its
			// earlier value.
			if(touchXIsSlip){
				mVelocity.computeCurrentVelocity(1000);//此时为像素速度
				xUpVelocity = mVelocity.getXVelocity();
			}
			if(touchYIsSlip){
				mVelocity.computeCurrentVelocity(1000);//此时为像素速度
				yUpVelocity = mVelocity.getYVelocity();
			}

			break;
		default:
				
			break;
		}
	}
	
}
