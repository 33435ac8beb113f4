/*
 * Shows app-market search results as a paged grid of three columns and four visible rows, drawn
 * with OpenGL textures made from inflated Android layouts. A keyword search runs on the executor,
 * fills childSofts and posts to the handler, which turns each result and each page label into a
 * texture and downloads icons. drawSelf places the visible items from the scroll offset
 * virtualCurPosi and clips them to a scissor window; D-pad keys move curSelectItem and either
 * animate virtualCurPosi to another page or fetch the next server page. childSofts is shared
 * between the network runnables and the draw loop, so both lock on it.
 */
package com.lorvavik.tvlauncher.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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

public class MarketSearchChildView extends ZLTView {

	private static final float VIEW_Z_INIT = -200;
	/**
	 * Rows visible in one page; with ONE_ROW_NUM columns a page holds 12 items, the same size the
	 * search requests ask for.
	 */
	private static final int ONE_PAGE_ROW_NUM = 4;
	private static final float FIRST_ITEM_ZOFFSET = 1.0f;
	private static final int ONE_ROW_NUM = 3;
	private static final float SCISSOR_ADJUST = 0.01f;
	// 加此值使得镜像裁剪框比原先的略大一些
	private int scissorXAdjust, scissorYAdjust;
	/**
	 * Step size handed to the surface view's animation; its sign picks the scroll direction,
	 * negative meaning virtualCurPosi grows.
	 */
	private static final float UPDOWN_DELTA = 19f;
	private static final float SECOND_ITEM_ZOFFSET = 2f;

	private MarketSearchView searchView;
	private AppMarketView marketView;

	/**
	 * Loaded results in display order, appended page by page; the network runnables and drawSelf
	 * lock on this list while using it.
	 */
	private ArrayList<SoftBean> childSofts = new ArrayList<SoftBean>();

	private int iconWidth, iconHeight;

	// 总数量
	private int grossSize;

	// 这是程序虚拟的本层在Y方向的位置
	private float virtualCurPosi;
	// 虚拟的本层在Y方向上的长度；注意是长度不是宽度；
	private float virtualLength;

	// 本层实际显示应用项的裁剪窗口左下角坐标
	private int[] scissLBPoin;

	/**
	 * One texture-id holder per potential page, indexed by page number minus one; -6 in slot 0
	 * means the page label texture does not exist yet.
	 */
	private ArrayList<int[]> pageNoTexIds = new ArrayList<int[]>();

	// 记录上下箭头纹理的有效半宽/半高
	private float[] upDownArrowHSize;

	// 这是程序虚拟的本"层"在世界坐标Y方向的位置
	private float virtualWorldY;
	// 三列应用项的中心X坐标
	private float appFirstX, appSecondX, appThirdX;

	private float[] appItemBgHSize;
	private float[] appItemHSize = new float[2];
	/**
	 * Index into childSofts of the highlighted item; -1 means nothing is selected, which also
	 * disables left moves and clicks.
	 */
	public int curSelectItem = -1;

	private float[] pageNoCenterHSize = new float[2];

	private String keyWord;
	private float keywordX, keywordY, keywordZ;
	private TextView tvKeyword;
	private TextureRectAlpha rectPageNoCenter, rectHintKeyWord,
			rectItem;
	/**
	 * -6 marks that no keyword hint texture has been made yet.
	 */
	private int[] keywordHintTexId = { -6 };
	private float[] keywordHintHSize = new float[2];

	private MyHandler han;

	// 关键字提示视图
	private View keyWordV;

	private ArrayList<Integer> softShowInx = new ArrayList<Integer>();

