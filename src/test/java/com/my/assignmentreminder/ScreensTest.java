/*
 * Drives the list and form activities as a user would. ListTasks is started by the launcher
 * intent, menu items come from a freshly inflated and prepared menu, and dialogs are answered
 * through their buttons. After each action the tests read stored rows through the db field and
 * scheduled alarms through the shadow AlarmManager. Every test stores its own rows through Stored,
 * so its counts assume a store that starts empty.
 */
package com.my.assignmentreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.my.entity.Assignment;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list, add, edit and delete screens, through the real activities, menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Reads the same database the activities write to, so stored rows can be checked without going
	 * through the screens.
	 */
	private final AssignmentDbHelper db = new AssignmentDbHelper(context);

	@Test
	public void homeListShowsStoredAssignmentsNewestFirstWithCalendarDaysLeft() {
		Stored.assignment("Math", "Homework 1", 1, "08:00", "MON");
		// Physics is stored second, so as the newest it is expected in the first row.
		Stored.assignment("Physics", "Lab report", 3, "08:00", "MON");

		ListTasks list = launch();

		// The pending message is hidden while any row is listed; it shows again once the list is
		// empty, as the delete test checks.
		assertEquals(View.GONE, list.findViewById(R.id.tvPendingAssignments).getVisibility());
		assertEquals("Physics", text(row(list, 0), R.id.textView1));
		assertEquals("Lab report", text(row(list, 0), R.id.textView2));
		assertEquals("3 days left to due date", text(row(list, 0), R.id.daysLeft));
		// Due tomorrow is one day left, whatever the hour now.
		assertEquals("1 days left to due date", text(row(list, 1), R.id.daysLeft));
		// A focusable check box in a ListView row would take the row's clicks, so keeping it
		// unfocusable lets the list's item clicks and long clicks work.
		assertFalse(row(list, 1).findViewById(R.id.check).isFocusable());
	}

	@Test
	public void addFillsTheFormThroughItsDialogsAndStoresTheAssignment() {
		ListTasks list = launch();
		// The new-assignment item starts the form, and the form is built from that started intent
		// so it sees exactly what the list sent.
		list.onOptionsItemSelected(item(list, R.id.action_new_assignment));
		NewAssignment form = Robolectric.buildActivity(NewAssignment.class,
				shadowOf(list).getNextStartedActivity()).setup().get();

		((EditText) form.findViewById(R.id.etCourseName)).setText("Math");
		((EditText) form.findViewById(R.id.etAssignmentTitle)).setText("Homework 1");
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 2);
		// The framework's clock starts at 1970 under Robolectric; the picker needs it at today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		form.findViewById(R.id.dueDatePicker).performClick();
		DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dateDialog.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH),
				due.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button hands the picked date to the form's listener.
		press(dateDialog, DialogInterface.BUTTON_POSITIVE);
		pickTime(form, R.id.dueTimeOverText, 17, 30);
		// The alarm time 9:05 is expected back as "09:05", zero padded.
		pickTime(form, R.id.tvAlarmTime, 9, 5);
		form.findViewById(R.id.tvRepetitionDay).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(days).clickOnItem(2); // WEDNESDAY, beside the MONDAY ticked by default
		press(days, DialogInterface.BUTTON_POSITIVE);
		assertEquals("MON,WED", text(form, R.id.tvRepetitionDay));

		// Done stores the assignment, sets one alarm and starts the list with
		// FLAG_ACTIVITY_CLEAR_TOP, as the checks below show.
		form.onOptionsItemSelected(item(form, R.id.action_done));

		List<Assignment> stored = db.getAllAssignments("");
		assertEquals(1, stored.size());
		Assignment saved = stored.get(0);
		assertEquals("Math", saved.courseTitle);
		assertEquals("Homework 1", saved.assignmentTitle);
		assertEquals(Stored.date(2), saved.dueDate);
		assertEquals("17:30", saved.dueTime);
		assertEquals("09:05", saved.alarmTime);
		assertEquals("MON,WED", saved.remindDays);
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		Intent back = shadowOf(form).getNextStartedActivity();
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		ListTasks shown = Robolectric.buildActivity(ListTasks.class, back).setup().get();
		assertEquals("Homework 1", text(row(shown, 0), R.id.textView2));
	}

	@Test
	public void longPressEditsTheSameAssignment() {
		// The id is kept to check that editing updates this row rather than storing a new one.
		long id = Stored.assignment("Math", "Homework 1", 4, "08:00", "MON,FRI");
		Stored.assignment("Physics", "Lab report", 2, "08:00", "MON");
		ListTasks list = launch();
		// Back takes the ticked newest row off the list, so the row then shown first is Math.
		row(list, 0).findViewById(R.id.check).performClick();
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = list.findViewById(R.id.listView);
		rows.getOnItemLongClickListener().onItemLongClick(rows, row(list, 0), 0, 0);
		NewAssignment form = Robolectric.buildActivity(NewAssignment.class,
				shadowOf(list).getNextStartedActivity()).setup().get();

		assertEquals("Math", text(form, R.id.etCourseName));
		assertEquals("MON,FRI", text(form, R.id.tvRepetitionDay));
		form.findViewById(R.id.tvRepetitionDay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		// The day dialog lists Monday at index 0, so stored "MON,FRI" must tick items 0 and 4 and
		// leave Tuesday at 1 unticked.
		assertTrue(days.getListView().isItemChecked(0));
		assertFalse(days.getListView().isItemChecked(1));
		assertTrue(days.getListView().isItemChecked(4));
		press(days, DialogInterface.BUTTON_NEGATIVE);
		((EditText) form.findViewById(R.id.etAssignmentTitle)).setText("Homework 2");
		form.onOptionsItemSelected(item(form, R.id.action_done));

		List<Assignment> stored = db.getAllAssignments("");
		// Still two rows, and the one with the kept id holds the new title, so the edit updated it
		// in place; the one alarm was set when the edit was saved.
		assertEquals(2, stored.size());
		assertEquals(id, stored.get(0)._id);
		assertEquals("Homework 2", stored.get(0).assignmentTitle);
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}

	@Test
	public void deleteRemovesTheTickedRowsAndCancelsTheirAlarms() {
		setAlarm(Stored.assignment("Math", "Homework 1", 1, "08:00", "MON"));
		setAlarm(Stored.assignment("Physics", "Lab report", 2, "08:00", "MON"));
		setAlarm(Stored.assignment("History", "Essay", 3, "08:00", "MON"));
		ListTasks list = launch();
		// item builds a new menu on each call, so the delete item's visibility is read afresh
		// after every change.
		assertFalse(item(list, R.id.action_delete_assignment).isVisible());

		// Rows 0 and 1 are the two newest, History and Physics, which leaves Math as the one row
		// kept.
		row(list, 0).findViewById(R.id.check).performClick();
		row(list, 1).findViewById(R.id.check).performClick();
		assertTrue(item(list, R.id.action_delete_assignment).isVisible());
		list.onOptionsItemSelected(item(list, R.id.action_delete_assignment));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation counts the ticked rows, two here.
		assertEquals("Delete (2) Assignments", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);

		List<Assignment> left = db.getAllAssignments("");
		assertEquals(1, left.size());
		assertEquals("Homework 1", left.get(0).assignmentTitle);
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals("Homework 1", text(row(list, 0), R.id.textView2));
		// The row left shows unticked and the delete item is hidden again, so ticks do not carry
		// over after a delete.
		assertFalse(((CompoundButton) row(list, 0).findViewById(R.id.check)).isChecked());
		// Only Math's alarm stays scheduled, so deleting cancels the alarm of each removed row.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		assertFalse(item(list, R.id.action_delete_assignment).isVisible());

		row(list, 0).findViewById(R.id.check).performClick();
		list.onOptionsItemSelected(item(list, R.id.action_delete_assignment));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(db.getAllAssignments("").isEmpty());
		// With the last row gone, the pending message shows and no alarm remains.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tvPendingAssignments).getVisibility());
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
	}

	@Test
	public void deleteAnsweredNoChangesNothing() {
		setAlarm(Stored.assignment("Math", "Homework 1", 1, "08:00", "MON"));
		ListTasks list = launch();
		row(list, 0).findViewById(R.id.check).performClick();
		list.onOptionsItemSelected(item(list, R.id.action_delete_assignment));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

		assertEquals(1, db.getAllAssignments("").size());
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
	}

	@Test
	public void doneWithAnEmptyFieldFlagsItAndStoresNothing() {
		NewAssignment form = Robolectric.buildActivity(NewAssignment.class).setup().get();
		EditText course = form.findViewById(R.id.etCourseName);
		EditText title = form.findViewById(R.id.etAssignmentTitle);

		form.onOptionsItemSelected(item(form, R.id.action_done));
		assertNotNull(course.getError());
		// Only the course field is flagged, although the title is empty as well.
		assertNull(title.getError());

		course.setText("Math");
		title.setText("  ");
		form.onOptionsItemSelected(item(form, R.id.action_done));
		// A title made only of spaces is flagged as empty too.
		assertNotNull(title.getError());

		assertTrue(db.getAllAssignments("").isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void doneWithADueMomentBeforeNowShowsTheToastAndStoresNothing() {
		NewAssignment form = Robolectric.buildActivity(NewAssignment.class).setup().get();
		((EditText) form.findViewById(R.id.etCourseName)).setText("Math");
		((EditText) form.findViewById(R.id.etAssignmentTitle)).setText("Homework 1");
		pickTime(form, R.id.dueTimeOverText, 0, 0); // today at midnight

		// With the due date left as the form sets it, the due moment has passed, so Done shows the
		// toast and stays on the form.
		form.onOptionsItemSelected(item(form, R.id.action_done));

		assertEquals("Due Date should be greater than today's date", ShadowToast.getTextOfLatestToast());
		assertTrue(db.getAllAssignments("").isEmpty());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	private ListTasks launch() {
		// The package's launch intent starts the list the way the app's icon would.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(ListTasks.class, launch).setup().get();
	}

	/**
	 * Schedules the alarm for a stored id through AlarmReceiver's create action.
	 */
	private void setAlarm(long id) {
		new AlarmReceiver().execute(context, "create", id);
	}

	private AlarmManager alarms() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/** The activity's options menu as the action bar inflates and prepares it. */
	private static MenuItem item(Activity activity, int id) {
		// A PopupMenu supplies a real Menu for the activity to inflate its items into, with no
		// action bar needed.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		// onPrepareOptionsMenu runs after creation, so items it hides or shows, such as delete,
		// read as the screen would show them.
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(id);
	}

	private static void pickTime(Activity form, int field, int hour, int minute) {
		form.findViewById(field).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as the dialog's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(Activity list, int position) {
		// getChildAt counts only the views the list has laid out, so position matches the adapter
		// position only while the list sits at its top, as it does here.
		return ((ListView) list.findViewById(R.id.listView)).getChildAt(position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
