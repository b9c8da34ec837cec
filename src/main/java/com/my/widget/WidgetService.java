package com.my.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands each widget's list a WidgetFactory for the intent that WidgetProvider bound it with.
 */
public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetFactory(getApplicationContext(), intent);
	}
}
