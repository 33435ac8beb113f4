package com.lorvavik.tvlancher.sihh;

import android.content.pm.PackageManager;

public class Launcher3188Invoke {
	static {
		System.loadLibrary ("Tv3188Engine");
	}
	public static native void viewZoomForOrthoInDraw (int width, int height);
	public static native int    getLoopOtherIndex (int rootItemSize, int baseIndex, int deltaLen, boolean isInc);
	public static native void loadIconTextureFunc (Object bitamapCreator, Object thisCc) throws PackageManager.NameNotFoundException;
	public static native void   deltaTransFunc (float delSX, float delSY, double delrop, long delT, boolean isHaveAlpha, int alpha, Object MyDrawerIm, Object thisTa);
	public static native double [] calcuDurationByVo (double vo, float pupVo, float xoVo);
	public static native float  calcuStartXy (float rootXy, float itHaXy);
	public static native void   helpOnUpgradeFunc (Object sql, int oV, int nV);
	public static native void   downLoadServiceApkReceiverFunc (Object context, Object intent);
	public static native void   openAppDetail (String packName, Object context);
	public static native void   helpOnCreateFunc (Object sql);
	public static native boolean  dBProviderOnCreateFunc (Object context);
	public static native boolean  downloaderProviderOnCreateFunc (Object context);
	public static native void deleteTextureIdRunnableFunc (Object bigUtilAct, Object ThisOD, int [] texId, Object GL, int width, int height, int left, Object listener);
	public static native int convertGlWidthToWidth (float widthGl);
	public static native int convertGlHeightToHeight (float heightGl);
	public static native float convertWidthToGlHalfWidth (int widthGl);
	public static native float convertHeightToGlHalfHeight (int heightGl);
	public static native Object getScreenShotPixels (int left, int top, int width, int height);
	public static native double [] calcuDurationAndVoByVt (double vt, float pupVo, float xoVo);
	public static native void ZLTViewTransView (Object baseRoot, float xto, float yto, float alto);
	public static native void ZLTViewOnKeyDown (Object baseRoot, int keyCode);
	public static native void ZLTViewSetViewPosi (Object baseRoot, float loX, float loY, float loZ);
	public static native Object testEnum ();
	public static native Object testGetDefineStr();
	public static native float calcuXYByParentCenterXYAndAngle (float alpha, float center, float len);
	public static native void calculBoardXAngle (boolean init, Object cManager);
	public static native int [] convertGlPointToLBBasedIntDis (float x, float y);
	public static native void ZLTViewsSaleView (Object baseRoot, int saleId);
	public static native float [] getBitmapGlHalfSize (Object bitmap, int max);
	public static native float [] getBitmapGlHalfSizeByBmp (Object bitmap);
	public static native void InitSounds (Object context);
	public static native void playSound (Object soundPool, int soundID, int baseRate);
	public static native void onMainChangeToMarket (Object cManager);
	public static native double testAbs (double test);
	public static native void initShaderForRectTrasit (Object dRect, Object baseContext);
	public static native void texIdAllDumpAndGeneTexIdRunnableFunc (Object activity, Object gl10);
	public static native void drawSelfForRectTrasitFunc (int addSize, int curNum, float angle, float VerRaio, int textureId, float alpha, Object me);
	public static native String mergeStrArrTest (Object left, Object right);
	public static native void initMainMenuAttri (Object cCom);
	public static native void initVertexDataForRectTrasit (float angle, float curVoX, int coverW, int coverH, Object mSquareVertexDataBuffer);
	public static native void replaceBeforeGeneTexIdFromView (Object clicked, int [] srcTexId, float [] texCoor, Object backBmps, int x, int y, int num, Object gl, Object listener);
	public static native void addToBaseRootToGeneTexture (Object target, Object bmpsArr, Object items, int [] allRootIds, float [] matrix, boolean typeNum, int [] children, int specialIndex, int lastIndex, int x, Object bitmap, Object baseRoot, boolean gesImpl);

}
