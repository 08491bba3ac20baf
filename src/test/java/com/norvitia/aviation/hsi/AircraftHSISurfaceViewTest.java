/*
 * Drives AircraftHSISurfaceView through ShadowDisplaySurfaceView: setSize creates or resizes the
 * surface and calls the holder callbacks, getBitmap shows what was drawn and destroy ends it. The
 * tests check the compass at two sizes, then the thread's redraw and its end.
 */
package com.norvitia.aviation.hsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import phone.ShadowDisplaySurfaceView;

@RunWith(RobolectricTestRunner.class)
public class AircraftHSISurfaceViewTest {

	private final AircraftHSISurfaceView hsiView = Robolectric.buildActivity(AircraftHSIActivity.class).setup().get().findViewById(R.id.hsiView);
	private final ShadowDisplaySurfaceView surface = Shadow.extract(hsiView);

	/* Ends the surface a test left, so that its thread is not taken for the next test's */
	@After
	public void endSurface() {
		// The bitmap is null unless setSize ran and destroy did not, so only a surface that was
		// made gets ended.
		if (surface.getBitmap() != null) {
			surface.destroy();
		}
	}

	@Test
	public void drawsCompassCentredAndRebuildsOnNewSize() {
		// 800x480: centre (400, 240), radius 210
		surface.setSize(800, 480);
		Bitmap screen = surface.getBitmap();
		assertEquals(Color.WHITE, screen.getPixel(630, 240)); // ring, long tick on the right
		assertEquals(Color.WHITE, screen.getPixel(400, 45)); // card, north tick
		assertEquals(Color.BLACK, screen.getPixel(400, 240));

		// 480x800: centre (240, 400), where the old ring had its tick at 135 degrees
		surface.setSize(480, 800);
		screen = surface.getBitmap();
		// 205 is 195 pixels above the new centre at 400, the same distance as the north tick at 45
		// from the old centre at 240.
		assertEquals(Color.WHITE, screen.getPixel(240, 205));
		assertEquals(Color.BLACK, screen.getPixel(240, 400));
	}

	@Test
	public void threadRedrawsUntilSurfaceDestroyed() throws InterruptedException {
		surface.setSize(800, 480);
		SurfaceHolder holder = hsiView.getHolder();
		// Blackening the frame wipes the compass, so only a redraw by the view's thread can bring
		// the north tick back.
		Canvas canvas = holder.lockCanvas();
		canvas.drawColor(Color.BLACK);
		holder.unlockCanvasAndPost(canvas);
		Bitmap screen = surface.getBitmap();
		for (int i = 0; i < 30 && screen.getPixel(400, 45) != Color.WHITE; i++) {
			Thread.sleep(100);
		}
		assertEquals(Color.WHITE, screen.getPixel(400, 45));
		assertTrue(hsiThreadAlive());

		surface.destroy();
		// This is checked with no wait, so destroy must have ended the thread before it returns.
		assertFalse(hsiThreadAlive());
	}

	private static boolean hsiThreadAlive() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof AircraftHSISurfaceView.HSIThread);
	}
}
