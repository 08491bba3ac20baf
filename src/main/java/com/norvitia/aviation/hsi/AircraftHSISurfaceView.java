/*
 * Draws a compass-card instrument on a SurfaceView. When the surface size changes, surfaceChanged
 * works out a radius from the smaller half-dimension and renders two full-size bitmaps: a fixed
 * ring of eight outer ticks, and a card of 72 ticks with twelve heading labels. It then paints
 * both bitmaps once. A background HSIThread, started in surfaceCreated and stopped and joined in
 * surfaceDestroyed, repaints the same two bitmaps about once a second while holding the
 * SurfaceHolder's monitor. The view and the thread share the bitmaps and the holder, and the
 * thread exists only between the created and destroyed callbacks.
 */
package com.norvitia.aviation.hsi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AircraftHSISurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	// Constants
	public static final float PI_QUARTER = 0.7853982F;
	/**
	 * Angles are in radians: PI_HALF steps the four main outer ticks, PI_QUARTER offsets the
	 * shorter ones, and PI_EIGHTEENTH (10°) and PI_THIRTYSIXTH (5°) space the card ticks.
	 */
	public static final float PI_HALF = 1.5707964F;
	public static final float PI_EIGHTEENTH = 0.17453292F;
	public static final float PI_THIRTYSIXTH = 0.08726646F;
	public static final float PI_SIXTH = 0.5235988F;
	/**
	 * Labels for every 30° of the card, clockwise from the top; the numeric entries are headings
	 * in tens of degrees, so "3" means 030° and "33" means 330°.
	 */
	public static final String[] directions = {"N","3","6","E","12","15","S","21","24","W","30","33"};
	
	private SurfaceHolder sh;
	/**
	 * Shared by both bitmap builds; its text size and stroke width are reset from the radius on
	 * each size change.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap staticBackgroundBitmap;
	private Bitmap compassBitmap;
	/**
	 * Zero until the first surfaceChanged, so that first call always differs and builds the
	 * bitmaps.
	 */
	private int lastWidth = 0;
	private int lastHeight = 0;
	private HSIThread thread;

	public AircraftHSISurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("AircraftHSISurfaceView", "Constructor");

		sh = getHolder(); 
		sh.addCallback(this);
		
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Align.CENTER);

	}
	
	/**
	 * Repaint loop; its run flag must be set before start(), otherwise run() exits at once.
	 */
	class HSIThread extends Thread {
		
		/** Indicate whether the surface has been created & is ready to draw */
        private boolean run = false;
        private SurfaceHolder surfaceHolder;
        private Handler handler;
        private Context context;

        // Drawing
        private int canvasWidth = 0;
        private int canvasHeight = 0;
        
		public HSIThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			this.surfaceHolder = surfaceHolder;
			this.handler = handler;
			this.context = context;
		}
		
		public void doStart() {
			synchronized (surfaceHolder) {
			}
		}
		
		@Override
		public void run() {
			// Each pass locks the canvas, draws under the holder's monitor (the same one
			// setSurfaceSize takes), then sleeps about 1000 ms.
			while (run) {
				Log.d("AircraftHSISurfaceView", "Loop Start");
				Canvas canvas = null;
                try {

                    canvas = surfaceHolder.lockCanvas(null);
                    synchronized (surfaceHolder) {
                        doDraw(canvas);
                    }
                    
                    sleep(1000);
                    
                } catch (InterruptedException e) {
                	// We were interrupted, probably to stop
                } finally {
                	// Placed in finally so the locked canvas is still posted when the sleep is
                	// interrupted during shutdown.
                	surfaceHolder.unlockCanvasAndPost(canvas);
                }
			}
		}
		
        /* Callback invoked when the surface dimensions change. */
        public void setSurfaceSize(int width, int height) {
                // synchronized to make sure these all change atomically
                synchronized (surfaceHolder) {
                        canvasWidth = width;
                        canvasHeight = height;
                        doStart();
                }
        }

		
        
		public void doDraw(Canvas canvas) {
			canvas.save();
			// The bitmaps exist once the first surfaceChanged has built them
			if (compassBitmap != null) {
				// staticBackgroundBitmap is assigned before compassBitmap in surfaceChanged, so
				// the check above covers both; an identity Matrix draws each bitmap at the origin,
				// unscaled.
				canvas.drawBitmap(staticBackgroundBitmap, new Matrix(), null);
				canvas.drawBitmap(compassBitmap, new Matrix(), null);
			}
			// Restore to the last save
			canvas.restore();
		}

		/**
		 * Cleared by surfaceDestroyed, which makes the loop end after its current pass.
		 */
		public void setRunning(boolean run) {
			this.run = run;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("AircraftHSISurfaceView", "Method surfaceCreated");
		// A new thread is made for each surface lifetime, since a finished Thread cannot be
		// started again.
		thread = new HSIThread(holder, getContext(), getHandler());
		thread.setRunning(true);
		thread.start();
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Wake the thread from its sleep and wait for it, so no pass draws on a destroyed surface
		thread.setRunning(false);
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// We were interrupted while waiting for the thread
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("AircraftHSISurfaceView", "Method surfaceChanged");
		// Relies on surfaceCreated having run first, so that thread is not null.
		thread.setSurfaceSize(width, height);
		Canvas canvas = sh.lockCanvas();
		// Rebuild only on a real size change; otherwise the cached bitmaps are reused.
		if (width != lastWidth || height != lastHeight) {
			
			int centerX = canvas.getWidth() / 2;
			int centerY = canvas.getHeight() / 2;
			int radius = 0;
			
			// The radius is seven eighths of the smaller half-dimension. For example, 1080x1920
			// gives centerX 540 and centerY 960, so the portrait branch runs: 540 - 540/8 = 540 -
			// 67 = 473.
			if (centerX > centerY) { // Landscape
				radius = centerY - (centerY / 8);
			} else { // Portrait
				radius = centerX - (centerX / 8);
			}
			
			// Set textSize and Width
			paint.setTextSize(radius / 6);
			// Integer division: a radius of 473 gives text size 78 and stroke width 9.
			paint.setStrokeWidth(radius / 50);
			
			// Save last width and height
			lastWidth = width;
			lastHeight = height;

			staticBackgroundBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas staticBackgroundCanvas = new Canvas(staticBackgroundBitmap);
		
			// Four long ticks at 0°, 90°, 180° and 270° run from 1.02r to 1.2r, each followed by a
			// shorter tick 45° further on that reaches 1.1r, all outside the card's rim at r.
			for (int i=0; i<4; i++) {
				float startX = (float) (radius * 1.02 * Math.cos(PI_HALF * i)) + centerX;
				float startY = (float) (radius * 1.02 * Math.sin(PI_HALF * i)) + centerY;
				float stopX = (float) (radius * 1.2 * Math.cos(PI_HALF * i)) + centerX;
				float stopY = (float) (radius * 1.2 * Math.sin(PI_HALF * i)) + centerY;
				staticBackgroundCanvas.drawLine(startX, startY, stopX, stopY, paint);
				startX = (float) (radius * 1.02 * Math.cos(PI_HALF * i + PI_QUARTER)) + centerX;
				startY = (float) (radius * 1.02 * Math.sin(PI_HALF * i + PI_QUARTER)) + centerY;
				stopX = (float) (radius * 1.1 * Math.cos(PI_HALF * i + PI_QUARTER)) + centerX;
				stopY = (float) (radius * 1.1 * Math.sin(PI_HALF * i + PI_QUARTER)) + centerY;
				staticBackgroundCanvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			
			compassBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas compassCanvas = new Canvas(compassBitmap);
			
			// 36 major ticks every 10° run inward from the rim to 0.85r, with a shorter tick at
			// each 5° midpoint reaching 0.94r.
			for (int i=0; i<36; i++) {
				float startX = (float) (radius * Math.cos(PI_EIGHTEENTH * i)) + centerX;
				float startY = (float) (radius * Math.sin(PI_EIGHTEENTH * i)) + centerY;
				float stopX = (float) (radius * 0.85 * Math.cos(PI_EIGHTEENTH * i)) + centerX;
				float stopY = (float) (radius * 0.85 * Math.sin(PI_EIGHTEENTH * i)) + centerY;
				compassCanvas.drawLine(startX, startY, stopX, stopY, paint);
				startX = (float) (radius * Math.cos(PI_EIGHTEENTH * i + PI_THIRTYSIXTH)) + centerX;
				startY = (float) (radius * Math.sin(PI_EIGHTEENTH * i + PI_THIRTYSIXTH)) + centerY;
				stopX = (float) (radius * 0.94 * Math.cos(PI_EIGHTEENTH * i + PI_THIRTYSIXTH)) + centerX;
				stopY = (float) (radius * 0.94 * Math.sin(PI_EIGHTEENTH * i + PI_THIRTYSIXTH)) + centerY;
				compassCanvas.drawLine(startX, startY, stopX, stopY, paint);
			}
			
			compassCanvas.save();
			// Each label is drawn at the top, 0.7r above the centre, and then the canvas turns 30°
			// clockwise about the centre, so label i lands at 30·i°; restore() drops the
			// accumulated full turn.
			for (int i=0; i<12; i++) {
				compassCanvas.drawText(directions[i], centerX, (float) (centerY - radius * 0.7), paint);
				compassCanvas.rotate(30, centerX, centerY);
			}
			compassCanvas.restore();
		
		}
		// Draw the bitmap onto the main canvas
		canvas.drawBitmap(staticBackgroundBitmap, new Matrix(), null);
		// Paints the current bitmaps immediately on every size callback, whether or not they were
		// rebuilt, rather than waiting for the thread's next pass.
		canvas.drawBitmap(compassBitmap, new Matrix(), null);
		
		
		sh.unlockCanvasAndPost(canvas);
		
	}
	
}
