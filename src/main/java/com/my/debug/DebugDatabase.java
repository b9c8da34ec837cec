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
	/**
	 * Runs the given query through getAllAssignments and logs every returned row at debug level.
	 * An empty result logs only the two separator lines.
	 */
	public void executeSqlQuery(String selectQuery)
	{
		 AssignmentDbHelper db = new AssignmentDbHelper(context);
		  List<Assignment> contacts = db.getAllAssignments(selectQuery);
		 
		  Log.d(tag,"---------------------"); 
		 
		  for (Assignment cn : contacts)
		  {
		   String log = "Id: "+cn._id+" ,Course title: " + cn.courseTitle + " ,Assignment Title: " + cn.assignmentTitle +
		     "due date: "+cn.dueDate+"due time: "+cn.dueTime+"remind days: "+cn.remindDays+
		     " alarm time: "+cn.alarmTime+" created at: "+cn.createdAt;
		     // Writing Contacts to log
		  Log.d(tag, log);
		  }
		  Log.d(tag,"---------------------"); 
	}
}
