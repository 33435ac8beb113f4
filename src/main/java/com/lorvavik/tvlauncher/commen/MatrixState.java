/*
 * Keeps one shared set of GL matrices in static fields, so every caller on the thread draws with
 * the same state. Set the projection and the camera, then call copyMVMatrix to cache their
 * product. Then build each object's model matrix with translate, rotate and scale, bracketed by
 * pushMatrix and popMatrix. getFinalMatrix combines the cached product with the current model
 * matrix for the shaders. setCamera and setLightLocation also keep the eye and light positions as
 * GL-ready buffers.
 */
package com.lorvavik.tvlauncher.commen;

import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The one matrix state every view draws with, on the GL thread: the projection, the camera, and
 * the current model matrix with its push/pop stack. copyMVMatrix keeps projection x camera, which
 * getFinalMatrix multiplies with the model matrix.
 */
public class MatrixState
{
	private static float[] mProjMatrix = new float[16];
	private static float[] mVMatrix = new float[16];
	private static float[] mVPMatrix = new float[16];
	private static float[] currMatrix;
	/**
	 * Holds 32 saved matrices, so nesting may go at most 32 pushes deep, and each popMatrix needs
	 * an earlier matching pushMatrix.
	 */
	private static float[][] mStack = new float[32][16];
	private static int stackTop = -1;

	public static FloatBuffer lightPositionFB;
	public static FloatBuffer cameraFB;

	/**
	 * Must run before any translate, rotate, scale or push, because currMatrix is null until then.
	 */
	public static void setInitStack()
	{
		currMatrix = new float[16];
		Matrix.setIdentityM(currMatrix, 0);
		stackTop = -1;
	}

	public static void pushMatrix()
	{
		stackTop++;
		System.arraycopy(currMatrix, 0, mStack[stackTop], 0, 16);
	}

	public static void popMatrix()
	{
		System.arraycopy(mStack[stackTop], 0, currMatrix, 0, 16);
		stackTop--;
	}

	public static void translate(float x, float y, float z)
	{
		Matrix.translateM(currMatrix, 0, x, y, z);
	}

	public static void rotate(float angle, float x, float y, float z)
	{
		Matrix.rotateM(currMatrix, 0, angle, x, y, z);
	}

	public static void scale(float x, float y, float z)
	{
		Matrix.scaleM(currMatrix, 0, x, y, z);
	}

	public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
			float upx, float upy, float upz)
	{
		Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
		cameraFB = toBuffer(new float[] { cx, cy, cz });
	}

	public static void setProjectFrustum(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Call this again after any camera or projection change, because getFinalMatrix reads only
	 * this cached product.
	 */
	public static void copyMVMatrix()
	{
		Matrix.multiplyMM(mVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
	}

	public static float[] getFinalMatrix()
	{
		// A new array on each call, so a caller may keep the result while later transforms change
		// currMatrix.
		float[] mMVPMatrix = new float[16];
		Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, currMatrix, 0);
		return mMVPMatrix;
	}

	public static float[] getMMatrix()
	{
		// Returns the live array, so later transforms change what the caller holds.
		return currMatrix;
	}

	public static void setLightLocation(float x, float y, float z)
	{
		lightPositionFB = toBuffer(new float[] { x, y, z });
	}

	/** The values in a direct buffer of native order, as GL reads them. */
	public static FloatBuffer toBuffer(float[] values)
	{
		// Four bytes per float, so the three values of a position take 12 bytes.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(values);
		// Rewinds to the first value, because put leaves the position at the end, where GL would
		// read nothing.
		fb.position(0);
		return fb;
	}
}
