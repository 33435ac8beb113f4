/*
 * Draws an OpenGL launcher page with eight app tiles in a 4×2 grid, moves focus between them with
 * the D-pad, and starts the chosen app on click. The constructor loads the tile textures through
 * the surface view, and drawView then renders the background, title, bottom bar, tiles and the
 * focused tile's shadow each frame. Focus, per-tile scale and shadow alpha live in static fields.
 * onKeyDown and the Runnable animation classes write these fields, and drawView reads them, so a
 * thread-pool task animates a focus change while the render thread keeps drawing. Each change to
 * these fields is followed by a render request on the surface view.
 */
package com.lorvavik.tvlauncher.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectRGBA;
import com.lorvavik.tvlauncher.constants.Constants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LorvavikView extends ZLTView{

    private Resources res;

    private boolean isDraw;

    /**
     * Static so resumeView and the inner animation classes can reach it; it stays null until the
     * first constructor call, which is why resumeView checks it.
     */
    private static LauncherSurfaceview mSurfaceView;

    /**
     * Cached pool; onKeyDown submits one ScaleThread per focus change, so an older task may still
     * be running briefly until it sees that cur_btn has moved on.
     */
    private ExecutorService exec;

    public static final float STOP_EVERY_PAGE_Z = -100;

    public static final float BG_Z = -110;

    /**
     * Set in the constructor to s_view_x + 0.2, that is -ratio + 0.2; the Y value below becomes -5
     * + 0.8 = -4.2.
     */
    public static float STOP_EVERY_PAGE_X = 0.0f;

    public static float STOP_EVERY_PAGE_Y = 0.0f;

    /**
     * Static start position, written again by every constructor call.
     */
    public static float s_view_x;

    public static float s_view_y;

    public static float s_view_z;

    /**
     * Second fade factor, multiplied with viewAlpha for the title, bottom bar and tiles; the
     * background and the shadow ignore it.
     */
    public static float s_viewAlpha = 1.0f;

    /**
     * Normal tile texture ids, one single-element array per tile; the list index is the tile index
     * used by drawView and onClick.
     */
    private ArrayList<int[]> set_tex_id;

    /**
     * Focused-look textures in the same order as set_tex_id; drawView picks from this list only
     * for cur_btn.
     */
    private ArrayList<int[]> set_tex_id1;

    /**
     * Focused tile, 0..7, numbered row by row with four per row (0–3 top, 4–7 bottom); animation
     * loops re-read it on every step and stop once it changes.
     */
    private static int cur_btn;

    /**
     * Per-tile scale: 1 at rest and at most 1.16 when focused; written by worker threads and read
     * by drawView.
     */
    private static float[] scale_list;

    /**
     * Per-tile shadow alpha; only the focused tile's entry is 1, and drawView draws a shadow only
     * for cur_btn.
     */
    private static float[] alpha_list;

    private int[] shadow_tex_id;

    private int[] bgTextId;

    private int[] icoTextId;

    private int[] bottomTextId;

    private TextureRectAlpha rectAlphaType;

    private TextureRectAlpha rectAlphaTypeBig;

    private TextureRectAlpha rectAlphaShadow;

    private TextureRectAlpha rectAlphaShadowBig;

    private TextureRectRGBA rectRGBAType;

    private TextureRectAlpha rectBgText;

    private TextureRectAlpha rectIcoText;

    private TextureRectAlpha rectAlphaBottom;

    /**
     * Handler passed in by the caller; onClick posts the not-installed notice to it.
     */
    private Handler mHandler;

    private Context context;

    private int[] leftTypeLBScissoPosi;

    private String[] formats;

    public LorvavikView(Resources res, LauncherSurfaceview mSurfaceView,
                       MainActivity mainActivity, Handler initFlowHan) {
        super(mSurfaceView, mainActivity);
        this.res = res;
        this.shadow_tex_id = new int[1];
        this.bgTextId = new int[1];
        this.icoTextId = new int[1];
        this.bottomTextId = new int[1];
        this.isDraw = true;
        this.mHandler = initFlowHan;
        exec = Executors.newCachedThreadPool();
        // Starting position: x at -ratio, which drawView's +ratio offset maps to 0.
        s_view_x = -LauncherSurfaceview.ratio;
        s_view_y = -5;
        s_view_z = -110;
        STOP_EVERY_PAGE_X = s_view_x + 0.2f;
        STOP_EVERY_PAGE_Y = s_view_y + 0.8f;

        this.mSurfaceView = mSurfaceView;

        rectAlphaType = new TextureRectAlpha(res, 0.24f, 0.32f);
        rectAlphaTypeBig = new TextureRectAlpha(res, 0.485f, 0.32f);
        rectAlphaShadow = new TextureRectAlpha(res, 0.37f, 0.46f);
        rectAlphaShadowBig = new TextureRectAlpha(res, 0.637f, 0.46f);
        rectRGBAType = new TextureRectRGBA(res, 0.25f, 0.33f);
        rectBgText = new TextureRectAlpha(res, 1,
                                          LauncherSurfaceview.ratio);
        // Quad sizes for the title and bottom bar come from the bitmaps' half sizes, with element
        // 1 passed first and element 0 second, in the same order for both.
        rectIcoText = new TextureRectAlpha(res, Launcher3188Invoke.getBitmapGlHalfSize(res,
                R.drawable.lorvavik_title)[1], Launcher3188Invoke.getBitmapGlHalfSize(res,
                R.drawable.lorvavik_title)[0]);
        rectAlphaBottom = new TextureRectAlpha(res, Launcher3188Invoke.getBitmapGlHalfSize(res,
                R.drawable.web_yin)[1], Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.web_yin)
                [0]);

        // Needs mSurfaceView and res, both assigned above, because it creates every texture
        // through the surface view.
        initViews();

        context = MainActivity.context;
        formats = context.getResources().getStringArray(R.array.clear_set);

        leftTypeLBScissoPosi = new int[2];

        // Sent through the static handler on LauncherSurfaceview, not mHandler, and only as the
        // last step, after all textures and strings are set up.
        LauncherSurfaceview.initFlowHan.sendEmptyMessage(8);
    }

    /**
     * Press bounce for a tile: shrinks it by 0.02 per 10 ms step, then grows it back and stops at
     * 1.16. Starting at 1.16, the scale drops while scale - 0.16/7 (about 0.0229) stays above
     * 0.95. At 0.98 it drops once more to 0.96, and at 0.96 toMin flips and the same step adds
     * 0.02 back. It then climbs until it reaches 1.16. It ends early if focus leaves the tile.
     */
    public class ClickThread implements Runnable {

        private int index;

        public ClickThread(int index) {
            super();
            this.index = index;
        }

        public void run() {
            if (this.index == cur_btn) {
                float perScale = 0.16f / 7;
                boolean toMin = false;
                while (this.index == cur_btn) {
                    for (int i = 0; i < scale_list.length; i++) {
                        if (i == this.index) {
                            // toMin never resets, so once shrinking ends this branch stays shut
                            // and every later step only grows.
                            if ((scale_list[i] - perScale) > 0.95f && toMin == false) {
                                scale_list[i] = scale_list[i] - 0.02f;
                            } else {
                                toMin = true;
                            }
                            if (toMin) {
                                scale_list[i] = scale_list[i] + 0.02f;
                            }
                            if (scale_list[i] >= 1.16f && toMin == true) {
                                scale_list[i] = 1.16f;
                                return;
                            }
                        }
                    }
                    mSurfaceView.toHaveRender();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    /**
     * Fades the page out. The constructor first clears all shadows and resets every scale to 1 on
     * the calling thread; run then lowers s_viewAlpha.
     */
    private class FadeOutThread implements Runnable{

        public FadeOutThread() {
            for (int i = 0; i < alpha_list.length; i++) {
                alpha_list[i] = 0f;
                scale_list[i] = 1.0f;
            }
            mSurfaceView.toHaveRender();
        }

        @Override
        public void run() {
            int flag = 0;
            float alpha = 1.0f;
            // Ten 20 ms steps, about 200 ms. The alpha goes 0.9, 0.8 … about 0.1, and at step ten
            // the remainder, near zero, falls under 0.05 and is clamped to exactly 0.
            while (flag < 10) {
                flag++;
                if ((alpha - 0.1f) >= -0.1f) {
                    alpha = alpha - 0.1f;
                }
                if (alpha <= 0.05f) {
                    alpha = 0.0f;
                }
                setsViewAlpha(alpha);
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
     * Focus-change animation: 16 steps of 10 ms. The focused tile grows by 0.16 / 16 = 0.01 per
     * step and gets alpha 1. The others shrink by 0.01 while above 1.01, drop to alpha 0, and snap
     * to 1 at step 15. Growth is relative to the current scale and stops at 1.16.
     */
    private class ScaleThread implements Runnable {

        private int index;

        public ScaleThread(int index) {
            super();
            this.index = index;
            if (index != cur_btn) {
            }
        }

        public void run() {
            if (this.index == cur_btn) {
                int times = 16;
                float perScale = 0.16f / times;
                float perAlpha = 1.0f / times;
                float perScale_ = 0.16f / times;
                int flag = 0;
                while (flag < times) {
                    flag++;
                    // The focus test is repeated on every step, so a newer key press ends this
                    // animation and hands the arrays to the next ScaleThread.
                    if (this.index == cur_btn) {

                        for (int i = 0; i < scale_list.length; i++) {
                            if (i == this.index) {
                                // Math.min caps the growth, so a tile that is already partly grown
                                // (for example 1.10 from resumeView) needs only six steps and then
                                // holds at 1.16.
                                scale_list[i] = Math.min(scale_list[i] + perScale, 1.16f);
                                alpha_list[i] = 1;
                            } else {
                                if ((scale_list[i] - perScale) > 1.0f) {
                                    scale_list[i] = scale_list[i] - perScale_;
                                }
                                if (flag == (times - 1)) {
                                    scale_list[i] = 1;
                                }
                                alpha_list[i] = 0;
                            }
                        }
                        mSurfaceView.toHaveRender();
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }

                }
            }
        }
    }

    @Override
    public void setViewAlpha(float alpha){
        viewAlpha = alpha;
    }

    public void setsViewAlpha(float alpha){
        s_viewAlpha = alpha;
    }

    /**
     * Shows the page again at full opacity. The focused tile gets its shadow back and scale 1.1,
     * not 1.16, so the next focus animation grows it from there. Other tiles keep their values.
     * The static arrays exist from class load, so this works even before any instance is built.
     */
    public static void resumeView(){
        s_viewAlpha = 1;
        for (int i = 0; i < alpha_list.length; i++){
            if (i == cur_btn){
                alpha_list[i] = 1;
                scale_list[i] = 1.1f;
            }
        }
        if (mSurfaceView != null)
            mSurfaceView.toHaveRender();
    }

    public static void pauseView(){

    }

    public void drawView() {
        // 正交投影
        MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1, 220);
        // The camera comes from shared Constants values, and the view zoom below is added only
        // while the main-view transition runs.
        MatrixState
                .setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty,
                           Constants.tz, 0.0f,
                           1.0f, 0.0f);
        MatrixState.copyMVMatrix();
        if (MainActivity.cur_view == MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW){
            Launcher3188Invoke.viewZoomForOrthoInDraw(viewXDelta, viewYDelta);
        }
        // Shifts the inherited position into drawing space. After setViewToJunBi (x = -ratio, y =
        // -5) the page is drawn at x = 0, y = -6.
        float viewx = this.viewx + LauncherSurfaceview.ratio;
        float viewy = this.viewy - 1f;
        // Standard alpha blending stays on for every quad below and is turned off only at the end
        // of the method.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        MatrixState.pushMatrix();
        MatrixState.translate(viewx, viewy, viewz);
        // The same pair of 90° rotations is applied to every quad in this method, so all of them
        // share one orientation.
        MatrixState.rotate(90f, 1, 0, 0);
        MatrixState.rotate(90f, 0, 1, 0);
        // The background uses only viewAlpha, so it stays visible while s_viewAlpha fades the
        // rest.
        rectBgText.drawSelf(viewAlpha, bgTextId[0]);
        MatrixState.popMatrix();

        MatrixState.pushMatrix();
        MatrixState.translate(viewx, viewy, viewz);
        MatrixState.translate(-1.25f, 0.75f, 1.5f);
        MatrixState.rotate(90f, 1, 0, 0);
        MatrixState.rotate(90f, 0, 1, 0);
        rectIcoText.drawSelf(viewAlpha * s_viewAlpha, icoTextId[0]);
        MatrixState.popMatrix();

        MatrixState.pushMatrix();
        MatrixState.translate(viewx, viewy, viewz);
        MatrixState.translate(0.0f, -0.65f, 1.5f);
        MatrixState.rotate(90f, 1, 0, 0);
        MatrixState.rotate(90f, 0, 1, 0);
        rectAlphaBottom.drawSelf(viewAlpha * s_viewAlpha, bottomTextId[0]);
        MatrixState.popMatrix();
        // Tile positions: columns at x -1, -0.35, 0.3, 0.95 (0.65 apart) and rows at y 0.23 and
        // -0.26. Index i = row*4 + column, which matches the ±4 up/down steps in onKeyDown. The
        // switch covers only eight tiles, so the texture lists must hold exactly eight entries.
        for (int i = 0; i < set_tex_id.size(); i++) {
            MatrixState.pushMatrix();
            MatrixState.translate(viewx, viewy, viewz);
            switch (i) {
                case 0: {
                    MatrixState.translate(-1f, 0.23f, 1.5f);
                    break;
                }
                case 1: {
                    MatrixState.translate(-0.35f, 0.23f, 1.5f);
                    break;
                }
                case 2: {
                    MatrixState.translate(0.3f, 0.23f, 1.5f);
                    break;
                }
                case 3: {
                    MatrixState.translate(0.95f, 0.23f, 1.5f);
                    break;
                }
                case 4: {
                    MatrixState.translate(-1f, -0.26f, 1.5f);
                    break;
                }
                case 5: {
                    MatrixState.translate(-0.35f, -0.26f, 1.5f);
                    break;
                }
                case 6: {
                    MatrixState.translate(0.3f, -0.26f, 1.5f);
                    break;
                }
                case 7: {
                    MatrixState.translate(0.95f, -0.26f, 1.5f);
                    break;
                }
                default:
                    break;
            }
            // The scale is applied after the grid translate, so a tile grows around its own centre
            // rather than the page origin.
            MatrixState.scale(scale_list[i], scale_list[i], 1f);
            if (cur_btn == i) {
                // The focused tile is moved one unit nearer on z (1.5 + 1 = 2.5) and drawn with
                // its focused-look texture.
                MatrixState.translate(0, 0, 1);
                MatrixState.rotate(90f, 1, 0, 0);
                MatrixState.rotate(90f, 0, 1, 0);
                rectAlphaType.drawSelf(viewAlpha * s_viewAlpha, set_tex_id1.get(i)[0]);
            } else {
                MatrixState.rotate(90f, 1, 0, 0);
                MatrixState.rotate(90f, 0, 1, 0);
                rectAlphaType.drawSelf(viewAlpha * s_viewAlpha, set_tex_id.get(i)[0]);
            }
            MatrixState.popMatrix();
        }

        // Only cur_btn gets a shadow. Its quad (0.37×0.46) is larger than a tile (0.24×0.32), sits
        // at z 1.7 with the tile's scale, and fades with alpha_list.
        for (int i = 0; i < set_tex_id.size(); i++){
            if (cur_btn == i) {
                // The scissor box is in window pixels from the bottom-left corner: x 165..1097, y
                // 180..528. Any part of the shadow outside it is not drawn, and the test is turned
                // off right after so later drawing is unaffected.
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
                GLES20.glScissor(165, 180, 932, 348);

                MatrixState.pushMatrix();
                MatrixState.translate(viewx, viewy, viewz);
                switch (i) {
                    case 0: {
                        MatrixState.translate(-1f, 0.23f, 1.7f);
                        break;
                    }
                    case 1: {
                        MatrixState.translate(-0.35f, 0.23f, 1.7f);
                        break;
                    }
                    case 2: {
                        MatrixState.translate(0.3f, 0.23f, 1.7f);
                        break;
                    }
                    case 3: {
                        MatrixState.translate(0.95f, 0.23f, 1.7f);
                        break;
                    }
                    case 4: {
                        MatrixState.translate(-1f, -0.26f, 1.7f);
                        break;
                    }
                    case 5: {
                        MatrixState.translate(-0.35f, -0.26f, 1.7f);
                        break;
                    }
                    case 6: {
                        MatrixState.translate(0.3f, -0.26f, 1.7f);
                        break;
                    }
                    case 7: {
                        MatrixState.translate(0.95f, -0.26f, 1.7f);
                        break;
                    }
                    default:
                        break;
                }
                MatrixState.scale(scale_list[i], scale_list[i], 1f);
                MatrixState.rotate(90f, 1, 0, 0);
                MatrixState.rotate(90f, 0, 1, 0);
                rectAlphaShadow.drawSelf(alpha_list[i] * viewAlpha, shadow_tex_id[0]);
                MatrixState.popMatrix();
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND);

    }

    /**
     * Puts the page fully opaque and further back on z (-200) at the same x/y start position used
     * by the constructor.
     */
    public void setViewToJunBi(){
        viewAlpha = 1;
        setViewPosi(-LauncherSurfaceview.ratio, -5, -200);
    }

    private void initViews() {
        // The background reuses a texture id held in Constants instead of loading its own.
        this.bgTextId[0] = Constants.APP_CENTER_BG_TEX_ID;

        mSurfaceView.initTexture(icoTextId, null, R.drawable.lorvavik_title, false);
        mSurfaceView.initTexture(bottomTextId, null, R.drawable.web_yin, false);


        Bitmap bm = null;
        int[] lorvavik_app0 = new int[1];
        int[] lorvavik_app1 = new int[1];
        int[] lorvavik_app2 = new int[1];
        int[] lorvavik_app3 = new int[1];
        int[] lorvavik_app4 = new int[1];
        int[] lorvavik_app5 = new int[1];
        int[] lorvavik_app6 = new int[1];
        int[] lorvavik_app7 = new int[1];
        int[] lorvavik_app0x = new int[1];
        int[] lorvavik_app1x = new int[1];
        int[] lorvavik_app2x = new int[1];
        int[] lorvavik_app3x = new int[1];
        int[] lorvavik_app4x = new int[1];
        int[] lorvavik_app5x = new int[1];
        int[] lorvavik_app6x = new int[1];
        int[] lorvavik_app7x = new int[1];


        // Eight normal and eight focused textures. The suffix number is the tile index, and it
        // must keep the same order in both lists below.
        mSurfaceView.initTexture(lorvavik_app0, null, R.drawable.lorvavik_app0, false);
        mSurfaceView.initTexture(lorvavik_app1, null, R.drawable.lorvavik_app1, false);
        mSurfaceView.initTexture(lorvavik_app2, null, R.drawable.lorvavik_app2, false);
        mSurfaceView.initTexture(lorvavik_app3, null, R.drawable.lorvavik_app3, false);
        mSurfaceView.initTexture(lorvavik_app4, null, R.drawable.lorvavik_app4, false);
        mSurfaceView.initTexture(lorvavik_app5, null, R.drawable.lorvavik_app5, false);
        mSurfaceView.initTexture(lorvavik_app6, null, R.drawable.lorvavik_app6, false);
        mSurfaceView.initTexture(lorvavik_app7, null, R.drawable.lorvavik_app7, false);

        mSurfaceView.initTexture(lorvavik_app0x, null, R.drawable.lorvavik_app0x, false);
        mSurfaceView.initTexture(lorvavik_app1x, null, R.drawable.lorvavik_app1x, false);
        mSurfaceView.initTexture(lorvavik_app2x, null, R.drawable.lorvavik_app2x, false);
        mSurfaceView.initTexture(lorvavik_app3x, null, R.drawable.lorvavik_app3x, false);
        mSurfaceView.initTexture(lorvavik_app4x, null, R.drawable.lorvavik_app4x, false);
        mSurfaceView.initTexture(lorvavik_app5x, null, R.drawable.lorvavik_app5x, false);
        mSurfaceView.initTexture(lorvavik_app6x, null, R.drawable.lorvavik_app6x, false);
        mSurfaceView.initTexture(lorvavik_app7x, null, R.drawable.lorvavik_app7x, false);


        set_tex_id = new ArrayList<int[]>();
        set_tex_id.add(lorvavik_app0);
        set_tex_id.add(lorvavik_app1);
        set_tex_id.add(lorvavik_app2);
        set_tex_id.add(lorvavik_app3);
        set_tex_id.add(lorvavik_app4);
        set_tex_id.add(lorvavik_app5);
        set_tex_id.add(lorvavik_app6);
        set_tex_id.add(lorvavik_app7);

        set_tex_id1 = new ArrayList<int[]>();
        set_tex_id1.add(lorvavik_app0x);
        set_tex_id1.add(lorvavik_app1x);
        set_tex_id1.add(lorvavik_app2x);
        set_tex_id1.add(lorvavik_app3x);
        set_tex_id1.add(lorvavik_app4x);
        set_tex_id1.add(lorvavik_app5x);
        set_tex_id1.add(lorvavik_app6x);
        set_tex_id1.add(lorvavik_app7x);

        // Unlike the other textures, the shadow is decoded here and passed as a Bitmap with
        // resource id 0.
        bm = BitmapFactory.decodeResource(res, R.drawable.shadow_set);
        mSurfaceView.initTexture(shadow_tex_id, bm, 0, false);

    }

    @Override
    public void onKeyDown(int keyCode) {
        super.onKeyDown(keyCode);
        // The previous focus is saved so an animation starts only when the key actually moved it.
        int btn = cur_btn;
        switch (keyCode) {
            // Left and right walk the index linearly with wrap-around: left from 0 goes to 7, left
            // from 4 goes to 3 (end of the top row), and right from 7 goes to 0.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (cur_btn != 0) {
                    cur_btn--;
                } else {
                    cur_btn = cur_btn + 7;
                }
                mSurfaceView.toHaveRender();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (cur_btn == 7) {
                    cur_btn = 0;
                } else {
                    cur_btn++;
                }
                mSurfaceView.toHaveRender();
                break;
            }
            // Down moves only from the top row and up only from the bottom row; at the edge the
            // focus stays put but a render is still requested.
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (cur_btn < 4) {
                    cur_btn += 4;
                }
                mSurfaceView.toHaveRender();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {

                if (cur_btn > 3) {
                    cur_btn -= 4;
                }
                mSurfaceView.toHaveRender();
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Back hands control to the main view: it sets the main view's zoom deltas, which
                // drawView also reads through the transition state, and starts the alpha/scale
                // transition. Focus is unchanged, so no ScaleThread starts.
                mSurfaceView.setMainJyunBiPosi();
                MainActivity.cur_view = MainActivity.ALL_VIEWS.CHANGING_TO_MAIN_VIEW;
                mSurfaceView.mainview.viewXDelta = Constants.viewScaleMinusX;
                mSurfaceView.mainview.viewYDelta = Constants.viewScaleMinusY;
                mSurfaceView.alphaScaleMinusChangeView(MainActivity.ALL_VIEWS.MAIN_VIEW,
                        MainActivity.ALL_VIEWS.BO_SERIES_VIEW,
                        0.55f, 1.0f, 0, 0, 300);
                break;
            }
            default:
                break;
        }
        if (btn != cur_btn) {
            exec.execute(new ScaleThread(cur_btn));
        }
    }

    @Override
    public void onClick() {
        String pkg = "";
        // Tile index maps to the package to launch, in the same order as the tile textures.
        switch (cur_btn) {
            case 0:
                pkg = "com.kaiboertvlive.activity";
                break;
            case 1:
                pkg = "com.lorvavik.mv";
                break;
            case 2:
                pkg = "com.lorvavik.huibo";
                break;
            case 3:
                pkg = "com.smarttv.fenghuang";
                break;
            case 4:
                pkg = "com.lorvavik.veryhighvideo";
                break;
            case 5:
                pkg = "com.smarttv.lanmu";
                break;
            case 6:
                pkg = "com.lorvavik.customtv";
                break;
            case 7:
                pkg = "com.lorvavik.speedtest";
                break;
            default:
                break;
        }

        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity. In that case a fixed fallback package is tried. If that is missing too, a
        // message with what = 0 and a not-installed notice as obj is posted to mHandler. The slide
        // animation is used only for a direct launch.
        Intent inre = mainActivity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (inre != null) {
            mainActivity.startActivity(inre);
            mainActivity.overridePendingTransition(android.R.anim.slide_in_left,
                                                   android.R.anim.slide_out_right);
        } else {
            String pkgx = "com.akeyinstallation";
            Intent inrex = mainActivity.getPackageManager().getLaunchIntentForPackage(pkgx);
            if (inrex != null) {
                mainActivity.startActivity(inrex);
            } else {
                Message msg = mHandler.obtainMessage(0, "未安装，请在应用市场下载");
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void transView(float xDis, float yDis, float zDis) {
        super.transView(xDis, yDis, zDis);
    }

    @Override
    protected void setViewPosi(float x, float y, float z) {
        super.setViewPosi(x, y, z);
    }

    /**
     * Draws white labels onto a copy of a drawable. Positions are in dp and multiplied by density:
     * with density 1.5, position (20, 40) lands at (30, 60) px and the text size is (int)(14 ×
     * 1.5) = 21 px. pos needs an entry for every string, or pos.get throws.
     */
    public Bitmap drawTextToBitmap(Context gContext,
                                   int gResId,
                                   String[] gText, ArrayList<int[]> pos) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap =
                BitmapFactory.decodeResource(resources, gResId);

        android.graphics.Bitmap.Config bitmapConfig =
                bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 255, 255));
        // text size in pixels
        paint.setTextSize((int) (14 * scale));

        Rect bounds = new Rect();

        for (int i = 0; i < gText.length; i++){
            paint.getTextBounds(gText[i], 0, gText[i].length(), bounds);
            int x = pos.get(i)[0];
            int y = pos.get(i)[1];
            canvas.drawText(gText[i],
                    (x) * scale,
                    (y) * scale,
                    paint);
        }



        paint.setStyle(Paint.Style.FILL);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff00569c);
        textPaint.setStyle(Paint.Style.FILL);
        // This bar is in raw pixels, not scaled by density: 180×10 px at (20, 210), opaque, in
        // colour 0xff00569c.
        canvas.drawRect(20,
                210,
                200,
                220,
                textPaint);

        return bitmap;
    }

    /**
     * Picks the focused or plain card background, then draws two fixed labels ("storage" and
     * "memory") at (20, 200) and (20, 275) dp in white, 26 dp text. Only the focused card gets a 2
     * px black drop shadow below the text.
     */
    private Bitmap drawRamInfo(Context gContext, Boolean focus) {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = null;
        if (focus){
            bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.set_mem1);
        } else {
            bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.set_mem);
        }

        android.graphics.Bitmap.Config bitmapConfig =
                bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);



        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 255, 255));
        if (focus) {
            // text shadow
            paint.setShadowLayer(2f, 0f, 2f, Color.BLACK);
        }

        Rect bounds = new Rect();
        paint.setTextSize((int) (26 * scale));

        canvas.drawText("存储", 20 * scale, 200 * scale, paint);
        canvas.drawText("内存", 20 * scale, 275 * scale, paint);

        paint.setTextSize((int) (18 * scale));

        return bitmap;
    }

    /**
     * Same pattern as drawRamInfo for the network card: focused or plain background, then a fixed
     * "not connected" label at (80, 151) dp in 18 dp text, with a shadow only when focused.
     */
    private Bitmap drawIP(Context gContext, Boolean focus){
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = null;
        if (focus){
            bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.set_wifi1);
        } else {
            bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.set_wifi);
        }

        android.graphics.Bitmap.Config bitmapConfig =
                bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);



        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(255, 255, 255));
        // text size in pixels
        paint.setTextSize((int) (18 * scale));

        // text shadow
        if (focus) {
            paint.setShadowLayer(2f, 0f, 2f, Color.BLACK);
        }
        Rect bounds = new Rect();
        String ipStr = "未连接";
        paint.getTextBounds(ipStr, 0,
                ipStr.length(), bounds);
        canvas.drawText(ipStr ,
                80 * scale,
                151 * scale,
                paint);

        paint.setStyle(Paint.Style.FILL);

        return bitmap;
    }

    static {
        // Initial state: tile 0 is focused, full size (1.16) and shadowed. Both arrays hold eight
        // entries, one per tile.
        cur_btn = 0;
        scale_list = new float[] { 1.16f, 1, 1, 1, 1, 1, 1, 1 };
        alpha_list = new float[] { 1, 0, 0, 0, 0, 0, 0, 0 };
    }

}
