/*
 * Checks DebugDatabase.executeSqlQuery through the lines it logs under the tag "DebugDatabase",
 * read back from ShadowLog.
 */
package com.my.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.assignmentreminder.Stored;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** The debug log of the rows a query returns. */
@RunWith(RobolectricTestRunner.class)
public class DebugDatabaseTest {

	private final DebugDatabase debug = new DebugDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void logsEveryReturnedRowBetweenTheSeparators() {
		long id = Stored.assignment("Math", "Homework 1", 1, "08:00", "MON,WED");
		Stored.assignment("Physics", "Lab report", 2, "09:00", "TUE");

		// The empty query logs every stored row, as the count below shows.
		debug.executeSqlQuery("");

		List<LogItem> logs = ShadowLog.getLogsForTag("DebugDatabase");
		// Two rows give four lines: an opening separator, one line per row in storing order, and a
		// closing separator.
		assertEquals(4, logs.size());
		assertEquals("---------------------", logs.get(0).msg);
		assertTrue(logs.get(1).msg.startsWith("Id: " + id + " ,Course title: Math ,Assignment Title: Homework 1"));
		// Each row's line includes its remind days and alarm time as stored.
		assertTrue(logs.get(1).msg.contains("remind days: MON,WED alarm time: 08:00"));
		assertTrue(logs.get(2).msg.contains("Lab report"));
		assertEquals("---------------------", logs.get(3).msg);
	}

	@Test
	public void queryMatchingNothingLogsTheSeparatorsAlone() {
		Stored.assignment("Math", "Homework 1", 1, "08:00", "MON");

		// A query that matches no row still writes both separators.
		debug.executeSqlQuery("SELECT * FROM assignment WHERE id < 0");

		assertEquals(2, ShadowLog.getLogsForTag("DebugDatabase").size());
	}
}
