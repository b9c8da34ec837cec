/*
 * Places the widget through the shadow AppWidgetManager, which runs WidgetProvider and inflates
 * its layout. The tests then build WidgetService's factory for that widget id and read its rows as
 * the home screen would. Rows come newest first, each showing its title and days left. A tap on a
 * row or on the header opens ListTasks.
 */
package com.my.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.my.assignmentreminder.ListTasks;
import com.my.assignmentreminder.R;
import com.my.assignmentreminder.Stored;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widget, from WidgetProvider.onUpdate to the rows of WidgetService's factory. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

	@Test
	public void placedWidgetListsTheAssignmentsAndATapOpensTheList() {
		Stored.assignment("Math", "Homework 1", 1, "08:00", "MON");
		Stored.assignment("Physics", "Lab report", 3, "08:00", "MON");
		// createWidget builds the widget with WidgetProvider and widget_layout; getViewFor gives
		// the inflated views the provider set up.
		int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_layout);
		View widget = shadowOf(manager).getViewFor(widgetId);
		ListView list = widget.findViewById(R.id.widgetListView);

		RemoteViewsFactory factory = factoryFor(widgetId);
		// Two stored assignments give two rows, the newest at position 0.
		assertEquals(2, factory.getCount());
		RemoteViews item = factory.getViewAt(0);
		item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD); // as the host's adapter does
		View row = item.apply(context, list);
		assertEquals("Lab report", text(row, R.id.widgetAssignmentTitle));
		// A due date three days ahead gives 3 in the days-left text.
		assertEquals("Days left to submission: 3", text(row, R.id.widgetDaysLeft));
		assertEquals("Homework 1", text(factory.getViewAt(1).apply(context, list), R.id.widgetAssignmentTitle));

		// The host shows the factory's row in the list; its tap fills in the list's template.
		show(list, row);
		// The row's fill-in intent merges with the list's template, and the merged intent starts
		// ListTasks.
		list.performItemClick(row, 0, 0);
		assertEquals(ListTasks.class.getName(),
				shadowOf(context).getNextStartedActivity().getComponent().getClassName());
		// The header view opens the list too, without any row involved.
		widget.findViewById(R.id.linearLayout1).performClick();
		assertEquals(ListTasks.class.getName(),
				shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		Stored.assignment("History", "Essay", 5, "08:00", "MON");
		// onDataSetChanged reads the store again, so the newest assignment takes position 0 and
		// the count rises to three.
		factory.onDataSetChanged();
		assertEquals(3, factory.getCount());
		assertEquals("Essay", text(factory.getViewAt(0).apply(context, list), R.id.widgetAssignmentTitle));
	}

	@Test
	public void widgetWithNoAssignmentsShowsItsEmptyView() {
		int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget_layout);
		View widget = shadowOf(manager).getViewFor(widgetId);

		assertEquals(0, factoryFor(widgetId).getCount());
		// The provider sets empty_view as the list's empty view, which shows while the factory has
		// no rows.
		assertSame(widget.findViewById(R.id.empty_view),
				((ListView) widget.findViewById(R.id.widgetListView)).getEmptyView());
	}

	private RemoteViewsFactory factoryFor(int widgetId) {
		Intent intent = new Intent(context, WidgetService.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// The factory is built from an intent naming the widget id, as the widget's list binds it.
		RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class, intent).create().get()
				.onGetViewFactory(intent);
		// The host calls onCreate before asking for rows, so it is called here first.
		factory.onCreate();
		return factory;
	}

	/** Lays the row out in the list, as the home screen's adapter does with the factory's views. */
	private static void show(ListView list, final View row) {
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return 1;
			}

			public Object getItem(int position) {
				return row;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return row;
			}
		});
		// Measuring and laying out the list makes it add the adapter's row as a child, so the item
		// click finds the row attached to the list.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
