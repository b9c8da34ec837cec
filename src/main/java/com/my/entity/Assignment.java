package com.my.entity;

import com.my.assignmentreminder.AssignmentModel;

/**
 * One stored assignment; the selection state of its list row comes from AssignmentModel.
 */
public class Assignment extends AssignmentModel {

	public long _id;
	public String courseTitle;
	public String assignmentTitle;
	// yyyy-MM-dd
	public String dueDate;
	// HH:mm
	public String dueTime;
	// HH:mm
	public String alarmTime;
	// Three-letter days joined by commas, for example "MON,WED"
	public String remindDays;
	public String createdAt;
	public long dayRemaining;

	public Assignment() {
		super(null);
	}

	public long getID() {
		return _id;
	}
}