	/**
	 * Runs on the looper of the thread that built this view and turns background results into UI
	 * and texture work, keyed by msg.what; several codes are the numbers passed to the texture
	 * helpers, which come back here together with their SoftBean.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After the first search: one plain text-only texture per item, then code 6 is sent
			// 300 ms later to switch the child view in.
			case 1:
				// 生成每个项的纹理图
				for (int i = 0; i < childSofts.size(); i++) {
					Launcher3188Invoke.addToBaseRootToGeneTexture(
							mSurfaceView,
							geneOneAppItemView(childSofts.get(i)),
							null,
							childSofts.get(i).marketItemTexId, appItemHSize,
							false,
							childSofts.get(i).marketItemTexId,
							2,
							0, 0, han, childSofts.get(i),
							true);

				}
				han.sendEmptyMessageDelayed(6, 300);
				break;
			// Expects the SoftBean passed with code 2 when a plain item texture is generated; it
			// makes sure the shared item rectangle exists and starts that item's icon download.
			case 2:
				if (rectItem == null) {
					mSurfaceView.queueEvent(new InitRectItemRunnable());
				}
				SoftBean softHan2 = (SoftBean) msg.obj;
				URL url = NetUtils.generateMarketPicUrl(softHan2.getIcon(), "icon");
				ImgAttachAsynThread thread = new ImgAttachAsynThread(iconWidth, iconHeight, softHan2);
				thread.execute(url);
				break;
			// Matches code 3 from genePageNoTexs; the page-label rectangle is built once, with the
			// label width from dim16.
			case 3:
				if (rectPageNoCenter == null) {
					int width = mainActivity.getResources()
							.getDimensionPixelSize(
									R.dimen.dim16);
					mSurfaceView
							.queueEvent(new InitRectPageNoCenterRunnable(width));
				}
				break;

			// Builds one label texture per page, numbered 1..sump; for 25 results sump is 3,
			// giving labels 1/3, 2/3, 3/3.
			case 4:
				// 生成页码组件的纹理图--此动作发生在收到从网络返回的数据之后，显然在surface初始化之后
				int sump = getPotentialSumPage();
				for (int i = 0; i < sump; i++) {
					genePageNoTexs(i + 1, sump);
				}
				break;
			// Matches code 5 from the icon task; once the icon version exists the plain texture is
			// no longer drawn, so it is deleted.
			case 5:
				// 带图标的纹理生成后删除不带图标的项纹理
				SoftBean thisSoft = (SoftBean) msg.obj;
				mSurfaceView.deleteTextureId(
						thisSoft.marketItemTexId, null, 0, 0, 0, null);
				break;
			case 6:
				searchView.changeSearChildIn(true);
				break;
			// Same as case 1 but only for the batch just appended by RequestAppAndJumpToNexPage,
			// followed by code 8.
			case 7:
				// 生成新请求到的每个项的纹理图
				ArrayList<SoftBean> newReqSofts = (ArrayList<SoftBean>) msg.obj;
				for (int i = 0; i < newReqSofts.size(); i++) {
					Launcher3188Invoke.addToBaseRootToGeneTexture(
							mSurfaceView,
							geneOneAppItemView(newReqSofts.get(i)),
							null,
							newReqSofts.get(i).marketItemTexId, appItemHSize,
							false,
							newReqSofts.get(i).marketItemTexId,
							2,
							0, 0, han, newReqSofts.get(i),
							true);
				}
				han.sendEmptyMessageDelayed(8, 300);
				break;
			// After a next-page fetch: the selection drops one row, clamped to grossSize - 1, and
			// the page counter advances.
			case 8:
				// first viewscissor is 4 rows which 12 items;add a new line
				// soft when page turn over;
				curSelectItem += ONE_ROW_NUM;
				if (curSelectItem >= grossSize) {
					curSelectItem = grossSize - 1;
				}
				curPage++;

				// Scroll distance from the current offset toward the end of the loaded content,
				// less five half gaps and four half item heights, so the grid lands with the new
				// rows in view.
				double dis = virtualLength
						- virtualCurPosi
						- Launcher3188Invoke
								.convertHeightToGlHalfHeight(12) * 5
						- appItemBgHSize[1] * 4;
				// At last one new item need to be shown
				double[] temptt = Launcher3188Invoke
						.calcuDurationAndVoByVt(dis, -UPDOWN_DELTA, 0);
				LauncherSurfaceview.deltaTransFlag++;
				LauncherSurfaceview.DeltaTransOnChangeListener onChangeListener = new TransOnChangeListener();
				LauncherSurfaceview.DeltaTransOnEndListener onEndListener = new TransOnEndListener();
				LauncherSurfaceview.DeltaTransDecideStopListener onDecideStopListener = new TransOnDecidStopListener();
				mSurfaceView.executeDeltaTransRunnable(
						onChangeListener, onEndListener,
						onDecideStopListener, (float) temptt[1], temptt[0], true,
						LauncherSurfaceview.deltaTransFlag, -UPDOWN_DELTA, 1);
				break;
			// Matches code 9 from requestAppAndChangeView; the keyword hint rectangle is created
			// once.
			case 9:
				if (rectHintKeyWord == null) {
					mSurfaceView.queueEvent(new InitRectHintKeyWordRunnable());
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Applies each animation step to the scroll offset; only deltas reported with y == 1 count,
	 * the same trailing 1 this view passes to executeDeltaTransRunnable.
	 */
	private class TransOnChangeListener implements LauncherSurfaceview.DeltaTransOnChangeListener {

		@Override
		public void onChange(float delta, int x, int y, int z) {
			if (y == 1) {
				virtualCurPosi += delta;
			}

		}

	}

	/**
	 * A finished scroll clears the global request flag, re-enabling DOWN paging and clicks.
	 */
	private class TransOnEndListener implements LauncherSurfaceview.DeltaTransOnEndListener {

		@Override
		public void onEnd() {
			AppMarketView.isRequestApp = false;
		}

	}

	/**
	 * Returning false lets every scroll run its full computed length.
	 */
	private class TransOnDecidStopListener implements
			LauncherSurfaceview.DeltaTransDecideStopListener {

		@Override
		public boolean decideStop() {
			return false;
		}

	}

