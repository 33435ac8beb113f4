/*
 * A rectangle that blends between two textures. Launcher3188Invoke does all of its work: it fills
 * the vertex and texture-coordinate buffers, builds the program, stores the handles in this
 * object's fields and later draws with them. The fields are public so that class can write and
 * read them.
 */
package com.lorvavik.tvlauncher.commen;

import android.content.res.Resources;

import com.lorvavik.tvlancher.sihh.Launcher3188Invoke;

import java.nio.FloatBuffer;

/**
 * 在两张纹理之间做过渡效果的矩形
 */
public class TextureRectTrasit 
{	
	public int mProgram;
	
	public FloatBuffer mVertexBuffer;
	public FloatBuffer mTexCoorBuffer;
	
	public int vCount=0;
	
	public int maPositionHandle; //顶点位置属性引用  
	public int maTexCoorHandle; //顶点纹理坐标属性引用 
	public int sTextureFirstHandle; //纹理采样器引用
	public int sTextureSecondHandle; 
	public int alphaFactorHandle;

	public int startXYHandle;
	public int xySpanHandle;
	public int xOrYIndicatorHandle;
	public int muMVPMatrixHandle;
	
    public TextureRectTrasit(Resources res,float width,float height)
    {
    	// Vertex data is set up before the shader, both on this instance; the two 1 arguments go
    	// to the helper unchanged.
    	Launcher3188Invoke.initVertexDataForRectTrasit(width, height,1,1,this);
    	Launcher3188Invoke.initShaderForRectTrasit(res,this);
    }

    public void drawSelf(int texFirstId,int texSecondId,float startXY,float xySpan,int xOrYIndicator,float alphaFactor)
    {
    	// Passes both texture IDs, the span values, the axis indicator and the alpha factor
    	// straight through with this object, whose handles must already be filled in by the
    	// constructor.
    	Launcher3188Invoke.drawSelfForRectTrasitFunc(texFirstId,texSecondId,startXY,xySpan,xOrYIndicator,alphaFactor,this);
    }
}
