/*
 * A flat rectangle drawn in one solid RGBA color with the rectangle_rgba shaders loaded from
 * assets. The constructor builds the vertex buffer, compiles the program and looks up its
 * attribute and uniform locations once. drawSelf then binds the program, pushes the current
 * matrices, light and camera from MatrixState, sets the four color uniforms and draws two
 * triangles. It must be built and drawn on the thread that owns the GL context.
 */
package com.lorvavik.tvlauncher.commen;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 按RGBA颜色绘制的矩形
 */
public class TextureRectRGBA 
{
	
	int mProgram; 

	int maPositionHandle; 
	int muMVPMatrixHandle;
	int muMMatrixHandle;
	int maSunLightLocationHandle;
	int maCameraHandle;
	int RFactor;
	int GFactor;
	int BFactor;
	int AFactor;

	String mVertexShader;
	String mFragmentShader;
	
	static float[] mMMatrix = new float[16];  
	
	FloatBuffer mVertexBuffer;
	int vCount=0;
	/**
	 * Vertex data comes first, then the shaders, which need a current GL context because
	 * createProgram compiles on the GPU.
	 */
	public TextureRectRGBA(Resources res,float width,float height)
    {
		initVertexData(width,height);
		initShader(res);
    }
	
	public void initVertexData(float width,float height)
	{

    	// Six vertices make two triangles in the XZ plane at y=0, from -width to width and -height
    	// to height, so the full size is twice each argument; width 1 and height 0.5 give a 2 by 1
    	// rectangle.
    	vCount=6;
    	final float UNIT_SIZE=1.0f;
    	float vertices[]=new float[]
        {
    		 -width*UNIT_SIZE,0,-height*UNIT_SIZE,
             -width*UNIT_SIZE,0,height*UNIT_SIZE,
             width*UNIT_SIZE,0,height*UNIT_SIZE,

             width*UNIT_SIZE,0,height*UNIT_SIZE,
             width*UNIT_SIZE,0,-height*UNIT_SIZE,
 			-width*UNIT_SIZE,   0,-height*UNIT_SIZE,
        };
               
        // Four bytes per float; a direct buffer in native byte order is what glVertexAttribPointer
        // can read.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4); 
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        // Rewinds so GL reads from the first vertex, not from where put() stopped.
        mVertexBuffer.position(0);
   
    }
    
	public void initShader(Resources mResources)
    {

        mVertexShader = ShaderUtil.loadFromAssetsFile("vertex_rgba_texture.sh", mResources);
		mFragmentShader = ShaderUtil.loadFromAssetsFile("frag_rgba_texture.sh", mResources);
        mProgram = ShaderUtil.createProgram(mVertexShader, mFragmentShader);
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        muMMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMMatrix"); 
        maSunLightLocationHandle=GLES20.glGetUniformLocation(mProgram,	"uLightLocation"); 
        maCameraHandle=GLES20.glGetUniformLocation(mProgram, "uCamera");
        
        
        // The color is set through four separate float uniforms, one per channel, not as a single
        // vec4.
        RFactor=GLES20.glGetUniformLocation(mProgram,	"colorR"); 
        GFactor=GLES20.glGetUniformLocation(mProgram,	"colorG"); 
        BFactor=GLES20.glGetUniformLocation(mProgram,	"colorB"); 
        AFactor=GLES20.glGetUniformLocation(mProgram,	"colorA"); 
    }

	public void drawSelf(float rF,float gF,float bF,float aF)
	{ 
        GLES20.glUseProgram(mProgram);

        // The matrices are read from MatrixState at draw time, so whatever transforms are current
        // when drawSelf is called place the rectangle.
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);  
        GLES20.glUniformMatrix4fv(muMMatrixHandle, 1, false, MatrixState.getMMatrix(), 0);        
     	GLES20.glUniform3fv(maSunLightLocationHandle, 1, MatrixState.lightPositionFB);
        GLES20.glUniform3fv(maCameraHandle, 1, MatrixState.cameraFB);

        // Three floats per vertex with a 12-byte stride, matching the tightly packed array built
        // in initVertexData.
        GLES20.glVertexAttribPointer  
        (
        		maPositionHandle,   
        		3, 
        		GLES20.GL_FLOAT, 
        		false,
            3*4,   
            mVertexBuffer
        );   

        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        
        GLES20.glUniform1f(AFactor,aF);
        GLES20.glUniform1f(BFactor,bF);
        GLES20.glUniform1f(GFactor,gF);
        GLES20.glUniform1f(RFactor,rF);
   

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }
	
}
