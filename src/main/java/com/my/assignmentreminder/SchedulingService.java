/*
 * Runs in the background when an alarm intent arrives carrying an assignment id. It loads that
 * assignment from the database and posts a notification only if the due date is still ahead, today
 * is one of its reminder days, and the alarm time has been reached. Tapping the notification opens
 * ListTasks.
 */
package com.my.assignmentreminder;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.my.entity.Assignment;
import com.my.utils.DateUtil;
import com.my.utils.StringUtil;

import java.util.Calendar;

public class SchedulingService extends IntentService {
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public SchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing "id" extra is read as 0, which is then looked up like any other id.
        sendNotification(intent.getLongExtra("id", 0L));
        // Releases the wake lock that AlarmReceiver took when it started this service.
        AlarmReceiver.completeWakefulIntent(intent);
    }

    // Notifies only before the due date, on a reminder day, once the alarm time has been reached.
    private void sendNotification(long id) {
        AssignmentDbHelper assDb = new AssignmentDbHelper(this);
        Assignment myAssignment = assDb.findById(id);
        // remindDays holds day names separated by commas; each name is mapped to a weekday number
        // below.
        String[] splitedDays = myAssignment.remindDays.split(",");
        Calendar todayCal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday; DateUtil.getDayInt must use the same
        // numbering.
        int todaysDay = todayCal.get(Calendar.DAY_OF_WEEK);
        Calendar cDueDate = DateUtil.convertStringDateToCalendar(myAssignment.dueDate);
        String formatedCurrentTime = StringUtil.getTimeInFormat(todayCal.get(Calendar.HOUR_OF_DAY), todayCal.get(Calendar.MINUTE));
        if (cDueDate.after(todayCal)) {
            for (String day : splitedDays) {
                if (DateUtil.getDayInt(day) == todaysDay) {
                    // compareTo orders the strings character by character, so it ranks times
                    // correctly only when both use the same fixed-width form, e.g. "09:30" before
                    // "14:05".
                    int compareResult = myAssignment.alarmTime.compareTo(formatedCurrentTime);
                    if (compareResult <= 0) {
                        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        this.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ListTasks.class), 0);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.logo).setContentTitle("Course " + myAssignment.courseTitle).setStyle(new NotificationCompat.BigTextStyle().bigText("Is Due on: " + myAssignment.dueDate + " at: " + myAssignment.dueTime)).setContentText("Is Due on: " + myAssignment.dueDate + " at: " + myAssignment.dueTime).setSound(alarmSound);
                        mBuilder.setContentIntent(contentIntent);
                        // Using the assignment id as the notification id means a later notice for
                        // the same assignment replaces the earlier one. This includes a day name
                        // that appears twice in remindDays.
                        this.mNotificationManager.notify((int) id, mBuilder.build());
                    }
                }
            }
        }
    }
}
