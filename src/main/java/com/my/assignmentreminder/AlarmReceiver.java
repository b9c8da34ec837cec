package com.my.assignmentreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.my.entity.Assignment;
import com.my.utils.DateUtil;

import java.util.Calendar;

// Class that accept intent from broadcast or manager 
public class AlarmReceiver extends WakefulBroadcastReceiver {

	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;

	// Start when the intent is fired
	@Override
	public void onReceive(Context context, Intent intent) {
		// The id travels from the alarm intent to the service; it is 0 when the alarm carried
		// none, as with the intent built in setAlarm.
		Intent serviceIntent = new Intent(context, SchedulingService.class);
		serviceIntent.putExtra("id", intent.getLongExtra("id", 0));
		// The wake lock taken here is held until completeWakefulIntent is called with this service
		// intent.
		startWakefulService(context, serviceIntent);
	}

	// Set daily repeating alarm
	public void setAlarm(Context context) {
		alarmMgr = (AlarmManager) context
				.getSystemService (Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

		// Set the alarm to start at approximately 21:26
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 26);
		// Once 21:26 has passed today, the first alarm is tomorrow's.
		if (calendar.before(Calendar.getInstance()))
			calendar.add(Calendar.DAY_OF_MONTH, 1);

		// With setInexactRepeating(), you have to use one of the AlarmManager
		// interval
		// constants--in this case, AlarmManager.INTERVAL_DAY.
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, alarmIntent);
	}

	// Set or cancel alarm for reminder
	public void execute(Context context, String data, long id) {
		alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		
		Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		alarmIntent.putExtra("id", id);
		
		AssignmentDbHelper assDb = new AssignmentDbHelper(context);
		Assignment newAssignment = assDb.findById(id);

		// The request code is the assignment id cast to int, so each assignment gets its own
		// PendingIntent, and "cancel" rebuilds the same one to match it.
		PendingIntent pendingAlarm = PendingIntent.getBroadcast(context,
						(int) newAssignment._id, alarmIntent, 0);
		String remindDays = newAssignment.remindDays;

		// Any value other than "create" or "cancel" does nothing beyond the lookup above, which
		// needs an existing id.
		if (data.equals("create")) {
			String[] arrRemindDays = remindDays.split(",");
			int alaramSettingHour = DateUtil.getHourFromString(newAssignment.alarmTime);
			int alaramSettingMin = DateUtil.getMinuteFromString(newAssignment.alarmTime);
			
			for (String day : arrRemindDays) {

				Calendar alarmTime = Calendar.getInstance();
				alarmTime.set(Calendar.HOUR_OF_DAY, alaramSettingHour);
				alarmTime.set(Calendar.MINUTE, alaramSettingMin);
				// A time already past today starts tomorrow, so the alarm does not fire at once.
				if (alarmTime.before(Calendar.getInstance()))
					alarmTime.add(Calendar.DAY_OF_MONTH, 1);
				
				alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingAlarm);
				// Enable {@code SampleBootReceiver} to automatically restart
				// the alarm when the
				// device is rebooted.
				ComponentName receiver = new ComponentName(context,
						SampleBootReceiver.class);
				PackageManager pm = context.getPackageManager();

				pm.setComponentEnabledSetting(receiver,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
			}
		}
		// CANCEL THE ALARM
		else if (data.equals("cancel")) {
			// The PendingIntent is already built, so deleting the row first does not affect which
			// alarm is cancelled.
			assDb.deleteAssignment(id);
			alarmMgr.cancel(pendingAlarm);
		}
	}
}
