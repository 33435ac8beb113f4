/*
 * Static helpers that turn images into OpenGL ES 2.0 textures and return their new texture IDs.
 * The two initTexture overloads generate an ID, bind it, set filtering and wrap modes, upload
 * level 0 and, for the mipmapped path, build mipmaps. The overloads differ only in where the
 * bitmap comes from and who frees it. The GL calls need a current GL context on the calling
 * thread. loadIconTexture hands icon loading to Launcher3188Invoke.
 */
package com.lorvavik.tvlauncher.commen;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;
import com.lorvavik.tvlauncher.entities.SoftBean;

public class InitTextureUtil
{
	/**
	 * Uploads a bitmap the caller already has and does not recycle it, so the caller still owns
	 * it.
	 */
	public static int initTexture(Bitmap bitmapTmp,boolean isTran)
	{
		int[] textures = new int[1];
		GLES20.glGenTextures
		(
			1,   
			textures,
			0
		); 
		int textureId = textures[0];   		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// When isTran is true, minification uses mipmaps, which the glGenerateMipmap call after
		// the upload supplies; otherwise it uses nearest sampling without mipmaps.
		if(isTran){
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		}
		else {
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		}
        // Clamping both axes stops edge texels from wrapping onto the opposite side.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
        // Must come after texImage2D, because mipmaps are built from the level 0 image just
        // uploaded.
        if(isTran){
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
	    return textureId;
	}
	
	/**
	 * 加载纹理
	 */
	public static int initTexture(int drawableId,Resources mResources,boolean isTran)
	{
		//生成纹理ID
		int[] textures = new int[1];
		GLES20.glGenTextures
		(
			1,   
			textures,
			0
		); 
		int textureId = textures[0];   		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		if(isTran) {
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		}
		else
		{
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		}

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
					GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
					GLES20.GL_CLAMP_TO_EDGE);

		// 加载图片
		Bitmap bitmapTmp = BitmapFactory.decodeResource(mResources, drawableId);
		// 实际加载纹理
		GLUtils.texImage2D
		(
			GLES20.GL_TEXTURE_2D,   	//纹理类型，在OpenGL ES中必须为GL_TEXTURE_2D
			0, 					  		//纹理的层次，0表示基本图像层，可以理解为直接贴图
			bitmapTmp, 			  		//纹理图像
			0					  		//纹理边框尺寸
		);
		if(isTran) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		// Safe to free once the upload finishes, because texImage2D has copied the pixels into GL.
		bitmapTmp.recycle(); 		  	//纹理加载成功后释放图片
		return textureId;
	}

	/**
	 * A NameNotFoundException is only printed, so a failed icon load returns normally and leaves
	 * no signal for the caller.
	 */
	public static void loadIconTexture(SoftBean soft, Resources res)
	{
		try {
			Launcher3188Invoke.loadIconTextureFunc(soft, res);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
