/*
 * Draws a launcher's main screen with OpenGL ES 2.0: stacked full-screen backgrounds with a logo,
 * a rising cloud, a tilted board with a caption, and a looping carousel of menu textures drawn
 * back to front by depth. curXVirtulPosi holds the carousel position; trans() wraps it and
 * calculShowPos() derives positions, zPositions and menuYPositions from it, parking hidden items
 * at x = -50. Key holds, drags, flings and snaps run on a cached thread pool, calling trans()
 * every 20 ms and requesting frames. bgAndMainViewTransDown() scrolls the backgrounds and the
 * selected page up 6 units, then switches MainActivity.cur_view. transMenuIsRun and the run flags
 * let newer input stop older animations.
 */
package com.lorvavik.tvlauncher.views;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRect;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectRGBA;
import com.lorvavik.tvlauncher.commen.TextureRectTrasit;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.utils.ArithmeticUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainView{
	/**
	 * Never assigned in this class; drawBoardTxt skips drawing while it is null.
	 */
	public static TextureRectAlpha rectBoardTxt;//主界面板子上面的文字
	/**
	 * Used three ways: as the constant deceleration of a fling in startTransByVo, in virtual units
	 * per second squared; tripled to 15 as the search radius when looking for the item nearest x =
	 * 0; and as the distance after which BgAndBottomTransRunnable ends its constant-speed phase.
	 */
	private static final float DELTA = 5.0f;
	/**
	 * Per-tick step, in virtual units, of FindMenuCurDeltaRunnable, and the starting speed of its
	 * deceleration phase.
	 */
	public static final float TRANS_MENU_TO_CENTER_NORMAL_PIC_SPEED = 0.085f;
	public static final int TRANS_SELECT_MENU_FIND_CUR_TIME = 160;
	public static final int DELTA_TRANS_SELECT_MENU_FIND_CUR_TIME = 1550;
	private static final int SHOW_NUM = 7;
	/**
	 * Half of the factor 2 * MENU_CENTER_TRANS_DIS = 1.0 that turns a screen-x distance into
	 * virtual units; FindMenuCurDeltaRunnable also uses it as the remaining distance at which it
	 * switches from constant speed to deceleration.
	 */
	private static final float MENU_CENTER_TRANS_DIS = 0.5f;
	/**
	 * Board start position, restored by setPosiToTopState after BoardTransToUpRunnable has raised
	 * boardY.
	 */
	private static final float BOARD_INIT_X = 0.0f;
	private static final float BOARD_INIT_Y = 0.9f;
	private static final float BOARD_INIT_Z = -2;
	private static final int[] MENU_ITEM_TXT_RES_ID = {R.drawable.tvix_ims//互动电视  0
		,R.drawable.tvix_music//音乐 1
		,R.drawable.tvix_photo//照片 2
		,R.drawable.tvix_yjaz//应用安装 3
		,R.drawable.tvix_reclist//清单 4
		,R.drawable.tvix_setup//设置 5 
		,R.drawable.tvix_hstv};//网络 6 没用
	
	private static final int[] MENU2_ITEM_TXT_RES_ID = {R.drawable.tvix_hdtv//电视0
		,R.drawable.tvix_movie//电影1
		,R.drawable.tvix_boxilie//系列2
		,R.drawable.tvix_music//音乐3
		,R.drawable.tvix_photo//照片4
		,R.drawable.tvix_reclist//清单5
		,R.drawable.tvix_setup//设置6
		,R.drawable.tvix_ims//应用7
		,R.drawable.tvix_hstv};
	
	/**
	 * initMainView uploads these in order into txtIds3, so entry i becomes the texture at list
	 * position i.
	 */
	private static final int[] MENU_3066_ITEM_TXT_RES_ID = {R.drawable.tvix_ims//互动电视
		,R.drawable.tvix_music
		,R.drawable.tvix_photo//照片
		,R.drawable.tvix_yjaz//应用安装
		,R.drawable.tvix_reclist//清单
		,R.drawable.tvix_setup//设置
		,R.drawable.tvix_boxilie};
	
	/**
	 * Uploaded in order into txtIds4; its eight entries match the eight MENU_TYPE 2 cases, 0 to 7,
	 * used by the switches below.
	 */
	private static final int[] MENU2_3066_ITEM_TXT_RES_ID = {R.drawable.tvix_hdtv//电视
		,R.drawable.tvix_movie//电影
		,R.drawable.tvix_boxilie//系列
		,R.drawable.tvix_music//音乐
		,R.drawable.tvix_photo//照片
		,R.drawable.tvix_reclist//清单
		,R.drawable.tvix_setup//设置
		,R.drawable.tvix_ims};
	
	private static final float VELOCITY_RATE = 0.009f;
	/**
	 * Clamp, in virtual units per second, for the fling velocity computed in onTouchEvent before
	 * it reaches startTransByVo.
	 */
	private static final float MAX_SPEED = 16.0f;
	
	/**
	 * Static, so every MainView shares it. calculateCurIndex sets it to the item nearest x = 0,
	 * and the transition switches and drawBoardTxt read it. The start value 3 agrees with
	 * curXVirtulPosi = 4.0 through calculateCurPosiByCurIndexAndSetCurXVirPos, which uses index +
	 * 1.
	 */
	public static int curSelectedIndex = 3;//当前选中的菜单项
	/**
	 * One y offset per stacked background, 2 units apart; drawBgs draws entry i only while it
	 * overlaps the screen. BgAndBottomTransRunnable replaces the whole list instead of clearing
	 * it.
	 */
	public static ArrayList<Float> yPositions = new ArrayList<Float>();//背景y变化
	
	/**
	 * keyPicTrans starts a key runnable only while this is 0 and raises it to 1; the runnable puts
	 * it back to 0 only if it still holds the runnable's own value, so a newer run's flag is not
	 * cleared.
	 */
	public static volatile int transMenuRunFlag=0;//0表示没有执行移动 其他正数表示 正在移动 玩家没有更换方向移动
	/**
	 * True from touch down until up or cancel. Key scrolling continues only while it is true; the
	 * snap and fling runnables stop as soon as it turns true, so a new touch takes over the
	 * carousel.
	 */
	public static volatile boolean transMenuIsRun;//移动是否结束
	/**
	 * KeyMenuTransRunnable adds 20 per tick, so the first 14 ticks (280 ms) step 0.06 and from the
	 * 15th tick on it steps 0.22.
	 */
	public static final long START_NORMAL_MENU_TRAN_TIME = 300;//控制移动速度
	
	public static final float CLOUD_HALF_HEIGHT = 0.55f;//云的半高
	/**
	 * At 0.086 per 20 ms the cloud crosses from -1.55 to past 1.55 in 37 ticks, about 0.74 s.
	 */
	public static final float CLOUD_TRANS_SPEED = 0.086f;//云的移动速度
	
	/**
	 * Half size of the board bitmap; passed as [1] then [0], the same order as the logo size, and
	 * enlarged by BOARD_RECT_SCALE_RATE.
	 */
	private float[] boardBgHSize;//板子背景图的长宽值
	public static final float BOARD_RECT_SCALE_RATE = 1.65f;//板子背景图的扩大倍数
	/**
	 * Maps a menu index to its board caption texture; drawBoardTxt uses element [0], where -6, the
	 * value the id arrays here start with, means no texture. initBoardTxtTexId rebuilds it for the
	 * current MENU_TYPE.
	 */
	public static LinkedHashMap<Integer, int[]> mainBoardTexId = new LinkedHashMap<Integer, int[]>();//板子后面文字的ID
	/**
	 * Caption textures by name; initBoardTxtTexId copies fixed keys from here into mainBoardTexId.
	 */
	public static LinkedHashMap<String, int[]> mainBoardAllTexId = new LinkedHashMap<String, int[]>();//板子后面文字的ID
	public static float[] boardTxtHSize = new float[2];//板子后面文字的长X 宽Y
	/**
	 * Chooses the menu set: 1 uses indices 0 to 6 and 2 uses 0 to 7 in every switch of this class;
	 * any other value makes those switches and initBoardTxtTexId do nothing.
	 */
	public static int MENU_TYPE = 1;
	/**
	 * Written by Launcher3188Invoke.calculBoardXAngle through trans(); drawBoard and drawBoardTxt
	 * add it as a rotation about x, so board and caption tilt together.
	 */
	public float boardXAngle;// 板子转的度数
	/**
	 * Scrolls the carousel while a key is held: every 20 ms it calls trans() and requests a frame,
	 * starting slow and then speeding up, until transMenuIsRun turns false or another run takes
	 * transMenuRunFlag.
	 */
	private class KeyMenuTransRunnable implements Runnable{

		private float speed;
		private int transTimeFlag ;
		private boolean isToLeft;
		private int flag;
		
		public KeyMenuTransRunnable(boolean isToLeft,int flag){
			transTimeFlag = 0;
			this.isToLeft = isToLeft;
			this.flag = flag;
		}
		@Override
		public void run() {
			// keyPicTrans does not set transMenuIsRun, so it must already be true when this
			// starts; otherwise the loop ends at once and only the flag reset runs.
			while(transMenuIsRun && flag == transMenuRunFlag){
				// Example: ticks 1 to 14 step 0.06 each, 0.84 units in 280 ms; tick 15 reaches
				// 300, and from then on each tick moves 0.22, which is 11 units per second.
				transTimeFlag+=20;
				if(transTimeFlag>=START_NORMAL_MENU_TRAN_TIME){
					speed = 0.22f;
				}else{
					speed = 0.06f;
				}
				// isToLeft true raises curXVirtulPosi; false lowers it.
				if(!isToLeft){
					speed = -speed;
				}
				trans(speed);
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reset only while the flag is still ours, so a run started later keeps its own flag.
			if(flag == transMenuRunFlag){
				transMenuRunFlag = 0;
			}
		}
		
	}
	
	/**
	 * Snaps the carousel after a fling. It finds the item nearest x = 0 on one side and covers
	 * that distance in 8 steps of 20 ms, then fixes curSelectedIndex and sets curXVirtulPosi to an
	 * exact integer.
	 */
	private class FindMenuCurRunnable implements Runnable{

		private int times;
		private boolean isTransLeft;
		public FindMenuCurRunnable(boolean isTransLeft){
			this.isTransLeft = isTransLeft;
		}
		@Override
		public void run() {
			// Start at radius 15, which items parked at x = -50 never fall within. With
			// isTransLeft only items with x > 0 count, otherwise only x < 0; the >= lets a later
			// index win a tie.
			float tranDisFlag = DELTA * 3;
			int tranIndex = -1;
			for(int i = 0;i<positions.size();i++){
				if(isTransLeft){
					if(positions.get(i)>0 && (tranDisFlag>=Math.abs(positions.get(i)-0))){
						tranDisFlag = Math.abs(positions.get(i)-0);
						tranIndex = i;
					}
				}else{
					if(positions.get(i)<0 && (tranDisFlag>=Math.abs(positions.get(i)-0))){
						tranDisFlag = Math.abs(positions.get(i)-0);
						tranIndex = i;
					}
				}
			}
			// Right-side targets have negative x, so the distance becomes negative and trans moves
			// the other way.
			if(!isTransLeft){
				tranDisFlag = -tranDisFlag;
			}
			// Dividing by the gap between slots 3 and 4 and multiplying by 2 * 0.5 = 1 gives
			// virtual units, where one slot gap is 1.0. Example: an item 1.5 gaps away gives 1.5,
			// covered in 8 steps of 0.1875.
			tranDisFlag=tranDisFlag/(Constants.SHOW_X_MAINMENU_POSITIONS[4]-Constants.SHOW_X_MAINMENU_POSITIONS[3])*2 * MENU_CENTER_TRANS_DIS;
			// When no item on that side lies within the radius, nothing moves and the index stays.
			if(tranIndex!=-1){
				times = 8;
				float perTran = tranDisFlag/times;
				int flag = 0;
				// A new touch (transMenuIsRun true) stops the steps and skips the final fix-up,
				// leaving control to the touch.
				while(!transMenuIsRun && flag<times){
					trans(perTran);
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					flag++;
				}
				// Only after all 8 steps: pick the item now nearest x = 0, set curXVirtulPosi to
				// its index + 1, and trans(0) lays the list out again without changing the board
				// angle.
				if(!transMenuIsRun && flag == times){
					calculateCurIndex();
					calculateCurPosiByCurIndexAndSetCurXVirPos();//计算完当前index，要设置当前虚拟位置
					trans(0);
					mSurfaceView.toHaveRender();
				}
			}
			
		}
		
	}
	
	//先匀速移动，再减速对齐到最近的菜单项
	private class FindMenuCurDeltaRunnable implements Runnable{

		private float speed;
		private float time;
		private boolean isTransLeft;
		public FindMenuCurDeltaRunnable(boolean isTransLeft){
			this.isTransLeft = isTransLeft;
		}
		@Override
		public void run() {
			// Same side search and unit conversion as FindMenuCurRunnable; tranDisFlag ends in
			// virtual units, signed in the direction to move.
			float tranDisFlag = DELTA * 3;
			int tranIndex = -1;
			for(int i = 0;i<positions.size();i++){
				if(isTransLeft){
					if(positions.get(i)>0 && (tranDisFlag>=Math.abs(positions.get(i)-0))){
						tranDisFlag = Math.abs(positions.get(i)-0);
						tranIndex = i;
					}
				}else{
					if(positions.get(i)<0 && (tranDisFlag>=Math.abs(positions.get(i)-0))){
						tranDisFlag = Math.abs(positions.get(i)-0);
						tranIndex = i;
					}
				}
			}
			if(!isTransLeft){
				tranDisFlag = -tranDisFlag;
			}
			tranDisFlag=tranDisFlag/(Constants.SHOW_X_MAINMENU_POSITIONS[4]-Constants.SHOW_X_MAINMENU_POSITIONS[3])*2 * MENU_CENTER_TRANS_DIS;
			float disTemp = tranDisFlag;
			// speed takes the sign opposite to the distance, so disTemp += speed shrinks it while
			// trans(-speed) moves the carousel toward the target. Example: 2.0 units away, 18
			// ticks of 0.085 leave 0.47, which is within MENU_CENTER_TRANS_DIS.
			if(disTemp<=0){
				speed = TRANS_MENU_TO_CENTER_NORMAL_PIC_SPEED;
			}else{
				speed = -TRANS_MENU_TO_CENTER_NORMAL_PIC_SPEED;
			}
			if(tranIndex!=-1){
				int flag = 0;
				while(!transMenuIsRun && Math.abs(disTemp)>MENU_CENTER_TRANS_DIS){
					disTemp+=speed;
					trans(-speed);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					flag++;
				}
				int deltaTime = 77;
				// 0.0036125 equals 0.085 squared over 2, so delta = v * v / (2 * d) is the
				// deceleration that brings a speed of 0.085 to zero over the remaining |disTemp|.
				// Example: 0.47 left gives a delta of about 0.0077, so the speed reaches zero
				// after about 11 ticks.
				float delta = 0.0036125001f/Math.abs(disTemp);
				int flag2 = 0;
				// Restart at 0.085 in the direction of travel, with delta of the opposite sign so
				// that each tick slows it.
				speed = TRANS_MENU_TO_CENTER_NORMAL_PIC_SPEED;
				if(tranDisFlag<0){
					speed = -speed;
				}
				if(speed<0){
					delta = Math.abs(delta);
				}else{
					delta = -Math.abs(delta);
				}
				boolean beforeSpeed = false;
				if(speed<0){
					beforeSpeed = true;
				}
				boolean finalSet = false;
				// Runs at most 77 ticks or stops on the tick the speed changes sign; either way
				// finalSet makes the exact snap run, unless a touch has started.
				while(!transMenuIsRun && flag2<deltaTime){
					speed+=delta;
					Log.e("","speed "+speed+" delta "+delta+" disTemp "+disTemp);
					trans(speed);
					flag2++;
					//速度方向改变时停止
					if(beforeSpeed && speed>0){
						finalSet = true;
						break;
					}
					if(!beforeSpeed && speed<0){
						finalSet = true;
						break;
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if(flag2 == deltaTime){
					finalSet = true;
				}
				if(!transMenuIsRun && finalSet){
					calculateCurIndex();
					calculateCurPosiByCurIndexAndSetCurXVirPos();
					trans(0);
				}
			}
		}
		
	}
	
	/**
	 * drawSelf draws item i with txtIds.get(i), so this list needs an entry for every entry of
	 * positions.
	 */
	public ArrayList<Integer> txtIds;//菜单项图片的ID
	private TextureRectTrasit rectTrasit;
	float[] localImgHalfSize;
	private Resources res;
	private float logoHSize[];
	private TextureRectAlpha rectLogo;
	private TextureRect rectCloud;
	private TextureRect rectBg;
	private TextureRectAlpha rectAlphaBoard;//水印背景
	private TextureRectRGBA rectBgRGBATemp;
	private TextureRectAlpha rectBgAlpha;
	private TextureRectAlpha rectMenuItemAlpha;
	private int bgTxtId1;
	private int bgTxtId2;
	private int bgTxtId3;
	private int bgTxtId4;
	
	private int cloudId;
	/**
	 * Holds -6 until initMainView stores the uploaded logo texture.
	 */
	private int[] logoTexId = {-6};
	private ArrayList<Integer> txtIds1 = new ArrayList<Integer>();
	private ArrayList<Integer> txtIds2 = new ArrayList<Integer>();
	public ArrayList<Integer> txtIds3 = new ArrayList<Integer>();//菜单项图片的ID
	public ArrayList<Integer> txtIds4 = new ArrayList<Integer>();//菜单项图片的ID
	/**
	 * Per-item alpha, indexed like positions; drawSelf multiplies it by viewAlpha.
	 */
	public ArrayList<Float> menuAlphas = new ArrayList<Float>();//菜单透明值
	/**
	 * Board position. BoardTransToUpRunnable raises boardY, and drawSelf also uses boardY as the
	 * camera's eye height for the board pass.
	 */
	private float boardX = BOARD_INIT_X;
	private float boardY = BOARD_INIT_Y;
	/**
	 * Accumulated by scaleView and passed to Launcher3188Invoke.viewZoomForOrthoInDraw before each
	 * pass.
	 */
	public int viewXDelta;
	public int viewYDelta;
	private float boardZ = BOARD_INIT_Z;
	/**
	 * Applies only to the first background; the others are drawn without alpha.
	 */
	public float bgAlpha = 1.0f;//mainvie的背景的透明度
	public float boardAlpha = 1.0f;
	/**
	 * Multiplies the alpha of the first background, the logo, the board, the caption and every
	 * menu item.
	 */
	private float viewAlpha = 1.0f;
	/**
	 * trans() wraps curXVirtulPosi into [0, virtualSumLength).
	 */
	public float virtualSumLength = 0;//虚拟正常菜单的长度
	/**
	 * The integer part picks the item anchored at slot 4 in calculShowPos; the fraction is
	 * progress toward the next item. 4.0 puts item 4 exactly in slot 4.
	 */
	public float curXVirtulPosi = 4.0f;//当前正常菜单的虚拟位置
	
	public static final float MENU_HALF_HEIGHT = 0.56f;
	public static final float MENU_HALF_WIDTH = 0.5f;
	/**
	 * -50 marks an item that is not drawn; calculShowPos writes it, and drawSelf and the
	 * nearest-item searches skip it.
	 */
	public ArrayList<Float> positions = new ArrayList<Float>();//菜单水平位置
	/**
	 * Depth of each item; drawSelf sorts the visible items by it so they draw back to front.
	 */
	public ArrayList<Float> zPositions = new ArrayList<Float>();//菜单深度位置
	public ArrayList<Float> menuYPositions = new ArrayList<Float>();//菜单垂直位置
	private ArrayList<Float> testFloats = new ArrayList<Float>();
	/**
	 * drawSelf draws the cloud only while this lies within -1.55 to 1.55, so -1.55 is its start
	 * and any value above 1.55 hides it.
	 */
	private float cloudY = -1.55f;//云彩的垂直位置
	private LauncherSurfaceview.MainViewHandler handler;

	private LauncherSurfaceview mSurfaceView;//主surfaceview
	/**
	 * Cached pool: each animation gets its own thread and several can run at once, such as the
	 * three started by bgAndMainViewTransDown.
	 */
	private ExecutorService exec;
	/**
	 * Creates the rects and uploads the textures this view draws, then hands the view to
	 * Launcher3188Invoke.initMainMenuAttri, loads the board texture and sends message 2 to
	 * LauncherSurfaceview.initFlowHan. The constructor calls it once, after res is set.
	 */
	public void initMainView(){
		
		localImgHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.local_img);
		
		Log.e("","sss[0] * 2.0f "+localImgHalfSize[0] * 2.0f
				+" sss[1] * 2.0f "+localImgHalfSize[1] * 2.0f);
		rectTrasit = new TextureRectTrasit(res,localImgHalfSize[0] * 2.0f,localImgHalfSize[1] * 2.0f);
		
		experiTexId1[0] = InitTextureUtil.initTexture(R.drawable.local_img, res,false);
		experiTexId2[0] = InitTextureUtil.initTexture(R.drawable.local_music, res,false);
		
		//初始化板子
		boardBgHSize = Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.board);
		// Board rect sized from the bitmap's half size times 1.65.
		rectAlphaBoard = new TextureRectAlpha(res,boardBgHSize[1]*BOARD_RECT_SCALE_RATE,boardBgHSize[0]*BOARD_RECT_SCALE_RATE);
		
		// The half extents 1.0 and ratio are those of the orthographic volume set in drawBgs, so
		// these three background rects span the view.
		rectBg = new TextureRect(res,1.0f,LauncherSurfaceview.ratio);
		rectBgAlpha = new TextureRectAlpha(res,1.0f,LauncherSurfaceview.ratio);
		rectBgRGBATemp = new TextureRectRGBA(res,1.0f,LauncherSurfaceview.ratio);
		rectMenuItemAlpha = new TextureRectAlpha(res,MENU_HALF_HEIGHT, MENU_HALF_WIDTH);
		rectCloud = new TextureRect(res,CLOUD_HALF_HEIGHT,LauncherSurfaceview.ratio);
		//logo图片的长宽
		logoHSize = Launcher3188Invoke.getBitmapGlHalfSize(res,R.drawable.main_logo);
		rectLogo = new TextureRectAlpha(res,logoHSize[1],logoHSize[0]);
		
		//load all tex
		bgTxtId1 = InitTextureUtil.initTexture(R.drawable.tvix_bg, res,false);
		bgTxtId2 = InitTextureUtil.initTexture(R.drawable.bg2, res,false);
		bgTxtId3 = InitTextureUtil.initTexture(R.drawable.bg3, res,false);
		bgTxtId4 = InitTextureUtil.initTexture(R.drawable.bg4, res,false);
		cloudId = InitTextureUtil.initTexture(R.drawable.cloud, res,false);
		logoTexId[0] = InitTextureUtil.initTexture(R.drawable.main_logo, res,false);
		boardBgId = InitTextureUtil.initTexture(R.drawable.board, res,true);
		// txtIds3 and txtIds4 are filled before initMainMenuAttri receives this view.
		for(int i = 0 ;i<MENU_3066_ITEM_TXT_RES_ID.length;i++){
			txtIds3.add(InitTextureUtil.initTexture(MENU_3066_ITEM_TXT_RES_ID[i], res,true));
		}
		for(int i = 0 ;i<MENU2_3066_ITEM_TXT_RES_ID.length;i++){
			txtIds4.add(InitTextureUtil.initTexture(MENU2_3066_ITEM_TXT_RES_ID[i], res,true));
		}
		//初始化主菜单的属性
		Launcher3188Invoke.initMainMenuAttri(this);
		initTempBoardTexture();
		// Sent last, once every texture of this view is loaded.
		LauncherSurfaceview.initFlowHan.sendEmptyMessage(2);
	}
	/**
	 * Order matters: res, the handler and mSurfaceView are stored before initMainView uses them,
	 * and message 1 goes to the handler only after initialisation.
	 */
	public MainView(Resources res, LauncherSurfaceview mSurfaceView,
			LauncherSurfaceview.MainViewHandler handler, MainActivity mainActivity){
		this.res = res;
		this.mainActivity = mainActivity;
		exec = Executors.newCachedThreadPool();
		this.handler = handler;
		this.mSurfaceView = mSurfaceView;
		mVelocity = VelocityTracker.obtain();

		// Minimum finger travel before onTouchEvent treats a gesture as a drag.
		mTouchSlop = ViewConfiguration.get(mSurfaceView.getContext()).getScaledTouchSlop();
		initMainView();
		handler.sendEmptyMessage(1);
	}
	
	/**
	 * Rebuilds the index-to-caption map for MENU_TYPE, clearing it first so entries of the other
	 * type do not remain. A key absent from mainBoardAllTexId stores null for that index. Lookups
	 * are by key, so the put order only affects iteration.
	 */
	public static void initBoardTxtTexId(){
		mainBoardTexId.clear();
		if(MENU_TYPE == 1){
			mainBoardTexId.put(1, mainBoardAllTexId.get("appcenter"));
			mainBoardTexId.put(2, mainBoardAllTexId.get("appmarket"));
			mainBoardTexId.put(0, mainBoardAllTexId.get("net"));
			mainBoardTexId.put(3, mainBoardAllTexId.get("sprite"));
			mainBoardTexId.put(4, mainBoardAllTexId.get("local"));
			mainBoardTexId.put(5, mainBoardAllTexId.get("set"));
			mainBoardTexId.put(6, mainBoardAllTexId.get("boapp"));
		}else if(MENU_TYPE == 2){
			mainBoardTexId.put(0, mainBoardAllTexId.get("tv"));
			mainBoardTexId.put(1, mainBoardAllTexId.get("movie"));
			mainBoardTexId.put(2, mainBoardAllTexId.get("series"));
			mainBoardTexId.put(3, mainBoardAllTexId.get("appcenter"));
			mainBoardTexId.put(4, mainBoardAllTexId.get("appmarket"));
			mainBoardTexId.put(5, mainBoardAllTexId.get("local"));
			mainBoardTexId.put(6, mainBoardAllTexId.get("set"));
			mainBoardTexId.put(7, mainBoardAllTexId.get("net"));
		}
	}
	
	/**
	 * Lifts every menu item by 0.6 per tick for 30 ticks, 18 units in about 0.6 s, with no stop
	 * condition.
	 */
	private class MenuTransToUpRunnable implements Runnable{

		@Override
		public void run() {
			float menuToUpSpeed = 0.6f;
			for(int i = 0;i<30;i++){
				menuTrans(menuToUpSpeed);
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
	 * Raises boardY by the same 18 units over 30 ticks; it runs alongside MenuTransToUpRunnable
	 * and BgAndBottomTransRunnable, which request the frames.
	 */
	private class BoardTransToUpRunnable implements Runnable{

		@Override
		public void run() {
			float boardToUpSpeed = 0.6f;
			for(int i = 0;i<30;i++){
				boardY+=boardToUpSpeed;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * Board texture used by drawBoard; -6 until initTempBoardTexture runs.
	 */
	private int[] boardTexId = {-6};
	
	/**
	 * Restores the resting layout. Every item first gets y = 1.0; then the selected item and
	 * offsets 1 to 3 on the getLoopOtherIndex true side take SHOW_Y slots 3 down to 0, and offsets
	 * 1 to 3 on the false side take slots 4 to 6. It rebuilds centerScreenNum + 2 background
	 * offsets (for 2: 0, -2, -4, -6) and resets the cloud and the board.
	 */
	public void setPosiToTopState(int centerScreenNum){
		for(int i = 0;i<menuYPositions.size();i++){
			menuYPositions.set(i, 1.0f);
		}	
		for(int i = 0;i<=3;i++){
			int curInx = Launcher3188Invoke.getLoopOtherIndex(curSelectedIndex, i, menuYPositions.size(),true);
			menuYPositions.set(curInx, Constants.SHOW_Y_MAINMENU_POSITIONS[3-i]);
		}
		for(int i = 0;i<3;i++){
			int curInx = Launcher3188Invoke.getLoopOtherIndex(curSelectedIndex, i+1, menuYPositions.size(),false);
			menuYPositions.set(curInx, Constants.SHOW_Y_MAINMENU_POSITIONS[i+1+3]);
		}
		cloudY = -1.55f;
		yPositions.clear();
		float initY = 0.0f;
		for(int i = 0;i<centerScreenNum+2;i++){
			yPositions.add(initY);
			initY-=2.0f;
		}
		boardX = BOARD_INIT_X;
		boardY = BOARD_INIT_Y;
		boardZ = BOARD_INIT_Z;
	}
	
	/**
	 * Turns curXVirtulPosi into x, y and z for each item. Item floor(pos) is the anchor; percent =
	 * 1 - fraction is 1 at an exact integer and falls toward 0 just before the next one, and each
	 * visible item moves one slot toward lower slot numbers as it falls. Items reached by neither
	 * neighbour chain are parked at -50.
	 */
	private void calculShowPos(){
		int centerIndex = (int)(curXVirtulPosi/1.0f);
		// Reached only when pos equals the item count; wraps to item 0.
		if(centerIndex == positions.size()){
			centerIndex = 0;
			curXVirtulPosi=0;
		}
		// Example: pos 4.25 gives centerIndex 4 and percent 0.75, placing item 4 at 0.75 of the
		// gap between slots 3 and 4.
		float percent = 1.0f-(curXVirtulPosi-1.0f*centerIndex)/1.0f;
		float centerPosi = (Constants.SHOW_X_MAINMENU_POSITIONS[4]-Constants.SHOW_X_MAINMENU_POSITIONS[3])*percent;
		
		positions.set(centerIndex, centerPosi);
		zPositions.set(centerIndex, (Constants.SHOW_Z_MAINMENU_POSITIONS[2]-Constants.SHOW_Z_MAINMENU_POSITIONS[3])*percent);
		menuYPositions.set(centerIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[3]+(Constants.SHOW_Y_MAINMENU_POSITIONS[4]-Constants.SHOW_Y_MAINMENU_POSITIONS[3])*percent);
		
		// Used as a set of the indices that keep their computed place.
		HashMap<Integer,String> notDumpIndexs = new HashMap<Integer,String>();//记录需要显示的index，其余的移出屏幕
		notDumpIndexs.put(centerIndex, "");
		
		// At an exact integer position items take slot values directly: the anchor gets slot 4, up
		// to four items on the true side get slots 3, 2, 1 and 0, and two on the false side get
		// slots 5 and 6. With fewer items the size - 1 bound ends each walk early.
		if(curXVirtulPosi==(centerIndex*0.5f*2)){
			positions.set(centerIndex, Constants.SHOW_X_MAINMENU_POSITIONS[4]);
			zPositions.set(centerIndex, Constants.SHOW_Z_MAINMENU_POSITIONS[4]);
			menuYPositions.set(centerIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[4]);
			for(int i = 0;i<positions.size()-1;i++){
				int curLoopIndex = Launcher3188Invoke.getLoopOtherIndex(centerIndex, i+1, positions.size(),true);
				if(i==0){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex, Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[3]);
					notDumpIndexs.put(curLoopIndex, "");
				}else if(i==1){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[2]);
					zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[2]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[2]);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==2){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[1]);
					zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[1]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[1]);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==3){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[0]);
					zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[0]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[0]);
					notDumpIndexs.put(curLoopIndex,"");
					break;
				}
			}
			for(int i = 0;i<positions.size()-1;i++){
				int curLoopIndex = Launcher3188Invoke.getLoopOtherIndex(centerIndex, i+1, positions.size(),false);
				if(i==0){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[5]);
					zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[5]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[5]);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==1){
					positions.set(curLoopIndex,Constants.SHOW_X_MAINMENU_POSITIONS[6]);
					zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[6]);
					menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[6]);
					notDumpIndexs.put(curLoopIndex,"");
					break;
				}
			}		
		}
		else{for(int i = 0;i<positions.size()-1;i++){
				int curLoopIndex = Launcher3188Invoke.getLoopOtherIndex(centerIndex, i+1, positions.size(),true);
				if(i==0){
					float posi = Constants.SHOW_X_MAINMENU_POSITIONS[3]-(Constants.SHOW_X_MAINMENU_POSITIONS[3]-Constants.SHOW_X_MAINMENU_POSITIONS[2])*(1.0f-percent);
					positions.set(curLoopIndex,posi);
					float zPosi = (1.0f-percent)*(Constants.SHOW_Z_MAINMENU_POSITIONS[2]-Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex,zPosi);
					float yPosi = Constants.SHOW_Y_MAINMENU_POSITIONS[3]+(1.0f-percent)*(Constants.SHOW_Y_MAINMENU_POSITIONS[2]-Constants.SHOW_Y_MAINMENU_POSITIONS[3]);
					menuYPositions.set(curLoopIndex,yPosi);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==1){
					float posi = (Constants.SHOW_X_MAINMENU_POSITIONS[1]-Constants.SHOW_X_MAINMENU_POSITIONS[2])*(1.0f-percent)+(Constants.SHOW_X_MAINMENU_POSITIONS[2]-Constants.SHOW_X_MAINMENU_POSITIONS[3]);
					positions.set(curLoopIndex,posi);
					float zPosi = (1.0f-percent)*(Constants.SHOW_Z_MAINMENU_POSITIONS[1]-Constants.SHOW_Z_MAINMENU_POSITIONS[2])+(Constants.SHOW_Z_MAINMENU_POSITIONS[2]-Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex,zPosi);
					float yPosi = Constants.SHOW_Y_MAINMENU_POSITIONS[2]+(1.0f-percent)*(Constants.SHOW_Y_MAINMENU_POSITIONS[1]-Constants.SHOW_Y_MAINMENU_POSITIONS[2]);
					menuYPositions.set(curLoopIndex,yPosi);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==2){
					float posi = (Constants.SHOW_X_MAINMENU_POSITIONS[0]-Constants.SHOW_X_MAINMENU_POSITIONS[1])*(1.0f-percent)+(Constants.SHOW_X_MAINMENU_POSITIONS[1]-Constants.SHOW_X_MAINMENU_POSITIONS[3]);
					positions.set(curLoopIndex,posi);
					float zPosi = (1.0f-percent)*(Constants.SHOW_Z_MAINMENU_POSITIONS[0]-Constants.SHOW_Z_MAINMENU_POSITIONS[1])+(Constants.SHOW_Z_MAINMENU_POSITIONS[1]-Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex,zPosi);
					float yPosi = Constants.SHOW_Y_MAINMENU_POSITIONS[1]+(1.0f-percent)*(Constants.SHOW_Y_MAINMENU_POSITIONS[0]-Constants.SHOW_Y_MAINMENU_POSITIONS[1]);
					menuYPositions.set(curLoopIndex,yPosi);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==3){
					// The fourth true-side item is shown only while its neighbour given by
					// getLoopOtherIndex(..., false) is still right of slot 0; it then slides out
					// from slot 0 toward MAIN_MENU_BEFORE_AFTER[0] as percent falls.
					if(positions.get(Launcher3188Invoke.getLoopOtherIndex(curLoopIndex, 1, positions.size(),false))>Constants.SHOW_X_MAINMENU_POSITIONS[0]){//当前位置还没到0在，所以方向判断用下一个根据和0的关系
						float posi = (Constants.MAIN_MENU_BEFORE_AFTER[0]-Constants.SHOW_X_MAINMENU_POSITIONS[0])*(1.0f-percent)+(Constants.SHOW_X_MAINMENU_POSITIONS[0]-Constants.SHOW_X_MAINMENU_POSITIONS[3]);
						positions.set(curLoopIndex,posi);
						zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[0]);
						menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[0]);
						notDumpIndexs.put(curLoopIndex,"");
					}
					break;
				
				}
			}
			for(int i = 0;i<positions.size()-1;i++){
				int curLoopIndex = Launcher3188Invoke.getLoopOtherIndex(centerIndex, i+1, positions.size(),false);
				if(i==0){
					// The first false-side item moves from slot 4 (percent 0) to slot 5 (percent
					// 1), expressed relative to slot 3.
					float posi = Constants.SHOW_X_MAINMENU_POSITIONS[4]-Constants.SHOW_X_MAINMENU_POSITIONS[3]+(Constants.SHOW_X_MAINMENU_POSITIONS[5]-Constants.SHOW_X_MAINMENU_POSITIONS[4])*percent;
					positions.set(curLoopIndex,posi);
					float zPosi = (Constants.SHOW_Z_MAINMENU_POSITIONS[5]-Constants.SHOW_Z_MAINMENU_POSITIONS[4])*percent+(Constants.SHOW_Z_MAINMENU_POSITIONS[4]-Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex,zPosi);
					float yPosi = Constants.SHOW_Y_MAINMENU_POSITIONS[4]+(Constants.SHOW_Y_MAINMENU_POSITIONS[5]-Constants.SHOW_Y_MAINMENU_POSITIONS[4])*percent;
					menuYPositions.set(curLoopIndex,yPosi);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==1){
					float posi = Constants.SHOW_X_MAINMENU_POSITIONS[5]-Constants.SHOW_X_MAINMENU_POSITIONS[3]+(Constants.SHOW_X_MAINMENU_POSITIONS[6]-Constants.SHOW_X_MAINMENU_POSITIONS[5])*percent;
					positions.set(curLoopIndex,posi);
					float zPosi = (Constants.SHOW_Z_MAINMENU_POSITIONS[6]-Constants.SHOW_Z_MAINMENU_POSITIONS[5])*percent+(Constants.SHOW_Z_MAINMENU_POSITIONS[5]-Constants.SHOW_Z_MAINMENU_POSITIONS[3]);
					zPositions.set(curLoopIndex,zPosi);
					float yPosi = Constants.SHOW_Y_MAINMENU_POSITIONS[5]+(Constants.SHOW_Y_MAINMENU_POSITIONS[6]-Constants.SHOW_Y_MAINMENU_POSITIONS[5])*percent;
					menuYPositions.set(curLoopIndex,yPosi);
					notDumpIndexs.put(curLoopIndex,"");
				}else if(i==2){
					// The third false-side item is shown only while its true-side neighbour lies
					// between slots 5 and 6; it enters from MAIN_MENU_BEFORE_AFTER[1] toward slot
					// 6 as percent falls to 0.
					if(positions.get(Launcher3188Invoke.getLoopOtherIndex(curLoopIndex, 1, positions.size(),true))<Constants.SHOW_X_MAINMENU_POSITIONS[6]
					&&positions.get(Launcher3188Invoke.getLoopOtherIndex(curLoopIndex, 1, positions.size(),true))>=Constants.SHOW_X_MAINMENU_POSITIONS[5]){//当前位置还没到0在，所以方向判断用下一个 根据和0的关系
						float posi = Constants.SHOW_X_MAINMENU_POSITIONS[6]-Constants.SHOW_X_MAINMENU_POSITIONS[3]+(Constants.MAIN_MENU_BEFORE_AFTER[1]-Constants.SHOW_X_MAINMENU_POSITIONS[6])*percent;
						positions.set(curLoopIndex,posi);
						zPositions.set(curLoopIndex,Constants.SHOW_Z_MAINMENU_POSITIONS[6]);
						menuYPositions.set(curLoopIndex,Constants.SHOW_Y_MAINMENU_POSITIONS[6]);
						notDumpIndexs.put(curLoopIndex, "");
					}
					break;
					
					
				}
			}
		}
		// Every index not kept is parked at -50, outside the radius 15 of the nearest-item
		// searches and skipped by drawSelf.
		for(int i = 0;i<positions.size();i++){
			if(!notDumpIndexs.containsKey(i)){
				positions.set(i,-50.0f);
			}
		}
	}
	
	private void calcuBoardTemp(){
		int centerIndex = (int)(curXVirtulPosi/1.0f);
		if(centerIndex == positions.size()){
			centerIndex = 0;
		}
		float percent = (curXVirtulPosi-1.0f*centerIndex)/1.0f;
		int i = (int) (percent/(1.0f/tempBoardsTex.size()));
		curSelectTemp = 0;
	}
	private ArrayList<Integer> tempBoardsTex = new ArrayList<Integer>();//存储临时模板的数组
	private int curSelectTemp = 0;
	/**
	 * Loads the board texture that drawBoard draws.
	 */
	private void initTempBoardTexture(){
		boardTexId[0] = InitTextureUtil.initTexture(R.drawable.board,res,true);
	}
	
	/**
	 * Depth -210 lies inside the orthographic far plane 220 set in drawBgs; the two 90-degree
	 * rotations are the ones every rect in this class gets before drawSelf. Only this first
	 * background uses bgAlpha and viewAlpha.
	 */
	private void drawBg()
	{	
		MatrixState.pushMatrix();
		MatrixState.translate(0, yPositions.get(0), -210);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		rectBgAlpha.drawSelf(bgAlpha*viewAlpha,bgTxtId1);
		MatrixState.popMatrix();
	}
	private void drawBg2()
	{	
		MatrixState.pushMatrix();
		MatrixState.translate(0, yPositions.get(1), -210);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		rectBg.drawSelf(bgTxtId2);
		MatrixState.popMatrix();
	}
	private void drawBg3()
	{	
		MatrixState.pushMatrix();
		MatrixState.translate(0, yPositions.get(2), -210);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		rectBg.drawSelf(bgTxtId3);
		MatrixState.popMatrix();
	}
	private void drawBg4()
	{	
		MatrixState.pushMatrix();
		MatrixState.translate(0, yPositions.get(3), -210);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		// Draws the texture whose id is held in Constants.APP_CENTER_BG_TEX_ID.
		rectBg.drawSelf(Constants.APP_CENTER_BG_TEX_ID);
		MatrixState.popMatrix();
	}
	/**
	 * Pins the logo 80 px from the left edge and 65 px below the top of the first background,
	 * converting pixels to GL half sizes and adding half the logo size so those are offsets of its
	 * corner; it rides with that background's y. Depth -208 puts it in front of the background at
	 * -210.
	 */
	private void drawLogo()
	{	
        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
								GLES20.GL_ONE_MINUS_SRC_ALPHA);
		MatrixState.pushMatrix();
		// With no backgrounds the translate is skipped and the logo draws at the origin.
		if(!yPositions.isEmpty()){
			float offsetX = -LauncherSurfaceview.ratio + Launcher3188Invoke.convertWidthToGlHalfWidth(80)*2;
			MatrixState.translate(logoHSize[0] + offsetX, 
					yPositions.get(0)+1.0f- Launcher3188Invoke.convertHeightToGlHalfHeight(65)*2- logoHSize[1],
					-208);
		}
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		rectLogo.drawSelf(viewAlpha,logoTexId[0]);
		MatrixState.popMatrix();
        GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	private int boardBgId;
	/**
	 * Drawn with the board's tilt boardXAngle after the base rotations, blended so that its alpha,
	 * boardAlpha * viewAlpha, takes effect.
	 */
	private void drawBoard(){
		
		MatrixState.pushMatrix();
		MatrixState.translate(boardX, boardY, boardZ);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
		MatrixState.rotate(boardXAngle, 1, 0 ,0);
        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
								GLES20.GL_ONE_MINUS_SRC_ALPHA);
		rectAlphaBoard.drawSelf(boardAlpha*viewAlpha,boardTexId[0]);
        GLES20.glDisable(GLES20.GL_BLEND);
		MatrixState.popMatrix();

	}
	/**
	 * Drawn only when the selected index has an entry, that entry is not the -6 placeholder and
	 * rectBoardTxt exists; it sits 0.2 above and 0.2 in front of the board with the same tilt.
	 */
	private void drawBoardTxt(){
		if(mainBoardTexId.containsKey(curSelectedIndex)){
			if(mainBoardTexId.get(curSelectedIndex)[0] != -6){
				if(rectBoardTxt != null){
					MatrixState.pushMatrix();
					MatrixState.translate(boardX, boardY+0.2f, boardZ+0.2f);
					MatrixState.rotate(90, 1, 0 ,0);
					MatrixState.rotate(90, 0, 1, 0);
					MatrixState.rotate(boardXAngle, 1, 0 ,0);
			        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
			        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
											GLES20.GL_ONE_MINUS_SRC_ALPHA);
					rectBoardTxt.drawSelf(viewAlpha,mainBoardTexId.get(curSelectedIndex)[0]);
			        GLES20.glDisable(GLES20.GL_BLEND);
					MatrixState.popMatrix();
				}
			}
		}
	}
	
	/**
	 * Scaled 1.05 in x and y; the z scale of 0 flattens it.
	 */
	private void drawCloud(){
		MatrixState.pushMatrix();
		MatrixState.translate(0.0f,cloudY, -1.3f);
		MatrixState.scale(1.05f, 1.05f, 0);
		MatrixState.rotate(90, 1, 0 ,0);
		MatrixState.rotate(90, 0, 1, 0);
        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
								GLES20.GL_ONE_MINUS_SRC_ALPHA);
		rectCloud.drawSelf(cloudId);
        GLES20.glDisable(GLES20.GL_BLEND);
		MatrixState.popMatrix();
	}
	/**
	 * Background pass: sets the orthographic projection and camera, then draws each background
	 * whose y lies within [-2, 2] and so overlaps the 2-unit-tall screen; the first needs only y
	 * >= -2. Example: after setPosiToTopState(2) the offsets are 0, -2, -4, -6, so backgrounds 1
	 * and 2 are drawn. Blending is on only while cur_view is CHANGING.
	 */
	public void drawBgs(){
		Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta,viewYDelta);
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 220);
		MatrixState.setCamera(Constants.cx,Constants.cy, Constants.cz,Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0.0f);//设置摄像机
		MatrixState.copyMVMatrix();
		if(MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING)
		{	
	        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
									GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		// The size checks guard lists with fewer than four backgrounds.
		if(yPositions.size()>=1 && yPositions.get(0)>=-2)
		{
			drawBg();
			drawLogo();
		}
		if(yPositions.size()>=2 && yPositions.get(1)>=-2 && yPositions.get(1)<=2 )
		{
			drawBg2();
		}
		if(yPositions.size()>=3 && yPositions.get(2)>=-2 && yPositions.get(2)<=2 )
		{
			drawBg3();
		}
		if(yPositions.size()>=4 && yPositions.get(3)>=-2 && yPositions.get(3)<=2)
		{
			drawBg4();
		}
		if(MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING)
		{	
	        GLES20.glDisable(GLES20.GL_BLEND);
		}
	}
	public void setViewAlpha(float alpha){
		viewAlpha = alpha;
	}
	/**
	 * Transition from the main screen into the selected item's page. Every 20 ms it moves the
	 * backgrounds, rroundDisView and the page chosen by MENU_TYPE and curSelectedIndex by the same
	 * step, in four phases totalling 6 units. It then aligns the target background to y = 0 and
	 * sets cur_view and focus. curSelectedIndex is read on every tick.
	 */
	private class BgAndBottomTransRunnable implements Runnable{

		private int centerScreenNum;
		private boolean showCloud;
		public BgAndBottomTransRunnable(int centerScreenNum,boolean showCloud){
			this.centerScreenNum = centerScreenNum ;
			this.showCloud = showCloud;
		}
		@Override
		public void run() {
			// Rebuilt with the same offsets as setPosiToTopState: for centerScreenNum 2 they are
			// 0, -2, -4, -6, so the fourth background ends at 0 after moving 6.
			yPositions = new ArrayList<Float>();
			float initY = 0.0f;
			for(int i = 0;i<centerScreenNum+2;i++){
				yPositions.add(initY);
				initY-=2.0f;
			}
			
			int smallTime = 60;
			float initSpeed = 0.24f;
			float endSpeed = 0.12f;
			// (0.24² - 0.12²) / 4 = 0.0108. Phase 1 cuts the speed by this each tick: 12 ticks
			// from 0.2292 down to 0.1104, about 2.04 units.
			float delta = ((initSpeed*initSpeed - endSpeed*endSpeed)/2)/(2);
			float speed = initSpeed;
			float transDis = 0;
			// The cloud rises on its own thread while this runs.
			if(showCloud){
				exec.execute(new CloudTransRunnable());
			}
			while(speed>endSpeed){
				speed-=delta;
				bgTrans(speed);
				mSurfaceView.rroundDisView.transView(0, speed, 0);
				// Target page for each index; the same mapping repeats in every phase and in the
				// setData block below.
				if(MENU_TYPE == 1){
					switch(curSelectedIndex){
					case 0:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed, 0);
						}
						break;
					case 1:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed, 0);
						}
						break;
					case 2:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed, 0);
						}
						break;
					case 3:
						mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						break;
					case 4:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed, 0);
						}
						break;
					case 5:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed, 0);
						}
						break;
					case 6:
						if(LauncherSurfaceview.whichNeedToSprite == 3
								&& MarketAppDetailView.needToDetailView)
						mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						break;
					}
				}
				else if(MENU_TYPE == 2){
					switch(curSelectedIndex){
					case 0://电视直播
						if(MarketAppDetailView.needToDetailView && LauncherSurfaceview.whichNeedToSprite == 2){
							mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						}
						break;
					case 1:
						if(mSurfaceView.movieView != null){
							if(LauncherSurfaceview.whichNeedToSprite == 1
									&& MarketAppDetailView.needToDetailView){
								mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
							}else{
							mSurfaceView.movieView.transView(0, speed, 0);
							}
						}
						break;
					case 2:
						mSurfaceView.boSeriesView.transView(0, speed, 0);
						break;
					case 3:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed, 0);
						}
						break;
					case 4:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed, 0);
						}
						break;
					case 5:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed, 0);
						}
						break;
					case 6:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed, 0);
						}
						break;
					case 7:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed, 0);
						}
						break;
					}
				}
				transDis+=speed;
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.e("","12speed "+speed+"delta "+delta);
			// Phase 2 holds 0.12 per tick until 5 units in total; from about 2.04 this takes 25
			// ticks and ends near 5.04.
			speed = endSpeed;
			while(transDis<DELTA){
				bgTrans(speed);
				transDis+=speed;
				mSurfaceView.rroundDisView.transView(0, speed, 0);
				if(MENU_TYPE == 1){
					switch(curSelectedIndex){
					case 0:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed, 0);
						}
						break;
					case 1:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed, 0);
						}
						break;
					case 2:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed, 0);
						}
						break;
					case 3:
						mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						break;
					case 4:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed, 0);
						}
						break;
					case 5:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed, 0);
						}
						break;
					case 6:
						if(LauncherSurfaceview.whichNeedToSprite == 3
								&& MarketAppDetailView.needToDetailView)
						mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						break;
					}
				}
				else if(MENU_TYPE == 2){
					switch(curSelectedIndex){
					case 0://电视直播
						if(MarketAppDetailView.needToDetailView && 
								LauncherSurfaceview.whichNeedToSprite == 2){
							mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
						}
						break;
					case 1:
						if(mSurfaceView.movieView != null){
							if(LauncherSurfaceview.whichNeedToSprite == 1
									&& MarketAppDetailView.needToDetailView){
								mSurfaceView.appMarketView.detailView.transView(0, speed, 0);
							}else{
							mSurfaceView.movieView.transView(0, speed, 0);
							}
						}
						break;
					case 2:
						mSurfaceView.boSeriesView.transView(0, speed, 0);
						break;
					case 3:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed, 0);
						}
						break;
					case 4:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed, 0);
						}
						break;
					case 5:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed, 0);
						}
						break;
					case 6:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed, 0);
						}
						break;
					case 7:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed, 0);
						}
						break;
					}
				}
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Phase 3 uses the deceleration v * v / 2 / remaining, chosen to stop at 6. From about
			// 5.04, delta2 is about 0.0075, and 17 ticks cover about 0.90 units, reaching about
			// 5.93.
			float delta2 = speed*speed/2/(6.0f-transDis);
			float speed2 = speed;
			// Before the final slowdown rroundDisView takes the viewy of the target page and is
			// configured with setData; the AppCenterView cases pass 2 where the others pass 3.
			if(MENU_TYPE == 1){
				switch(curSelectedIndex){
				case 0:
					if(mSurfaceView.tVnavigationView != null){
						mSurfaceView.rroundDisView.viewy = mSurfaceView.tVnavigationView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
					}
					break;
				case 1:
					mSurfaceView.rroundDisView.viewy = AppCenterView.view_y;
					mSurfaceView.rroundDisView.setData(2, true,3,
							true, true);
					break;
				case 2:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 3:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.detailView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 4:
					if(mSurfaceView.localView != null){
						mSurfaceView.rroundDisView.viewy = mSurfaceView.localView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
					}
					break;
				case 5:
					if(mSurfaceView.setView != null){
						mSurfaceView.rroundDisView.viewy = mSurfaceView.setView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
					}
					break;
				case 6:
					if(LauncherSurfaceview.whichNeedToSprite == 3
							&& MarketAppDetailView.needToDetailView){
						mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.detailView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
					}
					break;
				}
			}
			else if(MENU_TYPE == 2){
				switch(curSelectedIndex){
				case 0://电视直播
					if(MarketAppDetailView.needToDetailView && 
							LauncherSurfaceview.whichNeedToSprite == 2){
						mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.detailView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
					}
					break;
				case 1:
					if(mSurfaceView.movieView != null){
						if(LauncherSurfaceview.whichNeedToSprite == 1
								&& MarketAppDetailView.needToDetailView){
							mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.detailView.viewy;
							mSurfaceView.rroundDisView.setData(3, true,3,
									true, true);
						}else{
						mSurfaceView.rroundDisView.viewy = mSurfaceView.movieView.viewy;
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
						}
					}
					break;
				case 2:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.boSeriesView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 3:
					mSurfaceView.rroundDisView.viewy = AppCenterView.view_y;
					mSurfaceView.rroundDisView.setData(2, true,3,
							true, true);
					break;
				case 4:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.appMarketView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 5:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.localView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 6:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.setView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 7:
					mSurfaceView.rroundDisView.viewy = mSurfaceView.tVnavigationView.viewy;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				}
			}
			while(speed2>0){
				speed2-=delta2;
				bgTrans(speed2);
				mSurfaceView.rroundDisView.transView(0, speed2, 0);
				if(MENU_TYPE == 1){
					switch(curSelectedIndex){
					case 0:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed2, 0);
						}
						break;
					case 1:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed2, 0);
						}
						break;
					case 2:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed2, 0);
						}
						break;
					case 3:
						mSurfaceView.appMarketView.detailView.transView(0, speed2, 0);
						break;
					case 4:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed2, 0);
						}
						break;
					case 5:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed2, 0);
						}
						break;
					case 6:
						if(LauncherSurfaceview.whichNeedToSprite == 3
								&& MarketAppDetailView.needToDetailView)
						mSurfaceView.appMarketView.detailView.transView(0, speed2, 0);
						break;
					}
				}
				else if(MENU_TYPE == 2){
					switch(curSelectedIndex){
					case 0://电视直播
						if(MarketAppDetailView.needToDetailView && 
								LauncherSurfaceview.whichNeedToSprite == 2){
							mSurfaceView.appMarketView.detailView.transView(0, speed2, 0);
						}
						break;
					case 1:
						if(mSurfaceView.movieView != null){
							if(LauncherSurfaceview.whichNeedToSprite == 1
									&& MarketAppDetailView.needToDetailView){
								mSurfaceView.appMarketView.detailView.transView(0, speed2, 0);
							}else{
							mSurfaceView.movieView.transView(0, speed2, 0);
							}
						}
						break;
					case 2:
						mSurfaceView.boSeriesView.transView(0, speed2, 0);
						break;
					case 3:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, speed2, 0);
						}
						break;
					case 4:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, speed2, 0);
						}
						break;
					case 5:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, speed2, 0);
						}
						break;
					case 6:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, speed2, 0);
						}
						break;
					case 7:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, speed2, 0);
						}
						break;
					}
				}
				transDis+=speed2;
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Phase 4 splits the remaining 6 - transDis, about 0.07 in the example, into smallTime
			// / 20 = 3 equal steps.
			int small2 = smallTime/20;
			int flag2 = 0;
			float perTrans2 = (6.0f-transDis)/small2;
			while(flag2<small2){
				bgTrans(perTrans2);
				mSurfaceView.rroundDisView.transView(0, perTrans2, 0);
				if(MENU_TYPE == 1){
					switch(curSelectedIndex){
					case 0:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, perTrans2, 0);
						}
						break;
					case 1:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, perTrans2, 0);
						}
						break;
					case 2:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, perTrans2, 0);
						}
						break;
					case 3:
						mSurfaceView.appMarketView.detailView.transView(0, perTrans2, 0);
						break;
					case 4:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, perTrans2, 0);
						}
						break;
					case 5:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, perTrans2, 0);
						}
						break;
					case 6:
						if(LauncherSurfaceview.whichNeedToSprite == 3
								&& MarketAppDetailView.needToDetailView)
						mSurfaceView.appMarketView.detailView.transView(0, perTrans2, 0);
						break;
					}
				}
				else if(MENU_TYPE == 2){
					switch(curSelectedIndex){
					case 0://电视直播
						if(MarketAppDetailView.needToDetailView && 
								LauncherSurfaceview.whichNeedToSprite == 2){
							mSurfaceView.appMarketView.detailView.transView(0, perTrans2, 0);
						}
						break;
					case 1:
						if(mSurfaceView.movieView != null){
							if(LauncherSurfaceview.whichNeedToSprite == 1
									&& MarketAppDetailView.needToDetailView){
								mSurfaceView.appMarketView.detailView.transView(0, perTrans2, 0);
							}else{
							mSurfaceView.movieView.transView(0, perTrans2, 0);
							}
						}
						break;
					case 2:
						mSurfaceView.boSeriesView.transView(0, perTrans2, 0);
						break;
					case 3:
						if(mSurfaceView.appcenterView != null){
							mSurfaceView.appcenterView.transView(0, perTrans2, 0);
						}
						break;
					case 4:
						if(mSurfaceView.appMarketView != null){
							mSurfaceView.appMarketView.transView(0, perTrans2, 0);
						}
						break;
					case 5:
						if(mSurfaceView.localView != null){
							mSurfaceView.localView.transView(0, perTrans2, 0);
						}
						break;
					case 6:
						if(mSurfaceView.setView != null){
							mSurfaceView.setView.transView(0, perTrans2, 0);
						}
						break;
					case 7:
						if(mSurfaceView.tVnavigationView != null){
							mSurfaceView.tVnavigationView.transView(0, perTrans2, 0);
						}
						break;
					}
				}
				flag2++;
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Snaps background centerScreenNum + 1 to y = 0, removing the float error left by the
			// phases, and shifts some pages by the same amount.
			setCurVerticalView(centerScreenNum+1);
			// Only now does cur_view switch from CHANGING to the selected item's page; some cases
			// also call the page's request method here.
			if(MENU_TYPE == 1){
				switch(curSelectedIndex){
				case 0:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.NET_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 1:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
					mSurfaceView.rroundDisView.setData(2, true,3,
							true, true);
					break;
				case 2:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.APPMARKET_VIEW;
					Launcher3188Invoke.onMainChangeToMarket(mSurfaceView.appMarketView);
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 3:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					mSurfaceView.appMarketView.detailView.requestPicAndShow();
					break;
				case 4:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.LOCAL_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 5:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.SET_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 6:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW;
					mSurfaceView.rroundDisView.setData(3, true,
							3,
							true, true);
					mSurfaceView.appMarketView.detailView.requestPicAndShow();
					break;
				}
			}
			else if(MENU_TYPE == 2){
				switch(curSelectedIndex){
				case 0://电视直播
					if(MarketAppDetailView.needToDetailView && LauncherSurfaceview.whichNeedToSprite == 2){
						mSurfaceView.rroundDisView.setData(3, true,3,
								true, true);
						MainActivity.cur_view = MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW;
						mSurfaceView.appMarketView.detailView.requestPicAndShow();
					}
					break;
				case 1:
					if(LauncherSurfaceview.whichNeedToSprite == 1
							&& MarketAppDetailView.needToDetailView){
						MainActivity.cur_view = MainActivity.ALL_VIEWS.MAIN_DIRECT_MARK_DETAILVIEW;
						mSurfaceView.appMarketView.detailView.requestPicAndShow();
					}else{
					MainActivity.cur_view = MainActivity.ALL_VIEWS.MOVIE_VIEW;
					mSurfaceView.movieView.recommendView.requestUrl();
					}
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 2:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.BO_SERIES_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 3:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
					mSurfaceView.rroundDisView.setData(2, true,3,
							true, true);
					break;
				case 4:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.APPMARKET_VIEW;
					Launcher3188Invoke.onMainChangeToMarket(mSurfaceView.appMarketView);
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 5:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.LOCAL_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 6:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.SET_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				case 7:
					MainActivity.cur_view = MainActivity.ALL_VIEWS.NET_VIEW;
					mSurfaceView.rroundDisView.setData(3, true,3,
							true, true);
					break;
				}
			}
			mSurfaceView.toHaveRender();
			mSurfaceView.setCurViewFocus();
		}
		
	}
	/**
	 * Moves cloudY from -1.55 past 1.55 by CLOUD_TRANS_SPEED every 20 ms; the step after the loop
	 * leaves it above the drawn range, so the cloud disappears.
	 */
	private class CloudTransRunnable implements Runnable{

		private float endY;
		@Override
		public void run() {
			cloudY = -1.55f;
			endY = 1.55f;
			while (cloudY <= endY ) {
				cloudY+=CLOUD_TRANS_SPEED;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			cloudY+=CLOUD_TRANS_SPEED;
		}
		
	}
	/**
	 * Front pass: the cloud in the current orthographic setup, then board and caption in a frustum
	 * with the camera at boardY, then the visible menu items, blended and scaled 2.8, in the order
	 * produced by the depth sort.
	 */
	public void drawSelf()
	{	
		Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta,viewYDelta);
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 220);
		MatrixState.setCamera(Constants.cx,Constants.cy, Constants.cz,Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0.0f);//设置摄像机
		MatrixState.copyMVMatrix();
		if(MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING || 
				MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
	        GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
	        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
									GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}
		if(cloudY>=-1.55f && cloudY<=1.55f){
			drawCloud();
		}
		if(MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING || 
				MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
	        GLES20.glDisable(GLES20.GL_BLEND);
		}
		ArrayList<Float> zPossArrli = new ArrayList<Float>();
		ArrayList<Integer> zPossIndex = new ArrayList<Integer>();
		for(int i = 0;i<positions.size();i++){
			// The exact compare works because calculShowPos writes -50.0f itself.
			if(positions.get(i)!=-50.0f){
				zPossIndex.add(i);
				zPossArrli.add(zPositions.get(i));
			}
		}
		float[] zpote= new float[zPossArrli.size()];
		for(int i = 0;i<zPossArrli.size();i++){
			zpote[i] = zPossArrli.get(i);
		}
		//按深度排序，以便从后面开始绘制
		ArithmeticUtil.sortPlusArraylist(zpote,zPossIndex,3);
		//绘制板子位置
		MatrixState.setProjectFrustum(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 255);
		// Only the board pass takes its eye height from boardY; the camera is reset before the
		// items are drawn.
		MatrixState.setCamera(Constants.cx,boardY, Constants.cz,Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0.0f);//设置摄像机
		MatrixState.copyMVMatrix();
		drawBoard();
		
		//绘制板子上面的广告
		drawBoardTxt();
		// Frustum with far plane 255 for board and items, unlike the orthographic background pass.
		MatrixState.setProjectFrustum(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1f, 255);
		MatrixState.setCamera(Constants.cx,Constants.cy, Constants.cz,Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0.0f);//设置摄像机
		MatrixState.copyMVMatrix();
       GLES20.glEnable(GLES20.GL_BLEND);//启用混合 
       GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// zPossIndex now holds the visible item indices in sorted depth order; each is translated
		// to its x, y and z and drawn with its own alpha and texture.
		for(int j = 0;j<zPossIndex.size();j++){
			MatrixState.pushMatrix();
			MatrixState.translate(positions.get(zPossIndex.get(j)),menuYPositions.get(zPossIndex.get(j)), zPositions.get(zPossIndex.get(j)));
			MatrixState.scale(2.8f,2.8f, 1.0f);
			MatrixState.rotate(90.0f, 1, 0 ,0);
			MatrixState.rotate(90.0f, 0, 1, 0);
			rectMenuItemAlpha.drawSelf(menuAlphas.get(zPossIndex.get(j))*viewAlpha,
					txtIds.get(zPossIndex.get(j)));
			MatrixState.popMatrix();
		}
        GLES20.glDisable(GLES20.GL_BLEND);
	}
	/**
	 * Moves the carousel for the UI thread and the animation threads; synchronized so their
	 * updates do not interleave. It wraps once: with virtualSumLength 7, 6.9 + 0.2 gives 0.1, 0.1
	 * - 0.3 gives 6.8, and exactly 7 gives 0. Then it lays out the items and tilts the board by
	 * direction; dis 0 leaves the tilt as it is.
	 */
	public synchronized void trans(float dis){//菜单滑动
		curXVirtulPosi+=dis;
		if(curXVirtulPosi<=0 || curXVirtulPosi>=virtualSumLength){
			if(curXVirtulPosi>virtualSumLength){
				curXVirtulPosi-=virtualSumLength;
			}else if(curXVirtulPosi<0){

				curXVirtulPosi=virtualSumLength+curXVirtulPosi;
			}else if(curXVirtulPosi==virtualSumLength){
				curXVirtulPosi = 0;
			}
		}
		calculShowPos();
		if(dis>0){
			Launcher3188Invoke.calculBoardXAngle(true, this);
		}
		else if( dis < 0){
			Launcher3188Invoke.calculBoardXAngle(false, this);
		}
		calcuBoardTemp();
	}
	/**
	 * Moves every background by dis; a positive dis moves them up.
	 */
	public void bgTrans(float dis){//接口的滑动  dis
			for (int i = 0; i < yPositions.size(); i++) {
				yPositions.set(i, yPositions.get(i) + dis);
			}
	}
	
	/**
	 * Moves every menu item's y by dis; MenuTransToUpRunnable uses it to lift the menu away.
	 */
	public void menuTrans(float dis){//接口的滑动  dis
			for (int i = 0; i < menuYPositions.size(); i++) {
				menuYPositions.set(i, menuYPositions.get(i) + dis);
			}
	}
	
	/**
	 * Shifts all backgrounds so that entry index sits at exactly 0. For MENU_TYPE 1 indices 0, 1,
	 * 2, 4 and 5 it moves the page by the same dis; other cases move only the backgrounds.
	 * Example: entry 3 at 0.02 gives dis -0.02. These pages are not null-checked here;
	 * bgAndMainViewTransDown checks them before the transition starts.
	 */
	public void setCurVerticalView(int index){//点击确定后，做一次垂直调整
		float dis = 0;
		dis = 0-yPositions.get(index);
		for (int i = 0; i < yPositions.size(); i++) {
			yPositions.set(i, yPositions.get(i) + dis);
		}
		if(MENU_TYPE == 1){
			switch(curSelectedIndex){
			case 0://上网
				mSurfaceView.tVnavigationView.transView(0, dis, 0);
				break;
			case 1:
				mSurfaceView.appcenterView.transView(0, dis, 0);
				break;
			case 2:
				mSurfaceView.appMarketView.transView(0, dis, 0);
				break;
			case 4:
				mSurfaceView.localView.transView(0, dis, 0);
				break;
			case 5:
				mSurfaceView.setView.transView(0, dis, 0);
				break;
			}
		}
		mSurfaceView.toHaveRender();
	}
	/**
	 * Picks the item with the smallest |x| below 15; the strict < keeps the lowest index on a tie,
	 * and items parked at -50 never qualify. If none qualifies, curSelectedIndex keeps its value.
	 */
	public void calculateCurIndex(){
		float dis = DELTA*3;
		for(int i = 0;i<positions.size();i++){
			if(dis>Math.abs(positions.get(i))){
				dis = Math.abs(positions.get(i));
				curSelectedIndex = i;
			}
		}
	}
	
	/**
	 * Example: index 3 gives 4.0, the start value of curXVirtulPosi.
	 */
	public void calculateCurPosiByCurIndexAndSetCurXVirPos(){
		curXVirtulPosi = 1.0f*(1+(curSelectedIndex));
	}
	
	public void findCur(boolean isTransLeft){
		exec.execute(new FindMenuCurRunnable(isTransLeft));
	}
	
	/**
	 * Starts at most one key scroll at a time; the run receives the flag value 1 and stops when
	 * the flag changes or transMenuIsRun turns false.
	 */
	public void keyPicTrans(boolean isToLeft){
		if(transMenuRunFlag == 0){
			transMenuRunFlag++;
			exec.execute(new KeyMenuTransRunnable(isToLeft,transMenuRunFlag));
		}
	}

	private float mLastMotionX;
	
	private float mLastMotionY;
	
	private int mTouchSlop;
	
	private float actionDownX;
	
	/**
	 * Keeps the y change in proportion: with ratio 1.5, a viewXDelta of 150 gives a viewYDelta of
	 * 100, truncated to int.
	 */
	public void scaleView(int xDelta){
		viewXDelta+=xDelta;
		viewYDelta = (int) (viewXDelta/LauncherSurfaceview.ratio);
	}
	private VelocityTracker mVelocity;
	private int[] experiTexId1 = {-6};
	private int[] experiTexId2 = {-6};
	private MainActivity mainActivity;
	/**
	 * Touch handling for the carousel; every event feeds the velocity tracker. A drag starts only
	 * once the finger is more than mTouchSlop from the down point. Release after a drag flings;
	 * release without one either settles a between-item position or selects and clicks.
	 */
	public void onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		final int action = event.getAction();
		mVelocity.addMovement(event);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = event.getX();
				mLastMotionY = event.getY();
				actionDownX = event.getX();
				// Stops any running fling or snap, since those loop only while this is false.
				transMenuIsRun = true;
				break;

			case MotionEvent.ACTION_MOVE:
				int absDis = (int) Math.abs(actionDownX - x);
				if (absDis > mTouchSlop) {
					final float deltaX = x - mLastMotionX;
					final float deltaY = y - mLastMotionY;
					mLastMotionX = x;
					mLastMotionY = y;
					// 0.007 virtual units per pixel, negated: 100 px to the right gives
					// trans(-0.7). The first step after passing the slop is measured from the down
					// point, so it includes the slop distance.
					trans(-deltaX * 0.007f);
				}
				mSurfaceView.toHaveRender();
				break;
			case MotionEvent.ACTION_UP:
				int absDis2 = (int) Math.abs(actionDownX - x);
				if (absDis2 > mTouchSlop) {
					// Pixels per second, divided by the view width and doubled: a 1920 px/s swipe
					// to the left on a 1920 px wide view gives +2.0 virtual units per second,
					// clamped to plus or minus 16.
					mVelocity.computeCurrentVelocity(1000);
					float xVelocity = -mVelocity.getXVelocity()
							/ LauncherSurfaceview.viewWidth * 2;
					float speed = xVelocity;
					if (speed > MAX_SPEED) {
						speed = MAX_SPEED;
					} else if (speed < -MAX_SPEED) {
						speed = -MAX_SPEED;
					}
					transMenuIsRun = false;
					startTransByVo(speed);
				}else{
					// Off an integer position the menu settles with zero velocity; exactly on one
					// it is a tap, so the item nearest x = 0 becomes selected and the surface view
					// gets a click.
					transMenuIsRun = false;
					if(curXVirtulPosi != (int)curXVirtulPosi){
						startTransByVo(0);
					}else{
						calculateCurIndex();
						mSurfaceView.performClick();
					}
				}
				
				break;
			// Settle only if the drag stopped between items.
			case MotionEvent.ACTION_CANCEL:
				transMenuIsRun = false;
				if(curXVirtulPosi != (int)curXVirtulPosi){
					startTransByVo(0);
				}
				break;
			}
	}
	/**
	 * Starts the transition into the selected item's page. For most cases the page must exist;
	 * then cur_view becomes CHANGING and three runnables start together: the background and page
	 * scroll with the cloud, the menu lift and the board lift. Indices without a case do nothing.
	 */
	public void bgAndMainViewTransDown(){
		if(MENU_TYPE == 1){
			switch (curSelectedIndex) {
			case 0:
				if(mSurfaceView.tVnavigationView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 1:
				if(mSurfaceView.appcenterView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
					exec.execute(new MenuTransToUpRunnable());
					exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 2:
				if(mSurfaceView.appMarketView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
					exec.execute(new MenuTransToUpRunnable());
					exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 3:
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
				exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				break;
			case 4:
				if(mSurfaceView.localView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
					exec.execute(new MenuTransToUpRunnable());
					exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 5:
				if(mSurfaceView.setView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
					exec.execute(new MenuTransToUpRunnable());
					exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 6:
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
				exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				break;
			}
		}
		else if(MENU_TYPE == 2){
			switch (curSelectedIndex) {
			case 0:
				// In MENU_TYPE 2, item 0 transitions only when this package can't be started: the
				// click then launches it, and only the detail-page fallback comes here.
				String packageName = "com.kaiboertvlive.activity";
				boolean canStart = MainActivity.checkAppCanStart(packageName);
				if(!canStart){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
					exec.execute(new MenuTransToUpRunnable());
					exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 1:
				if(mSurfaceView.movieView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 2:
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
				exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				break;
			case 3:
				if(mSurfaceView.appcenterView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 4:
				if(mSurfaceView.appMarketView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 5:
				if(mSurfaceView.localView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 6:
				if(mSurfaceView.setView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			case 7:
				if(mSurfaceView.tVnavigationView != null){
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING;
					exec.execute(new MainView.BgAndBottomTransRunnable(2,true));
				exec.execute(new MenuTransToUpRunnable());
				exec.execute(new BoardTransToUpRunnable());
				}
				break;
			}
		}
	}
	/**
	 * Raised for each fling; a StartTransByVoRunnable whose own value no longer matches stops and
	 * skips its snap.
	 */
	private int startTransByVoFlag = 0;
	/**
	 * Replaces vo with a velocity that, under constant deceleration DELTA, ends exactly on an
	 * integer position in vo's direction, then runs it on the pool. Example: pos 4.3, vo 4:
	 * natural stop 16 / 10 = 1.6, so one whole item, plus 0.7 to the next integer gives 1.7; the
	 * new velocity is sqrt(17), about 4.12, the duration 0.82 s, ending at 6.0.
	 */
	private void startTransByVo(float vo) { 
		double redrundantDisBefMoveToCur = 0;
		double disDecByAcceSum = vo*vo / (2 * DELTA);
		if(vo<0){
			redrundantDisBefMoveToCur = -disDecByAcceSum;
		}else {
			redrundantDisBefMoveToCur = disDecByAcceSum;
		}
		
		int reduAllItemWidNum = (int) (Math.abs(redrundantDisBefMoveToCur) / 1.0);
		int curXRedu = (int)( curXVirtulPosi / 1.0f);
		double curXLeftDisAfterRedu = curXVirtulPosi - curXRedu*0.5f*2;
		double offsetDis = curXLeftDisAfterRedu;
		// Backward, the fraction is subtracted: pos 4.3 with vo -4 gives -1.3 and ends at 3.0. A
		// vo of 0 takes the forward branch, so pos 4.3 settles at 5.0, and an exact integer with
		// vo >= 0 moves at least one full item.
		if(vo<0){
			redrundantDisBefMoveToCur = -reduAllItemWidNum * 1.0f;
			offsetDis = -offsetDis;
		}else{
			redrundantDisBefMoveToCur = reduAllItemWidNum * 1.0f;
			offsetDis = 1.0-curXLeftDisAfterRedu;
		}
		redrundantDisBefMoveToCur+=offsetDis;
		float finalVo = (float)Math.sqrt(Math.abs(2*DELTA*redrundantDisBefMoveToCur));
		if(vo<0f){
			finalVo = -finalVo;
		}
		float duration = Math.abs(finalVo / DELTA);
		long startTime = System.currentTimeMillis();
		startTransByVoFlag++;
		exec.execute(new StartTransByVoRunnable(startTime,duration,finalVo,startTransByVoFlag));
	}
	
	/**
	 * Plays the motion by clock time, not tick count: the distance after t seconds is |vo| t -
	 * DELTA t² / 2, and each tick applies the difference from the previous tick, signed by vo.
	 */
	private class StartTransByVoRunnable implements Runnable {

		private float vo;
		private float duration;
		private long startTime;
		private int thisFlag;
		public StartTransByVoRunnable(long startTime,float duration,float vo, int thisFlag) {
			this.startTime = startTime;
			this.duration = duration;
			this.vo = vo;
			this.thisFlag = thisFlag;
		}

		@Override
		public void run() {
			float tranDis = 0;
			double elapse;
			do {
				elapse = (System.currentTimeMillis() - startTime) / 1000.0f;
				// Stops before the final partial tick, when little travel remains because the
				// speed is near zero; the snap below completes the motion.
				if (elapse >= duration) {
					break;
				}
				if (elapse > duration) {
					elapse = duration;
				}
				float curDis = (float) (Math.abs(vo ) *elapse - DELTA
						* elapse * elapse / 2);
				float perTrans = curDis- Math.abs(tranDis);
				tranDis = curDis;
				if(vo < 0){
					perTrans = -perTrans;
				}
				trans(perTrans);
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while ((elapse < duration) && (!transMenuIsRun) 
					&& (thisFlag == startTransByVoFlag));

			// vo > 0 means curXVirtulPosi was rising, so the snap looks for the item with x > 0.
			boolean isTransLeft = false;
			if(vo>0){
				isTransLeft = true;
			}
			// Snap only if no newer fling has started; after a touch interruption,
			// FindMenuCurRunnable's steps do not run while transMenuIsRun is true.
			if(thisFlag == startTransByVoFlag){
				findCur(isTransLeft);
			}
		}
		
	}

}
