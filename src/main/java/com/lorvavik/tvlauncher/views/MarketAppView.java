/*
 * Renders and drives an app-market screen in OpenGL ES: a horizontally scrolling bar of category
 * titles above a grid of app tiles, three per row and four rows per page, with up and down arrows
 * and a page-number label. Categories and app lists are fetched in runnables handed to exec, which
 * pass results back through the Handler subclasses; there Android views are inflated and turned
 * into textures that drawSelf later draws. Layout is kept as GL coordinates derived from the title
 * background in setViewPosi and shifted in place by transView. Focus moves between the title bar,
 * the grid and an outside left menu through titleHasFocus, childViewHasFocus and
 * whichBeforeHasFocu, and appRequestIsRun stops a new list request from starting while one is
 * running.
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
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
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

/**
 *@描述：零门户应用市场“应用” */

public class MarketAppView extends ZLTView {
	
	/**
	 * Z lift added to titles, arrows, the child view and item backgrounds so they draw in front of
	 * the layer they sit on.
	 */
	private static final float FIRST_ITEM_ZOFFSET = 1.0F;
	
	/**
	 * Larger Z lift used for item content textures so they draw in front of the item backgrounds,
	 * which use FIRST_ITEM_ZOFFSET.
	 */
	private static final float SECOND_ITEM_ZOFFSET = 2.0F;
	
	/**存储应用分类属性的集合*/
	private ArrayList<SoftBean> titlesSoft = new ArrayList<SoftBean>();
	
	/**
	 * Created in the constructor; it handles the results of the GL-thread init and of the category
	 * request (what 1 to 5).
	 */
	private MyHandler han;
	
	/**
	 * Handler supplied by the caller; ChildView sends it what 2 once its own textures and rects
	 * are built.
	 */
	private Handler initFlowHan;
	
	/**
	 * GL half width and half height of the normal title background bitmap; every title slot, its
	 * spacing and the title scissor are computed from it.
	 */
	private float[] titleItemHalfSize;
	
	/**
	 * GL half size of the long title-bar background that the title items and arrows are placed on.
	 */
	private float[] horizonTitleBgHalfSize;
	
	/**
	 * Half size of the page-number texture, shared by all instances; setArrowAndPageNo does
	 * nothing while its height is still 0, and the same array is handed to texture generation in
	 * genePageNoTexs.
	 */
	public static float[] pageNoCenterHSize = new float[2];
	
	/**标题除去最左或最右箭头剩下的条可显示项的左边化到GL坐标值*/
	private float titleItemFirstLeftBgDis = 0;
	
	/**应用分类各项X坐标的集合*/
	private float[] titleItemX;
	/**应用分类各项Y坐标的集合*/
	private float[] titleItemY;
	/**应用分类各项Z坐标的集合*/
	private float[] titleItemZ;

	/**
	 * Center of the title-bar background, set in setViewPosi and moved by transView; all title,
	 * arrow and grid positions derive from it.
	 */
	private float titleBgX;
	private float titleBgY;
	private float titleBgZ;

	/**
	 * Arrow centers sit 2 * convertWidthToGlHalfWidth(32) inside each end of the title bar; see
	 * setLeftRightArrowByTitleBg.
	 */
	private float leftArrowX;
	private float leftArrowY;
	private float leftArrowZ;
	private float rightArrowX;
	private float rightArrowY;
	private float rightArrowZ;
	/**
	 * GL half size of the left arrow bitmap, also used for the right arrow rect since both share
	 * rectLRArrow.
	 */
	private float[] leftRightArrowHSize;
	
	/**标题板最左方分类项适应的X最小值*/
	private float titleMostLeftXPos;
	/**标题板最右方分类项适应的X最大值*/
	private float titleMostRightPos;
	
	/**
	 * Stays null until MyHandler handles what 1, which InitGlRunnable sends after the title
	 * textures exist; every method that touches childView needs that to have happened.
	 */
	private ChildView childView;
	
	/**标记儿视图是否获得焦点*/
	public boolean childViewHasFocus;
	/**标记“应用”分类列表视图是否获得焦点*/
	public boolean titleHasFocus;
	
	/**当前该视图获得焦点时，后一次获得焦点的是哪个视图，0表示分类栏，1表示儿应用列表视图*/
	private int whichBeforeHasFocu;
	
	/**表示当前选择的是哪个标题分类*/
	private int curSelectTitleInx = 0;
	
	/**标题视图的裁剪位置*/
	private int[] titleLBScissoPosi;
	/**
	 * Pixel size of the title scissor box, computed once in initSize and shared as static fields.
	 */
	public static int scissorWid;
	public static int scissorHei;
	
	/**
	 * Quarter of a title item's width (half of its half width); drawTitle still draws an item
	 * whose center overshoots the visible range by up to this much, and the scissor cuts off the
	 * overflow.
	 */
	private float drawTitleItemXOffset;
	
	/**
	 * Owning market screen, used for the loading dialog, the detail view, left-menu focus and the
	 * switch back to the main view.
	 */
	private AppMarketView marketView;
	
	/**存储点击某个标题的标题索引*/
	public int curPressedTitleInx = -1;
	
	/**左右箭头是否显示*/
	private boolean isShowLeftArrow;
	/**
	 * Starts true because the titles start at the left; MyHandler what 3 hides it when there are
	 * at most five titles, and the scroll runnable recomputes both arrows on every step.
	 */
	private boolean isShowRightArrow = true;
	
	/**
	 * Set while a category or app-list request is running; requestCateApps, onClick and the DOWN
	 * key in ChildView check it to avoid starting a second request.
	 */
	private boolean appRequestIsRun;
	/**
	 * Set to true after an app list arrives with at least one entry.
	 */
	public boolean canReceiveFocus;
	
	/**本次布局的标题分类滑动时的flag以某种模式工作*/
	private int titleFindCurRunnFlag;
	
	/**选择项图片*/
	public static TextureRectAlpha rectTitleItem;
	/**条目上图片*/
	public static TextureRectAlpha rectItem;
	/**条目背景图片*/
	public static TextureRectAlpha rectItemBg;
	/**翻页控件区域*/
	public static TextureRectAlpha rectPageNoCenter;
	/**箭头区域*/
	public static TextureRectAlpha rectLRArrow;
	/**箭头区域*/
	public static TextureRectAlpha rectUDArrow;
	/**标题背景*/
	public static TextureRectAlpha rectTitleBg;

	/**应用条目背景的texId*/
	public static int[] appItemNormalBgTexId;
	/**
	 * Texture id arrays keep the id in slot 0; they are static, so every instance draws with the
	 * textures created by the last initTexs call.
	 */
	public static int[] appItemSelectBgTexId;
	/**左右箭头texId*/
	public static int[] leftArrowTexId;
	/**
	 * Both arrows are drawn with rectLRArrow, so the right arrow bitmap is assumed to match the
	 * left one in size.
	 */
	public static int[] rightArrowTexId;
	/**上下箭头的纹理id*/
	public static int[] upArrowTexId;
	/**
	 * Filled by ChildView.initTexs on the GL thread together with the item background ids.
	 */
	public static int[] downArrowTexId;
	/**标题背景的纹理id*/
	public static int[] horizonTitleBgTexId;
	
