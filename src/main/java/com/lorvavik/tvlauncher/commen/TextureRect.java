/*
 * Draws with the alpha shader at alpha 1, so each texel keeps its own alpha.
 */
package com.lorvavik.tvlauncher.commen;

import android.content.res.Resources;

/**
 * 纹理矩形: a TextureRectAlpha drawn fully opaque.
 */
public class TextureRect extends TextureRectAlpha
{
	public TextureRect(Resources res, float halfHeight, float halfWidth)
	{
		super(res, halfHeight, halfWidth);
	}

	public void drawSelf(int texId)
	{
		drawSelf(1, texId);
	}
}
