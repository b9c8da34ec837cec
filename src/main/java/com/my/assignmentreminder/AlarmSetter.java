/*
 * A broadcast receiver whose onReceive does nothing, so every intent it gets is dropped.
 */
package com.my.assignmentreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmSetter extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