	/**
	 * Sizes are computed at once from bitmap resources, while textures and rects are created later
	 * on the GL thread by InitGlRunnable, which then triggers creation of childView through han.
	 */
	public MarketAppView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity,
			Handler initFlowHan, AppMarketView marketView) {
		super(mSurfaceView, mainActivity);
		this.han = new MyHandler();
		this.initFlowHan = initFlowHan;
		this.marketView = marketView;
		initSize();
		mSurfaceView.queueEvent(new InitGlRunnable());
	}

	/**从网络端请求应用
	 * @ category 应用类型
	 * @ isNextRowFocusAfterReq 标题不变，当前视图是否需要继续放焦点到下一行，焦点下移，死板要执行的内容
	 * @ isTransInAfterReqSuccess isTranslate指标识视图是否需要进入后才获得焦点动画的执行 
	 * */
	public void requestCateApps(int category, boolean isNextRowFocusAfterReq, boolean isTransInAfterReqSuccess, boolean isMainToMarket)
	{
		// Picks the category: an explicit one wins, otherwise the last pressed title, and when
		// nothing has been pressed yet (-1) the first title, 0, which is the locally added entry
		// for all apps.
		int type = this.curPressedTitleInx;
		if (category != -1) {
			type = category;
		} else if (this.curPressedTitleInx == -1){
			type = 0;
		}
		this.childView.requestCateApps(type, isNextRowFocusAfterReq, isTransInAfterReqSuccess, isMainToMarket);
	}
	
	/**
	 * All sizes are in GL units taken from bitmap resources; the two scissor values are converted
	 * back to pixels for glScissor.
	 */
	private void initSize()
	{
		this.titleItemHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_title_bg_normal );
		this.horizonTitleBgHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_title_bg );
		// Distance from the bar's left edge to the center of title 0: a margin of 2 *
		// convertWidthToGlHalfWidth(73) plus half an item, so title 0 starts centered on
		// titleMostLeftXPos.
		this.titleItemFirstLeftBgDis = Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + this.titleItemHalfSize[0];
		this.leftRightArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_left);

		// Scissor width is the bar width minus that margin on both sides, and its height is one
		// title item, so titles are clipped to the strip between the arrows.
		scissorWid = Launcher3188Invoke.convertGlWidthToWidth(this.horizonTitleBgHalfSize[0] * 2 - Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 4);
		scissorHei = Launcher3188Invoke.convertGlHeightToHeight(this.titleItemHalfSize[1] * 2);
		this.drawTitleItemXOffset = this.titleItemHalfSize[0] / 2;
	}
	
	/**
	 * Must run on the GL thread, which is why InitGlRunnable calls it from a queued event.
	 */
	private void initTexs()
	{
		MarketAppView.leftArrowTexId = new int[2];
		MarketAppView.leftArrowTexId[0] = InitTextureUtil.initTexture(R.drawable.market_app_left, this.res, true);
		
		MarketAppView.rightArrowTexId = new int[2];
		MarketAppView.rightArrowTexId[0] = InitTextureUtil.initTexture(R.drawable.market_app_right, this.res, true);
		
		MarketAppView.horizonTitleBgTexId = new int[2];
		MarketAppView.horizonTitleBgTexId[0] = InitTextureUtil.initTexture(R.drawable.market_app_title_bg, this.res, false);
	}
	
	/**
	 * TextureRectAlpha takes the half height before the half width, hence the index order [1],
	 * [0].
	 */
	private void initRects()
	{
		MarketAppView.rectTitleBg = new TextureRectAlpha(this.res, this.horizonTitleBgHalfSize[1], this.horizonTitleBgHalfSize[0]);
		MarketAppView.rectLRArrow = new TextureRectAlpha(this.res, this.leftRightArrowHSize[1], this.leftRightArrowHSize[0]);
		MarketAppView.rectTitleItem = new TextureRectAlpha(this.res, this.titleItemHalfSize[1], this.titleItemHalfSize[0]);
	}
	
	/**
	 * Bottom-left of the title scissor: the left edge of the first visible slot (titleMostLeftXPos
	 * minus half an item) and the bottom of a title item; with setTitleMostPosi this equals the
	 * bar's left edge plus the 73-based margin.
	 */
	private void setTitleScissoPosi()
	{
		this.titleLBScissoPosi = Launcher3188Invoke.convertGlPointToLBBasedIntDis(this.titleMostLeftXPos - this.titleItemHalfSize[0], this.titleBgY - this.titleItemHalfSize[1]);
	}
	
	/**
	 * Centers of the leftmost and rightmost title slots that fit inside the bar; the key handlers
	 * scroll when the selected title's center passes either bound.
	 */
	private void setTitleMostPosi()
	{
		this.titleMostLeftXPos = this.titleBgX - this.horizonTitleBgHalfSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + this.titleItemHalfSize[0];
		this.titleMostRightPos = this.titleBgX + this.horizonTitleBgHalfSize[0] - Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 - this.titleItemHalfSize[0];
	}
	
	/**
	 * Returns early until MyHandler what 3 has built the position arrays; title i sits one item
	 * width plus 2 * convertWidthToGlHalfWidth(25) to the right of title i-1, and title 0 follows
	 * the current scroll held in titleItemFirstLeftBgDis.
	 */
	private void setTitleItemPosiByTitleBg()
	{
		if (this.titleItemX == null) { return; }
		for (int index = 0; index < this.titleItemX.length; index++)
		{
			if (index == 0) {
				this.titleItemX[index] = this.titleBgX - this.horizonTitleBgHalfSize[0] + this.titleItemFirstLeftBgDis;
				this.titleItemY[index] = this.titleBgY;
				this.titleItemZ[index] = this.titleBgZ + MarketAppView.FIRST_ITEM_ZOFFSET;
			} else {
				this.titleItemX[index] = this.titleItemX[index - 1] + this.titleItemHalfSize[0] * 2 + Launcher3188Invoke.convertWidthToGlHalfWidth(25) * 2;
				this.titleItemY[index] = this.titleBgY;
				this.titleItemZ[index] = this.titleBgZ + MarketAppView.FIRST_ITEM_ZOFFSET;
			}
		}
	}
	
	/**
	 * The arrows mirror each other: each center is 2 * convertWidthToGlHalfWidth(32) plus half an
	 * arrow in from its end of the bar.
	 */
	private void setLeftRightArrowByTitleBg()
	{
		this.leftArrowX = this.titleBgX - this.horizonTitleBgHalfSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2 + this.leftRightArrowHSize[0];
		this.leftArrowY = this.titleBgY;
		this.leftArrowZ = this.titleBgZ + MarketAppView.FIRST_ITEM_ZOFFSET;
		
		this.rightArrowX = this.titleBgX + this.horizonTitleBgHalfSize[0] - Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2 - this.leftRightArrowHSize[0];
		this.rightArrowY = this.titleBgY;
		this.rightArrowZ = this.titleBgZ + MarketAppView.FIRST_ITEM_ZOFFSET;
	}
	
	/**
	 * Resets selection, focus, alpha and title scroll and then lays the view out at the given
	 * origin; the scroll must be reset first because setViewPosi places titles from
	 * titleItemFirstLeftBgDis.
	 */
	public void setViewToJunBi(float x, float y, float z)
	{
		this.viewAlpha = 1;
		this.curSelectTitleInx = 0;
		this.titleHasFocus = false;
		this.childViewHasFocus = false;
		// Resets the title scroll offset before setViewPosi lays out the titles.
		this.titleItemFirstLeftBgDis = Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + this.titleItemHalfSize[0];
		this.setViewPosi(x, y, z);
		this.childView.setViewToJunBi();
	}
	
	/**
	 * Restores focus to the part that handed it to the left menu: 0 means the title bar, 1 the
	 * grid, which also restarts the spin of its selected item.
	 */
	public void onReceiveFocus ()
	{
		if (this.whichBeforeHasFocu == 0) {
			this.titleHasFocus = true;
			this.childViewHasFocus = false;
		} else if (this.whichBeforeHasFocu == 1) {
			this.titleHasFocus = false;
			this.childViewHasFocus = true;
			this.childView.onCVReceiveFocus();
		}
		this.curSelectTitleInx = 0;
	}
 	
	/**
	 * Blending is switched on around both the title bar and the grid so viewAlpha and texture
	 * alpha blend over what is already drawn.
	 */
	public void drawSelf() {
		// 开启混合
		GLES20.glEnable(GLES20.GL_BLEND);
		// 设置混合因子， 使得颜色混合公式变为：
		// 新的目的颜色 = 源颜色 * 源透明度 + 目的颜色 * (1.0 - 源透明度)
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.drawTitle();
		this.childView.drawSelf();
		// 关闭混合
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	/**
	 * Sets the server page that the next ChildView request will ask for.
	 */
	public void setCurNoPage (int pageNo)
	{
		this.childView.curPageNo = pageNo;
	}
	
	/**
	 * Draws background, visible arrows, then titles; each element is translated to its center and
	 * turned by two 90-degree rotations that the texture rects need to face the camera.
	 */
	private void drawTitle()
	{
		// 矩阵的存储与恢复，类似于压栈和出栈
		MatrixState.pushMatrix();
		// 移动
		MatrixState.translate(this.titleBgX, this.titleBgY, this.titleBgZ);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		MarketAppView.rectTitleBg.drawSelf(this.viewAlpha, MarketAppView.horizonTitleBgTexId[0]);
		// 矩阵的存储与恢复，类似于压栈和出栈
		MatrixState.popMatrix();
		
		if (this.isShowLeftArrow) {
			// 矩阵的存储与恢复，类似于压栈和出栈
			MatrixState.pushMatrix();
			// 移动
			MatrixState.translate(this.leftArrowX, this.leftArrowY, this.leftArrowZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			MarketAppView.rectLRArrow.drawSelf(this.viewAlpha, MarketAppView.leftArrowTexId[0]);
			// 矩阵的存储与恢复，类似于压栈和出栈
			MatrixState.popMatrix();
		}
		
		if (this.isShowRightArrow) {
			// 矩阵的存储与恢复，类似于压栈和出栈
			MatrixState.pushMatrix();
			// 移动
			MatrixState.translate(this.rightArrowX, this.rightArrowY, this.rightArrowZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			MarketAppView.rectLRArrow.drawSelf(this.viewAlpha, MarketAppView.rightArrowTexId[0]);
			// 矩阵的存储与恢复，类似于压栈和出栈
			MatrixState.popMatrix();
		}
		
		// Clipping is skipped while the screen changes back to the main view or when
		// AppMarketView.whichViewState is 1, so titles are not cut off during those transitions.
		if (MainActivity.cur_view != MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW && AppMarketView.whichViewState != 1
			) {
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(this.titleLBScissoPosi[0], this.titleLBScissoPosi[1], MarketAppView.scissorWid, MarketAppView.scissorHei);
		}
		
		// Titles whose centers lie outside the visible slot range plus drawTitleItemXOffset are
		// skipped; the ones partly inside are trimmed by the scissor.
		if (this.titleItemX != null) {
			for (int index = 0; index < this.titleItemX.length; index++) {
				
				// Example: with the leftmost slot center at 0.2 and an offset of 0.05, a title
				// centered at 0.14 is skipped while one at 0.16 is drawn and clipped.
				if (this.titleItemX[index] < this.titleMostLeftXPos - this.drawTitleItemXOffset || this.titleItemX[index] > (this.titleMostRightPos + this.drawTitleItemXOffset)) {
					continue;
				}
				
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.pushMatrix();
				// 移动
				MatrixState.translate(this.titleItemX[index], this.titleItemY[index], this.titleItemZ[index]);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				
				// At the selected index the focus texture wins while the bar has focus; otherwise,
				// and for every other index, the pressed title shows its select texture and the
				// rest their normal one, and a slot still holding -6 is not drawn.
				if (index == this.curSelectTitleInx) {
					if (this.titleHasFocus) {
						if (this.titlesSoft.get(this.curSelectTitleInx).titleFocusTexId[0] != (-6)) {
							MarketAppView.rectTitleItem.drawSelf(this.viewAlpha, this.titlesSoft.get(this.curSelectTitleInx).titleFocusTexId[0]);
						}
					} else {
						if (index == this.curPressedTitleInx) {
							if (this.titlesSoft.get(this.curSelectTitleInx).titleSelectTexId[0] != (-6)) {
								MarketAppView.rectTitleItem.drawSelf(this.viewAlpha, this.titlesSoft.get(this.curSelectTitleInx).titleSelectTexId[0]);
							}
						} else {
							if (this.titlesSoft.get(this.curSelectTitleInx).titleNormalTexId[0] != (-6)) {
								MarketAppView.rectTitleItem.drawSelf(this.viewAlpha, this.titlesSoft.get(this.curSelectTitleInx).titleNormalTexId[0]);
							}
						}
					}
				} else {
					if (index == curPressedTitleInx) {
						if (this.titlesSoft.get(index).titleSelectTexId[0] != (-6)) {
							MarketAppView.rectTitleItem.drawSelf(this.viewAlpha, this.titlesSoft.get(index).titleSelectTexId[0]);
						}
					} else {
						if (this.titlesSoft.get(index).titleNormalTexId[0] != (-6)) {
							MarketAppView.rectTitleItem.drawSelf(this.viewAlpha, this.titlesSoft.get(index).titleNormalTexId[0]);
						}
					}
				}

				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.popMatrix();
			}
		}
		
		// Disabled unconditionally so the clip never leaks into what is drawn next, even when it
		// was not enabled above.
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
	
	/**
	 * Shifts every stored coordinate by the same delta, then recomputes the slot bounds and
	 * scissor, which are derived values, and forwards the move to the grid.
	 */
	@Override
	protected void transView(float xDis, float yDis, float zDis)
	{
		super.transView(xDis, yDis, zDis);
		this.titleBgX += xDis;
		this.titleBgY += yDis;
		this.titleBgZ += zDis;
		this.leftArrowX += xDis;
		this.leftArrowY += yDis;
		this.leftArrowZ += zDis;
		this.rightArrowX += xDis;
		this.rightArrowY += yDis;
		this.rightArrowZ += zDis;
		if (this.titleItemX != null) {
			for (int index = 0; index < this.titleItemX.length; index++) {
				this.titleItemX[index] += xDis;
				this.titleItemY[index] += yDis;
				this.titleItemZ[index] += zDis;
			}
		}
		this.setTitleMostPosi();
		this.setTitleScissoPosi();
		this.childView.transView(xDis, yDis, zDis);
	}
	
	/**
	 * The grid reads titleBgX, titleBgY and the bar half size, so the title layout must be
	 * finished before childView.setViewPosi is called.
	 */
	@Override
	protected void setViewPosi(float x, float y, float z)
	{
		super.setViewPosi(x, y, z);
		// The bar's left edge sits 2 * convertWidthToGlHalfWidth(352) right of the view origin and
		// its top 2 * convertHeightToGlHalfHeight(118) below it; adding the half size gives its
		// center.
		this.titleBgX = this.viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + this.horizonTitleBgHalfSize[0];
		this.titleBgY = this.viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(118) * 2 - this.horizonTitleBgHalfSize[1];
		this.titleBgZ = this.viewz;
		this.setTitleItemPosiByTitleBg();
		this.setLeftRightArrowByTitleBg();
		this.setTitleMostPosi();
		this.setTitleScissoPosi();
		// The grid is lifted by FIRST_ITEM_ZOFFSET so it lies at the same depth as the title
		// items.
		this.childView.setViewPosi(x, y, z + MarketAppView.FIRST_ITEM_ZOFFSET);
	}
	
	@Override
	public void setViewAlpha(float alpha)
	{
		super.setViewAlpha(alpha);
		this.childView.setViewAlpha(alpha);
	}

	/**
	 * On the title bar, a click loads the selected category from its first page unless a request
	 * is running or that category is already shown; on the grid, it opens the detail view for the
	 * selected app and shows a loading dialog in front of this view.
	 */
	@Override
	public void onClick() {
		super.onClick();
		if (this.titleHasFocus) {
			if (!this.appRequestIsRun && this.curPressedTitleInx != this.curSelectTitleInx) {
				this.childView.curPageNo = 1;
				this.childView.requestCateApps(this.curSelectTitleInx, false, false, false);
				this.marketView.setLoadingViewToJunBi(this.viewx, this.viewy, this.viewz + 5);
				this.marketView.showLoadingDialog();
			}
		} else if (this.childViewHasFocus) {
			this.marketView.setDetailViewToJunBi();
			this.marketView.setLoadingViewToJunBi(this.viewx, this.viewy, this.viewz + 5);
			this.marketView.showLoadingDialog();
			this.marketView.detailView.requestDetailAndProceed(this.childView.childSofts.get(this.childView.curSelectItem).getId());
		}
	}
	
	/**
	 * Deletes the plain and icon textures of every loaded app and every page-number texture of
	 * every category; the lists themselves keep their entries.
	 */
	public void releaseNoNeedTexture()
	{
		int tempI;
		for (tempI = 0; tempI < this.childView.childSofts.size(); tempI++) {
			this.mSurfaceView.deleteTextureId(this.childView.childSofts.get(tempI).marketItemTexId, null, 0, 0, 0, null);
			this.mSurfaceView.deleteTextureId(this.childView.childSofts.get(tempI).marketItemHavIconTexId, null, 0, 0, 0, null);
		}
		
		Map.Entry<Integer, ArrayList<int[]>> entry;
		ArrayList<int[]> arrTex;
		// pageNoTexIds maps title index to that category's per-page label textures, so all
		// categories are visited.
		Iterator<Map.Entry<Integer, ArrayList<int[]>>> it = this.childView.pageNoTexIds.entrySet().iterator();  
		while(it.hasNext()) {  
		         entry = it.next(); 
		         arrTex = entry.getValue();
		         for (tempI = 0; tempI < arrTex.size(); tempI++) {
		        	 this.mSurfaceView.deleteTextureId(arrTex.get(tempI), null, 0, 0, 0, null);
		         }
		     }  

	}
	
	/**生成某个具体标题的纹理*/
	private void geneTitleTexId(SoftBean soft)
	{
		// Builds three textures per title from the same layout: select uses the normal background
		// with white text, focus uses the select background with white text, and normal keeps the
		// layout's own background with the common text color.
		View vSelect = LayoutInflater.from(this.mainActivity).inflate(R.layout.market_app_title_layout, null);
		vSelect.setBackgroundResource(R.drawable.market_app_title_bg_normal);
		TextView tvSelect = (TextView)vSelect.findViewById(R.id.title_tv);
		tvSelect.setText(soft.getName());
		tvSelect.setTextColor(this.mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(this.mSurfaceView, vSelect, null, soft.titleSelectTexId,
				this.titleItemHalfSize, true, null, 0, 0, 0, null, null, false);
		
		View vFocus = LayoutInflater.from(this.mainActivity).inflate(R.layout.market_app_title_layout, null);
		vFocus.setBackgroundResource(R.drawable.market_app_title_bg_select);
		TextView tvFocus = (TextView)vFocus.findViewById(R.id.title_tv);
		tvFocus.setText(soft.getName());
		tvFocus.setTextColor(this.mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(this.mSurfaceView, vFocus, null, soft.titleFocusTexId,
				this.titleItemHalfSize, true, null, 0, 0, 0, null, null, false);
		
		// The normal variant sets no background resource, so its size is given explicitly through
		// layout params computed from the normal background bitmap.
		View vNormal = LayoutInflater.from(this.mainActivity).inflate(R.layout.market_app_title_layout, null);
		float[] bgNormalHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(mSurfaceView.getResources(), R.drawable.market_app_title_bg_normal );
		int width = Launcher3188Invoke.convertGlWidthToWidth(bgNormalHalfSize[0]) * 2;
		int height = Launcher3188Invoke.convertGlHeightToHeight(bgNormalHalfSize[1]) * 2;
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
		TextView tvNormal = (TextView)vNormal.findViewById(R.id.title_tv);
		tvNormal.setText(soft.getName());
		tvNormal.setTextColor(this.mainActivity.getResources().getColor(R.color.common_txt));
		Launcher3188Invoke.addToBaseRootToGeneTexture(this.mSurfaceView, vNormal, para, soft.titleNormalTexId,
				this.titleItemHalfSize, true, null, 0, 0, 0, null, null, false);
	}
	
	/**
	 * While the bar has focus the keys are handled here; otherwise they go to the grid when it has
	 * focus, and are dropped when neither has focus.
	 */
	@Override
	public void onKeyDown (int keyCode)
	{
		super.onKeyDown(keyCode);
		if (this.titleHasFocus) {
			switch (keyCode) {
				// Back starts the scaled, faded change to the main view over 300 ms and zeroes the
				// market view deltas while giving the main view the configured scale offsets.
				case KeyEvent.KEYCODE_BACK:
					this.mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
					this.marketView.viewXDelta = 0;
					this.marketView.viewYDelta = 0;
					this.mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					this.mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					this.mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1f, 0, 0, 300);
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Focus moves down only when the grid holds at least one app.
					if (this.childView.canReceiveFocus ()) {
						this.titleHasFocus = false;
						this.childViewHasFocus = true;
						this.childView.onCVReceiveFocus();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Moving left past the visible range starts a scroll that brings the new title
					// to the leftmost slot; bumping titleFindCurRunnFlag first stops any scroll
					// still running.
					if (this.curSelectTitleInx > 0) {
						this.curSelectTitleInx--;
						this.mSurfaceView.toHaveRender();
						if (this.titleItemX[this.curSelectTitleInx] < this.titleMostLeftXPos) {
							this.titleFindCurRunnFlag++;
							this.exec.execute(new TitleItemFindCurTransRunnable (this.curSelectTitleInx, this.titleFindCurRunnFlag, this.titleMostLeftXPos));
						}
					} else if (this.curSelectTitleInx == 0){
						// At the first title, focus leaves for the left menu and
						// whichBeforeHasFocu records 0 so onReceiveFocus returns it to the bar.
						this.titleHasFocus = false;
						this.whichBeforeHasFocu = 0;
						this.marketView.leftMenuRequestFocus();
						this.mSurfaceView.toHaveRender();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Right stops at the last title; passing titleMostRightPos scrolls the new
					// selection onto the rightmost slot.
					if (this.curSelectTitleInx < this.titlesSoft.size() - 1) {
						this.curSelectTitleInx++;
						this.mSurfaceView.toHaveRender();
						if (this.titleItemX[this.curSelectTitleInx] > this.titleMostRightPos) {
							this.titleFindCurRunnFlag++;
							this.exec.execute(new TitleItemFindCurTransRunnable (this.curSelectTitleInx, this.titleFindCurRunnFlag, this.titleMostRightPos));
						}
					}
					break;
			}
		} else if (this.childViewHasFocus) {
			this.childView.onKeyDown(keyCode);
		}
	}
	
	/**
	 * The first call fetches the category list, and appRequestIsRun stops a duplicate fetch; once
	 * categories exist, the current category is reloaded with isMainToMarket set, which clears and
	 * refills the grid.
	 */
	public void requestAppCategory()
	{
		if (this.titlesSoft.isEmpty()) {
			if (this.appRequestIsRun) {
				return;
			}
			this.appRequestIsRun = true;
			this.exec.execute(new RequestAppCategoryAndProceedRunn ());
		} else {
			this.requestCateApps(-1, false, false, true);
		}
	}
	
	/**点击左侧菜单时*/
	public void requestAppCategoryFromLeftMenuClick(int type)
	{
		// Without categories the list is fetched first and category 0 is then requested through
		// MyHandler what 5; otherwise the given type is requested directly.
		if (this.titlesSoft.isEmpty()) {
			this.exec.execute(new RequestAppCategoryAndProceedRunnAfterLeftClick ());
		} else {
			this.requestCateApps(type, false, true, false);
		}
	}
	
	/**
	 * Queued to the GL thread by the constructor; what 1 goes through han so childView is created
	 * on the handler's thread after the textures exist.
	 */
	private class InitGlRunnable implements Runnable
	{

		@Override
		public void run() {
			MarketAppView.this.initTexs();
			MarketAppView.this.initRects();
			MarketAppView.this.han.sendEmptyMessage(1);
		}
		
	}
	
	/**
	 * Created in the constructor with the default Handler constructor, so it runs on the Looper of
	 * the thread that built this view.
	 */
	private class MyHandler extends Handler 
	{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// ChildView's constructor queues its own GL init, so its rects exist only after
				// that event runs.
				case 1:
					MarketAppView.this.childView = new ChildView(MarketAppView.this.mSurfaceView, MarketAppView.this.mainActivity);
					break;
				// Sent with the app once its icon texture has been generated (see
				// ImgAttachAsynThread); the text-only texture is then deleted, since drawSelf
				// prefers the icon version.
				case 2:
					SoftBean softThis = (SoftBean) msg.obj;
					MarketAppView.this.mSurfaceView.deleteTextureId(softThis.marketItemTexId, null, 0, 0, 0, null);
					break;
				// Builds the three title textures per category, an empty page-label list per
				// category for ChildView, and fresh position arrays; drawTitle and the scroll
				// logic skip titles until these arrays exist.
				case 3:
					for (int i = 0; i < MarketAppView.this.titlesSoft.size(); i++) {
						MarketAppView.this.geneTitleTexId(MarketAppView.this.titlesSoft.get(i));
					}
					for (int i = 0; i < MarketAppView.this.titlesSoft.size(); i++) {
						MarketAppView.this.childView.pageNoTexIds.put(i, new ArrayList<int[]>());
					}
					MarketAppView.this.titleItemX = new float[MarketAppView.this.titlesSoft.size()];
					MarketAppView.this.titleItemY = new float[MarketAppView.this.titlesSoft.size()];
					MarketAppView.this.titleItemZ = new float[MarketAppView.this.titlesSoft.size()];
					MarketAppView.this.setTitleItemPosiByTitleBg();
					// Up to five titles fit, so the right arrow stays hidden for five or fewer;
					// with six or more it keeps its initial visible state.
					if (MarketAppView.this.titlesSoft.isEmpty() || MarketAppView.this.titlesSoft.size() <= 5) {
						MarketAppView.this.isShowRightArrow = false;
					}
					MarketAppView.this.mSurfaceView.toHaveRender();
					break;
				// Clears the request flag first, because requestCateApps starts nothing while it
				// is set; the category runnable sends this before what 3.
				case 4:
					MarketAppView.this.appRequestIsRun = false;
					MarketAppView.this.requestCateApps(-1, false, false, true);
					break;
				// arg1 carries the category to request; the left-menu path sends 0 and asks for
				// the transition-in after success.
				case 5:
					MarketAppView.this.requestCateApps(msg.arg1, false, true, false);
					break;
			}
		}
		
	}
	
	/**
	 * Fetches the category list with AppMarketNet and puts a local entry with id 0 and the str18
	 * name at index 0, so title index 0 is the list of all apps and title i maps to
	 * titlesSoft.get(i).
	 */
	private class RequestAppCategoryAndProceedRunn implements Runnable
	{

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			NetResult result = net.executeCategory(6, 20, 1, 1);
			SoftBean softAll = new SoftBean();
			softAll.setName(MarketAppView.this.mainActivity.getResources().getString(R.string.str18));
			softAll.setId(0);
			// On null or an empty list the flag is cleared and no titles are built, so the next
			// requestAppCategory tries again.
			if (result == null) {
				MarketAppView.this.appRequestIsRun = false;
			} else {
				if (!result.getSoftList().isEmpty()) {
					MarketAppView.this.titlesSoft.add(softAll);
					MarketAppView.this.titlesSoft.addAll(result.getSoftList());
					// what 4 is queued before what 3, so the app request for the first category
					// starts before the title textures are built.
					MarketAppView.this.han.sendEmptyMessage(4);
					MarketAppView.this.han.sendEmptyMessage(3);
				} else {
					MarketAppView.this.appRequestIsRun = false;
				}
			}
			MarketAppView.this.marketView.dismissLoadingDialog();
		}
		
	}
	
	/**
	 * Same fetch as RequestAppCategoryAndProceedRunn, but on failure it also clears
	 * AppMarketView.isRequestApp, and it hides the loading dialog only on failure, leaving it for
	 * the app request to dismiss on success.
	 */
	private class RequestAppCategoryAndProceedRunnAfterLeftClick implements Runnable
	{

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			NetResult result = net.executeCategory(6, 20, 1, 1);
			SoftBean softAll = new SoftBean();
			softAll.setName(MarketAppView.this.mainActivity.getResources().getString(R.string.str18));
			softAll.setId(0);
			if (result == null) {
				AppMarketView.isRequestApp = false;
				MarketAppView.this.appRequestIsRun = false;
				MarketAppView.this.marketView.dismissLoadingDialog();
			} else {
				if (!result.getSoftList().isEmpty()) {
					MarketAppView.this.titlesSoft.add(softAll);
					MarketAppView.this.titlesSoft.addAll(result.getSoftList());
					// Requests category 0 through what 5 so requestCateApps runs on the handler's
					// thread.
					Message msg = MarketAppView.this.han.obtainMessage(5, 0, 0);
					MarketAppView.this.han.sendMessage(msg);
					MarketAppView.this.han.sendEmptyMessage(3);
				} else {
					MarketAppView.this.appRequestIsRun = false;
					AppMarketView.isRequestApp = false;
					MarketAppView.this.marketView.dismissLoadingDialog();
				}
			}
		}
	
	}
	
	/**
	 * Slides every title so the selected one lands on a target X in seven steps about 20 ms apart,
	 * then snaps it exactly; it gives up when the selection or titleFindCurRunnFlag changes.
	 */
	private class TitleItemFindCurTransRunnable implements Runnable
	{
		
		private int selectInx;
		
		private int flag;
		
		private float destXPosi;
		
		private static final long TRAN_TIME = 140;
		
		public TitleItemFindCurTransRunnable(int selectInx, int flag, float destXPosi)
		{
			this.selectInx = selectInx;
			this.flag = flag;
			this.destXPosi = destXPosi;
		}
		
		/**分步平移各标题项，使选中项移到目标X位置*/
		@Override
		public void run() {
			// A newer key press or a newer scroll makes this run obsolete before it moves
			// anything.
			if (this.selectInx != MarketAppView.this.curSelectTitleInx) { return; }
			if (MarketAppView.this.titleFindCurRunnFlag != this.flag) { return; }
			// Example: target 0.2 and title at 0.9 give a distance of -0.7 and seven steps of -0.1
			// each.
			float tranDis = this.destXPosi - MarketAppView.this.titleItemX[this.selectInx];
			int times = 7;
			int loop = 0;
			float perDis = tranDis / times;
			// The loop re-checks both conditions before each step so a quick run of key presses
			// stops older scrolls mid-way.
			while (loop < times && this.selectInx == MarketAppView.this.curSelectTitleInx && MarketAppView.this.titleFindCurRunnFlag == this.flag) {
				loop++;
				for (int index = 0; index < MarketAppView.this.titleItemX.length; index++) {
					MarketAppView.this.titleItemX[index] += perDis;
				}
				// The scroll is also added to title 0's distance from the bar's edge so a later
				// re-layout keeps the scrolled position.
				MarketAppView.this.titleItemFirstLeftBgDis += perDis;
				// An arrow shows while the first or last title lies beyond its visible slot,
				// meaning more titles are hidden on that side.
				if (MarketAppView.this.titleItemX[0] < MarketAppView.this.titleMostLeftXPos) {
					MarketAppView.this.isShowLeftArrow = true;
				} else {
					MarketAppView.this.isShowLeftArrow = false;
				}
				if (MarketAppView.this.titleItemX[MarketAppView.this.titleItemX.length - 1] > MarketAppView.this.titleMostRightPos) {
					MarketAppView.this.isShowRightArrow = true;
				} else {
					MarketAppView.this.isShowRightArrow = false;
				}
				MarketAppView.this.mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// After the stepped moves, the leftover distance caused by float rounding is applied
			// in one step, unless the selection or flag changed meanwhile.
			if (this.selectInx != MarketAppView.this.curSelectTitleInx) { return; }
			if (MarketAppView.this.titleFindCurRunnFlag != this.flag) { return; }
			float tranDis2 = this.destXPosi - MarketAppView.this.titleItemX[this.selectInx];
			for (int index = 0; index < MarketAppView.this.titleItemX.length; index++) {
				MarketAppView.this.titleItemX[index] += tranDis2;
			}
			if (MarketAppView.this.titleItemX[0] < MarketAppView.this.titleMostLeftXPos) {
				MarketAppView.this.isShowLeftArrow = true;
			} else {
				MarketAppView.this.isShowLeftArrow = false;
			}
			if (MarketAppView.this.titleItemX[MarketAppView.this.titleItemX.length - 1] > MarketAppView.this.titleMostRightPos) {
				MarketAppView.this.isShowRightArrow = true;
			} else {
				MarketAppView.this.isShowRightArrow = false;
			}
			MarketAppView.this.titleItemFirstLeftBgDis += tranDis2;
			MarketAppView.this.mSurfaceView.toHaveRender();
		}
		
	}

	/**应用列表子视图类*/
	private class ChildView extends ZLTView {

		/**
		 * Apps loaded so far for the current category, in server order; index i sits at row i / 3
		 * and column i % 3.
		 */
		private ArrayList<SoftBean> childSofts = new ArrayList<SoftBean>();
		
		/**
		 * Magnitude of the per-step delta handed to the page-slide animation; the sign picks the
		 * direction.
		 */
		private static final float UPDOWN_DELTA = 16;
		
		/**
		 * GL margin turned into pixels by initSize to widen the grid scissor a little on every
		 * side.
		 */
		private static final float SCISSOR_ADJUST = 0.01f;
		
		private float[] appItemBgHSize;
		
		private float[] upDownArrowHSize;
		
		/**
		 * Keyed by title index; each list holds one single-slot texture-id array per page, seeded
		 * with -6 and filled by genePageNoTexs.
		 */
		private LinkedHashMap<Integer, ArrayList<int[]>> pageNoTexIds = new LinkedHashMap<Integer, ArrayList<int[]>>();
		
		/**
		 * One-based server page for the next request; it is incremented before a load-more request
		 * and rolled back if that request fails.
		 */
		private int curPageNo = 1;
		
		/**
		 * Zero-based index of the page shown in the grid, which picks the page label and decides
		 * which arrows appear.
		 */
		private int curShowPageInx = 0;
		
		/**
		 * Centers of the three columns; the first column's left edge lines up with the title bar's
		 * left edge.
		 */
		private float appFirstX;
		private float appSecondX;
		private float appThirdX;
		
		/**
		 * Starts at zero and is passed as the size array when item textures are generated;
		 * ItemTexIdRefreshRunnable reads it to size rectItem.
		 */
		private float[] appItemHSize = new float[2];
		
		/**
		 * Bottom-left pixel corner of the grid scissor, recomputed whenever the view is placed or
		 * moved.
		 */
		private int[] scissLBPoin;
		/**截取框相对每个方向微调值（像素）**/
		private int scissorXAdjust;
		/**
		 * Pixel margins from SCISSOR_ADJUST, added on every side of the grid scissor.
		 */
		private int scissorYAdjust;
		
		/**当前选择的应用软件在儿视图中相对自己独一无二的index，-1表示无效，0表示儿视图的第一个（所为左上角）*/
		private int curSelectItem = - 1;
		
		/**
		 * Created on the constructing thread; it turns downloaded data into textures and page
		 * labels.
		 */
		private ChildHandler childHan;
		
		/**根据当前选择的子索引页确定当前rect的竖坐标值*/
		/**这里所谓的虚的坐标值是假设这是当前选择的分类的应用列表最左上角的条目从开始居中到当前居中所走的距离*/
		/**滑动动画的真实方向是我们假设虚的向下它必须向上罢了**/
		private float virtualCurPosi;
		
		/**总的分类应用列表长度*/
		private float virtualLength;
		
		/**应用列表最上边位置*/
		private float virtualWorldY;
		
		
		/**
		 * Arrows and page label share one Y below the grid: down arrow at the bar's right end,
		 * page label left of it, up arrow left of the label.
		 */
		private float downArrowX;
		private float downArrowY;
		private float downArrowZ;
		
		private float upArrowX;
		private float upArrowY;
		private float upArrowZ;
		
		private float pageNoX;
		private float pageNoY;
		private float pageNoZ;
		
		/**表示某个索引的child是否显示，及其索引们*/
		private ArrayList<Integer> childShowInx = new ArrayList<Integer>();
		
		/**
		 * Item rows whose center moves below this line or above mostTopShowAppEdge stop the
		 * visible-item scan in calcuCurShowInxAndItemPosi.
		 */
		private float mostBottomShowAppEdge;
		
		private float mostTopShowAppEdge;
		
		/**
		 * Total number of apps the server reports for the current category; it sets the page count
		 * and decides whether DOWN on the last row loads more.
		 */
		private int grossSize;
		
		/**
		 * While true, drawSelf skips the items because the list is being cleared and refilled by
		 * RequestCateRunnable.
		 */
		private boolean isChangeType;
		
		/**
		 * Pixel size the downloaded icon is scaled to, read from dimension resources.
		 */
		private int iconWidth, iconHeight; 
		
		/**
		 * Four rows of three items make a page of 12, the unit used by getPotentialSumPage and by
		 * the paging math.
		 */
		private static final int ONE_PAGE_ROW_NUM = 4;
		
		private static final int ONE_ROW_NUM = 3;
		
		/**
		 * Number of loaded rows, including a partly filled last row; set after each successful
		 * request.
		 */
		private int sumRow;
		
		/**
		 * Like the outer view, it computes sizes now and leaves texture work to a queued GL event.
		 */
		public ChildView(LauncherSurfaceview mSurfaceView,
				MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			this.childHan = new ChildHandler();
			this.iconWidth = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim11);
			this.iconHeight = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim12);
			this.initSize();
			mSurfaceView.queueEvent(new ChildInitGlRunnable());
		}
		
		/**
		 * Work in GL units: h is the item half height and g is convertHeightToGlHalfHeight(12),
		 * the half gap between rows.
		 */
		private void initSize()
		{
			this.appItemBgHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.app_item_bg );
			// Start value 4h + 3g, the value transToSpecifiedPage targets for page 0, which puts
			// the top of row 0 just 2 * convertHeightToGlHalfHeight(17) under the title bar.
			this.virtualCurPosi = this.appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1);
			// Clip width covers three items plus convertWidthToGlHalfWidth(35) taken four times,
			// and clip height four rows (8h) plus 6g, in pixels.
			this.childScissorWidth = Launcher3188Invoke.convertGlWidthToWidth(this.appItemBgHSize[0] * 6 + Launcher3188Invoke.convertWidthToGlHalfWidth(35) * (this.ONE_ROW_NUM + 1));
			this.childScissorHeight = Launcher3188Invoke.convertGlHeightToHeight(this.appItemBgHSize[1] * 8 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 6);
			this.upDownArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.uparrow);
			// The margins are converted once, so the scissor only needs pixel arithmetic at draw
			// time.
			this.scissorXAdjust = Launcher3188Invoke.convertGlWidthToWidth(SCISSOR_ADJUST);
			this.scissorYAdjust = Launcher3188Invoke.convertGlHeightToHeight(SCISSOR_ADJUST);
		}
		
		private int childScissorWidth;
		
		private int childScissorHeight;
		
		/**
		 * Runs on the GL thread from ChildInitGlRunnable.
		 */
		private void initTexs()
		{
			MarketAppView.appItemNormalBgTexId = new int[2];
			MarketAppView.appItemNormalBgTexId[0] = InitTextureUtil.initTexture(R.drawable.app_item_bg, this.res, true);
			MarketAppView.appItemSelectBgTexId = new int[2];
			MarketAppView.appItemSelectBgTexId[0] = InitTextureUtil.initTexture(R.drawable.app_item_select_bg, this.res, true);
			
			MarketAppView.upArrowTexId = new int[2];
			MarketAppView.upArrowTexId[0] = InitTextureUtil.initTexture(R.drawable.uparrow, this.res, false);
			
			MarketAppView.downArrowTexId = new int[2];
			MarketAppView.downArrowTexId[0] = InitTextureUtil.initTexture(R.drawable.downarrow, this.res, false);
		}
		
		/**
		 * rectItem and rectPageNoCenter are created later, once their sizes are known from
		 * generated textures.
		 */
		private void initRects()
		{
			MarketAppView.rectItemBg = new TextureRectAlpha(this.res, this.appItemBgHSize[1], this.appItemBgHSize[0]);
			MarketAppView.rectUDArrow = new TextureRectAlpha(this.res, this.upDownArrowHSize[1], this.upDownArrowHSize[0]);
		}
		
		/**
		 * The grid accepts focus only when it holds at least one app.
		 */
		public boolean canReceiveFocus ()
		{
			return this.childSofts.isEmpty() ? false : true;
		}
		
		/**
		 * A first focus picks item 0; each focus gain starts the spin of the selected item.
		 */
		public void onCVReceiveFocus() {
			if (this.curSelectItem == -1) {
				this.curSelectItem = 0;
			}
			this.curSelectSoftCircle(this.curSelectItem);
			this.mSurfaceView.toHaveRender();
		}
		
		/**
		 * Corner at the bar's left edge and at the bottom of the fourth row: virtualWorldY - 3g -
		 * 4h.
		 */
		private void setChildViewScissoPosi()
		{
			this.scissLBPoin = Launcher3188Invoke.convertGlPointToLBBasedIntDis(MarketAppView.this.titleBgX - MarketAppView.this.horizonTitleBgHalfSize[0],
					this.virtualWorldY - Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1) - this.appItemBgHSize[1] * 4);
		}
		
		/**
		 * virtualWorldY = barY - barHalfH - 2 * h17 - 4h - 3g; with virtualCurPosi at 4h + 3g this
		 * puts row 0's center h under the gap below the bar.
		 */
		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
			this.virtualWorldY = MarketAppView.this.titleBgY - MarketAppView.this.horizonTitleBgHalfSize[1] 
					- Launcher3188Invoke.convertHeightToGlHalfHeight(17) * 2
					- this.appItemBgHSize[1] * 4
					- Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1);
			// Column pitch is 2 item half widths plus 2 * convertWidthToGlHalfWidth(35): the first
			// column center is one half width in, the second three half widths plus one gap, the
			// third five plus two.
			this.appFirstX = this.viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + this.appItemBgHSize[0];
			this.appSecondX = this.viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + this.appItemBgHSize[0] * 3 + Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 2;
			this.appThirdX = this.viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + this.appItemBgHSize[0] * 5 + Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 4;
			// Cut-off lines lie 5 half heights plus 4g above and below virtualWorldY, a bit beyond
			// the clipped area, so edge rows are still placed while they slide in.
			this.mostBottomShowAppEdge = this.virtualWorldY - Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 4 - this.appItemBgHSize[1] * 5;
			this.mostTopShowAppEdge = this.virtualWorldY + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 4 + this.appItemBgHSize[1] * 5;
			this.setChildViewScissoPosi();
			this.setArrowAndPageNo();
		}
		
		/**
		 * Waits until the page label's height is known; ChildHandler what 6 calls it again after
		 * rectPageNoCenter exists.
		 */
		private void setArrowAndPageNo()
		{
			if (MarketAppView.pageNoCenterHSize[1] == 0) { return; }
			// The down arrow's right edge meets the right edge of the title bar.
			this.downArrowX = MarketAppView.this.titleBgX + MarketAppView.this.horizonTitleBgHalfSize[0] - this.upDownArrowHSize[0];
			this.downArrowY = this.virtualWorldY - Launcher3188Invoke.convertHeightToGlHalfHeight(51) - this.appItemBgHSize[1] * 4 - this.upDownArrowHSize[1];
			this.downArrowZ = this.viewz + MarketAppView.FIRST_ITEM_ZOFFSET;
			// Each next element is placed one half width of itself plus one of its neighbour
			// further left.
			this.pageNoX = this.downArrowX - this.upDownArrowHSize[0] - MarketAppView.pageNoCenterHSize[0];
			this.pageNoY = this.downArrowY;
			this.pageNoZ = this.downArrowZ;
			this.upArrowX = this.pageNoX - MarketAppView.pageNoCenterHSize[0] - this.upDownArrowHSize[0];
			this.upArrowY = this.downArrowY;
			this.upArrowZ = this.downArrowZ;
		}
		
		/**
		 * Shifts all stored coordinates; virtualWorldY and the cut-off lines take only the Y
		 * delta, the column centers only the X delta, since those are all they depend on.
		 */
		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
			this.virtualWorldY += yDis;
			this.mostBottomShowAppEdge += yDis;
			this.mostTopShowAppEdge += yDis;
			this.appFirstX += xDis;
			this.appSecondX += xDis;
			this.appThirdX += xDis;
			this.downArrowX += xDis;
			this.downArrowY += yDis;
			this.downArrowZ += zDis;
			this.pageNoX += xDis;
			this.pageNoY += yDis;
			this.pageNoZ += zDis;
			this.upArrowX += xDis;
			this.upArrowY += yDis;
			this.upArrowZ += zDis;
			this.setChildViewScissoPosi();
		}
		
		/**
		 * Back to the unfocused first page with no selection; virtualCurPosi returns to the page-0
		 * value 4h + 3g.
		 */
		public void setViewToJunBi ()
		{
			this.curSelectItem = -1;
			this.setViewAlpha(1);
			this.virtualCurPosi = this.appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1);
			this.curShowPageInx = 0;
			this.curPageNo = 1;
		}
		
		/**@ isNextRowFocus 标题不变，当前视图是否需要继续放焦点到下一行，死板要执行的内容，在execute runnable的最后执行
		 * @ isTransInAfterReqSuccess transIn进入执行后才去获得焦点，一般请求失败使其获得焦点才传值为true，标题移动完全执行请求就传值false
		 * @ isMainToMarket 是否是除去全部列表点击时产生的，否则也是需要去马上刷新重新请求 */
		private void requestCateApps (int category, boolean isNextRowFocusAfterReq, boolean isTransInAfterReqSuccess, boolean isMainToMarket)
		{
			// The flag is set here before the runnable starts, so two quick calls cannot both
			// queue a request.
			if (!MarketAppView.this.appRequestIsRun) {
				MarketAppView.this.appRequestIsRun = true;
				this.exec.execute(new RequestCateRunnable(category, isNextRowFocusAfterReq, isTransInAfterReqSuccess, isMainToMarket));
			}
		}
		
		/**
		 * Each call starts a separate spin runnable; the runnable itself ignores an item that is
		 * already turning.
		 */
		public void curSelectSoftCircle(int softInx)
		{
			this.exec.execute(new CurSelectedSoftCircleRunnable (softInx));
		}
		
		/**
		 * Builds the label for page curNo out of grossPage from a layout with two number fields,
		 * and writes the texture id into slot curNo - 1 of that category's list, passing childHan
		 * and what 6.
		 */
		private void genePageNoTexs(int curNo, int grossPage, int curTypet)
		{
			View v = LayoutInflater.from(this.mainActivity).inflate(R.layout.market_app_pageno, null);
			TextView tv1 = (TextView)v.findViewById(R.id.tvnum1);
			tv1.setText(String.valueOf(curNo));
			TextView tv3 = (TextView)v.findViewById(R.id.tvnum3);
			tv3.setText(String.valueOf(grossPage));
			
			// Fixed width from dim16 keeps all labels the same size; ChildHandler what 6 uses the
			// same width for rectPageNoCenter.
			int width = this.mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16);
			RelativeLayout.LayoutParams pararl = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			Launcher3188Invoke.addToBaseRootToGeneTexture(this.mSurfaceView, v, pararl, this.pageNoTexIds.get(curTypet).get(curNo - 1), MarketAppView.pageNoCenterHSize, false,
					this.pageNoTexIds.get(curTypet).get(curNo - 1), 6, 0, 0, this.childHan, null, true);
		}
		
		/**返回需要去执行的分页**/
		private int decideTransOutPage(int destRowInx, int curPageInx, int onePageRows)
		{
			// Returns 0 when the row lies above the shown page, 1 when it lies below it, 2 when it
			// is on it; for example, on page 1 rows 4 to 7 give 2, row 3 gives 0 and row 8 gives
			// 1.
			return destRowInx < onePageRows * curPageInx ? 0 : (destRowInx >= (curPageInx + 1) * onePageRows ? 1 : 2);
		}
		
		/**分页移动，参数是目标索引页，0表示最上边那页**/
		private void transToSpecifiedPage(int destPageInx)
		{
			// Target virtual position for a page: the page-0 value 4h + 3g plus one page height
			// (8h + 8g) per page; with h = 0.1 and g = 0.02, page 1 is 0.46 + 0.96 = 1.42.
			float destY = this.appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1) + (Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 8 + this.appItemBgHSize[1] * 8) * destPageInx;
			float trandis = destY - this.virtualCurPosi;
			float tranDisAbs = Math.abs(trandis);
			// The delta is negative when the target lies beyond the current position, which is the
			// case when paging down.
			float deltaa = this.UPDOWN_DELTA;
			if (trandis > 0) {
				deltaa = -deltaa;
			}
			// Page index and server page number switch at once, before the slide finishes.
			this.curShowPageInx = destPageInx;
			this.curPageNo = this.curShowPageInx + 1;
			// The distance and delta are turned into two values whose order in the
			// executeDeltaTransRunnable call matches that method's parameters.
			double[] temp2 = Launcher3188Invoke.calcuDurationAndVoByVt(tranDisAbs, deltaa, 0);
			// The shared counter is bumped and handed to the new slide as its flag.
			LauncherSurfaceview.deltaTransFlag++;
			TransOnChangeListener onChangeListener = new TransOnChangeListener();
			TransOnEndListener onEndListener = new TransOnEndListener();
			TransOnDecidStopListener onDecideStopListener = new TransOnDecidStopListener();
			// The final argument 1 is the id that TransOnChangeListener checks before adding
			// deltas to virtualCurPosi.
			this.mSurfaceView.executeDeltaTransRunnable(onChangeListener, onEndListener, onDecideStopListener, (float)temp2[1],
					temp2[0], true, LauncherSurfaceview.deltaTransFlag, deltaa, 1);
		}
		
		/**
		 * Pages of 12 items rounded up: 25 apps give 2 full pages plus 1 item, so 3 pages; 0 apps
		 * give 0.
		 */
		private int getPotentialSumPage()
		{
			int temp1 = this.grossSize / (this.ONE_PAGE_ROW_NUM * this.ONE_ROW_NUM);
			int temp2 = this.grossSize % (this.ONE_PAGE_ROW_NUM * this.ONE_ROW_NUM);
			return temp2 > 0 ? temp1 + 1 : temp1;
		}
		
		/**
		 * Each frame recomputes which items are visible and where, draws their backgrounds, then
		 * their content a little higher in Z, and finally the arrows and page label outside the
		 * clip.
		 */
		public void drawSelf() {
			
			// The grid is clipped except while returning to the main view or when
			// AppMarketView.whichViewState is 1, 2 or 3.
			if (MainActivity.cur_view != MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW
				&& AppMarketView.whichViewState != 1 && AppMarketView.whichViewState != 3 
				&& AppMarketView.whichViewState != 2) {
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(this.scissLBPoin[0] - this.scissorXAdjust, this.scissLBPoin[1] - this.scissorYAdjust, this.childScissorWidth + this.scissorXAdjust * 2, 
						this.childScissorHeight + this.scissorYAdjust * 2);
			}
			
			if (!this.isChangeType) {
				this.childShowInx = this.calcuCurShowInxAndItemPosi ();
				for (int index = 0; index < this.childShowInx.size(); index++) {
					// 矩阵的存储与恢复，类似于压栈和出栈
					MatrixState.pushMatrix();
					// 移动
					MatrixState.translate(this.childSofts.get(this.childShowInx.get(index)).allX, 
							this.childSofts.get(this.childShowInx.get(index)).allY, this.viewz + MarketAppView.FIRST_ITEM_ZOFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					// The item's spin angle turns the tile about X after the facing rotations.
					MatrixState.rotate(this.childSofts.get(this.childShowInx.get(index)).allAngle, 1, 0, 0);
					// Only the selected item gets the highlighted background, and only while the
					// grid has focus.
					if (this.childShowInx.get(index) != this.curSelectItem) {
						MarketAppView.rectItemBg.drawSelf(this.viewAlpha, MarketAppView.appItemNormalBgTexId[0]);
					} else {
						if (MarketAppView.this.childViewHasFocus) {
							MarketAppView.rectItemBg.drawSelf(this.viewAlpha, MarketAppView.appItemSelectBgTexId[0]);
						} else {
							MarketAppView.rectItemBg.drawSelf(this.viewAlpha, MarketAppView.appItemNormalBgTexId[0]);
						}
					}
					// 矩阵的存储与恢复，类似于压栈和出栈
					MatrixState.popMatrix();
					
					// Content is skipped until at least one of the two item textures exists.
					if (this.childSofts.get(this.childShowInx.get(index)).marketItemTexId[0] == (-6) && this.childSofts.get(this.childShowInx.get(index)).marketItemHavIconTexId[0] == (-6)) 
						{ continue; }
					
					// 矩阵的存储与恢复，类似于压栈和出栈
					MatrixState.pushMatrix();
					// 移动
					MatrixState.translate(this.childSofts.get(this.childShowInx.get(index)).allX, 
							this.childSofts.get(this.childShowInx.get(index)).allY, this.viewz + MarketAppView.SECOND_ITEM_ZOFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					MatrixState.rotate(this.childSofts.get(this.childShowInx.get(index)).allAngle, 1, 0, 0);
					
					// rectItem appears only once ItemTexIdRefreshRunnable has seen a texture id;
					// the icon version is preferred over the text-only one.
					if (MarketAppView.rectItem != null) {
						if (this.childSofts.get(this.childShowInx.get(index)).marketItemHavIconTexId[0] != (-6)) {
							MarketAppView.rectItem.drawSelf(this.viewAlpha, this.childSofts.get(this.childShowInx.get(index)).marketItemHavIconTexId[0]);
						} else {
							MarketAppView.rectItem.drawSelf(this.viewAlpha, this.childSofts.get(this.childShowInx.get(index)).marketItemTexId[0]);
						}
					}
					// 矩阵的存储与恢复，类似于压栈和出栈
					MatrixState.popMatrix();
				}
			}
			// The clip ends before the arrows and label, which lie below the grid.
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			this.drawArrowAndPageNo();
		}
		
		/**
		 * Draws nothing until the shown category has a label list long enough for the current page
		 * and the label rect exists.
		 */
		private void drawArrowAndPageNo()
		{
			ArrayList<int[]> texIdss = this.pageNoTexIds.get(MarketAppView.this.curPressedTitleInx);
			if (texIdss == null || texIdss.size() <= this.curShowPageInx || MarketAppView.rectPageNoCenter == null) {
				return;
			}
			int sumP = this.getPotentialSumPage();

			// The down arrow is hidden on the last page, counted from grossSize; with 3 pages it
			// is hidden only when curShowPageInx is 2.
			if (this.curShowPageInx + 1 != sumP) {
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.pushMatrix();
				// 移动
				MatrixState.translate(this.downArrowX, this.downArrowY, this.downArrowZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(this.viewAlpha, MarketAppView.downArrowTexId[0]);
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.popMatrix();
			}
			
			
			// The label is drawn once its texture id no longer holds -6.
			if (texIdss.size() > this.curShowPageInx && texIdss.get(this.curShowPageInx)[0] != (-6)) {
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.pushMatrix();
				// 移动
				MatrixState.translate(this.pageNoX, this.pageNoY, this.pageNoZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectPageNoCenter.drawSelf(this.viewAlpha, texIdss.get(this.curShowPageInx)[0]);
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.popMatrix();
			}
			
			// The up arrow is hidden on the first page.
			if (this.curShowPageInx != 0) {
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.pushMatrix();
				// 移动
				MatrixState.translate(this.upArrowX, this.upArrowY, this.upArrowZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(this.viewAlpha, MarketAppView.upArrowTexId[0]);
				// 矩阵的存储与恢复，类似于压栈和出栈
				MatrixState.popMatrix();
			}
		}
		
		@Override
		public void onClick() {
			super.onClick();
		}
		
		/**
		 * Moves the selection by row or column and slides to the adjacent page when it leaves the
		 * shown one; movement beyond the grid passes focus to the title bar or the left menu, or
		 * loads the next server page.
		 */
		@Override
		public void onKeyDown (int keyCode)
		{
			super.onKeyDown(keyCode);
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					this.mSurfaceView.setMainJyunBiPosi();
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
					MarketAppView.this.marketView.viewXDelta = 0;
					MarketAppView.this.marketView.viewYDelta = 0;
					this.mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					this.mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					this.mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW, MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1f, 0, 0, 300);
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// Moving up from row 0 hands focus to the title bar instead.
					if (this.curSelectItem >= this.ONE_ROW_NUM) {
						this.curSelectItem -= this.ONE_ROW_NUM;
						this.curSelectSoftCircle(this.curSelectItem);
						int num;
						num = this.decideTransOutPage((this.curSelectItem / this.ONE_ROW_NUM), this.curShowPageInx, this.ONE_PAGE_ROW_NUM);
						if (num == 0) {
							this.transToSpecifiedPage(this.curShowPageInx - 1);
						}
						this.mSurfaceView.toHaveRender();
					} else {
						MarketAppView.this.titleHasFocus = true;
						MarketAppView.this.childViewHasFocus = false;
						this.mSurfaceView.toHaveRender();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Example: 14 apps make 5 rows; item 11 is on row 3, and 11 + 3 = 14 lies past
					// the last item, so the selection becomes 13.
					if (this.curSelectItem / this.ONE_ROW_NUM < this.sumRow - 1) {
						this.curSelectItem += this.ONE_ROW_NUM;
						if (this.curSelectItem > this.childSofts.size() - 1) {
							this.curSelectItem = this.childSofts.size() - 1;
						}
						this.curSelectSoftCircle(this.curSelectItem);
						int num = this.decideTransOutPage((this.curSelectItem / this.ONE_ROW_NUM), this.curShowPageInx, this.ONE_PAGE_ROW_NUM);
						if (num == 1) {
							this.transToSpecifiedPage(this.curShowPageInx + 1);
						}
						this.mSurfaceView.toHaveRender();
					} else {
						// On the last loaded row, DOWN asks the server for more only while fewer
						// apps are loaded than grossSize; isNextRowFocus makes the runnable move
						// the selection on and slide to the new page.
						if (this.childSofts.size() < this.grossSize && !MarketAppView.this.appRequestIsRun) {
							this.curPageNo++;
							this.requestCateApps(MarketAppView.this.curPressedTitleInx, true, false, false);
							MarketAppView.this.marketView.setLoadingViewToJunBi(this.viewx, this.viewy, this.viewz + 5);
							MarketAppView.this.marketView.showLoadingDialog();
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Column 0 hands focus to the left menu and records 1 in whichBeforeHasFocu so
					// onReceiveFocus comes back to the grid.
					if (this.curSelectItem >= 0) {
						int num1 = this.curSelectItem % this.ONE_ROW_NUM;
						//最左边一列
						if (num1 == 0) {
							MarketAppView.this.childViewHasFocus = false;
							MarketAppView.this.marketView.leftMenuRequestFocus();
							MarketAppView.this.whichBeforeHasFocu = 1;
							this.mSurfaceView.toHaveRender();
						} else {
							this.curSelectItem--;
							this.curSelectSoftCircle(this.curSelectItem);
							int num = this.decideTransOutPage((this.curSelectItem / this.ONE_ROW_NUM), this.curShowPageInx, this.ONE_PAGE_ROW_NUM);
							if (num == 0) {
								this.transToSpecifiedPage(this.curShowPageInx - 1);
							}
						}
						this.mSurfaceView.toHaveRender();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Right wraps into the next row at column 2, up to the last loaded app.
					if (this.curSelectItem < this.childSofts.size() - 1) {
						this.curSelectItem++;
						this.curSelectSoftCircle(this.curSelectItem);
						int num = this.decideTransOutPage((this.curSelectItem / this.ONE_ROW_NUM), this.curShowPageInx, this.ONE_PAGE_ROW_NUM);
						if (num == 1) {
							this.transToSpecifiedPage(this.curShowPageInx + 1);
						}
						this.mSurfaceView.toHaveRender();
					}
					break;
			}
		}
		
		/**计算当前可见条目的索引，并设置各条目的坐标*/
		private ArrayList<Integer> calcuCurShowInxAndItemPosi ()
		{
			// Row pitch p = 2h + 2g; row r is centered at virtualWorldY + virtualCurPosi - h - r *
			// p, so only virtualCurPosi moves the rows.
			ArrayList<Integer> showInx = new ArrayList<Integer>();
			
			// The row under the current virtual position, clamped to the last row; with h = 0.1, g
			// = 0.02 and virtualCurPosi = 0.46 it is row 1 (0.46 / 0.24).
			int curVirtualRow = (int)(this.virtualCurPosi / (this.appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2));
			if ((this.sumRow - 1) < curVirtualRow)
				{ curVirtualRow = this.sumRow - 1; }
			float curRowY = this.virtualWorldY + this.virtualCurPosi - this.appItemBgHSize[1] - curVirtualRow * (this.appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2);
			// With no rows the clamp gives -1 and the list comes back empty.
			if (curVirtualRow == -1) { return showInx; }
			int curRow;
			// From the anchor row, items are placed downward and added until a center drops under
			// mostBottomShowAppEdge.
			for (int i = curVirtualRow * this.ONE_ROW_NUM; i < this.childSofts.size(); i++) {
				curRow = i / this.ONE_ROW_NUM;
				int temp = i % this.ONE_ROW_NUM;
				switch (temp) {
					case 0:
						this.childSofts.get(i).allX = this.appFirstX;
						break;
					case 1:
						this.childSofts.get(i).allX = this.appSecondX;
						break;
					case 2:
						this.childSofts.get(i).allX = this.appThirdX;
						break;
				}
				this.childSofts.get(i).allY = curRowY - (curRow - curVirtualRow) * (this.appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2);
				if (this.childSofts.get(i).allY < this.mostBottomShowAppEdge) {
					break;
				}
				showInx.add(i);
				this.childSofts.get(i).allZ = this.viewz + MarketAppView.SECOND_ITEM_ZOFFSET;
			}
			// With the anchor in row 0 there is nothing above to place.
			if (curVirtualRow * this.ONE_ROW_NUM - 1 < 0) { return showInx; }
			
			// Then items above the anchor are placed upward, from the last item before it, until a
			// center rises over mostTopShowAppEdge.
			for (int i = curVirtualRow * this.ONE_ROW_NUM - 1; i >= 0; i--) {
				curRow = i / this.ONE_ROW_NUM;
				int temp = i % this.ONE_ROW_NUM;
				switch (temp) {
					case 0:
						this.childSofts.get(i).allX = this.appFirstX;
						break;
					case 1:
						this.childSofts.get(i).allX = this.appSecondX;
						break;
					case 2:
						this.childSofts.get(i).allX = this.appThirdX;
						break;
				}
				this.childSofts.get(i).allY = curRowY - (curRow - curVirtualRow) * (this.appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2);
				if (this.childSofts.get(i).allY > this.mostTopShowAppEdge) {
					break;
				}
				showInx.add(i);
				this.childSofts.get(i).allZ = this.viewz + MarketAppView.SECOND_ITEM_ZOFFSET;
			}
			
			return showInx;
		}

		/**
		 * Queued to the GL thread; what 2 tells the caller's init flow that the grid's textures
		 * are ready.
		 */
		private class ChildInitGlRunnable implements Runnable
		{
			@Override
			public void run() {
				ChildView.this.initTexs();
				ChildView.this.initRects();
				MarketAppView.this.initFlowHan.sendEmptyMessage(2);
			}
			
		}
		
		/**
		 * Handles work posted from other threads: what 1 builds text-only item textures, 2
		 * rebuilds one from a tagged view, 3 downloads an icon, 5 builds page labels, 6 creates
		 * the label rect, 7 switches the market view.
		 */
		private class ChildHandler extends Handler
		{

			@Override
			@SuppressWarnings ("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Each new app gets a name-and-rating texture; passing childHan, 3 and the app
					// matches case 3, which downloads that app's icon, and a refresh runnable
					// waits for the texture id.
					case 1:
						ArrayList<SoftBean> softs = (ArrayList<SoftBean>)msg.obj;
						for (int i = 0; i < softs.size(); i++) {
							 View v = LayoutInflater.from(ChildView.this.mainActivity).inflate(R.layout.market_app_item_layout, null);
							 TextView tvAppName = (TextView)v.findViewById(R.id.app_name_tv);
							 RatingBar rbApp = (RatingBar)v.findViewById(R.id.app_rating_rb);
							 tvAppName.setText(softs.get(i).getName());
							 rbApp.setRating(softs.get(i).getAvg());
							 Launcher3188Invoke.addToBaseRootToGeneTexture(ChildView.this.mSurfaceView, v, null, softs.get(i).marketItemTexId,
									 ChildView.this.appItemHSize, false, softs.get(i).marketItemTexId, 3, 0, 0, ChildView.this.childHan, softs.get(i), true);
							 ChildView.this.exec.execute(new ItemTexIdRefreshRunnable (softs.get(i).marketItemTexId));
						}
						break;
					case 2://根据分类数条目属性数据生成条目相应的纹理
						// The view carries its app in its tag, which gives the destination
						// texture-id array.
						View v = (View)msg.obj;
						SoftBean thisSoft = (SoftBean)v.getTag();
						Launcher3188Invoke.addToBaseRootToGeneTexture(ChildView.this.mSurfaceView, v, null,
								thisSoft.marketItemTexId, ChildView.this.appItemHSize, false, null, 0, 0, 0, null, null, false);
						ChildView.this.exec.execute(new ItemTexIdRefreshRunnable (thisSoft.marketItemTexId));
						break;
					// The icon URL is built from the app's icon field; ImgAttachAsynThread
					// downloads and decodes it off the main thread.
					case 3://本条目异步线程下载解析图片
						SoftBean iconSoft = (SoftBean)msg.obj;
						URL url = NetUtils.generateMarketPicUrl(iconSoft.getIcon(), "icon");
						ImgAttachAsynThread thread = new ImgAttachAsynThread (ChildView.this.iconWidth, ChildView.this.iconHeight, iconSoft);
						thread.execute(url);
						break;
					// Replaces the category's label list with one -6 slot per page and then
					// generates a label for each page, for example 3 labels of the form 1/3, 2/3
					// and 3/3.
					case 5://生成应用分类库的引用页码表, arg1 = type
						int typetype = msg.arg1;
						int sumPagePoten = ChildView.this.getPotentialSumPage();
						if (ChildView.this.pageNoTexIds.get(typetype) != null) {
							ChildView.this.pageNoTexIds.get(typetype).clear();
						}
						// The list must already exist; MyHandler what 3 creates one per category.
						ArrayList<int[]> pagess = ChildView.this.pageNoTexIds.get(typetype);
						int tempI;
						for (tempI = 0; tempI < sumPagePoten; tempI++) {
							pagess.add(new int[] { (-6) });
						}
						
						for (tempI = 0; tempI < sumPagePoten; tempI++) {
							ChildView.this.genePageNoTexs(tempI + 1, sumPagePoten, typetype);
						}
						break;
					// Creates the shared label rect once, on the GL thread, with the height from
					// pageNoCenterHSize and the fixed dim16 width.
					case 6:
						if (MarketAppView.rectPageNoCenter == null) {
							final float widthH = Launcher3188Invoke.convertWidthToGlHalfWidth(ChildView.this.mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16));
							ChildView.this.mSurfaceView.queueEvent(new Runnable ()
							{

								@Override
								public void run() {
									MarketAppView.rectPageNoCenter = new TextureRectAlpha(ChildView.this.res, MarketAppView.pageNoCenterHSize[1], widthH);
									ChildView.this.setArrowAndPageNo();
									ChildView.this.mSurfaceView.toHaveRender();
								}
							});
						}
						break;
					// Sent after a successful request that asked for the transition-in.
					case 7:
						MarketAppView.this.marketView.changeView(0);
						break;
				}
			}
			
		}
		
		/**
		 * Fetches one server page of apps for a category; on a category change, or when
		 * isMainToMarket is set, it clears the grid first, and in all successful cases it appends
		 * the apps, updates paging and queues texture work.
		 */
		private class RequestCateRunnable implements Runnable
		{
			
			private int category;
			
			private boolean isNextRowFocus;
			
			private boolean isTransInAfterReqSuccess;
			
			private boolean isMainToMarket;
			
			public RequestCateRunnable (int category, boolean isNextRowFocus, boolean isTransInAfterReqSuccess, boolean isMainToMarket)
			{
				this.category = category;
				this.isNextRowFocus = isNextRowFocus;
				this.isTransInAfterReqSuccess = isTransInAfterReqSuccess;
				this.isMainToMarket = isMainToMarket;
			}

			@Override
			public void run() {
				// The flag is set again here because requestCateApps is not the only thing that
				// clears it.
				MarketAppView.this.appRequestIsRun = true;
				AppMarketNet net = new AppMarketNet();
				NetResult result;
				// Title 0 is the local all-apps entry and uses executeMainType; other titles pass
				// their category id.
				if (this.category == 0) {
					result = net.executeMainType(16, ChildView.this.curPageNo, 12, 1, 1);
				} else {
					result = net.executeTypedSoftList(7, 12, ChildView.this.curPageNo, MarketAppView.this.titlesSoft.get(this.category).getId());
				}
				// Failure reverts the page increment made by a load-more request and resets the
				// market view's state flags.
				if (result == null) {
					if (this.isNextRowFocus) { ChildView.this.curPageNo--; }
					AppMarketView.whichViewState = 0;
					AppMarketView.isRequestApp = false;
					MarketAppView.this.marketView.dismissLoadingDialog();
				} else {
					// grossSize is taken from the first response and replaced whenever the
					// category changes.
					if (ChildView.this.grossSize == 0)
						{ ChildView.this.grossSize = result.getSize(); }
					if (!result.getSoftList().isEmpty()) {
						// A new category or a reload from the main screen resets selection and
						// page, deletes the old item and label textures, waits 250 ms, then
						// empties the list while isChangeType keeps drawSelf from reading it.
						if (this.category != MarketAppView.this.curPressedTitleInx || this.isMainToMarket) {
							ChildView.this.isChangeType = true;
							ChildView.this.grossSize = result.getSize();
							ChildView.this.curShowPageInx = 0;
							ChildView.this.curSelectItem = 0;
							for (int ii = 0; ii < ChildView.this.childSofts.size(); ii++) {
								ChildView.this.mSurfaceView.deleteTextureId(ChildView.this.childSofts.get(ii).marketItemTexId, null, 0, 0, 0, null);
							}
							for (int ii = 0; ii < ChildView.this.childSofts.size(); ii++) {
								ChildView.this.mSurfaceView.deleteTextureId(ChildView.this.childSofts.get(ii).marketItemHavIconTexId, null, 0, 0, 0, null);
							}
							// The label textures deleted are those of the category being loaded;
							// case 5 then rebuilds them.
							ArrayList<int[]> beforePageTexs = ChildView.this.pageNoTexIds.get(this.category);
							if (beforePageTexs != null) {
								for (int iii = 0; iii < beforePageTexs.size(); iii++) {
									ChildView.this.mSurfaceView.deleteTextureId(beforePageTexs.get(iii), null, 0, 0, 0, null);
								}
							}
							try {
								Thread.sleep(250);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							ChildView.this.virtualLength = 0;
							//软件展示虚拟纵坐标值
							ChildView.this.virtualCurPosi = ChildView.this.appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * (4 - 1);
							ChildView.this.childSofts.clear();
							// The pressed title is updated before what 5, which uses it as the
							// category key.
							MarketAppView.this.curPressedTitleInx = this.category;
							Message msg = ChildView.this.childHan.obtainMessage(5, MarketAppView.this.curPressedTitleInx, 0);
							ChildView.this.childHan.sendMessage(msg);
							ChildView.this.mSurfaceView.toHaveRender();
						}
						// New apps are appended, so a load-more keeps the ones already shown.
						ChildView.this.childSofts.addAll(result.getSoftList());
						Log.e("", "after childSofts.size " + ChildView.this.childSofts.size());
						ChildView.this.isChangeType = false;
						// Pages in this batch, rounded up; virtualLength grows by one page height
						// (8h + 8g) for each.
						int temp1 = result.getSoftList().size() / (ChildView.this.ONE_PAGE_ROW_NUM * ChildView.this.ONE_ROW_NUM);
						int temp2 = result.getSoftList().size() % (ChildView.this.ONE_PAGE_ROW_NUM * ChildView.this.ONE_ROW_NUM);
						if (temp2 > 0) { temp1++; }
						
						// sumRow counts every loaded app: 14 apps give 4 full rows and 1 partial
						// row, so 5.
						int rowNum = ChildView.this.childSofts.size() / ChildView.this.ONE_ROW_NUM;
						int rowRest = ChildView.this.childSofts.size() % ChildView.this.ONE_ROW_NUM;
						if (rowRest > 0) { rowNum++; }
						ChildView.this.sumRow = rowNum;
						ChildView.this.virtualLength += (ChildView.this.appItemBgHSize[1] * 8 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 8) * temp1;
						
						// The new apps go to ChildHandler what 1 on the handler's thread to build
						// their textures.
						Message msg = ChildView.this.childHan.obtainMessage(1, 0, 0, result.getSoftList());
						ChildView.this.childHan.sendMessage(msg);
						// After a load-more the selection moves down a row, capped at grossSize -
						// 1, and the grid slides by virtualLength minus the current position minus
						// 5g and 4h, bringing the newly added page into view.
						if (this.isNextRowFocus) {//非点击刷新后执行
							ChildView.this.curSelectItem += ChildView.this.ONE_ROW_NUM;
							if (ChildView.this.curSelectItem >= ChildView.this.grossSize) {
								ChildView.this.curSelectItem = ChildView.this.grossSize - 1;
							}
							ChildView.this.curShowPageInx += 1;
							//减掉竖直方向的的padding
							double[] temptt = Launcher3188Invoke.calcuDurationAndVoByVt(
									ChildView.this.virtualLength - ChildView.this.virtualCurPosi - Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 5 - ChildView.this.appItemBgHSize[1] * 4
									, -UPDOWN_DELTA, 0);
							LauncherSurfaceview.deltaTransFlag++;
							TransOnChangeListener onChangeListener = new TransOnChangeListener();
							TransOnEndListener onEndListener = new TransOnEndListener();
							TransOnDecidStopListener onDecideStopListener = new TransOnDecidStopListener();
							ChildView.this.mSurfaceView.executeDeltaTransRunnable(onChangeListener, onEndListener, onDecideStopListener, (float)temptt[1],
									temptt[0], true, LauncherSurfaceview.deltaTransFlag, -UPDOWN_DELTA, 1);
						}
						// A response with at least one app marks the view as able to take focus.
						MarketAppView.this.canReceiveFocus = true;
						// The 200 ms pause runs on this worker before what 7 asks the market view
						// to change view.
						if (this.isTransInAfterReqSuccess) {
							ChildView.this.mSurfaceView.threadSleep(200);
							ChildView.this.childHan.sendEmptyMessage(7);
						}
						MarketAppView.this.marketView.dismissLoadingDialog();
					} else {
						// An empty list leaves the grid unchanged and clears the market view's
						// request flag.
						AppMarketView.isRequestApp = false;
						MarketAppView.this.marketView.dismissLoadingDialog();
					}
				}
				// Cleared on every path, including failures, so a later request can start.
				MarketAppView.this.appRequestIsRun = false;
			}
			
		}
		
		/**
		 * Downloads an icon's bytes in the background and, on the main thread, builds an item
		 * texture that includes the icon.
		 */
		private class ImgAttachAsynThread extends AsyncTask<URL, ByteArrayOutputStream, byte[]>
		{
			
			private int destWidth;
			
			private int destHeight;
			
			private SoftBean soft;
			
			public ImgAttachAsynThread (int destWidth, int destHeight, SoftBean soft)
			{
				this.destWidth = destWidth;
				this.destHeight = destHeight;
				this.soft = soft;
			}

			/**
			 * Reads the whole response into memory in 2048-byte chunks; after an IOException it
			 * returns whatever had been read before the error.
			 */
			@Override
			protected byte[] doInBackground(URL... params) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] result = null;
				HttpURLConnection con = null;
				InputStream in = null;
				try {
					con = (HttpURLConnection) params[0].openConnection();
					con.connect();
					in = con.getInputStream();
					byte[] buf = new byte[2048];
					int ch = -1;
					while ((ch = in.read(buf)) != -1) {
						//把受到的流直接指定到buf中。
						bos.write(buf, 0, ch);
					}
					bos.flush();
					bos.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Called on both the success and error paths; streams closed earlier in the
					// try are handed to it again.
					IOUtil.closeQuietly(in, con);
				}
				
				if (bos != null) {
					result = bos.toByteArray();
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(byte[] result)
			{
				// Bytes that do not decode give a null bitmap, and then no icon texture is built
				// and the text-only one stays.
				Bitmap temBit3 = BitmapFactory.decodeByteArray(result, 0, result.length);
				if (temBit3 != null) {
					// Scaled to the dim11 by dim12 pixel size read in the constructor.
					Bitmap bitmap = Bitmap.createScaledBitmap(temBit3, this.destWidth, this.destHeight, true);
					
					View v = LayoutInflater.from(ChildView.this.mainActivity).inflate(R.layout.market_app_item_layout, null);
					ImageView ivAttach = (ImageView)v.findViewById(R.id.app_icon_iv);
					ivAttach.setImageBitmap(bitmap);
					TextView tvAppName = (TextView)v.findViewById(R.id.app_name_tv);
					RatingBar rbApp = (RatingBar)v.findViewById(R.id.app_rating_rb);
					tvAppName.setText(this.soft.getName());
					rbApp.setRating(this.soft.getAvg());
					// The tag lets a handler that receives this view find its app.
					v.setTag(this.soft);
					// The result goes to marketItemHavIconTexId; passing the outer han with 2 and
					// the app matches MyHandler case 2, which deletes the text-only texture.
					Launcher3188Invoke.addToBaseRootToGeneTexture(ChildView.this.mSurfaceView, v, null, this.soft.marketItemHavIconTexId,
							ChildView.this.appItemHSize, false, this.soft.marketItemHavIconTexId, 2, 0, 0, MarketAppView.this.han, this.soft, true);
				}
			}
			
		}
		
		/**
		 * Polls a texture-id slot until it no longer holds -6, creates rectItem once on the GL
		 * thread if it is missing, and requests a repaint.
		 */
		private class ItemTexIdRefreshRunnable implements Runnable
		{
			
			private int[] texId;
			
			public ItemTexIdRefreshRunnable (int[] texId)
			{
				this.texId = texId;
			}

			@Override
			public void run() {
				// Checks every 50 ms with no time limit, so the runnable only ends once the id has
				// been written.
				while (this.texId[0] == (-6)) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// rectItem is sized from appItemHSize, so it is built only after a first item
				// texture id has appeared.
				if (MarketAppView.rectItem == null) {
					ChildView.this.mSurfaceView.queueEvent(new Runnable ()
					{

						@Override
						public void run() {
							MarketAppView.rectItem = new TextureRectAlpha(ChildView.this.res, ChildView.this.appItemHSize[1], ChildView.this.appItemHSize[0]);
						}
						
					});
				}
				ChildView.this.mSurfaceView.toHaveRender();
			}
			
		}
		
		/**
		 * Moves the grid's virtual position by each animation delta, but only for the id 1 that
		 * this view's slides pass in.
		 */
		private class TransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener
		{

			@Override
			public void onChange(float delta, int location, int id, int type) {
				if (id == 1) {
					ChildView.this.virtualCurPosi += delta;
				}
			}
			
		}
		
		/**
		 * Returning false means a slide is never cut short by this view.
		 */
		private class TransOnDecidStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener
		{

			@Override
			public boolean decideStop() {
				return false;
			}
			
		}
		
		/**
		 * Nothing extra is done when a slide ends; the page index was already set when it started.
		 */
		private class TransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener
		{

			@Override
			public void onEnd() {}
			
		}
		
		/**
		 * Spins one item through a full turn about its X axis in 25 steps of 14.4 degrees, each
		 * followed by a 20 ms sleep, about half a second in all, then sets its angle back to 0.
		 */
		private class CurSelectedSoftCircleRunnable implements Runnable
		{
			
			private int softInx;
			
			private static final long CIRCLE_TIME = 500; 
			
			public CurSelectedSoftCircleRunnable (int inx)
			{
				this.softInx = inx;
			}
			
			@Override
			public void run() {
				int times = 25;
				float perAngle = 360.0F / times;
				int flag = 0;
				// An index past the loaded list, or an item whose angle is not 0 because a spin is
				// running, is left alone.
				if (ChildView.this.childSofts.size() <= this.softInx || ChildView.this.childSofts.get(this.softInx).allAngle != 0) {
					return;
				}
				while (flag < times) {
					flag++;
					ChildView.this.childSofts.get(this.softInx).allAngle += perAngle;
					ChildView.this.mSurfaceView.toHaveRender();
					try {
						Thread.sleep(CIRCLE_TIME / times);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The angle is set to exactly 0 afterwards so rounding cannot leave the tile
				// tilted and block the next spin.
				ChildView.this.childSofts.get(this.softInx).allAngle = 0;
				ChildView.this.mSurfaceView.toHaveRender();
			}
			
		}
		
	}
	
}
