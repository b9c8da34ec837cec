/*
 * Runs the reminder path under Robolectric. A saved assignment schedules a daily alarm, and firing
 * that alarm starts SchedulingService under a wake lock. Handling the service's intent then posts
 * a notification, or posts nothing. Scheduled alarms are read from the shadow AlarmManager and
 * posted notifications from the shadow NotificationManager, both held in the fields below. Other
 * tests cover the boot receiver setting stored alarms again, the fixed daily alarm and DateUtil's
 * day numbers.
 */
package com.my.assignmentreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.my.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

/** The reminder notification, alarms set again after a reboot, the daily alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notifications =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void savedAssignmentsAlarmPostsTheReminderThatOpensTheList() {
		NewAssignment form = Robolectric.buildActivity(NewAssignment.class).setup().get();
		((EditText) form.findViewById(R.id.etCourseName)).setText("Math");
		((EditText) form.findViewById(R.id.etAssignmentTitle)).setText("Homework 1");
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 3);
		// onDateSet takes the zero-based month that Calendar.MONTH gives, so the due date is the
		// calendar day three days from today.
		form.onDateSet(null, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		((TextView) form.findViewById(R.id.tvRepetitionDay)).setText("SUN," + day(0));
		((TextView) form.findViewById(R.id.tvAlarmTime)).setText("00:00");
		// Today's three-letter day is among the repetition days set above, so the reminder handled
		// below matches a reminder day.
		assertTrue(form.createAssignment());

		// peekNextScheduledAlarm leaves the alarm scheduled, so fireAlarm below can still fire it.
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis()); // 00:00 has passed: tomorrow
		shadowOf(alarms).fireAlarm(alarm);
		// Idling the main looper delivers the alarm's broadcast, whose receiver starts
		// SchedulingService and holds the wake lock checked next.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// onHandleIntent is called directly on the built service, so the notification is posted on
		// this thread before the checks below.
		Robolectric.buildService(SchedulingService.class, started).create().get().onHandleIntent(started);

		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Course Math", posted.extras.getString(Notification.EXTRA_TITLE));
		// The text repeats the stored due date three days ahead and the due time the form showed;
		// the wake lock is released once the intent is handled.
		assertEquals("Is Due on: " + Stored.date(3) + " at: " + form.txtDueTimePicker.getText(),
				posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(ListTasks.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void reminderPostsNothingOffItsDaysBeforeItsTimeOrAfterItsDueDate() {
		// Each case is handled directly with no alarm: a reminder day of tomorrow only, an alarm
		// time of 23:59 (which assumes the test runs before then), and a due date of today.
		remind(Stored.assignment("Math", "Not today", 3, "00:00", day(1)));
		remind(Stored.assignment("Math", "Not yet", 3, "23:59", day(0)));
		remind(Stored.assignment("Math", "Due today", 0, "00:00", day(0)));

		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void bootSetsEveryStoredAssignmentsAlarmAgain() {
		ComponentName boot = new ComponentName(context, SampleBootReceiver.class);
		PackageManager packages = context.getPackageManager();
		long first = Stored.assignment("Math", "Homework 1", 2, "08:00", "MON");
		Stored.assignment("Physics", "Lab report", 3, "09:00", "TUE");
		// isEnabled counts only the explicitly enabled state, so a receiver still at its default
		// setting reads as not enabled.
		assertFalse(isEnabled(packages, boot));

		new AlarmReceiver().execute(context, "create", first);
		assertTrue(isEnabled(packages, boot));
		// Cancelling the one alarm leaves none scheduled, so every alarm counted after the boot
		// broadcast was set by SampleBootReceiver, including Physics, which had no alarm before.
		alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation); // lost by the reboot

		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void dailyAlarmRepeatsInexactlyAt2126() {
		new AlarmReceiver().setAlarm(context);

		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The hour and minute are read in the default time zone, so the alarm fires at 21:26 local
		// time.
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(26, at.get(Calendar.MINUTE));
	}

	@Test
	public void dateUtilNumbersDaysLikeCalendarAndCountsCalendarDays() {
		assertEquals(Calendar.SUNDAY, DateUtil.getDayInt("SUN"));
		assertEquals(Calendar.MONDAY, DateUtil.getDayInt("MON"));
		assertEquals(Calendar.SATURDAY, DateUtil.getDayInt("SAT"));

		// convertStringDateToCalendar leaves the time at midnight, so setting the hour to 23 gives
		// a moment one hour before the next date.
		Calendar lateEvening = DateUtil.convertStringDateToCalendar("2026-03-01");
		lateEvening.set(Calendar.HOUR_OF_DAY, 23);
		Calendar nextMorning = DateUtil.convertStringDateToCalendar("2026-03-02");
		// The two moments are only an hour apart, but daysBetween compares day numbers. March 2's
		// UTC midnight divided by a day's milliseconds is one more than March 1's, so the result
		// is 1.
		assertEquals(1, DateUtil.daysBetween(lateEvening, nextMorning));
		assertEquals(0, DateUtil.daysBetween(nextMorning, DateUtil.convertStringDateToCalendar("2026-03-02")));
	}

	/**
	 * Hands the service an intent carrying the assignment id under "id" and handles it at once,
	 * with no alarm involved.
	 */
	private void remind(long id) {
		Intent intent = new Intent(context, SchedulingService.class).putExtra("id", id);
		Robolectric.buildService(SchedulingService.class, intent).create().get().onHandleIntent(intent);
	}

	private static boolean isEnabled(PackageManager packages, ComponentName component) {
		return packages.getComponentEnabledSetting(component)
				== PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	/** The day that many days from today as a repetition day, "MON" to "SUN". */
	private static String day(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		// Locale.US gives English names such as "Mon", which upper-cased match the day strings
		// DateUtil.getDayInt reads.
		return new SimpleDateFormat("EEE", Locale.US).format(day.getTime()).toUpperCase(Locale.US);
	}
}
