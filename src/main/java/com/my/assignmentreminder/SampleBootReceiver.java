package com.my.assignmentreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.my.entity.Assignment;

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED every stored assignment's alarm is set again.
 * AlarmReceiver enables this receiver when it sets an alarm.
 */
public class SampleBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver alarm = new AlarmReceiver();
		for (Assignment assignment : new AssignmentDbHelper(context).getAllAssignments("")) {
			alarm.execute(context, "create", assignment._id);
		}
	}
}
