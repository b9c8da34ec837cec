package com.my.assignmentreminder;

import com.my.entity.Assignment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** Stores assignments for the tests the way NewAssignment does, through AssignmentDbHelper. */
public final class Stored {

	private Stored() {
	}

	public static long assignment(String course, String title, int dueInDays, String alarmTime,
			String remindDays) {
		Assignment assignment = new Assignment();
		assignment.courseTitle = course;
		assignment.assignmentTitle = title;
		assignment.dueDate = date(dueInDays);
		assignment.dueTime = "10:00";
		assignment.alarmTime = alarmTime;
		assignment.remindDays = remindDays;
		new AssignmentDbHelper(RuntimeEnvironment.getApplication()).addAssignment(assignment);
		return assignment._id;
	}

	/** yyyy-MM-dd of the day that many days from today. */
	public static String date(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}
}
