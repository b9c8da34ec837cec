package com.my.assignmentreminder;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.my.entity.Assignment;
import com.my.utils.DateUtil;
import com.my.utils.StringUtil;
import com.my.widget.WidgetProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Screen for adding a new assignment or editing an existing one, with due date, due time, repeat
 * days and alarm time.
 */
public class NewAssignment extends Activity implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, View.OnClickListener {
	EditText courseTitle;
	EditText assignmentTitle;
	EditText datePicker;
	EditText timePicker;
	Button clickButton;
	public int alarmHour;
	public int alarmMinute;
	int activeTimePicker;
	TextView txtAlarmTime;
	TextView txtDueTimePicker;
	TextView txtDueDatePicker;
	TextView txtRepetitionDay;
	private String dueDatePicked;
	private PendingIntent alarmIntent;
	String dueDate;
	String dueTime;
	AssignmentDbHelper assignmentDb;
	Assignment editAssignment;
    private long editAssignmentId;
	final static int DUE_TIME_PICKER =1;
	final static int ALARM_TIME_PICKER =2;
	
	private final CharSequence[] daysOfWeek={"MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY","SUNDAY"};
	private boolean[] daysChecked = new boolean[daysOfWeek.length];
	private String repeteatedDaysSelected="";
	boolean nonChecked=true;
	
	private boolean isResumed = false;
	
