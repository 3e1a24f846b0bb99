/*
 * Shows a dialog whose single list entry is the given string resource. Tapping that entry opens a
 * fixed web page in a browser, and the neutral button just closes the dialog. Both paths store
 * that the app is past its first run.
 */
package it.fabb.holhogallery.ui.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.R;

public class HolhoAlert {
	Context context;
	LayoutInflater inflater;
	
	public HolhoAlert(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
	}
	
	/**
	 * Only the two click listeners clear the first-run flag. Closing the dialog any other way
	 * leaves the flag as it was.
	 */
	public void Show(int message) {
		new AlertDialog.Builder(context)
		 .setItems(new String[]{context.getString(message)}, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/intl/it/policies/privacy/partners/"));
		    	 context.startActivity(browserIntent); 	 
		    	 // Stored after the browser is started, so the flag is saved even though the user
		    	 // leaves the app.
		    	 AppEnv.i(context).setPrefIsFirstRun(context, false);
		     }
		   })
		  .setTitle(R.string.cookie_title)
		  .setIcon(R.drawable.logo)
		  .setNeutralButton(R.string.cookie_close, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppEnv.i(context).setPrefIsFirstRun(context, false);
			}
		})
		  .show();
	}
}
