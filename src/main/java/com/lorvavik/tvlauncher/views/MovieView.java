/*
 * Draws and drives an OpenGL ES 2.0 launcher screen: eight type buttons in a two-column grid,
 * heading labels, and a content area. The content area shows either a picture mosaic parsed from
 * an XML feed (RecommendView) or a two-page grid read through a content provider (CollectView),
 * with a spinner (LoadingView) while data is pending. setViewPosi lays every element out from the
 * view origin, transView shifts it, and drawSelf draws resting items before raised ones. Keys and
 * clicks go to the button grid when whichHasFocus is 0 and to the shown content view when it is 1.
 * Executor runnables and worker threads animate shared selection lists that the render thread
 * reads.
 */
package com.lorvavik.tvlauncher.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlancher.sihh.movie.ContentProvideTool;
import com.lorvavik.tvlancher.sihh.movie.DBInfo;
import com.lorvavik.tvlauncher.commen.InitTextureUtil;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectRGBA;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.VideoBean;
import com.lorvavik.tvlauncher.utils.ArithmeticUtil;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MovieView extends ZLTView {
	/**
	 * Z offsets above viewz for a left button being deselected: item 1.8, white frame 1.5, shadow
	 * 1.3. They keep the item off the resting z (1.0). drawLeftTypes therefore still draws it with
	 * frame and shadow while it shrinks, yet below a newly selected item at 3.0.
	 */
	private static final float CANCEL_ITEM_ZOFFSET = 1.8F;
	private static final float CANCEL_SHADOW_ZOFFSET = 1.3F;
	private static final float CANCEL_WHITE_ZOFFSET = 1.5F;
	/**
	 * Type indices double as positions in the drawable arrays and in the left grid. Index i sits
	 * in row i / 2 and column i % 2, so DORAMA_TYPE and MOVIE_TYPE form the top row and
	 * SEARCH_TYPE and FAVORITE_TYPE the bottom row.
	 */
	private static final int DORAMA_TYPE = 0;
	private static final int FAVORITE_TYPE = 7;
	private static final float FIRST_ITEM_ZOFFSET = 1.0F;
	private static final float LEFT_SHADOW_INIT_ALPHA = 0.0F;
	/**
	 * Buttons per row. UP and DOWN step curSelectType by this amount, and an odd index (index % 2
	 * == 1) is the right column, from which RIGHT enters the content area.
	 */
	private static final int LEFT_TYPE_ONE_ROW_NUM = 2;
	private static final float LOADING_ZOFFSET = 4.0F;
	private static final int MANGA_TYPE = 3;
	private static final int MOVIE_TYPE = 1;
	private static final int OPEN_COURSE_TYPE = 5;
	private static final int RECORD_TYPE = 4;
	private static final int SEARCH_TYPE = 6;
	/**
	 * A selected item sits at viewz + 3.0, over its white frame at 2.5 and its shadow at 2.0.
	 * Resting items stay at viewz + 1.0 (FIRST_ITEM_ZOFFSET).
	 */
	private static final float SELECT_ITEM_ZOFFSET = 3.0F;
	/**
	 * Scale reached by a selected left button. The same constant is reused for a selected
	 * recommend picture.
	 */
	private static final float SELECT_LEFT_TYPE_SCALE = 1.1F;
	/**
	 * Time for a full shrink from SELECT_LEFT_TYPE_SCALE back to 1.0. With 20 ms steps this gives
	 * 140 / 20 = 7 steps, the same count the select runnables use to grow.
	 */
	private static final long SELECT_SCALE_TIME = 140L;
	private static final float SELECT_WHITE_ZOFFSET = 2.5F;
	private static final float SHADOW_ZOFFSET = 2.0F;
	private static final int VARIETY_TYPE = 2;
	/**
	 * Initial z of the view origin, passed by setViewToJunBi; element z values are derived from
	 * viewz by fixed offsets.
	 */
	public static final float VIEW_Z_INIT = -200.0F;
	/**
	 * Normal textures for the eight types. The array length is the type count used to size and
	 * walk every per-type list.
	 */
	private static final int[] MOVIE_TYPE_DRAWABLE_ID = {R.drawable.movie_dorama, R.drawable.movie_movie,
			R.drawable.movie_variety, R.drawable.movie_manga, R.drawable.movie_record, R.drawable.movie_opencourse,
			R.drawable.movie_search, R.drawable.movie_favorite};
	/**
	 * Selected-look textures, in the same order as MOVIE_TYPE_DRAWABLE_ID, drawn for raised items.
	 */
	private static final int[] MOVIE_TYPE_SELECTED_DRAWABLE_ID = {R.drawable.movie_dorama1, R.drawable.movie_movie1,
			R.drawable.movie_variety1, R.drawable.movie_manga1, R.drawable.movie_record1, R.drawable.movie_opencourse1,
			R.drawable.movie_search1, R.drawable.movie_favorite1};
	private float bgX;
	private float bgY;
	private float bgZ;
	private int[] cateTexId;
	private float[] category_hSize;
	private float category_x;
	private float category_y;
	private float category_z;
	private float[] col_hSize;
	private TextureRectAlpha corectRecommend;
	private float leftBShadowX;
	private float leftBShadowY;
	private float leftBShadowZ;
	private float[] leftShadowHSize;
	/**
	 * Bottom-left corner, in integer window coordinates, of the scissor box that clips left-button
	 * shadows. setLeftTypeScissoPosi recomputes it whenever the buttons move.
	 */
	private int[] leftTypeLBScissoPosi;
	/**
	 * Scissor box size in pixels, computed once in initSizes from the button half size.
	 */
	private int leftTypeScissoHeight;
	private int leftTypeScissoWidth;
	private int[] left_bottom_texId;
	private float[] left_type_hSize;
	private int[] movieTitleTexId;
	private float[] movie_title_hSize;
	private float movie_title_x;
	private float movie_title_y;
	private float movie_title_z;
	private int[] recommendTexId;
	private float[] recommend_hSize;
	private float recommend_x;
	private float recommend_y;
	private float recommend_z;
	private TextureRectAlpha rectAlphaBg;
	private TextureRectAlpha rectAlphaLeftShadow;
	private TextureRectAlpha rectAlphaLeftType;
	private TextureRectAlpha rectCategory;
	private TextureRectAlpha rectLeftShadow;
	private TextureRectAlpha rectMovieTitle;
	private TextureRectRGBA rectRGBALeftType;
	private TextureRectAlpha rectRecommend;
	private TextureRectAlpha rectRightShadow;
	private float rightBShadowX;
	private float rightBShadowY;
	private float rightBShadowZ;
	private float[] rightShadowHSize;
	private int[] right_bottom_texId;
	private int[] shadowTexId;
	/**
	 * Label textures drawn in place of the recommend label when the favourites grid is shown:
	 * playTexId on its first page, coTexId on its second.
	 */
	private int coTexId = 0;
	private int playTexId = 0;
	private ArrayList<int[]> type_texId = new ArrayList<>();
	private ArrayList<int[]> type_select_texId = new ArrayList<>();
	/**
	 * Index of the selected left button, or -1 while focus is in the content area. It starts on
	 * SEARCH_TYPE and is reset to DORAMA_TYPE by setViewToJunBi. Animation runnables compare their
	 * index with it to stop early.
	 */
	public int curSelectType = SEARCH_TYPE;
	/**
	 * Fallback textures for recommend slots whose picture texture still holds -6, the value
	 * drawSelf treats as no texture.
	 */
	private int[] pic1DefaultTexId = {-6};
	private int[] pic2DefaultTexId = {-6};
	private int[] pic3DefaultTexId = {-6};
	/**
	 * Per-type state lists, indexed like MOVIE_TYPE_DRAWABLE_ID and filled to eight entries by
	 * initArrays. They hold position, scale, shadow alpha and the z of the white frame and shadow.
	 * Key handling, the animation runnables and the render thread all read and write them.
	 */
	private ArrayList<Float> leftTypeX = new ArrayList<>();
	private ArrayList<Float> leftTypeY = new ArrayList<>();
	private ArrayList<Float> leftTypeZ = new ArrayList<>();
	private ArrayList<Float> leftTypeScale = new ArrayList<>();
	private ArrayList<Float> leftShadowAlpha = new ArrayList<>();
	private ArrayList<Float> leftWhiteZ = new ArrayList<>();
	private ArrayList<Float> leftShadowZ = new ArrayList<>();
	/**
	 * Set by RequestUrlRunnable once the feed has parsed to a non-empty list. Until then the
	 * recommend view is neither drawn nor focusable.
	 */
	private boolean requestUrlComplete = false;
	/**
	 * False while CollectView.setDrawID is loading; drawSelf then shows the spinner instead of the
	 * grid.
	 */
	private boolean collectViewComplete = true;
	/**
	 * True when the content area shows the favourites grid and false for the recommend mosaic. It
	 * is recomputed on each left-grid move as curSelectType == FAVORITE_TYPE.
	 */
	private boolean iscollerctDis = true;
	/**
	 * Which CollectView page is current: true for entries 0-7, false for entries 8-15. It also
	 * picks the play or co label in drawSomeLabels.
	 */
	private boolean isfirstDis = true;
	/**
	 * 0 routes keys and clicks to the left grid, 1 to the active content view.
	 */
	public int whichHasFocus = 0;
	LayoutInflater inflater = null;
	/**
	 * Entry count of the favourites grid: 0 until setDrawID finishes a load, then 16. RIGHT only
	 * moves focus into the grid when it is positive.
	 */
	private int p_size = 0;
	private LauncherSurfaceview.MovieViewHandler movieHan;
	public RecommendView recommendView;
	public CollectView collectView;
	private LoadingView loadingView;

	/**
	 * Order matters. initArrays must run before setSelectLeftTypeSelected writes list entries, and
	 * initSizes before initRects and setViewPosi use the half sizes. The three content views must
	 * exist before any setViewPosi or transView call forwards to them. The starting selection is
	 * raised at once, then message 5 goes to the shared init handler.
	 */
	public MovieView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity,
			LauncherSurfaceview.MovieViewHandler movieHan) {
		super(mSurfaceView, mainActivity);
		this.movieHan = movieHan;
		initArrays();
		initSizes();
		initTexIds();
		initRects();
		inflater = LayoutInflater.from(mainActivity);
		recommendView = new RecommendView(mSurfaceView, mainActivity);
		collectView = new CollectView(mSurfaceView, mainActivity);
		// The content views share this view's surface and activity and read its fields, so they
		// are created after the textures and sizes above.
		loadingView = new LoadingView(mSurfaceView, mainActivity);
		setSelectLeftTypeSelected(curSelectType);
		LauncherSurfaceview.initFlowHan.sendEmptyMessage(5);
	}

	/**
	 * Each id is set to -6 and then replaced by the texture created from its drawable. The loop
	 * adds one single-element array per type to both lists, normal and selected, keeping them
	 * index-aligned.
	 */
	private void initTexIds() {
		movieTitleTexId = new int[1];
		movieTitleTexId[0] = -6;
		movieTitleTexId[0] = InitTextureUtil.initTexture(R.drawable.movie_title_main, res, false);
		cateTexId = new int[1];
		cateTexId[0] = -6;
		cateTexId[0] = InitTextureUtil.initTexture(R.drawable.category_main, res, false);
		recommendTexId = new int[1];
		recommendTexId[0] = -6;
		recommendTexId[0] = InitTextureUtil.initTexture(R.drawable.recommend_main, res, false);
		playTexId = -6;
		playTexId = InitTextureUtil.initTexture(R.drawable.play_main, res, false);
		coTexId = -6;
		coTexId = InitTextureUtil.initTexture(R.drawable.col_main, res, false);
		shadowTexId = new int[1];
		shadowTexId[0] = -6;
		shadowTexId[0] = InitTextureUtil.initTexture(R.drawable.shadow1, res, false);
		left_bottom_texId = new int[1];
		left_bottom_texId[0] = -6;
		left_bottom_texId[0] = InitTextureUtil.initTexture(R.drawable.movie_bottom_left_shadow, res, false);
		pic1DefaultTexId[0] = InitTextureUtil.initTexture(R.drawable.movie_pic1default, res, false);
		pic2DefaultTexId[0] = InitTextureUtil.initTexture(R.drawable.movie_pic2default, res, false);
		pic3DefaultTexId[0] = InitTextureUtil.initTexture(R.drawable.movie_pic3default, res, false);
		right_bottom_texId = new int[1];
		right_bottom_texId[0] = -6;
		right_bottom_texId[0] = InitTextureUtil.initTexture(R.drawable.movie_bottom_right_shadow, res, false);
		for (int i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
			type_texId.add(new int[]{-6});
			type_texId.get(i)[0] = InitTextureUtil.initTexture(MOVIE_TYPE_DRAWABLE_ID[i], res, false);
			type_select_texId.add(new int[]{-6});
			type_select_texId.get(i)[0] = InitTextureUtil.initTexture(MOVIE_TYPE_SELECTED_DRAWABLE_ID[i], res, false);
		}
	}

	/**
	 * Fills each per-type list with eight defaults only when it is empty, so a second call does
	 * not grow the lists. Scale starts at 1.0, everything else at 0.0.
	 */
	private void initArrays() {
		int i;
		if (leftTypeX.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftTypeX.add(0.0F);
			}
		}
		if (leftTypeY.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftTypeY.add(0.0F);
			}
		}
		if (leftTypeZ.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftTypeZ.add(0.0F);
			}
		}
		if (leftTypeScale.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftTypeScale.add(1.0F);
			}
		}
		if (leftShadowAlpha.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftShadowAlpha.add(0.0F);
			}
		}
		if (leftShadowZ.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftShadowZ.add(0.0F);
			}
		}
		if (leftWhiteZ.isEmpty()) {
			for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
				leftWhiteZ.add(0.0F);
			}
		}
	}

	/**
	 * Rect constructors here take the half height before the half width, matching hSize[1] then
	 * hSize[0]. The white frame rect adds 3 px on every side of a button. The shadow rect is 1.6
	 * times a button, so it shows around the raised item.
	 */
	private void initRects() {
		rectAlphaBg = new TextureRectAlpha(res, 1.0F, LauncherSurfaceview.ratio);
		rectAlphaLeftType = new TextureRectAlpha(res, left_type_hSize[1], left_type_hSize[0]);
		rectRGBALeftType = new TextureRectRGBA(res,
				left_type_hSize[1] + Launcher3188Invoke.convertHeightToGlHalfHeight(3) * 2.0F,
				left_type_hSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(3) * 2.0F);
		rectMovieTitle = new TextureRectAlpha(res, movie_title_hSize[1], movie_title_hSize[0]);
		rectCategory = new TextureRectAlpha(res, category_hSize[1], category_hSize[0]);
		rectRecommend = new TextureRectAlpha(res, recommend_hSize[1], recommend_hSize[0]);
		corectRecommend = new TextureRectAlpha(res, col_hSize[1], col_hSize[0]);
		rectAlphaLeftShadow = new TextureRectAlpha(res, left_type_hSize[1] * 1.6F, left_type_hSize[0] * 1.6F);
		rectLeftShadow = new TextureRectAlpha(res, leftShadowHSize[1], leftShadowHSize[0]);
		rectRightShadow = new TextureRectAlpha(res, rightShadowHSize[1], rightShadowHSize[0]);
	}

	/**
	 * Half sizes are [half width, half height] in GL units. The scissor box spans four half widths
	 * (two columns) plus 3 px, and eight half heights (four rows) plus 9 px. That is one 3 px gap
	 * between the columns and three between the rows.
	 */
	private void initSizes() {
		movie_title_hSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.movie_title_main);
		category_hSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.category_main);
		left_type_hSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.movie_dorama);
		recommend_hSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.recommend_main);
		col_hSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.col_main);
		leftShadowHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.movie_bottom_left_shadow);
		rightShadowHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.movie_bottom_right_shadow);
		leftTypeLBScissoPosi = new int[2];
		leftTypeScissoWidth = Launcher3188Invoke.convertGlWidthToWidth(left_type_hSize[0] * 4.0F) + 3;
		leftTypeScissoHeight = Launcher3188Invoke.convertGlHeightToHeight(left_type_hSize[1] * 8.0F) + 9;
	}

	// Scissor box covering the whole grid of left type buttons, so their shadows are clipped to it
	private void setLeftTypeScissoPosi() {
		// Uses the left edge of button 0 (top-left) and the bottom edge of button 6 (bottom-left).
		// Together with the size from initSizes this is the box drawSelectLeftShadow passes to
		// glScissor.
		leftTypeLBScissoPosi = Launcher3188Invoke.convertGlPointToLBBasedIntDis(leftTypeX.get(0) - left_type_hSize[0],
				leftTypeY.get(6) - left_type_hSize[1]);
	}

	/**
	 * Raises a button: the z values put the item (3.0) over the frame (2.5) over the shadow (2.0).
	 * Scale and shadow alpha restart from 1.0 and 0.0 so SetLeftTypeSelectScaleAlphaRunnable can
	 * grow them over about 140 ms. Callers set curSelectType first, because the runnable stops as
	 * soon as its index is no longer selected.
	 */
	private void setSelectLeftTypeSelected(int leftInx) {
		leftTypeZ.set(leftInx, viewz + SELECT_ITEM_ZOFFSET);
		leftTypeScale.set(leftInx, 1.0F);
		leftShadowAlpha.set(leftInx, LEFT_SHADOW_INIT_ALPHA);
		leftWhiteZ.set(leftInx, viewz + SELECT_WHITE_ZOFFSET);
		leftShadowZ.set(leftInx, viewz + SHADOW_ZOFFSET);
		exec.execute(new SetLeftTypeSelectScaleAlphaRunnable(leftInx));
	}

	/**
	 * Lowers a button to the cancel offsets without touching its scale.
	 * CancelLeftTypeSelectScaleAlphaRunnable then shrinks it and, if it is still unselected at the
	 * end, returns it to resting z.
	 */
	private void cancelSelectLeftTypeSelected(int leftInx) {
		leftTypeZ.set(leftInx, viewz + CANCEL_ITEM_ZOFFSET);
		leftShadowZ.set(leftInx, viewz + CANCEL_SHADOW_ZOFFSET);
		leftWhiteZ.set(leftInx, viewz + CANCEL_WHITE_ZOFFSET);
		exec.execute(new CancelLeftTypeSelectScaleAlphaRunnable(leftInx));
	}

	/**
	 * Draws nothing unless the view origin lies within x in [-3 * ratio, ratio] and y in [-1, 3].
	 * Projection and camera are set afresh on each call, with the extra zoom applied only during
	 * the change back to the main view.
	 */
	public void drawSelf() {
		if (viewx >= -LauncherSurfaceview.ratio * 3.0F && viewx <= LauncherSurfaceview.ratio && viewy >= -1.0F
				&& viewy <= 3.0F) {
			MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1.0F, 1.0F, 1.0F,
					220.0F);
			MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz,
					0.0F, 1.0F, 0.0F);
			MatrixState.copyMVMatrix();
			if (MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
				Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
			}
			// Blending is on for the labels, buttons and content views, which all draw with alpha.
			// It is turned off before the spinner, which enables it again itself.
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			if (MainActivity.cur_view == MainActivity.ALL_VIEWS.MOVIE_VIEW
					|| MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW) {
				drawBg();
			}
			drawSomeLabels();
			drawLeftTypes();
			// The favourites grid is drawn only once loaded, and the mosaic only after a
			// successful request.
			if (iscollerctDis) {
				if (collectViewComplete) {
					collectView.drawSelf();
				}
			} else if (requestUrlComplete) {
				recommendView.drawSelf();
			}
			drawLRBottomShadow();
			GLES20.glDisable(GLES20.GL_BLEND);
			// With favourites shown, the spinner appears exactly while the grid is loading.
			// Otherwise it follows loadingIsShow, which showLoadingDialog and the image task
			// control.
			if (iscollerctDis) {
				if (!collectViewComplete) {
					loadingView.drawSelf();
				}
			} else if (loadingView.loadingIsShow) {
				loadingView.drawSelf();
			}
		}
	}

	/**
	 * setViewPosi places the background one ratio right of and one unit below the view origin. The
	 * two 90-degree turns are the same pair applied before every rect draw in this file.
	 */
	private void drawBg() {
		MatrixState.pushMatrix();
		MatrixState.translate(bgX, bgY, bgZ);
		MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
		MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
		rectAlphaBg.drawSelf(viewAlpha, Constants.APP_CENTER_BG_TEX_ID);
		MatrixState.popMatrix();
	}

	/**
	 * Draws the title and category labels, then a third label that depends on the content shown.
	 */
	private void drawSomeLabels() {
		MatrixState.pushMatrix();
		MatrixState.translate(movie_title_x, movie_title_y, movie_title_z);
		MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
		MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
		rectMovieTitle.drawSelf(viewAlpha, movieTitleTexId[0]);
		MatrixState.popMatrix();
		MatrixState.pushMatrix();
		MatrixState.translate(category_x, category_y, category_z);
		MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
		MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
		rectCategory.drawSelf(viewAlpha, cateTexId[0]);
		MatrixState.popMatrix();
		MatrixState.pushMatrix();
		// With favourites shown, the label moves 0.082 right and shows playTexId on the first page
		// and coTexId on the second. Otherwise the recommend label sits at recommend_x.
		if (iscollerctDis) {
			MatrixState.translate(recommend_x + 0.082F, recommend_y, recommend_z);
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			if (isfirstDis) {
				corectRecommend.drawSelf(viewAlpha, playTexId);
			} else {
				corectRecommend.drawSelf(viewAlpha, coTexId);
			}
		} else {
			MatrixState.translate(recommend_x, recommend_y, recommend_z);
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			rectRecommend.drawSelf(viewAlpha, recommendTexId[0]);
		}
		MatrixState.popMatrix();
	}

	private void drawLeftTypes() {
		// Unselected items are drawn first; raised ones are drawn afterwards, sorted by z
		ArrayList<Integer> lastDrawInx = new ArrayList<>();
		int i;
		for (i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
			// Resting is tested by exact equality with viewz + FIRST_ITEM_ZOFFSET, the same
			// expression every reset writes. A button at any other z, selected or still shrinking,
			// is deferred to the second pass.
			if (leftTypeZ.get(i) == viewz + FIRST_ITEM_ZOFFSET) {
				MatrixState.pushMatrix();
				MatrixState.translate(leftTypeX.get(i), leftTypeY.get(i), leftTypeZ.get(i));
				MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
				MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
				MatrixState.scale(leftTypeScale.get(i), 1.0F, leftTypeScale.get(i));
				rectAlphaLeftType.drawSelf(viewAlpha, type_texId.get(i)[0]);
				MatrixState.popMatrix();
			} else {
				lastDrawInx.add(i);
			}
		}
		// The deferred z values are copied into an array so ArithmeticUtil.sortPlusArraylist can
		// reorder lastDrawInx by them. A newly selected button (3.0) and one still shrinking (1.8)
		// therefore come out ordered by z before drawing.
		float[] lastItemZ = new float[lastDrawInx.size()];
		for (i = 0; i < lastDrawInx.size(); i++) {
			lastItemZ[i] = leftTypeZ.get(lastDrawInx.get(i));
		}
		if (lastItemZ.length > 0) {
			ArithmeticUtil.sortPlusArraylist(lastItemZ, lastDrawInx, 4);
		}
		// Each raised button is drawn as shadow, then white frame, then selected texture, all at
		// the button's current scale.
		for (i = 0; i < lastDrawInx.size(); i++) {
			int inx = lastDrawInx.get(i);
			drawSelectLeftShadow(inx);
			drawSelectLeftWhite(inx);
			MatrixState.pushMatrix();
			MatrixState.translate(leftTypeX.get(inx), leftTypeY.get(inx), leftTypeZ.get(inx));
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			MatrixState.scale(leftTypeScale.get(inx), 1.0F, leftTypeScale.get(inx));
			rectAlphaLeftType.drawSelf(viewAlpha, type_select_texId.get(inx)[0]);
			MatrixState.popMatrix();
		}
	}

	/**
	 * The frame shows only while the button is above resting z and above the frame's own z. Both
	 * the selected state (3.0 over 2.5) and the cancelling state (1.8 over 1.5) meet that. All
	 * four colour channels are viewAlpha, so the frame fades with the view.
	 */
	private void drawSelectLeftWhite(int inx) {
		if (leftTypeZ.get(inx) > viewz + FIRST_ITEM_ZOFFSET && leftTypeZ.get(inx) > leftWhiteZ.get(inx)) {
			MatrixState.pushMatrix();
			MatrixState.translate(leftTypeX.get(inx), leftTypeY.get(inx), leftWhiteZ.get(inx));
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			MatrixState.scale(leftTypeScale.get(inx), 1.0F, leftTypeScale.get(inx));
			rectRGBALeftType.drawSelf(viewAlpha * 1.0F, viewAlpha * 1.0F, viewAlpha * 1.0F, viewAlpha * 1.0F);
			MatrixState.popMatrix();
		}
	}

	/**
	 * The shadow rect is 1.6 times a button, so the scissor box around the whole grid keeps it
	 * from spilling past the grid. Its alpha is the animated leftShadowAlpha times viewAlpha.
	 */
	private void drawSelectLeftShadow(int inx) {
		if (leftTypeZ.get(inx) > viewz + FIRST_ITEM_ZOFFSET && leftTypeZ.get(inx) > leftShadowZ.get(inx)) {
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(leftTypeLBScissoPosi[0], leftTypeLBScissoPosi[1], leftTypeScissoWidth,
					leftTypeScissoHeight);
			MatrixState.pushMatrix();
			MatrixState.translate(leftTypeX.get(inx), leftTypeY.get(inx), leftShadowZ.get(inx));
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			MatrixState.scale(leftTypeScale.get(inx), 1.0F, leftTypeScale.get(inx));
			rectAlphaLeftShadow.drawSelf(leftShadowAlpha.get(inx) * viewAlpha, shadowTexId[0]);
			MatrixState.popMatrix();
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
		}
	}

	/**
	 * Draws the two bottom shadow strips placed by setViewPosi: one just right of the left grid's
	 * first column, one near the left edge of the content area.
	 */
	private void drawLRBottomShadow() {
		MatrixState.pushMatrix();
		MatrixState.translate(leftBShadowX, leftBShadowY, leftBShadowZ);
		MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
		MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
		rectLeftShadow.drawSelf(viewAlpha, left_bottom_texId[0]);
		MatrixState.popMatrix();
		MatrixState.pushMatrix();
		MatrixState.translate(rightBShadowX, rightBShadowY, rightBShadowZ);
		MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
		MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
		rectRightShadow.drawSelf(viewAlpha, right_bottom_texId[0]);
		MatrixState.popMatrix();
	}

	/**
	 * Prepares the screen for entry. It places the origin first so the z values computed next use
	 * the new viewz, then selects DORAMA_TYPE at full scale and shadow without animation and rests
	 * every other button. The collect grid reloads on each call. The mosaic is reset if already
	 * loaded; otherwise the spinner starts when no videos exist yet.
	 */
	public void setViewToJunBi() {
		setViewPosi(-LauncherSurfaceview.ratio, -5.0F, VIEW_Z_INIT);
		viewAlpha = 1.0F;
		curSelectType = DORAMA_TYPE;
		whichHasFocus = 0;
		iscollerctDis = false;
		for (int i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
			if (i == curSelectType) {
				leftTypeZ.set(i, viewz + SELECT_ITEM_ZOFFSET);
				leftTypeScale.set(i, SELECT_LEFT_TYPE_SCALE);
				leftShadowAlpha.set(i, 1.0F);
				leftWhiteZ.set(i, viewz + SELECT_WHITE_ZOFFSET);
				leftShadowZ.set(i, viewz + SHADOW_ZOFFSET);
			} else {
				leftTypeZ.set(i, viewz + FIRST_ITEM_ZOFFSET);
				leftTypeScale.set(i, 1.0F);
			}
		}
		collectView.setViewToJunBi();
		if (requestUrlComplete) {
			recommendView.setViewToJunBi();
		} else if (recommendView.videos.isEmpty()) {
			loadingView.showLoadingDialog();
		}
	}

	/**
	 * With focus on the left grid, BACK starts the 300 ms change back to the main view and the
	 * arrow keys move curSelectType. Each move recomputes iscollerctDis, raises the new button,
	 * then lowers the old one.
	 */
	@Override
	public void onKeyDown(int keyCode) {
		super.onKeyDown(keyCode);
		if (whichHasFocus == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mSurfaceView.setMainJyunBiPosi();
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.MOVIE_VIEW, 0.55F, 1.0F, 0.0F, 0.0F, 300L);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// The top row (0 and 1) cannot move up; for example, 5 goes to 3.
				if (curSelectType != DORAMA_TYPE && curSelectType != MOVIE_TYPE) {
					int beforeType = curSelectType;
					curSelectType -= LEFT_TYPE_ONE_ROW_NUM;
					iscollerctDis = curSelectType == FAVORITE_TYPE;
					setSelectLeftTypeSelected(curSelectType);
					cancelSelectLeftTypeSelected(beforeType);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// The bottom row (6 and 7) cannot move down; for example, 2 goes to 4.
				if (curSelectType != SEARCH_TYPE && curSelectType != FAVORITE_TYPE) {
					int beforeType = curSelectType;
					curSelectType += LEFT_TYPE_ONE_ROW_NUM;
					iscollerctDis = curSelectType == FAVORITE_TYPE;
					setSelectLeftTypeSelected(curSelectType);
					cancelSelectLeftTypeSelected(beforeType);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				int beforeType = curSelectType;
				// LEFT steps one index through getLoopOtherIndex with its flag true, over all
				// eight types.
				curSelectType = Launcher3188Invoke.getLoopOtherIndex(curSelectType, 1, MOVIE_TYPE_DRAWABLE_ID.length,
						true);
				iscollerctDis = curSelectType == FAVORITE_TYPE;
				setSelectLeftTypeSelected(curSelectType);
				cancelSelectLeftTypeSelected(beforeType);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				int beforeType = curSelectType;
				// tempNum 1 means the right column. There RIGHT moves focus into the content area
				// only when that content is ready: the favourites grid must be loaded with
				// entries, and the mosaic needs a completed request. In the left column RIGHT
				// steps one index with the flag false.
				int tempNum = curSelectType % LEFT_TYPE_ONE_ROW_NUM;
				if (tempNum == 1) {
					// right column: move focus into the content area
					if (iscollerctDis) {
						if (collectViewComplete && p_size > 0) {
							whichHasFocus = 1;
							// curSelectType -1 marks that no left button is selected, which lets
							// the previous button shrink through the cancel call below.
							curSelectType = -1;
							collectView.startMover();
						}
					} else if (requestUrlComplete) {
						whichHasFocus = 1;
						// Focus enters the mosaic on slot 0.
						recommendView.curPicSelectInx = 0;
						curSelectType = -1;
						recommendView.setSelectPicSelected(recommendView.curPicSelectInx);
					}
				} else {
					curSelectType = Launcher3188Invoke.getLoopOtherIndex(curSelectType, 1,
							MOVIE_TYPE_DRAWABLE_ID.length, false);
					iscollerctDis = curSelectType == FAVORITE_TYPE;
					setSelectLeftTypeSelected(curSelectType);
				}
				// Runs on every RIGHT press, including when focus stays put. Its runnable stops at
				// once for a button that is still selected.
				cancelSelectLeftTypeSelected(beforeType);
			}
		} else if (whichHasFocus == 1) {
			// With focus in the content area, every key goes to whichever view iscollerctDis
			// selects.
			if (iscollerctDis) {
				collectView.onKeyDown(keyCode);
			} else {
				recommendView.onKeyDown(keyCode);
			}
		}
	}

	/**
	 * On the left grid, a click starts the launch intent of a fixed package with extras chosen by
	 * type. "type" is 1 with a per-category "pid", 4 for SEARCH_TYPE and 3 for FAVORITE_TYPE.
	 * Nothing starts when the package has no launch intent.
	 */
	@Override
	public void onClick() {
		super.onClick();
		if (whichHasFocus == 0) {
			Intent inre = mainActivity.getPackageManager().getLaunchIntentForPackage("com.lorvavik.veryhighvideo");
			if (curSelectType == DORAMA_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "2");
				}
			} else if (curSelectType == MOVIE_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "1");
				}
			} else if (curSelectType == VARIETY_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "4");
				}
			} else if (curSelectType == MANGA_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "3");
				}
			} else if (curSelectType == RECORD_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "5");
				}
			} else if (curSelectType == OPEN_COURSE_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "1");
					inre.putExtra("pid", "114");
				}
			} else if (curSelectType == SEARCH_TYPE) {
				if (inre != null) {
					inre.putExtra("type", "4");
				}
			} else if (curSelectType == FAVORITE_TYPE && inre != null) {
				inre.putExtra("type", "3");
			}
			if (inre != null) {
				mainActivity.startActivity(inre);
				mainActivity.overridePendingTransition(R.anim.scale_large_in, R.anim.trans_left_fade_out);
			}
		} else if (whichHasFocus == 1) {
			// In the content area the click goes to the view that is shown.
			if (iscollerctDis) {
				collectView.onClick();
			} else {
				recommendView.onClick();
			}
		}
	}

	/**
	 * Shifts every stored position by the same delta and forwards it to the three content views.
	 * The scissor corner is recomputed because it derives from leftTypeX and leftTypeY.
	 */
	@Override
	protected void transView(float xDis, float yDis, float zDis) {
		super.transView(xDis, yDis, zDis);
		bgX += xDis;
		bgY += yDis;
		bgZ += zDis;
		movie_title_x += xDis;
		movie_title_y += yDis;
		movie_title_z += zDis;
		category_x += xDis;
		category_y += yDis;
		category_z += zDis;
		recommend_x += xDis;
		recommend_y += yDis;
		recommend_z += zDis;
		for (int i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
			leftTypeX.set(i, leftTypeX.get(i) + xDis);
			leftTypeY.set(i, leftTypeY.get(i) + yDis);
			leftTypeZ.set(i, leftTypeZ.get(i) + zDis);
		}
		setLeftTypeScissoPosi();
		recommendView.transView(xDis, yDis, zDis);
		collectView.transView(xDis, yDis, zDis);
		loadingView.transView(xDis, yDis, zDis);
		leftBShadowX += xDis;
		leftBShadowY += yDis;
		leftBShadowZ += zDis;
		rightBShadowX += xDis;
		rightBShadowY += yDis;
		rightBShadowZ += zDis;
	}

	/**
	 * Pixel offsets from the top-left origin become GL units by doubling the half-size converters.
	 * The title sits 107 px in and 58 px down, the category 120 px in and 28 px under the title,
	 * and the recommend label 466 px in on the category's y.
	 */
	@Override
	protected void setViewPosi(float x, float y, float z) {
		super.setViewPosi(x, y, z);
		bgX = viewx + LauncherSurfaceview.ratio;
		bgY = viewy - 1.0F;
		bgZ = viewz;
		movie_title_x = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(107) * 2.0F + movie_title_hSize[0];
		movie_title_y = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(58) * 2.0F - movie_title_hSize[1];
		movie_title_z = viewz + 1.0F;
		category_x = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(120) * 2.0F + category_hSize[0];
		category_y = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(58) * 2.0F - movie_title_hSize[1] * 2.0F
				- Launcher3188Invoke.convertHeightToGlHalfHeight(28) * 2.0F - category_hSize[1];
		category_z = viewz + 1.0F;
		recommend_x = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(466) * 2.0F + recommend_hSize[0];
		recommend_y = category_y;
		recommend_z = viewz + 1.0F;
		// Top edge of the button grid, 22 px below the category label.
		float typeToppestPosi = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(58) * 2.0F
				- movie_title_hSize[1] * 2.0F - Launcher3188Invoke.convertHeightToGlHalfHeight(28) * 2.0F
				- category_hSize[1] * 2.0F - Launcher3188Invoke.convertHeightToGlHalfHeight(22) * 2.0F;
		// Column redu and row come from i. For example, i = 5 gives column 1 and row 2: its centre
		// is one button width plus 3 px right of column 0, and two button heights plus 6 px below
		// row 0. The selected button keeps its raised z; scale is left untouched.
		for (int i = 0; i < MOVIE_TYPE_DRAWABLE_ID.length; i++) {
			int redu = i % LEFT_TYPE_ONE_ROW_NUM;
			int row = i / LEFT_TYPE_ONE_ROW_NUM;
			float leftX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(120) * 2.0F + left_type_hSize[0]
					+ (left_type_hSize[0] * 2.0F + Launcher3188Invoke.convertWidthToGlHalfWidth(3) * 2.0F) * redu;
			float leftY = typeToppestPosi - left_type_hSize[1]
					- (left_type_hSize[1] * 2.0F + Launcher3188Invoke.convertHeightToGlHalfHeight(3) * 2.0F) * row;
			leftTypeX.set(i, leftX);
			leftTypeY.set(i, leftY);
			if (curSelectType == i) {
				leftTypeZ.set(i, viewz + SELECT_ITEM_ZOFFSET);
				leftWhiteZ.set(i, viewz + SELECT_WHITE_ZOFFSET);
				leftShadowZ.set(i, viewz + SHADOW_ZOFFSET);
			} else {
				leftTypeZ.set(i, viewz + FIRST_ITEM_ZOFFSET);
			}
		}
		// Content views are positioned after the buttons because RecommendView reads leftTypeY,
		// left_type_hSize and the recommend label fields set above.
		setLeftTypeScissoPosi();
		recommendView.setViewPosi(viewx, viewy, viewz);
		collectView.setViewPosi(viewx, viewy, viewz);
		loadingView.setViewPosi(viewx, viewy, viewz);
		// Both bottom shadows sit 1.69 below the origin, one unit above viewz. The left one starts
		// at column 0's right edge, and the right one is aligned to the recommend label's left
		// edge less 0.1.
		leftBShadowX = leftTypeX.get(0) + left_type_hSize[0] + Launcher3188Invoke.convertWidthToGlHalfWidth(3);
		leftBShadowY = viewy - 1.69F;
		leftBShadowZ = viewz + 1.0F;
		rightBShadowX = recommend_x - recommend_hSize[0] + rightShadowHSize[0] - 0.1F;
		rightBShadowY = viewy - 1.69F;
		rightBShadowZ = viewz + 1.0F;
	}

	/**
	 * Reloads the favourites grid without setDrawID's 1.5 s delay and without resetting its page
	 * state.
	 */
	public void setBackMovie() {
		if (collectView != null) {
			collectView.setback();
		}
	}

	/**
	 * Blocking download of a bitmap with 30 s connect and read timeouts, called from worker
	 * threads. It returns null for any non-200 response or exception, and disconnects in every
	 * case once a connection was opened.
	 */
	public Bitmap getInputStream(String url) {
		HttpURLConnection http = null;
		try {
			URL url_net = new URL(url);
			http = (HttpURLConnection) url_net.openConnection();
			http.setConnectTimeout(30000);
			http.setReadTimeout(30000);
			http.setDoInput(true);
			http.connect();
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = http.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					IOUtil.closeQuietly(in);
				}
			}
		} catch (Exception e) {
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return null;
	}

	/**
	 * Shrinks a deselected left button back to 1.0 in 20 ms steps, taking time in proportion to
	 * how far it had grown.
	 */
	private class CancelLeftTypeSelectScaleAlphaRunnable implements Runnable {
		private int inx;

		public CancelLeftTypeSelectScaleAlphaRunnable(int inx) {
			this.inx = inx;
		}

		@Override
		public void run() {
			// Worked example: at scale 1.05, trueTime = 0.05 / 0.1 * 140 = 70 ms, so times = 3 and
			// perScale is about 0.0167. Below about 1.0143 times is 0, so the loop is skipped and
			// the reset below applies at once.
			long trueTime = (long) ((leftTypeScale.get(inx) - 1.0F) / (SELECT_LEFT_TYPE_SCALE - 1.0F)
					* SELECT_SCALE_TIME);
			int times = (int) (trueTime / 20L);
			float perScale = (leftTypeScale.get(inx) - 1.0F) / times;
			float perShadowAlpha = (1.0F - leftShadowAlpha.get(inx)) / times;
			int flag = 0;
			// Stops early if the button is selected again, so a select animation started meanwhile
			// is not undone.
			while (flag < times && inx != curSelectType) {
				flag++;
				leftTypeScale.set(inx, leftTypeScale.get(inx) - perScale);
				leftShadowAlpha.set(inx, leftShadowAlpha.get(inx) - perShadowAlpha);
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Only a still-unselected button is reset to scale 1.0, no shadow and resting z, which
			// moves it back into drawLeftTypes' first pass.
			if (inx != curSelectType) {
				leftTypeScale.set(inx, 1.0F);
				leftShadowAlpha.set(inx, 0.0F);
				leftTypeZ.set(inx, viewz + FIRST_ITEM_ZOFFSET);
				mSurfaceView.toHaveRender();
			}
		}
	}

	/**
	 * Favourites grid of two pages of eight tiles, four columns by two rows. x and y are the
	 * focused column and row (-1 when none), last_x and last_y the tile that is shrinking, and
	 * scal_yes and scal_last_yes their animated scales. Atime counts scale animations so an older
	 * startT thread can tell it has been replaced. pmoveW is the horizontal offset while sliding
	 * between pages.
	 */
	public class CollectView extends ZLTView {
		ArrayList<DBInfo> dbinfo_list;
		private float[] tWH = new float[2];
		private TextureRectAlpha tTextureRectAlpha = null;
		private TextureRectAlpha jiaodaiAlpha = null;
		private float v_x = 0.0F;
		private float v_y = 0.0F;
		private float v_z = 0.0F;
		private int x = -1;
		private int y = -1;
		private int last_x = -1;
		private int last_y = -1;
		/**
		 * Tile scales: nomal at rest, select (1.12) when focused.
		 */
		private float nomal = 1.0F;
		private float select = 1.12F;
		private float scal_yes = select;
		private float scal_last_yes = nomal;
		private int Atime = 0;
		private int first_posize = 0;
		private int last_posize = 0;
		/**
		 * first_posize and last_posize are the entry counts of pages one and two (8 and 8 once
		 * loaded); p_posize is the count of the page shown.
		 */
		private int p_posize = 0;
		float pmoveW = 0.0F;
		/**
		 * isopenright means the second page waits to the right and the next slide goes there;
		 * isopenleft means the first page waits to the left. Each completed slide sets one and
		 * clears the other.
		 */
		private boolean isopenright = true;
		private boolean isopenleft = false;
		/**
		 * True while startMoverLeft's thread slides the page; keys and clicks are ignored
		 * meanwhile.
		 */
		boolean ismover = false;
		/**
		 * Whole-number digits that getSore picks from.
		 */
		private int[] two = {6, 7, 8, 9};
		private int bigWUID;
		private int bigDrawID;
		private int hitDrawID;
		private int hit_btn_DrawID;
		private int jiaodai_hit_DrawID;
		private int jiaodai_onclik_DrawID;

		public CollectView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			// Every tile uses one rect with half height 0.2777778 and half width 0.22638889. tWH
			// keeps them as [half width, half height] for the layout steps in drawSelf.
			tTextureRectAlpha = new TextureRectAlpha(res, 0.2777778F, 0.22638889F);
			tWH[1] = 0.2777778F;
			tWH[0] = 0.22638889F;
			bigWUID = InitTextureUtil.initTexture(R.drawable.video_yinying, res, true);
			bigDrawID = InitTextureUtil.initTexture(R.drawable.video_back_draw, res, true);
			hitDrawID = InitTextureUtil.initTexture(R.drawable.hit_back_back, res, true);
			hit_btn_DrawID = InitTextureUtil.initTexture(R.drawable.video_back_draw_hit, res, true);
			jiaodai_hit_DrawID = InitTextureUtil.initTexture(R.drawable.jiaodai_hit_icon, res, true);
			jiaodai_onclik_DrawID = InitTextureUtil.initTexture(R.drawable.jiaodai_onc_icon, res, true);
			float[] wAndh = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.jiaodai_hit_icon);
			jiaodaiAlpha = new TextureRectAlpha(res, wAndh[1], wAndh[0]);
		}

		/**
		 * Resets focus and page and reloads the entries; MovieView.setViewToJunBi calls it on
		 * entry.
		 */
		private void setViewToJunBi() {
			x = -1;
			y = -1;
			last_x = -1;
			last_y = -1;
			MovieView.this.isfirstDis = true;
			isopenright = true;
			isopenleft = false;
			p_posize = first_posize;
			getURIData();
		}

		private void setback() {
			setDrawID(true);
		}

		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
		}

		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
		}

		/**
		 * Zeroing the counts blocks navigation into the grid until setDrawID reloads them after
		 * its delay.
		 */
		private void getURIData() {
			MovieView.this.p_size = 0;
			first_posize = 0;
			last_posize = 0;
			MovieView.this.isfirstDis = true;
			p_posize = 0;
			setDrawID(false);
		}

		/**
		 * Called when focus enters from the left grid. It selects the first page, and focus and
		 * last both point at tile (0, 0). scal_yes starts at nomal and grows to select, and
		 * bumping Atime ends any running animation.
		 */
		public void startMover() {
			MovieView.this.isfirstDis = true;
			x = 0;
			y = 0;
			last_x = 0;
			last_y = 0;
			Atime++;
			scal_yes = nomal;
			scal_last_yes = select;
			mSurfaceView.requestRender();
			startT(Atime);
		}

		@Override
		public void onKeyDown(int keyCode) {
			super.onKeyDown(keyCode);
			// Keys are ignored while loading or sliding. BACK leaves for the main view as the left
			// grid does, and also clears this view's zoom deltas.
			if (MovieView.this.collectViewComplete && !ismover) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mSurfaceView.setMainJyunBiPosi();
					MovieView.this.viewXDelta = 0;
					MovieView.this.viewYDelta = 0;
					MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
					mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
					mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
					mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
							MainActivity.ALL_VIEWS.MOVIE_VIEW, 0.55F, 1.0F, 0.0F, 0.0F, 300L);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Each focus move stores the old tile in last_x and last_y, bumps Atime and
					// starts a new startT animation that shrinks the old tile and grows the new
					// one.
					if (y == 1) {
						last_y = y;
						last_x = x;
						y = 0;
						Atime++;
						scal_yes = nomal;
						scal_last_yes = select;
						mSurfaceView.requestRender();
						startT(Atime);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (y == 0) {
						// If the tile below (index x + 4) does not exist on this page, focus goes
						// to the last tile of row 1 when the page has more than four. For example,
						// p_posize 6 and x = 3 gives x = 1, the sixth entry.
						if (x + 4 > p_posize - 1) {
							if (p_posize > 4) {
								last_y = y;
								last_x = x;
								y = 1;
								x = p_posize - 5;
								Atime++;
								scal_yes = nomal;
								scal_last_yes = select;
								mSurfaceView.requestRender();
								startT(Atime);
							}
						} else {
							last_y = y;
							last_x = x;
							y = 1;
							Atime++;
							scal_yes = nomal;
							scal_last_yes = select;
							mSurfaceView.requestRender();
							startT(Atime);
						}
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					// At column 0 on the first page, focus returns to the FAVORITE_TYPE button; on
					// the second page the grid slides back to the first page.
					if (x == 0) {
						if (MovieView.this.isfirstDis) {
							// leave the grid and give focus back to the favourite button
							MovieView.this.curSelectType = FAVORITE_TYPE;
							MovieView.this.whichHasFocus = 0;
							x = -1;
							y = -1;
							last_x = -1;
							last_y = -1;
							MovieView.this.setSelectLeftTypeSelected(MovieView.this.curSelectType);
						} else {
							x = -1;
							last_x = -1;
							isopenleft = true;
							startMoverLeft();
						}
					} else if (x != 0) {
						last_y = y;
						last_x = x;
						x--;
						Atime++;
						scal_yes = nomal;
						scal_last_yes = select;
						mSurfaceView.requestRender();
						startT(Atime);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// At column 3 of the first page, RIGHT slides to the second page if it has
					// entries. Otherwise it moves one column when the target exists: in row 0
					// while x < p_posize - 1, and in row 1 while x + 4 < p_posize - 1.
					if (x == 3 && MovieView.this.isfirstDis) {
						if (last_posize > 0) {
							x = -1;
							last_x = -1;
							isopenright = true;
							startMoverLeft();
						}
					} else if (x != 3 && (y != 0 || x < p_posize - 1) && (y != 1 || x + 4 < p_posize - 1)) {
						last_y = y;
						last_x = x;
						x++;
						Atime++;
						scal_yes = nomal;
						scal_last_yes = select;
						mSurfaceView.requestRender();
						startT(Atime);
					}
				}
			}
		}

		/**
		 * The entry index is x + 4 * y, plus 8 on the second page; for example, second page, x =
		 * 2, y = 1 gives 14. Out-of-range indices and entries whose video id is "-100" start
		 * nothing. Others launch the fixed package with "type" 2 and the video id.
		 */
		@Override
		public void onClick() {
			super.onClick();
			if (MovieView.this.collectViewComplete && !ismover) {
				int x_vid = 0;
				if (!MovieView.this.isfirstDis) {
					x_vid = 8;
				}
				x_vid = x + x_vid + y * 4;
				if (x_vid >= 0 && x_vid < dbinfo_list.size()) {
					String vid = dbinfo_list.get(x_vid).getVideoid();
					if (!vid.equals("-100")) {
						Intent inre = mainActivity.getPackageManager()
								.getLaunchIntentForPackage("com.lorvavik.veryhighvideo");
						if (inre != null) {
							inre.putExtra("type", "2");
							inre.putExtra("vid", vid);
							mainActivity.startActivity(inre);
							mainActivity.overridePendingTransition(R.anim.scale_large_in, R.anim.trans_left_fade_out);
						}
					}
				}
			}
		}

		// Slides between the first and second page of the favourites grid
		private void startMoverLeft() {
			// Sets ismover and runs a thread that moves pmoveW by 0.02 every 2 ms. It stops at
			// ratio when isopenleft (sliding right to the first page) or at -ratio otherwise (left
			// to the second page); with ratio 1.6 that is 80 steps. At the end pmoveW returns to
			// 0, the page fields swap, and ismover clears.
			ismover = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(2L);
							if (isopenleft) {
								pmoveW += 0.02F;
								if (!(pmoveW >= LauncherSurfaceview.ratio)) {
									mSurfaceView.requestRender();
									continue;
								}
								// Back on the first page, focus lands on its last column.
								p_posize = first_posize;
								MovieView.this.isfirstDis = true;
								x = 3;
								last_x = x;
								last_y = y;
								pmoveW = 0.0F;
								isopenleft = false;
								isopenright = true;
								mSurfaceView.requestRender();
								ismover = false;
							} else {
								pmoveW -= 0.02F;
								if (!(pmoveW <= -LauncherSurfaceview.ratio)) {
									mSurfaceView.requestRender();
									continue;
								}
								// On the second page focus lands on column 0, and row 1 falls back
								// to row 0 when that page has fewer than five entries.
								MovieView.this.isfirstDis = false;
								p_posize = last_posize;
								x = 0;
								if (y == 1 && last_posize < 5) {
									y = 0;
								}
								last_x = x;
								last_y = y;
								pmoveW = 0.0F;
								isopenleft = true;
								isopenright = false;
								mSurfaceView.requestRender();
								ismover = false;
							}
							return;
						} catch (InterruptedException e) {
							ismover = false;
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

		// Animates the scale of the newly focused and the previously focused item
		private void startT(final int time) {
			// Every 10 ms the focused scale grows and the previous one shrinks by 0.01 until
			// either reaches its bound; from 1.0 to 1.12 that is 12 steps, about 120 ms. When
			// Atime changes, the thread snaps both scales to their end values and exits, so only
			// the newest animation keeps running.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (time == Atime) {
						try {
							Thread.sleep(10L);
							if (time != Atime) {
								scal_yes = select;
								scal_last_yes = nomal;
								mSurfaceView.requestRender();
							} else {
								scal_yes += 0.01F;
								mSurfaceView.requestRender();
								scal_last_yes -= 0.01F;
								if (!(scal_last_yes <= nomal) && !(scal_yes >= select)) {
									continue;
								}
								scal_yes = select;
								scal_last_yes = nomal;
								mSurfaceView.requestRender();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						return;
					}
					scal_yes = select;
					scal_last_yes = nomal;
					mSurfaceView.requestRender();
				}
			}).start();
		}

		/**
		 * Draws the current page inside a fixed pixel scissor box, then the other page offset to
		 * one side for sliding, then the glow behind the focused tile. The second page starts 0.25
		 * further right, and pmoveW shifts both pages.
		 */
		public void drawSelf() {
			if (MovieView.this.collectViewComplete && tTextureRectAlpha != null) {
				float x_view_h;
				if (MovieView.this.isfirstDis) {
					x_view_h = -0.26F + v_x + pmoveW;
				} else {
					x_view_h = -0.26F + v_x + pmoveW + 0.25F;
				}
				float y_view_h = 0.26F + v_y;
				float z_view_h = -199.0F + v_z;
				float x_view = x_view_h;
				float y_view = y_view_h;
				float z_view = z_view_h;
				int x_p = 0;
				int y_p = 0;
				float x_yin = 0.0F;
				float y_yin = 0.0F;
				boolean isyin = false;
				boolean isbigyin = false;
				// The window-pixel box at 447, 120, sized 1000 by 455, clips the tiles and the
				// sliding page.
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(447, 120, 1000, 455);
				int i_hit;
				int i_size;
				// Entry range of the current page: 0 to first_posize, or first_posize to
				// first_posize + last_posize.
				if (MovieView.this.isfirstDis) {
					i_hit = 0;
					i_size = first_posize;
				} else {
					i_hit = first_posize;
					i_size = first_posize + last_posize;
				}
				int i;
				for (i = i_hit; i < i_size; i++) {
					DBInfo dbinfo = dbinfo_list.get(i);
					// A tile is drawn once either texture exists, preferring drawEndID (the layout
					// with its downloaded picture) over drawID (the layout without it).
					if (dbinfo.drawEndID[0] != -6 || dbinfo.drawID[0] != -6) {
						int dId;
						if (dbinfo.drawEndID[0] != -6) {
							dId = dbinfo.drawEndID[0];
						} else {
							dId = dbinfo.drawID[0];
						}
						// The focused tile is drawn one unit up at scal_yes, with the bigDrawID
						// overlay one more unit up unless the tile shows the hit texture. Its
						// position is kept for the glow.
						if (y_p == y && x_p == x) {
							isyin = true;
							x_yin = x_view;
							y_yin = y_view;
							MatrixState.pushMatrix();
							MatrixState.translate(x_view, y_view, 1.0F + z_view);
							MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
							MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
							MatrixState.scale(scal_yes, 1.0F, scal_yes);
							tTextureRectAlpha.drawSelf(MovieView.this.viewAlpha, dId);
							MatrixState.popMatrix();
							if (hitDrawID != dId) {
								isbigyin = true;
								MatrixState.pushMatrix();
								MatrixState.translate(x_view, y_view, 2.0F + z_view);
								MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
								MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
								MatrixState.scale(scal_yes, 1.0F, scal_yes);
								tTextureRectAlpha.drawSelf(MovieView.this.viewAlpha, bigDrawID);
								MatrixState.popMatrix();
							}
						} else {
							MatrixState.pushMatrix();
							MatrixState.translate(x_view, y_view, z_view - 0.1F);
							MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
							MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
							// Other tiles sit just under the base plane; the tile that lost focus
							// shrinks by scal_last_yes.
							if (y_p == last_y && x_p == last_x) {
								MatrixState.scale(scal_last_yes, 1.0F, scal_last_yes);
							}
							tTextureRectAlpha.drawSelf(MovieView.this.viewAlpha, dId);
							MatrixState.popMatrix();
						}
					}
					// Index 3 and 11 end the first row of each page, so the cursor wraps to the
					// page's left edge one tile height plus 0.009 down. Otherwise it advances one
					// tile width plus 0.008.
					if (i != 3 && i != 11) {
						x_view = 2.0F * tWH[0] + x_view + 0.008F;
						x_p++;
					} else {
						x_view = x_view_h;
						y_view = y_view - 2.0F * tWH[1] - 0.009F;
						x_p = 0;
						y_p++;
					}
				}
				// while sliding, the other page is drawn next to the current one
				if (isopenleft || isopenright) {
					float x_x_view;
					// The other page is offset by ratio plus 0.15 to the left, or ratio plus 0.35
					// to the right, so pmoveW reaching plus or minus ratio brings it into place.
					if (isopenleft) {
						x_x_view = x_view_h - LauncherSurfaceview.ratio - 0.15F;
					} else {
						x_x_view = LauncherSurfaceview.ratio + x_view_h + 0.35F;
					}
					x_view = x_x_view;
					y_view = y_view_h;
					z_view = z_view_h;
					// This pass shows the entries of the page that is not current.
					if (MovieView.this.isfirstDis) {
						i_hit = first_posize;
						i_size = first_posize + last_posize;
					} else {
						i_hit = 0;
						i_size = first_posize;
					}
					for (i = i_hit; i < i_size; i++) {
						DBInfo dbinfo = dbinfo_list.get(i);
						if (dbinfo.drawEndID[0] != -6 || dbinfo.drawID[0] != -6) {
							int dId;
							if (dbinfo.drawEndID[0] != -6) {
								dId = dbinfo.drawEndID[0];
							} else {
								dId = dbinfo.drawID[0];
							}
							MatrixState.pushMatrix();
							MatrixState.translate(x_view, y_view, 1.0F + z_view);
							MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
							MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
							tTextureRectAlpha.drawSelf(MovieView.this.viewAlpha, dId);
							MatrixState.popMatrix();
						}
						if (i != 3 && i != 11) {
							x_view = 2.0F * tWH[0] + x_view + 0.008F;
						} else {
							x_view = x_x_view;
							y_view = y_view - 2.0F * tWH[1] - 0.015F;
						}
					}
				}
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
				// The glow under the focused tile is scaled 0.64 beyond scal_yes, or 0.74 when the
				// overlay was drawn. It is clipped to a pixel box that depends on the page.
				if (isyin) {
					GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
					if (MovieView.this.isfirstDis) {
						GLES20.glScissor(465, 149, 661, 405);
					} else {
						GLES20.glScissor(554, 149, 662, 405);
					}
					float s = scal_yes + 0.64F;
					if (isbigyin) {
						s = scal_yes + 0.74F;
					}
					MatrixState.pushMatrix();
					MatrixState.translate(x_yin, y_yin, 0.6F + z_view);
					MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
					MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
					MatrixState.scale(s, 1.0F, s);
					tTextureRectAlpha.drawSelf(MovieView.this.viewAlpha, bigWUID);
					MatrixState.popMatrix();
					GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
				}
			}
		}

		/**
		 * Loads the favourites entries on the executor, marking the grid incomplete first so
		 * drawSelf shows the spinner. The first load waits 1.5 s, while isback skips the wait and
		 * keeps the page state. A null list leaves the grid incomplete. The list must hold at
		 * least 16 entries, since all 16 are read.
		 */
		public void setDrawID(final boolean isback) {
			MovieView.this.collectViewComplete = false;
			exec.execute(new Runnable() {
				@Override
				public void run() {
					if (!isback) {
						try {
							Thread.sleep(1500L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					// ContentProvideTool supplies the list; null means nothing was loaded and the
					// counts stay zero.
					dbinfo_list = ContentProvideTool.getVideoData(mainActivity);
					if (dbinfo_list != null) {
						// Counts are fixed at 16 entries, eight per page.
						MovieView.this.p_size = 16;
						first_posize = 8;
						last_posize = MovieView.this.p_size - 8;
						p_posize = first_posize;
						if (!isback) {
							isopenright = true;
							isopenleft = false;
							MovieView.this.isfirstDis = true;
						}
						for (int i = 0; i < MovieView.this.p_size; i++) {
							int c = i;
							DBInfo videoIntrInfo = dbinfo_list.get(i);
							// drawhitID -6: render the entry's layout into drawID at once and
							// fetch its picture for drawEndID in the background. drawhitID -1: use
							// the hit texture as drawEndID.
							if (videoIntrInfo.drawhitID == -6) {
								View itemView = getGalleryView(videoIntrInfo, 0, i, null);
								float[] viewsize = new float[2];
								Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, itemView, null,
										videoIntrInfo.drawID, viewsize, false, null, 0, 0, 0, null, null, false);
								getBitMap(videoIntrInfo, c);
							} else if (videoIntrInfo.drawhitID == -1) {
								videoIntrInfo.drawEndID[0] = hitDrawID;
								if (c == MovieView.this.p_size - 1) {
									MovieView.this.collectViewComplete = true;
									MovieView.this.loadingView.dismissLoadingDialog();
									mSurfaceView.requestRender();
								}
							}
							// Reaching the last entry marks the grid complete and hides the
							// spinner; picture downloads may finish later and fill drawEndID.
							if (c == MovieView.this.p_size - 1) {
								MovieView.this.collectViewComplete = true;
								MovieView.this.loadingView.dismissLoadingDialog();
								mSurfaceView.requestRender();
							}
						}
					}
				}
			});
		}

		/**
		 * Builds the tile layout whose rendering becomes the texture. Entries before index 8 get
		 * the episode number (stored value plus 1) and the played minutes, ptime / 60000; for
		 * example, 1500000 gives 25. A parse failure leaves that text unset. Later entries show
		 * their state unless it is empty or "0", else the collect date as yyyy.MM.dd with a fixed
		 * suffix.
		 */
		public View getGalleryView(DBInfo videoIntrInfo, int perent, int child, Bitmap bitmap) {
			View itemView = MovieView.this.inflater.inflate(R.layout.appmain_gallery_item_gl, null);
			TextView catename = (TextView) itemView.findViewById(R.id.appmain_gellery_name);
			ImageView icon = (ImageView) itemView.findViewById(R.id.appmain_gellery_icon);
			TextView sate = (TextView) itemView.findViewById(R.id.appmain_gellery_updata_text);
			videoIntrInfo.getVideogold();
			String state = videoIntrInfo.getVideostate();
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
			if (child < 8) {
				// first page: play history with episode and played minutes
				String ti = String.valueOf(videoIntrInfo.getVideonumber() + 1);
				try {
					ti = "\u7b2c" + ti + "\u96c6 / ";
				} catch (Exception e) {
					ti = videoIntrInfo.getPlaytitle();
				}
				try {
					long a_t = Long.valueOf(videoIntrInfo.getAtime());
					long p_t = Long.valueOf(videoIntrInfo.getPtime());
					long playedPermille = a_t > 0 ? 1000L * p_t / a_t : 0L;
					catename.setText(ti + "\u64ad" + (p_t / 60000L) + "\u5206\u949f");
				} catch (Exception e) {
				}
			} else {
				// second page: favourites with state or collect date
				long co_time = videoIntrInfo.getCollecttime();
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				String d = format.format(co_time);
				if (state != null && !state.equals("") && !state.equals("0")) {
					catename.setText(state);
				} else {
					catename.setText(d + " \u6536\u85cf");
				}
			}
			sate.setText(videoIntrInfo.getVideoname());
			return itemView;
		}

		/**
		 * Returns the input unless it is null, empty, "0", "10" or "0.0". In those cases it builds
		 * a random value from a digit in two and one digit 0-9, for example "7.3".
		 */
		public String getSore(String sore) {
			if (sore == null || sore.equals("") || sore.equals("0") || sore.equals("10") || sore.equals("0.0")) {
				Random ran = new Random();
				int m = ran.nextInt(4);
				String t = String.valueOf(two[m]);
				int n = ran.nextInt(10);
				t = t + "." + n;
				sore = t;
			}
			return sore;
		}

		/**
		 * Converts bitmap pixels to GL units: the width is scaled by ratio over viewWidth, the
		 * height divided by viewHeight. For example, 960 px of a 1920 px wide view with ratio 1.78
		 * gives 0.89.
		 */
		public float[] getPicWH(Bitmap bitmapTmp) {
			float[] wh = new float[2];
			wh[0] = LauncherSurfaceview.ratio * bitmapTmp.getWidth() / LauncherSurfaceview.viewWidth;
			wh[1] = bitmapTmp.getHeight() * 1.0F / LauncherSurfaceview.viewHeight;
			return wh;
		}

		/**
		 * Downloads the entry's picture on a new thread and, on success, re-renders the tile
		 * layout with it.
		 */
		private void getBitMap(final DBInfo videoIntrInfo, final int child) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = MovieView.this.getInputStream(videoIntrInfo.getVideopic());
					if (bitmap != null) {
						setBitmap(videoIntrInfo, bitmap, child);
					}
				}
			}).start();
		}

		/**
		 * Renders the layout through addToBaseRootToGeneTexture into the entry's drawEndID array,
		 * which drawSelf then prefers over drawID.
		 */
		private void setBitmap(DBInfo videoIntrInfo, Bitmap bitmap, int child) {
			View itemView = getGalleryView(videoIntrInfo, 0, child, bitmap);
			float[] viewsize = new float[2];
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, itemView, null, videoIntrInfo.drawEndID,
					viewsize, false, null, 0, 0, 0, null, null, false);
		}
	}

	/**
	 * Spinning indicator drawn over the content area, 818 px from the left and 377 px from the
	 * top, four units above viewz.
	 */
	private class LoadingView extends ZLTView {
		private static final int LOADING_LEFT_DIS = 818;
		private static final int LOADING_TOP_DIS = 377;
		private static final float ROTATE_PER_ANGLE = -5.0F;
		private float angle;
		private float loadX;
		private float loadY;
		private float loadZ;
		private float[] loadingHSize;
		public boolean loadingIsShow;
		private TextureRectAlpha rectLoading;
		private int rotateFlag;
		private int[] loadingTexId = {-6};

		public LoadingView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			initSize();
			initTexs();
			initRects();
		}

		private void initSize() {
			loadingHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.market_loading);
		}

		private void initTexs() {
			loadingTexId[0] = InitTextureUtil.initTexture(R.drawable.market_loading, res, true);
		}

		private void initRects() {
			rectLoading = new TextureRectAlpha(res, loadingHSize[1], loadingHSize[0]);
		}

		/**
		 * The spinner position is made of fixed pixel offsets from the origin and is kept in step
		 * by transView.
		 */
		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
			loadX = viewx + Launcher3188Invoke.convertWidthToGlHalfWidth(LOADING_LEFT_DIS) * 2.0F;
			loadY = viewy - Launcher3188Invoke.convertHeightToGlHalfHeight(LOADING_TOP_DIS) * 2.0F;
			loadZ = viewz + LOADING_ZOFFSET;
		}

		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
			loadX += xDis;
			loadY += yDis;
			loadZ += zDis;
		}

		/**
		 * Enables blending itself because MovieView.drawSelf turns it off before drawing the
		 * spinner. The z rotation by angle comes before the usual pair, so the image spins in the
		 * screen plane.
		 */
		public void drawSelf() {
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			MatrixState.pushMatrix();
			MatrixState.translate(loadX, loadY, loadZ);
			MatrixState.rotate(angle, 0.0F, 0.0F, 1.0F);
			MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
			MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
			rectLoading.drawSelf(viewAlpha, loadingTexId[0]);
			MatrixState.popMatrix();
			GLES20.glDisable(GLES20.GL_BLEND);
		}

		/**
		 * Starts only when hidden. It resets the angle and bumps rotateFlag so any older runnable
		 * exits, then rotates 5 degrees every 20 ms, one turn in about 1.44 s.
		 */
		public void showLoadingDialog() {
			if (!loadingIsShow) {
				angle = 0.0F;
				rotateFlag++;
				loadingIsShow = true;
				exec.execute(new LoadingRotateRunnable(rotateFlag));
			}
		}

		/**
		 * The runnable sees the cleared flag and stops at its next step.
		 */
		public void dismissLoadingDialog() {
			loadingIsShow = false;
		}

		/**
		 * Runs on the executor until dismissed or superseded; each step advances the angle and
		 * asks for a render.
		 */
		private class LoadingRotateRunnable implements Runnable {
			private int flag;

			public LoadingRotateRunnable(int flag) {
				this.flag = flag;
			}

			@Override
			public void run() {
				// a newer showLoadingDialog call stops this rotation
				while (loadingIsShow && flag == rotateFlag) {
					angle += ROTATE_PER_ANGLE;
					mSurfaceView.threadSleep(20L);
					mSurfaceView.toHaveRender();
				}
			}
		}
	}

	/**
	 * Eight-slot picture mosaic filled from an XML feed. requestUrl parses it on the executor and
	 * renders a text-only layout per slot into picTexId, then downloads each picture and
	 * re-renders the layout into the same texture. Slot shapes: 0 big; 1, 4, 5, 6 medium; 2, 3, 7
	 * small. curPicSelectInx is the focused slot, or -1.
	 */
	public class RecommendView extends ZLTView {
		private static final int PIC_NUM = 8;
		private static final String REQUEST_URL = "http://apiandroidjs.veryhd.net/?s=xml-veryhdvodlist-playoff-1-tag-index-order-indexorder";
		private static final int WHITE_INTERVAL_PIXEL = 3;
		private int[] lbPoint;
		private TextureRectAlpha rectPic1;
		private float[] rectPic1HSize;
		private TextureRectAlpha rectPic2;
		private float[] rectPic2HSize;
		private TextureRectAlpha rectPic3;
		private float[] rectPic3HSize;
		private TextureRectRGBA rectRGBA1;
		private TextureRectRGBA rectRGBA2;
		private TextureRectRGBA rectRGBA3;
		private TextureRectAlpha rectShadow1;
		private TextureRectAlpha rectShadow2;
		private TextureRectAlpha rectShadow3;
		private int scissShadowHeight;
		private int scissShadowWidth;
		private ArrayList<Float> picScales = new ArrayList<>();
		private ArrayList<Float> picX = new ArrayList<>();
		private ArrayList<Float> picY = new ArrayList<>();
		private ArrayList<Float> picZ = new ArrayList<>();
		private ArrayList<Float> picWhiteZ = new ArrayList<>();
		private ArrayList<Float> picShadowZ = new ArrayList<>();
		private ArrayList<Float> picShadowAlpha = new ArrayList<>();
		private int curPicSelectInx = -1;
		/**
		 * Replaced by parsePicNetInterface on each successful fetch; drawing only touches slots
		 * below its size.
		 */
		public ArrayList<VideoBean> videos = new ArrayList<>();

		public RecommendView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity) {
			super(mSurfaceView, mainActivity);
			initRects();
			initArrays();
			initSizes();
		}

		/**
		 * Launches the fixed package with "type" 2 and the focused video's id. A missing launch
		 * intent or a slot without a video throws, and the exception is swallowed.
		 */
		@Override
		public void onClick() {
			super.onClick();
			try {
				Intent inre = mainActivity.getPackageManager().getLaunchIntentForPackage("com.lorvavik.veryhighvideo");
				inre.putExtra("type", "2");
				inre.putExtra("vid", videos.get(curPicSelectInx).getVideoId());
				mainActivity.startActivity(inre);
				mainActivity.overridePendingTransition(R.anim.scale_large_in, R.anim.trans_left_fade_out);
			} catch (Exception e) {
			}
		}

		private void setViewToJunBi() {
			// This clears the selection and resets only the slots (PIC_NUM at most) that have a video.
			MovieView.this.recommendView.curPicSelectInx = -1;
			for (int i = 0; i < Math.min(videos.size(), PIC_NUM); i++) {
				picZ.set(i, viewz + 1.0F);
				picScales.set(i, 1.0F);
			}
		}

		/**
		 * Eight default entries per list; z starts at 1.0 until setViewPosi places them at viewz +
		 * 1.0.
		 */
		private void initArrays() {
			for (int i = 0; i < PIC_NUM; i++) {
				picX.add(0.0F);
				picY.add(0.0F);
				picZ.add(1.0F);
				picScales.add(1.0F);
				picWhiteZ.add(0.0F);
				picShadowZ.add(0.0F);
				picShadowAlpha.add(0.0F);
			}
		}

		/**
		 * Half sizes for 272 x 275, 272 x 136 and 136 x 136 px pictures, and the pixel size of the
		 * shadow scissor box.
		 */
		private void initSizes() {
			rectPic1HSize = new float[]{Launcher3188Invoke.convertWidthToGlHalfWidth(272),
					Launcher3188Invoke.convertHeightToGlHalfHeight(275)};
			rectPic2HSize = new float[]{Launcher3188Invoke.convertWidthToGlHalfWidth(272),
					Launcher3188Invoke.convertHeightToGlHalfHeight(136)};
			rectPic3HSize = new float[]{Launcher3188Invoke.convertWidthToGlHalfWidth(136),
					Launcher3188Invoke.convertHeightToGlHalfHeight(136)};
			scissShadowWidth = 686;
			scissShadowHeight = 414;
		}

		/**
		 * White frames add convertWidthToGlHalfWidth(6) and convertHeightToGlHalfHeight(6) to each
		 * half size; shadows are 1.6 times each shape.
		 */
		private void initRects() {
			rectPic1 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(275),
					Launcher3188Invoke.convertWidthToGlHalfWidth(272));
			rectPic2 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(136),
					Launcher3188Invoke.convertWidthToGlHalfWidth(272));
			rectPic3 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(136),
					Launcher3188Invoke.convertWidthToGlHalfWidth(136));
			rectRGBA1 = new TextureRectRGBA(res,
					Launcher3188Invoke.convertHeightToGlHalfHeight(275)
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(6),
					Launcher3188Invoke.convertWidthToGlHalfWidth(272) + Launcher3188Invoke.convertWidthToGlHalfWidth(6));
			rectRGBA2 = new TextureRectRGBA(res,
					Launcher3188Invoke.convertHeightToGlHalfHeight(136)
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(6),
					Launcher3188Invoke.convertWidthToGlHalfWidth(272) + Launcher3188Invoke.convertWidthToGlHalfWidth(6));
			rectRGBA3 = new TextureRectRGBA(res,
					Launcher3188Invoke.convertHeightToGlHalfHeight(136)
					+ Launcher3188Invoke.convertHeightToGlHalfHeight(6),
					Launcher3188Invoke.convertWidthToGlHalfWidth(136) + Launcher3188Invoke.convertWidthToGlHalfWidth(6));
			rectShadow1 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(275) * 1.6F,
					Launcher3188Invoke.convertWidthToGlHalfWidth(272) * 1.6F);
			rectShadow2 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(136) * 1.6F,
					Launcher3188Invoke.convertWidthToGlHalfWidth(272) * 1.6F);
			rectShadow3 = new TextureRectAlpha(res, Launcher3188Invoke.convertHeightToGlHalfHeight(136) * 1.6F,
					Launcher3188Invoke.convertWidthToGlHalfWidth(136) * 1.6F);
		}

		/**
		 * Arrow keys move focus over the 3 x 3 layout built in setViewPosi: top row 0, 1, 2;
		 * middle 0, 3, 4; bottom 5, 6, 7, with the big slot 0 spanning two rows. Each move raises
		 * the new slot, then lowers the old one. BACK leaves for the main view.
		 */
		@Override
		public void onKeyDown(int keyCode) {
			super.onKeyDown(keyCode);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mSurfaceView.setMainJyunBiPosi();
				MovieView.this.viewXDelta = 0;
				MovieView.this.viewYDelta = 0;
				MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
				mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
				mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
				mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
						MainActivity.ALL_VIEWS.MOVIE_VIEW, 0.55F, 1.0F, 0.0F, 0.0F, 300L);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// Top-row slots 0, 1 and 2 cannot move up; for example, 6 goes to 3.
				if (curPicSelectInx != 0 && curPicSelectInx != 1 && curPicSelectInx != 2) {
					int beforeType = curPicSelectInx;
					if (curPicSelectInx == 5) {
						curPicSelectInx = 0;
					} else if (curPicSelectInx == 3) {
						curPicSelectInx = 1;
					} else if (curPicSelectInx == 6) {
						curPicSelectInx = 3;
					} else if (curPicSelectInx == 4) {
						curPicSelectInx = 2;
					} else if (curPicSelectInx == 7) {
						curPicSelectInx = 4;
					}
					setSelectPicSelected(curPicSelectInx);
					cancelPicSelected(beforeType);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Bottom-row slots 5, 6 and 7 cannot move down; for example, 1 goes to 3.
				if (curPicSelectInx != 5 && curPicSelectInx != 6 && curPicSelectInx != 7) {
					int beforeType = curPicSelectInx;
					if (curPicSelectInx == 0) {
						curPicSelectInx = 5;
					} else if (curPicSelectInx == 1) {
						curPicSelectInx = 3;
					} else if (curPicSelectInx == 3) {
						curPicSelectInx = 6;
					} else if (curPicSelectInx == 2) {
						curPicSelectInx = 4;
					} else if (curPicSelectInx == 4) {
						curPicSelectInx = 7;
					}
					setSelectPicSelected(curPicSelectInx);
					cancelPicSelected(beforeType);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				int beforeType = curPicSelectInx;
				// Slot 3 goes left to the big slot, and other slots step through
				// getLoopOtherIndex. Slots 0 and 5 border the left grid, so from them focus goes
				// to the MOVIE_TYPE button and the mosaic selection becomes -1.
				if (curPicSelectInx != 0 && curPicSelectInx != 5) {
					if (curPicSelectInx == 3) {
						curPicSelectInx = 0;
					} else {
						curPicSelectInx = Launcher3188Invoke.getLoopOtherIndex(curPicSelectInx, 1, PIC_NUM, true);
					}
					setSelectPicSelected(curPicSelectInx);
				} else {
					// leftmost column: give focus back to the movie type button
					MovieView.this.curSelectType = MOVIE_TYPE;
					MovieView.this.whichHasFocus = 0;
					MovieView.this.setSelectLeftTypeSelected(MovieView.this.curSelectType);
					curPicSelectInx = -1;
				}
				cancelPicSelected(beforeType);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				int beforeType = curPicSelectInx;
				// RIGHT steps one index through getLoopOtherIndex with the flag false.
				curPicSelectInx = Launcher3188Invoke.getLoopOtherIndex(curPicSelectInx, 1, PIC_NUM, false);
				setSelectPicSelected(curPicSelectInx);
				cancelPicSelected(beforeType);
			}
		}

		/**
		 * The first pass draws resting slots (exact z viewz + 1.0) with the downloaded-picture
		 * texture if present, else picTexId, else a default. Other slots are deferred, sorted by
		 * z, and drawn with shadow and white frame.
		 */
		public void drawSelf() {
			ArrayList<Integer> lastDrawInx = new ArrayList<>();
			int i;
			for (i = 0; i < picX.size(); i++) {
				if (picZ.get(i) == viewz + 1.0F) {
					// Slots without a video draw nothing.
					if (videos.size() > i) {
						switch (i) {
							case 0:
								MatrixState.pushMatrix();
								MatrixState.translate(picX.get(i), picY.get(i), picZ.get(i));
								MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
								MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
								MatrixState.scale(picScales.get(i), 1.0F, picScales.get(i));
								if (videos.get(i).picEndTexId[0] != -6) {
									rectPic1.drawSelf(MovieView.this.viewAlpha, videos.get(i).picEndTexId[0]);
								} else if (videos.get(i).picTexId[0] != -6) {
									rectPic1.drawSelf(MovieView.this.viewAlpha, videos.get(i).picTexId[0]);
								} else {
									rectPic1.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic1DefaultTexId[0]);
								}
								MatrixState.popMatrix();
								break;
							case 1:
							case 4:
							case 5:
							case 6:
								MatrixState.pushMatrix();
								MatrixState.translate(picX.get(i), picY.get(i), picZ.get(i));
								MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
								MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
								MatrixState.scale(picScales.get(i), 1.0F, picScales.get(i));
								if (videos.get(i).picEndTexId[0] != -6) {
									rectPic2.drawSelf(MovieView.this.viewAlpha, videos.get(i).picEndTexId[0]);
								} else if (videos.get(i).picTexId[0] != -6) {
									rectPic2.drawSelf(MovieView.this.viewAlpha, videos.get(i).picTexId[0]);
								} else {
									rectPic2.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic3DefaultTexId[0]);
								}
								MatrixState.popMatrix();
								break;
							case 2:
							case 3:
							case 7:
								MatrixState.pushMatrix();
								MatrixState.translate(picX.get(i), picY.get(i), picZ.get(i));
								MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
								MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
								MatrixState.scale(picScales.get(i), 1.0F, picScales.get(i));
								if (videos.get(i).picEndTexId[0] != -6) {
									rectPic1.drawSelf(MovieView.this.viewAlpha, videos.get(i).picEndTexId[0]);
								} else if (videos.get(i).picTexId[0] != -6) {
									rectPic3.drawSelf(MovieView.this.viewAlpha, videos.get(i).picTexId[0]);
								} else {
									rectPic3.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic2DefaultTexId[0]);
								}
								MatrixState.popMatrix();
								break;
							default:
								break;
						}
					}
				} else {
					lastDrawInx.add(i);
				}
			}
			float[] lastItemZ = new float[lastDrawInx.size()];
			for (i = 0; i < lastDrawInx.size(); i++) {
				lastItemZ[i] = picZ.get(lastDrawInx.get(i));
			}
			if (lastItemZ.length > 0) {
				ArithmeticUtil.sortPlusArraylist(lastItemZ, lastDrawInx, 4);
			}
			for (i = 0; i < lastDrawInx.size(); i++) {
				int inx = lastDrawInx.get(i);
				drawSelectShadow(inx);
				drawSelectWhite(inx);
				// Shadow and frame are drawn even without a video; the picture itself only with
				// one.
				if (videos.size() > inx) {
					MatrixState.pushMatrix();
					MatrixState.translate(picX.get(inx), picY.get(inx), picZ.get(inx));
					MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
					MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
					MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
					switch (inx) {
						case 0:
							if (videos.get(inx).picTexId[0] != -6) {
								rectPic1.drawSelf(MovieView.this.viewAlpha, videos.get(inx).picTexId[0]);
								break;
							}
							rectPic1.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic1DefaultTexId[0]);
							break;
						case 1:
						case 4:
						case 5:
						case 6:
							if (videos.get(inx).picTexId[0] != -6) {
								rectPic2.drawSelf(MovieView.this.viewAlpha, videos.get(inx).picTexId[0]);
								break;
							}
							rectPic2.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic3DefaultTexId[0]);
							break;
						case 2:
						case 3:
						case 7:
							if (videos.get(inx).picTexId[0] != -6) {
								rectPic3.drawSelf(MovieView.this.viewAlpha, videos.get(inx).picTexId[0]);
								break;
							}
							rectPic3.drawSelf(MovieView.this.viewAlpha, MovieView.this.pic2DefaultTexId[0]);
							break;
						default:
							break;
					}
					MatrixState.popMatrix();
				}
			}
		}

		/**
		 * The frame is visible while the slot is raised above rest and above the frame's own z, as
		 * in the selected (3.0 over 2.5) and cancelling (1.8 over 1.5) states.
		 */
		private void drawSelectWhite(int inx) {
			if (picZ.get(inx) > viewz + 1.0F && picZ.get(inx) > picWhiteZ.get(inx)) {
				switch (inx) {
					case 0:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picWhiteZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectRGBA1.drawSelf(MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F,
								MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F);
						MatrixState.popMatrix();
						break;
					case 1:
					case 4:
					case 5:
					case 6:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picWhiteZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectRGBA2.drawSelf(MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F,
								MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F);
						MatrixState.popMatrix();
						break;
					case 2:
					case 3:
					case 7:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picWhiteZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectRGBA3.drawSelf(MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F,
								MovieView.this.viewAlpha * 1.0F, MovieView.this.viewAlpha * 1.0F);
						MatrixState.popMatrix();
						break;
					default:
						break;
				}
			}
		}

		/**
		 * The shadow is clipped to the mosaic's box from lbPoint, so the 1.6 times larger shadow
		 * stays inside the mosaic.
		 */
		private void drawSelectShadow(int inx) {
			if (picZ.get(inx) > viewz + 1.0F && picZ.get(inx) > picShadowZ.get(inx)) {
				GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
				GLES20.glScissor(lbPoint[0], lbPoint[1], scissShadowWidth, scissShadowHeight);
				switch (inx) {
					case 0:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picShadowZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectShadow1.drawSelf(picShadowAlpha.get(inx) * MovieView.this.viewAlpha,
								MovieView.this.shadowTexId[0]);
						MatrixState.popMatrix();
						break;
					case 1:
					case 4:
					case 5:
					case 6:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picShadowZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectShadow2.drawSelf(picShadowAlpha.get(inx) * MovieView.this.viewAlpha,
								MovieView.this.shadowTexId[0]);
						MatrixState.popMatrix();
						break;
					case 2:
					case 3:
					case 7:
						MatrixState.pushMatrix();
						MatrixState.translate(picX.get(inx), picY.get(inx), picShadowZ.get(inx));
						MatrixState.rotate(90.0F, 1.0F, 0.0F, 0.0F);
						MatrixState.rotate(90.0F, 0.0F, 1.0F, 0.0F);
						MatrixState.scale(picScales.get(inx), 1.0F, picScales.get(inx));
						rectShadow3.drawSelf(picShadowAlpha.get(inx) * MovieView.this.viewAlpha,
								MovieView.this.shadowTexId[0]);
						MatrixState.popMatrix();
						break;
					default:
						break;
				}
				GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			}
		}

		@Override
		protected void setViewPosi(float x, float y, float z) {
			super.setViewPosi(x, y, z);
			// layout: one big picture at 0, medium ones at 1, 4, 5, 6, small ones at 2, 3, 7
			picX.set(0, MovieView.this.recommend_x - MovieView.this.recommend_hSize[0] + rectPic1HSize[0]);
			// Slot 0's top edge is aligned to the top of left button 0, and its left edge to the
			// recommend label's left edge.
			picY.set(0, MovieView.this.leftTypeY.get(0) + MovieView.this.left_type_hSize[1] - rectPic1HSize[1]);
			picZ.set(0, viewz + 1.0F);
			// Each neighbour is placed one WHITE_INTERVAL_PIXEL gap (3 px) beyond the previous
			// edge: 1 right of 0, 2 right of 1, 3 under 1 at 0's right, 4 right of 3.
			picX.set(1, picX.get(0) + Launcher3188Invoke.convertWidthToGlHalfWidth(WHITE_INTERVAL_PIXEL) * 2.0F
					+ rectPic1HSize[0] + rectPic2HSize[0]);
			picY.set(1, MovieView.this.leftTypeY.get(0) + MovieView.this.left_type_hSize[1] - rectPic2HSize[1]);
			picZ.set(1, viewz + 1.0F);
			picX.set(2, picX.get(1) + rectPic2HSize[0]
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(WHITE_INTERVAL_PIXEL) * 2.0F + rectPic3HSize[0]);
			picY.set(2, picY.get(1));
			picZ.set(2, viewz + 1.0F);
			picX.set(3, picX.get(0) + rectPic1HSize[0]
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(WHITE_INTERVAL_PIXEL) * 2.0F + rectPic3HSize[0]);
			picY.set(3, picY.get(1) - rectPic2HSize[1]
					- Launcher3188Invoke.convertHeightToGlHalfHeight(WHITE_INTERVAL_PIXEL) * 2.0F - rectPic3HSize[1]);
			picZ.set(3, viewz + 1.0F);
			picX.set(4, picX.get(3) + rectPic3HSize[0]
					+ Launcher3188Invoke.convertWidthToGlHalfWidth(WHITE_INTERVAL_PIXEL) * 2.0F + rectPic2HSize[0]);
			picY.set(4, picY.get(3));
			picZ.set(4, viewz + 1.0F);
			// The bottom row 5, 6, 7 shares x with 0, 1, 2 and sits one medium height plus a gap
			// below slot 0.
			picX.set(5, picX.get(0));
			picY.set(5, picY.get(0) - rectPic1HSize[1]
					- Launcher3188Invoke.convertHeightToGlHalfHeight(WHITE_INTERVAL_PIXEL) * 2.0F - rectPic2HSize[1]);
			picZ.set(5, viewz + 1.0F);
			picX.set(6, picX.get(1));
			picY.set(6, picY.get(5));
			picZ.set(6, viewz + 1.0F);
			picX.set(7, picX.get(2));
			picY.set(7, picY.get(6));
			picZ.set(7, viewz + 1.0F);
			// A focused slot is raised again after the reset above, so moving the view does not
			// drop the selection.
			if (curPicSelectInx != -1) {
				picZ.set(curPicSelectInx, viewz + 3.0F);
				picWhiteZ.set(curPicSelectInx, viewz + 2.5F);
				picShadowZ.set(curPicSelectInx, viewz + 2.0F);
			}
			setPicScissoPosi();
		}

		/**
		 * Bottom-left corner of the mosaic: slot 0's left edge and slot 5's bottom edge.
		 */
		private void setPicScissoPosi() {
			lbPoint = Launcher3188Invoke.convertGlPointToLBBasedIntDis(picX.get(0) - rectPic1HSize[0],
					picY.get(5) - rectPic2HSize[1]);
		}

		/**
		 * Moves every slot by the delta and recomputes the scissor corner from slots 0 and 5.
		 */
		@Override
		protected void transView(float xDis, float yDis, float zDis) {
			super.transView(xDis, yDis, zDis);
			for (int i = 0; i < picX.size(); i++) {
				picX.set(i, picX.get(i) + xDis);
				picY.set(i, picY.get(i) + yDis);
				picZ.set(i, picZ.get(i) + zDis);
			}
			setPicScissoPosi();
		}

		/**
		 * Same raise as the left buttons: z 3.0, 2.5 and 2.0 above viewz, with scale and shadow
		 * restarted so SetPicSelectScaleAlphaRunnable grows them.
		 */
		private void setSelectPicSelected(int inx) {
			picZ.set(inx, viewz + 3.0F);
			picScales.set(inx, 1.0F);
			picShadowAlpha.set(inx, 0.0F);
			picWhiteZ.set(inx, viewz + 2.5F);
			picShadowZ.set(inx, viewz + 2.0F);
			exec.execute(new SetPicSelectScaleAlphaRunnable(inx));
		}

		/**
		 * Lowers the slot to 1.8, 1.5 and 1.3. CancelPicScaleAlphaRunnable then shrinks it and
		 * rests it unless it is selected again.
		 */
		private void cancelPicSelected(int leftInx) {
			picZ.set(leftInx, viewz + 1.8F);
			picShadowZ.set(leftInx, viewz + 1.3F);
			picWhiteZ.set(leftInx, viewz + 1.5F);
			exec.execute(new CancelPicScaleAlphaRunnable(leftInx));
		}

		/**
		 * Fetches the feed and, if a stream came back, replaces videos with a new list. Each video
		 * start tag adds a VideoBean filled from its attributes. videostate is kept only when not
		 * blank, and area only when videopid is "1". A parse error keeps the entries read so far,
		 * and the stream is closed whether or not parsing succeeds.
		 */
		private void parsePicNetInterface() {
			InputStream is = NetUtils.getISByUrl(REQUEST_URL);
			if (is != null) {
				videos = new ArrayList<>();
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser parser = factory.newPullParser();
					parser.setInput(is, "UTF-8");
					// The loop reads the event type again after each parser.next(), stopping at
					// the document end.
					for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
							eventType = parser.getEventType()) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equals("video")) {
									VideoBean video = new VideoBean();
									videos.add(video);
									String videoId = parser.getAttributeValue(null, "videoid");
									if (videoId != null) {
										video.setVideoId(videoId);
									}
									String videoCid = parser.getAttributeValue(null, "videocid");
									if (videoCid != null) {
										video.setVideoCid(videoCid);
									}
									String classname = parser.getAttributeValue(null, "classname");
									if (classname != null) {
										video.setClassName(classname);
									}
									String videoname = parser.getAttributeValue(null, "videoname");
									if (videoname != null) {
										video.setVideoName(videoname);
									}
									String pic = parser.getAttributeValue(null, "pic1");
									if (pic != null) {
										video.setPicUrl(pic);
									}
									String videoMd5 = parser.getAttributeValue(null, "videomd5");
									if (videoMd5 != null) {
										video.setVideomd5(videoMd5);
									}
									String videoState = parser.getAttributeValue(null, "videostate");
									if (videoState != null && !videoState.trim().isEmpty()) {
										video.setVideoState(videoState);
									}
									String videoPid = parser.getAttributeValue(null, "videopid");
									if (videoPid != null) {
										video.setVideoPid(videoPid);
									}
									if (videoPid != null && videoPid.equals("1")) {
										String videoArea = parser.getAttributeValue(null, "area");
										video.setArea(videoArea);
									}
									String videoGold = parser.getAttributeValue(null, "videogold");
									if (videoGold != null) {
										video.setVideogold(videoGold);
									}
								}
								break;
							default:
								break;
						}
						parser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
				} finally {
					IOUtil.closeQuietly(is);
				}
			}
		}

		/**
		 * Queues RequestUrlRunnable on the shared executor, keeping the network fetch off the
		 * calling thread.
		 */
		public void requestUrl() {
			exec.execute(new RequestUrlRunnable());
		}

		/**
		 * Downloads the slot picture on a new thread. On success, setMoviewBitmap renders the
		 * layout with it into the same picTexId the placeholder used.
		 */
		private void getMoviewBitMap(final VideoBean videoBean, final int flag) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = MovieView.this.getInputStream(videoBean.getPicUrl());
					if (bitmap != null) {
						setMoviewBitmap(videoBean, bitmap, flag);
					}
				}
			}).start();
		}

		private void setMoviewBitmap(VideoBean videoBean, Bitmap bitmap, int flag) {
			View itemView = getView(videoBean, bitmap, flag);
			float[] viewsize = new float[2];
			Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, itemView, null, videoBean.picTexId, viewsize,
					false, null, 0, 0, 0, null, null, false);
		}

		// flag: 0 big, 1 medium, otherwise small layout
		public View getView(VideoBean videoBean, Bitmap bitmap, int flag) {
			View itemView;
			TextView catename;
			ImageView icon;
			// All three layouts use the same view ids for text and image, so the code after the
			// branch fills any of them.
			if (flag == 0) {
				itemView = MovieView.this.inflater.inflate(R.layout.movie_big_gl, null);
				catename = (TextView) itemView.findViewById(R.id.movie_big_text);
				icon = (ImageView) itemView.findViewById(R.id.movie_big_icon);
			} else if (flag == 1) {
				itemView = MovieView.this.inflater.inflate(R.layout.movie_mid_gl, null);
				catename = (TextView) itemView.findViewById(R.id.movie_big_text);
				icon = (ImageView) itemView.findViewById(R.id.movie_big_icon);
			} else {
				itemView = MovieView.this.inflater.inflate(R.layout.movie_smal_gl, null);
				catename = (TextView) itemView.findViewById(R.id.movie_big_text);
				icon = (ImageView) itemView.findViewById(R.id.movie_big_icon);
			}
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
			catename.setText(videoBean.getVideoName());
			return itemView;
		}

		private class CancelPicScaleAlphaRunnable implements Runnable {
			private int inx;

			public CancelPicScaleAlphaRunnable(int inx) {
				this.inx = inx;
			}

			@Override
			public void run() {
				// Same timing rule as the left-button cancel: a full scale of 1.1 takes 7 steps of
				// 20 ms, and a partly grown slot takes fewer.
				long trueTime = (long) ((picScales.get(inx) - 1.0F) / (SELECT_LEFT_TYPE_SCALE - 1.0F)
						* SELECT_SCALE_TIME);
				int times = (int) (trueTime / 20L);
				float perScale = (picScales.get(inx) - 1.0F) / times;
				float perShadowAlpha = (1.0F - picShadowAlpha.get(inx)) / times;
				int flag = 0;
				while (flag < times && inx != curPicSelectInx) {
					flag++;
					picScales.set(inx, picScales.get(inx) - perScale);
					picShadowAlpha.set(inx, picShadowAlpha.get(inx) - perShadowAlpha);
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(20L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Resets scale, shadow and z only if the slot was not selected again meanwhile.
				if (inx != curPicSelectInx) {
					picScales.set(inx, 1.0F);
					picShadowAlpha.set(inx, 0.0F);
					picZ.set(inx, viewz + 1.0F);
					mSurfaceView.toHaveRender();
				}
			}
		}

		/**
		 * Reads the whole response of the first URL in 2 KB chunks into a byte array in the
		 * background. Then, on the main thread, it decodes the bytes, hides the spinner and
		 * uploads the bitmap into the bean's picTexId.
		 */
		private class ImgAttachAsynThread extends AsyncTask<URL, ByteArrayOutputStream, byte[]> {
			private VideoBean videoBean;

			public ImgAttachAsynThread(VideoBean aVideo) {
				videoBean = aVideo;
			}

			@Override
			protected byte[] doInBackground(URL... params) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] result = null;
				try {
					HttpURLConnection con = (HttpURLConnection) params[0].openConnection();
					con.connect();
					InputStream in = con.getInputStream();
					byte[] buf = new byte[2048];
					while (true) {
						int ch = in.read(buf);
						if (ch == -1) {
							bos.flush();
							bos.close();
							in.close();
							break;
						}
						bos.write(buf, 0, ch);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bos != null) {
					result = bos.toByteArray();
				}
				return result;
			}

			@Override
			protected void onPostExecute(byte[] result) {
				Bitmap temBit3 = BitmapFactory.decodeByteArray(result, 0, result.length);
				if (temBit3 != null) {
					MovieView.this.loadingView.dismissLoadingDialog();
					mSurfaceView.initTexture(videoBean.picTexId, temBit3, 0, false);
					mSurfaceView.toHaveRender();
				}
			}
		}

		private class RequestUrlRunnable implements Runnable {
			@Override
			public void run() {
				// Runs only until one request succeeds. An empty result sends message 1 to the
				// movie handler. Otherwise the flag is set, and each video within the eight slots
				// gets a placeholder texture shaped for its slot before its picture download
				// starts.
				if (!MovieView.this.requestUrlComplete) {
					MovieView.this.requestUrlComplete = false;
					parsePicNetInterface();
					if (videos.isEmpty()) {
						MovieView.this.movieHan.sendEmptyMessage(1);
					} else {
						MovieView.this.requestUrlComplete = true;
						for (int i = 0; i < videos.size(); i++) {
							View view = null;
							VideoBean videoBean = videos.get(i);
							int flag = 0;
							// Videos beyond slot 7 get no view and are skipped.
							switch (i) {
								case 0:
									flag = 0;
									view = getView(videoBean, null, 0);
									break;
								case 1:
								case 4:
								case 5:
								case 6:
									flag = 1;
									view = getView(videoBean, null, 1);
									break;
								case 2:
								case 3:
								case 7:
									flag = 2;
									view = getView(videoBean, null, 2);
									break;
								default:
									break;
							}
							View itemView = view;
							int c = i;
							int flag_p = flag;
							if (itemView != null) {
								float[] viewsize = new float[2];
								Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, itemView, null,
										videoBean.picTexId, viewsize, false, null, 0, 0, 0, null, null, false);
								// A render is requested after the last placeholder.
								if (c == videos.size() - 1) {
									mSurfaceView.requestRender();
								}
								getMoviewBitMap(videoBean, flag_p);
							}
						}
					}
				}
			}
		}

		private class SetPicSelectScaleAlphaRunnable implements Runnable {
			private int inx;

			public SetPicSelectScaleAlphaRunnable(int inx) {
				this.inx = inx;
			}

			@Override
			public void run() {
				// Grows the scale from 1.0 to 1.1 in seven 20 ms steps of about 0.0143 while the
				// shadow alpha rises by 1/7 per step. It stops early if focus moves away; a
				// still-selected slot is then snapped to exactly 1.1 and 1.0.
				int times = 7;
				float perScale = (SELECT_LEFT_TYPE_SCALE - 1.0F) / times;
				float perShadowAlpha = 1.0F / times;
				int flag = 0;
				while (flag < times && inx == curPicSelectInx) {
					flag++;
					picScales.set(inx, picScales.get(inx) + perScale);
					picShadowAlpha.set(inx, picShadowAlpha.get(inx) + perShadowAlpha);
					mSurfaceView.toHaveRender();
					try {
						Thread.sleep(20L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (inx == curPicSelectInx) {
					picScales.set(inx, SELECT_LEFT_TYPE_SCALE);
					picShadowAlpha.set(inx, 1.0F);
					mSurfaceView.toHaveRender();
				}
			}
		}
	}

	private class SetLeftTypeSelectScaleAlphaRunnable implements Runnable {
		private int inx;

		public SetLeftTypeSelectScaleAlphaRunnable(int inx) {
			this.inx = inx;
		}

		@Override
		public void run() {
			// Same growth as the picture version, for a left button: seven 20 ms steps towards
			// SELECT_LEFT_TYPE_SCALE and full shadow, ended early when curSelectType changes.
			int times = 7;
			float perScale = (SELECT_LEFT_TYPE_SCALE - 1.0F) / times;
			float perShadowAlpha = 1.0F / times;
			int flag = 0;
			while (flag < times && inx == curSelectType) {
				flag++;
				leftTypeScale.set(inx, leftTypeScale.get(inx) + perScale);
				leftShadowAlpha.set(inx, leftShadowAlpha.get(inx) + perShadowAlpha);
				mSurfaceView.toHaveRender();
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The snap sets the exact end values, which the seven summed float steps need not
			// reach exactly.
			if (inx == curSelectType) {
				leftTypeScale.set(inx, SELECT_LEFT_TYPE_SCALE);
				leftShadowAlpha.set(inx, 1.0F);
				mSurfaceView.toHaveRender();
			}
		}
	}
}
