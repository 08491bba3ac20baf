package com.norvitia.aviation;

import android.app.Activity;
import android.widget.Toast;

/**
 * Back never finishes this activity, because onBackPressed shows a toast without calling super.
 */
public class AviationActivity extends Activity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// On the parent activity the back button should not do anything
		// The user should exit the activity from the menu
		Toast toast = Toast.makeText(this, "Use Menu/Exit to exit application!", Toast.LENGTH_SHORT);
		toast.show();
	}
}
