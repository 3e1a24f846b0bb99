/*
 * Shows a message as a centered toast drawn with the app's own notification layout. QUICK and SLOW
 * are the toast duration constants that callers pass as duration. Each call inflates a fresh
 * layout and builds a new Toast, so calls share no views.
 */
package it.fabb.holhogallery.ui.notification;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.fabb.holhogallery.R;

public class HolhoNotification {
	
	public static int QUICK = Toast.LENGTH_SHORT;
	public static int SLOW = Toast.LENGTH_LONG;

	Context context;
	LayoutInflater inflater;
	
	public HolhoNotification(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * Resolves the string resource id and delegates to the String version.
	 */
	public void notify(int message, int duration) {
		notify(context.getString(message), duration);
	}
	
	public void notify(String message, int duration) {
		View layout = inflater.inflate(R.layout.holho_notification, null);
		TextView text = (TextView) layout.findViewById(R.id.HolhoMessage);
		text.setText(message);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.show();
	}
}
