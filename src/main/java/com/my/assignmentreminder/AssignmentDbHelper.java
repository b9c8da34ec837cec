/*
 * Stores assignments in a single SQLite table and maps rows to Assignment objects. Raising the
 * version makes onUpgrade drop and rebuild the table, so stored rows are lost. addAssignment
 * writes the generated id back into the object it was given, and findById and getAllAssignments
 * read columns by position, so they depend on the column order set in onCreate. getAllAssignments
 * also works out each assignment's days left from its due date.
 */
package com.my.assignmentreminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.entity.Assignment;
import com.my.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AssignmentDbHelper extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 8;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";

	// Assignment table name
	public static final String TABLE_NAME = "assignment";

	/**
	 * The leading space is needed because this is appended directly after a column name.
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String COMMA_SEP = ",";

	// Assignment Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_COURSE_TITLE = "course_title";
	private static final String KEY_ASSIGNMENT_TITLE = "assignment_title";
	private static final String KEY_DUE_DATE = "due_date";
	private static final String KEY_DUE_TIME = "due_time";
	private static final String KEY_REMIND_ME_ON = "remind_days";
	private static final String KEY_ALARM_TIME = "alarm_time";

	/**
	 * When the file on the device has a lower version than 8, onUpgrade runs on first open.
	 */
	public AssignmentDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: readers use indices 0 to 7 in this order. created_at is filled by
		// SQLite's default, since putContent never sets it.
		String CREATE_ASSIGNMENT_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
				+ KEY_ID + " INTEGER PRIMARY KEY, " + KEY_COURSE_TITLE
				+ TEXT_TYPE + COMMA_SEP + KEY_ASSIGNMENT_TITLE + TEXT_TYPE
				+ COMMA_SEP + KEY_DUE_DATE + " DATE" + COMMA_SEP
				+ KEY_DUE_TIME + " DATETIME" + COMMA_SEP + KEY_REMIND_ME_ON
				+ TEXT_TYPE + COMMA_SEP + KEY_ALARM_TIME + " DATETIME"
				+ COMMA_SEP + "created_at"
				+ " DATETIME DEFAULT CURRENT_TIMESTAMP)";
		db.execSQL(CREATE_ASSIGNMENT_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Returns false if insert reports -1. On success the new id is stored in assignment._id, which
	 * callers then need for findById or alarm requests; id is an INTEGER PRIMARY KEY, so the row
	 * id returned is that column's value.
	 */
	public boolean addAssignment(Assignment assignment) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean createSuccess = false;
		ContentValues values = putContent(assignment);

		long rowId = db.insert(TABLE_NAME, null, values);
		if (rowId == -1)
		{
			db.close();
			return createSuccess;
		}
		else {
			assignment._id = rowId;
			createSuccess = true;
			db.close(); // Closing database connection
			return createSuccess;
		}
	}

	public boolean updateAssignment(Assignment assignment) {
		// Executing Helper database to write queries
		SQLiteDatabase db = this.getReadableDatabase();
		boolean updateSuccess = false;
		ContentValues values = putContent(assignment);

		// Matches by id only, so an assignment whose _id was never set from an insert updates no
		// row and the method returns false.
		String where = KEY_ID + " = ?";
		String[] whereArgs = { String.valueOf(assignment._id) };

		// Row affected
		int rowsAffected = db.update(TABLE_NAME, values, where, whereArgs);

		if (rowsAffected > 0) {
			updateSuccess = true;
		}
		// return boolean
		return updateSuccess;
	}

	/**
	 * Neither id nor created_at is put, so an insert lets SQLite assign both and an update leaves
	 * both unchanged.
	 */
	public ContentValues putContent(Assignment assignment) {
		ContentValues values = new ContentValues();

		values.put(KEY_COURSE_TITLE, assignment.courseTitle);
		values.put(KEY_ASSIGNMENT_TITLE, assignment.assignmentTitle);
		values.put(KEY_DUE_DATE, assignment.dueDate);
		values.put(KEY_DUE_TIME, assignment.dueTime);
		values.put(KEY_REMIND_ME_ON, assignment.remindDays);
		values.put(KEY_ALARM_TIME, assignment.alarmTime);

		return values;
	}

	/**
	 * If no row has this id the cursor is empty, moveToFirst moves nowhere and the first getString
	 * throws, so callers must pass an id that exists.
	 */
	public Assignment findById(long id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(
				TABLE_NAME,
				new String[] { KEY_ID, KEY_COURSE_TITLE, KEY_ASSIGNMENT_TITLE,
						KEY_DUE_DATE, KEY_DUE_TIME, KEY_REMIND_ME_ON,
						KEY_ALARM_TIME }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Assignment as = new Assignment();

		// The id column is read as text and parsed as an int before being widened into _id.
		as._id = Integer.parseInt(cursor.getString(0));
		as.courseTitle = cursor.getString(1);
		as.assignmentTitle = cursor.getString(2);
		as.dueDate = cursor.getString(3);
		as.dueTime = cursor.getString(4);
		as.remindDays = cursor.getString(5);
		as.alarmTime = cursor.getString(6);
		cursor.close();

		// return assignment
		return as;
	}

	// Getting all assignments
	public List<Assignment> getAllAssignments(String sql) {
		// An empty sql selects every row in table order; any other query must return all columns
		// in table order, as "SELECT *" does, because rows are read by index 0 to 7.
		List<Assignment> assignmentList = new ArrayList<Assignment>();
		// Taken once, so every row's days left is measured from the same instant.
		Calendar calToday = Calendar.getInstance();
		// Select All Query
		String selectQuery = (sql.isEmpty()) ? "SELECT  * FROM "
				+ AssignmentDbHelper.TABLE_NAME : sql;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Assignment assignment = new Assignment();
				assignment._id = Integer.parseInt(cursor.getString(0));
				assignment.courseTitle = cursor.getString(1);
				assignment.assignmentTitle = cursor.getString(2);
				assignment.dueDate = cursor.getString(3);
				assignment.dueTime = cursor.getString(4);
				assignment.remindDays = cursor.getString(5);
				assignment.alarmTime = cursor.getString(6);
				// Index 7 is created_at, which exists only when the query returns all columns, as
				// SELECT * does.
				assignment.createdAt = cursor.getString(7);
				// calculate days left

				Calendar calDueDate = DateUtil
						.convertStringDateToCalendar(assignment.dueDate);
				// Set year, month and day again; the time of day is kept
				calDueDate.set(calDueDate.get(Calendar.YEAR),
						calDueDate.get(Calendar.MONTH),
						calDueDate.get(Calendar.DAY_OF_MONTH));
				// The result is stored in dayRemaining, which the list row shows as its days-left
				// text.
				assignment.dayRemaining = DateUtil.daysBetween(calToday,
						calDueDate);
				// Adding assignment to list
				assignmentList.add(assignment);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return assignment list
		return assignmentList;
	}

	// Deleting single assignment
	public boolean deleteAssignment(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean removeSuccess = false;
		// The id is a long concatenated into the where clause, so it can only add digits and a
		// sign. The result is true when at least one row was removed.
		int rowsEffected = db.delete(TABLE_NAME, KEY_ID + "=" + id, null);

		if (rowsEffected > 0)
			removeSuccess = true;

		return removeSuccess;
	}
}
