/*
 * Sets the HSI layout when the activity is created, fills the options menu from its menu resource
 * and finishes the activity when the exit item is chosen; any other item is left to
 * AviationActivity.
 */
package com.norvitia.aviation.hsi;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norvitia.aviation.AviationActivity;

/**
 * Shows the top row and the HSI view. Back only shows a toast, so the user leaves through Menu/Exit.
 */
public class AircraftHSIActivity extends AviationActivity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aircraft_hsi);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aircraft_hsi, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit_item) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
