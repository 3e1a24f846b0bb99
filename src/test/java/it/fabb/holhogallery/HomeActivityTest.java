/*
 * Drives HomeActivity end to end under Robolectric: the drawer, the settings screen and its save
 * action, the first-run cookie alert in an EU locale, and the preference and style helpers on
 * AppEnv. Small helpers fetch views, the fragment in content_frame, the latest toast text and the
 * toolbar title. drawer and idle run the main looper so that fragment changes and toasts are in
 * place before the asserts.
 */
package it.fabb.holhogallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.item.PiramidStyle;
import it.fabb.holhogallery.manager.PiramidFaceManager;
import it.fabb.holhogallery.ui.PhotoSelectorFragment;
import it.fabb.holhogallery.ui.PiramidStyleSelectorFragment;
import it.fabb.holhogallery.ui.notification.HolhoAlert;
import it.fabb.holhogallery.ui.piramid.*;
import it.gallavel.notification.data.UECountry;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	HomeActivity a;

	/**
	 * Runs before every test, so no test starts with the AppEnv state another one left.
	 */
	@Before
	public void reset() {
		AppEnv.i(app).destroyEnviroment();
	}

	void go() {
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	<T extends View> T v(int id) {
		return (T) a.findViewById(id);
	}

	Fragment frag() {
		return a.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.HolhoMessage)).getText().toString();
	}

	String title() {
		return ((Toolbar) v(R.id.toolbar)).getTitle().toString();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the drawer without animation, clicks row i, then drains the main looper so the chosen
	 * fragment, title or toast is in place.
	 */
	void drawer(int i) {
		((DrawerLayout) v(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((ListView) v(R.id.drawer_list)).performItemClick(null, i, i);
		idle();
	}

	/**
	 * Reads the address last loaded by the WebView that a web entry's fragment returns as its
	 * view.
	 */
	String url() {
		return shadowOf((WebView) frag().getView()).getLastLoadedUrl();
	}

	/** The home screen */
	@Test
	public void start() {
		go();
		ListView l = v(R.id.drawer_list);
		String[] o = app.getResources().getStringArray(R.array.options_array);
		assertEquals(5, l.getCount());
		for (int i = 0; i < 5; i++)
			assertEquals(o[i], l.getItemAtPosition(i));
		// Row 0 is home, so the title starts as its label and PhotoSelectorFragment fills the
		// frame.
		assertEquals(o[0], title());
		assertTrue(frag() instanceof PhotoSelectorFragment);
		assertTrue(v(R.id.adView).isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Drawer entries 1 to 4 */
	@Test
	public void drawerEntries() {
		go();
		drawer(1);
		assertTrue(frag() instanceof PiramidStyleSelectorFragment);
		assertEquals("Settings", title());
		// Entry 2 only shows a toast, so the settings fragment from entry 1 stays.
		drawer(2);
		assertEquals(app.getString(R.string.temporary_off), toast());
		assertTrue(frag() instanceof PiramidStyleSelectorFragment);
		drawer(3);
		assertEquals("http://blog.example/", url());
		// Entry 4 opens the bundled manual. Under the it qualifier, manualIt expects the Italian
		// file instead.
		drawer(4);
		assertEquals("file:///android_asset/manual.html", url());
	}

	/** The Italian manual */
	@Test
	@Config(qualifiers = "it")
	public void manualIt() {
		go();
		drawer(4);
		assertEquals("file:///android_asset/manual-it.html", url());
	}

	/** Settings saved through the action bar and shown again */
	@Test
	public void settings() {
		go();
		drawer(1);
		ListView s = v(R.id.style_list);
		// Finds the row whose style code is 3DCUB, wherever it sits in the list.
		int i = 0;
		while (!"3DCUB".equals(((PiramidObjectStyle) s.getItemAtPosition(i)).getCode()))
			i++;
		s.performItemClick(null, i, i);
		v(R.id.piramid_rot_btn).performClick();
		((SeekBar) v(R.id.seekBar1)).setProgress(4);
		// Rebuilds the options menu and idles so the save item exists on the toolbar before it is
		// selected.
		a.invalidateOptionsMenu();
		idle();
		MenuItem m = ((Toolbar) v(R.id.toolbar)).getMenu().findItem(R.id.action_save);
		assertTrue(a.onOptionsItemSelected(m));
		idle();
		assertTrue(toast().endsWith(" 3DCUB/PiramidRot"));
		assertTrue(frag() instanceof PhotoSelectorFragment);
		assertEquals("Home", title());
		AppEnv e = AppEnv.i(app);
		// Progress 4 is saved as 5 seconds, which the "> 5 s" label of the reopened screen also
		// shows.
		assertEquals("3DCUB PiramidRot 5", e.getPrefFaceStyleCode(app) + " " + e.getPrefPiramidStyleCode(app) + " " + e.getPrefSlideShowTime(app));
		drawer(1);
		assertEquals("> 5 s", "" + ((TextView) v(R.id.displaySeekValue)).getText());
		assertEquals(R.drawable.selected_piramid_rot_btn, shadowOf(((ImageView) v(R.id.piramid_rot_btn)).getDrawable()).getCreatedFromResId());
		s = v(R.id.style_list);
		assertEquals(R.drawable.bg_card_pressed, shadowOf(s.getAdapter().getView(i, null, s).findViewById(R.id.card_style).getBackground()).getCreatedFromResId());
	}

	/**
	 * Answers the latest alert either with its first row or with its neutral button, and checks
	 * that either way the first-run flag is cleared. It then sets the flag back so the next go()
	 * shows the alert again. Returns the next started activity: the VIEW intent after the row,
	 * null after the button.
	 */
	Intent answer(boolean row) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		if (row)
			shadowOf(d).clickOnItem(0);
		else
			d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(AppEnv.i(app).getPrefIsFirstRun(app));
		AppEnv.i(app).setPrefIsFirstRun(app, true);
		Intent i = shadowOf(a).getNextStartedActivity();
		if (row)
			assertEquals(Intent.ACTION_VIEW + " http://www.google.com/intl/it/policies/privacy/partners/", i.getAction() + " " + i.getDataString());
		return i;
	}

	/** First run in the EU: CookieUsageAlert and HolhoAlert, close and policy row */
	@Test
	@Config(qualifiers = "it-rIT")
	public void cookies() {
		// it-rIT is an EU locale, so a first run shows the alert. Because answer resets the flag,
		// the second go() shows it again.
		go();
		assertNull(answer(false));
		go();
		answer(true);
		HolhoAlert h = new HolhoAlert(a, a.getLayoutInflater());
		h.Show(R.string.cookie_message);
		assertNull(answer(false));
		h.Show(R.string.cookie_message);
		answer(true);
	}

	String prefs(AppEnv e) {
		return e.getPrefFaceStyleCode(app) + e.getPrefPiramidStyleCode(app) + e.getPrefSlideShowTime(app) + e.getPrefUseInternalFileChooser(app) + e.getPrefIsFirstRun(app);
	}

	/** AppEnv: preference defaults, setters read back, empty codes fall back */
	@Test
	public void appEnvPrefs() {
		AppEnv e = AppEnv.i(app);
		// The defaults, joined: face code 3DSPH, pyramid code Piramid, 10 seconds, internal
		// chooser true, first run true.
		assertEquals("3DSPHPiramid10truetrue", prefs(e));
		e.setPrefFaceStyleCode(app, "FLAT");
		e.setPrefPiramidStyleCode(app, "Zed");
		e.setPrefSlideShowTime(app, 7);
		e.setPrefIsFirstRun(app, false);
		assertEquals("FLATZed7truefalse", prefs(e));
		// Empty codes read back as the defaults, while the time and the flags keep their set
		// values.
		e.setPrefFaceStyleCode(app, "");
		e.setPrefPiramidStyleCode(app, "");
		assertEquals("3DSPHPiramid7truefalse", prefs(e));
	}

	/** PiramidFaceManager: unknown code falls back to 3DSPH; activity by pyramid style and engine */
	@Test
	public void faceStyles() {
		AppEnv e = AppEnv.i(app);
		PiramidFaceManager m = e.getPiramidFaceManager();
		assertEquals("3DSPH", m.getFaceStyle("X").getCode());
		assertEquals("3DSPH", m.getFaceStyle(null).getCode());
		for (PiramidStyle p : PiramidStyle.values()) {
			e.setPrefPiramidStyleCode(app, p.name());
			// Pyramid styles after the first two open the Zed activities, for both the FLAT and
			// the 3DCUB face styles.
			boolean z = p.ordinal() > 1;
			assertEquals(z ? ZedPhotoActivity.class : PiramidPhotoActivity.class, m.getFaceStyle("FLAT").getActivityClazzToLoad());
			assertEquals(z ? ZedMin3dActivity.class : PiramidMin3dActivity.class, m.getFaceStyle("3DCUB").getActivityClazzToLoad());
		}
	}

	/** UECountry.isUELocale */
	@Test
	public void euLocale() {
		assertTrue(UECountry.isUELocale(Locale.ITALY) && UECountry.isUELocale(Locale.UK));
		// A Locale with a language but no country is expected not to count as EU.
		assertFalse(UECountry.isUELocale(Locale.US) || UECountry.isUELocale(Locale.ITALIAN));
	}
}
