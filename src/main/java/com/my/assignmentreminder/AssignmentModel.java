/*
 * Holds a course title and a selected flag that starts false; getName and setName read and write
 * the title.
 */
package com.my.assignmentreminder;

public class AssignmentModel {

	private String courseTitle;
	private boolean selected;

	public AssignmentModel(String name) {
		this.courseTitle = name;
		this.selected = false;
	}

	public String getName() {
		return courseTitle;
	}

	public void setName(String name) {
		this.courseTitle = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
