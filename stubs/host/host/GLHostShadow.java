package host;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the GL host of GLSurfaceView: Robolectric has no EGL, so the real GL thread never
 * reaches the renderer. This keeps the renderer and runs it on one GL thread of its own, in the
 * real order: onSurfaceCreated and onSurfaceChanged once the view has its size, then the queued
 * events and a frame for each requestRender. Nothing is drawn (Robolectric's GLES20 only hands
 * out ids).
 */
@Implements(GLSurfaceView.class)
public class GLHostShadow extends ShadowGLSurfaceView {
	/** Tasks queued or running on any GL thread, and the last time one was queued. */
	static final AtomicInteger pending = new AtomicInteger();
	static volatile long lastQueued;
	/** What a GL task threw; the host reports it. */
	static final List<Throwable> errors = new ArrayList<Throwable>();

	@RealObject GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private ExecutorService glThread;
	private final List<Runnable> beforeSurface = new ArrayList<Runnable>();
	private boolean surfaceReady;
	private final AtomicInteger framesPending = new AtomicInteger();

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				if (r - l > 0 && b - t > 0 && (r - l != or - ol || b - t != ob - ot)) {
					surfaceChanged(r - l, b - t);
				}
			}
		});
	}

	private void surfaceChanged(final int width, final int height) {
		final boolean first;
		synchronized (this) {
			first = !surfaceReady;
			surfaceReady = true;
		}
		submit(() -> {
			if (first) renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, width, height);
			renderer.onDrawFrame(null);
		});
		if (first) {
			synchronized (this) {
				for (Runnable r : beforeSurface) submit(r);
				beforeSurface.clear();
			}
		}
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	protected synchronized void queueEvent(Runnable r) {
		if (surfaceReady) {
			submit(r);
		} else {
			beforeSurface.add(r);
		}
	}

	@Implementation
	protected void requestRender() {
		if (surfaceReady && framesPending.compareAndSet(0, 1)) {
			submit(() -> {
				framesPending.set(0);
				renderer.onDrawFrame(null);
			});
		}
	}

	private void submit(Runnable r) {
		pending.incrementAndGet();
		lastQueued = System.currentTimeMillis();
		glThread.execute(() -> {
			try {
				r.run();
			} catch (Throwable e) {
				e.printStackTrace();
				synchronized (errors) {
					errors.add(e);
				}
			} finally {
				pending.decrementAndGet();
			}
		});
	}
}
