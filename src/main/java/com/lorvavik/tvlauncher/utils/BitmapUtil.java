/*
 * Bitmap helpers for the launcher UI: decoding from bytes or a resource with downsampling, rounded
 * corners, plain frames, alpha copies, text images, view snapshots, sizing a view from an image,
 * and saving as PNG. getRoundedCornerBitmap builds on getScaledBitmap; the other methods stand
 * alone. Both decoders read only the bounds first, then decode with a sample size taken from the
 * larger source-to-target ratio.
 */
package com.lorvavik.tvlauncher.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.lorvavik.tvlancher.sihh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static Bitmap getScaledBitmap(byte[] result, int desWidth,  int desHeight){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass returns null and just fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		Bitmap newBmp = BitmapFactory.decodeByteArray(result, 0, result.length, options);
		try {
			float xS =(float) options.outWidth / desWidth;
			float yS =(float) options.outHeight / desHeight;

			if (xS < 1 && yS < 1 && xS >0 && yS > 0)
				options.inSampleSize = 1;
			// The larger ratio decides, rounded up, and a source that already fits gets 1; e.g.
			// 1920x1080 into 640x480 gives ratios 3.0 and 2.25, so inSampleSize is 3. A negative
			// ratio forces 1 further down.
			if (xS >= yS && yS > 0) {
				if (xS >= 1)
					options.inSampleSize = (int) Math.ceil(xS);
				else
					options.inSampleSize = 1;
			}
			if (yS > xS && xS > 0) {
				if (yS >= 1)
					options.inSampleSize = (int) Math.ceil(yS);
				else
					options.inSampleSize =1;
			}
			if (xS <0 || yS < 0) 
				options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			newBmp = BitmapFactory.decodeByteArray(result, 0, result.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBmp;
	} 

	/**
	 * Same two-pass rules as getScaledBitmap, decoding a drawable resource from res.
	 */
	public static Bitmap getScaledBitmapById(int resId, int desWidth,  int desHeight, Resources res){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap newBmp = BitmapFactory.decodeResource(res, resId, options);
		try {
			float xS =(float) options.outWidth / desWidth;
			float yS =(float) options.outHeight / desHeight;

			if (xS < 1 && yS < 1 && xS >0 && yS > 0)
				options.inSampleSize = 1;
			if (xS >= yS && yS > 0) {
				if (xS >= 1)
					options.inSampleSize = (int) Math.ceil(xS);
				else
					options.inSampleSize = 1;
			}
			if (yS > xS && xS > 0) {
				if (yS >= 1)
					options.inSampleSize = (int) Math.ceil(yS);
				else
					options.inSampleSize =1;
			}
			if (xS <0 || yS < 0) 
				options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			newBmp = BitmapFactory.decodeResource(res, resId, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newBmp;
	} 
	
	public static void printBmpColor(Bitmap bmp){
		int width = bmp.getWidth();
		int height =bmp.getHeight();
		for(int j  = 0; j < height; j++){
			// Samples column 180, or the last column when the bitmap is narrower, for every row.
			int pixel = bmp.getPixel(Math.min(180, width - 1),j);
			Log.e("", " j: " + j+ " red: " + Color.red(pixel) + " green: " + Color.green(pixel) + " blue" + Color.blue(pixel)+ " a: " + Color.alpha(pixel));
		}
	}
	
	/**
	 * Returns null when decoding fails; the scaled intermediate is recycled, so only output stays
	 * in use.
	 */
	public static Bitmap getRoundedCornerBitmap(byte[] result, int desWidth,  int desHeight, float roundPx){
		Bitmap temp = getScaledBitmap(result, desWidth, desHeight);
		if (temp == null)
			return null;
		Bitmap output = Bitmap.createBitmap(temp.getWidth(), temp
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// With SRC_IN the image is kept only where the rounded mask drawn above has alpha, leaving
		// the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(temp, rect, rect, paint);
		
		temp.recycle();
		return output;
	}

	/**
	 * Sizes the view's existing layout params to the image bounds times scaleRate without decoding
	 * pixels; e.g. 200x100 at 1.5 gives 300x150.
	 */
	public static void scaleViewBmpInResource(Context context, View v ,int bmpResId, float scaleRate){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap newBmp = BitmapFactory.decodeResource(context.getResources(), bmpResId, options);
		v.getLayoutParams().width = (int) (options.outWidth * scaleRate);
		v.getLayoutParams().height = (int) (options.outHeight * scaleRate);
	}
	
	public static void scaleViewBmp(Context context, View v ,Bitmap bmp, float scaleRate){
		v.getLayoutParams().width = (int) (bmp.getWidth() * scaleRate);
		v.getLayoutParams().height = (int) (bmp.getHeight() * scaleRate);
	}
	
	/**
	 * Output is the source size plus frameWidth on each side, e.g. 100x50 with frame 4 gives
	 * 108x58; the four strips do not overlap and the interior stays transparent.
	 */
	public static Bitmap getOutFramedBitmap(int sourceWidth, int sourceHeight, int frameWidth, int color){
		
		int width = sourceWidth + 2 * frameWidth;
		int height = sourceHeight + 2 * frameWidth;
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		canvas.drawRect(0, 0, width, frameWidth, paint); //top
		canvas.drawRect(0, frameWidth, frameWidth, height , paint); //left
		canvas.drawRect(frameWidth, height - frameWidth, width ,height , paint); //bottom
		canvas.drawRect(width - frameWidth, frameWidth, width, height - frameWidth, paint); //right
		int save = canvas.save(Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.restore();
		
		return result;
	}
	
	/**
	 * Draws the view as currently laid out; null for a null view or one with zero width or height,
	 * as before its first layout.
	 */
	public static Bitmap getViewshot(View view){
		Bitmap bitmap;
		if(view != null && view.getWidth() > 0 && view.getHeight() > 0){
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
		}else{
			bitmap = null;
		}
		
		
		return bitmap;
	}
	
	/**
	 * Measures with unconstrained specs and lays the view out at that size from the origin; the
	 * result is the view's own drawing cache, not a new bitmap, and is null when v is null.
	 */
	public static Bitmap getViewShot2(View v){
		Bitmap b;
		if(v != null){
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Log.e("", "view.getMeasuredWidth(): " + v.getMeasuredWidth());

			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	
			v.buildDrawingCache();
			b = v.getDrawingCache();
		}else{
			b = null;
		}
		
		return b;
	}
	
	/**
	 * Black 15 px text on a transparent preWidth by preHeight bitmap, baseline at y 13 so the line
	 * sits at the top; text past the width is clipped.
	 */
	public static Bitmap generateWLT(String cord,int preWidth,int preHeight, Resources res){
		Paint paintTemp = new Paint();
		int textSize = 15;
		paintTemp.setColor(res.getColor(R.color.black));
		paintTemp.setTextSize(15);
		paintTemp.setTypeface(null);
		paintTemp.setFlags(Paint.ANTI_ALIAS_FLAG);
		Bitmap bmTemp = Bitmap.createBitmap(preWidth, preHeight, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bmTemp);
		canvasTemp.drawText(cord,0,textSize-2,paintTemp);
		return bmTemp;
	}
	
	/**
	 * bmpS is drawn at the origin unscaled, so parts beyond the given size are cut off; a null
	 * source gives a fully transparent bitmap. alpha ranges 0 to 255.
	 */
	public static Bitmap getAlphaedBmp(Bitmap bmpS, int sourceWidth, int sourceHeight, int alpha){
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		Bitmap aBmp = Bitmap.createBitmap(sourceWidth,sourceHeight,Bitmap.Config.ARGB_8888); 
		if(bmpS != null){
			Canvas canvas = new Canvas(aBmp);
			canvas.drawBitmap(bmpS, 0, 0, paint);
		}
		return aBmp;
	}
	
	/**
	 * Creates missing parent directories and the file first; PNG is lossless, so quality 90 has no
	 * effect. Errors are only printed, so callers cannot tell the write failed.
	 */
	public static void storeBmpInSD(Bitmap b, String fullFileNamePath){
		File file = new File(fullFileNamePath);
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
