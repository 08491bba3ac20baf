/*
 * Robolectric tests that start AircraftHSIActivity and check what the user sees: the title, the
 * top row with the HSI view laid out below it, Back leaving the activity running with a toast, and
 * Exit in the menu finishing it.
 */
package com.norvitia.aviation.hsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AircraftHSIActivityTest {

	/**
	 * Each test gets a fresh activity, since JUnit builds a new instance per test; setup() takes
	 * it through create, start and resume.
	 */
	private final AircraftHSIActivity activity = Robolectric.buildActivity(AircraftHSIActivity.class).setup().get();

	@Test
	public void startShowsTitleTopRowAndHsiView() {
		assertEquals("Aircraft HSI", activity.getActionBar().getTitle());
		assertTrue(activity.findViewById(R.id.hsiText1).isShown());
		assertTrue(activity.findViewById(R.id.hsiText2).isShown());
		AircraftHSISurfaceView hsiView = activity.findViewById(R.id.hsiView);
		// The view must start at or below the top row's bottom, so the two don't overlap.
		assertTrue(hsiView.getTop() >= activity.findViewById(R.id.hsiTopRow).getBottom());
		assertTrue(hsiView.getHeight() > 0);
	}

	@Test
	public void backShowsToastAndStays() {
		activity.onBackPressed();
		assertEquals("Use Menu/Exit to exit application!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void menuExitFinishes() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem exit = menu.findItem(R.id.exit_item);
		assertEquals("Exit", exit.getTitle());
		assertTrue(activity.onOptionsItemSelected(exit));
		assertTrue(activity.isFinishing());
	}
}
