package com.my.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.my.assignmentreminder.AssignmentDbHelper;
import com.my.assignmentreminder.R;
import com.my.entity.Assignment;

import java.util.ArrayList;
import java.util.List;

/*
*this class serves the purpose of holding data for the listview and initialize the row layout
*like onClick listener and pending intent
*/
class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    private ArrayList listItemList = new ArrayList();
    private Context mContext = null;

    
    AssignmentDbHelper db;
    Assignment myAssigment = new Assignment();
    private int appWidgetId;
    private List<Assignment> mWidgetItems = new ArrayList<Assignment>();

    /**
     * The widget id defaults to INVALID_APPWIDGET_ID when the intent carries none.
     */
    public WidgetFactory(Context context, Intent intent) {
        mContext = context;
        db = new AssignmentDbHelper(context);
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public int getCount() {
        return mWidgetItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so an id follows its row index rather than its assignment.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // You can create a custom loading view (for instance when getViewAt() is slow.) If you
        // return null here, you will get the default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int rowNumber) {
    	// rowNumber must be below getCount(); rows come from the list loaded in onCreate or
    	// onDataSetChanged.
    	RemoteViews remoteView = new RemoteViews(
                mContext.getPackageName(), R.layout.widget_listitem);
    	remoteView.setTextViewText(R.id.widgetAssignmentTitle,mWidgetItems.get(rowNumber).assignmentTitle);
    	remoteView.setTextViewText(R.id.widgetDaysLeft, "Days left to submission: "+String.valueOf(mWidgetItems.get(rowNumber).dayRemaining));

        // Carries the assignment title under EXTRA_ITEM; it is merged into the template
        // PendingIntent set on the list in WidgetProvider.
        Intent i = new Intent();
        Bundle extras = new Bundle();
        extras.putString(WidgetProvider.EXTRA_ITEM, mWidgetItems.get(rowNumber).assignmentTitle);
        i.putExtras(extras);
        remoteView.setOnClickFillInIntent(android.R.id.text1, i);
             
        return remoteView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when a row is added or deleted.
        return false;
    }

    @Override
    public void onCreate() {
        // Newest assignments come first, ordered by descending id.
        mWidgetItems = db.getAllAssignments("SELECT * FROM assignment ORDER BY id DESC");
    }

    @Override
    public void onDataSetChanged() {
        // The list is replaced by a fresh query result, not refilled in place.
        mWidgetItems.clear();
        mWidgetItems =db.getAllAssignments("SELECT * FROM assignment ORDER BY id DESC");
        
    }

    @Override
    public void onDestroy() {
        // no-op
    }

    static class ViewHolder {
        protected TextView courseTitle;
        protected TextView daysLeft;
    }
}
