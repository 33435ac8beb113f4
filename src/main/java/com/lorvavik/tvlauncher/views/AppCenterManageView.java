/*
 * Draws an OpenGL popup for the app selected in the app center, plus a nested category picker, and
 * turns remote-control keys and clicks into actions. Those actions are selection changes, an
 * uninstall request, saving or clearing the start-up package, opening app details, or moving the
 * app to another category. Label textures come from inflated Android views, with -6 in each int[1]
 * id array meaning "not ready yet". Runnables on exec poll those ids and size arrays, then create
 * the TextureRect objects through mSurfaceView.queueEvent. enterAppcenterManage starts
 * worker-thread animations that change alphas, angle and positions, which drawView reads each
 * frame; MainActivity.cur_view decides whether input goes to this popup or the inner picker.
 */
package com.lorvavik.tvlauncher.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlancher.sihh.LauncherSurfaceview;
import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.commen.MatrixState;
import com.lorvavik.tvlauncher.commen.TextureRectAlpha;
import com.lorvavik.tvlauncher.commen.TextureRectRGBA;
import com.lorvavik.tvlauncher.constants.Constants;
import com.lorvavik.tvlauncher.entities.SoftBean;

import java.util.ArrayList;

public class AppCenterManageView extends ZLTView {
    /**
     * Half extents of the dimming layer: with BG_WIDTH_HALF equal to the surface ratio, it spans x
     * from -ratio to ratio and y from -1 to 1, which is exactly the orthographic window set in
     * drawView.
     */
    private static final float BG_HEIGHT_HALF = 1f;
    private static final float BG_WIDTH_HALF = LauncherSurfaceview.ratio;
    private static final float BG_INIT_ALPHA = 0.0f;
    /**
     * Pixel distance the popup starts below its resting place; setItemsPosiByViewPosi subtracts it
     * from popBgY and OnEnterTransRotateRunnable adds it back over twelve steps.
     */
    private static final int START_Y_OFFSET = 270;
    /**
     * Depth offsets added to viewz give each layer its own depth: dim layer 3, popup panel 4,
     * buttons, hint and app item 5, app icon text 8.
     */
    private static final float POP_ICON_TXT_Z_OFFSET = 8f;
    private static final float POP_ITEM_Z_OFFSET = 5f;
    private static final float POP_BG_Z_OFFSET = 4f;
    private static final float BG_Z_OFFSET = 3f;
    private static final float VIEW_Z_INIT = -90f;
    private static final float BG_MAX_ALPHA = 0.5f;
    /**
     * Codes stored in curSelectItem. Values 1 to 3 are the three stacked buttons and 4 is the app
     * item on the left, which is the default selection.
     */
    private static final int TYPE_CHANGE_CATE = 1;
    private static final int TYPE_UNINSTALL_APP = 2;
    private static final int TYPE_SET_TO_START_APP = 3;
    private static final int APP_DETAIL = 4;

    /**
     * Both durations are split evenly over the animation steps: 120 ms over 6 alpha steps and 240
     * ms over 12 transform steps, each giving 20 ms sleeps.
     */
    private static final long ENTER_ALPHA_TIME = 120;
    private static final long ENTER_TRANSFORM_TIME = 240;

    /**
     * Full-screen dimming rect, drawn with an alpha argument. AppCenterChooseCategory.drawSelf
     * reuses it for its own dim layer.
     */
    private TextureRectRGBA rectBg;
    private TextureRectAlpha rectPopBg;
    private TextureRectAlpha rectSixKanjiNormalAlpha;
    private TextureRectAlpha rectSixKanjiSelectAlpha;
    private TextureRectAlpha rectHint;

    /**
     * Half sizes in GL units, written in by addToBaseRootToGeneTexture. Every normal button
     * texture writes into sixKanJiHalfNormalSize and every selected one into
     * sixKanJiHalfSelectSize. Each group therefore shares one array and one rect, so all its
     * labels are drawn at the same size.
     */
    private float[] sixKanJiHalfNormalSize;
    private float[] sixKanJiHalfSelectSize;
    private int[] changeCategoryNormalTexId;
    private int[] changeCategorySelectedTexId;
    private int[] uninstallNormalTexId;
    private int[] uninstallSelectedTexId;
    private int[] setStartAppNormalTexId;
    private int[] setStartAppSelectedTexId;
    private int[] cancelStartAppNormalTexId;
    private int[] cancelStartAppSelectTexId;

    /**
     * Current popup selection, one of the four type codes. Only onKeyDown and enterAppcenterManage
     * change it, and drawThreeButton, drawHint and drawView all read it.
     */
    private int curSelectItem = APP_DETAIL;
    private int[] popBgTexId;
    private float[] bgPopHSize;
    private float[] appOutHSize;
    /**
     * Written by OnEnterRunnable on an exec thread and read by drawView on the render path. It
     * rises from BG_INIT_ALPHA to about BG_MAX_ALPHA.
     */
    private float bgAlpha = BG_INIT_ALPHA;
    private float popBgX;
    private float popBgY;
    private float appOutX;
    private float appOutY;

    private float changeCateX;
    private float changeCateY;
    private float uninstallX;
    private float uninstallY;
    private float startAppX;
    private float startAppY;
    /**
     * popAngle (degrees about the x axis) and popAlpha go from 90 and 0 to about 0 and 1 during
     * OnEnterTransRotateRunnable. Every popup element is drawn with both values, so everything
     * tilts and fades together.
     */
    private float popAngle;
    private float popAlpha;
    /**
     * Snapshot of the selected app taken in enterAppcenterManage. drawThreeButton compares its
     * package with defaultStartPckName to pick between the set and cancel start-app labels.
     */
    private SoftBean mainSoft;

    private LauncherSurfaceview.AppCenterManageHandler han;
    /**
     * Cached start-up package name, read in the constructor and refreshed after each save in
     * onClick, so the button label matches the stored value.
     */
    private String defaultStartPckName;
    private int[] hint1TexId, hint2TexId, hint3TexId,
            hint4TexId, hint5TexId, hint6TexId,hint7TexId;
    /**
     * One half-size array is shared by all seven hint textures, and rectHint is built from it.
     */
    private float[] hintHalfSize;
    private float hintX,hintY;
    private AppCenterChooseCategory chooseView;

