package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvitia.aviation.hsi.AircraftHSIActivity;
import com.norvitia.aviation.hsi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for the phone's launcher, the app's start: opens AircraftHSIActivity on the 800x480
 * landscape screen of robolectric.properties, gives hsiView its surface at the view's size and
 * writes the screen to target/screen.png. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		AircraftHSIActivity activity = Robolectric.buildActivity(AircraftHSIActivity.class).setup().get();
		View hsiView = activity.findViewById(R.id.hsiView);
		ShadowDisplaySurfaceView surface = Shadow.extract(hsiView);
		// On a phone the surface comes with the view; here nothing makes it until setSize, so the
		// launcher gives it the view's laid-out size.
		surface.setSize(hsiView.getWidth(), hsiView.getHeight());

		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		window.draw(canvas);
		int[] at = new int[2];
		hsiView.getLocationInWindow(at);
		canvas.drawBitmap(surface.getBitmap(), at[0], at[1], null);
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen.getWidth() + "x" + screen.getHeight() + ", hsiView "
				+ hsiView.getWidth() + "x" + hsiView.getHeight() + ": " + file.getAbsolutePath());
		surface.destroy();
	}
}
