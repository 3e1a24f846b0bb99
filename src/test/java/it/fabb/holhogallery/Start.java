/*
 * Builds HomeActivity through its full start under Robolectric and prints what the screen shows:
 * the application class, the toolbar title, each drawer entry, the fragment in content_frame, the
 * four photo slots, the pyramid button and the ad view's class. It asserts nothing, so it fails
 * only if the start or a lookup throws.
 */
package it.fabb.holhogallery;

import android.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: launches HomeActivity (the manifest's launcher) inside
 * GallavelHGApplication and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		System.out.println("application: " + home.getApplication().getClass().getName());
		System.out.println("toolbar title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
		ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
		for (int i = 0; i < drawer.getCount(); i++)
			System.out.println("drawer entry " + i + ": " + drawer.getItemAtPosition(i));
		Fragment shown = home.getFragmentManager().findFragmentById(R.id.content_frame);
		System.out.println("content_frame: " + shown.getClass().getSimpleName());
		int[] slots = { R.id.photoView, R.id.photoView1, R.id.photoView2, R.id.photoView3 };
		// Gallery slots are numbered from 1, so view index i maps to getPicture(i + 1).
		for (int i = 0; i < slots.length; i++)
			System.out.println("photo slot " + (i + 1) + ": "
					+ (home.findViewById(slots[i]).isShown() ? "shown, " : "hidden, ")
					+ (AppEnv.i(home).getPhotoGallery().getPicture(i + 1) == null ? "no photo" : "photo"));
		System.out.println("pyramid button: " + (home.findViewById(R.id.img_piramid_btn).isShown() ? "shown" : "hidden"));
		System.out.println("ad banner: " + home.findViewById(R.id.adView).getClass().getName());
	}
}
