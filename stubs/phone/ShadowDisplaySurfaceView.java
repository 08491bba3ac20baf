package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the phone's display surface behind a SurfaceView. Robolectric's own holder gives
 * no canvas and calls no callbacks; this one draws into a bitmap that starts black, holds the
 * surface from lockCanvas to unlockCanvasAndPost, and calls the callbacks as the phone does.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

	private final DisplayHolder holder = new DisplayHolder();
	private Bitmap bitmap;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/**
	 * Creates the surface on the first call, then gives it the size: a new black bitmap.
	 */
	public void setSize(int width, int height) {
		// The new size and its callbacks come as one step: no other thread draws in between
		holder.lock.lock();
		try {
			boolean created = bitmap == null;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLACK);
			if (created) {
				for (Callback callback : holder.getCallbacks()) {
					callback.surfaceCreated(holder);
				}
			}
			for (Callback callback : holder.getCallbacks()) {
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
			}
		} finally {
			holder.lock.unlock();
		}
	}

	/**
	 * Ends the surface, as the phone does when the view leaves the screen.
	 */
	public void destroy() {
		for (Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		bitmap = null;
	}

	/**
	 * What the surface shows.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	private class DisplayHolder extends FakeSurfaceHolder {

		/* One canvas at a time, handed out in the order asked for, as a real surface does */
		private final ReentrantLock lock = new ReentrantLock(true);

		@Override
		public Canvas lockCanvas() {
			// Drawing goes straight into the shown bitmap and is visible at once; Android shows a
			// frame only after unlockCanvasAndPost.
			lock.lock();
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and the canvas covers the whole bitmap, unlike
			// Android, which clips drawing to that rectangle.
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}
	}
}
