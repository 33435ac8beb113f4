/*
 * Shows server-supplied text messages in a panel that fades in, scrolls through them one row at a
 * time and fades out. The constructor starts a thread that waits 9 s, requests an XML message list
 * for this device and, if the reply allows it, schedules handler message 4. Message 4 fills the
 * list and fades the panel in, and the end of the fade-in schedules message 2. Message 2 runs a
 * scroller on the executor that posts message 1 between items and finally message 3, which fades
 * the panel out and schedules message 4 again 20 s later. showStrs is filled on the parse thread
 * and read by the handler and the scroller, while showCount limits the cycle to three showings.
 */
package com.lorvavik.tvlauncher.views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.tvlancher.sihh.MainActivity;
import com.lorvavik.tvlancher.sihh.R;
import com.lorvavik.tvlauncher.utils.IOUtil;
import com.lorvavik.tvlauncher.utils.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PopUpMsgView {

    private View thisView;
    private PopUpMsgScrollView scrollViewMsg;
    private LinearLayout scrollLl;
    private int viewWidth;
    private int viewHeight;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every view change in handleMessage runs on that thread; construct it on the UI thread.
     */
    private MyHandler han = new MyHandler();
    private ArrayList<String> showStrs = new ArrayList<>();
    /**
     * Incremented by every message 4, including ones that show nothing, so the panel appears only
     * while it is 0, 1 or 2.
     */
    private int showCount = 0;

    /**
     * Pixel height used both as each row's height and as the scroll step, so one step moves
     * exactly one message.
     */
    private int itemHeight ;

    private ArrayList<View> showedItems = new ArrayList<>();

    private MainActivity mainActivity;
    private ExecutorService exec;

    public PopUpMsgView(Context context) {
        // Throws ClassCastException unless the context is a MainActivity.
        mainActivity = (MainActivity) context;
        exec = Executors.newCachedThreadPool();

        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.pop_up_msg_item_height);
        initView();
        Runnable parseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Delays the first request by 9 s, and the first possible showing by 15 s once
                    // the 6 s delay in the parser is added.
                    Thread.sleep(9000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                parseMsgXmlAndDecideNextInRunnable();
            }
        };
        Thread parseThread = new Thread(parseRunnable);
        parseThread.start();
    }

    private void initView() {
        thisView = LayoutInflater.from(mainActivity).inflate(R.layout.popup_message_layout, null);
        thisView.setFocusable(false);
        thisView.setFocusableInTouchMode(false);
        scrollViewMsg = (PopUpMsgScrollView) thisView.findViewById(R.id.popup_msg_scrollview);
        scrollLl = (LinearLayout) thisView.findViewById(R.id.scroll_msg_ll);
    }

    public View getInstance() {
        thisView.setFocusable(false);
        return thisView;
    }

    public void startScroll() {
        han.sendEmptyMessageDelayed(2, 6000);
    }

    public void disShowPopUpMsg() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(1000);
        alpha.setAnimationListener(new PopUpMessageAnimListener(false));
        thisView.startAnimation(alpha);
    }

    /**
     * Runs on the background thread: builds the request from the model, version and MAC, parses
     * isShow and msg elements into showStrs, and schedules the first showing only if both checks
     * pass.
     */
    private void parseMsgXmlAndDecideNextInRunnable() {

        PackageInfo pacInfo = null;
        try {
            PackageManager pacManager = mainActivity.getPackageManager();
            pacInfo = pacManager.getPackageInfo("com.lorvavik.tvlancher.sihh", 1);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // Fallback used when the package lookup fails and pacInfo stays null.
        String versionName="1.0.1";
        if(pacInfo!=null){
            versionName = pacInfo.versionName;
        }

        String mac = NetUtils.getMac();
        if (mac == null || mac.isEmpty()) {
            // An absent or empty MAC is sent as "00" so the mac parameter is never empty.
            mac = "00";
        }
        String requestUrl = "http://auth.launcher.example/get_message/index.php?id=" + Build.MODEL + "&ver="
                                + versionName + "&pn=com.lorvavik.tvlancher.sihh&oemid=" + Build.MODEL+
                                "&mac="+mac;
        Log.e("","parseMsgXmlAndDecideNextInRunnable requestUrl: "+requestUrl);
        // Cleared before the fetch, so a null stream leaves the list empty and nothing is
        // scheduled.
        showStrs.clear();
        InputStream is = NetUtils.getISByUrl(requestUrl);
        String isShow = "";
        if (is != null) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser pullParser = factory.newPullParser();
                pullParser.setInput(is, "UTF-8");
                int event = pullParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {

                    switch (event) {
                        case XmlPullParser.START_TAG:

                            //要有parser.nextText()，否则节点值获取不到
                            if (pullParser.getName().equals("isShow")) {
                                isShow = pullParser.nextText();
                                if (!isShow.equals("true")) {
                                }
                            } else if (pullParser.getName().equals("msg") && isShow.equals("true")) {
                                String msgText = pullParser.nextText();
                                Log.e("","parseMsgXmlAndDecideNextInRunnable parser.nextText()parser.nextText() "+msgText);
                                showStrs.add(msgText);
                            }
                            break;
                    }

                    event = pullParser.next();
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(is);
            }

            // Also reached after a parse exception, so messages read before the error can still be
            // shown.
            if (isShow.equals("true") && !showStrs.isEmpty()) {
                han.sendEmptyMessageDelayed(4, 6000);
            }
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://scroll
                    // Moves the list down by exactly one row.
                    scrollViewMsg.smoothScrollBy(0, itemHeight);
                    break;
                case 2:
                    exec.execute(new StartScrollRunnable());
                    break;
                case 3://hide
                    disShowPopUpMsg();
                    // The 20 s delay is counted from the start of the 1 s fade-out.
                    han.sendEmptyMessageDelayed(4, 20000);
                    break;
                case 4:

                    if (showCount <= 2) {
                        // Clears the previous showing's rows so the messages are not duplicated.
                        scrollLl.removeAllViews();
                        for (int i = 0; i < showStrs.size(); i++) {
                            View itemView = LayoutInflater.from(mainActivity).inflate
                                                                    (R.layout.popup_msg_item, null);
                            TextView tvMsg = (TextView) itemView.findViewById(R.id.popup_msg_tv);
                            itemView.setFocusable(false);
                            tvMsg.setText(showStrs.get(i));
                            showedItems.add(itemView);
                            int itemHeightPx = itemHeight;

                            RelativeLayout.LayoutParams paraItem = new RelativeLayout.LayoutParams
                                                                (ViewGroup.LayoutParams.MATCH_PARENT, itemHeightPx);
                            paraItem.addRule(RelativeLayout.CENTER_IN_PARENT);
                            scrollLl.addView(itemView, paraItem);
                        }

                        // Scrolls back up by the full list height so the first message shows
                        // again; for example, 3 messages of 40 px scroll up 120 px.
                        scrollViewMsg.scrollBy(0, -itemHeight * (showStrs.size()));
                        thisView.setVisibility(View.VISIBLE);
                        // Fades from 35% opacity to full over 1 s, and the listener then starts
                        // the scroll timer.
                        AlphaAnimation alphaPop = new AlphaAnimation(0.35f, 1);
                        alphaPop.setDuration(1000);
                        alphaPop.setAnimationListener(new PopUpMessageAnimListener(true));
                        thisView.startAnimation(alphaPop);

                    }
                    showCount++;
                    break;
            }
        }
    }

    private class PopUpMessageAnimListener implements Animation.AnimationListener {

        private boolean isStart;

        public PopUpMessageAnimListener(boolean isStart) {
            this.isStart = isStart;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The fade-in listener starts scrolling, while the fade-out listener hides the panel
            // once it is fully transparent.
            if (isStart) {
                startScroll();
            } else {
                thisView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private class NotZeroTOWhatRunnable implements Runnable {

        private View view;
        private int what;
        private Object obj;
        private int arg1;
        private int arg2;

        public NotZeroTOWhatRunnable(View v, int what, int arg1, int arg2, Object obj) {
            view = v;
            this.what = what;
            this.arg1 = arg1;
            this.arg2 = arg2;
            this.obj = obj;
        }

        @Override
        public void run() {
            // Polls every 20 ms until the view has been laid out with a positive width, then posts
            // the message built from the stored fields.
            while (view.getWidth() <= 0) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Message msg = han.obtainMessage(what, arg1, arg2, obj);
            han.sendMessage(msg);
        }
    }

    private class StartScrollRunnable implements Runnable {
        @Override
        public void run() {

            // Sends size−1 scroll steps 6 s apart, so 3 messages give 2 steps, and the hide
            // message follows 6 s after the last step.
            for (int i = 0; i < (showStrs.size() - 1); i++) {
                han.sendEmptyMessage(1);
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Also sent at once when there is only one message, since the loop then makes no
            // steps.
            han.sendEmptyMessage(3);
        }
    }

}
