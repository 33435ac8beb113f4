/*
 * Renders and drives a ranking page of an app market inside an OpenGL launcher scene: a horizontal
 * strip of category titles sits above a paged, two-column grid of app items, and every label and
 * item is a texture built from an inflated Android layout. Category titles come from a background
 * request, and the handler then builds three textures per title. Picking a title makes the inner
 * ChildView request that category's apps, build their textures and fetch icons. Focus moves
 * between strip and grid through titleHasFocus and childViewHasFocus, out to the parent's left
 * menu, or back to the main view. Coordinates are laid out by setViewPosi, shifted by transView,
 * and changed by executor threads that then request a render, so layout fields are shared across
 * threads.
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
 * Outer view owning the title strip; the static texture ids and quads below are shared with
 * ChildView and any other instance.
 */
public class MarketRatingView extends ZLTView {
	/**
	 * Title items and grid backgrounds are drawn one z unit in front of their base; grid content
	 * textures use the second offset so they sit in front of their background quads.
	 */
	private static final float FIRST_ITEM_ZOFFSET = 1.0f;
	private static final float SECOND_ITEM_ZOFFSET = 2.0f;

	/**
	 * Only slot 0 is filled, by initTexs on the GL thread.
	 */
	public static int[] appItemNormalBgTexId;
	public static int[] appItemSelectBgTexId;
	/**
	 * Grid background and content quads are created lazily by ItemTexIdRefreshRunnable once the
	 * first item texture exists; ChildView.drawSelf skips them while null.
	 */
	private static TextureRectAlpha rectItemBg;
	private static TextureRectAlpha rectItemLong;
	public static TextureRectAlpha rectTitleItemLong;

	/**
	 * Created at field initialisation, so it posts to the looper of the thread that constructs
	 * this view.
	 */
	private MyHandler han = new MyHandler();

	/**
	 * Stays null until han handles message 1 posted by the constructor, so any call touching
	 * childView needs that message handled first.
	 */
	private ChildView childView;

	/**
	 * ChildView's GL init sends message 4 here when its textures are ready.
	 */
	private Handler initFlowHan;

	/**
	 * When this view holds focus, at most one of the two flags is true; the key handlers and
	 * drawing branch on them.
	 */
	public boolean titleHasFocus;
	public boolean childViewHasFocus;
	/**
	 * Set true by ChildView after a category request returns a non-empty list.
	 */
	public boolean canReceiveFocus;

	/**
	 * Half extent of a title item in GL units: [0] half width, [1] half height.
	 */
	private float[] titleItemHalfSize;// width height
	/**
	 * Distance from the title background's left edge to the first item's centre; the scroll
	 * runnable shifts it so a later layout pass keeps the scrolled offset.
	 */
	private float titleItemFirstLeftBgDis = 0;
	private float[] titleItemX;
	private float[] titleItemY;
	private float[] titleItemZ;
	/**
	 * Lower-left corner of the title scissor box in pixels, as returned by
	 * convertGlPointToLBBasedIntDis.
	 */
	private int[] titleLBScissoPosi;// LB based int pixel
	/**
	 * Centres of the leftmost and rightmost fully allowed title positions; a selection beyond
	 * either one starts a scroll.
	 */
	private float titleMostLeftXPos;
	private float titleMostRightPos;

	private float[] horizonTitleBgHalfSize;

	private float titleBgX;
	private float titleBgY;
	private float titleBgZ;
	private float leftArrowX;
	private float leftArrowY;
	private float leftArrowZ;
	private float rightArrowX;
	private float rightArrowY;
	private float rightArrowZ;

	private float[] leftRightArrowHSize;

	/**
	 * Guards against overlapping network requests; set and cleared from worker threads and from
	 * the handler, and checked by ChildView.requestCateApps.
	 */
	private boolean appRequestIsRun;

	/**
	 * Title entries in display order; a title's index is also its key in pageNoTexIds and the
	 * category number passed to requestCateApps.
	 */
	private ArrayList<SoftBean> titlesSoft = new ArrayList<SoftBean>();
	/**
	 * Highlighted title in the strip, while curPressedTitleInx (below) is the category whose apps
	 * are loaded in the grid.
	 */
	private int curSelectTitleInx = 0;
	private boolean isShowLeftArrow;
	private boolean isShowRightArrow = true;
	/**
	 * Generation counter: each new scroll increments it, and an older
	 * TitleItemFindCurTransRunnable stops at its next check once its copy no longer matches.
	 */
	private int titleFindCurRunnFlag;
	/**
	 * A quarter of the item width, so items up to that far past a bound are still drawn partly
	 * inside the scissor box.
	 */
	private float drawTitleItemXOffset;
	private AppMarketView marketView;
	/**
	 * 0 when the title strip handed focus to the left menu, 1 when the grid did; onReceiveFocus
	 * uses it to restore focus.
	 */
	private int whichBeforeHasFocu;

	/**
	 * -1 until the first successful app request sets it in RequestCateRunnable.
	 */
	public int curPressedTitleInx = -1;

	/**
	 * initSize must run first because the layout methods read its sizes; ChildView creation is
	 * posted to han, and GL-only work is queued to the surface's GL thread.
	 */
	public MarketRatingView(LauncherSurfaceview mSurfaceView,
			MainActivity mainActivity, Handler initFlowHan, AppMarketView parent) {
		super(mSurfaceView, mainActivity);
		this.marketView = parent;
		this.initFlowHan = initFlowHan;
		initSize();
		han.sendEmptyMessage(1);
		mSurfaceView.queueEvent(new InitGlRunnable());
	}

	/**
	 * Picks the category: an explicit category wins; -1 falls back to the loaded category, or to 0
	 * when none is loaded. For example, (-1, loaded 1) requests 1 and (-1, loaded -1) requests 0.
	 */
	public void requestCateApps(int category, boolean isNextRowFocusAfterReq,
			boolean isTransInAfterReqSuccess, boolean isMainToMarket) {
		int type = curPressedTitleInx;
		if (category != -1)
			type = category;
		else if (curPressedTitleInx == -1)
			type = 0;
		Log.e("", "game requestCateApps type " + type + " curPressedTitleInx "
				+ curPressedTitleInx + " appRequestIsRun " + appRequestIsRun
				+ "isTransInAfterReqSuccess " + isTransInAfterReqSuccess);
		childView.requestCateApps(type, isNextRowFocusAfterReq,
				isTransInAfterReqSuccess, isMainToMarket);
	}

