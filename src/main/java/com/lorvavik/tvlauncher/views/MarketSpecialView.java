/*
 * Draws an app-market subject page in OpenGL: a horizontally scrolling strip of category titles
 * above a paged grid of app tiles, three per row and four rows per page, and routes remote-control
 * keys and clicks between the two. Categories are fetched on the executor exec and handed to
 * MyHandler, which renders title textures and lays the strip out. Choosing a title starts
 * ChildView's RequestCateRunnable, which appends app entries; ChildHandler then renders tiles,
 * starts icon downloads through ImgAttachAsynThread and builds page-number textures. The flag
 * appRequestIsRun gates requests in both classes, titleHasFocus and childViewHasFocus decide which
 * part receives keys, and curPressedTitleInx chooses whose page textures are drawn. childView
 * exists only after MyHandler message 1 and the title position arrays only after message 3, so
 * code that uses them depends on those messages having run.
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
import com.lorvavik.tvlancher.sihh.MainActivity.ALL_VIEWS;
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

/**
 * 应用商店专题页面
 */
public class MarketSpecialView extends ZLTView
{
	// title各项与左右箭头相对于title背景的z偏移
	private static final float FIRST_ITEM_ZOFFSET = 1f;
	private static final float SECOND_ITEM_ZOFFSET = FIRST_ITEM_ZOFFSET + 1;

	// title各项(长条)的绘制矩形
	public static TextureRectAlpha rectTitleItemLong;

	// title各项引用大小(包含背景,未含左右的箭头)
	private float[] horizonTitleBgHalfSize; // title背景图的半宽高
	/**
	 * Distance from the title background's left edge to the first item's centre: 73 px plus half
	 * an item width. TitleItemFindCurTransRunnable shifts it by the same amount as the items, so a
	 * later setTitleItemPosiByTitleBg keeps the current scroll offset.
	 */
	private float titleItemFirstLeftBgDis;
	private float[] titleItemHalfSize; // title各小项的半宽高
	private float[] leftRightArrowHSize; // 左右箭头图大小.

	// title背景位置
	private float titleBgX, titleBgY, titleBgZ;
	// 左右箭头常驻
	private float leftArrowX, leftArrowY, leftArrowZ, rightArrowX, rightArrowY, rightArrowZ;

	/**
	 * Centre of each title item, one slot per titlesSoft entry, allocated in MyHandler message 3;
	 * null before that, which is why setTitleItemPosiByTitleBg and drawTitle check for null.
	 */
	private float[] titleItemX;
	private float[] titleItemY;
	private float[] titleItemZ;
	/**
	 * Lower-left pixel corner of the title scissor box; its width and height come from
	 * MarketAppView.scissorWid and scissorHei.
	 */
	private int[] titleLBScissoPosi;

	// 抵达左右边界的最大,目的地方便策略一致
	private float titleMostLeftXPos;
	/**
	 * Leftmost and rightmost allowed item centres. Selecting an item beyond them starts a strip
	 * scroll, and drawTitle skips items that lie too far outside them.
	 */
	private float titleMostRightPos;

	// title移动动画flag(防止快速点击造成错乱)
	private int titleFindCurRunnFlag;

	/*** 选中哪一个flag ***/
	public boolean titleHasFocus;
	/**
	 * With both flags false neither the title strip nor the grid reacts in onKeyDown; that is the
	 * state after focus moves to the left menu.
	 */
	public boolean childViewHasFocus;
	/**
	 * 0 means focus last left from the title strip, 1 from the grid; onReceiveFocus reads it to
	 * restore focus to the same part.
	 */
	private int whichBeforeHasFocu; // 表征之前在哪个控件有焦点,如果每次进入都在title的话,那么左菜单到右面时错误.
	/**
	 * Set to true after the first non-empty app list arrives in RequestCateRunnable.
	 */
	public boolean canReceiveFocus; // 是否可以接受焦点

	/**
	 * Category entries shown as titles. When loaded through requestAppCategory, a synthetic first
	 * entry with id 0 precedes the server list.
	 */
	private ArrayList<SoftBean> titlesSoft = new ArrayList<SoftBean>();
	private int curSelectTitleInx = 0;
	/**
	 * Title whose apps are currently in the grid; -1 until the first list loads. It is also the
	 * key into pageNoTexIds used when drawing page numbers.
	 */
	public int curPressedTitleInx = -1; // 表征哪个被点击过,其应该在最左面.

	/*** 这块功能要使用的自定义的view ***/
	private ChildView childView; // 表示这块区域的下部分,分类app图标.

	/*** 控制展现左右箭头 ***/
	private boolean isShowLeftArrow;
	/**
	 * Starts true; MyHandler message 3 turns it off when there are at most five titles, and title
	 * scrolling recomputes it.
	 */
	private boolean isShowRightArrow = true;

	/**
	 * Quarter of an item width, the tolerance drawTitle allows past the left and right bounds
	 * before it culls an item.
	 */
	private float drawTitleItemXOffset;

	/**
	 * MyHandler is bound to the looper of the thread that constructs this view, so its cases run
	 * on that thread.
	 */
	private MyHandler han = new MyHandler();
	private Handler initFlowHan; // 初始化处理流程的handler
	/**
	 * Shared by this class and ChildView to allow one app request at a time; set before a request
	 * runnable is submitted and cleared when it finishes or fails.
	 */
	private boolean appRequestIsRun;
	private AppMarketView marketView;

