/*
 * Starts the app as the launcher would. The package's launch intent must exist, and the list built
 * from it shows its action bar, its list view and the pending message of an empty store.
 */
package com.my.assignmentreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIntentOpensTheEmptyList() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.my.assignmentreminder");
		// A null intent would mean no activity in the package is declared for the launcher.
		assertNotNull(launch);
		Activity activity = Robolectric.buildActivity(ListTasks.class, launch).setup().get();

		assertTrue(activity.getActionBar().isShowing());
		assertNotNull(activity.findViewById(R.id.listView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPendingAssignments).getVisibility());
	}
}
