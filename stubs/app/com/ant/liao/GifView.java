package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the GifView library (com.ant.liao), which no registry serves: a View that shows a
 * GIF resource animated, decoded by android.graphics.Movie and scaled to the view's size. Where
 * Movie can't decode it (as in the host), the GIF's first frame is shown still.
 */
public class GifView extends View {

	public enum GifImageType {
		/** Show the first frame at once, then animate. */
		COVER
	}

	private Movie movie;
	private Bitmap still;
	private long start;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		still = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
		start = SystemClock.uptimeMillis();
		requestLayout();
		invalidate();
	}

	/** Movie draws the first frame as soon as it is decoded, which is what COVER asks. */
	public void setGifImageType(GifImageType type) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = movie != null ? movie.width() : still != null ? still.getWidth() : 0;
		int h = movie != null ? movie.height() : still != null ? still.getHeight() : 0;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (still != null) {
			canvas.drawBitmap(still, null, new Rect(0, 0, getWidth(), getHeight()), null);
			return;
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		canvas.save();
		canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0 && getVisibility() == VISIBLE) {
			postInvalidateDelayed(100);
		}
	}
}
