/*
 * Holds launcher-wide settings as static members of one class: fixed package names, layout
 * offsets, animation timings, menu slot positions and menu selection indices. It also holds
 * mutable static fields that act as shared state, such as the installed-app map and lists, the
 * per-type app map, the camera eye and target, and the scale offsets. Any code that writes one of
 * these changes it for every reader. The collections start empty, and nothing here fills them. The
 * hidden-package array is built from the nested package-name class, so a package added there is
 * hidden only if it is also added to that array.
 */
package com.lorvavik.tvlauncher.constants;

import com.lorvavik.tvlauncher.entities.SoftBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Constants {
    /**
     * Being static final and set from a literal, this is a compile-time constant. Code in other
     * classes that reads it must be recompiled if it changes.
     */
    public static final boolean IS3066VER = true;

    public static final String START_APP_PCK_NAME_KEY = "default_start_app_pck_key";

    /**
     * The text ends with an id parameter and its equals sign, so callers must append the id value
     * to form a complete request.
     */
    public static final String POP_MESSAGE_URL = "http://auth.vendor.example/get_message/index.php?id=";

    public static final String SP_KEY_MAINMENU_TYPE = "sp_key_mainmenu_type";

    /**
     * This is evaluated in floating point and then truncated: 2 * 53.6 = 107.2, and the cast to
     * int gives 107.
     */
    public static final int VIEW_MAIN_TITLE_LEFT_DIS = (int) (2 * 53.6);
    public static final int VIEW_MAIN_TITLE_UP_DIS = 58;

    public static final int MARKET_CHILD_LEFT_DIS = 352;
    /**
     * This is derived from the child offset: 352 + 200 = 552. Changing MARKET_CHILD_LEFT_DIS moves
     * this value too.
     */
    public static final int MARKET_SEARCHET_LEFT_DIS = MARKET_CHILD_LEFT_DIS + 200;
    /**
     * This is tied to the main title's top offset: 58 + 60 = 118.
     */
    public static final int MARKET_CHILD_UP_DIS = VIEW_MAIN_TITLE_UP_DIS + 60;

    /**
     * 1500 is an int but 6.8 is a double, so the division runs in floating point (about 220.59)
     * and the cast truncates it to 220.
     */
    public static final long APP_CENTER_TRANS_TIME = (long) (1500 / 6.8);
    public static final long APP_CENTER_SCALE_TIME = 200L;

    /**
     * These are non-final and start at 0, so they hold whatever value was last written at runtime.
     */
    public static int viewScaleMinusX = 0;
    public static int viewScaleMinusY = 0;

    public static String UPDATE_LAUNCHER_PATH = "";

    /**
     * This has the same text as PCK_NAMES.SPRITE, but the two are separate literals, so a change
     * to one does not carry over to the other.
     */
    public static final String SPRITE_ACTION = "com.akeyinstallation";

    // 机器的包名
    public static final class PCK_NAMES {
        /**
         * NOT_SHOW_PCK_NAME below uses 22 of the 28 names in this class. AGGREGATE_APK, SYS_GMS,
         * SYS_SETTING, SPRITE, BO_TV and Hua_TV are not in it, so those packages are not hidden by
         * it.
         */
        public static final String LAUNCHER_PCK_NAME = "com.lorvavik.tvlancher.sihh";
        public static final String AGGREGATE_APK = "com.lorvavik.veryhighvideo";
        public static final String SYS_GMS = "com.google.android.gms";
        public static final String SYS_CALENDAR = "com.google.android.calendar";
        public static final String GESTURE_BUILDER = "com.android.gesture.builder";
        public static final String SYS_SEARCH = "com.android.quicksearchbox";
        public static final String SYS_MUSIC = "com.android.music";
        public static final String DESK_CLOCK = "com.android.deskclock";
        public static final String SYS_SOUNDRECORDER = "com.android.soundrecorder";
        public static final String SYS_SPEECHRECORDER = "com.android.speechrecorder";
        public static final String SYS_GMAIL = "com.google.android.gm";
        public static final String FIRST_LAUNCHER_NAME = "com.tvlauncher.tvkaiboerlauncher";
        public static final String TALK = "com.google.android.talk";
        public static final String QUICKSEARCH = "com.google.android.googlequicksearchbox";
        public static final String SYS_MAPS = "com.google.android.apps.maps";
        public static final String SYS_DOWNLOAD = "com.android.providers.downloads.ui";
        public static final String SYS_SETTING = "com.android.settings";
        public static final String RK_SETTING = "com.rk.setting";
        public static final String ROCKCHIP_SETTING = "com.rockchip.settings";
        public static final String FIRST_MARKET = "com.example.kaiboerappmarket";
        public static final String KAIBOERSET = "com.lorvavik.set";
        public static final String KIUI6SET = "com.kiui6.set";
        public static final String SPRITE = "com.akeyinstallation";
        public static final String EMAIL = "com.android.email";
        public static final String GALLERY3D = "com.android.gallery3d";
        public static final String VOICESERVICE = "com.voiceservice";
        public static final String BO_TV = "com.kaiboertvlive.activity";
        public static final String Hua_TV = "cn.com.wasu.main";
    }


    // 应用程序中心的大背景图片的纹理ID
    public static int APP_CENTER_BG_TEX_ID = 0;
    // 当前手机里的所有的应用程序
    public static LinkedHashMap<String, SoftBean> installedSoftsHash = new LinkedHashMap<String, SoftBean>();
    // 当前手机里所有的应用程序
    public static ArrayList<SoftBean> installedSofts = new ArrayList<SoftBean>();
    public static boolean NEED_SAVE_SCREEN = false;
    // 程序中所有应用的类型
    public static final int APP_TYPE_ALL = 0;
    /**
     * The type codes run from 0 to 5, and each code's value is the index of its label in
     * APP_TYPE_STR.
     */
    public static final int APP_TYPE_MOVIE = 1;
    public static final int APP_TYPE_GAME = 2;
    public static final int APP_TYPE_TOOL = 3;
    public static final int APP_TYPE_INFO = 4;
    public static final int APP_TYPE_OTHER = 5;
    /**
     * This is non-final but matches the six type codes and the length of APP_TYPE_STR. Adding a
     * type means changing all three together.
     */
    public static int APP_TYPE_NUM = 6;
    public static String[] APP_TYPE_STR = new String[]{"全部", "影视", "游戏", "工具", "资讯", "其它"};
    // 各种类型里的应用程序
    public static LinkedHashMap<Integer, ArrayList<SoftBean>> typedSofts = new LinkedHashMap<Integer, ArrayList<SoftBean>>();

    /**
     * Like the collections above, this list starts empty and is an unsynchronized ArrayList, so
     * callers must coordinate access from more than one thread.
     */
    public static ArrayList<String> clickTimePckNames = new ArrayList<String>();

    // 摄像机的变量值
    public static float cx = 0;
    public static float cy = 0;
    /**
     * With the eye at (0, 0, 4) and the target at the origin (tx, ty, tz below), the view looks
     * along the negative z axis from 4 units away.
     */
    public static float cz = 4;
    // 摄像机的目标值
    public static float tx = 0;
    public static float ty = 0;
    public static float tz = 0;
    public static long viewChangeToMainTime = 0;


    // 菜单的位置变量

    public static float[] MAIN_MENU_BEFORE_AFTER = new float[]{-1.5f, -1f, 1.5f};

    /**
     * These ten x positions are mirrored about 0 and line up by index with the y and z arrays
     * below. Entry i of each array gives one menu slot, so all three must keep the same length.
     */
    public static float[] SHOW_X_MAINMENU_POSITIONS = new float[]{
            -2f, -1.7f, -1.4f, -1.2f, -0.3f, 0.3f, 1.2f, 1.4f, 1.7f, 2f
    };
    public static float[] SHOW_Y_MAINMENU_POSITIONS = new float[]{
            0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f
    };

    /**
     * Every slot sits at z = 0, which is 7.45 units in front of CANDIDATE_Z_MAINMENU_POSITION.
     */
    public static float[] SHOW_Z_MAINMENU_POSITIONS = new float[]{
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f
    };

    public static final float CANDIDATE_Z_MAINMENU_POSITION = -7.45F;

    public static long UP_TO_BOTTOM_TIME = 0;

    public static final int APK_DELETE_TIME = 830;//安装或删除apk的时候，开始时长，完全进入时长，完全退到身后时长

    public static final float CLOUD_Z = (float) -1.3;//上移下移的云的Z位置

    public static final float MENU_DUMP_POSI = -50;//菜单背后的保护数据的应该放在的位置

    public static final float TRANS_MENU_NORMAL_PIC_SPEED = (float) 0.06;
    /**
     * This is about 3.7 times the normal speed (0.22 / 0.06).
     */
    public static final float TRANS_MENU_SECOND_FAST_PIC_SPEED = (float) 0.22;

    public static final int DUMP_TEXTURE_ID = -6;

    //屏蔽不给用户显示的系统软件包名
    public static String[] NOT_SHOW_PCK_NAME = new String[]{
            Constants.PCK_NAMES.GESTURE_BUILDER,
            Constants.PCK_NAMES.DESK_CLOCK,
            Constants.PCK_NAMES.EMAIL,
            Constants.PCK_NAMES.SYS_MUSIC,
            Constants.PCK_NAMES.SYS_DOWNLOAD,
            Constants.PCK_NAMES.SYS_SEARCH,
            Constants.PCK_NAMES.SYS_SOUNDRECORDER,
            Constants.PCK_NAMES.SYS_SPEECHRECORDER,

            Constants.PCK_NAMES.SYS_MAPS,
            Constants.PCK_NAMES.SYS_GMAIL,
            Constants.PCK_NAMES.QUICKSEARCH,
            Constants.PCK_NAMES.TALK,
            Constants.PCK_NAMES.LAUNCHER_PCK_NAME,
            Constants.PCK_NAMES.FIRST_LAUNCHER_NAME,
            Constants.PCK_NAMES.RK_SETTING,
            Constants.PCK_NAMES.ROCKCHIP_SETTING,

            Constants.PCK_NAMES.FIRST_MARKET,
            Constants.PCK_NAMES.SYS_CALENDAR,
            Constants.PCK_NAMES.GALLERY3D,
            Constants.PCK_NAMES.KAIBOERSET,
            Constants.PCK_NAMES.KIUI6SET,
            Constants.PCK_NAMES.VOICESERVICE,
    };

    /**
     * The seven values 0 to 6 are declared out of numeric order, and each is used once, so a new
     * entry needs an unused value.
     */
    public final static int MAIN_SELECT_NET = 0;
    public final static int MAIN_SELECT_YIJI_INSTALL = 3;
    public final static int MAIN_SELECT_APPCENTER = 1;
    public final static int MAIN_SELECT_LOCAL = 4;
    public final static int MAIN_SELECT_SET = 5;
    public final static int MAIN_SELECT_APPMARKET = 2;
    public final static int MAIN_SELECT_HUASHU = 6;

    /**
     * This is a second index set running from 0 to 8. Its numbers overlap the MAIN_SELECT ones, so
     * a value means something only within its own set.
     */
    public final static int MAIN2_SELECT_TV = 0;
    public final static int MAIN2_SELECT_MOVIE = 1;
    public final static int MAIN2_SELECT_BO_SERIES = 2;
    public final static int MAIN2_SELECT_APPCENTER = 3;
    public final static int MAIN2_SELECT_APPMARKET = 4;
    public final static int MAIN2_SELECT_LOCAL = 5;
    public final static int MAIN2_SELECT_SET = 6;
    public final static int MAIN2_SELECT_NET = 7;
    public final static int MAIN2_SELECT_HUASHU = 8;

    /**
     * These values match the MAIN2 entries of the same suffix for 0 to 7, with no entry for 8.
     */
    public final static int MAIN2_3066SELECT_TV = 0;
    public final static int MAIN2_3066SELECT_MOVIE = 1;
    public final static int MAIN2_3066SELECT_BO_SERIES = 2;
    public final static int MAIN2_3066SELECT_APPCENTER = 3;
    public final static int MAIN2_3066SELECT_APPMARKET = 4;
    public final static int MAIN2_3066SELECT_LOCAL = 5;
    public final static int MAIN2_3066SELECT_SET = 6;
    public final static int MAIN2_3066SELECT_NET = 7;

    /**
     * These match MAIN_SELECT for values 0 to 5. Value 6 is BOAPP here, where MAIN_SELECT has
     * HUASHU.
     */
    public final static int MAIN3066_SELECT_NET = 0;
    public final static int MAIN3066_SELECT_APPCENTER = 1;
    public final static int MAIN3066_SELECT_APPMARKET = 2;
    public final static int MAIN3066_SELECT_YIJI_INSTALL = 3;
    public final static int MAIN3066_SELECT_LOCAL = 4;
    public final static int MAIN3066_SELECT_SET = 5;
    public final static int MAIN3066_SELECT_BOAPP = 6;
}