	/**
	 * Sizes come from bitmap dimensions converted to GL half units; a half width times 2 turns a
	 * pixel width into a full GL width.
	 */
	private void initSize() {
		titleItemHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res,
				R.drawable.market_app_title_bg_long_normal);
		horizonTitleBgHalfSize = Launcher3188Invoke.getBitmapGlHalfSize(res,
				R.drawable.market_app_title_bg);
		// The first title centre starts 110 px from the background's left edge plus half an item,
		// so the item's left edge is at 110 px.
		titleItemFirstLeftBgDis = Launcher3188Invoke.convertWidthToGlHalfWidth(110)
				* 2 + titleItemHalfSize[0];
		leftRightArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(res,
				R.drawable.market_app_left);
		// Half of the half width, i.e. a quarter item width, used as the drawing tolerance in
		// drawTitle.
		drawTitleItemXOffset = titleItemHalfSize[0] / 2;
	}

	/**
	 * Creates GL textures, so it runs only from InitGlRunnable on the GL thread.
	 */
	private void initTexs() {
		appItemNormalBgTexId = new int[2];
		appItemNormalBgTexId[0] = InitTextureUtil.initTexture(
				R.drawable.app_item_long_bg, res, true);

		appItemSelectBgTexId = new int[2];
		appItemSelectBgTexId[0] = InitTextureUtil.initTexture(
				R.drawable.app_item_long_bg_select, res, true);
	}

	/**
	 * The quad takes half height then half width, in that order.
	 */
	private void initRects() {
		rectTitleItemLong = new TextureRectAlpha(res, titleItemHalfSize[1],
				titleItemHalfSize[0]);
	}

	/**
	 * The clip box starts at the left edge of the leftmost allowed item and the bottom of the
	 * title row; its size comes from MarketAppView.scissorWid and scissorHei.
	 */
	private void setTitleScissoPosi() {
		titleLBScissoPosi = Launcher3188Invoke.convertGlPointToLBBasedIntDis(
				titleMostLeftXPos - titleItemHalfSize[0], titleBgY
						- titleItemHalfSize[1]);
	}

	/**
	 * Both bounds sit 73 px inside the background edges plus half an item, so an item at a bound
	 * just touches the inset.
	 */
	private void setTitleMostPosi() {
		titleMostLeftXPos = titleBgX - horizonTitleBgHalfSize[0]
				+ Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 + titleItemHalfSize[0];
		titleMostRightPos = titleBgX + horizonTitleBgHalfSize[0]
				- Launcher3188Invoke.convertWidthToGlHalfWidth(73) * 2 - titleItemHalfSize[0];
	}

	/**
	 * Does nothing until handler message 3 has allocated the arrays. Item 0 is placed from the
	 * background's left edge; each next centre is one full item width plus a 180 px gap further
	 * right, and all share the background's y and z + 1.
	 */
	private void setTitleItemPosiByTitleBg() {
		if (titleItemX == null)
			return;
		for (int i = 0; i < titleItemX.length; i++) {
			if (i == 0) {
				titleItemX[i] = titleBgX - horizonTitleBgHalfSize[0]
						+ titleItemFirstLeftBgDis;
				titleItemY[i] = titleBgY;
				titleItemZ[i] = titleBgZ + FIRST_ITEM_ZOFFSET;
			} else {
				titleItemX[i] = titleItemX[i - 1]
						+ titleItemHalfSize[0]
						* 2
						+ Launcher3188Invoke.convertWidthToGlHalfWidth(180) * 2;
				titleItemY[i] = titleBgY;
				titleItemZ[i] = titleBgZ + FIRST_ITEM_ZOFFSET;
			}
		}
	}

	/**
	 * Arrows are inset 32 px from each background edge and centred vertically on the strip.
	 */
	private void setLeftRightArrowByTitleBg() {
		leftArrowX = titleBgX
				- horizonTitleBgHalfSize[0]
				+ Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2
				+ leftRightArrowHSize[0];
		leftArrowY = titleBgY;
		leftArrowZ = titleBgZ + 1;
		rightArrowX = titleBgX
				+ horizonTitleBgHalfSize[0]
				- Launcher3188Invoke.convertWidthToGlHalfWidth(32) * 2
				- leftRightArrowHSize[0];
		rightArrowY = titleBgY;
		rightArrowZ = titleBgZ + 1;
	}

	/**
	 * Resets to the entry state: position, full alpha, first title, no focus. setViewPosi has
	 * already laid items out with the previous first-item distance, so the 73 px value set here
	 * applies from the next call of setTitleItemPosiByTitleBg.
	 */
	public void setViewToJunBi(float x, float y, float z) {
		setViewPosi(x, y, z);
		viewAlpha = 1.0f;
		curSelectTitleInx = 0;
		titleHasFocus = false;
		childViewHasFocus = false;
		titleItemFirstLeftBgDis = Launcher3188Invoke
				.convertWidthToGlHalfWidth(73) * 2 + titleItemHalfSize[0];
		childView.setViewToJunBi();
	}

	/**
	 * Restores focus to whichever part lost it to the left menu; the title selection returns to 0
	 * either way.
	 */
	public void onReceiveFocus() {
		if (whichBeforeHasFocu == 0) {
			titleHasFocus = true;
			childViewHasFocus = false;
		} else if (whichBeforeHasFocu == 1) {
			titleHasFocus = false;
			childViewHasFocus = true;
			childView.onCVReceiveFocus();
		}
		curSelectTitleInx = 0;
	}

	/**
	 * Blending is enabled once for both the strip and the grid because all quads are drawn with
	 * viewAlpha and alpha textures.
	 */
	public void drawSelf() {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		drawTitle();

		childView.drawSelf();

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Stores the 1-based page number straight into the grid.
	 */
	public void setCurNoPage(int pageNo) {
		childView.curPageNo = pageNo;
	}

	/**
	 * The background is drawn before the scissor is enabled, so it is never clipped; the scissor
	 * is not applied while changing to the main view.
	 */
	private void drawTitle() {
		MatrixState.pushMatrix();
		MatrixState.translate(titleBgX, titleBgY, titleBgZ);
		MatrixState.rotate(90, 1, 0, 0);
		MatrixState.rotate(90, 0, 1, 0);
		MarketAppView.rectTitleBg.drawSelf(viewAlpha,
				MarketAppView.horizonTitleBgTexId[0]);
		MatrixState.popMatrix();
		if (MainActivity.cur_view != MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(titleLBScissoPosi[0], titleLBScissoPosi[1],
					MarketAppView.scissorWid, MarketAppView.scissorHei);
		}
		// Stays null until titles arrive, so only the background is drawn before then.
		if (titleItemX != null)
			for (int i = 0; i < titleItemX.length; i++) {
				// Tolerance example: with left bound L and offset o, an item centred at L - o is
				// drawn and one further left is skipped.
				if (titleItemX[i] >= titleMostLeftXPos - drawTitleItemXOffset
						&& titleItemX[i] <= titleMostRightPos
								+ drawTitleItemXOffset) {
					MatrixState.pushMatrix();
					MatrixState.translate(titleItemX[i], titleItemY[i],
							titleItemZ[i]);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					// Selected title: the focus texture when the strip has focus, otherwise the
					// pressed texture if it is also the loaded category, else the normal one. A
					// texture slot still holding -6 is skipped.
					if (i == curSelectTitleInx)// Selected
					{
						if (titleHasFocus) {
							if (titlesSoft.get(curSelectTitleInx).titleFocusTexId[0] != -6)
								rectTitleItemLong
										.drawSelf(
												viewAlpha,
												titlesSoft
														.get(curSelectTitleInx).titleFocusTexId[0]);
						} else {
							if (i == curPressedTitleInx) {
								if (titlesSoft.get(curSelectTitleInx).titleSelectTexId[0] != -6)
									rectTitleItemLong
											.drawSelf(
													viewAlpha,
													titlesSoft
															.get(curSelectTitleInx).titleSelectTexId[0]);
							} else {
								if (titlesSoft.get(curSelectTitleInx).titleNormalTexId[0] != -6)
									rectTitleItemLong
											.drawSelf(
													viewAlpha,
													titlesSoft
															.get(curSelectTitleInx).titleNormalTexId[0]);
							}
						}
					} else {
						// Unselected titles show the pressed texture only for the loaded category.
						if (i == curPressedTitleInx) {// pressed
							if (titlesSoft.get(i).titleSelectTexId[0] != -6)
								rectTitleItemLong.drawSelf(viewAlpha,
										titlesSoft.get(i).titleSelectTexId[0]);
						} else {// normal
							if (titlesSoft.get(i).titleNormalTexId[0] != -6)
								rectTitleItemLong.drawSelf(viewAlpha,
										titlesSoft.get(i).titleNormalTexId[0]);
						}
					}
					MatrixState.popMatrix();
				}
			}
		// Disabled unconditionally, which also covers frames where it was never enabled.
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

	/**
	 * Shifts every cached coordinate by the same delta instead of recomputing from the view
	 * origin; the list of fields must match what setViewPosi sets, or parts drift apart during an
	 * animation.
	 */
	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
		titleBgX += xDis;
		titleBgY += yDis;
		titleBgZ += zDis;
		leftArrowX += xDis;
		leftArrowY += yDis;
		leftArrowZ += zDis;
		rightArrowX += xDis;
		rightArrowY += yDis;
		rightArrowZ += zDis;
		if (titleItemX != null)
		for (int i = 0; i < titleItemX.length; i++) {
			titleItemX[i] += xDis;
			titleItemY[i] += yDis;
			titleItemZ[i] += zDis;
		}
		// The bounds are rederived from the moved background, and the scissor box depends on the
		// new left bound, so this order is required.
		setTitleMostPosi();
		setTitleScissoPosi();
		childView.transView(xDis, yDis, zDis);
	}

	/**
	 * The background's left edge is 352 px right of the view x and its top 118 px below the view
	 * y, since the half sizes added turn those edge offsets into centres.
	 */
	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
		titleBgX = viewx
				+ Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2
				+ horizonTitleBgHalfSize[0];
		titleBgY = viewy
				- Launcher3188Invoke.convertHeightToGlHalfHeight(118) * 2
				- horizonTitleBgHalfSize[1];
		titleBgZ = viewz;
		// Order matters: items and arrows read the background position, and setTitleScissoPosi
		// reads the bound set by setTitleMostPosi.
		setTitleItemPosiByTitleBg();
		setLeftRightArrowByTitleBg();
		setTitleMostPosi();
		setTitleScissoPosi();
		// The grid is placed one z unit in front of this view.
		childView.setViewPosi(x, y, z + FIRST_ITEM_ZOFFSET);
	}

	@Override
	public void setViewAlpha(float alpha) {
		super.setViewAlpha(alpha);
		childView.setViewAlpha(alpha);
	}

	/**
	 * In the strip, a click only requests when no request is running and the selection differs
	 * from the loaded category; the page is reset to 1 and the loading dialog is dismissed later
	 * by the request runnable.
	 */
	@Override
	public void onClick() {
		super.onClick();
		if (titleHasFocus) {
			if (!appRequestIsRun && curPressedTitleInx != curSelectTitleInx) {
				System.out.println("aaaaaaaaaaaa" + curPressedTitleInx);
				childView.curPageNo = 1;
				childView.requestCateApps(curSelectTitleInx, false, false, false);
				marketView.showLoadingDialog();
			}

		} else if (childViewHasFocus) {
			// In the grid, the selected item's id drives a detail request; curSelectItem is an
			// index into childSofts.
			marketView.setDetailViewToJunBi();
			marketView.detailView.requestDetailAndProceed(childView.childSofts
					.get(childView.curSelectItem).getId());
			marketView.showLoadingDialog();
		}
	}

	/**
	 * Frees both item textures of every loaded app and every page-number texture of every
	 * category; the lists themselves are left in place.
	 */
	public void releaseNoNeedTexture() {
		int i = 0;
		for (i = 0; i < childView.childSofts.size(); i++) {
			mSurfaceView.deleteTextureId(
					childView.childSofts.get(i).marketItemTexId, null, 0, 0, 0,
					null);
			mSurfaceView.deleteTextureId(
					childView.childSofts.get(i).marketItemHavIconTexId, null,
					0, 0, 0, null);
		}
		Iterator<Map.Entry<Integer, ArrayList<int[]>>> it = childView.pageNoTexIds
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, ArrayList<int[]>> entry = it.next();
			ArrayList<int[]> arrTex = entry.getValue();
			for (i = 0; i < arrTex.size(); i++)
				mSurfaceView.deleteTextureId(arrTex.get(i), null, 0, 0, 0, null);
		}
	}

	/**
	 * Strip keys: LEFT and RIGHT move the selection and scroll when it leaves the bounds, LEFT at
	 * index 0 passes focus to the left menu, DOWN enters the grid only when it has items, and BACK
	 * starts the animated return to the main view.
	 */
	@Override
	public void onKeyDown(int keyCode) {
		super.onKeyDown(keyCode);
		if (titleHasFocus) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (curSelectTitleInx > 0) {
					curSelectTitleInx--;
					mSurfaceView.toHaveRender();
					// The scroll target is the left bound, so the newly selected item ends exactly
					// on it.
					if (titleItemX[curSelectTitleInx] < titleMostLeftXPos) {
						// Bumped before the new scroll starts so any running scroll aborts.
						titleFindCurRunnFlag++;
						exec.execute(new TitleItemFindCurTransRunnable(
								curSelectTitleInx, titleFindCurRunnFlag,
								titleMostLeftXPos));
					}
				} else if (curSelectTitleInx == 0) {
					titleHasFocus = false;
					// Remembered so onReceiveFocus returns focus to the strip.
					whichBeforeHasFocu = 0;
					marketView.leftMenuRequestFocus();
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// The selection stops at the last title, and RIGHT never leaves the strip.
				if (curSelectTitleInx < titlesSoft.size() - 1) {
					curSelectTitleInx++;
					mSurfaceView.toHaveRender();
					if (titleItemX[curSelectTitleInx] > titleMostRightPos) {
						titleFindCurRunnFlag++;
						exec.execute(new TitleItemFindCurTransRunnable(
								curSelectTitleInx, titleFindCurRunnFlag,
								titleMostRightPos));
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (childView.canReceiveFocus()) {
					titleHasFocus = false;
					childViewHasFocus = true;
					childView.onCVReceiveFocus();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				break;
			case KeyEvent.KEYCODE_BACK:
				// The view state is switched to the transition before the animation, and both
				// views' deltas are set for the alpha and scale change.
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta = 0;
				marketView.viewYDelta = 0;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;

				mSurfaceView.alphaScaleMinusChangeView(
						MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1f, 0, 0,
						300);
				break;
			}

		} else if (childViewHasFocus) {
			childView.onKeyDown(keyCode);
		}
	}

	/**
	 * The first call loads categories, guarded by appRequestIsRun; later calls load apps with
	 * isMainToMarket true, which makes the grid reload even when the category is unchanged.
	 */
	public void requestAppCategory() {
		if (titlesSoft.isEmpty()) {
			if (appRequestIsRun)
				return;
			appRequestIsRun = true;
			exec.execute(new RequestAppCategoryAndProceedRunn());
		} else
			requestCateApps(-1, false, false, true);
	}

	/**
	 * The type argument is used only when titles already exist; on first load the left-click
	 * runnable always requests category 0 and then transitions in.
	 */
	public void requestAppCategoryFromLeftMenuClick(int type) {
		if (titlesSoft.isEmpty())
			exec.execute(new RequestAppCategoryAndProceedRunnAfterLeftClick());
		else {
			requestCateApps(type, false, true, false);
		}
	}

	/**
	 * Variant of category loading used from the left menu: it keeps the two fixed titles and, on
	 * success, loads category 0 with a transition into the market.
	 */
	private class RequestAppCategoryAndProceedRunnAfterLeftClick implements
			Runnable {

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			// Only whether the result is null or empty is used here; its list is not added to the
			// titles.
			NetResult result = net.executeCategory(6, 20, 1, 2);
			SoftBean softAll = new SoftBean();
			softAll.setName(mainActivity.getResources().getString(R.string.str19));
			softAll.setId(0);
			SoftBean softApp = new SoftBean();
			softApp.setName("应用排行榜");
			softApp.setId(0);
			SoftBean softGame = new SoftBean();
			softGame.setName("游戏排行榜");
			softGame.setId(1);

			// The fixed titles are added before the result is checked, so they are present even
			// when the request fails.
			titlesSoft.add(softApp);// 0
			titlesSoft.add(softGame);// 1
			// Failure clears the flags so a later attempt can run.
			if (result == null) {
				AppMarketView.isRequestApp = false;
				appRequestIsRun = false;
			} else {
				if (!result.getSoftList().isEmpty()) {
					// Messages are handled in the order sent: message 5 runs requestCateApps(0,
					// false, true, false), then message 3 builds title textures and positions.
					Message msg = han.obtainMessage(5, 0, 0);
					han.sendMessage(msg);
					han.sendEmptyMessage(3);
				} else
					appRequestIsRun = false;
			}
			// Dismissed on every outcome.
			marketView.dismissLoadingDialog();
		}
	}

	/**
	 * Queued through queueEvent because texture and quad creation need the GL context.
	 */
	private class InitGlRunnable implements Runnable {
		@Override
		public void run() {
			initTexs();
			initRects();
		}
	}

	/**
	 * Builds three textures per title from the same layout: the pressed one (normal background,
	 * white text) into titleSelectTexId, the focused one (select background, white text) into
	 * titleFocusTexId, and the normal one (layout's own background, dark grey text) into
	 * titleNormalTexId. It runs from handler message 3.
	 */
	private void geneTitleTexId(SoftBean soft) {
		View vSelect = LayoutInflater.from(mainActivity).inflate(
				R.layout.market_app_title_layout_long, null);
		vSelect.setBackgroundResource(R.drawable.market_app_title_bg_long_normal);
		TextView tvSelect = (TextView) vSelect.findViewById(R.id.title_tv);
		tvSelect.setText(soft.getName());
		tvSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vSelect,
				null, soft.titleSelectTexId, titleItemHalfSize, true, null, 0,
				0, 0, null, null, false);

		View vFocus = LayoutInflater.from(mainActivity).inflate(
				R.layout.market_app_title_layout_long, null);
		vFocus.setBackgroundResource(R.drawable.market_app_title_bg_long_select);
		TextView tvFocus = (TextView) vFocus.findViewById(R.id.title_tv);
		tvFocus.setText(soft.getName());
		tvFocus.setTextColor(mainActivity.getResources().getColor(R.color.white));
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vFocus,
				null, soft.titleFocusTexId, titleItemHalfSize, true, null, 0, 0,
				0, null, null, false);

		View vNormal = LayoutInflater.from(mainActivity).inflate(
				R.layout.market_app_title_layout_long, null);
		float[] vsste = Launcher3188Invoke.getBitmapGlHalfSize(
				mSurfaceView.getResources(),
				R.drawable.market_app_title_bg_long_normal);
		// Converts the GL half size back to pixels and doubles it, giving the full bitmap size for
		// the normal view's layout parameters.
		int width = Launcher3188Invoke.convertGlWidthToWidth(vsste[0]) * 2;
		int height = Launcher3188Invoke.convertGlHeightToHeight(vsste[1]) * 2;
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
		TextView tvNormal = (TextView) vNormal.findViewById(R.id.title_tv);
		tvNormal.setText(soft.getName());
		tvNormal.setTextColor(0xff363636);
		Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vNormal,
				para, soft.titleNormalTexId, titleItemHalfSize, true, null, 0,
				0, 0, null, null, false);

	}

	/**
	 * Slides the whole strip so the selected item's centre reaches destXPosi: 7 steps of 20 ms
	 * (140 / 7), then a final snap. It aborts as soon as the selection or the generation flag
	 * changes.
	 */
	private class TitleItemFindCurTransRunnable implements Runnable {
		private static final long TRAN_TIME = 140L;
		private int selectInx;
		private int flag;
		private float destXPosi;

		public TitleItemFindCurTransRunnable(int selectInx, int flag,
				float destXPosi) {
			this.selectInx = selectInx;
			this.flag = flag;
			this.destXPosi = destXPosi;
		}

		@Override
		public void run() {
			if (selectInx != curSelectTitleInx
					|| titleFindCurRunnFlag != flag)
				return;
			// Negative when scrolling to the right bound, so items move left. Example: -0.7 gives
			// perDis -0.1 per step.
			float tranDis = destXPosi - titleItemX[selectInx];
			int times = 7;
			float perDis = tranDis / times;
			for (int loop = 0; loop < times; loop++) {
				if (selectInx != curSelectTitleInx
						|| titleFindCurRunnFlag != flag)
					break;
				for (int i = 0; i < titleItemX.length; i++)
					titleItemX[i] += perDis;
				// Kept in step with the items so setTitleItemPosiByTitleBg reproduces the scrolled
				// layout later.
				titleItemFirstLeftBgDis = titleItemFirstLeftBgDis + perDis;
				// The left arrow is flagged while the first title is beyond the left bound, the
				// right arrow while the last is beyond the right bound.
				if (titleItemX[0] < titleMostLeftXPos)
					isShowLeftArrow = true;
				else
					isShowLeftArrow = false;
				if (titleItemX[titleItemX.length - 1] > titleMostRightPos)
					isShowRightArrow = true;
				else
					isShowRightArrow = false;
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(TRAN_TIME / times);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The stop check is repeated so a superseded scroll does not apply the final snap.
			if (selectInx != curSelectTitleInx
					|| titleFindCurRunnFlag != flag)
				return;
			float tranDis2 = 0;
			// Whatever float rounding the steps left is removed by moving everything by the exact
			// remaining distance.
			tranDis2 = destXPosi - titleItemX[selectInx];
			for (int i = 0; i < titleItemX.length; i++)
				titleItemX[i] += tranDis2;
			if (titleItemX[0] < titleMostLeftXPos)
				isShowLeftArrow = true;
			else
				isShowLeftArrow = false;
			if (titleItemX[titleItemX.length - 1] > titleMostRightPos)
				isShowRightArrow = true;
			else
				isShowRightArrow = false;
			titleItemFirstLeftBgDis = titleItemFirstLeftBgDis + tranDis2;

			mSurfaceView.toHaveRender();
		}
	}

	/**
	 * Message codes: 1 creates ChildView, 2 deletes one item's text-only texture, 3 builds title
	 * textures, page lists and position arrays, 4 clears the request flag and loads the default
	 * category as entry from the main view, 5 loads category arg1 and then transitions in.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				childView = new ChildView(mSurfaceView, mainActivity);
				break;
			case 2:
				SoftBean softThis = (SoftBean) msg.obj;
				mSurfaceView.deleteTextureId(softThis.marketItemTexId, null, 0,
						0, 0, null);
				break;
			case 3:
				int i = 0;
				for (i = 0; i < titlesSoft.size(); i++)
					geneTitleTexId(titlesSoft.get(i));
				for (i = 0; i < titlesSoft.size(); i++)
					childView.pageNoTexIds.put(i, new ArrayList<int[]>());
				// The arrays are sized to the title count and laid out at once, so drawTitle and
				// the key handlers can index them from now on.
				titleItemX = new float[titlesSoft.size()];
				titleItemY = new float[titlesSoft.size()];
				titleItemZ = new float[titlesSoft.size()];
				setTitleItemPosiByTitleBg();
				// Five or fewer titles clears the right-arrow flag.
				if (titlesSoft.isEmpty() || titlesSoft.size() <= 5) {
					isShowRightArrow = false;
				}
				mSurfaceView.toHaveRender();
				break;
			case 4:
				// RequestAppCategoryAndProceedRunn leaves the flag set on success; clearing it
				// here is what lets ChildView.requestCateApps start the app request.
				appRequestIsRun = false;
				requestCateApps(-1, false, false, true);
				break;
			case 5:
				requestCateApps(msg.arg1, false, true, false);
				break;
			}
		}
	}

	/**
	 * Main category loading: on success the titles are the two fixed entries, a localized entry
	 * with id 0, then the server's list, followed by messages 4 and 3; failure or an empty list
	 * only clears the request flag.
	 */
	private class RequestAppCategoryAndProceedRunn implements Runnable {

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			NetResult result = net.executeCategory(6, 20, 1, 2);
			SoftBean softAll = new SoftBean();
			
			softAll.setName(mainActivity.getResources().getString(R.string.str18));
			softAll.setId(0);
			SoftBean softApp = new SoftBean();
			softApp.setName("应用排行榜");
			softApp.setId(0);
			SoftBean softGame = new SoftBean();
			softGame.setName("游戏排行榜");
			softGame.setId(1);

			titlesSoft.add(softApp);
			titlesSoft.add(softGame);
			if (result == null) {
				appRequestIsRun = false;
			} else {
				if (!result.getSoftList().isEmpty()) {
					titlesSoft.add(softAll);
					titlesSoft.addAll(result.getSoftList());
					han.sendEmptyMessage(4);
					han.sendEmptyMessage(3);
				} else
					appRequestIsRun = false;
			}
			marketView.dismissLoadingDialog();
		}
	}

	/**
	 * The app grid for the loaded category: two items per row and four rows per page.
	 * virtualCurPosi is the scroll position inside a virtual column of height virtualLength, and
	 * each item is drawn as a background quad plus a content texture that gains an icon once it is
	 * downloaded.
	 */
	private class ChildView extends ZLTView {
		private static final int ONE_PAGE_ROW_NUM = 4;
		private static final int ONE_ROW_NUM = 2;
		/**
		 * Passed as the delta to calcuDurationAndVoByVt and executeDeltaTransRunnable; its sign
		 * sets the scroll direction.
		 */
		private static final float UPDOWN_DELTA = 19.0f;
		/**
		 * Every loaded app in order: index i sits in row i / 2 and column i % 2.
		 */
		private ArrayList<SoftBean> childSofts = new ArrayList<SoftBean>();
		/**
		 * Keyed by category (title index), with one texture-id array per page, so each category
		 * keeps its own page labels.
		 */
		private LinkedHashMap<Integer, ArrayList<int[]>> pageNoTexIds = new LinkedHashMap<Integer, ArrayList<int[]>>();

		private float[] appItemBgHSize;

		private float appFirstX;
		private float appSecondX;
		private float appThirdX;

		/**
		 * curPageNo is 1-based and curShowPageInx 0-based; transToSpecifiedPage keeps curPageNo
		 * equal to curShowPageInx + 1.
		 */
		private int curPageNo = 1;
		private int curShowPageInx = 0;
		/**
		 * Culling limits: items are placed and drawn only until they pass these edges, which lie
		 * five half row pitches below and above virtualWorldY.
		 */
		private float mostBottomShowAppEdge;
		private float mostTopShowAppEdge;

		private int[] scissLBPoin;
		private float[] appItemHSize = new float[2];
		/**
		 * -1 means nothing is selected; onCVReceiveFocus turns it into 0.
		 */
		private int curSelectItem = -1;
		/**
		 * Total reported by the server; drives the page count and clamps the selection after a
		 * next-row request.
		 */
		private int grossSize;
		/**
		 * Rows that currently hold loaded items; rounded up for an odd count.
		 */
		private int sumRow;
		private float upArrowX;
		private float upArrowY;
		private float upArrowZ;
		private float pageNoX;
		private float pageNoY;
		private float pageNoZ;
		private float downArrowX;
		private float downArrowY;
		private float downArrowZ;
		/**
		 * World y of the grid's bottom edge at scroll start, measured from the title background's
		 * bottom down a 17 px gap and one page height.
		 */
		private float virtualWorldY;
		private float virtualCurPosi;
		private float virtualLength;
		private int childScissorWidth;
		private int childScissorHeight;
		/**
		 * SCISSOR_ADJUST converted to pixels; drawSelf widens the clip box by this margin on every
		 * side.
		 */
		private int scissorXAdjust;
		private int scissorYAdjust;
		private static final float SCISSOR_ADJUST = 0.01f;
		private float[] upDownArrowHSize;
		/**
		 * True from a category switch until the new list is appended; drawSelf draws no items
		 * meanwhile.
		 */
		private boolean isChangeType;
		private ChildHandler childHan = new ChildHandler();
		private int iconWidth;
		private int iconHeight;

		/**
		 * Message codes: 1 builds textures for a new batch of apps, 2 rebuilds an item texture
		 * from a tagged view, 3 fetches an icon, 5 builds page-number textures, 6 creates the
		 * page-number quad once, and 7 switches the parent view.
		 */
		private class ChildHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ArrayList<SoftBean> softs = (ArrayList<SoftBean>) msg.obj;
					for (int i = 0; i < softs.size(); i++) {
						View v = LayoutInflater.from(mainActivity).inflate(
								R.layout.market_app_item_layout_long, null);

						TextView tvAppName = (TextView) v
								.findViewById(R.id.app_name_tv);
						RatingBar rbApp = (RatingBar) v
								.findViewById(R.id.app_rating_rb);

						TextView appStatus = (TextView) v
								.findViewById(R.id.app_status);
						if (MainActivity.checkAppCanStart(softs.get(i)
								.getPackageName())) {
							appStatus.setText("\ufffd\u0470\ufffd\u05f0");
						}
						System.out.println("xxxxxssss"+softs.get(i).getPackageName()+String.valueOf(MainActivity.checkAppCanStart(softs.get(i)
								.getPackageName())));

						// The name gets a 1-based prefix for its position in msg.obj and is also
						// stored back, so later renders of this item reuse the numbered name.
						tvAppName.setText(String.valueOf((i + 1)) + " . "
								+ softs.get(i).getName());
						softs.get(i).setName(
								String.valueOf((i + 1)) + " . "
										+ softs.get(i).getName());
						rbApp.setRating(softs.get(i).getAvg());
						// Code 3 with childHan and this SoftBean are passed along; 3 is also the
						// message code of the icon-fetch case below.
						Launcher3188Invoke.addToBaseRootToGeneTexture(
								mSurfaceView, v, null,
								softs.get(i).marketItemTexId, appItemHSize,
								false, softs.get(i).marketItemTexId, 3, 0, 0,
								childHan, softs.get(i), true);
						// Waits on the executor until this texture exists, then makes sure the
						// shared quads exist.
						exec.execute(new ItemTexIdRefreshRunnable(softs
								.get(i).marketItemTexId));

					}
					break;
				case 2:
					View v = (View) msg.obj;
					// The tag is the SoftBean attached by ImgAttachAsynThread.onPostExecute.
					SoftBean thisSoft = (SoftBean) v.getTag();
					Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,
							v, null, thisSoft.marketItemTexId, appItemHSize,
							false, null, 0, 0, 0, null, null, false);
					exec.execute(new ItemTexIdRefreshRunnable(
							thisSoft.marketItemTexId));
					break;

				case 3:
					SoftBean iconSoft = (SoftBean) msg.obj;
					URL url = NetUtils.generateMarketPicUrl(iconSoft.getIcon(),
							"icon");
					ImgAttachAsynThread thread = new ImgAttachAsynThread(
							iconWidth, iconHeight, iconSoft);
					thread.execute(url);
					break;
				case 5:
					// Rebuilds the page list of category arg1: one placeholder array holding -6
					// per page, then a texture for each page. Example: grossSize 17 gives 3 pages.
					int typetype = (int) msg.arg1;
					int sumPagePoten = getPotentialSumPage();
					if (pageNoTexIds.get(typetype) != null)
						pageNoTexIds.get(typetype).clear();
					int i = 0;
					for (i = 0; i < sumPagePoten; i++)
						pageNoTexIds.get(typetype).add(new int[] { -6 });
					Log.e("", "sumPagePoten " + sumPagePoten);
					for (i = 0; i < sumPagePoten; i++)
						genePageNoTexs(i + 1, sumPagePoten, typetype);
					break;
				case 6:
					// The shared page-number quad is created at most once, on the GL thread;
					// arrows and page number can be positioned only after that, since
					// setArrowAndPageNo returns early until the page-number size is known.
					if (MarketAppView.rectPageNoCenter == null) {
						final float widthH = Launcher3188Invoke
								.convertWidthToGlHalfWidth(mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16));
						mSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								MarketAppView.rectPageNoCenter = new TextureRectAlpha(
										res,
										MarketAppView.pageNoCenterHSize[1],
										widthH);
								setArrowAndPageNo();
								mSurfaceView.toHaveRender();
							}
						});
					}
					break;
				case 7:
					marketView.changeView(2);
					break;
				}
			}
		}

		/**
		 * Icon pixel size comes from dimension resources; GL setup is queued, and
		 * ChildInitGlRunnable signals initFlowHan when it is done.
		 */
		public ChildView(LauncherSurfaceview mSurfaceView,
				MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			iconWidth = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim11);
			iconHeight = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim12);
			initSize();
			mSurfaceView.queueEvent(new ChildInitGlRunnable());
		}

		private class ChildInitGlRunnable implements Runnable {
			@Override
			public void run() {
				initTexs();
				initFlowHan.sendEmptyMessage(4);
			}
		}

		/**
		 * The starting scroll position equals four half item heights plus three half gaps, the
		 * same value transToSpecifiedPage computes for page 0.
		 */
		private void initSize() {
			appItemBgHSize = Launcher3188Invoke.getBitmapGlHalfSize(res,
					R.drawable.app_item_long_bg);
			virtualCurPosi = appItemBgHSize[1]
					* ONE_PAGE_ROW_NUM
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM - 1);

			// Clip width is three half widths doubled plus two 35 px gaps; clip height is four
			// item heights plus three 12 px gaps, one page.
			childScissorWidth = Launcher3188Invoke
					.convertGlWidthToWidth(appItemBgHSize[0]
							* 6
							+ Launcher3188Invoke.convertWidthToGlHalfWidth(35)
							* 4);
			childScissorHeight = Launcher3188Invoke
					.convertGlHeightToHeight(appItemBgHSize[1]
							* 8
							+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
							* 6);

			upDownArrowHSize = Launcher3188Invoke.getBitmapGlHalfSize(res,
					R.drawable.uparrow);

			scissorXAdjust = Launcher3188Invoke.convertGlWidthToWidth(SCISSOR_ADJUST);
			scissorYAdjust = Launcher3188Invoke.convertGlHeightToHeight(SCISSOR_ADJUST);
		}

		private void initTexs() {
		}

		private void initRects() {
		}

		/**
		 * The grid accepts focus only once at least one app is loaded.
		 */
		public boolean canReceiveFocus() {
			return !childSofts.isEmpty();
		}

		/**
		 * Selects the first item when nothing is selected, then spins the selection.
		 */
		public void onCVReceiveFocus() {
			if (curSelectItem == -1)
				curSelectItem = 0;
			curSelectSoftCircle(curSelectItem);
			mSurfaceView.toHaveRender();
		}

		/**
		 * The clip box's lower-left corner is the title background's left edge and the bottom of a
		 * full page below virtualWorldY.
		 */
		private void setChildViewScissoPosi() {
			scissLBPoin = Launcher3188Invoke.convertGlPointToLBBasedIntDis(
					titleBgX - horizonTitleBgHalfSize[0] , virtualWorldY
							- Launcher3188Invoke.convertHeightToGlHalfHeight(12)
							* (ONE_PAGE_ROW_NUM - 1) - appItemBgHSize[1]
							* ONE_PAGE_ROW_NUM);
		}

		/**
		 * Columns start 352 px right of the view x and are spaced one item width plus a 35 px gap
		 * apart; virtualWorldY is also derived from the title background, so the outer setViewPosi
		 * must place the background first.
		 */
		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
			virtualWorldY = titleBgY - horizonTitleBgHalfSize[1] * 1
					- Launcher3188Invoke.convertHeightToGlHalfHeight(17)
					* 2 * 1 - appItemBgHSize[1] * ONE_PAGE_ROW_NUM
					- Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM - 1);
			appFirstX = viewx
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2
					+ appItemBgHSize[0] * 1;
			appSecondX = viewx
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2
					+ appItemBgHSize[0] * 3
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 2 * 1;
			appThirdX = viewx
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(352) * 2
					+ appItemBgHSize[0] * 5
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(35) * 2 * 2;
			mostBottomShowAppEdge = virtualWorldY
					- Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM + 1) - appItemBgHSize[1]
					* (ONE_PAGE_ROW_NUM + 1);
			mostTopShowAppEdge = virtualWorldY
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM + 1) + appItemBgHSize[1]
					* (ONE_PAGE_ROW_NUM + 1);
			// The scissor and arrow positions depend on virtualWorldY, so they are recomputed
			// after it.
			setChildViewScissoPosi();
			setArrowAndPageNo();
		}

		/**
		 * Returns until MarketAppView knows the page-number size. It then lines up, from right to
		 * left, the down arrow against the background's right edge, the page number, and the up
		 * arrow, all on one row below the grid.
		 */
		private void setArrowAndPageNo() {
			if (MarketAppView.pageNoCenterHSize[1] == 0)
				return;
			downArrowX = titleBgX
					+ horizonTitleBgHalfSize[0] - upDownArrowHSize[0];
			downArrowY = virtualWorldY
					- Launcher3188Invoke.convertHeightToGlHalfHeight(51)
					- appItemBgHSize[1] * ONE_PAGE_ROW_NUM
					- upDownArrowHSize[1];
			downArrowZ = viewz + 1;
			pageNoX = downArrowX
					- upDownArrowHSize[0] - MarketAppView.pageNoCenterHSize[0];
			pageNoY = downArrowY;
			pageNoZ = downArrowZ;
			upArrowX = pageNoX - MarketAppView.pageNoCenterHSize[0]
					- upDownArrowHSize[0];
			upArrowY = downArrowY;
			upArrowZ = downArrowZ;
		}

		/**
		 * Only y moves virtualWorldY and the cull edges, and only x moves the columns; the scissor
		 * is then recomputed from the moved values.
		 */
		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
			virtualWorldY += yDis;
			mostBottomShowAppEdge += yDis;
			mostTopShowAppEdge += yDis;
			appFirstX += xDis;
			appSecondX += xDis;
			appThirdX += xDis;
			downArrowX += xDis;
			downArrowY += yDis;
			downArrowZ += zDis;
			pageNoX += xDis;
			pageNoY += yDis;
			pageNoZ += zDis;
			upArrowX += xDis;
			upArrowY += yDis;
			upArrowZ += zDis;
			setChildViewScissoPosi();
		}

		/**
		 * Clears the selection and scrolls back to page 0 at full alpha.
		 */
		public void setViewToJunBi() {
			curSelectItem = -1;
			setViewAlpha(1.0f);
			virtualCurPosi = appItemBgHSize[1] * 4
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM - 1);
			curShowPageInx = 0;
			curPageNo = 1;
		}

		/**
		 * Silently skipped while another request runs; RequestCateRunnable clears the flag when it
		 * finishes.
		 */
		private void requestCateApps(int category,
				boolean isNextRowFocusAfterReq,
				boolean isTransInAfterReqSuccess, boolean isMainToMarket) {
			if (!appRequestIsRun) {

				appRequestIsRun = true;
				exec.execute(new RequestCateRunnable(category,
						isNextRowFocusAfterReq, isTransInAfterReqSuccess,
						isMainToMarket));
			}
		}

		/**
		 * Loads one batch of apps: category 0 uses the rating list and any other value the
		 * main-type list, each with fixed arguments. A category change, or isMainToMarket, first
		 * tears down the old list and textures.
		 */
		private class RequestCateRunnable implements Runnable {
			private int category;
			private boolean isNextRowFocus;
			private boolean isTransInAfterReqSuccess;
			private boolean isMainToMarket;

			public RequestCateRunnable(int category,
					boolean isNextRowFocusAfterReq,
					boolean isTransInAfterReqSuccess, boolean isMainToMarket) {
				this.category = category;
				this.isNextRowFocus = isNextRowFocusAfterReq;
				this.isTransInAfterReqSuccess = isTransInAfterReqSuccess;
				this.isMainToMarket = isMainToMarket;
			}

			@Override
			public void run() {
				Log.e("", "run category " + category + " curPageNo "
						+ curPageNo + " curPressedTitleInx "
						+ curPressedTitleInx);
				appRequestIsRun = true;
				AppMarketNet net = new AppMarketNet();
				NetResult result = null;
				if (category == 0)
					result = net.executeSoftRating(5, 8, 1, 1);
				else
					result = net.executeMainType(16, 1, 8, 2, 1);
				Log.e("", "result == null " + (result == null)
						+ " result.getSoftList().isEmpty() "
						+ (result != null && result.getSoftList().isEmpty()));
				if (result == null) {
					AppMarketView.whichViewState = 0;
					AppMarketView.isRequestApp = false;
					marketView.dismissLoadingDialog();
				} else {
					// Set from the first result only; after that it changes only on a category
					// switch.
					if (grossSize == 0)
						grossSize = result.getSize();
					if (!result.getSoftList().isEmpty()) {
						// On a switch the old item and page textures are freed, drawing of items
						// is suspended by isChangeType, and the scroll is reset before the list is
						// cleared.
						if (category != curPressedTitleInx || isMainToMarket) {
							isChangeType = true;
							grossSize = result.getSize();
							curShowPageInx = 0;
							curSelectItem = 0;
							int i = 0;
							for (i = 0; i < childSofts.size(); i++)
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemTexId, null, 0, 0, 0, null);
							for (i = 0; i < childSofts.size(); i++)
								mSurfaceView.deleteTextureId(childSofts.get(i).marketItemHavIconTexId, null, 0, 0, 0, null);
							ArrayList<int[]> beforePageTexs = pageNoTexIds.get(category);
							if (beforePageTexs != null)
								for (i = 0; i < beforePageTexs.size(); i++)
									mSurfaceView.deleteTextureId(beforePageTexs.get(i), null, 0, 0, 0, null);
							// drawSelf skips items while isChangeType is true, so this pause ends
							// before the list is cleared.
							try {
								Thread.sleep(250);
							} catch (InterruptedException e2) {
								e2.printStackTrace();
							}
							virtualLength = 0;
							virtualCurPosi = appItemBgHSize[1]
									* ONE_PAGE_ROW_NUM
									+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
									* (ONE_PAGE_ROW_NUM - 1);
							childSofts.clear();
							// Updated only on a switch and before message 5, which builds the page
							// labels for this key.
							curPressedTitleInx = category;
							Message msg = childHan.obtainMessage(5, curPressedTitleInx, 0);
							childHan.sendMessage(msg);
							mSurfaceView.toHaveRender();
						}
						childSofts.addAll(result.getSoftList());
						isChangeType = false;
						// Pages in this batch, rounded up: 8 apps give 1 page, 9 give 2.
						int temp1 = result.getSoftList().size() / ONE_PAGE_ROW_NUM / ONE_ROW_NUM;
						int temp2 = result.getSoftList().size() % (ONE_PAGE_ROW_NUM * ONE_ROW_NUM);
						if (temp2 > 0)
							temp1 += 1;

						// Rows over the whole list: 9 apps give 5 rows.
						int rowNum = childSofts.size() / ONE_ROW_NUM;
						int rowRest = childSofts.size() % ONE_ROW_NUM;
						if (rowRest > 0)
							rowNum += 1;
						sumRow = rowNum;
						// Each page adds four item heights and four 12 px gaps to the scrollable
						// length.
						virtualLength += (appItemBgHSize[1] * ONE_PAGE_ROW_NUM * 2
								+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
								* ONE_PAGE_ROW_NUM * 2) * temp1;

						Message msg = childHan.obtainMessage(1, 0, 0, result.getSoftList());
						childHan.sendMessage(msg);
						// For a next-row request the selection moves down one row, clamped to
						// grossSize - 1, the page index advances, and a scroll is started toward
						// the new content.
						if (isNextRowFocus) {
							curSelectItem = curSelectItem + ONE_ROW_NUM;
							if (curSelectItem >= grossSize)
								curSelectItem = grossSize - 1;
							curShowPageInx++;
							double[] temptt = Launcher3188Invoke
									.calcuDurationAndVoByVt(
											virtualLength
													- virtualCurPosi
													- Launcher3188Invoke
															.convertHeightToGlHalfHeight(12)
													* (ONE_PAGE_ROW_NUM + 1) - appItemBgHSize[1]
													* ONE_PAGE_ROW_NUM,
											-UPDOWN_DELTA, 0);
							// The incremented flag is passed to the new scroll run.
							LauncherSurfaceview.deltaTransFlag++;
							TransOnChangeListener onChangeListener = new TransOnChangeListener();
							TransOnEndListener onEndListener = new TransOnEndListener();
							TransOnDecidStopListener onDecideStopListener = new TransOnDecidStopListener();
							mSurfaceView.executeDeltaTransRunnable(
									onChangeListener, onEndListener,
									onDecideStopListener, (float) temptt[1],
									temptt[0], true,
									LauncherSurfaceview.deltaTransFlag,
									-UPDOWN_DELTA, 1);
						}
						// Sets the outer view's flag.
						canReceiveFocus = true;
						// After a 200 ms pause, message 7 asks the parent to change view.
						if (isTransInAfterReqSuccess) {
							mSurfaceView.threadSleep(200);
							childHan.sendEmptyMessage(7);
						}

						marketView.dismissLoadingDialog();
					} else {
						AppMarketView.isRequestApp = false;
						marketView.dismissLoadingDialog();
					}
				}
				// Cleared on every path, including failure, so the next request can start.
				appRequestIsRun = false;
			}
		}

		private class TransOnDecidStopListener implements LauncherSurfaceview.DeltaTransDecideStopListener {
			@Override
			public boolean decideStop() {
				// Never asks the scroll to stop early.
				return false;
			}
		}

		private class TransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener {
			@Override
			public void onEnd() {
			}
		}

		private class TransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener {
			@Override
			public void onChange(float delta, int x, int y, int z) {
				// The scrolls started here pass 1 as their last argument, and that value is what
				// lets a delta move virtualCurPosi.
				if (y == 1)
					virtualCurPosi += delta;
			}
		}

		/**
		 * The spin runs on the executor so the caller's thread is not blocked.
		 */
		public void curSelectSoftCircle(int softInx) {
			exec.execute(new CurSelectedSoftCircleRunnable(softInx));
		}

		/**
		 * Spins an item a full turn about x in 25 steps of 20 ms (500 / 25), 14.4 degrees each. It
		 * skips an index out of range or an item whose angle is nonzero, so a spin already running
		 * is not doubled.
		 */
		private class CurSelectedSoftCircleRunnable implements Runnable {
			private static final long CIRCLE_TIME = 500L;// ms
			private int softInx;

			public CurSelectedSoftCircleRunnable(int inx) {
				this.softInx = inx;
			}

			@Override
			public void run() {
				int times = 25;
				int flag = 0;
				float perAngle = 360.0f / times;
				if (childSofts.size() <= softInx
						|| childSofts.get(softInx).allAngle != 0)
					return;
				childSofts.get(softInx).allAngle = 0;
				while (flag < times) {
					flag++;
					childSofts.get(softInx).allAngle += perAngle;
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(CIRCLE_TIME / (long) times);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				childSofts.get(softInx).allAngle = 0;
				mSurfaceView.toHaveRender();
			}
		}

		public void drawSelf() {
			// The clip box is applied only outside the transition to the main view and while
			// whichViewState is not 1, 2 or 3.
			if (MainActivity.cur_view != MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW
					&& AppMarketView.whichViewState != 1 
					&& AppMarketView.whichViewState != 3 
					&& AppMarketView.whichViewState != 2) {
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(scissLBPoin[0] - scissorXAdjust,
						scissLBPoin[1] - scissorYAdjust, childScissorWidth
								+ scissorXAdjust * 2, childScissorHeight
								+ scissorYAdjust * 2);
			}
			if (!isChangeType) {
				// Places the visible items and returns their indexes for this frame.
				childShowInx = calcuCurShowInxAndItemPosi();
				for (int i = 0; i < childShowInx.size(); i++) {
					MatrixState.pushMatrix();
					MatrixState.translate(
							childSofts.get(childShowInx.get(i)).allX,
							childSofts.get(childShowInx.get(i)).allY, viewz
									+ FIRST_ITEM_ZOFFSET);
					MatrixState.rotate(90, 1, 0, 0);
					MatrixState.rotate(90, 0, 1, 0);
					MatrixState.rotate(
							childSofts.get(childShowInx.get(i)).allAngle, 1, 0,
							0);
					if (rectItemBg != null) {
						// Only the selected item gets the selected background, and only while the
						// grid has focus.
						if (childShowInx.get(i) != curSelectItem)
							rectItemBg.drawSelf(viewAlpha,
									appItemNormalBgTexId[0]);
						else {
							if (childViewHasFocus)
								rectItemBg.drawSelf(viewAlpha,
										appItemSelectBgTexId[0]);
							else
								rectItemBg.drawSelf(viewAlpha,
										appItemNormalBgTexId[0]);
						}
					}
					MatrixState.popMatrix();

					// Items whose text and icon textures both still hold -6 get only their
					// background.
					if (childSofts.get(childShowInx.get(i)).marketItemTexId[0] != -6
							|| childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0] != -6) {
						MatrixState.pushMatrix();
						MatrixState.translate(
								childSofts.get(childShowInx.get(i)).allX,
								childSofts.get(childShowInx.get(i)).allY, viewz
										+ SECOND_ITEM_ZOFFSET);
						MatrixState.rotate(90, 1, 0, 0);
						MatrixState.rotate(90, 0, 1, 0);
						MatrixState.rotate(
								childSofts.get(childShowInx.get(i)).allAngle, 1,
								0, 0);
						// The icon version is preferred once it exists.
						if (rectItemLong != null) {
							if (childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0] != -6)
								rectItemLong.drawSelf(viewAlpha,
										childSofts.get(childShowInx.get(i)).marketItemHavIconTexId[0]);
							else
								rectItemLong.drawSelf(viewAlpha,
										childSofts.get(childShowInx.get(i)).marketItemTexId[0]);
						}
						MatrixState.popMatrix();
					}
				}
			}
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		}

		/**
		 * Reassigned on every drawSelf call.
		 */
		private ArrayList<Integer> childShowInx = new ArrayList<Integer>();

		private void drawArrowAndPageNo() {
			ArrayList<int[]> texIdss = pageNoTexIds.get(curPressedTitleInx);
			if (texIdss == null || texIdss.size() <= curShowPageInx
					|| MarketAppView.rectPageNoCenter == null)
				return;
			int sumP = getPotentialSumPage();
			if (curShowPageInx + 1 != sumP) {
				MatrixState.pushMatrix();
				MatrixState.translate(downArrowX, downArrowY, downArrowZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(viewAlpha,
						MarketAppView.downArrowTexId[0]);
				MatrixState.popMatrix();
			}
			if (texIdss.size() > curShowPageInx
					&& texIdss.get(curShowPageInx)[0] != -6) {
				MatrixState.pushMatrix();
				MatrixState.translate(pageNoX, pageNoY, pageNoZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectPageNoCenter.drawSelf(viewAlpha,
						texIdss.get(curShowPageInx)[0]);
				MatrixState.popMatrix();
			}
			if (curShowPageInx != 0) {
				MatrixState.pushMatrix();
				MatrixState.translate(upArrowX, upArrowY, upArrowZ);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(viewAlpha,
						MarketAppView.upArrowTexId[0]);
				MatrixState.popMatrix();
			}
		}

		/**
		 * The row pitch p is one item height plus a 12 px gap. The top visible row is
		 * virtualCurPosi / p, clamped to the last row, and is -1 when no rows exist, which shows
		 * nothing. Example: half height 0.1 and half gap 0.01 give p 0.22 and a start position of
		 * 0.43, so row 1 at virtualWorldY + 0.11 and row 0 at + 0.33.
		 */
		private ArrayList<Integer> calcuCurShowInxAndItemPosi() {
			ArrayList<Integer> showInx = new ArrayList<Integer>();
			int curVirtualRow = (int) (virtualCurPosi / (appItemBgHSize[1]
					* (ONE_PAGE_ROW_NUM / 2) + Launcher3188Invoke
					.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM / 2)));
			if (sumRow - 1 < curVirtualRow)
				curVirtualRow = sumRow - 1;
			float curRowY = virtualWorldY + virtualCurPosi - appItemBgHSize[1]
					- curVirtualRow
					* (appItemBgHSize[1] * (ONE_PAGE_ROW_NUM / 2) + Launcher3188Invoke
							.convertHeightToGlHalfHeight(12)
							* (ONE_PAGE_ROW_NUM / 2));
			int temp = 0;
			if (curVirtualRow != -1)// have items
			{
				int i;
				// Walks downward from the top visible row, placing items until one passes the
				// bottom cull edge.
				for (i = curVirtualRow * ONE_ROW_NUM; i < childSofts.size(); i++) {
					int curRow = i / ONE_ROW_NUM;
					temp = i % ONE_ROW_NUM;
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
					}
					childSofts
							.get(i)
							.allY = curRowY
							- (curRow - curVirtualRow)
							* (appItemBgHSize[1] * (ONE_PAGE_ROW_NUM / 2) + Launcher3188Invoke
									.convertHeightToGlHalfHeight(12)
									* (ONE_PAGE_ROW_NUM / 2));
					showInx.add(i);
					childSofts.get(i).allZ = viewz + SECOND_ITEM_ZOFFSET;
					if (childSofts.get(i).allY < mostBottomShowAppEdge)
						break;
				}

				// Then walks upward from the row above, until one passes the top cull edge, so
				// scroll animations keep neighbouring rows placed.
				if (curVirtualRow * ONE_ROW_NUM - 1 >= 0) {
					for (i = curVirtualRow * ONE_ROW_NUM - 1; i >= 0; i--) {
						int curRow = i / ONE_ROW_NUM;
						temp = i % ONE_ROW_NUM;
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
						}
						childSofts
								.get(i)
								.allY = curRowY
								- (curRow - curVirtualRow)
								* (appItemBgHSize[1]
										* (ONE_PAGE_ROW_NUM / 2) + Launcher3188Invoke
										.convertHeightToGlHalfHeight(12)
										* (ONE_PAGE_ROW_NUM / 2));
						showInx.add(i);
						childSofts.get(i).allZ = viewz + SECOND_ITEM_ZOFFSET;
						if (childSofts.get(i).allY > mostTopShowAppEdge)
							break;
					}
				}
			}
			return showInx;
		}

		/**
		 * Polls every 50 ms until the texture slot no longer holds -6, then creates any missing
		 * shared quad on the GL thread, sized from appItemHSize as given to the texture generation
		 * calls.
		 */
		private class ItemTexIdRefreshRunnable implements Runnable {
			private int[] texId;

			public ItemTexIdRefreshRunnable(int[] texId) {
				this.texId = texId;
			}

			@Override
			public void run() {
				while (texId[0] == -6) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (rectItemLong == null)
					mSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							rectItemLong = new TextureRectAlpha(res,
									appItemHSize[1], appItemHSize[0]);
						}
					});
				if (rectItemBg == null)
					mSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							rectItemBg = new TextureRectAlpha(res,
									appItemHSize[1], appItemHSize[0]);
						}
					});
				mSurfaceView.toHaveRender();
			}
		}

		/**
		 * Grid keys: LEFT in column 0 passes focus to the left menu and remembers the grid; UP in
		 * the first row returns focus to the strip. Any move that leaves the shown page scrolls
		 * one page in that direction.
		 */
		@Override
		public void onKeyDown(int keyCode) {
			super.onKeyDown(keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (curSelectItem >= 0) {
					int num11 = curSelectItem % ONE_ROW_NUM;
					if (num11 == 0) {
						childViewHasFocus = false;
						marketView.leftMenuRequestFocus();
						whichBeforeHasFocu = 1;
						mSurfaceView.toHaveRender();
					} else {
						curSelectItem--;
						curSelectSoftCircle(curSelectItem);
						int num = decideTransOutPage((int) (curSelectItem / ONE_ROW_NUM),
								curShowPageInx, ONE_PAGE_ROW_NUM);
						if (num == 0) {
							transToSpecifiedPage(curShowPageInx - 1);
						}
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (curSelectItem < childSofts.size() - 1) {
					curSelectItem++;
					curSelectSoftCircle(curSelectItem);
					int num = decideTransOutPage((int) (curSelectItem / ONE_ROW_NUM),
							curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 1) {
						transToSpecifiedPage(curShowPageInx + 1);
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moves down only when a lower row exists, clamping to the last item. Example: 5
				// items with item 3 selected gives 4.
				if (curSelectItem / ONE_ROW_NUM < sumRow - 1) {
					curSelectItem = curSelectItem + ONE_ROW_NUM;
					if (curSelectItem > childSofts.size() - 1)
						curSelectItem = childSofts.size() - 1;
					curSelectSoftCircle(curSelectItem);
					int num = decideTransOutPage((int) (curSelectItem / ONE_ROW_NUM),
							curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 1) {
						transToSpecifiedPage(curShowPageInx + 1);
					}
					mSurfaceView.toHaveRender();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (curSelectItem >= ONE_ROW_NUM) {
					curSelectItem = curSelectItem - ONE_ROW_NUM;
					curSelectSoftCircle(curSelectItem);
					int num = decideTransOutPage((int) (curSelectItem / ONE_ROW_NUM),
							curShowPageInx, ONE_PAGE_ROW_NUM);
					if (num == 0) {
						transToSpecifiedPage(curShowPageInx - 1);
					}
					mSurfaceView.toHaveRender();
				} else {
					titleHasFocus = true;
					childViewHasFocus = false;
					mSurfaceView.toHaveRender();
				}
				break;
			// Same return to the main view as the strip's BACK key.
			case KeyEvent.KEYCODE_BACK:
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				marketView.viewXDelta = 0;
				marketView.viewYDelta = 0;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;

				mSurfaceView.alphaScaleMinusChangeView(
						MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.APPMARKET_VIEW, 0.55f, 1f, 0, 0,
						300);
				break;

			}
		}

		/**
		 * Pages needed for grossSize, rounded up: 17 gives 3, 16 gives 2 and 0 gives 0.
		 */
		private int getPotentialSumPage() {
			int temp1 = grossSize / (ONE_PAGE_ROW_NUM * ONE_ROW_NUM);
			int temp2 = grossSize % (ONE_PAGE_ROW_NUM * ONE_ROW_NUM);
			if (temp2 > 0)
				temp1++;
			return temp1;
		}

		/**
		 * Returns 0 when the row is above the current page, 1 when below it, and 2 when inside.
		 * With 4 rows per page, page 1 covers rows 4 to 7, so row 3 gives 0 and row 8 gives 1.
		 */
		private int decideTransOutPage(int destRowInx, int curPageInx,
				int onePageRows) {
			int transOutPage = 0;
			if (destRowInx < (onePageRows * curPageInx))
				transOutPage = 0;
			else if (destRowInx >= (onePageRows * (curPageInx + 1)))
				transOutPage = 1;
			else
				transOutPage = 2;
			return transOutPage;
		}

		/**
		 * The target is the page-0 position plus one page height per page. The delta is negative
		 * when the target lies ahead, and the page counters change before the animation starts.
		 */
		private void transToSpecifiedPage(int destPageInx) {
			float destY = appItemBgHSize[1]
					* ONE_PAGE_ROW_NUM
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(12)
					* (ONE_PAGE_ROW_NUM - 1)
					+ (Launcher3188Invoke
							.convertHeightToGlHalfHeight(12)
							* ONE_PAGE_ROW_NUM * 2 + appItemBgHSize[1]
							* ONE_PAGE_ROW_NUM * 2)
					* destPageInx;
			float trandis = destY - virtualCurPosi;

			float tranDisAbs = Math.abs(trandis);
			float deltaa = UPDOWN_DELTA;
			if (trandis > 0)
				deltaa = -deltaa;

			curShowPageInx = destPageInx;
			curPageNo = curShowPageInx + 1;
			double[] temp2 = Launcher3188Invoke.calcuDurationAndVoByVt(
					tranDisAbs, deltaa, 0);
			LauncherSurfaceview.deltaTransFlag++;
			TransOnChangeListener onChangeListener = new TransOnChangeListener();
			TransOnEndListener onEndListener = new TransOnEndListener();
			TransOnDecidStopListener onDecideStopListener = new TransOnDecidStopListener();
			mSurfaceView.executeDeltaTransRunnable(onChangeListener,
					onEndListener, onDecideStopListener, (float) temp2[1],
					temp2[0], true, LauncherSurfaceview.deltaTransFlag, deltaa,
					1);
		}

		/**
		 * Renders "current" and "total" page labels into the placeholder array for that page; code
		 * 6 with childHan matches the handler case that creates the shared page-number quad.
		 */
		private void genePageNoTexs(int curNo, int grossPage, int curTypet) {
			View v = LayoutInflater.from(mainActivity).inflate(
					R.layout.market_app_pageno, null);
			TextView tv1 = (TextView) v.findViewById(R.id.tvnum1);
			tv1.setText(String.valueOf(curNo));
			TextView tv3 = (TextView) v.findViewById(R.id.tvnum3);
			tv3.setText(String.valueOf(grossPage));
			int width = mainActivity.getResources().getDimensionPixelSize(R.dimen.dim16);
			RelativeLayout.LayoutParams pararl = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, v,
					pararl, pageNoTexIds.get(curTypet).get(curNo - 1),
					MarketAppView.pageNoCenterHSize, false, pageNoTexIds.get(
							curTypet).get(curNo - 1), 6, 0, 0, childHan, null,
					true);
		}

		/**
		 * Downloads an icon off the UI thread, then in onPostExecute decodes it, scales it to the
		 * icon size and renders a new item view with the icon into marketItemHavIconTexId.
		 */
		private class ImgAttachAsynThread extends
				AsyncTask<URL, ByteArrayOutputStream, byte[]> {
			private int destWidth;
			private int destHeight;
			private SoftBean soft;

			public ImgAttachAsynThread(int destWidth, int destHeight,
					SoftBean soft) {
				super();
				this.destWidth = destWidth;
				this.destHeight = destHeight;
				this.soft = soft;
			}

			@Override
			protected byte[] doInBackground(URL... params) {
				// bos is never null, so an IOException returns whatever bytes were read, possibly
				// none; decodeByteArray then returns null and nothing is rendered.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] result = null;
				HttpURLConnection con = null;
				InputStream in = null;
				try {

					con = (HttpURLConnection) params[0]
							.openConnection();
					con.connect();
					in = con.getInputStream();

					byte[] buf = new byte[2048];
					while (true) {
						int ch = in.read(buf);
						if (ch == -1) {
							bos.flush();
							bos.close();
							in.close();
							break;
						} else
							bos.write(buf, 0, ch);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the stream and connection on every path.
					IOUtil.closeQuietly(in, con);
				}
				if (bos != null)
					result = bos.toByteArray();
				return result;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				Bitmap temBit3 = BitmapFactory.decodeByteArray(result, 0,
						result.length);
				if (temBit3 != null) {
					Bitmap bitmap = Bitmap.createScaledBitmap(temBit3,
							destWidth, destHeight, true);
					View v = LayoutInflater.from(mainActivity).inflate(
							R.layout.market_app_item_layout_long, null);
					ImageView ivAttach = (ImageView) v
							.findViewById(R.id.app_icon_iv);
					ivAttach.setImageBitmap(bitmap);
					TextView tvAppName = (TextView) v
							.findViewById(R.id.app_name_tv);
					TextView appStatus = (TextView) v
							.findViewById(R.id.app_status);
					if (MainActivity.checkAppCanStart(soft.getPackageName())) {
						appStatus.setText("\ufffd\u0470\ufffd\u05f0");
					}
					RatingBar rbApp = (RatingBar) v
							.findViewById(R.id.app_rating_rb);
					// The name already carries the position prefix added in ChildHandler message
					// 1.
					tvAppName.setText(soft.getName());
					rbApp.setRating(soft.getAvg());
					v.setTag(soft);
					// han with code 2 is passed along; the outer handler's case 2 deletes the
					// text-only texture of the SoftBean it receives.
					Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView,
							v, null, soft.marketItemHavIconTexId,
							appItemHSize, false, soft.marketItemHavIconTexId,
							2, 0, 0, han, soft, true);
				}
			}
		}

	}

}
