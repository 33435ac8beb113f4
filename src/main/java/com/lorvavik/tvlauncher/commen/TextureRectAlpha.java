package com.lorvavik.tvlauncher.commen;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * 带透明度的纹理矩形. Like TextureRectRGBA it lies in the XZ plane, x spanning the first half size
 * and z the second; rotated by 90 about x and then y, as the views draw it, the first becomes the
 * screen height and the second the width, with the texture upright.
 */
public class TextureRectAlpha
{
	int mProgram;
	int muMVPMatrixHandle;
	int maPositionHandle;
	int maTexCoorHandle;
	int muAlphaHandle;

	FloatBuffer mVertexBuffer;
	FloatBuffer mTexCoorBuffer;
	int vCount = 6;

	/**
	 * Needs a current GL context, because the constructor compiles shaders and queries locations.
	 */
	public TextureRectAlpha(Resources res, float halfHeight, float halfWidth)
	{
		float vertices[] = new float[]
		{
			-halfHeight, 0, -halfWidth,
			-halfHeight, 0, halfWidth,
			halfHeight, 0, halfWidth,

			halfHeight, 0, halfWidth,
			halfHeight, 0, -halfWidth,
			-halfHeight, 0, -halfWidth,
		};
		// s follows z (screen x), t runs from the top (x = halfHeight) down.
		float texCoor[] = new float[]
		{
			0, 1, 1, 1, 1, 0,
			1, 0, 0, 0, 0, 1,
		};
		mVertexBuffer = MatrixState.toBuffer(vertices);
		mTexCoorBuffer = MatrixState.toBuffer(texCoor);

		mProgram = ShaderUtil.createProgram(ShaderUtil.loadFromAssetsFile("vertex_tex_alpha.sh", res),
				ShaderUtil.loadFromAssetsFile("frag_tex_alpha.sh", res));
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoor");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		muAlphaHandle = GLES20.glGetUniformLocation(mProgram, "uAlpha");
	}

	/**
	 * Draws texId with every texel's alpha multiplied by alpha, under MatrixState's matrices.
	 */
	public void drawSelf(float alpha, int texId)
	{
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
		GLES20.glUniform1f(muAlphaHandle, alpha);
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoorBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
	}
}