	/**
	 * Lays out every part from the view origin: the hint sits 352 px right and 118 px below it,
	 * and the item grid is derived from the hint.
	 */
	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
		keywordX = viewx
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(352)
				* 2 + keywordHintHSize[0];
		keywordY = viewy
				- Launcher3188Invoke
						.convertHeightToGlHalfHeight(118)
				* 2 - keywordHintHSize[1];
		keywordZ = viewz + FIRST_ITEM_ZOFFSET;
		// Vertical centre of the four-row window: below the hint bottom, a 17 px gap, then half
		// the window height (four half item heights plus three half gaps).
		virtualWorldY = keywordY
				- keywordHintHSize[1]
				- Launcher3188Invoke
						.convertHeightToGlHalfHeight(17)
				* 2
				- appItemBgHSize[1]
				* ONE_PAGE_ROW_NUM
				- Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM - 1);
		// Column centres: a half item width in from the left edge, then each next column two half
		// widths plus a 35 px gap further right.
		appFirstX = viewx
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(352)
				* 2 + appItemBgHSize[0];
		appSecondX = viewx
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(352)
				* 2
				+ appItemBgHSize[0]
				* 3
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(35) * 2;
		appThirdX = viewx
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(352)
				* 2
				+ appItemBgHSize[0]
				* 5
				+ Launcher3188Invoke
						.convertWidthToGlHalfWidth(35) * 4;

		// Layout stops one row pitch beyond the window on each side (five rows and gaps versus the
		// window's four), so partly scrolled rows still get a position.
		mostBottomShowAppEdge = virtualWorldY
				- Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM + 1) - appItemBgHSize[1]
				* (ONE_PAGE_ROW_NUM + 1);
		mostTopShowAppEdge = virtualWorldY
				+ Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM + 1) + appItemBgHSize[1]
				* (ONE_PAGE_ROW_NUM + 1);
		setViewScissoPosi();
		setArrowAndPageNo();
	}

	/**
	 * Shifts every cached coordinate by the same amount so the layout need not be recomputed; the
	 * scissor is redone because it is in pixels.
	 */
	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
		keywordX += xDis;
		keywordY += yDis;
		keywordZ += zDis;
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

		setViewScissoPosi();

	}

	// 设定显示窗口的左下角位置
	private void setViewScissoPosi() {
		// Lower-left corner in pixels: x at the hint's left edge, y at the window bottom, centre
		// minus four half heights and three half gaps.
		scissLBPoin = Launcher3188Invoke
				.convertGlPointToLBBasedIntDis(keywordX - keywordHintHSize[0],
						virtualWorldY
								- Launcher3188Invoke
										.convertHeightToGlHalfHeight(12)
								* (ONE_PAGE_ROW_NUM - 1) - appItemBgHSize[1]
								* ONE_PAGE_ROW_NUM);
	}

	/**
	 * Resets selection, alpha, scroll offset and page to their starting values before positioning,
	 * so the view reappears at page 1 with nothing highlighted.
	 */
	public void setViewToJunBi(float x, float y, float z) {
		curSelectItem = -1;
		setViewAlpha(1f);
		// Half the window height in GL units; with this offset the first row sits at the top of
		// the window.
		virtualCurPosi = appItemBgHSize[1]
				* ONE_PAGE_ROW_NUM
				+ Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM - 1);
		curShowPageInx = 0;
		curPage = 1;
		setViewPosi(x, y, z);
	}

	private float downArrowX, downArrowY, downArrowZ;
	private float pageNoX, pageNoY, pageNoZ;
	private float upArrowX, upArrowY, upArrowZ;

	// 设定上下箭头和页码的位置
	private void setArrowAndPageNo() {
		// Skipped until pageNoCenterHSize has a non-zero height; in this code that array is only
		// handed to the page-label texture call.
		if (pageNoCenterHSize[1] != 0) {
			this.downArrowX = keywordX + keywordHintHSize[0]
					- upDownArrowHSize[0];
			this.downArrowY = virtualWorldY
					- Launcher3188Invoke
							.convertHeightToGlHalfHeight(51)
					- appItemBgHSize[1] * ONE_PAGE_ROW_NUM
					- upDownArrowHSize[1];
			this.downArrowZ = viewz + FIRST_ITEM_ZOFFSET;

			// Down arrow, page label and up arrow sit right to left in one row, each butted
			// against the previous using half widths.
			this.pageNoX = downArrowX - upDownArrowHSize[0] - pageNoCenterHSize[0];
			this.pageNoY = downArrowY;
			this.pageNoZ = downArrowZ;

			this.upArrowX = pageNoX - pageNoCenterHSize[0] - upDownArrowHSize[0];
			this.upArrowY = downArrowY;
			this.upArrowZ = downArrowZ;
		}
	}

	// 这两个点决定了本界面卷界Y方向的限制
	private float mostBottomShowAppEdge, mostTopShowAppEdge;

	// record the frame
	private int viewScissorHeight, viewScissorWidth;

	/**
	 * Must run before setViewPosi, which reads appItemBgHSize, keywordHintHSize and
	 * upDownArrowHSize.
	 */
	private void initSize() {
		appItemBgHSize = Launcher3188Invoke.getBitmapGlHalfSize(
				res, R.drawable.app_item_bg);

		// 这是程序虚拟的本界面在Y方向的位置
		virtualCurPosi = appItemBgHSize[1] * ONE_PAGE_ROW_NUM
				+ Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM - 1);

		// 裁剪窗口宽度和高度
		float temp = Launcher3188Invoke.convertWidthToGlHalfWidth(35);
		// Window width in pixels: three item widths plus two 35 px gaps.
		viewScissorWidth = Launcher3188Invoke
				.convertGlWidthToWidth(appItemBgHSize[0] * 2 * ONE_ROW_NUM
						+ temp * 2 * (ONE_ROW_NUM - 1));
		float temp2 = Launcher3188Invoke
				.convertHeightToGlHalfHeight(12);
		// Window height in pixels: four item heights plus three 12 px gaps.
		viewScissorHeight = Launcher3188Invoke
				.convertGlHeightToHeight(appItemBgHSize[1] * 2
						* ONE_PAGE_ROW_NUM + temp2 * 2 * (ONE_PAGE_ROW_NUM - 1));

		upDownArrowHSize = Launcher3188Invoke
				.getBitmapGlHalfSize(res, R.drawable.uparrow);

		// 加0.01，使得镜像裁剪框比原先的略大一些
		scissorXAdjust = Launcher3188Invoke
				.convertGlWidthToWidth(SCISSOR_ADJUST);
		scissorYAdjust = Launcher3188Invoke
				.convertGlHeightToHeight(SCISSOR_ADJUST);

		// Hint size comes from the same dim18/dim19 pixel dimensions used as its layout size in
		// initKeyWordView.
		keywordHintHSize[0] = Launcher3188Invoke
				.convertWidthToGlHalfWidth(mainActivity.getResources()
						.getDimensionPixelSize(R.dimen.dim18));
		keywordHintHSize[1] = Launcher3188Invoke
				.convertHeightToGlHalfHeight(mainActivity.getResources()
						.getDimensionPixelSize(R.dimen.dim19));

	}

	/**
	 * The hint layout is added to the base layout invisible; it only serves as the source for the
	 * hint texture.
	 */
	private void initKeyWordView() {
		keyWordV = LayoutInflater.from(mainActivity).inflate(
				R.layout.search_keyword_txt_layout, null);
		tvKeyword = (TextView) keyWordV.findViewById(R.id.keyword_txt);
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(mainActivity.getResources()
				.getDimensionPixelSize(R.dimen.dim18), mainActivity
				.getResources().getDimensionPixelSize(R.dimen.dim19));
		keyWordV.setVisibility(View.INVISIBLE);
		mainActivity.addToBaseRl(keyWordV, para);
	}

	/**
	 * The handler is created here, so the constructor has to run on a looper thread, normally the
	 * UI thread, for the background runnables to post back.
	 */
	public MarketSearchChildView(LauncherSurfaceview mSurfaceView,
			MainActivity mainActivity, MarketSearchView searchView,
			final AppMarketView mView) {
		super(mSurfaceView, mainActivity);

		this.searchView = searchView;

		iconWidth = mainActivity.getResources().getDimensionPixelSize(
				R.dimen.dim11);
		iconHeight = mainActivity.getResources().getDimensionPixelSize(
				R.dimen.dim12);

		this.marketView = mView;
		han = new MyHandler();

		initSize();
		initKeyWordView();

	}

	public void drawSelf() {
		// Orthographic projection spanning the surface aspect ratio, near plane 1 and far plane
		// 220.
		MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio,
				LauncherSurfaceview.ratio, -1, 1, 1, 220);
		MatrixState.setCamera(Constants.cx, Constants.cy,
				Constants.cz, Constants.tx, Constants.ty,
				Constants.tz, 0f, 1f, 0f);
		MatrixState.copyMVMatrix();
		// 开启混合
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// 开启裁剪测试
		if (MainActivity.cur_view != MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW
				&& AppMarketView.whichViewState != 1
				&& AppMarketView.whichViewState != 3) {
			// Clipping stays off while switching back to the main view and in market view states 1
			// and 3, so items are drawn unclipped then.
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			// The window is enlarged by the adjustment on every side, twice the adjustment in
			// width and height.
			GLES20.glScissor(scissLBPoin[0] - scissorXAdjust, scissLBPoin[1]
					- scissorYAdjust, viewScissorWidth + scissorXAdjust * 2,
					viewScissorHeight + scissorYAdjust * 2);
		}
		// 画程序项
		synchronized (childSofts) {
		// Recomputed every frame inside the lock, so positions always match the current scroll
		// offset and list contents.
		softShowInx = calcuCurShowInxAndItemPosi();
		for (int i = 0; i < softShowInx.size(); i++) {
			MatrixState.pushMatrix();
			MatrixState.translate(childSofts.get(
					softShowInx.get(i)).allX, childSofts.get(softShowInx
					.get(i)).allY, viewz
					+ FIRST_ITEM_ZOFFSET);
			MatrixState.rotate(90, 1, 0, 0);
			MatrixState.rotate(90, 0, 1, 0);
			MatrixState.rotate(childSofts.get(softShowInx
					.get(i)).allAngle, 1, 0, 0);

			// The highlighted background is used only for the selected item while the search view
			// reports whichHasFocus == 1 and searchHasFocus; otherwise the normal one.
			if (softShowInx.get(i) != curSelectItem) {
				MarketAppView.rectItemBg
						.drawSelf(viewAlpha, MarketAppView.appItemNormalBgTexId[0]);
			} else {
				if (searchView.whichHasFocus == 1) {
					if (searchView.searchHasFocus) {
						MarketAppView.rectItemBg.drawSelf(viewAlpha,
								MarketAppView.appItemSelectBgTexId[0]);
					} else {
						MarketAppView.rectItemBg.drawSelf(viewAlpha,
								MarketAppView.appItemNormalBgTexId[0]);
					}
				} else {
					MarketAppView.rectItemBg.drawSelf(viewAlpha,
							MarketAppView.appItemNormalBgTexId[0]);
				}
			}

			MatrixState.popMatrix();
			// Items with neither texture yet show only their background; once present the icon
			// version is preferred over the plain one.
			if (!(childSofts.get(softShowInx.get(i)).marketItemTexId[0]
					 == -6
					&& childSofts.get(softShowInx.get(i)).marketItemHavIconTexId[0]
							 == -6)) {
				MatrixState.pushMatrix();
				MatrixState.translate(childSofts.get(softShowInx
						.get(i)).allX, childSofts.get(softShowInx.get(i)).allY,
						viewz + SECOND_ITEM_ZOFFSET);
				MatrixState.rotate(90, 1, 0, 0);
				MatrixState.rotate(90, 0, 1, 0);
				MatrixState.rotate(childSofts.get(softShowInx.get(i)).allAngle,
						1, 0, 0);
				if (rectItem != null) {
					if (childSofts.get(softShowInx
							.get(i)).marketItemHavIconTexId[0]
							 != -6) {
						rectItem.drawSelf(
								viewAlpha,
								childSofts.get(
										softShowInx.get(i)).marketItemHavIconTexId[0]);
					} else {
						rectItem.drawSelf(
								viewAlpha,
								childSofts.get(
										softShowInx.get(i)).marketItemTexId[0]);
					}
				}
				MatrixState.popMatrix();
			}
		}
		}

		// 关闭裁剪测试
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		drawArrowAndPageNo();
		drawKeyWordHint();
		// 关闭混合
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Needs the current page's placeholder slot and the label rectangle; the down arrow is hidden
	 * on the last potential page, the up arrow on page 1.
	 */
	private void drawArrowAndPageNo() {
		// 画下箭头和页码的画层
		if (pageNoTexIds.size() >= curPage && rectPageNoCenter != null) {
			int sumP = getPotentialSumPage();
			if (curPage != sumP) {
				MatrixState.pushMatrix();
				MatrixState.translate(downArrowX, downArrowY,
						downArrowZ);
				// 侧向翻转
				MatrixState.rotate(90, 1, 0, 0);
				// 朝向旋转
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(viewAlpha, MarketAppView.downArrowTexId[0]);
				MatrixState.popMatrix();
			}
			// The label appears only after its texture id has replaced the -6 placeholder.
			if (pageNoTexIds.size() >= curPage
					&& pageNoTexIds.get(curPage - 1)[0] != -6) {
				MatrixState.pushMatrix();
				MatrixState.translate(pageNoX, pageNoY, pageNoZ);
				// 侧向翻转
				MatrixState.rotate(90, 1, 0, 0);
				// 朝向旋转
				MatrixState.rotate(90, 0, 1, 0);
				rectPageNoCenter.drawSelf(viewAlpha,
						pageNoTexIds.get(curPage - 1)[0]);
				MatrixState.popMatrix();
			}

			if (curPage != 1) {
				MatrixState.pushMatrix();
				MatrixState.translate(upArrowX, upArrowY, upArrowZ);
				// 侧向翻转
				MatrixState.rotate(90, 1, 0, 0);
				// 朝向旋转
				MatrixState.rotate(90, 0, 1, 0);
				MarketAppView.rectUDArrow.drawSelf(viewAlpha, MarketAppView.upArrowTexId[0]);
				MatrixState.popMatrix();
			}
		}
	}

	/**
	 * Drawn after clipping is switched off so the hint above the grid is not cut away.
	 */
	private void drawKeyWordHint() {
		if (rectHintKeyWord != null) {
			MatrixState.pushMatrix();
			MatrixState.translate(keywordX - 0, keywordY, keywordZ);
			// 侧向翻转
			MatrixState.rotate(90, 1, 0, 0);
			// 朝向旋转
			MatrixState.rotate(90, 0, 1, 0);
			rectHintKeyWord.drawSelf(viewAlpha, keywordHintTexId[0]);
			MatrixState.popMatrix();
		}
	}

	// 取得按照当前数据下拉的最大页数：
	private int getPotentialSumPage() {
		// Ceiling of grossSize / 12; for example 25 gives 2 remainder 1, so 3 pages, and 0 gives 0
		// pages.
		int temp1 = grossSize / (ONE_PAGE_ROW_NUM * ONE_ROW_NUM);
		int temp2 = grossSize % (ONE_PAGE_ROW_NUM * ONE_ROW_NUM);
		if (temp2 > 0) {
			temp1++;
		}
		return temp1;
	}

	// 记录当前页码；从1算起
	private int curPage;
	// 决定翻页
	private int curShowPageInx = 0, sumRow;

	// 决定当前显示的序号及各自的位置
	private ArrayList<Integer> calcuCurShowInxAndItemPosi() {
		ArrayList<Integer> showInx = new ArrayList<Integer>();

		// Row currently at the top of the window: offset divided by the row pitch, item height
		// plus one 12 px gap, truncated.
		int curVirtualRow = (int) (virtualCurPosi / (appItemBgHSize[1] * 2 + Launcher3188Invoke
				.convertHeightToGlHalfHeight(12) * 2));

		// Clamped to the last loaded row; with no rows sumRow is 0, the row becomes -1 and nothing
		// is laid out.
		if (sumRow - 1 < curVirtualRow) {
			curVirtualRow = sumRow - 1;
		}
		// 当前虚拟行的Y坐标
		float curRowY = virtualWorldY + virtualCurPosi - appItemBgHSize[1]
				- curVirtualRow * (appItemBgHSize[1] * 2 + Launcher3188Invoke
						.convertHeightToGlHalfHeight(12) * 2);
		// Two passes: from the anchor row downward until an item falls below the bottom edge, then
		// from the item before it upward until one passes the top edge; the item that crosses the
		// edge is still included.
		if (curVirtualRow != -1) {
			// Column comes from index % 3 and row from index / 3, so index 7 sits in column 1 of
			// row 2.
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
				// 逐行向下排列
				childSofts
						.get(i)
						.allY = curRowY
						- (curRow - curVirtualRow)
						* (appItemBgHSize[1] * 2 + Launcher3188Invoke
								.convertHeightToGlHalfHeight(12) * 2);

				showInx.add(i);
				childSofts.get(i).allZ = viewz + SECOND_ITEM_ZOFFSET;

				if (childSofts.get(i).allY < mostBottomShowAppEdge) {
					break;
				}
			}

			// The upward pass only runs when rows exist above the anchor row.
			if (curVirtualRow * ONE_ROW_NUM - 1 >= 0) {
				for (int i = curVirtualRow * ONE_ROW_NUM - 1; i >= 0; i--) {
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
					// 逐行向上排列
					childSofts
							.get(i)
							.allY = curRowY
							- (curRow - curVirtualRow)
							* (appItemBgHSize[1] * 2 + Launcher3188Invoke
									.convertHeightToGlHalfHeight(12) * 2);

					showInx.add(i);
					childSofts.get(i).allZ = viewz + SECOND_ITEM_ZOFFSET;

					if (childSofts.get(i).allY > mostTopShowAppEdge) {
						break;
					}
				}
			}
		}
		return showInx;
	}

	// 从宽广的竖世界坐标滑动到指定的页数
	// destPageInx从0算起
	private void transToSpecifiedPage(int destPageInx) {
		// Page offsets are the start offset plus one page pitch (four rows with gaps) per page;
		// index 0 returns to the starting position.
		float destY = appItemBgHSize[1]
				* ONE_PAGE_ROW_NUM
				+ Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM - 1)
				+ (Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
						* 2
						* ONE_PAGE_ROW_NUM + appItemBgHSize[1] * 2 * ONE_PAGE_ROW_NUM)
				* destPageInx;

		// A positive distance means scrolling forward, so the negative delta is used;
		// calcuDurationAndVoByVt turns distance and delta into the duration and starting value
		// passed on.
		float trandis = destY - virtualCurPosi;
		float tranDisAbs = Math.abs(trandis);
		float deltaa = UPDOWN_DELTA;
		if (trandis > 0) {
			deltaa = -UPDOWN_DELTA;
		}

		curShowPageInx = destPageInx;
		curPage = destPageInx + 1;

		// Bumping deltaTransFlag before starting gives this animation a new flag value to run
		// under.
		double[] temp2 = Launcher3188Invoke
				.calcuDurationAndVoByVt(tranDisAbs,
						deltaa, 0);
		LauncherSurfaceview.deltaTransFlag++;
		LauncherSurfaceview.DeltaTransOnChangeListener onChangeListener = new TransOnChangeListener();
		LauncherSurfaceview.DeltaTransOnEndListener onEndListener = new TransOnEndListener();
		LauncherSurfaceview.DeltaTransDecideStopListener onDecideStopListener = new TransOnDecidStopListener();
		mSurfaceView.executeDeltaTransRunnable(
				onChangeListener, onEndListener, onDecideStopListener,
				(float) temp2[1], temp2[0], true,
				LauncherSurfaceview.deltaTransFlag, deltaa, 1);
	}

	/**
	 * Spins the item on the executor so the key handler is not blocked for the half-second
	 * animation.
	 */
	public void curSelectSoftCircle(int softInx) {
		exec.execute(new CurSelectedSoftCircleRunnable(softInx));
	}

	private class CurSelectedSoftCircleRunnable implements Runnable {

		private static final long CIRCLE_TIME = 500;
		private int softInx;

		public CurSelectedSoftCircleRunnable(int inx) {
			this.softInx = inx;
		}

		@Override
		public void run() {
			// 25 steps of 14.4 degrees each with 20 ms sleeps make one full turn in about 500 ms.
			int times = 25;
			float perAngle = 360f / times;
			// Skipped for out-of-range indexes and for items already turning, whose angle is
			// non-zero; the angle is reset to 0 afterwards.
			if (softInx >= 0 && childSofts.size() > softInx
					&& childSofts.get(softInx).allAngle == 0) {
				for (int i = 0; i < times; i++) {
					childSofts.get(softInx).allAngle += perAngle;
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(CIRCLE_TIME / times);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				childSofts.get(softInx).allAngle = 0;
				mSurfaceView.toHaveRender();
			}

		}

	}

	/**
	 * Deletes both item textures for every loaded result and every page label texture.
	 */
	public void releaseNoNeedTexture() {
		// 注意释放纹理
		for (int i = 0; i < childSofts.size(); i++) {
			mSurfaceView.deleteTextureId(childSofts.get(i).marketItemTexId, null,
					0, 0, 0, null);
			mSurfaceView.deleteTextureId(childSofts.get(i).marketItemHavIconTexId,
					null, 0, 0, 0, null);
		}
		for (int i = 0; i < pageNoTexIds.size(); i++) {
			mSurfaceView.deleteTextureId(pageNoTexIds.get(i), null, 0,
					0, 0, null);
		}
	}

	/**
	 * Selection moves by one item or one row; when it leaves the page shown, decideTransOutPage
	 * decides whether to scroll a page.
	 */
	@Override
	public void onKeyDown(int inx) {
		super.onKeyDown(inx);
		int num;
		switch (inx) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Only rows below the first can move up; for example item 4 goes to 1 and, if that row
			// is on an earlier page, the view scrolls back one page.
			if (curSelectItem >= ONE_ROW_NUM) {
				curSelectItem -= ONE_ROW_NUM;
				curSelectSoftCircle(curSelectItem);
				// 由选中位置决定是否硬翻页--0代表上翻;1代表下翻；2代表不翻
				// 此处上翻，选中位置的页数比当前页数小
				num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curPage - 1,
						ONE_PAGE_ROW_NUM);
				if (num == 0) {// 上翻
					transToSpecifiedPage(curPage - 2);
				}
				mSurfaceView.toHaveRender();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:

			// Moves within loaded rows, clamped to the last loaded item; ignored while a request
			// is pending.
			if (curSelectItem / ONE_ROW_NUM < sumRow - 1) {
				if (AppMarketView.isRequestApp) {
					break;
				}
				curSelectItem += ONE_ROW_NUM;
				if (curSelectItem > childSofts.size() - 1) {
					curSelectItem = childSofts.size() - 1;
				}
				curSelectSoftCircle(curSelectItem);
				// 由选中位置决定是否硬翻页--0代表上翻;1代表下翻；2代表不翻
				// 此处下翻，选中位置的页数比当前页数大
				num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curShowPageInx,
						ONE_PAGE_ROW_NUM);
				if (num == 1) {// 下翻
					transToSpecifiedPage(curShowPageInx + 1);
				}
				mSurfaceView.toHaveRender();
			} else if (childSofts.size() < grossSize) {
				// At the last loaded row with results still on the server, the next server page is
				// fetched and the view scrolls after it arrives in handler case 8.
				if (AppMarketView.isRequestApp) {
					break;
				}
				AppMarketView.isRequestApp = true;
				// 翻页--先请求新数据  再翻页--请求新数据翻到新页--注意！！！！
				requestAppAndJumpToNex(keyWord, curPage + 1);
				
				marketView.setLoadingViewToJunBi(viewx, viewy, viewz + 5);
				marketView.showLoadingDialog();
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// From the first column focus goes to the left menu instead of moving.
			if (curSelectItem < 0) {
				break;
			}
			int num11 = curSelectItem % ONE_ROW_NUM;
			if (num11 == 0) {
				searchView.searchHasFocus = false;
				
				mSurfaceView.appMarketView.leftMenuRequestFocus();
				mSurfaceView.toHaveRender();
			} else {
				curSelectItem--;
				curSelectSoftCircle(curSelectItem);
				// 由选中位置决定是否硬翻页--0代表上翻;1代表下翻；2代表不翻
				// 此处上翻，选中位置的页数比当前页数小
				num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curPage - 1,
						ONE_PAGE_ROW_NUM);
				if (num == 0) {// 上翻
					transToSpecifiedPage(curPage - 2);
				}
			}
			mSurfaceView.toHaveRender();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (curSelectItem < childSofts.size() - 1) {
				curSelectItem++;
				curSelectSoftCircle(curSelectItem);
				// 由选中位置决定是否硬翻页--0代表上翻;1代表下翻；2代表不翻
				// 此处下翻，选中位置的页数比当前页数大
				num = decideTransOutPage(curSelectItem / ONE_ROW_NUM, curPage - 1,
						ONE_PAGE_ROW_NUM);
				if (num == 1) {// 下翻
					transToSpecifiedPage(curPage);
				}
				mSurfaceView.toHaveRender();
			}
			break;
		// Sets the request flag, which blocks DOWN paging and clicks until something clears it,
		// then leaves the child view.
		case KeyEvent.KEYCODE_BACK:
			AppMarketView.isRequestApp = true;
			searchView.changeSearChildIn(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick() {
		super.onClick();
		// Opens details for the selected result unless a request is already in progress.
		if (curSelectItem >= 0) {
			if(AppMarketView.isRequestApp){
				return;
			}
			marketView.setDetailViewToJunBi();
			marketView.detailView.requestDetailAndProceed(childSofts.get(
					curSelectItem).getId());
			
			marketView.setLoadingViewToJunBi(viewx, viewy, viewz + 5);
			marketView.showLoadingDialog();
		}
	}

	/**
	 * 0代表上翻;1代表下翻；2代表不翻
	 * */
	private int decideTransOutPage(int destRowInx, int curPageInx,
			int onePageRows) {
		// For example row 4 against page index 0 with 4 rows a page: 4 >= 4, so 1 (next page); row
		// 2 gives 2.
		return destRowInx < curPageInx * onePageRows ? 0
				: (destRowInx >= (curPageInx + 1) * onePageRows ? 1 : 2);
	}

	/**
	 * Fresh search: fetches page 1 of results, replaces the list and starts texture generation
	 * through handler codes 1 and 4.
	 */
	private class RequestAppAndChangeView implements Runnable {

		private String requestKeyWord;

		public RequestAppAndChangeView(String requestKeyWord) {
			super();
			this.requestKeyWord = requestKeyWord;
		}

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			NetResult result = net.executeSearchSoft(
					9, 12, 1,
					requestKeyWord);
			// Cleared under the lock so drawSelf never sees a half-cleared list.
			synchronized (childSofts) {
				childSofts.clear();
				sumRow = 0;
			}

			curShowPageInx = 0;
			// A failed request or empty result just clears the request flag; the loading dialog is
			// dismissed in every case.
			if (result == null) {
				
				AppMarketView.isRequestApp = false;
				
			} else {

				// Server-reported total, used for the page count and to decide whether DOWN
				// fetches more.
				grossSize = result.getSize();
				if (!result.getSoftList().isEmpty()) {

					synchronized (childSofts) {
						childSofts.addAll(result.getSoftList());

						int rowNum = childSofts.size() / ONE_ROW_NUM;
						int rowRest = childSofts.size() % ONE_ROW_NUM;
						if (rowRest > 0) {
							rowNum++;
						}
						sumRow = rowNum;
					}

					// Scroll length grows by one page pitch per page in this batch; 12 items adds
					// one page, 13 adds two.
					int temp1 = result.getSoftList().size()
							/ (ONE_ROW_NUM * ONE_PAGE_ROW_NUM);
					int temp2 = result.getSoftList().size()
							% (ONE_ROW_NUM * ONE_PAGE_ROW_NUM);
					if (temp2 > 0) {
						temp1++;
					}
					virtualLength += (appItemBgHSize[1] * 2 * ONE_PAGE_ROW_NUM + Launcher3188Invoke
							.convertHeightToGlHalfHeight(12)
							* 2
							* ONE_PAGE_ROW_NUM)
							* temp1;

					// One -6 placeholder per potential page so handler case 4 has a holder for
					// each label texture.
					int pp = getPotentialSumPage();
					for (int i = 0; i < pp; i++) {
						pageNoTexIds.add(new int[] { -6 });
					}

					// 生成每个项的bitmap纹理图--注意是bitmap及其纹理图，区分于用代码写的纹理图；
					han.sendEmptyMessage(1);
					// 生成页码组件的纹理图
					han.sendEmptyMessage(4);
				} else {
					
					AppMarketView.isRequestApp = false;
					
				}
			}
			
			marketView.dismissLoadingDialog();
		}

	}

	/**
	 * Resets offset and scroll length, renders the quoted keyword into the hint texture (reply
	 * code 9), then starts the search.
	 */
	public void requestAppAndChangeView(String keyWord) {
		this.virtualCurPosi = appItemBgHSize[1]
				* ONE_PAGE_ROW_NUM
				+ Launcher3188Invoke
						.convertHeightToGlHalfHeight(12)
				* (ONE_PAGE_ROW_NUM - 1);
		this.virtualLength = 0;
		this.keyWord = keyWord;
		tvKeyword.setText("“" + keyWord + "”" + mainActivity.getString(R.string.str17));
		Launcher3188Invoke.replaceBeforeGeneTexIdFromView(
				mSurfaceView, keywordHintTexId,
				keywordHintHSize, keyWordV, 9,
				0, 0, han, null);
		exec.execute(new RequestAppAndChangeView(keyWord));
	}

	// 请求网络数据并且翻页
	public void requestAppAndJumpToNex(String keyWord, int requestPage) {
		// The next page is fetched on the executor; the list grows only after the response
		// arrives.
		exec.execute(new RequestAppAndJumpToNexPage(keyWord, requestPage));
	}

	/**
	 * Appends the next server page, extends row count and scroll length, then hands the new items
	 * to handler code 7 for textures and scrolling.
	 */
	private class RequestAppAndJumpToNexPage implements Runnable {

		private String requestKeyWord;
		private int requestPage;

		public RequestAppAndJumpToNexPage(String requestKeyWord, int requestPage) {
			super();
			this.requestKeyWord = requestKeyWord;
			this.requestPage = requestPage;
		}

		@Override
		public void run() {
			AppMarketNet net = new AppMarketNet();
			// Same request shape as the first search, 12 items a page, but for the requested page
			// number.
			NetResult result = net.executeSearchSoft(
					9, 12,
					requestPage, requestKeyWord);
			if (result == null) {
				AppMarketView.isRequestApp = false;
			} else {
				if (!result.getSoftList().isEmpty()) {

					synchronized (childSofts) {
						childSofts.addAll(result.getSoftList());

						int rowNum = childSofts.size() / ONE_ROW_NUM;
						int rowRest = childSofts.size() % ONE_ROW_NUM;
						if (rowRest > 0) {
							rowNum++;
						}
						sumRow = rowNum;
					}

					int temp1 = result.getSoftList().size()
							/ (ONE_ROW_NUM * ONE_PAGE_ROW_NUM);
					int temp2 = result.getSoftList().size()
							% (ONE_ROW_NUM * ONE_PAGE_ROW_NUM);
					if (temp2 > 0) {
						temp1++;
					}
					virtualLength += (appItemBgHSize[1] * 2 * ONE_PAGE_ROW_NUM + Launcher3188Invoke
							.convertHeightToGlHalfHeight(12)
							* 2
							* ONE_PAGE_ROW_NUM)
							* temp1;
					// Tracks that one more page of results is now loaded.
					curShowPageInx++;

					Message msg = han.obtainMessage(7, 0,
							0, result.getSoftList());
					han.sendMessage(msg);

				} else {
					AppMarketView.isRequestApp = false;
				}
			}
			
			marketView.dismissLoadingDialog();
		}
	}

	/**
	 * Plain item layout with name and rating only; the icon version is built later in
	 * ImgAttachAsynThread.
	 */
	private View geneOneAppItemView(SoftBean soft) {
		View v = LayoutInflater.from(mainActivity).inflate(
				R.layout.market_app_item_layout, null);
		TextView tvAppName = (TextView) v
				.findViewById(R.id.app_name_tv);
		RatingBar rbApp = (RatingBar) v.findViewById(R.id.app_rating_rb);
		tvAppName.setText(soft.getName());
		rbApp.setRating(soft.getAvg());

		return v;
	}

	/**
	 * Label texture for page curNo of grossPage, written into that page's placeholder, with the
	 * label width from dim16 and wrap_content height.
	 */
	private void genePageNoTexs(int curNo, int grossPage) {
		// 生成页码组件视图，并写入对应的纹理
		View v = LayoutInflater.from(mainActivity).inflate(
				R.layout.market_app_pageno, null);
		TextView tv1 = (TextView) v.findViewById(R.id.tvnum1);
		tv1.setText(curNo + "");
		TextView tv3 = (TextView) v
				.findViewById(R.id.tvnum3);
		tv3.setText(grossPage + "");
		int width = mainActivity.getResources().getDimensionPixelSize(
				R.dimen.dim16);
		RelativeLayout.LayoutParams pararl = new RelativeLayout.LayoutParams(
				width, -2);
		Launcher3188Invoke.addToBaseRootToGeneTexture(
				mSurfaceView, v, pararl,
				pageNoTexIds.get(curNo - 1), pageNoCenterHSize,
				false, pageNoTexIds.get(curNo - 1),
				3, 0,
				0, han, null, true);
	}

	/**
	 * Downloads one icon in the background, then on the UI thread builds the icon version of the
	 * item and renders it into marketItemHavIconTexId with code 5.
	 */
	private class ImgAttachAsynThread extends
			AsyncTask<URL, ByteArrayOutputStream, byte[]> {

		private int destWidth, destHeight;
		private SoftBean soft;

		public ImgAttachAsynThread(int destWidth, int destHeight, SoftBean soft) {
			this.destWidth = destWidth;
			this.destHeight = destHeight;
			this.soft = soft;
		}

		@Override
		protected byte[] doInBackground(URL... params) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] result = null;
			HttpURLConnection con = null;
			InputStream in = null;
			try {
				con = (HttpURLConnection) params[0]
						.openConnection();
				con.connect();
				in = con.getInputStream();
				byte[] buf = new byte[1024 * 2];
				int ch;
				while ((ch = in.read(buf)) != -1) {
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

			// A failed download still returns the bytes read so far, possibly none; decoding then
			// yields null and nothing is drawn.
			if (bos != null) {
				result = bos.toByteArray();
			}
			return result;
		}

		@Override
		protected void onPostExecute(byte[] result) {
			Bitmap temBit3 = BitmapFactory.decodeByteArray(result, 0,
					result.length);

			// Undecodable data leaves the item on its plain texture.
			if (temBit3 != null) {
				Bitmap bitmap = Bitmap.createScaledBitmap(temBit3, destWidth,
						destHeight, true);
				View v = LayoutInflater
						.from(mainActivity)
						.inflate(
								R.layout.market_app_item_layout,
								null);
				ImageView ivAttach = (ImageView) v.findViewById(R.id.app_icon_iv);
				ivAttach.setImageBitmap(bitmap);
				TextView tvAppName = (TextView) v
						.findViewById(R.id.app_name_tv);
				RatingBar rbApp = (RatingBar) v
						.findViewById(R.id.app_rating_rb);
				tvAppName.setText(soft.getName());
				rbApp.setRating(soft.getAvg());
				Launcher3188Invoke
						.addToBaseRootToGeneTexture(
								mSurfaceView, v,
								null,
								soft.marketItemHavIconTexId,
								appItemHSize,
								false,
								soft.marketItemHavIconTexId,
								5,
								0, 0, han, soft, true);
			}

		}

	}

	/**
	 * These rectangle builders are queued onto the surface view rather than built on the handler
	 * thread, and each handler case creates its rectangle only while the field is null.
	 */
	private class InitRectPageNoCenterRunnable implements Runnable {
		// 页码组件中文本框的像素宽度
		private int width;

		public InitRectPageNoCenterRunnable(int width) {
			this.width = width;
		}

		public void run() {
			float widthH = Launcher3188Invoke
					.convertWidthToGlHalfWidth(width);
			rectPageNoCenter = new TextureRectAlpha(res,
					pageNoCenterHSize[1], widthH);
		}
	}

	/**
	 * Sized by the hint's half height and half width computed in initSize.
	 */
	private class InitRectHintKeyWordRunnable implements Runnable {
		public InitRectHintKeyWordRunnable() {
		}

		public void run() {
			rectHintKeyWord = new TextureRectAlpha(res,
					keywordHintHSize[1], keywordHintHSize[0]);
		}
	}

	/**
	 * One rectangle shared by every item, sized from appItemHSize, which is handed to each item
	 * texture call.
	 */
	private class InitRectItemRunnable implements Runnable {
		public InitRectItemRunnable() {
		}

		public void run() {
			rectItem = new TextureRectAlpha(res,
					appItemHSize[1], appItemHSize[0]);
		}
	}

	private class InitGlRunnable implements Runnable {

		@Override
		public void run() {
		}

	}

}
