/*
 * Shows a cookie-usage dialog with one selectable item and a close button, and can record in
 * SharedPreferences that the notice was dismissed. Saving stays off until setSavingPreference
 * supplies the preferences file and key. After that, pressing close, or choosing the item in the
 * one-argument Show, writes false under that key.
 */
package it.gallavel.notification.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import it.gallavel.notification.R;

public class CookieUsageAlert {
    private Context context;
    private Drawable icon;
    private String appKey;
    private String valueKey;
    /**
     * Gates every preference write; false until setSavingPreference runs.
     */
    private Boolean mustSave;

    public CookieUsageAlert(Context con, Drawable ico) {
        this.context = con;
        this.icon = ico;
        this.mustSave = false;
    }

    /**
     * Must be called before the dialog is clicked for any click to store something; key names the
     * preferences file and pref the boolean entry inside it.
     */
    public void setSavingPreference(String key, String pref) {
        this.appKey = key;
        this.valueKey = pref;
        this.mustSave = true;
    }

    /**
     * commit writes synchronously, so the write finishes before the click handler returns; nothing
     * happens when saving was never enabled.
     */
    private void setPrefIsFirstRun(Boolean val) {
        if (this.mustSave) {
            SharedPreferences prefs = context.getSharedPreferences(appKey, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(valueKey, val);
            editor.commit();
        }
    }

    /**
     * The default item action opens a fixed privacy-policy web page in a browser, then stores that
     * the notice was seen.
     */
    public void Show(int idReadPolicyStr) {
        Show(idReadPolicyStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/intl/it/policies/privacy/partners/"));
                context.startActivity(browserIntent);
                setPrefIsFirstRun(false);
            }
        });
    }

    /**
     * The list holds exactly one entry, the string idReadPolicyStr, so yesAction is called with
     * which equal to 0. A custom yesAction stores nothing unless it calls something itself; here
     * only the close button stores the flag.
     */
    public void Show(int idReadPolicyStr, DialogInterface.OnClickListener yesAction) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.context)
                .setItems(new String[] {this.context.getString(idReadPolicyStr)}, yesAction)
                .setTitle(R.string.cookie_title)
                .setIcon(this.icon)
                .setNeutralButton(R.string.cookie_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPrefIsFirstRun(false);
                    }
                });
        alert.show();
    }
}
