/*
 * Runs a caller-supplied SQL query through AssignmentDbHelper and writes each returned assignment
 * to the debug log, one line per row, between two dashed separator lines.
 */
package com.my.debug;

import android.content.Context;
import android.util.Log;

import com.my.assignmentreminder.AssignmentDbHelper;
import com.my.entity.Assignment;

import java.util.List;

public class DebugDatabase {

	public Context context;
	
	
	
	public DebugDatabase(Context context) {
		super();
		this.context = context;
	}
    private String tag = "DebugDatabase";
	public void executeSqlQuery(String selectQuery)
	{
		 AssignmentDbHelper db = new AssignmentDbHelper(context);
		  // The query text is passed through unchanged, so the caller picks which rows appear and
		  // in what order; if the list is empty, only the two separators are logged.
		  List<Assignment> assignments = db.getAllAssignments(selectQuery);
		 
		  Log.d(tag,"---------------------"); 
		 
		  for (Assignment assignment : assignments)
		  {
		   String log = "Id: "+assignment._id+" ,Course title: " + assignment.courseTitle + " ,Assignment Title: " + assignment.assignmentTitle +
		     "due date: "+assignment.dueDate+"due time: "+assignment.dueTime+"remind days: "+assignment.remindDays+
		     " alarm time: "+assignment.alarmTime+" created at: "+assignment.createdAt;
		     // Writing the assignment to log
		  Log.d(tag, log);
		  }
		  Log.d(tag,"---------------------"); 
	}
}