	/**
	 * Sizes are read first because setViewPosi and the GL rectangle depend on them. ChildView is
	 * created later through message 1, and the title rectangle is created on the GL thread via
	 * queueEvent.
	 */
	public MarketSpecialView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity, Handler initFlowHan,AppMarketView marketView)
	{
		super(mSurfaceView, mainActivity);
		this.initFlowHan = initFlowHan;
		this.marketView = marketView;

		initSize();
		han.sendEmptyMessage(1);
		mSurfaceView.queueEvent(new InitGlRunnable());
	}
	
	/**
	 * 请求这块应用
	 *
	 * @param type
	 * @param isNextRowFocusAfterReq : 完成之后移动到下一行
	 */
	public void requestCateApps(int type,boolean isNextRowFocusAfterReq,boolean isTransInAfterReqSuccess,boolean isMainToMarket)
	{
		// A type of -1 means "reuse the current category": the pressed title, or the first title
		// (index 0) when nothing has been pressed yet.
		if(type != -1){
			
		}else{
			if(curPressedTitleInx == -1){
				type = 0;
			}else{
				type = curPressedTitleInx;
			}
		}
		Log.e("", "game requestCateApps type " + type + " curPressedTitleInx " + curPressedTitleInx + " appRequestIsRun " + appRequestIsRun+"isTransInAfterReqSuccess "+isTransInAfterReqSuccess);
		// The child request is ignored while appRequestIsRun is set.
		childView.requestCateApps(type, isNextRowFocusAfterReq,isTransInAfterReqSuccess,isMainToMarket);
	}

	private void initSize()
	{
		// Half sizes of drawables in GL units. Pixel offsets below are converted with
		// convertWidthToGlHalfWidth and doubled to get a full GL distance.
		titleItemHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_title_bg_long_normal);
		horizonTitleBgHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_title_bg);
		titleItemFirstLeftBgDis = Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + titleItemHalfSize[0];

		leftRightArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.market_app_left);

		// For example, an item half width of 0.4 gives a culling tolerance of 0.2.
		drawTitleItemXOffset = titleItemHalfSize[0] / 2;
	}

	private void initTexs()
	{

	}

	private void initRects()
	{
		// TextureRectAlpha takes the half height before the half width.
		rectTitleItemLong = new TextureRectAlpha(this.res, titleItemHalfSize[1], titleItemHalfSize[0]);
	}

	/**
	 * The scissor box starts at the left edge of the leftmost allowed item slot and at the bottom
	 * of the title row, converted to lower-left-based pixels as glScissor expects.
	 */
	private void setTitleScissoPosi()
	{
		// scissor
		titleLBScissoPosi = Launcher3188Invoke.convertGlPointToLBBasedIntDis(titleMostLeftXPos - titleItemHalfSize[0],
				titleBgY - titleItemHalfSize[1]);
	}

	private void setTitleMostPosi()
	{
		// Each bound is the background edge, moved 68 px inward, then half an item width further
		// so that a whole item fits inside.
		titleMostLeftXPos = titleBgX - horizonTitleBgHalfSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(68) * 2 + titleItemHalfSize[0];
		titleMostRightPos = titleBgX + horizonTitleBgHalfSize[0] - Launcher3188Invoke.convertWidthToGlHalfWidth(68) * 2 - titleItemHalfSize[0];
	}

	private void setTitleItemPosiByTitleBg()
	{
		if (titleItemX == null)
			return;

		// 第一项以背景左侧为基点,其后各项依次间隔20
		for (int i = 0; i < titleItemX.length; i++)
		{
			if (i == 0)
			{
				// The first item is anchored to the background's left edge by
				// titleItemFirstLeftBgDis. Each later item sits one item width plus a 20 px gap to
				// the right, so with an item half width w and gap g the centres are x0, x0+2w+g,
				// x0+4w+2g and so on.
				titleItemX[i] = titleBgX - horizonTitleBgHalfSize[0] + titleItemFirstLeftBgDis;
				titleItemY[i] = titleBgY;
				titleItemZ[i] = titleBgZ + FIRST_ITEM_ZOFFSET;
			}
			else
			{
				titleItemX[i] = titleItemX[i - 1] + titleItemHalfSize[0] * 2 + Launcher3188Invoke.convertWidthToGlHalfWidth(20) * 2;
				titleItemY[i] = titleBgY;
				titleItemZ[i] = titleBgZ + FIRST_ITEM_ZOFFSET;
			}
		}

	}

	private void setLeftRightArrowByTitleBg()
	{
		// Arrows sit 32 px inside the background edges, one z unit in front of it, matching the
		// title items.
		leftArrowX = titleBgX - horizonTitleBgHalfSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2 + leftRightArrowHSize[0];
		leftArrowY = titleBgY;
		leftArrowZ = titleBgZ + FIRST_ITEM_ZOFFSET;

		rightArrowX = titleBgX + horizonTitleBgHalfSize[0] - Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2 - leftRightArrowHSize[0];
		rightArrowY = titleBgY;
		rightArrowZ = titleBgZ + FIRST_ITEM_ZOFFSET;
	}

	public void setViewToJunBi(float x, float y, float z)
	{
		// setViewPosi lays items out with the current titleItemFirstLeftBgDis, so the reset of
		// that value a few lines below only takes effect at the next layout.
		setViewPosi(x, y, z);
		this.viewAlpha = 1.0f;
		this.curSelectTitleInx = 0;
		this.titleHasFocus = false; // 点击进入时传递焦点
		this.childViewHasFocus = false;

		titleItemFirstLeftBgDis = Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + titleItemHalfSize[0];

		childView.setViewToJunBi();
	}

	public void onReceiveFocus()
	{
		// 选择title上一般的情况.
		if (whichBeforeHasFocu == 0)
		{
			this.titleHasFocus = true;
			this.childViewHasFocus = false;
		}
		else if( whichBeforeHasFocu == 1) // 之前在下面
		{
			this.titleHasFocus = false;
			this.childViewHasFocus = true;
			childView.onCVReceiveFocus();
		}
		// The title selection index goes back to the first title whichever part gains focus.
		curSelectTitleInx = 0;
	}
	
	public void drawSelf()
	{
		// Alpha blending is needed because every quad is drawn with viewAlpha; it is switched off
		// again after both parts are drawn.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		drawTitle();

		childView.drawSelf();

		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void setCurNoPage(int tyoe)//设置请求的当前页数
	{
		// Page number used by the next RequestCateRunnable; 1-based, as curPageNo starts at 1.
		childView.curPageNo = tyoe;
	}

	private void drawTitle()
	{
		// 画title背景
		MatrixState.pushMatrix();
		// Every quad in this view is translated to its centre and turned by the same two 90-degree
		// rotations before it is drawn.
		MatrixState.translate(titleBgX, titleBgY, titleBgZ);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		MarketAppView.rectTitleBg.drawSelf(viewAlpha, MarketAppView.horizonTitleBgTexId[0]);
		MatrixState.popMatrix();

		// 画左右箭头.
		if (isShowLeftArrow)
		{
			// The arrows stay fixed while items scroll; TitleItemFindCurTransRunnable toggles
			// their visibility.
			MatrixState.pushMatrix();
			MatrixState.translate(leftArrowX, leftArrowY, leftArrowZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			MarketAppView.rectLRArrow.drawSelf(viewAlpha, MarketAppView.leftArrowTexId[0]);
			MatrixState.popMatrix();
		}
		if (isShowRightArrow)
		{
			MatrixState.pushMatrix();
			MatrixState.translate(rightArrowX, rightArrowY, rightArrowZ);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			MarketAppView.rectLRArrow.drawSelf(viewAlpha, MarketAppView.rightArrowTexId[0]);
			MatrixState.popMatrix();
		}

		// 画title各项
		// 剪切掉title多余的
		if (MainActivity.cur_view != ALL_VIEWS.CHANGING_TO_MAIN_VIEW)
		{
			// No clipping is applied while changing to the main view; otherwise items are clipped
			// to the box set in setTitleScissoPosi. Scissoring is disabled unconditionally after
			// the items.
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(titleLBScissoPosi[0], titleLBScissoPosi[1], MarketAppView.scissorWid, MarketAppView.scissorHei);
		}
		if (titleItemX != null)
		{
			for (int i = 0; i < titleItemX.length; i++)
			{
				// Items whose centre lies more than a quarter item width beyond the allowed bounds
				// are not drawn at all; the scissor trims those that are partly inside.
				if ((titleItemX[i] >= titleMostLeftXPos - drawTitleItemXOffset) && (titleItemX[i] <= titleMostRightPos + drawTitleItemXOffset))
				{
					MatrixState.pushMatrix();
					MatrixState.translate(titleItemX[i], titleItemY[i], titleItemZ[i]);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);

					// The selected title with strip focus uses the focus texture; any other item
					// uses the select texture if it is the pressed category and the normal one
					// otherwise. Entries still holding -6 are skipped.
					if (i == curSelectTitleInx)
					{
						if (titleHasFocus)
						{
							if(titlesSoft.get(curSelectTitleInx).titleFocusTexId[0] != -6)
							rectTitleItemLong.drawSelf(viewAlpha, titlesSoft.get(curSelectTitleInx).titleFocusTexId[0]);
						}
						else
						{
							if(i == curPressedTitleInx){
								if(titlesSoft.get(curSelectTitleInx).titleSelectTexId[0] != -6)
								rectTitleItemLong.drawSelf(viewAlpha, titlesSoft.get(curSelectTitleInx).titleSelectTexId[0]);
							}
							else{
								if(titlesSoft.get(curSelectTitleInx).titleNormalTexId[0] != -6)
								rectTitleItemLong.drawSelf(viewAlpha, titlesSoft.get(curSelectTitleInx).titleNormalTexId[0]);
							}
						}
					}
					else
					{
						if(i == curPressedTitleInx){
							if(titlesSoft.get(i).titleSelectTexId[0] != -6)
							rectTitleItemLong.drawSelf(viewAlpha, titlesSoft.get(i).titleSelectTexId[0]);
						}
						else{
							if(titlesSoft.get(i).titleNormalTexId[0] != -6)
							rectTitleItemLong.drawSelf(viewAlpha, titlesSoft.get(i).titleNormalTexId[0]);
						}
					}
					MatrixState.popMatrix();
				}
			}
		}

		// 结束clip
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

	}

	@Override
	protected void transView(float xDis, float yDis, float zDis)
	{
		// Moves everything by the same delta, then recomputes the bounds and scissor from the
		// moved background. titleItemX must already exist, since the loop below has no null check.
		super.transView(xDis, yDis, zDis);

		// title
		this.titleBgX += xDis;
		this.titleBgY += yDis;
		this.titleBgZ += zDis;

		this.leftArrowX += xDis;
		this.leftArrowY += yDis;
		this.leftArrowZ += zDis;

		this.rightArrowX += xDis;
		this.rightArrowY += yDis;
		this.rightArrowZ += zDis;

		for (int i = 0; i < titleItemX.length; i++)
		{
			this.titleItemX[i] += xDis;
			this.titleItemY[i] += yDis;
			this.titleItemZ[i] += zDis;
		}
		setTitleMostPosi();
		setTitleScissoPosi();

		childView.transView(xDis, yDis, zDis);
	}

	@Override
	protected void setViewPosi(float x, float y, float z)
	{
		super.setViewPosi(x, y, z);

		// The title background's centre sits 352 px right of and 118 px below the view origin,
		// each plus its half size. Items, arrows, bounds and scissor are all derived from it, so
		// it must be set first.
		titleBgX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + horizonTitleBgHalfSize[0];
		titleBgY = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(118) * 2 - horizonTitleBgHalfSize[1];
		titleBgZ = viewz;

		setTitleItemPosiByTitleBg();
		setLeftRightArrowByTitleBg();

		setTitleMostPosi();
		// The grid is placed one z unit in front of this view.
		setTitleScissoPosi();

		// 下方去
		childView.setViewPosi(x, y, z + FIRST_ITEM_ZOFFSET);
	}

	@Override
	public void setViewAlpha(float alpha)
	{
		super.setViewAlpha(alpha);

		childView.setViewAlpha(alpha);
	}

	@Override
	public void onClick()
	{
		super.onClick();

		/*** title下得* ***/
		if (titleHasFocus)
		{
			// A new request is made only when none is running and the chosen title differs from
			// the one already shown. The page number is reset so the new category starts at page
			// 1.
			if (!appRequestIsRun && (curPressedTitleInx != curSelectTitleInx))
			{
				//刷新数据，防止频繁点击 
				childView.curPageNo = 1;
				// isMainToMarket is true here, so RequestCateRunnable treats this as a category
				// change even if the index matches.
				childView.requestCateApps(curSelectTitleInx, false,false,true);
				marketView.showLoadingDialog();
			}
		}
		/*** childview下得* ***/
		else if (childViewHasFocus)
		{
			// 到详情view
			marketView.setDetailViewToJunBi();
			// The selected tile's id is taken from childSofts, so curSelectItem must be a valid
			// index whenever the grid has focus.
			marketView.detailView.requestDetailAndProceed(childView.childSofts.get(childView.curSelectItem).getId());
			// 显示等待dialog
			marketView.showLoadingDialog();

		}

	}
	
	public void releaseNoNeedTexture()//释放这个分类的纹理
	{
		// Deletes both tile textures (plain and with icon) of every loaded app, then every
		// page-number texture of every category in pageNoTexIds.
		for(int j = 0; j < childView.childSofts.size(); j++)
		{
			mSurfaceView.deleteTextureId(childView.childSofts.get(j).marketItemTexId, null, 0, 0, 0, null);
			mSurfaceView.deleteTextureId(childView.childSofts.get(j).marketItemHavIconTexId, null, 0, 0, 0, null);
		}
		
		int i;
		Iterator<Map.Entry<Integer, ArrayList<int[]>>> it = childView.pageNoTexIds.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<Integer, ArrayList<int[]>> entry = it.next();
			ArrayList<int[]> arrTex = entry.getValue();

			for (i = 0; i < arrTex.size(); i++)
			{
				mSurfaceView.deleteTextureId(arrTex.get(i), null, 0, 0, 0, null);
			}
		}
	}

	@Override
	public void onKeyDown(int keyCode)
	{
		super.onKeyDown(keyCode);
		
		if (titleHasFocus)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Moving left only scrolls the strip when the newly selected item's centre is left
				// of the leftmost bound; the scroll then brings that item exactly onto the bound.
				if (curSelectTitleInx > 0)
				{
					curSelectTitleInx -= 1;
					 mSurfaceView.toHaveRender();
					 if(titleItemX[curSelectTitleInx]<titleMostLeftXPos)
					 {
						 ++titleFindCurRunnFlag;
						 exec.execute(new TitleItemFindCurTransRunnable(curSelectTitleInx, titleFindCurRunnFlag,titleMostLeftXPos));
					 }
					 
				}
				else if(curSelectTitleInx == 0)
				{
					// Left of the first title hands focus to the left menu and records 0, so focus
					// returns to the strip later.
					titleHasFocus = false;
					whichBeforeHasFocu = 0;
					marketView.leftMenuRequestFocus();
					mSurfaceView.toHaveRender();
				}
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Mirrors the left case: the strip scrolls only when the new item lies right of
				// the rightmost bound.
				if (curSelectTitleInx < titlesSoft.size()-1)
				{
					curSelectTitleInx += 1;
					 mSurfaceView.toHaveRender();
					 if(titleItemX[curSelectTitleInx]>titleMostRightPos)
					 {
						 ++titleFindCurRunnFlag;
						 exec.execute(new TitleItemFindCurTransRunnable(curSelectTitleInx, titleFindCurRunnFlag,titleMostRightPos));
					 }
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:

				// Focus moves down only when the grid has at least one app.
				if (childView.canReceiveFocus())
				{
					// 换焦点
					titleHasFocus = false;
					childViewHasFocus = true;
					
					//将方向键的焦点传递给分类的海报上
					childView.onCVReceiveFocus();
				}
				break;
				
			case KeyEvent.KEYCODE_BACK:
				// Back starts the transition to the main view. cur_view is switched first, which
				// also turns off scissoring in both drawSelf methods during the animation.
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view = ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta = 0;
				marketView.viewYDelta = 0;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(ALL_VIEWS.MAIN_VIEW, ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1.0f, 0.0f, 0.0f, 300);
				break;
			default:
				break;
			}
		}
		else if (childViewHasFocus)
		{
			childView.onKeyDown(keyCode);
		}

	}

	/**
	 * 请求所有的类别数据
	 */
	
	public void requestAppCategory()
	{
		// Categories are fetched once; after that, only the apps of the current category are
		// requested. appRequestIsRun is set before submitting so that no app request starts while
		// categories are loading.
		if (titlesSoft.isEmpty())
		{
			appRequestIsRun = true;
			exec.execute(new RequestAppCategoryAndProceedRunn());
		}
		else
		{
			//系统默认为点击第一个，则刚进入时默认为-1
			requestCateApps(-1,false,false,true);
		}
	}
	
	
	/**
	 * 点击左菜单时，触发这部分请求
	 */
	public void requestAppCategoryFromLeftMenuClick(int inx)
	{
		// Variant used after a left-menu click: it loads subject data through a different call,
		// and once titles exist it asks for a fade-in after success (isTransInAfterReqSuccess).
		if (titlesSoft.isEmpty())
		{
			exec.execute(new RequestAppCategoryAndProceedRunnAfterLeftClick());
		}
		else
		{
			requestCateApps(inx,false,true,true);
		}
	}

	/**
	 * 生成title某项的选中、焦点、普通三种状态的纹理
	 */
	private void geneTitleTexId(SoftBean soft)
	{
		// 选中
		View vSelect = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout_long, null);
		// Select state: normal background with white text.
		vSelect.setBackgroundResource(R.drawable.market_app_title_bg_long_normal);
		TextView tvSelect = (TextView) vSelect.findViewById(R.id.title_tv);
		tvSelect.setText(soft.getName());
		tvSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vSelect, null, soft.titleSelectTexId, titleItemHalfSize, true, null, 0, 0, 0, null, null, false);

		// 焦点
		View vFocus = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout_long, null);
		// Focus state: highlighted background with white text.
		vFocus.setBackgroundResource(R.drawable.market_app_title_bg_long_select);
		TextView tvFocus = (TextView) vFocus.findViewById(R.id.title_tv);
		tvFocus.setText(soft.getName());
		tvFocus.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vFocus, null, soft.titleFocusTexId, titleItemHalfSize, true, null, 0, 0, 0, null, null, false);

		// 普通
		View vNormal = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_title_layout_long, null);
		// Normal state sets no background; it gets layout params sized in pixels from the normal
		// background bitmap, so its texture matches the other two states. Its text is dark grey.
		float[] normalHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(mSurfaceView.getResources(), R.drawable.market_app_title_bg_long_normal);
		int width = Launcher3188Invoke.convertGlWidthToWidth(normalHalfSize[0]) * 2;
		int height = Launcher3188Invoke.convertGlHeightToHeight(normalHalfSize[1]) * 2;
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
		TextView tvNormal = (TextView) vNormal.findViewById(R.id.title_tv);
		tvNormal.setText(soft.getName());
		tvNormal.setTextColor(0xFF363636);
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vNormal, para, soft.titleNormalTexId, titleItemHalfSize, true, null, 0, 0, 0, null, null, false);
	}

	private class InitGlRunnable implements Runnable
	{

		@Override
		public void run()
		{
			// The title rectangle must be created on the GL thread, which is why it goes through
			// queueEvent.
			initRects();
		}
	}

	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// ChildView is created here rather than in the constructor, so childView stays
				// null until this message is handled.
				childView = new ChildView(mSurfaceView, mainActivity);
				break;

			case 2:
				SoftBean softThis = (SoftBean) msg.obj;
				// ImgAttachAsynThread passes this handler, the code 2 and the soft to
				// addToBaseRootToGeneTexture when it builds the icon texture; here the soft's
				// plain tile texture is deleted.
				mSurfaceView.deleteTextureId(softThis.marketItemTexId, null, 0, 0, 0, null);
				break;

			/*** 填充title内容 ***/
			case 3:
				
				// Builds textures for every title, then gives each title index an empty
				// page-texture list that ChildHandler case 5 fills later.
				for (int i = 0; i < titlesSoft.size(); i++)
				{
					geneTitleTexId(titlesSoft.get(i));
				}
				
				for(int i = 0; i < titlesSoft.size(); i++)
				{
					childView.pageNoTexIds.put(i, new ArrayList<int[]>());
				}
	
				// Position arrays are sized to the title count and filled from the background
				// position, so the strip appears at its current layout.
				titleItemX = new float[titlesSoft.size()];
				titleItemY = new float[titlesSoft.size()];
				titleItemZ = new float[titlesSoft.size()];

				setTitleItemPosiByTitleBg();

				// With five or fewer titles the right arrow is hidden.
				if (titlesSoft.isEmpty() || titlesSoft.size() <= 5)
				{
					isShowRightArrow = false;
				}

				mSurfaceView.toHaveRender();

				break;
			case 4:
				// The flag is cleared before requestCateApps, because the child request refuses to
				// start while it is set and requestAppCategory set it when categories began
				// loading.
				appRequestIsRun = false;
				//系统默认为点击第一个，则刚进入时默认为-1
				requestCateApps(-1,false,false,true);
				break;
				
			case 5: 
				// arg1 is the title index; no fade-in is skipped here, and isMainToMarket is
				// false, so the request counts as a category change only when the index differs
				// from curPressedTitleInx.
				requestCateApps(msg.arg1,false,true,false);
				
				break;
			default:

				break;
			}
		}
	}

	private class RequestAppCategoryAndProceedRunn implements Runnable
	{
		@Override
		public void run()
		{
			// On failure (null result) or an empty list the flag is released and nothing else
			// changes. The loading dialog is dismissed in every case.
			NetResult result = new AppMarketNet().executeCategory(6, 20, 1, 2);
			SoftBean softAll = new SoftBean();
			softAll.setName(mainActivity.getResources().getString(R.string.str18));
			softAll.setId(0);
			if (result == null)
			{
				appRequestIsRun = false;
			}
			else if (!result.getSoftList().isEmpty())
			{
				// The synthetic entry, id 0, takes index 0 ahead of the server categories.
				titlesSoft.add(softAll);
				titlesSoft.addAll(result.getSoftList());
				// Message 4 is queued before 3, so the app request is submitted before the title
				// textures and page lists are built on the handler thread.
				han.sendEmptyMessage(4);
				han.sendEmptyMessage(3);
			}
			else
			{
				appRequestIsRun = false;
			}
			marketView.dismissLoadingDialog();
		}
	}

	private class RequestAppCategoryAndProceedRunnAfterLeftClick implements Runnable
	{
		@Override
		public void run()
		{
			// Unlike the category request, no synthetic entry is added here; the titles are
			// exactly the returned list.
			NetResult result = new AppMarketNet().executeSpecialSubjectInfo(4, 12, 1);
			SoftBean softAll = new SoftBean();
			softAll.setName(mainActivity.getResources().getString(R.string.str19));
			softAll.setId(0);
			if (result == null)
			{
				AppMarketView.isRequestApp = false;
				appRequestIsRun = false;
				marketView.dismissLoadingDialog();
			}
			else if (!result.getSoftList().isEmpty())
			{
				titlesSoft.addAll(result.getSoftList());
				// Requests apps for title 0 with a fade-in after success, then builds the title
				// textures.
				Message msg = han.obtainMessage(5, 0, 0);
				han.sendMessage(msg);
				han.sendEmptyMessage(3);
			}
			else
			{
				appRequestIsRun = false;
				AppMarketView.isRequestApp = false;
				marketView.dismissLoadingDialog();
			}
		}
	}

	/**
	 * 自定义childview
	 *
	 * 应用市场的应用大内容，设计有：应用收到焦点时，上下左右的移动，点击后进入应用详情等
	 */
	private class ChildView extends ZLTView
	{
		/**
		 * Grid shape: 3 columns and 4 rows per page, so 12 tiles per page throughout this class.
		 */
		private static final int ONE_ROW_NUM = 3;
		private static final int ONE_PAGE_ROW_NUM = 4;
		/**
		 * Per-step distance used for page animations; its sign is set by the direction of travel.
		 */
		private static final float UPDOWN_DELTA = 19;
		/**
		 * GL margin converted to pixels and added on every side of the grid scissor box.
		 */
		private static final float SCISSOR_ADJUST = 0.01f;

		// src params
		private int scissorXAdjust;
		private int scissorYAdjust;

		// relative to init surface's coordinate
		private float[] appItemBgHSize; // item背景图半宽高
		private float appFirstX, appSecondX, appThirdX;
		/**
		 * Vertical centre of the four visible grid rows: the title bottom, minus a 17 px gap,
		 * minus half the grid height (four item half-heights plus three 12 px half-gaps doubled).
		 */
		private float virtualWorldY; // 某种虚拟世界的y.
		/**
		 * Rows are laid out only until they pass these edges, which lie beyond the grid bounds by
		 * about one more row.
		 */
		private float mostBottomShowAppEdge, mostTopShowAppEdge;

		// 上下箭头和页面数相关
		private float[] upDownArrowHSize;
		private float pageNoX, pageNoY, pageNoZ;
		private float upArrowX, upArrowY, upArrowZ;
		private float downArrowX, downArrowY, downArrowZ;

		// data
		private int sumRow;
		/**
		 * Total app count reported by the server for the current category; used to count pages and
		 * to decide whether more can be loaded.
		 */
		private int grossSize; // 表示总的size
		/**
		 * 1-based server page number for the next request.
		 */
		private int curPageNo = 1;
		/**
		 * 0-based index of the page currently shown.
		 */
		private int curShowPageInx;
		/**
		 * Index into childSofts; -1 means nothing selected yet.
		 */
		private int curSelectItem = -1; // 表征当前的哪一个被选择.
		/**
		 * Total scroll height of all loaded pages, one page stride per page received.
		 */
		private float virtualLength; // 虚拟世界的长度
		/**
		 * Scroll position: half the grid height on the first page, growing by one page stride
		 * (eight item half-heights plus eight 12 px half-gaps) per page.
		 */
		private float virtualCurPosi; // 虚拟移动窗口的现在位置,底边

		// params
		private ArrayList<SoftBean> childSofts = new ArrayList<SoftBean>();
		private ChildHandler childHan = new ChildHandler();
		/**
		 * Indices of tiles laid out in the last frame, recomputed in drawSelf.
		 */
		private ArrayList<Integer> childShowInx = new ArrayList<Integer>();
		/**
		 * Page-number textures per title index, one int[] per page; -6 marks a texture not yet
		 * available, as read in drawArrowAndPageNo.
		 */
		private LinkedHashMap<Integer, ArrayList<int[]>> pageNoTexIds = new LinkedHashMap<Integer, ArrayList<int[]>>();
		private float[] appItemHSize = new float[2];
		private int[] scissLBPoin;
		private int childScissorWidth;
		private int childScissorHeight;
		/**
		 * True while a category change is clearing the old list; drawSelf skips the tiles
		 * meanwhile.
		 */
		private boolean isChangeType;

		///////////////////////////
		private int iconWidth;
		private int iconHeight;
		
		public ChildView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity)
		{
			super(mSurfaceView, mainActivity);
		
			// Pixel size that downloaded icons are scaled to in ImgAttachAsynThread.
			iconWidth =  mainActivity.getResources().getDimensionPixelSize(R.dimen.dim11);
			iconHeight = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim12);
			
			initSize();
			// initFlowHan gets message 7 only after this runnable runs on the GL thread.
			mSurfaceView.queueEvent(new ChildInitGlRunnable());
		}

		private void initSize()
		{
			appItemBgHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.app_item_bg);
			// Initial scroll is half the grid height: 4h + 3g with h the item half-height and g
			// the half-gap, the value that shows row 0 at the top.
			virtualCurPosi = appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3;

			// scissor
			childScissorWidth = Launcher3188Invoke.convertGlWidthToWidth(appItemBgHSize[0] * ONE_ROW_NUM * 2 + Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 2
					* (ONE_ROW_NUM - 1));
			// The scissor covers exactly three columns with two 35 px gaps and four rows with
			// three 12 px gaps.
			childScissorHeight = Launcher3188Invoke.convertGlHeightToHeight(appItemBgHSize[1] * ONE_PAGE_ROW_NUM * 2
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2 * (ONE_PAGE_ROW_NUM - 1));

			upDownArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(this.res, R.drawable.uparrow);
			
			// Converts the 0.01 GL margin into pixels for the scissor padding.
			scissorXAdjust = Launcher3188Invoke.convertGlWidthToWidth(SCISSOR_ADJUST);
			scissorYAdjust = Launcher3188Invoke.convertGlHeightToHeight(SCISSOR_ADJUST);
		}

		private void initTexs()
		{

		}

		private void initRects()
		{

		}

		public boolean canReceiveFocus()
		{
			return !childSofts.isEmpty();
		}

		public void onCVReceiveFocus()
		{
			// The first tile is chosen on first focus; later focus keeps the previous selection.
			if (curSelectItem == -1)
				curSelectItem = 0; // 默认选择第一个

			curSelectSoftCircle(curSelectItem);

			mSurfaceView.toHaveRender();

		}

		private void setChildViewScissoPosi()
		{
			// The grid box starts at the title background's left edge and at the grid bottom:
			// virtualWorldY minus half the grid height.
			scissLBPoin = Launcher3188Invoke.convertGlPointToLBBasedIntDis(titleBgX - horizonTitleBgHalfSize[0], virtualWorldY
					- Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3 - appItemBgHSize[1] * 4);
		}

		@Override
		protected void setViewPosi(float x, float y, float z)
		{
			super.setViewPosi(x, y, z);

			/*** 实际变量 ***/
			virtualWorldY = titleBgY - horizonTitleBgHalfSize[1]
					- Launcher3188Invoke.convertHeightToGlHalfHeight(17) * 2 - appItemBgHSize[1] * 4
					- Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3;
			// Column centres start 352 px from the view origin; the second and third add one and
			// two item widths plus 35 px gaps.
			appFirstX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + appItemBgHSize[0];
			appSecondX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + appItemBgHSize[0] * 3
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 2;
			appThirdX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2 + appItemBgHSize[0] * 5
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 4;
			// Edges lie five half-gaps and five item half-heights from the centre, about one row
			// beyond the visible grid.
			mostBottomShowAppEdge = virtualWorldY - Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 5 - appItemBgHSize[1] * 5;
			mostTopShowAppEdge = virtualWorldY + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 5 + appItemBgHSize[1] * 5;

			/*** 相关数据处理 ***/
			setChildViewScissoPosi();
			setArrowAndPageNo();
		}

		private void setArrowAndPageNo()
		{
			// The page-number size is not known until loaded; ChildHandler case 6 calls this again
			// once the rectangle exists.
			if (MarketAppView.pageNoCenterHSize[1] == 0)
				return; // 数据未填充

			// down
			downArrowX = titleBgX + horizonTitleBgHalfSize[0] - upDownArrowHSize[0];
			// The down arrow is right-aligned to the title background below the grid. The page
			// number sits to its left and the up arrow left of that, each spaced by half sizes.
			downArrowY = virtualWorldY - Launcher3188Invoke.convertHeightToGlHalfHeight(51) - appItemBgHSize[1] * 4 - upDownArrowHSize[1];
			downArrowZ = viewz + 1;

			// page no
			pageNoX = downArrowX - upDownArrowHSize[0] - MarketAppView.pageNoCenterHSize[0];
			pageNoY = downArrowY;
			pageNoZ = downArrowZ;

			// up
			upArrowX = pageNoX - MarketAppView.pageNoCenterHSize[0] - upDownArrowHSize[0];
			upArrowY = downArrowY;
			upArrowZ = downArrowZ;
		}

		@Override
		protected void transView(float xDis, float yDis, float zDis)
		{
			super.transView(xDis, yDis, zDis);

			// Only the y of the scroll frame is moved; tile positions are recomputed from these
			// each frame, so tiles need no shifting here.
			this.virtualWorldY += yDis;
			this.mostBottomShowAppEdge += yDis;
			this.mostTopShowAppEdge += yDis;

			this.appFirstX += xDis;
			this.appSecondX += xDis;
			this.appThirdX += xDis;

			// down
			this.downArrowX += xDis;
			this.downArrowY += yDis;
			this.downArrowZ += zDis;

			// page no
			this.pageNoX += xDis;
			this.pageNoY += yDis;
			this.pageNoZ += zDis;

			// up arrow
			this.upArrowX += xDis;
			this.upArrowY += yDis;
			this.upArrowZ += zDis;

			setChildViewScissoPosi();
		}

		/**
		 * 当点击等情况下
		 */
		public void setViewToJunBi()
		{
			// Resets selection, scroll and page state so the grid reopens at the first page, with
			// no tile selected.
			this.curSelectItem = -1;
			this.setViewAlpha(1.0f);
			this.virtualCurPosi = appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3;
			this.curShowPageInx = 0;
			this.curPageNo = 1; // 默认加载为第一页.
		}

		/**
		 * get request for app params
		 */
		private void requestCateApps(int category,boolean isNextRowFocus,boolean isTransInAfterReqSuccess,boolean isMainToMarket)
		{
			// Sets the shared flag before submitting, so further requests are ignored until
			// RequestCateRunnable clears it.
			if (!appRequestIsRun)
			{
				appRequestIsRun = true;
				exec.execute(new RequestCateRunnable(category,isNextRowFocus,isTransInAfterReqSuccess,isMainToMarket));
			}
		}

		/**
		 * 选中一个新的的时候,次方法走转圈操作
		 * 
		 * @param softInx : 被选中的item序号
		 */
		public void curSelectSoftCircle(int softInx)
		{
			// Runs on the executor; the runnable itself ignores a tile that is already spinning.
			exec.execute(new CurSelectedSoftCircleRunnable(softInx));
		}

		/**
		 * generate page number texture app分类的页码数字
		 */
		private void genePageNoTexs(int curNo, int grossPage, int curTypet)
		{
			// Renders "current / total" into the page's texture slot; childHan and the code 6 are
			// passed along so case 6 can build the shared page-number rectangle.
			View v = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_pageno, null);
			TextView tv1 = (TextView) v.findViewById(R.id.tvnum1);

			tv1.setText(String.valueOf(curNo));
			TextView tv3 = (TextView) v.findViewById(R.id.tvnum3);
			tv3.setText(String.valueOf(grossPage));

			int width = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16);
			RelativeLayout.LayoutParams pararl = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, pararl, pageNoTexIds.get(curTypet).get(curNo - 1),
					MarketAppView.pageNoCenterHSize, false, pageNoTexIds.get(curTypet).get(curNo - 1), 6, 0, 0, childHan, null, true);
		}

		private int decideTransOutPage(int destRowInx, int curPageInx, int onePageRows)
		{
			int temp;
			// Returns 0 if the row lies above the current page, 1 if below, 2 if on it. With four
			// rows per page and page 1: row 3 gives 0, rows 4–7 give 2, row 8 gives 1.
			if (destRowInx < (onePageRows * curPageInx))
			{
				temp = 0;
			}
			else if (destRowInx >= (curPageInx + 1) * onePageRows)
			{
				temp = 1;
			}
			else
			{
				temp = 2;
			}

			return temp;
		}

		private void transToSpecifiedPage(int destPageInx)
		{
			// 计算翻到指定页所需的移动距离
			float destY = appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3 + (Launcher3188Invoke
					.convertHeightToGlHalfHeight(12) * 8 + appItemBgHSize[1] * ONE_PAGE_ROW_NUM * 2)
					* destPageInx;
			// Target is half the grid height plus one page stride per page index: for page 2,
			// (4h+3g) + 2·(8h+8g). The difference from the current scroll gives the travel.
			float trandis = destY - virtualCurPosi;
			float tranDisAbs = Math.abs(trandis);
			float deltaa = UPDOWN_DELTA;
			// A positive travel uses a negative step (-19), a negative travel a positive one.
			if (trandis > 0)
				deltaa = -deltaa; // y baseon down: 1:reverse angle
			// 也要同步调整page
			curShowPageInx = destPageInx;
			// Page indices are updated at once, before the animation runs, so arrows and page
			// number change immediately.
			curPageNo = curShowPageInx + 1;

			double temp2[] = Launcher3188Invoke.calcuDurationAndVoByVt(tranDisAbs,
					deltaa, 0);
			// A new flag value identifies this animation to executeDeltaTransRunnable.
			LauncherSurfaceview.deltaTransFlag += 1;

			LauncherSurfaceview.DeltaTransOnChangeListener onChangeListener = new TransOnChangeListener();
			LauncherSurfaceview.DeltaTransOnEndListener onEndListener = new TransOnEndListener();
			LauncherSurfaceview.DeltaTransDecideStopListener onDecideStopListener = new TransOnDecidStopListener();

			mSurfaceView.executeDeltaTransRunnable(onChangeListener, onEndListener, onDecideStopListener, (float) temp2[1], temp2[0],
					true, LauncherSurfaceview.deltaTransFlag, deltaa, 1);
		}

		private int getPotentialSumPage()
		{
			// Pages are the count divided by 12, rounded up: 25 apps gives 2 remainder 1, hence 3
			// pages; 0 apps gives 0.
			int temp1 = (int) (grossSize / (ONE_PAGE_ROW_NUM * ONE_ROW_NUM));
			int temp2 = (int) (grossSize % (ONE_PAGE_ROW_NUM * ONE_ROW_NUM));
			if (temp2 > 0)
				temp1 += 1;

			return temp1;
		}

		public void drawSelf()
		{
			// 剪切掉title多余的
			if (MainActivity.cur_view != ALL_VIEWS.CHANGING_TO_MAIN_VIEW
					&& (AppMarketView.whichViewState != 1 && AppMarketView.whichViewState != 3)
					&& AppMarketView.whichViewState != 2)
			{
				// Clipping is skipped while changing to the main view and while
				// AppMarketView.whichViewState is 1, 2 or 3.
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(scissLBPoin[0] - scissorXAdjust, scissLBPoin[1] - scissorYAdjust, childScissorWidth + scissorXAdjust * 2,
						childScissorHeight + scissorYAdjust * 2);
			}

			// 画childview自己
			if (!isChangeType)
			{
				// Layout happens in the draw pass because scroll animations change virtualCurPosi
				// between frames.
				childShowInx = calcuCurShowInxAndItemPosi();
				for (int i = 0; i < childShowInx.size(); i++)
				{
					MatrixState.pushMatrix();
					MatrixState.translate(childSofts.get(childShowInx.get(i)).allX, childSofts.get(childShowInx.get(i)).allY, viewz + 1);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					MatrixState.rotate(childSofts.get(childShowInx.get(i)).allAngle, 1, 0, 0);

					// The highlighted background is used only for the selected tile while the grid
					// itself has focus.
					if (childShowInx.get(i).intValue() != curSelectItem)
					{
						MarketAppView.rectItemBg.drawSelf(viewAlpha, MarketAppView.appItemNormalBgTexId[0]);
					}
					else
					{
						if (childViewHasFocus)
						{
							MarketAppView.rectItemBg.drawSelf(viewAlpha, MarketAppView.appItemSelectBgTexId[0]);
						}
						else
						{
							MarketAppView.rectItemBg.drawSelf(viewAlpha, MarketAppView.appItemNormalBgTexId[0]);
						}
					}
					MatrixState.popMatrix();

					
					
					// 画itemicon
					if(childSofts.get(childShowInx.get(i)).marketItemTexId[0] != -6 || childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0] != -6)
					{
						// The icon layer sits one z unit in front of the background and turns with
						// it by allAngle. The icon texture is preferred over the plain one once it
						// exists.
						MatrixState.pushMatrix();
						MatrixState.translate(childSofts.get(childShowInx.get(i)).allX, childSofts.get(childShowInx.get(i)).allY, viewz + 2);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						MatrixState.rotate(childSofts.get(childShowInx.get(i)).allAngle, 1, 0, 0);

						// drawitemrect
						if (MarketAppView.rectItem != null)
						{
							if(childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0] != -6)
								MarketAppView.rectItem.drawSelf(viewAlpha,childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0]);						
							else
								MarketAppView.rectItem.drawSelf(viewAlpha,childSofts.get(childShowInx.get(i)).marketItemTexId[0]);						

						}
						MatrixState.popMatrix();
					}
				}
			}

			// 结束clip
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

			drawArrowAndPageNo();
		}

		private void drawArrowAndPageNo()
		{
			// Page textures belong to the pressed title; with no list for it nothing is drawn.
			ArrayList<int[]> texIdss = pageNoTexIds.get(curPressedTitleInx);
			if (texIdss == null)
				return; // 如果数据出问题.此处判断
			if(texIdss != null)//切类别的时候，滑动箭头消失
			{
				if ((texIdss.size() > curShowPageInx)&&MarketAppView.rectPageNoCenter!=null)
				{
					int sumP = getPotentialSumPage();
					// The down arrow is hidden on the last page, and the up arrow on the first.
					// The page number is drawn only once its texture is no longer -6.
					if ((curShowPageInx + 1) != sumP)
					{
						MatrixState.pushMatrix();
						MatrixState.translate(downArrowX, downArrowY, downArrowZ);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						MarketAppView.rectUDArrow.drawSelf(viewAlpha, MarketAppView.downArrowTexId[0]);
						MatrixState.popMatrix();
					}
					if(texIdss.size() > curShowPageInx)
					{
						if(texIdss.get(curShowPageInx)[0] != -6)
						{
							MatrixState.pushMatrix();
							MatrixState.translate(pageNoX, pageNoY, pageNoZ);
							MatrixState.rotate(90, 1, 0, 0);
							MatrixState.rotate(90, 0, 1, 0);
							MarketAppView.rectPageNoCenter.drawSelf(viewAlpha, texIdss.get(curShowPageInx)[0]);
							MatrixState.popMatrix();
						}
					}
					if (curShowPageInx != 0)
					{
						MatrixState.pushMatrix();
						MatrixState.translate(upArrowX, upArrowY, upArrowZ);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						MarketAppView.rectUDArrow.drawSelf(viewAlpha, MarketAppView.upArrowTexId[0]);
						MatrixState.popMatrix();
					}
				}
			}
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
		
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				// Same transition to the main view as Back in the title strip.
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view = ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta = 0;
				marketView.viewYDelta = 0;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(ALL_VIEWS.MAIN_VIEW, ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1.0f, 0.0f, 0.0f, 300);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (curSelectItem >= 0)
				{
					// In column 0 focus leaves for the left menu and records 1, so focus comes
					// back to the grid; otherwise the selection moves one tile left.
					int num11 = curSelectItem % 3;
					if (num11 == 0)
					{
						// myview 换焦点
						childViewHasFocus = false;
						marketView.leftMenuRequestFocus();
						whichBeforeHasFocu = 1;
						mSurfaceView.toHaveRender();
					}
					else
					{
						curSelectItem -= 1;
						curSelectSoftCircle(curSelectItem); // 转个圈儿圈儿

						// Flips back a page if the new row lies above the shown page.
						int num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curShowPageInx, ONE_PAGE_ROW_NUM);
						if (num == 0)
						{
							transToSpecifiedPage(curShowPageInx - 1);
						}
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// From the first row (index below 3), Up returns focus to the title strip.
				if (curSelectItem >= ONE_ROW_NUM)
				{
					curSelectItem -= ONE_ROW_NUM;

					curSelectSoftCircle(curSelectItem);

					int num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 0)
					{
						transToSpecifiedPage(curShowPageInx - 1);
					}
					mSurfaceView.toHaveRender();
				}
				else
				{
					titleHasFocus = true;
					childViewHasFocus = false;
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Moves right through the list, wrapping into the next row; entering a row below
				// the page flips forward.
				if (curSelectItem < (childSofts.size() - 1))
				{
					curSelectItem += 1;
					curSelectSoftCircle(curSelectItem);
					int num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 1)
					{
						transToSpecifiedPage(curShowPageInx + 1);
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Below the last loaded row the selection cannot move; instead the next server
				// page is requested if more apps exist.
				if (((curSelectItem) / ONE_ROW_NUM) < (sumRow - 1))
				{
					curSelectItem += ONE_ROW_NUM;
					// Example: 7 apps (rows 0–2) with item 5 selected; 5+3 = 8 exceeds 6, so the
					// last item, 6, is selected.
					if (curSelectItem > (childSofts.size() - 1)) // 排除直接从第1个跳到第四个.而第四个位置为空的情况
						curSelectItem = (childSofts.size() - 1);

					curSelectSoftCircle(curSelectItem);

					int num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 1)
					{
						transToSpecifiedPage(curShowPageInx + 1);
					}
					mSurfaceView.toHaveRender();
				}
				else
				{
					// More data is loaded only when fewer apps are loaded than grossSize and no
					// request is running.
					if ((childSofts.size() < grossSize) && !appRequestIsRun)
					{
						// Incremented before the request; RequestCateRunnable decrements it again
						// if the request returns null.
						++curPageNo;

						requestCateApps(curPressedTitleInx, true,false,false);
						
						// The loading view is placed five z units in front of the grid.
						marketView.setLoadingViewToJunBi(viewx, viewy, viewz+5);
						marketView.showLoadingDialog();
						

					}
				}
				break;

			default:
				break;
			}
		}

		/**
		 * 计算移动后，各个view的位置,和要显示的节点集合
		 * 
		 * @return
		 */
		private ArrayList<Integer> calcuCurShowInxAndItemPosi()
		{
			ArrayList<Integer> showInx = new ArrayList<Integer>();

			// Row pitch is one item height plus one gap. At the initial scroll (4h+3g)/(2h+2g)
			// falls between 1.5 and 2, so row 1 is the anchor.
			int curVirtualRow = (int) (virtualCurPosi / (appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2));

			// Clamped to the last loaded row; with no rows this yields -1, and nothing is laid
			// out.
			if ((sumRow - 1) < curVirtualRow)
				curVirtualRow = sumRow - 1;

			// Centre y of the anchor row. At the initial scroll with anchor row 1 this is
			// virtualWorldY + h + g; with one row clamped to 0 it is virtualWorldY + 3h + 3g, the
			// top row centre.
			float curRowY = virtualWorldY + virtualCurPosi - appItemBgHSize[1] - curVirtualRow
					* (appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2);

			// 万一全部为空
			if (curVirtualRow != -1)
			{
				// 从高到低,各项y
				for (int i = curVirtualRow * ONE_ROW_NUM; i < childSofts.size(); i++)
				{
					int curRow = i / ONE_ROW_NUM;
					int temp = (int) (i % ONE_ROW_NUM);
					switch (temp)
					{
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

					childSofts.get(i).allY = curRowY - (curRow - curVirtualRow)
							* (appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2); // reduce
					showInx.add(i);

					childSofts.get(i).allZ = viewz + 2;

					// The tile that crossed the edge is already in showInx, so one row beyond the
					// edge is still drawn.
					if (childSofts.get(i).allY < mostBottomShowAppEdge)
						break;
				}

				// 从低到高,各项y
				if ((curVirtualRow * ONE_ROW_NUM - 1) >= 0) // 排除当已经将itemset变为空时.
				{
					// Walks upward from the tile just before the anchor row until a tile passes
					// the top edge.
					for (int i = curVirtualRow * ONE_ROW_NUM - 1; i >= 0; i--)
					{
						int curRow = i / ONE_ROW_NUM;
						int temp = (int) (i % ONE_ROW_NUM);
						switch (temp)
						{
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

						childSofts.get(i).allY = curRowY - (curRow - curVirtualRow)
								* (appItemBgHSize[1] * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 2); // reduce
						showInx.add(i);

						childSofts.get(i).allZ = viewz + 2;

						if (childSofts.get(i).allY > mostTopShowAppEdge)
							break;
					}
				}
			}

			return showInx;
		}

		private class TransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener
		{
			@Override
			public void onEnd()
			{
			}
		}

		private class TransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener
		{
			@Override
			public void onChange(float delta, int x, int y, int z)
			{
				// Only onChange calls with y equal to 1 move the scroll window.
				if (y == 1)
					virtualCurPosi += delta;
			}
		}

		private class TransOnDecidStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener
		{
			@Override
			public boolean decideStop()
			{
				// Never asks the animation to stop early.
				return false;
			}
		}

		private class ChildInitGlRunnable implements Runnable
		{

			@Override
			public void run()
			{
				initTexs();

				// Tells the initialisation flow (code 7) that the grid's GL setup has run.
				initFlowHan.sendEmptyMessage(7);
			}
		}

		/**
		 * 选中项转圈动画
		 */
		private class CurSelectedSoftCircleRunnable implements Runnable
		{
			private static final long CIRCLE_TIME = 500;
			private int softInx;

			public CurSelectedSoftCircleRunnable(int inx)
			{
				this.softInx = inx;
			}

			@Override
			public void run()
			{
				// 均一角度移动.到... 如果此control正在转圈儿不再进入
				int times = (int) (CIRCLE_TIME / 20); // 旋转的次数.
				int flag = 0; // 已旋转次数
				float perAngle = 360.0f / times; // 每次旋转的角度

				if (childSofts.size() > softInx)
				{
					// A non-zero angle means a spin is in progress, so a second request for the
					// same tile does nothing.
					if (childSofts.get(softInx).allAngle == 0) // 如果没在转圈儿
					{
						while (flag < times)
						{
							++flag;

							childSofts.get(softInx).allAngle += perAngle;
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

						// set original
						childSofts.get(softInx).allAngle = 0;
						mSurfaceView.toHaveRender();
					}
				}
			}
		}

		/** message obj 是childSofts大item的集合 **/
		private class ChildHandler extends Handler
		{

			@Override
			public void handleMessage(Message msg)
			{

				switch (msg.what)
				{
				case 1:
				{
					
					// msg.obj holds the apps just received. Each gets a tile with name and rating
					// but no icon; childHan and code 3 are passed along with the soft so case 3
					// can start its icon download.
					ArrayList<SoftBean> softList = (ArrayList<SoftBean>) msg.obj;
				
					for(int i = 0; i < softList.size();i++)
					{
						View v = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_item_layout, null);
						TextView tvAppName = (TextView) v.findViewById(R.id.app_name_tv);
						RatingBar rbApp = (RatingBar) v.findViewById(R.id.app_rating_rb);
						tvAppName.setText(softList.get(i).getName());
						rbApp.setRating(softList.get(i).getAvg());
						
						Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, softList.get(i).marketItemTexId, appItemHSize, false, softList.get(i).marketItemTexId, 3, 0, 0, childHan, softList.get(i), true);
					
						// Waits on the executor until the texture slot is filled, then requests a
						// redraw.
						exec.execute(new ItemTexIdRefreshRunnable(softList.get(i).marketItemTexId));
						
					}
					break;
				}
				case 2:
					View v = (View) msg.obj;
					// Re-renders a view whose tag is its SoftBean into that soft's plain tile
					// texture.
					SoftBean thisSoft = (SoftBean) v.getTag();

					Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, thisSoft.marketItemTexId, appItemHSize, false, null, 0,
							0, 0, null, null, false);

					exec.execute(new ItemTexIdRefreshRunnable(thisSoft.marketItemTexId));
					break;

				case 3:
					SoftBean soft = (SoftBean) msg.obj;
					// Builds the icon URL from the soft's icon field and downloads it, scaled to
					// dim11 × dim12.
					URL url = NetUtils.generateMarketPicUrl(soft.getIcon(), "icon");
					ImgAttachAsynThread thread = new ImgAttachAsynThread(iconWidth, iconHeight,soft);
					thread.execute(url);

					break;
				case 5:
				{
					// 刷界面给texid分配空间
					int typetype = msg.arg1;
					// Rebuilds the page list of category arg1: one slot per potential page, each
					// starting as -6, then renders every page-number texture.
					int sumPagePoten = getPotentialSumPage();
					
					pageNoTexIds.get(typetype).clear();
					
					for (int i = 0; i < sumPagePoten; i++)
					{
						pageNoTexIds.get(typetype).add(new int[] { -6 });
					}
						Log.e("", "sumPagePoten "+sumPagePoten);
					for (int i = 0; i < sumPagePoten; i++)
						genePageNoTexs(i + 1, sumPagePoten,typetype);
										
					break;
				}
				case 6:
				{
					// 只gene一遍
					if (MarketAppView.rectPageNoCenter != null)
						break;
					// Width is the dim16 size in GL half units; the rectangle is created once, on
					// the GL thread.
					final float widthH = Launcher3188Invoke.convertWidthToGlHalfWidth(mainActivity.getResources().getDimensionPixelSize(
							R.dimen.dim16));
					mSurfaceView.queueEvent(new Runnable()
					{
						@Override
						public void run()
						{
							// Runs setArrowAndPageNo again because it returned early while the
							// page-number size was still zero.
							MarketAppView.rectPageNoCenter = new TextureRectAlpha(res, MarketAppView.pageNoCenterHSize[1], widthH);
							setArrowAndPageNo();
							mSurfaceView.toHaveRender();
						}
					});

					break;
				}
				case 7:

					// Fades in the market content after a successful request that asked for it.
					marketView.changeView(5);

					break;
				default:

					break;
				}
			}
		}
		
		/**
		 * 下载并附加应用图标
		 */
		private class ImgAttachAsynThread extends AsyncTask<URL, ByteArrayOutputStream, byte[]>
		{
			private SoftBean soft;
			private int destWidth;
			private int destHeight;
		
			

			public ImgAttachAsynThread(int destWidth,int destHeight,SoftBean soft)
			{
				this.destWidth = destWidth;
				this.destHeight = destHeight;
				this.soft = soft;
			
			}

			@Override
			protected byte[] doInBackground(URL... params)
			{
				// Reads the response in 2 KB chunks. On an IOException the bytes read so far are
				// returned; since bos is never null the result is never null, though it may be
				// empty.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				HttpURLConnection con = null;
				InputStream in = null;
				byte[] result = null;
				try
				{
					con = (HttpURLConnection) params[0].openConnection();
					con.connect();
					in = con.getInputStream();
					int ch;
					byte[] buf = new byte[2048];
					while (true)
					{
						ch = in.read(buf);
						if (ch != -1)
						{
							bos.write(buf, 0, ch);
						}
						else
						{
							bos.flush();
							bos.close();
							in.close();
							break;
						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					IOUtil.closeQuietly(in, con);
				}
				if (bos != null)
				{
					result = bos.toByteArray();
				}

				return result;
			}

			@Override
			protected void onPostExecute(byte[] result)
			{
				// An empty or undecodable array yields no bitmap and no icon tile; the plain tile
				// stays in use.
				Bitmap decodedBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
				if(decodedBitmap != null)
				{
					// The icon is scaled to the fixed icon size, then placed in a fresh item
					// layout with the same name and rating as the plain tile.
					Bitmap bitmap = Bitmap.createScaledBitmap(decodedBitmap, destWidth, destHeight, true);
					View v = LayoutInflater.from(mainActivity).inflate(R.layout.market_app_item_layout, null);
					ImageView ivAttach = (ImageView)v.findViewById(R.id.app_icon_iv);
					ivAttach.setImageBitmap(bitmap);
					TextView tvAppName = (TextView) v.findViewById(R.id.app_name_tv);
					RatingBar rbApp = (RatingBar) v.findViewById(R.id.app_rating_rb);
					tvAppName.setText(soft.getName());
					rbApp.setRating(soft.getAvg());
					v.setTag(soft);
					
					
					// Renders into marketItemHavIconTexId, which drawSelf prefers once it is no
					// longer -6; MyHandler and code 2 are passed along with the soft.
					Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v, null, soft.marketItemHavIconTexId, appItemHSize, false, soft.marketItemHavIconTexId, 2, 0, 0, han, soft, true);
					
					
				}
			}
		}

		private class RequestCateRunnable implements Runnable
		{
			private int category;
			private boolean isNextRowFocus;
			private boolean isTransInAfterReqSuccess;
			private boolean isMainToMarket;

			public RequestCateRunnable(int category,boolean isNextRowFocus,boolean isTransInAfterReqSuccess,boolean isMainToMarket)
			{
				this.category = category;
				this.isNextRowFocus = isNextRowFocus;
				this.isTransInAfterReqSuccess = isTransInAfterReqSuccess;
				this.isMainToMarket = isMainToMarket;
			}

			@Override
			public void run()
			{
				Log.e("", "run category " + category + " curPageNo " + curPageNo + " curPressedTitleInx "
						+ curPressedTitleInx);
				// Requests the page curPageNo of the chosen title's id; category must be a valid
				// titlesSoft index.
				appRequestIsRun = true;

				AppMarketNet net = new AppMarketNet();
				NetResult result = net.executeSubjectedSoftList(13, 12, curPageNo, titlesSoft.get(category).getId());
				
				Log.e("", "result == null "+(result==null)+" result.getSoftList().isEmpty() "+(result != null && result.getSoftList().isEmpty()));
				
				//如果返回结果为空，关闭等待dialog
				if(result == null)
				{
					// A failed page-down request undoes the earlier ++curPageNo so the same page
					// is asked for next time.
					if (isNextRowFocus) { curPageNo--; }
					AppMarketView.whichViewState = 0;
					AppMarketView.isRequestApp = false;
					marketView.dismissLoadingDialog();
				}else{
					// grossSize is taken from the first successful response and overwritten on
					// every category change.
					if(grossSize == 0)
					{
						grossSize = result.getSize();
					}
					if (!result.getSoftList().isEmpty())
					{
						// A category change (or entry from the main view) discards the old list:
						// tiles are hidden via isChangeType, counters reset, and both old tile
						// textures of each app deleted.
						if (category != curPressedTitleInx || isMainToMarket) // 当分类改变的时候（或者刚开始）
						{
							isChangeType = true;
							grossSize = result.getSize();
							curShowPageInx = 0;
							curSelectItem = 0;
							// 将以前的海报清除
							int i;				
							for (i = 0; i < childSofts.size(); i++)
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemTexId, null, 0, 0, 0, null);

							for (i = 0; i < childSofts.size(); i++)
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemHavIconTexId, null, 0, 0, 0, null);

							// 将以前的page number清除
							ArrayList<int[]> beforePageTexs = pageNoTexIds.get(category);
							// Page textures of the requested category index are deleted;
							// ChildHandler case 5 rebuilds that list.
							if (beforePageTexs != null)
							{
								for (i = 0; i < beforePageTexs.size(); i++)
									mSurfaceView.deleteTextureId(beforePageTexs.get(i), null, 0, 0, 0, null);
							}

							try
							{
								// Pauses 250 ms before clearing the list while isChangeType hides
								// the grid.
								Thread.sleep(250);
							}
							catch (InterruptedException e2)
							{
								e2.printStackTrace();
							}

							virtualLength = 0;
							virtualCurPosi = appItemBgHSize[1] * 4 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 3;

							childSofts.clear();
							curPressedTitleInx = category;

							// Case 5 sizes page textures from grossSize, which was already updated
							// above.
							Message msg = childHan.obtainMessage(5, curPressedTitleInx, 0);
							childHan.sendMessage(msg);

							mSurfaceView.toHaveRender();
						}
						childSofts.addAll(result.getSoftList());
						isChangeType = false;
						
						System.out.println(childSofts.size()+"dddaaaaaaaaaaaaxxxxx"+result.getSoftList().size());
						
						//如果当前海报页面的个数除以12余0，则页数不加一
						int temp1 = (int) (result.getSoftList().size() / (ONE_PAGE_ROW_NUM * ONE_ROW_NUM));
						// Pages in this batch, rounded up: 12 apps give 1, 13 give 2.
						// virtualLength grows by one page stride per batch page.
						int temp2 = (int) (result.getSoftList().size() % (ONE_PAGE_ROW_NUM * ONE_ROW_NUM));
						if (temp2 > 0)
							temp1 += 1;
						
						// Rows over all loaded apps, rounded up: 7 apps give 3 rows.
						int rowNum = childSofts.size() / ONE_ROW_NUM;
						int rowRest = childSofts.size() % ONE_ROW_NUM;
						if (rowRest > 0)
							rowNum += 1;
						sumRow = rowNum;
						
						virtualLength += (appItemBgHSize[1] * ONE_PAGE_ROW_NUM * 2 + Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 8)
								* temp1;
						// Tile rendering happens on childHan's thread, so the list is handed over
						// as msg.obj.
						Message msg = childHan.obtainMessage(1, 0, 0, result.getSoftList());
						childHan.sendMessage(msg);
						

						if (isNextRowFocus)
						{
							// After a page load from the last row the selection drops one row,
							// clamped to grossSize - 1, and the grid scrolls forward a page.
							curSelectItem += ONE_ROW_NUM;
							if (curSelectItem >= grossSize)
								curSelectItem = grossSize - 1;

							++curShowPageInx;

							// Travel is virtualLength - virtualCurPosi - (4h+5g). If P pages were
							// loaded and page P-1 was shown, after one more page this is (P+1)S -
							// (4h+3g) - (P-1)S - (4h+5g) = S, one page stride.
							double transParams[] = Launcher3188Invoke.calcuDurationAndVoByVt(virtualLength - virtualCurPosi
									- Launcher3188Invoke.convertHeightToGlHalfHeight(12) * 5 - appItemBgHSize[1] * 4, -UPDOWN_DELTA, 0);
							LauncherSurfaceview.deltaTransFlag += 1;

							LauncherSurfaceview.DeltaTransOnChangeListener onChangeListener = new TransOnChangeListener();
							LauncherSurfaceview.DeltaTransOnEndListener onEndListener = new TransOnEndListener();
							LauncherSurfaceview.DeltaTransDecideStopListener onDecideStopListener = new TransOnDecidStopListener();

							mSurfaceView.executeDeltaTransRunnable(onChangeListener, onEndListener, onDecideStopListener,
									(float) transParams[1], transParams[0], true, LauncherSurfaceview.deltaTransFlag, -UPDOWN_DELTA, 1);
						}

						// Outer flag: from now on the page counts as able to take focus.
						canReceiveFocus = true;
						// 当请求海报成功之后，去淡入其他项目 
						if(isTransInAfterReqSuccess){
							mSurfaceView.threadSleep(200);
							// Waits 200 ms, then asks ChildHandler to fade the market in (case 7).
							childHan.sendEmptyMessage(7);
						}
						marketView.dismissLoadingDialog();

					}
					else
					{

						AppMarketView.isRequestApp = false;
						marketView.dismissLoadingDialog();
					}
				}
				// Reached on every normal return, so a new request can start whether this one
				// succeeded or not.
				appRequestIsRun = false;
			}
		}

		/**
		 * 等待item纹理生成后刷新绘制
		 */
		private class ItemTexIdRefreshRunnable implements Runnable
		{
			private int[] texId;

			public ItemTexIdRefreshRunnable(int[] texId)
			{
				this.texId = texId;
			}

			@Override
			public void run()
			{
				// 部分texid未准备好,等待
				while (texId[0] == -6)
				{
					try
					{
						// Polls every 50 ms while texId[0] is still -6.
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				// 绘制这块内容
				if (MarketAppView.rectItem == null)
				{
					// The shared tile rectangle is created on the GL thread the first time any
					// tile texture becomes ready.
					mSurfaceView.queueEvent(new Runnable()
					{
						@Override
						public void run()
						{
							MarketAppView.rectItem = new TextureRectAlpha(res, appItemHSize[1], appItemHSize[0]);
						}
					});

				}

				mSurfaceView.toHaveRender();
			}
		}
	}

	private class TitleItemFindCurTransRunnable implements Runnable
	{
		private static final long TRAN_TIME = 140;
		private int selectInx;
		private int flag;
		private float destXPosi;

		public TitleItemFindCurTransRunnable(int selectInx, int flag,float destXPosi)
		{
			this.selectInx = selectInx;
			this.flag = flag;
			this.destXPosi = destXPosi;
		}

		@Override
		public void run()
		{
			// Does nothing if the selection moved again or a newer scroll started before this
			// runnable ran.
			if (selectInx == curSelectTitleInx && titleFindCurRunnFlag == flag)
			{
				// The gap to the target is covered in 7 equal steps 20 ms apart; for a gap of -0.7
				// each step moves every item by -0.1.
				float tranDis = destXPosi - titleItemX[selectInx];
				int times = (int) (7); // 分为7次移动
				float perDis = tranDis / times;

				int loop = 0;
				while (loop < times && selectInx == curSelectTitleInx && titleFindCurRunnFlag == flag)
				{
					++loop;

					for (int i = 0; i < titleItemX.length; i++)
					{
						titleItemX[i] += perDis;
					}
					// Kept in step with the items so that a re-layout keeps the scrolled offset.
					titleItemFirstLeftBgDis += perDis;

					// The left arrow shows while the first item is left of its bound, and the
					// right arrow while the last is right of its bound.
					if (titleItemX[0] < titleMostLeftXPos)
					{
						isShowLeftArrow = true;
					}
					else
					{
						isShowLeftArrow = false;
					}

					if (titleItemX[titleItemX.length - 1] > titleMostRightPos)
					{
						isShowRightArrow = true;
					}
					else
					{
						isShowRightArrow = false;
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

				if (selectInx == curSelectTitleInx && titleFindCurRunnFlag == flag)
				{
					// 防止移动偏差
					tranDis = destXPosi - titleItemX[selectInx];
					// Any remaining float error is added to every item so the selected one lands
					// exactly on the target.
					for (int i = 0; i < titleItemX.length; i++)
					{
						titleItemX[i] += tranDis;
					}
					if (titleItemX[0] < titleMostLeftXPos)
					{
						isShowLeftArrow = true;
					}
					else
					{
						isShowLeftArrow = false;
					}
					if (titleItemX[titleItemX.length - 1] > titleMostRightPos)
					{
						isShowRightArrow = true;
					}
					else
					{
						isShowRightArrow = false;
					}
					// The same correction is added to the first-item offset so later layouts agree
					// with the drawn positions.
					titleItemFirstLeftBgDis += tranDis;

					mSurfaceView.toHaveRender();
				}
			}

		}
	}
}
