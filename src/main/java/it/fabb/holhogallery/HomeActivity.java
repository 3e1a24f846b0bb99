package it.fabb.holhogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.fabb.holhogallery.ui.HolhoWebFragment;
import it.fabb.holhogallery.ui.PhotoSelectorFragment;
import it.fabb.holhogallery.ui.PiramidStyleSelectorFragment;
import it.fabb.holhogallery.ui.notification.HolhoNotification;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A navigation drawer swaps fragments in the content frame, and an AdMob view follows the activity
 * lifecycle.
 */
public class HomeActivity extends AppCompatActivity {

    public static String TAG = HomeActivity.class.getName();

    AdView mAdView;

    Menu mMenu;

    private AdRequest mAdRequest;

    private Fragment currentFragment;

    /*
     * Navigation configuration
     */
    private DrawerLayout mDrawerLayout;

    private ListView mDrawerList;

    private LinearLayout mDrawerView;

    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mTitle;

    private CharSequence mDrawerTitle;

    private String[] mOptionsTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // Set toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // drawer config
        mTitle = mDrawerTitle = getTitle();
        mOptionsTitles = getResources().getStringArray(R.array.options_array);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer_list);
        mDrawerView = (LinearLayout) findViewById(R.id.left_drawer);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // set up the drawer's list view with items and click listener

        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, mOptionsTitles));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Only on a fresh start. After recreation the FragmentManager restores the shown fragment,
        // and selecting again would replace it.
        if (savedInstanceState == null) {
            selectItem(0);
        }

        // AdMob configuration

        mAdView = (AdView) findViewById(R.id.adView);
        // The built request is kept in mAdRequest and is loaded only in onResume.
        AdRequest.Builder aBuilder = new AdRequest.Builder();
        // Must run here, before onResume loads mAdRequest.
        setDeviceID(aBuilder);
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset. Each byte gives two lowercase
     * digits, so the result is 32 characters. Returns an empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        String m5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking turns a negative byte such as -1 into 255 ("ff") instead of the
                // sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads one-digit values, e.g. 0x5 to "05", so every byte takes exactly two
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            m5 = hexString.toString();
        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, null, nsae);
        }
        return m5;
    }

    /**
     * AdMob add device received requests
     */
    private boolean setDeviceID(AdRequest.Builder aBuilder) {
        // Test devices are added only when R.string.debug parses as "true", ignoring case.
        // Otherwise the request is built without any. Returns whether AdMob treats this device as
        // a test device.
        String debugEnable = getResources().getString(R.string.debug);
        if (Boolean.parseBoolean(debugEnable)) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id == null || android_id.isEmpty()) {
                // this is an emulator device id
                aBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            } else {
                // The registered id is the uppercase MD5 hex of ANDROID_ID.
                String deviceId = md5(android_id).toUpperCase();
                aBuilder.addTestDevice(deviceId);
            }
        }
        mAdRequest = aBuilder.build();
        boolean isTestDevice = mAdRequest.isTestDevice(this);
        Log.v(TAG, "is Admob Test Device ? " + isTestDevice);
        return isTestDevice;
    }


    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /** Swaps fragments in the main content view */
    private void selectItem(int position) {
        // Create a new fragment based on position

        switch(position) {
            case 1:
                currentFragment = new PiramidStyleSelectorFragment(mDrawerList);
                break;
            case 2:
                HolhoNotification notification = new HolhoNotification(getApplicationContext(), getLayoutInflater());
                notification.notify(R.string.temporary_off,HolhoNotification.SLOW);
                mDrawerLayout.closeDrawer(mDrawerView);
                return;
            case 3:
                currentFragment = new HolhoWebFragment("http://blog.example/");
                break;
            case 4:
                // Builds manual.html, or manual-it.html when R.string.lang is "it".
                StringBuffer sb = new StringBuffer("file:///android_asset/manual");
                if ("it".equals(getString(R.string.lang))) {
                    sb.append("-it");
                }
                sb.append(".html");
                currentFragment = new HolhoWebFragment(sb.toString());
                break;
            default:
                currentFragment = new PhotoSelectorFragment();
                break;
        }

        // save current fragment in app enviroment for other purpose
        AppEnv.i(getApplicationContext()).setCurrentFragment(currentFragment);
        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getFragmentManager();
        // onCreateOptionsMenu and onOptionsItemSelected test the fragment stored in AppEnv, not
        // this activity's field.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, currentFragment)
                .commit();

        // Highlight the selected item, update the title, and close the drawer
        mDrawerList.setItemChecked(position, true);
        // position must be a valid index into the options array; a larger value throws here after
        // the fragment is already committed.
        setTitle(mOptionsTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerView);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so onDrawerClosed can restore this title after the drawer title was shown.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The save menu is inflated only while the stored fragment is a PiramidStyleSelectorFragment.
     * Otherwise the menu stays empty and mMenu is left unchanged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // show the menu items only for PiramidStyleSelectorFragment
        if (AppEnv.i(getApplicationContext()).getCurrentFragment() instanceof PiramidStyleSelectorFragment) {
	        // il menu si architette solo nella preview
	        getMenuInflater().inflate(R.menu.home_action_bar, menu);
	        // update Class Menu
	        mMenu = menu;
	        return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        switch (item.getItemId()) {
            // Consumed without any action.
            case R.id.action_settings:
                return true;
            // Saves only when the stored fragment is a PiramidStyleSelectorFragment. mMenu was
            // assigned when that fragment's menu was inflated, and the save item is hidden after
            // saving.
            case R.id.action_save:
                // save current piramid style
                if (AppEnv.i(getApplicationContext()).getCurrentFragment() instanceof PiramidStyleSelectorFragment) {
                    ((PiramidStyleSelectorFragment)AppEnv.i(getApplicationContext()).getCurrentFragment()).save();
                    // now i can close button
                    mMenu.findItem(R.id.action_save).setVisible(false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a new ad is requested each time the activity returns to the
        // foreground.
        mAdView.loadAd(mAdRequest);
        mAdView.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // only pause here, the view is resumed in onResume
        mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }
}