	//Edit mode, false, add
	private boolean editMode = false;
	private String tag = "debug";
	private boolean debug = false;
	AlarmReceiver alarm = new AlarmReceiver();
     

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_assignment);
		// Initiating the text field with course title, assignment title, due
		// date, due time, repetition, alarm time
		courseTitle = (EditText) findViewById(R.id.etCourseName);
		assignmentTitle = (EditText) findViewById(R.id.etAssignmentTitle);
		txtDueDatePicker = (TextView) findViewById(R.id.dueDatePicker);
		txtDueTimePicker = (TextView) findViewById(R.id.dueTimeOverText);
	    txtRepetitionDay = (TextView) findViewById(R.id.tvRepetitionDay);
		txtAlarmTime = (TextView) findViewById(R.id.tvAlarmTime);
		txtRepetitionDay.setOnClickListener(this);
		txtDueDatePicker.setOnClickListener(this);
		txtDueTimePicker.setOnClickListener(this);
		txtAlarmTime.setOnClickListener(this);

		// Initializing the DueDate, DueTime, RepetitionDate, AlarmTime
		final Calendar c = Calendar.getInstance();
		final SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
		final SimpleDateFormat fullDate = new SimpleDateFormat("E");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		
		 // The due date is kept as yyyy-MM-dd, the same pattern written in updateFields and
		 // onDateSet.
		 dueDate = sdf.format(c.getTime());

		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int year = c.get(Calendar.YEAR);
		txtDueDatePicker.setText(fullDate.format(c.getTime()) + "," + day
				+ " " + monthDate.format(c.getTime()) + " " + year);
		
		 
		
		// DueTime
		txtDueTimePicker.setText(StringUtil.getTimeInFormat(c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE)));

		// AlarmTime
		txtAlarmTime.setText(StringUtil.getTimeInFormat(c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE)));
		
		//RepetitionDate
		txtRepetitionDay.setText("MON");

		 
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.show();
		
		assignmentDb = new AssignmentDbHelper(this);
		Bundle extras = getIntent().getExtras();
		
	
		//check weather the activity is called in the edit mode or in the add mode
		if (extras != null) {
			long assignmentId = extras.getLong("assignmentID");
			editAssignment = assignmentDb.findById(assignmentId);
			
			//update fields with the information of the editing assignment
			updateFields(editAssignment);
			
			//update the day check items to be marked with appropriate selected days for 
			//the editing assignment
			updateCheckeDayItems(editAssignment);
			
			//get the edit assignment id
			editAssignmentId=editAssignment._id;
			
			//set the page to edit mode
			editMode=true;
		}
		
		//setting day check items to selected for "MON" as the text fields has its defaulted value as "MON"
		if (txtRepetitionDay.getText().equals("MON"))
				daysChecked[0]=true;
	}

	/**
	 * Tells the home-screen widgets that their assignment list has changed.
	 */
	public void updateWidget() {
		Context context = getApplicationContext();
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
	    // Collects every placed instance of WidgetProvider so that all of their list views reload
	    // their data.
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
	    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,R.id.widgetListView);
	}

	 @Override
	  protected void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so that analytics covers the time the screen is
	    // visible.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	
	/**
	 * Marks the days stored in the assignment as checked in the repetition dialog.
	 */
	public void updateCheckeDayItems(Assignment editAssignment) {

		String[] pickedDays = editAssignment.remindDays.split(",");
		
		for (int i = 0; i < daysOfWeek.length; i++) {
			for (int j = 0; j < pickedDays.length; j++) {
				// remindDays holds comma-joined three-letter day prefixes; for example, "MON,FRI"
				// marks indices 0 and 4 of daysOfWeek.
				if (daysOfWeek[i].subSequence(0, 3).equals(pickedDays[j])) {
					daysChecked[i] = true;
				}

			}
		}
		
	}

	/**
	 * Fills the form from an existing assignment and sets dueDate from its stored date.
	 */
	public void updateFields(Assignment editAssignment) {
		courseTitle.setText(editAssignment.courseTitle); // the pervious given
															// course name
		assignmentTitle.setText(editAssignment.assignmentTitle); // the
																	// pervious
																	// given
																	// assignment
																	// title
		final Calendar c = Calendar.getInstance();
		Calendar calDate = DateUtil.convertStringDateToCalendar(editAssignment.dueDate);
		int year = calDate.get(Calendar.YEAR);
		int month = calDate.get(Calendar.MONTH);
		int day = calDate.get(Calendar.DAY_OF_MONTH);
		
		final SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
		final SimpleDateFormat fullDate = new SimpleDateFormat("E");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dueDate = sdf.format(calDate.getTime());	
		
		
		txtDueDatePicker.setText(fullDate.format(calDate.getTime()) + "," 
				+ day    //(the previous day)
				+ " " + monthDate.format(calDate.getTime()) // (the previous
															// month)
				+ " " + year);// the previous year

		txtDueTimePicker.setText(editAssignment.dueTime);
		txtRepetitionDay.setText(editAssignment.remindDays);
		txtAlarmTime.setText(editAssignment.alarmTime);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed=true;
	}
	  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void showDatePickerDialog() {

		// Today is the earliest date that can be picked
		final Calendar c = Calendar.getInstance();
		
		// Use the currently selected due date as the default date in the picker
		Calendar cDueDate= DateUtil.convertStringDateToCalendar(dueDate);
		int year=cDueDate.get(Calendar.YEAR);
		int month=cDueDate.get(Calendar.MONTH);
		int day=cDueDate.get(Calendar.DAY_OF_MONTH);
		
		//Create a new DatePickerDialog instance and return it
		DatePickerDialog dpdlg = new DatePickerDialog(this, this, year, month, day);
		// The minimum is one second before now, so today's date stays selectable while past days
		// are blocked.
		dpdlg.getDatePicker().setMinDate((c.getTimeInMillis() - 1000));
		dpdlg.show();

		 
	}

	public void showTimePickerDialog(int defaultHour, int defaultMinute) {
		// Use the given time as the default time in the picker
		TimePickerDialog tpd = new TimePickerDialog(this, this, defaultHour,
				defaultMinute, DateFormat.is24HourFormat(NewAssignment.this));

		tpd.show();

	}

	// Get the dates selected from the Date picker
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Do something with the date chosen by the user
		final Calendar c = Calendar.getInstance();
		// The month is zero-based, as the picker delivers it, and the current time of day is kept.
		c.set(year, month, day);

		final SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
		final SimpleDateFormat fullDate = new SimpleDateFormat("E");
		txtDueDatePicker.setText(fullDate.format(c.getTime()) + "," + day + " "
				+ monthDate.format(c.getTime()) + " " + year);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dueDate = sdf.format(c.getTime());
		// Clears any error left by an earlier failed validation.
		txtDueDatePicker.setError(null);
		
	}

	// //Get the return times from the Time picker widget, update the alarm time
	// views
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		// Do something with the time chosen by the user
		switch (activeTimePicker) {
		// One TimePickerDialog serves both fields, so activeTimePicker, set in onClick before the
		// dialog opens, decides which field receives the time.
		case DUE_TIME_PICKER:
			dueTime = StringUtil.getTimeInFormat(hourOfDay, minute);
			txtDueTimePicker.setText(dueTime);
			txtDueTimePicker.setError(null);
			break;

		case ALARM_TIME_PICKER:
			alarmHour = hourOfDay;
			alarmMinute = minute;
			txtAlarmTime.setText(StringUtil.getTimeInFormat(hourOfDay, minute));
			txtAlarmTime.setError(null);
			break;

		}

	}
	
	
	  
	 // the function corresponding to the repetition clicked event called from
	 // the onClick() event
	 public void showDayRepetitionDialog() {
	      
	 
	     AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
	     builder.setTitle("REPETITION")
	     
	     .setMultiChoiceItems(daysOfWeek, daysChecked,
	     new DialogInterface.OnMultiChoiceClickListener() {
	              
	     public void onClick(DialogInterface dialog, int which,
	                         boolean isChecked) {
	                   
	     if (isChecked){
	  		   daysChecked[which]=isChecked;
	  	   }
	     }
	     })
	 
	     
	     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int id) {  
	    	 repeteatedDaysSelected="";
	    	 for (int i=0;i<daysOfWeek.length;i++){
	 	   		if (daysChecked[i]){
	 	   			// Each checked day adds its first three letters and a comma; for example,
	 	   			// Monday and Wednesday give "MON,WED," before the trailing comma is removed.
	 	   			repeteatedDaysSelected= repeteatedDaysSelected + daysOfWeek[i].subSequence(0, 3) +",";
	 	   			nonChecked=false;
	 	   		}
	 	   	}
	    	// If no day is checked, the field falls back to "MON" and Monday is marked, so the
	    	// text and the checked list agree.
	    	if (nonChecked){
	    		txtRepetitionDay.setText("MON");
	    		daysChecked[0]=true;
	    	}
	    	
	    	if (!(repeteatedDaysSelected.isEmpty())){
	    		  StringBuilder sb=new StringBuilder(repeteatedDaysSelected);
	    		  // Drops the trailing comma, so "MON,WED," becomes "MON,WED", the same form that
	    		  // updateCheckeDayItems splits on.
	    		  sb.deleteCharAt(repeteatedDaysSelected.length()-1);
	    		  
	    		  String resultString= sb.toString();
	    		  txtRepetitionDay.setText(resultString);
	    		  // Resets the flag so the next OK press starts from "nothing checked" again.
	    		  nonChecked=true;
	    		 
	     }
	    
	     }   
	     })
	    
	     .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int id) {
	   
	     }
	     });
	 
	     AlertDialog alert = builder.create();    
	     alert.show();
	     
	 }
	 
	 

	// OnClickListener for the text boxes of date and time
	@Override
	  @SuppressLint("ShowToast")
	  public void onClick(View v) { 
	    switch (v.getId()) {
	     case R.id.dueDatePicker:
	      showDatePickerDialog();
	      break;
	     
	     
	    
	     case R.id.dueTimeOverText:
	      activeTimePicker=DUE_TIME_PICKER;
	      // The picker opens at the time currently shown in the field.
	      showTimePickerDialog(DateUtil.getHourFromString(txtDueTimePicker.getText().toString()),DateUtil.getMinuteFromString(txtDueTimePicker.getText().toString()));
	      break;
	      
	     case R.id.tvRepetitionDay:
	    	showDayRepetitionDialog();
	    	
	        break;   
	     
	     case R.id.tvAlarmTime:
	      activeTimePicker=ALARM_TIME_PICKER;
	      showTimePickerDialog(DateUtil.getHourFromString(txtAlarmTime.getText().toString()), DateUtil.getMinuteFromString(txtAlarmTime.getText().toString()));
	         break;
	    }
	    
	       
	   
	  }
	 
	 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	 	// Handle presses on the action bar items
	     switch (item.getItemId()) {	  
	        
	         
	         case R.id.action_done:
	 		 	boolean isOkRet=createAssignment();
	 		 	if (isOkRet){
	 		 		Bundle basket=new Bundle();
	 		 		Intent myIntent;
	 		 		 
	 		 			
	 		 			myIntent= new Intent(this, ListTasks.class);
	 		 			basket.putString("data", "yes");
	 		 		
	 			        	 
	 			        
	 			        myIntent.putExtras(basket);
	 				
	 			         
	 			         // If ListTasks is already on the back stack, the activities above it are
	 			         // finished and the existing list is brought back.
	 			         myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			         
	 			         // The widget list is refreshed only after a successful save, so it
	 			         // fetches the new or changed row.
	 			         updateWidget();
	 			         startActivity(myIntent); 		 		
	 		 	
	 		 	} 
	 			
	 		 	break; 			
	      
	        
	     } 
	    // The superclass result is returned even after Done has been handled.
	    return super.onOptionsItemSelected(item);
	}
	
 
	
	
	//Function corresponding to the Done click option, which creates a new assignment
	public boolean createAssignment(){

		boolean isOk = true;
		//validateFields function, validates the fields of the edit text fields
		boolean isValid = validateFields();
		if (isValid){
			Assignment assignment = new Assignment();
			assignment.courseTitle = courseTitle.getText().toString();
			assignment.assignmentTitle= assignmentTitle.getText().toString();
			assignment.dueDate=dueDate;
			assignment.dueTime=txtDueTimePicker.getText().toString();
			// The displayed repetition text is stored as-is, in the comma form parsed back when
			// editing.
			assignment.remindDays= txtRepetitionDay.getText().toString(); 
			assignment.alarmTime= txtAlarmTime.getText().toString();
			
			//call the data base helper class to insert values to the sqlite database
			AssignmentDbHelper db = new AssignmentDbHelper(this);
			if (editMode){
				assignment._id=editAssignmentId;
				boolean isSaved=db.updateAssignment(assignment);
				if (isSaved){
					// create an alarm tagged with the Assignment id
					createAlarm(assignment._id);
					// After a successful update, the screen leaves edit mode.
					editMode=false;	
				}else{
					isOk=false;
				}
				
			}else{

				boolean isSaved=db.addAssignment(assignment);
				if (isSaved){
					// create an alarm tagged with the Assignment id
					createAlarm(assignment._id);
				}else{
					isOk=false;
				}
			}
	
		}else {
			isOk=false;
		}
		
		return isOk;
	}
	
	public void createAlarm(long id){
		alarm.execute(this, "create", id);
	
	}
	
	//this function validates the fields of the form, EditText, TextView etc
	public boolean validateFields() {
		
		// Only the first failing check gets an error, so the order of these checks decides which
		// field is flagged.
		boolean valid = false;			
		
		if (isEmpty(courseTitle)) {
			courseTitle.setError("Please enter the course title");
			
		} else if (isEmpty(assignmentTitle)) {
			assignmentTitle.setError("Please enter the assignment title");			
			
		} else if (isEmpty(txtDueDatePicker)) {
			txtDueDatePicker.setError("Please select the due date of the assignment");						
			
		} else if (isEmpty(txtDueTimePicker)){
			txtDueTimePicker.setError("Please select the due date of the assignment");
		} 
		else if (isEmpty(txtAlarmTime)) {
			txtAlarmTime.setError("Please select the alarm time");		
	    }else if (isDueDateLesserThanToday()){
				Toast.makeText(this,
						"Due Date should be greater than today's date",
						Toast.LENGTH_LONG).show();
				// An empty error still flags the field, and the toast carries the message.
				txtDueDatePicker.setError("");
			
			
		} else {
			valid = true;
		}

		return valid;
	}
	
	private boolean isDueDateLesserThanToday(){
		Calendar todayDate = Calendar.getInstance();
		Calendar cDueDate= DateUtil.convertStringDateToCalendar(dueDate);
		// The due time from the field is applied to the parsed due date, so the comparison with
		// now includes the time of day.
		cDueDate.set(Calendar.HOUR, DateUtil.getHourFromString(txtDueTimePicker.getText().toString()));
		cDueDate.set(Calendar.MINUTE, DateUtil.getMinuteFromString(txtDueTimePicker.getText().toString()));
		
		// A due moment earlier than now fails validation.
		return cDueDate.before(todayDate);
		
	}
	
	private boolean isEmpty(EditText txt) {
		// Input that is only whitespace counts as empty.
		return txt.getText().toString().trim().length() <= 0;
		
	}
	
	private boolean isEmpty(TextView txt) {
		return txt.getText().toString().trim().length() <= 0;
		
	}




	@Override
	public void onDestroy() {
		super.onDestroy();	
		
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);	
	}
	
	@Override
	public void onPause() {
		super.onPause();
				
	}
 
}
