package com.lorvavik.tvlauncher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView of the pop-up message banner, declared as popup_msg_scrollview in
 * popup_message_layout. PopUpMsgView scrolls it one message at a time.
 */
public class PopUpMsgScrollView extends ScrollView {

	public PopUpMsgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