    /**
     * Construction order matters: chooseView builds its item textures first, then the label is
     * copied and a background texture deletion is requested. initSize must run before initTexIds'
     * size-dependent steps, and rectBg is created last at full-screen size. The view is parked at
     * x = -ratio, y = 1, so viewx + ratio and viewy - 1 land on the origin.
     */
    public AppCenterManageView(LauncherSurfaceview mSurfaceView, MainActivity mainActivity,
                               LauncherSurfaceview.AppCenterManageHandler han) {
        super(mSurfaceView, mainActivity);
        this.han = han;
        defaultStartPckName = mainActivity.getStartAppPckName();
        setViewPosi(-LauncherSurfaceview.ratio, BG_HEIGHT_HALF, VIEW_Z_INIT);
        chooseView = new AppCenterChooseCategory(mSurfaceView, mainActivity);
        if (mSurfaceView.appcenterView.getCurSelectSoft() != null) {
            chooseView.labelName = (mSurfaceView.appcenterView.getCurSelectSoft().getLabelName());
        }
        chooseView.deleteAndGenereateBg();
        initSize();
        initTexIds();
        rectBg = new TextureRectRGBA(mSurfaceView.getResources(), BG_HEIGHT_HALF, BG_WIDTH_HALF);
    }

    /**
     * Fills bgPopHSize and appOutHSize with the GL half sizes of the panel and app-out drawables.
     * setItemsPosiByViewPosi and initRects both read these arrays, so this must run first.
     */
    private void initSize() {
        BitmapFactory.Options opPopBg = new BitmapFactory.Options();
        opPopBg.inJustDecodeBounds = true;
        // The bounds-only decode result in opPopBg is not read afterwards; the sizes come from
        // getBitmapGlHalfSize.
        BitmapFactory.decodeResource(res, R.drawable.appcenter_manage_bg, opPopBg);
        bgPopHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.appcenter_manage_bg);
        appOutHSize = Launcher3188Invoke.getBitmapGlHalfSize(res, R.drawable.app_out_normal);
        Log.e("", "");
    }

    /**
     * Builds the four alpha rects, passing index 1 (half height) then index 0 (half width) of each
     * size array. It reads sizes that initTexIds fills asynchronously, so calling it before
     * SizesNotZeroRunnable's message would build zero-sized rects. Until the queued runnable runs,
     * the fields stay null, and drawThreeButton checks for that.
     */
    public void initRects() {
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                rectPopBg = new TextureRectAlpha(res, bgPopHSize[1], bgPopHSize[0]);
                rectSixKanjiNormalAlpha = new TextureRectAlpha(res, sixKanJiHalfNormalSize[1], sixKanJiHalfNormalSize[0]);
                rectSixKanjiSelectAlpha = new TextureRectAlpha(res, sixKanJiHalfSelectSize[1], sixKanJiHalfSelectSize[0]);
                rectHint = new TextureRectAlpha(res, hintHalfSize[1], hintHalfSize[0]);
            }
        });
    }

    @SuppressLint("NewApi")
    public void initTexIds() {

        // The panel texture comes from a drawable rather than an inflated view. drawPopBg skips
        // drawing until this id is no longer -6.
        popBgTexId = new int[1];
        popBgTexId[0] = -6;
        mSurfaceView.initTexture(popBgTexId, null, R.drawable.appcenter_manage_bg, false);
        sixKanJiHalfNormalSize = new float[2];
        sixKanJiHalfSelectSize = new float[2];

        changeCategoryNormalTexId = new int[1];
        changeCategoryNormalTexId[0] = -6;
        View vChangeCateNormal = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvChangeCateNormal = (TextView) vChangeCateNormal.findViewById(R.id.app_center_manage_app_name);
        tvChangeCateNormal.setText(mainActivity.getString(R.string.str1));
        vChangeCateNormal.setBackgroundResource(R.drawable.app_center_manager_txt_normal_bg);
        tvChangeCateNormal.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vChangeCateNormal, null,
                changeCategoryNormalTexId, sixKanJiHalfNormalSize, true, null, 0, 0, 0, null, null, false);

        changeCategorySelectedTexId = new int[1];
        changeCategorySelectedTexId[0] = -6;
        View vChangeCateSelected = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvChangeCateSelect = (TextView) vChangeCateSelected.findViewById(R.id.app_center_manage_app_name);
        tvChangeCateSelect.setText(mainActivity.getString(R.string.str1));
        vChangeCateSelected.setBackgroundResource(R.drawable.app_center_manager_txt_bg);
        tvChangeCateSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vChangeCateSelected, null,
                changeCategorySelectedTexId, sixKanJiHalfSelectSize, true, null, 0, 0, 0, null, null, false);

        uninstallNormalTexId = new int[1];
        uninstallNormalTexId[0] = -6;
        View vUninstallNormal = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvUninstallNormals = (TextView) vUninstallNormal.findViewById(R.id.app_center_manage_app_name);
        tvUninstallNormals.setText(mainActivity.getString(R.string.str2));
        vUninstallNormal.setBackgroundResource(R.drawable.app_center_manager_txt_normal_bg);
        tvUninstallNormals.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vUninstallNormal, null,
                uninstallNormalTexId, sixKanJiHalfNormalSize, true, null, 0, 0, 0, null, null, false);

        uninstallSelectedTexId = new int[1];
        uninstallSelectedTexId[0] = -6;
        View vUninstallSelect = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvUninstallSelect = (TextView) vUninstallSelect.findViewById(R.id.app_center_manage_app_name);
        tvUninstallSelect.setText(mainActivity.getString(R.string.str2));
        vUninstallSelect.setBackgroundResource(R.drawable.app_center_manager_txt_bg);
        tvUninstallSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vUninstallSelect, null,
                uninstallSelectedTexId, sixKanJiHalfSelectSize, true, null, 0, 0, 0, null, null, false);

        setStartAppNormalTexId = new int[1];
        setStartAppNormalTexId[0] = -6;
        View vSetStartNormal = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvSetStartNormal = (TextView) vSetStartNormal.findViewById(R.id.app_center_manage_app_name);
        tvSetStartNormal.setText(mainActivity.getString(R.string.str3));
        vSetStartNormal.setBackgroundResource(R.drawable.app_center_manager_txt_normal_bg);
        tvSetStartNormal.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vSetStartNormal, null,
                setStartAppNormalTexId, sixKanJiHalfNormalSize, true, null, 0, 0, 0, null, null, false);

        setStartAppSelectedTexId = new int[1];
        setStartAppSelectedTexId[0] = -6;
        View vsetStartAppSelected = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvsetStartAppSelected = (TextView) vsetStartAppSelected.findViewById(R.id.app_center_manage_app_name);
        tvsetStartAppSelected.setText(mainActivity.getString(R.string.str3));
        vsetStartAppSelected.setBackgroundResource(R.drawable.app_center_manager_txt_bg);
        tvsetStartAppSelected.setTextColor(mainActivity.getResources().getColor(R.color.white));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vsetStartAppSelected, null,
                setStartAppSelectedTexId, sixKanJiHalfSelectSize, true, null, 0, 0, 0, null, null, false);

        cancelStartAppNormalTexId = new int[1];
        cancelStartAppNormalTexId[0] = -6;
        View vCancelStartAppNormal = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvCancelStartAppNormal = (TextView) vCancelStartAppNormal.findViewById(R.id.app_center_manage_app_name);
        tvCancelStartAppNormal.setText(mainActivity.getString(R.string.str4));
        vCancelStartAppNormal.setBackgroundResource(R.drawable.app_center_manager_txt_normal_bg);
        tvCancelStartAppNormal.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vCancelStartAppNormal, null,
                cancelStartAppNormalTexId, sixKanJiHalfNormalSize, true, null, 0, 0, 0, null, null, false);

        cancelStartAppSelectTexId = new int[1];
        cancelStartAppSelectTexId[0] = -6;
        View vcancelStartAppSelect = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manage_txt, null);
        TextView tvcancelStartAppSelect = (TextView) vcancelStartAppSelect.findViewById(R.id.app_center_manage_app_name);
        tvcancelStartAppSelect.setText(mainActivity.getString(R.string.str4));
        vcancelStartAppSelect.setBackgroundResource(R.drawable.app_center_manager_txt_bg);
        tvcancelStartAppSelect.setTextColor(mainActivity.getResources().getColor(R.color.white));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vcancelStartAppSelect, null,
                cancelStartAppSelectTexId, sixKanJiHalfSelectSize, true, null, 0, 0, 0, null, null, false);

        // Hint textures use a different layout and pass false for the helper's boolean flag,
        // unlike the button labels.
        hintHalfSize = new float[2];
        hint1TexId = new int[1];
        hint1TexId[0] = -6;
        View vHint1 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint1 = (TextView) vHint1.findViewById(R.id.app_center_manage_txt);
        tvHint1.setText(mainActivity.getString(R.string.str3));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint1, null,
                hint1TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint2TexId = new int[1];
        hint2TexId[0] = -6;
        View vHint2 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint2 = (TextView) vHint2.findViewById(R.id.app_center_manage_txt);
        tvHint2.setText(mainActivity.getString(R.string.str4));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint2, null,
                hint2TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint3TexId = new int[1];
        hint3TexId[0] = -6;
        View vHint3 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint3 = (TextView) vHint3.findViewById(R.id.app_center_manage_txt);
        tvHint3.setText(mainActivity.getString(R.string.str5));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint3, null,
                hint3TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint4TexId = new int[1];
        hint4TexId[0] = -6;
        View vHint4 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint4 = (TextView) vHint4.findViewById(R.id.app_center_manage_txt);
        tvHint4.setText(mainActivity.getString(R.string.str6));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint4, null,
                hint4TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint5TexId = new int[1];
        hint5TexId[0] = -6;
        View vHint5 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint5 = (TextView) vHint5.findViewById(R.id.app_center_manage_txt);
        tvHint5.setText(mainActivity.getString(R.string.str7));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint5, null,
                hint5TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint6TexId = new int[1];
        hint6TexId[0] = -6;
        View vHint6 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint6 = (TextView) vHint6.findViewById(R.id.app_center_manage_txt);
        tvHint6.setText(mainActivity.getString(R.string.str8));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint6, null,
                hint6TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        hint7TexId = new int[1];
        hint7TexId[0] = -6;
        View vHint7 = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_manager_hint_txt, null);
        TextView tvHint7 = (TextView) vHint7.findViewById(R.id.app_center_manage_txt);
        tvHint7.setText(mainActivity.getString(R.string.str24));
        Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vHint7, null,
                hint7TexId, hintHalfSize, false, null, 0, 0, 0, null, null, false);

        // The three shared size arrays are watched together. SizesNotZeroRunnable sends message
        // what=1 to han only after none of them has a zero width or height.
        ArrayList<float[]> halfSizes = new ArrayList<float[]>();
        halfSizes.add(sixKanJiHalfNormalSize);
        halfSizes.add(sixKanJiHalfSelectSize);
        halfSizes.add(hintHalfSize);
        exec.execute(new SizesNotZeroRunnable(halfSizes, 1, 0, 0, null));
    }

    /**
     * Places the popup relative to the view origin; worked with viewx = -ratio, viewy = 1. popBgX
     * = 0, and popBgY = -convertHeight(270), i.e. starting below centre. appOutX is the panel's
     * left edge (0 - bgPopHSize[0]) plus 48 px, plus 0.21. changeCateX puts a button's left edge
     * 230 px into the panel. Only popBgY is stored for y; the other y values are recomputed each
     * frame.
     */
    public void setItemsPosiByViewPosi() {
        popBgX = viewx + LauncherSurfaceview.ratio;
        popBgY = viewy - BG_HEIGHT_HALF - Launcher3188Invoke.convertHeightToGlHalfHeight(START_Y_OFFSET);
        appOutX = viewx + LauncherSurfaceview.ratio - bgPopHSize[0] +
                2 * Launcher3188Invoke.convertWidthToGlHalfWidth(48) + 0.21f;
        changeCateX = viewx + LauncherSurfaceview.ratio - bgPopHSize[0] +
                2 * Launcher3188Invoke.convertWidthToGlHalfWidth(230) + sixKanJiHalfNormalSize[0];
        // The three buttons share one x column and differ only by the y offsets used in
        // drawThreeButton.
        uninstallX = changeCateX;
        startAppX = changeCateX;
        // Removing the 0.21 and adding the hint half width puts the hint's left edge at the
        // panel's 48 px margin.
        hintX = appOutX - 0.21f + hintHalfSize[0];
    }

    /**
     * Shifts every stored x and only popBgY. The button, hint and app item y values are derived
     * from popBgY at draw time, so they follow without being moved here.
     */
    private void transPopup(float xDis, float yDis) {
        popBgX = popBgX + xDis;
        popBgY = popBgY + yDis;
        appOutX = appOutX + xDis;
        changeCateX = changeCateX + xDis;
        uninstallX = uninstallX + xDis;
        startAppX = startAppX + xDis;
        hintX = hintX + xDis;
    }

    /**
     * Draws back to front: dim layer, panel, buttons, hint, then the selected app item from the
     * typed view. Blending is on for the whole pass so each layer's alpha applies.
     */
    public void drawView() {
        // Orthographic window of -ratio..ratio by -1..1 with depth 1 to 220; positions in this
        // class are in these GL units.
        MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1.0f, 220);
        MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0f);
        MatrixState.copyMVMatrix();

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        MatrixState.pushMatrix();
        MatrixState.translate(viewx + LauncherSurfaceview.ratio,
                viewy - BG_HEIGHT_HALF, viewz + BG_Z_OFFSET);
        // Each rect in this class is drawn after the same 90 degree x then y rotations, so the
        // shared rect geometry faces the camera.
        MatrixState.rotate(90, 1, 0, 0);
        MatrixState.rotate(90, 0, 1, 0);
        rectBg.drawSelf(0, 0, 0, bgAlpha);
        MatrixState.popMatrix();

        drawPopBg();
        drawThreeButton();
        drawHint();

        // The app item is drawn only when the app center has a selected typed view. Its last flag
        // is true only while APP_DETAIL is selected, which lets it draw its highlighted state.
        if (mSurfaceView.appcenterView.getCurSelectTypedView() != null) {
            // appOutY is derived each frame from popBgY with a 16 px offset and the current
            // popAngle, the same offset as the uninstall button.
            appOutY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                    2 * Launcher3188Invoke.convertHeightToGlHalfHeight(16), popAngle);
            boolean z = false;
            if(curSelectItem==APP_DETAIL){
                z= true;
            }
            mSurfaceView.appcenterView.getCurSelectTypedView().drawOneItemForManager(appOutX, appOutY,
                    viewz + POP_ITEM_Z_OFFSET, viewz + POP_ICON_TXT_Z_OFFSET, popAngle, popAlpha,z);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void drawChooseView() {
        chooseView.drawSelf();
    }

    public void deleteChooseAndGen2() {
        chooseView.deleteChooseAndGen2();
    }

    /**
     * Skips the panel until its texture id has left -6. Its tilt (popAngle) and alpha follow the
     * enter animation.
     */
    private void drawPopBg() {
        if (popBgTexId[0] != -6) {
            MatrixState.pushMatrix();
            MatrixState.translate(popBgX, popBgY, viewz + POP_BG_Z_OFFSET);
            MatrixState.rotate(popAngle, 1, 0, 0);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            rectPopBg.drawSelf(popAlpha, popBgTexId[0]);
            MatrixState.popMatrix();
        }
    }

    /**
     * Draws the selected button (if any) with the select rect and selected texture, then draws the
     * other buttons with the normal rect. With APP_DETAIL selected, the switch falls to default
     * and all three are drawn normal. Vertical offsets from popBgY are 70 px up for
     * change-category, 16 px for uninstall and -34 px for start-app.
     */
    private void drawThreeButton() {
        if (rectSixKanjiNormalAlpha == null || rectSixKanjiSelectAlpha == null) {
            return;
        }
        switch (curSelectItem) {
            case TYPE_CHANGE_CATE:
                MatrixState.pushMatrix();
                changeCateY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                        2 * Launcher3188Invoke.convertHeightToGlHalfHeight(70), popAngle);
                MatrixState.translate(changeCateX, changeCateY, viewz + POP_ITEM_Z_OFFSET);
                MatrixState.rotate(popAngle, 1, 0, 0);
                MatrixState.rotate(90, 1, 0, 0);
                MatrixState.rotate(90, 0, 1, 0);
                rectSixKanjiSelectAlpha.drawSelf(popAlpha, changeCategorySelectedTexId[0]);
                MatrixState.popMatrix();
                break;
            case TYPE_UNINSTALL_APP:
                MatrixState.pushMatrix();
                uninstallY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                        2 * Launcher3188Invoke.convertHeightToGlHalfHeight(16), popAngle);
                MatrixState.translate(uninstallX, uninstallY, viewz + POP_ITEM_Z_OFFSET);
                MatrixState.rotate(popAngle, 1, 0, 0);
                MatrixState.rotate(90, 1, 0, 0);
                MatrixState.rotate(90, 0, 1, 0);
                rectSixKanjiSelectAlpha.drawSelf(popAlpha, uninstallSelectedTexId[0]);
                MatrixState.popMatrix();
                break;
            case TYPE_SET_TO_START_APP:
                MatrixState.pushMatrix();
                startAppY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                        -2 * Launcher3188Invoke.convertHeightToGlHalfHeight(34), popAngle);
                MatrixState.translate(startAppX, startAppY, viewz + POP_ITEM_Z_OFFSET);
                MatrixState.rotate(popAngle, 1, 0, 0);
                MatrixState.rotate(90, 1, 0, 0);
                MatrixState.rotate(90, 0, 1, 0);
                // The start-app button has two labels. When the snapshot app already is the stored
                // start-up package, the cancel texture is used; otherwise the set texture. Nothing
                // is drawn there while mainSoft is null.
                if (mainSoft != null) {
                    if (mainSoft.getPackageName().equals(defaultStartPckName)) {
                        rectSixKanjiSelectAlpha.drawSelf(popAlpha, cancelStartAppSelectTexId[0]);
                    } else {
                        rectSixKanjiSelectAlpha.drawSelf(popAlpha, setStartAppSelectedTexId[0]);
                    }
                }
                MatrixState.popMatrix();
                break;
            default:
                break;
        }
        // The three following blocks draw every button the switch did not, so each button appears
        // exactly once per frame in one of its two states.
        if (curSelectItem != TYPE_CHANGE_CATE) {
            MatrixState.pushMatrix();
            changeCateY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                    2 * Launcher3188Invoke.convertHeightToGlHalfHeight(70), popAngle);
            MatrixState.translate(changeCateX, changeCateY, viewz + POP_ITEM_Z_OFFSET);
            MatrixState.rotate(popAngle, 1, 0, 0);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            rectSixKanjiNormalAlpha.drawSelf(popAlpha, changeCategoryNormalTexId[0]);
            MatrixState.popMatrix();
        }
        if (curSelectItem != TYPE_SET_TO_START_APP) {
            MatrixState.pushMatrix();
            startAppY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                    -2 * Launcher3188Invoke.convertHeightToGlHalfHeight(34), popAngle);
            MatrixState.translate(startAppX, startAppY, viewz + POP_ITEM_Z_OFFSET);
            MatrixState.rotate(popAngle, 1, 0, 0);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            if (mainSoft != null) {
                if (mainSoft.getPackageName().equals(defaultStartPckName)) {
                    rectSixKanjiNormalAlpha.drawSelf(popAlpha, cancelStartAppNormalTexId[0]);
                } else {
                    rectSixKanjiNormalAlpha.drawSelf(popAlpha, setStartAppNormalTexId[0]);
                }
            }

            MatrixState.popMatrix();
        }
        if (curSelectItem != TYPE_UNINSTALL_APP) {
            MatrixState.pushMatrix();
            uninstallY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                    2 * Launcher3188Invoke.convertHeightToGlHalfHeight(16), popAngle);
            MatrixState.translate(uninstallX, uninstallY, viewz + POP_ITEM_Z_OFFSET);
            MatrixState.rotate(popAngle, 1, 0, 0);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            rectSixKanjiNormalAlpha.drawSelf(popAlpha, uninstallNormalTexId[0]);
            MatrixState.popMatrix();
        }
    }

    /**
     * Picks one hint texture from curSelectItem and draws it 88 px below the panel centre. Texture
     * id -6 stays if the set-start case has no selected app.
     */
    private void drawHint() {
        int drawTexId = -6;
        switch (curSelectItem) {
            case TYPE_CHANGE_CATE:
                drawTexId = hint5TexId[0];
                break;
            case TYPE_UNINSTALL_APP:
                drawTexId = hint6TexId[0];
                break;
            case TYPE_SET_TO_START_APP:
                // This compares against mainActivity.getStartAppPckName() live and against the
                // current selection, not the cached defaultStartPckName or mainSoft used for the
                // button label.
                if (mSurfaceView.appcenterView.getCurSelectSoft() != null) {
                    if (mainActivity.getStartAppPckName().equals(
                            mSurfaceView.appcenterView.getCurSelectSoft().getPackageName())) {
                        drawTexId = hint4TexId[0];
                    } else {
                        drawTexId = hint3TexId[0];
                    }
                }
                break;
            case APP_DETAIL:
                drawTexId =hint7TexId[0];
                break;
            default:
                break;
        }
        MatrixState.pushMatrix();
        hintY = Launcher3188Invoke.calcuXYByParentCenterXYAndAngle(popBgY,
                -2 * Launcher3188Invoke.convertHeightToGlHalfHeight(88), popAngle);
        MatrixState.translate(hintX, hintY, viewz + POP_ITEM_Z_OFFSET);
        MatrixState.rotate(popAngle, 1, 0, 0);
        MatrixState.rotate(90, 1, 0, 0);
        MatrixState.rotate(90, 0, 1, 0);
        rectHint.drawSelf(popAlpha, drawTexId);
        MatrixState.popMatrix();
    }

    /**
     * Positions must be reset before the animation runnables start, because they move popBgY and
     * read popAngle. Selection returns to the app item, and popAngle = 90 with popAlpha = 0 gives
     * the edge-on, invisible starting pose. exec runs the fade and the slide/rotate, then the
     * selected app is snapshotted for the labels and the picker title.
     */
    public void enterAppcenterManage() {//90 ~ 0
        setItemsPosiByViewPosi();
        curSelectItem = APP_DETAIL;
        popAngle = 90;
        popAlpha = 0;
        exec.execute(new OnEnterRunnable());
        exec.execute(new OnEnterTransRotateRunnable());
        mainSoft =mSurfaceView.appcenterView.getCurSelectSoft();
        if(mSurfaceView.appcenterView.getCurSelectSoft()!=null){
            chooseView.labelName =(mSurfaceView.appcenterView.getCurSelectSoft().getLabelName());
        }
    }

    @Override
    public void onKeyDown(int keyCode) {
        super.onKeyDown(keyCode);
        if (MainActivity.cur_view == MainActivity.ALL_VIEWS.APP_CENTER_MANAGE_VIEW) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    MainActivity.cur_view = MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
                    mSurfaceView.toHaveRender();
                    break;
                // LEFT always jumps to the app item, and RIGHT only leaves the app item, landing
                // on change-category. RIGHT on a button does nothing.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    curSelectItem = APP_DETAIL;
                    mSurfaceView.toHaveRender();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (curSelectItem == APP_DETAIL) {
                        curSelectItem = TYPE_CHANGE_CATE;
                        mSurfaceView.toHaveRender();
                    }
                    break;
                // UP and DOWN cycle through the three buttons only. DOWN goes change-category,
                // uninstall, start-app, then back to change-category, and UP runs the reverse.
                // With the app item selected, both are ignored.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (curSelectItem == TYPE_SET_TO_START_APP) {
                        curSelectItem = TYPE_UNINSTALL_APP;
                        mSurfaceView.toHaveRender();
                    } else if (curSelectItem == TYPE_UNINSTALL_APP) {
                        curSelectItem = TYPE_CHANGE_CATE;
                        mSurfaceView.toHaveRender();
                    } else if (curSelectItem == TYPE_CHANGE_CATE) {
                        curSelectItem = TYPE_SET_TO_START_APP;
                        mSurfaceView.toHaveRender();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (curSelectItem == TYPE_CHANGE_CATE) {
                        curSelectItem = TYPE_UNINSTALL_APP;
                        mSurfaceView.toHaveRender();
                    } else if (curSelectItem == TYPE_UNINSTALL_APP) {
                        curSelectItem = TYPE_SET_TO_START_APP;
                        mSurfaceView.toHaveRender();
                    } else if (curSelectItem == TYPE_SET_TO_START_APP) {
                        curSelectItem = TYPE_CHANGE_CATE;
                        mSurfaceView.toHaveRender();
                    }
                    break;
                default:
                    break;
            }
        } else if (MainActivity.cur_view == MainActivity.ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW) {
            chooseView.onKeyDown(keyCode);
        }
    }

    @Override
    public void onClick() {
        // Acts on the current selection while in the manage view. In the choose-type view the
        // click goes to chooseView instead.
        if (MainActivity.cur_view == MainActivity.ALL_VIEWS.APP_CENTER_MANAGE_VIEW) {
            switch (curSelectItem) {
                case TYPE_CHANGE_CATE:
                    chooseView.enterChooseView();
                    break;
                case TYPE_UNINSTALL_APP:
                    if (mSurfaceView.appcenterView.getCurSelectSoft() != null) {
                        SoftBean soft = mSurfaceView.appcenterView.getCurSelectSoft();
                        // A null or empty package name ends the uninstall case without starting
                        // anything.
                        if (soft.getPackageName() == null || soft.getPackageName().isEmpty()) {
                            break;
                        }
                        // ACTION_DELETE with a "package:" URI is the Android request to uninstall
                        // that package; the system shows its own confirmation.
                        Uri packUri = Uri.parse("package:" + soft.getPackageName());
                        Intent uninstallIn = new Intent(Intent.ACTION_DELETE, packUri);
                        mainActivity.startActivity(uninstallIn);

                        // After the uninstall activity starts, a new thread returns cur_view to
                        // the app center view and requests a render.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.cur_view = MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
                                mSurfaceView.toHaveRender();
                            }
                        }).start();
                    }
                    break;
                case TYPE_SET_TO_START_APP:
                    // Toggles the start-up package. If the selected app is already stored, an
                    // empty name is saved; otherwise its package replaces the old one. The cache
                    // is reread so drawThreeButton shows the matching label, and a toast reports
                    // the change.
                    String beforePckName = mainActivity.getStartAppPckName();
                    SoftBean soft = mSurfaceView.appcenterView.getCurSelectSoft();
                    if (soft.getPackageName().equals(beforePckName)) {
                        mainActivity.saveStartAppPckName("");
                        defaultStartPckName = mainActivity.getStartAppPckName();
                        mSurfaceView.toHaveRender();
                        mainActivity.showToast(soft.getLabelName() + " " +
                                mainActivity.getString(R.string.str4), false);
                    } else {
                        mainActivity.saveStartAppPckName(soft.getPackageName());
                        defaultStartPckName = mainActivity.getStartAppPckName();
                        mSurfaceView.toHaveRender();
                        mainActivity.showToast(soft.getLabelName() + " " +
                                mainActivity.getString(R.string.str10), false);
                    }
                    break;
                // Opens the details for the selected app's package through the launcher helper.
                case APP_DETAIL:
                    SoftBean detailSoft = mSurfaceView.appcenterView.getCurSelectSoft();
                    Launcher3188Invoke.openAppDetail(detailSoft.getPackageName(),mainActivity);
                    break;
                default:
                    break;
            }
        } else if (MainActivity.cur_view == MainActivity.ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW) {
            chooseView.onClick();
        }
    }

    /**
     * Category picker shown over the popup. It builds a normal and a selected texture for each
     * category label plus a titled background, lays items out four per row, and moves the app to
     * the chosen category on click. Its own ZLTView position is set from the outer view in
     * enterChooseView.
     */
    private class AppCenterChooseCategory extends ZLTView {
        /**
         * Items per grid row, used for both key navigation and layout.
         */
        private static final int ONE_ROW = 4;
        /**
         * Depth offsets for the picker's dim layer, background and items; they sit above the
         * popup's offsets, which reach 8.
         */
        private static final float CHOOSE_TYPE_Z_OFFSET = 9f;
        private static final float CHOOSE_TYPE_BG_Z_OFFSET = 10f;
        private static final float CHOOSE_TYPE_ITEM_Z_OFFSET = 11f;

        public float[] bgChooseHalfSize;
        public String labelName;
        private float chooseBgAlpha;
        private TextureRectAlpha rectBgAlpha;
        private TextureRectAlpha rectNormalItem;
        private TextureRectAlpha rectSelectItem;
        private float[] chooseItemNormalHalfSize;
        private float[] chooseItemSelectHalfSize;
        /**
         * Holds the same int[] objects as the two item lists plus bgTexId, so
         * EnterChooseViewRunnable sees ids as the texture helper fills them. bgTexId must
         * therefore keep its array identity.
         */
        private ArrayList<int[]> texAllChooseArrs;
        private ArrayList<int[]> chooseItemNormalTexs;
        private ArrayList<int[]> chooseItemSelectTexs;
        private ArrayList<float[]> itemChoosePosi;
        /**
         * Set once every texture id is ready, and never cleared. Later entries into the picker
         * skip the wait loop.
         */
        private boolean initChooseComplete;

        /**
         * Zero-based grid index, where item i shows APP_TYPE_STR[i + 1] and stands for type id i +
         * 1.
         */
        private int curChooseSelectItem;
        public int[] bgTexId;

        /**
         * Item textures and a first background are requested here, before labelName is set. The
         * outer constructor then asks for that background to be deleted so it can be rebuilt with
         * the label.
         */
        public AppCenterChooseCategory(LauncherSurfaceview mSurfaceView, MainActivity mainActivity) {
            super(mSurfaceView, mainActivity);
            texAllChooseArrs = new ArrayList<int[]>();
            chooseItemNormalTexs = new ArrayList<int[]>();
            chooseItemSelectTexs = new ArrayList<int[]>();
            itemChoosePosi = new ArrayList<float[]>();
            initChooseComplete = false;
            curChooseSelectItem = 0;
            bgTexId = new int[1];
            bgTexId[0] = -6;
            initItemTexs();
        }

        @Override
        public void onClick() {
            // Index to type id: selecting grid item 0 means type 1, since entry 0 of APP_TYPE_STR
            // has no item.
            int toType=curChooseSelectItem+1;
            if (mSurfaceView.appcenterView.getCurSelectSoft() != null) {
                // Only a real change starts removeOneSoftAnim on the typed view, with the app's
                // package and the target type. Either way, cur_view returns to the app center view
                // when an app is selected.
                if (mSurfaceView.appcenterView.getCurSelectSoft().getTypeId() != toType) {
                    MainActivity.cur_view=MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
                    mSurfaceView.appcenterView.getCurSelectTypedView().removeOneSoftAnim(200, 220, 0.01f,
                            false,mSurfaceView.appcenterView.getCurSelectSoft().getPackageName(),toType);
                }
                MainActivity.cur_view=MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
            }
        }

        /**
         * LEFT and RIGHT step the index by one through getLoopOtherIndex, bounded by APP_TYPE_NUM
         * - 1. UP and DOWN move by a whole row of ONE_ROW items. BACK leaves for the app center
         * view.
         */
        @Override
        public void onKeyDown(int keyCode) {
            super.onKeyDown(keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    MainActivity.cur_view=MainActivity.ALL_VIEWS.APP_CENTER_VIEW;
                    mSurfaceView.toHaveRender();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    curChooseSelectItem = Launcher3188Invoke.getLoopOtherIndex(curChooseSelectItem, 1,
                            Constants.APP_TYPE_NUM - 1, true);
                    mSurfaceView.toHaveRender();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    curChooseSelectItem = Launcher3188Invoke.getLoopOtherIndex(curChooseSelectItem, 1,
                            Constants.APP_TYPE_NUM - 1, false);
                    mSurfaceView.toHaveRender();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP moves back four items unless already in row 0, where the index is
                    // unchanged. For example, index 5 (row 1) becomes 1.
                    int rowFlag = curChooseSelectItem / ONE_ROW;
                    if (rowFlag != 0) {
                        curChooseSelectItem = curChooseSelectItem - ONE_ROW;
                    }
                    mSurfaceView.toHaveRender();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN needs the row count, rounding up. If APP_TYPE_NUM were 10, there are 9
                    // items: 9 / 4 = 2 rows plus 1 for the remainder gives 3 rows. From index 5
                    // (row 1) it moves to 9, which is clamped to 8, the last item index
                    // APP_TYPE_NUM - 2.
                    int sumRow = (Constants.APP_TYPE_NUM - 1) / ONE_ROW;
                    int rowFlag2 = curChooseSelectItem / ONE_ROW;
                    int redu = (Constants.APP_TYPE_NUM - 1) % ONE_ROW;
                    if(redu>0){
                        sumRow=sumRow+1;
                    }
                    if (rowFlag2 < sumRow - 1) {
                        curChooseSelectItem = curChooseSelectItem + ONE_ROW;
                        if(curChooseSelectItem>=Constants.APP_TYPE_NUM-2){
                            curChooseSelectItem=Constants.APP_TYPE_NUM-2;
                        }
                    }
                    mSurfaceView.toHaveRender();
                    break;
                default:
                    break;
            }
        }

        /**
         * Asks the surface view to delete the background texture, passing the outer view's handler
         * and code 2. DeleteAndGeneRateBgRunnable waits for bgTexId to return to -6 after this.
         */
        public void deleteAndGenereateBg() {
            mSurfaceView.deleteTextureId(bgTexId, AppCenterManageView.this.han, 2, 0, 0, null);
        }

        /**
         * Starts the wait-then-regenerate sequence on exec, so the new background can carry the
         * current labelName.
         */
        public void deleteChooseAndGen2() {
            exec.execute(new DeleteAndGeneRateBgRunnable());
        }

        /**
         * Inflates the picker background layout and, when labelName is set, writes a title
         * containing the app label. A null label leaves the layout's own text. A new size array is
         * created on each call, but bgTexId keeps its identity so texAllChooseArrs still tracks
         * it.
         */
        private void generateBgTex() {
            View vChooseBg = LayoutInflater.from(mainActivity).inflate(R.layout.app_chose_cate, null);
            TextView tvTitle = (TextView) vChooseBg.findViewById(R.id.app_chose_title_tv);
            if (labelName != null) {
                tvTitle.setText("请选择 " + labelName + " 的类型");
            }
            bgChooseHalfSize = new float[2];
            Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vChooseBg, null, bgTexId, bgChooseHalfSize, true, null, 0, 0, 0, null, null, false);
        }

        @SuppressLint("NewApi")
        private void initItemTexs() {
            chooseItemNormalHalfSize = new float[2];
            chooseItemSelectHalfSize = new float[2];
            for (int i = 0; i < Constants.APP_TYPE_STR.length - 1; i++) {
                itemChoosePosi.add(new float[]{0.0f, 0.0f, 0.0f});
                chooseItemNormalTexs.add(new int[]{-6});
                chooseItemSelectTexs.add(new int[]{-6});

                View vChooseItemNormal = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_choose_type_item_txt, null);
                TextView tvNormalItem = (TextView) vChooseItemNormal.findViewById(R.id.app_center_manage_app_name);
                tvNormalItem.setText(Constants.APP_TYPE_STR[i + 1]);
                vChooseItemNormal.setBackground(null);
                tvNormalItem.setTextColor(mainActivity.getResources().getColor(R.color.common_txt));
                Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vChooseItemNormal, null, chooseItemNormalTexs.get(i),
                        chooseItemNormalHalfSize, true, null, 0, 0, 0, null, null, false);

                View vChooseItemSelected = LayoutInflater.from(mainActivity).inflate(R.layout.app_center_choose_type_item_txt, null);
                TextView tvSelectedItem = (TextView) vChooseItemSelected.findViewById(R.id.app_center_manage_app_name);
                tvSelectedItem.setText(Constants.APP_TYPE_STR[i + 1]);
                vChooseItemSelected.setBackgroundResource(R.drawable.app_center_manager_chose_type_bg);
                tvSelectedItem.setTextColor(mainActivity.getResources().getColor(R.color.white));
                Launcher3188Invoke.addToBaseRootToGeneTexture(mSurfaceView, vChooseItemSelected, null, chooseItemSelectTexs.get(i),
                        chooseItemSelectHalfSize, false, null, 0, 0, 0, null, null, false);
            }
            texAllChooseArrs.addAll(chooseItemNormalTexs);
            texAllChooseArrs.addAll(chooseItemSelectTexs);
            generateBgTex();
            texAllChooseArrs.add(bgTexId);
        }

        /**
         * Grid layout over the app_chose_bg bitmap, whose decoded width and height give the
         * panel's left and top edges. x is left edge + 46 px + item half width + column × (item
         * width + 18 px). y is top edge − 83 px − item half height − row × (item height + 24 px).
         * For example, i = 5 is column 1 of row 1, one step right and one down from item 0.
         */
        private void setItemChoosePosiByParent() {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            BitmapFactory.decodeResource(res, R.drawable.app_chose_bg, opt);
            for (int i = 0; i < Constants.APP_TYPE_STR.length - 1; i++) {
                int redu = i % ONE_ROW;
                int rowflag = i / ONE_ROW;
                float choseItemX = viewx + LauncherSurfaceview.ratio - Launcher3188Invoke.convertWidthToGlHalfWidth(opt.outWidth) +
                        2 * Launcher3188Invoke.convertWidthToGlHalfWidth(46) + chooseItemSelectHalfSize[0]
                        + (2 * chooseItemSelectHalfSize[0] + 2 * Launcher3188Invoke.convertWidthToGlHalfWidth(18)) * redu;
                float choseItemY = viewy - BG_HEIGHT_HALF + Launcher3188Invoke.convertHeightToGlHalfHeight(opt.outHeight) -
                        2 * Launcher3188Invoke.convertHeightToGlHalfHeight(83) - chooseItemSelectHalfSize[1]
                        - (2 * chooseItemSelectHalfSize[1] + 2 * Launcher3188Invoke.convertHeightToGlHalfHeight(24)) * rowflag;
                // Items get depth viewz + 11 from the picker's own viewz, which enterChooseView
                // has already raised by 9.
                itemChoosePosi.set(i, new float[]{choseItemX, choseItemY, viewz + CHOOSE_TYPE_ITEM_Z_OFFSET});
            }
        }

        /**
         * Puts the picker at the outer view's x and y, 9 units deeper, before
         * EnterChooseViewRunnable computes item positions from that origin.
         */
        public void enterChooseView() {
            setViewPosi(AppCenterManageView.this.viewx, AppCenterManageView.this.viewy,
                    AppCenterManageView.this.viewz + CHOOSE_TYPE_Z_OFFSET);
            exec.execute(new EnterChooseViewRunnable());
        }

        /**
         * Same projection, camera and blending as the popup. It draws the dim layer using the
         * outer rectBg at chooseBgAlpha, then the opaque background and items.
         */
        public void drawSelf() {
            MatrixState.setProjectOrtho(-LauncherSurfaceview.ratio, LauncherSurfaceview.ratio, -1, 1, 1.0f, 220);
            MatrixState.setCamera(Constants.cx, Constants.cy, Constants.cz, Constants.tx, Constants.ty, Constants.tz, 0f, 1f, 0f);
            MatrixState.copyMVMatrix();
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            MatrixState.pushMatrix();
            // The extra CHOOSE_TYPE_Z_OFFSET stacks on the viewz already offset by 9, so this dim
            // layer sits at outer viewz + 18.
            MatrixState.translate(viewx + LauncherSurfaceview.ratio,
                    viewy - BG_HEIGHT_HALF, viewz + CHOOSE_TYPE_Z_OFFSET);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            AppCenterManageView.this.rectBg.drawSelf(0, 0, 0, chooseBgAlpha);
            MatrixState.popMatrix();

            drawChooseBg();
            drawItems();

            GLES20.glDisable(GLES20.GL_BLEND);
        }

        private void drawChooseBg() {
            if (rectBgAlpha == null) {
                return;
            }
            MatrixState.pushMatrix();
            MatrixState.translate(viewx + LauncherSurfaceview.ratio,
                    viewy - BG_HEIGHT_HALF, viewz + CHOOSE_TYPE_BG_Z_OFFSET);
            MatrixState.rotate(90, 1, 0, 0);
            MatrixState.rotate(90, 0, 1, 0);
            rectBgAlpha.drawSelf(1.0f, bgTexId[0]);
            MatrixState.popMatrix();
        }

        /**
         * Draws APP_TYPE_NUM - 1 items from lists sized by APP_TYPE_STR.length - 1, so both counts
         * must agree. The item at curChooseSelectItem uses the selected rect and texture, and the
         * rest use normal ones. Each is skipped while its rect is still null.
         */
        private void drawItems() {
            for (int i = 0; i < Constants.APP_TYPE_NUM - 1; i++) {
                if (curChooseSelectItem == i) {
                    MatrixState.pushMatrix();
                    MatrixState.translate(itemChoosePosi.get(i)[0], itemChoosePosi.get(i)[1], itemChoosePosi.get(i)[2]);
                    MatrixState.rotate(90, 1, 0, 0);
                    MatrixState.rotate(90, 0, 1, 0);
                    if (rectSelectItem != null) {
                        rectSelectItem.drawSelf(1.0f, chooseItemSelectTexs.get(i)[0]);
                    }
                    MatrixState.popMatrix();
                } else {
                    MatrixState.pushMatrix();
                    MatrixState.translate(itemChoosePosi.get(i)[0], itemChoosePosi.get(i)[1], itemChoosePosi.get(i)[2]);
                    MatrixState.rotate(90, 1, 0, 0);
                    MatrixState.rotate(90, 0, 1, 0);
                    if (rectNormalItem != null) {
                        rectNormalItem.drawSelf(1.0f, chooseItemNormalTexs.get(i)[0]);
                    }
                    MatrixState.popMatrix();
                }
            }
        }

        /**
         * Waits in 40 ms steps for the deletion requested by deleteAndGenereateBg to reset bgTexId
         * to -6, then regenerates it. It waits again until a new id arrives, and only then queues
         * a rect sized from the fresh bgChooseHalfSize.
         */
        private class DeleteAndGeneRateBgRunnable implements Runnable {
            @Override
            public void run() {
                while (bgTexId[0] != -6) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                generateBgTex();
                while (bgTexId[0] == -6) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("", "bgTexId[0]: " + bgTexId[0]);
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        rectBgAlpha = new TextureRectAlpha(res, bgChooseHalfSize[1], bgChooseHalfSize[0]);
                    }
                });
            }
        }

        /**
         * Waits until every collected texture id is ready, then lays out the items and queues
         * creation of the item rects. It then switches input to the picker and fades its dim layer
         * to BG_MAX_ALPHA.
         */
        private class EnterChooseViewRunnable implements Runnable {
            @Override
            public void run() {
                // The flag is set optimistically and cleared by the first id still at -6. Each
                // pass sleeps 40 ms, including the pass that succeeds.
                while (!initChooseComplete) {
                    initChooseComplete = true;
                    for (int i = 0; i < texAllChooseArrs.size(); i++) {
                        if (texAllChooseArrs.get(i)[0] == -6) {
                            initChooseComplete = false;
                            break;
                        }
                    }
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                setItemChoosePosiByParent();
                mSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        rectNormalItem = new TextureRectAlpha(res, chooseItemNormalHalfSize[1], chooseItemNormalHalfSize[0]);
                        rectSelectItem = new TextureRectAlpha(res, chooseItemSelectHalfSize[1], chooseItemSelectHalfSize[0]);
                    }
                });
                // cur_view changes only after the rects are queued, so picker keys are not handled
                // before the items exist.
                MainActivity.cur_view = MainActivity.ALL_VIEWS.APP_CENTER_CHOOSE_TYPE_VIEW;
                // Six steps of 0.5 / 6 ≈ 0.083 alpha every 20 ms bring chooseBgAlpha to about 0.5.
                int times = 6;
                chooseBgAlpha = 0;
                float perAl = BG_MAX_ALPHA / times;
                int flag = 0;
                while (flag < times) {
                    flag++;
                    chooseBgAlpha = chooseBgAlpha + perAl;
                    mSurfaceView.toHaveRender();
                    try {
                        Thread.sleep(ENTER_ALPHA_TIME / times);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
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
     * Fades the dim layer from BG_INIT_ALPHA by 0.5 / 6 ≈ 0.083 per step. It sleeps 120 / 6 = 20
     * ms between steps and requests a render each time, ending near 0.5.
     */
    private class OnEnterRunnable implements Runnable {
        @Override
        public void run() {
            int times = 6;
            bgAlpha = BG_INIT_ALPHA;
            float perAl = BG_MAX_ALPHA / times;
            int flag = 0;
            while (flag < times) {
                flag++;
                bgAlpha = bgAlpha + perAl;
                mSurfaceView.toHaveRender();
                try {
                    Thread.sleep(ENTER_ALPHA_TIME / times);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * In 12 steps 20 ms apart, it raises the popup by 1/12 of the START_Y_OFFSET distance, rotates
     * it by -7.5 degrees and adds 1/12 alpha. From the state set in enterAppcenterManage, this
     * ends at its resting y, angle about 0 and alpha about 1.
     */
    private class OnEnterTransRotateRunnable implements Runnable {
        @Override
        public void run() {
            int times = 12;
            float perDis = Launcher3188Invoke.convertHeightToGlHalfHeight(START_Y_OFFSET) / times;
            // The per-step angle is taken from popAngle when the run starts. With 90 set in
            // enterAppcenterManage, that is -90 / 12 = -7.5.
            float perAngle = -popAngle / times;
            float perAlpha = 1.0f / times;
            int flag = 0;
            while (flag < times) {
                flag++;
                transPopup(0, perDis);
                popAngle = popAngle + perAngle;
                popAlpha = popAlpha + perAlpha;
                mSurfaceView.toHaveRender();
                try {
                    Thread.sleep(ENTER_TRANSFORM_TIME / times);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the animation, it requests deletion of the picker background;
            // deleteChooseAndGen2's runnable waits for that before rebuilding it.
            chooseView.deleteAndGenereateBg();
        }
    }

    /**
     * Polls a set of half-size arrays and sends one message to the outer handler once all of them
     * are filled.
     */
    private class SizesNotZeroRunnable implements Runnable {
        private ArrayList<float[]> arrs;
        private int what;
        private int arg1;
        private int arg2;
        private Object obj;

        public SizesNotZeroRunnable(ArrayList<float[]> arr, int what, int arg1, int arg2, Object obj) {
            this.arrs = arr;
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }

        @Override
        public void run() {
            // Any array with a zero width or height keeps the loop going. It sleeps 90 ms per
            // pass, including after the final check, so the message comes at least 90 ms after the
            // start.
            boolean haveZero = true;
            while (haveZero) {
                haveZero = false;
                for (int i = 0; i < arrs.size(); i++) {
                    float[] item = arrs.get(i);
                    if (item[0] == 0 || item[1] == 0) {
                        haveZero = true;
                        break;
                    }
                }
                try {
                    Thread.sleep(90);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The message carries the what, arg1, arg2 and obj values given to the constructor;
            // initTexIds uses what = 1 with zero args and no object.
            Message msg = han.obtainMessage(what, arg1, arg2, obj);
            han.sendMessage(msg);
        }
    }
}
