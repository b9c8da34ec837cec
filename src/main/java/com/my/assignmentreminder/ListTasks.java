package com.my.assignmentreminder;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.my.debug.DebugDatabase;
import com.my.entity.Assignment;
import com.my.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.List;

public class ListTasks extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private final static String tag = "ListTasks";
	/**
	 * Sized to the adapter's row count in onCreate.
	 */
	public static boolean[] arrBoolean = null;
	// Variables
	TextView pendingAssignments;
	List<Assignment> listAssignment;
	AssignmentAdapter assignmentAdaper;
	TextView overlayButton;
	ListView assignmentListView;
	public int selectedItem = -1;
	CheckBox chkBox;
	Assignment myAssignment;
	AssignmentDbHelper assignmentDB;
	Context context = this;
	DebugDatabase dbDebug;
	NewAssignment newAssignment;
	Button btnLogDatabase;
	Menu myMenu;
	public boolean setActionDeleteEnable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);

		// Create a database object
		assignmentDB = new AssignmentDbHelper(this);
		dbDebug = new DebugDatabase(context);

		// GET ID OF TXT VIEW TO CHECK IF LIST EMPTY
		pendingAssignments = (TextView) findViewById(R.id.tvPendingAssignments);

		// 1. pass context and list of course title
		listAssignment = this.getAllAssignments();
		// The adapter must exist before displayTextPendingAssignment, which clears it when the
		// table is empty.
		assignmentAdaper = new AssignmentAdapter(ListTasks.this, listAssignment);
		displayTextPendingAssignment();

		// CREATE ACTION BAR
		ActionBar actionBar = getActionBar();
		// SHOW ACTION BAR
		actionBar.show();

		// Log events in Flurry Analytics
		FlurryAgent.logEvent("home page");

		// 2. Get reference to ListView holder
		assignmentListView = (ListView) this.findViewById(R.id.listView);
		// 3. Setting the assignmentAdapter
		assignmentListView.setAdapter(assignmentAdaper);
		arrBoolean = new boolean[assignmentAdaper.getCount()];

		assignmentListView.setOnItemClickListener(this);
		assignmentListView.setOnItemLongClickListener(this);

		// Get tracker.
		GoogleAnalytics.getInstance(this.getApplicationContext());
		
		// Update widget
		updateWidget();
	}

	public List<Assignment> getAllAssignments() {
		// Select All Query
		String selectQuery = "SELECT * FROM " + AssignmentDbHelper.TABLE_NAME
				+ " ORDER BY id DESC";

		return assignmentDB.getAllAssignments(selectQuery);
	}

	/**
	 * Re-queries the table and replaces listAssignment; it only shows the empty-list text and
	 * never hides it.
	 */
	public void displayTextPendingAssignment() {
		// Display no pending reminders when there are none!
		listAssignment = this.getAllAssignments();

		if (listAssignment.size() == 0) {
			assignmentAdaper.clear();
			pendingAssignments.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sets up tracker for flurry analytics
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		// Google analytics
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	/**
	 * Called by the adapter on every checkbox change; invalidating the menu makes
	 * onPrepareOptionsMenu show or hide the delete item.
	 */
	public void reloadMenuState() {
		if (isAnyCheckBoxChecked()) {
			setActionDeleteEnable = true;
		} else {
			setActionDeleteEnable = false;
		}
		invalidateOptionsMenu();
	}

	public void setDeleteButtonEnableStatus(boolean status) {
		setActionDeleteEnable = status;

		// reload Menu
		invalidateOptionsMenu();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_tasks, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_delete_assignment:

			showDeletePromptDialog();
			return true;

		case R.id.action_new_assignment:

			Intent intent = new Intent(this, NewAssignment.class);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem actionDelete = menu.findItem(R.id.action_delete_assignment);
		if (setActionDeleteEnable) {
			actionDelete.setVisible(true);
		} else {
			actionDelete.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position,
			long id) {

		// The adapter stores each row's checkbox under R.id.check; ticking it fires the adapter's
		// listener, which marks the assignment selected.
		CheckBox cb = (CheckBox) v.getTag(R.id.check);
		// Tapping a row whose box is not yet checked checks it
		if (!isCheckedOrNot(cb)) {
			cb.setChecked(true);
		}

		// Once user check enable the delete button
		this.setActionDeleteEnable = true;
		
	}

	/**
	 * Scans the adapter's static array by row position and stops at the first checked entry.
	 */
	public boolean isAnyCheckBoxChecked() {
		boolean checkBoxStatus;
		for (int i = 0; i < listAssignment.size(); i++) {
			// If one of the checkbox is checked then exit the function
			if (AssignmentAdapter.checkboxstate[i] == true) {
				checkBoxStatus = true;
				return checkBoxStatus;
			}
		}
		checkBoxStatus = false;
		return checkBoxStatus;
	}

	private boolean isCheckedOrNot(CheckBox v) {
		return v.isChecked();
	}

	/**
	 * Uses the selected flags the checkbox listener sets on each assignment, and returns ids in
	 * list order.
	 */
	public ArrayList<Long> getCheckedIds() {
		ArrayList<Long> checkedId = new ArrayList<Long>();
		int count = assignmentAdaper.listAssignment.size();
		for (int i = 0; i < count; i++) {
			if (assignmentAdaper.listAssignment.get(i).isSelected() == true) {
				checkedId.add(assignmentAdaper.listAssignment.get(i).getID());
			}
		}
		return checkedId;
	}

	/**
	 * Order matters: ids are collected while the selected items are still in the list, since
	 * refreshListView removes them.
	 */
	private void cancelAssignment() {
		// Fetch value from list of selected id
		ArrayList<Long> assignmentIds = getCheckedIds();
		// 2. cancel assignment
		for (long id : assignmentIds) {
			cancelAlarm(id);
		}
		// 3. refresh list
		refreshListView();
		// 4. Update widget Display
		updateWidget();
		// 5. Disable delete button in menu
		setDeleteButtonEnableStatus(false);
	}

	private void removeFromAdapterList() {
		// Walking from the end keeps indexes not yet visited valid while items are removed.
		int count = assignmentAdaper.listAssignment.size() - 1;
		for (int i = count; i >= 0; i--) {
			if (assignmentAdaper.listAssignment.get(i).isSelected() == true)
				assignmentAdaper.listAssignment.remove(i);
		}
	}

	private void refreshListView() {
		this.removeFromAdapterList();
		assignmentAdaper.notifyDataSetChanged();
	}

	// Call AlarmReceiver to cancel the reminder
	public void cancelAlarm(long assignmentId) {
		AlarmReceiver alarm = new AlarmReceiver();
		// "cancel" deletes the database row and cancels the alarm whose request code is this id.
		alarm.execute(context, "cancel", assignmentId);
	}

	@Override
	protected void onStop() {
		// Ends the session opened in onStart.
		FlurryAgent.onEndSession(this);
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
		super.onStop();
	}

	public void showDeletePromptDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set dialog message
		alertDialogBuilder.setMessage("Delete ("
				+ this.getCountOfCheckedItems() + ") Assignments");
		alertDialogBuilder
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 1. Delete selected id in the list view
						cancelAssignment();
						// 2. Display no pending assignment msg in list view
						displayTextPendingAssignment();
					}
				});

		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// Create alert dialog
		AlertDialog deleteDialog = alertDialogBuilder.create();
		// show it
		deleteDialog.show();
	}

	public int getCountOfCheckedItems() {
		ArrayList<Long> checkedId = getCheckedIds();
		return checkedId.size();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Start the edit assignment activity when the user long-clicks an assignment
		Intent intent = new Intent(this, NewAssignment.class);
		// Pass the assignment ID so we know which assignment was pressed
		// The row comes from the adapter's list, which Back and delete shorten, not the re-queried one.
		intent.putExtra("assignmentID", assignmentAdaper.listAssignment.get(position)._id);
		startActivity(intent);
		return false;
	}

	// Update Widget after deleting item 
	public void updateWidget() {
		Context context = getApplicationContext();
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		// Covers every placed instance of WidgetProvider; the notify call makes each refresh its
		// widgetListView data.
		int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(context,
				WidgetProvider.class));
		awm.notifyAppWidgetViewDataChanged(appWidgetIds,
				R.id.widgetListView);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: selected items are removed from the list and the activity is not
		// closed by this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			refreshListView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
