/*
 * Binds assignments to list rows for a ListTasks screen, showing course, assignment title and days
 * left, with a checkbox per row. getView inflates a row only when none is recycled and caches its
 * views in a ViewHolder kept as the row's tag. Ticking a box writes the flag into both the
 * assignment's selected state and the static checkboxstate array, then asks the hosting ListTasks
 * to redraw its menu.
 */
package com.my.assignmentreminder;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.my.entity.Assignment;

import java.util.List;

public class AssignmentAdapter extends ArrayAdapter<Assignment> {

	private static String tag = "AssignmentAdapter";

	Assignment myAssigment = new Assignment();
	TextView chapterName;
	CheckBox chkbox;
	public List<Assignment> listAssignment = null;
	private final Activity context;

	static public boolean[] checkboxstate;

	public AssignmentAdapter(Activity context, List<Assignment> listAssignment) {
		super(context, R.layout.listitem, listAssignment);
		this.context = context;
		this.listAssignment = listAssignment;
		// Static, so each new adapter replaces the array for every reader; its length is fixed at
		// the list size given here.
		checkboxstate = new boolean[listAssignment.size()];
	}

	public void onConfigurationChanged(Configuration config) {

	}

	static class ViewHolder {
		protected TextView courseTitle;
		protected TextView assignmentTitle;
		protected CheckBox chkBox;
		protected TextView daysLeft;
	}

	@Override
	public View getView(final int rowNumber, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder;

		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.listitem, null);
			// configure view holder
			viewHolder = new ViewHolder();
			viewHolder.courseTitle = (TextView) rowView
					.findViewById(R.id.textView1);
			viewHolder.assignmentTitle = (TextView) rowView
					.findViewById(R.id.textView2);
			viewHolder.chkBox = (CheckBox) rowView.findViewById(R.id.check);
			viewHolder.daysLeft = (TextView) rowView
					.findViewById(R.id.daysLeft);

			// The listener is attached once per inflated row, and rows are recycled, so it must
			// read the position from the tag rather than capture rowNumber.
			viewHolder.chkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The tag is set just before setChecked in the fill step, so a
							// setChecked that changes the state fires this listener with the
							// current row's position and writes the same value back.
							int position = (Integer) buttonView.getTag();
							listAssignment.get(position).setSelected(
									buttonView.isChecked());

							// The call after this branch casts the adapter's Activity to
							// ListTasks, so the adapter only works inside that activity.
							if (isChecked) {
								checkboxstate[position] = true;
							} else {
								checkboxstate[position] = false;
							}
							((ListTasks) context).reloadMenuState();
						}
					});

			rowView.setTag(viewHolder);
			// These extra tags expose single views by id without the ViewHolder;
			// ListTasks.onItemClick reads the checkbox through the R.id.check tag.
			rowView.setTag(R.id.textView1, viewHolder.courseTitle);
			rowView.setTag(R.id.check, viewHolder.chkBox);
			rowView.setTag(R.id.daysLeft, viewHolder.daysLeft);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// fill data
		viewHolder.chkBox.setTag(rowNumber); // This line is important.
		// A recycled row keeps the tick of the row it showed before, so the tick follows the model.
		viewHolder.chkBox.setChecked(listAssignment.get(rowNumber).isSelected());
		viewHolder.courseTitle.setText(listAssignment.get(rowNumber).courseTitle);
		viewHolder.assignmentTitle.setText(listAssignment.get(rowNumber).assignmentTitle);
		// For an assignment with dayRemaining 3 this shows "3 days left to due date".
		viewHolder.daysLeft.setText(Long.toString(listAssignment.get(rowNumber).dayRemaining)
				+ " days left to due date");
		return rowView;
	}
}
