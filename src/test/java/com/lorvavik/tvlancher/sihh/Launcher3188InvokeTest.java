/*
 * Tests the engine's static helpers against a surface fixed at 1920 by 1080 pixels. The tests
 * cover conversions between pixels and GL units, and index wrapping on a ring. They also check the
 * starting speed and duration of a braked motion, and a progress-to-coordinate map. Each expected
 * value follows from GL x spanning minus ratio to ratio and y spanning −1 to 1.
 */
package com.lorvavik.tvlancher.sihh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's rules where they can fail: the pixel/GL conversions, the wrapped index and the
 * motion planning.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher3188InvokeTest {
	/**
	 * Tolerance for float comparisons.
	 */
	private static final float EPS = 1e-5f;

	@Before
	public void setSurface() {
		// Before each test, sets a 1920 × 1080 surface, so the ratio is about 1.7778.
		LauncherSurfaceview.viewWidth = 1920;
		LauncherSurfaceview.viewHeight = 1080;
		LauncherSurfaceview.ratio = 1920f / 1080f;
	}

	@Test
	public void pixelsToGlHalfSizes() {
		// A full width of 1920 pixels is half of the GL width, 2 × ratio, so its half width is the
		// ratio itself; 960 pixels give half of that. For height, 108 of 1080 pixels gives 0.1.
		assertEquals(LauncherSurfaceview.ratio, Launcher3188Invoke.convertWidthToGlHalfWidth(1920), EPS);
		assertEquals(1f, Launcher3188Invoke.convertHeightToGlHalfHeight(1080), EPS);
		assertEquals(LauncherSurfaceview.ratio / 2, Launcher3188Invoke.convertWidthToGlHalfWidth(960), EPS);
		assertEquals(0.1f, Launcher3188Invoke.convertHeightToGlHalfHeight(108), EPS);
	}

	@Test
	public void fullGlLengthsToPixels() {
		// The reverse direction: full GL lengths back to whole pixel counts.
		assertEquals(1920, Launcher3188Invoke.convertGlWidthToWidth(2 * LauncherSurfaceview.ratio));
		assertEquals(1080, Launcher3188Invoke.convertGlHeightToHeight(2f));
		// A half size doubled is the full GL length of the same pixels.
		assertEquals(150, Launcher3188Invoke.convertGlWidthToWidth(Launcher3188Invoke.convertWidthToGlHalfWidth(150) * 2));
		assertEquals(40, Launcher3188Invoke.convertGlHeightToHeight(Launcher3188Invoke.convertHeightToGlHalfHeight(40) * 2));
	}

	@Test
	public void glPointFromBottomLeft() {
		// Pixels are counted from the bottom left, so (−ratio, −1) maps to (0, 0) and the GL
		// origin to the screen centre.
		assertArrayEquals(new int[] { 0, 0 },
				Launcher3188Invoke.convertGlPointToLBBasedIntDis(-LauncherSurfaceview.ratio, -1));
		assertArrayEquals(new int[] { 960, 540 }, Launcher3188Invoke.convertGlPointToLBBasedIntDis(0, 0));
		assertArrayEquals(new int[] { 1920, 1080 },
				Launcher3188Invoke.convertGlPointToLBBasedIntDis(LauncherSurfaceview.ratio, 1));
	}

	@Test
	public void wrappedIndex() {
		// With true the index steps back and wraps: (0 − 1 + 4) mod 4 = 3. With false it steps
		// forward: (3 + 1) mod 4 = 0, and (5 + 3) mod 7 = 1.
		assertEquals(3, Launcher3188Invoke.getLoopOtherIndex(0, 1, 4, true));
		assertEquals(0, Launcher3188Invoke.getLoopOtherIndex(3, 1, 4, false));
		assertEquals(2, Launcher3188Invoke.getLoopOtherIndex(4, 2, 7, true));
		assertEquals(1, Launcher3188Invoke.getLoopOtherIndex(5, 3, 7, false));
	}

	@Test
	public void motionCoversTheDistanceAgainstDelta() {
		// The result is [duration, starting speed]. For distance 2 and delta 19, vo = −√76 ≈ −8.72
		// and t ≈ 8.72 / 19 ≈ 0.459.
		double[] dv = Launcher3188Invoke.calcuDurationAndVoByVt(2, 19, 0);
		double t = dv[0], vo = dv[1];
		// A positive delta brakes a motion toward negative values, ending at speed 0 after 2.
		assertEquals(-Math.sqrt(2 * 19 * 2), vo, 1e-9);
		assertEquals(0, vo + 19 * t, 1e-9);
		assertEquals(-2, vo * t + 19 * t * t / 2, 1e-9);
		// A negative delta gives a motion that covers +3.5.
		dv = Launcher3188Invoke.calcuDurationAndVoByVt(3.5, -30, 0);
		assertEquals(3.5, dv[1] * dv[0] - 30 * dv[0] * dv[0] / 2, 1e-9);
	}

	@Test
	public void progressEdge() {
		// The three points fit −1 + 2 × progress: start, middle and end.
		assertEquals(-1f, Launcher3188Invoke.calcuStartXy(0, 2), EPS);
		assertEquals(0f, Launcher3188Invoke.calcuStartXy(0.5f, 2), EPS);
		assertEquals(1f, Launcher3188Invoke.calcuStartXy(1, 2), EPS);
	}
}
