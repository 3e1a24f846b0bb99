/*
 * Shows a custom toast centred on screen, with a message and an optional icon, built from an
 * inflated layout. Each notify call inflates a new view and creates a new Toast, so nothing is
 * shared between calls except the constructor arguments.
 */
package it.gallavel.notification.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.gallavel.notification.R;

public class SimpleNotification {
    /**
     * Passed straight to Toast.setDuration.
     */
    public static int QUICK = Toast.LENGTH_SHORT;
    public static int SLOW = Toast.LENGTH_LONG;
    LayoutInflater inflater;
    Context context;
    private Drawable logo;

    public SimpleNotification(Context context, LayoutInflater inflater, Drawable drw) {
        this.context = context;
        this.inflater = inflater;
        this.logo = drw;
    }

    /**
     * With no logo given, the icon keeps whatever image the layout defines.
     */
    public SimpleNotification(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Resolves the string resource and delegates to the text overload.
     */
    public void notify(int stringId, int length) {
        this.notify(context.getString(stringId), length);
    }

    /**
     * length is passed to Toast.setDuration, so it is expected to be QUICK or SLOW.
     */
    public void notify(String text, int length) {
        View layout = inflater.inflate(R.layout.simple_notification, null);
        ImageView image = (ImageView) layout.findViewById(R.id.HolhoNotifyIcon);
        if (logo != null)
            image.setImageDrawable(logo);
        TextView view = (TextView) layout.findViewById(R.id.HolhoMessage);
        view.setText(text);
        // A Toast built with new and given its own view is a custom toast; CENTER with zero
        // offsets puts it in the middle of the screen.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.show();
    }
}
