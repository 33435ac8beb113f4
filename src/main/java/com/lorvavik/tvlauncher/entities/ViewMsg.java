/*
 * Groups a view with its size, layout params and texture-id array.
 */
package com.lorvavik.tvlauncher.entities;

import android.view.View;
import android.view.ViewGroup;

public class ViewMsg {
	public View v;
	public float [] vHSize;
	public ViewGroup.LayoutParams para;
	public int []  texId;
}
