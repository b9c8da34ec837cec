/*
 * Sets up each home-screen list widget instance when the system requests an update. For every
 * widget id, it binds the list view to WidgetService through a per-widget intent and shows an
 * empty view when the list has no rows. It sends both row taps and taps on the outer layout to the
 * ListTasks activity. Row taps go through a pending-intent template, which each row fills in with
 * its assignment title under EXTRA_ITEM.
 */
package com.my.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.my.assignmentreminder.AssignmentAdapter;
import com.my.assignmentreminder.AssignmentDbHelper;
import com.my.assignmentreminder.ListTasks;
import com.my.assignmentreminder.R;
import com.my.entity.Assignment;

import java.util.List;

public class WidgetProvider extends AppWidgetProvider 
{
	/* The Widget class*/
	   private static final String ACTION_CLICK = "ACTION_CLICK"; 
	   public static String CLOCK_WIDGET_UPDATE = "CLOCK_WIDGET_UPDATE";
	   public static final String YOUR_AWESOME_ACTION = "com.my.assignmentmanager.YourAwesomeAction";
	   public static final String EXTRA_ITEM = "com.my.assignmentmanager.EXTRA_ITEM";
	   TextView emptyView;
	    AssignmentDbHelper assignmentDB;
	    List<Assignment> listAssignment;
	    AssignmentAdapter assignmentAdaper;
	    TextView txtStatic;
	    private String tag = "Widget";
    
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Encoding the intent and its extras into its data URI makes each widget id's intent
            // distinct, since intent equality ignores extras; without it, all ids could share one
            // adapter.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            views.setRemoteAdapter(appWidgetIds[i], R.id.widgetListView, intent);
            views.setEmptyView(R.id.widgetListView, R.id.empty_view);
            // OnClickListener when listview item is clicked
            Intent clickIntent = new Intent(context, ListTasks.class);
            PendingIntent clickPI = PendingIntent.getActivity(context, 0,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This template is merged with each row's fill-in intent; FLAG_UPDATE_CURRENT keeps
            // one shared PendingIntent whose extras are replaced on each update.
            views.setPendingIntentTemplate(R.id.widgetListView, clickPI);

            Intent configIntent = new Intent(context, ListTasks.class);
            PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
            views.setOnClickPendingIntent(R.id.linearLayout1, configPendingIntent);
            
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    }

}
