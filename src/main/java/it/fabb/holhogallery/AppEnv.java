/*
 * Holds one process-wide AppEnv that owns the camera, gallery and pyramid face manager objects and
 * reads and writes the app's preferences. Callers get it through i(), which builds it on the first
 * call under a lock and creates the three objects through an ObjectsFactory; the factory variant
 * also rebuilds them on an instance that already exists. The getters throw NullPointerException
 * when an object is absent, for example after destroyEnviroment has cleared it. The first-run flag
 * lives in a private named preferences file, every other setting uses the default shared
 * preferences, and each setter commits synchronously.
 */
package it.fabb.holhogallery;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import it.fabb.holhogallery.camera.PhotoCamera;
import it.fabb.holhogallery.camera.PhotoGallery;
import it.fabb.holhogallery.item.PiramidStyle;
import it.fabb.holhogallery.manager.PiramidFaceManager;

public class AppEnv {

    /**
     * Name of the private preferences file, which holds only the first-run flag.
     */
    public static final String APP_PREFERENCES_KEY = "HOLHOGALLERY";

    public static final String HOLHO_FIRST_RUN_KEY = "isFirstRun";

    public static final String HOLHO_FACE_STYLE_DEFAULT = "3DSPH";
    public static final String HOLHO_FACE_STYLE_KEY = "HolhoFaceStyle";

    /**
     * The default is the name of the PiramidStyle.Piramid constant, so by default this preference
     * holds an enum constant name.
     */
    public static final String HOLHO_PIRAMID_STYLE_DEFAULT = PiramidStyle.Piramid.name();
    public static final String HOLHO_PIRAMID_STYLE_KEY = "PiramidStyle";

    public static final String HOLHO_SLIDE_SHOW_TIME_KEY = "SlideShowTime";

    public static final String HOLHO_USE_INTERNAL_FILE_CHOOSER_KEY = "internalfilechooser";

    /**
     * Creates the three objects the environment owns; i(Context, ObjectsFactory) accepts another
     * instance, so overriding these methods changes what the getters return.
     */
    public static class ObjectsFactory {

        public PhotoCamera createPhotoCamera() {
            return new PhotoCamera();
        }

        public PhotoGallery createPhotoGallery() {
            return new PhotoGallery();
        }

        public PiramidFaceManager createPiramidFaceManager(
                Context context) {
            return new PiramidFaceManager(
                    context);
        }
    }

    /**
     * Lock that guards creating and re-setting up mInstance in both i() overloads.
     */
    private static final Object mSyncObject = new Object();

    private static AppEnv mInstance = null;

    /**
     * Shared factory used by the single-argument constructor and returned by
     * getDefaultObjectsFactory.
     */
    protected static final ObjectsFactory defaultObjectsFactory = new ObjectsFactory();

    private PhotoCamera photoCamera;

    private PhotoGallery photoGallery;

    private PiramidFaceManager piramidFaceManager;
    
    /*
     * current fragment
     */
    private Fragment currentFragment;

    private AppEnv(Context context) {
        this(context, getDefaultObjectsFactory());
    }

    private AppEnv(Context context, ObjectsFactory objectsFactory) {
        setupEnviroment(context, objectsFactory);
    }

    /**
     * Returns the existing instance unchanged when there is one, so the context is used only on
     * the first call and later contexts have no effect.
     */
    public static AppEnv i(Context context) {
        synchronized (mSyncObject) {
            if (mInstance == null) {
                mInstance = new AppEnv(context);
            }
        }
        return mInstance;
    }

    /**
     * Unlike i(Context), this rebuilds the camera, gallery and face manager even when the instance
     * exists; callers that fetched the earlier objects still hold the old ones.
     */
    public static AppEnv i(Context context, ObjectsFactory objectsFactory) {
        synchronized (mSyncObject) {
            if (mInstance == null) {
                mInstance = new AppEnv(context, objectsFactory);
            } else {
                mInstance.setupEnviroment(context, objectsFactory);
            }
        }
        return mInstance;
    }

    /**
     * Clears the singleton so the next i() call builds a fresh instance with new objects; until
     * then this instance's getPhotoCamera and getPhotoGallery throw.
     */
    public void destroyEnviroment() {
        photoCamera = null;
        photoGallery = null;
        mInstance = null;
    }

    /*
     * common Shared Preferences
     */

    public Boolean getPrefIsFirstRun(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install reports a first run until
        // setPrefIsFirstRun stores false.
        return prefs.getBoolean(HOLHO_FIRST_RUN_KEY, true);
    }

    public void setPrefIsFirstRun(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(HOLHO_FIRST_RUN_KEY, value);
        // commit writes before returning, so a read right after sees the new value.
        editor.commit();
    }

    /*
     * Face Style Code Shared Preference
     */

    public String getPrefFaceStyleCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String faceStyle = prefs.getString(HOLHO_FACE_STYLE_KEY, HOLHO_FACE_STYLE_DEFAULT);
        // A stored empty string also falls back to the default, not only a missing key.
        if (faceStyle == null || faceStyle.isEmpty()) {
            faceStyle = HOLHO_FACE_STYLE_DEFAULT;
        }
        return faceStyle;
    }

    public void setPrefFaceStyleCode(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(HOLHO_FACE_STYLE_KEY, value);
        editor.commit();
    }
    
    /*
     * Piramid Style Code Shared Preference
     */

    public String getPrefPiramidStyleCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String piramidStyle = prefs.getString(HOLHO_PIRAMID_STYLE_KEY, HOLHO_PIRAMID_STYLE_DEFAULT);
        // As with the face style, a missing key or an empty stored string both give the default.
        if (piramidStyle == null || piramidStyle.isEmpty()) {
            piramidStyle = HOLHO_PIRAMID_STYLE_DEFAULT;
        }
        return piramidStyle;
    }

    public void setPrefPiramidStyleCode(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(HOLHO_PIRAMID_STYLE_KEY, value);
        editor.commit();
    }
    
    /*
     * Slide Show Time Shared Preference
     */
    public int getPrefSlideShowTime(Context context) {
        // Falls back to 10 when no value has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(HOLHO_SLIDE_SHOW_TIME_KEY, 10);
    }

    public void setPrefSlideShowTime(Context context, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(HOLHO_SLIDE_SHOW_TIME_KEY, value);
        editor.commit();
    }

    /*
     * File Chooser Style Shared Preference
     */
    public boolean getPrefUseInternalFileChooser(Context context) {
        // Defaults to true when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HOLHO_USE_INTERNAL_FILE_CHOOSER_KEY,true);
    }
  
    /*
     * objects manager
     */

    public static final ObjectsFactory getDefaultObjectsFactory() {
        return defaultObjectsFactory;
    }

    /**
     * @return the photoCamera
     * @throws NullPointerException
     */
    public PhotoCamera getPhotoCamera() {
        // Signals that the object was cleared or never created, with the class's simple name as
        // the message.
        if (photoCamera == null) {
            throw new NullPointerException(PhotoCamera.class.getSimpleName());
        }
        return photoCamera;
    }

    /**
     * @return the photoGallery
     * @throws NullPointerException
     */
    public PhotoGallery getPhotoGallery() {
        if (photoGallery == null) {
            throw new NullPointerException(PhotoGallery.class.getSimpleName());
        }
        return photoGallery;
    }

    /**
     * @return the piramidFaceManager
     * @throws NullPointerException
     */
    public PiramidFaceManager getPiramidFaceManager() {
        if (piramidFaceManager == null) {
            throw new NullPointerException(PiramidFaceManager.class.getSimpleName());
        }
        return piramidFaceManager;
    }

    /**
     * Creates all three objects anew on every call; only the face manager receives the context.
     */
    private void setupEnviroment(Context context, ObjectsFactory objectsFactory) {
        photoCamera = objectsFactory.createPhotoCamera();
        photoGallery = objectsFactory.createPhotoGallery();
        piramidFaceManager = objectsFactory.createPiramidFaceManager(context);
    }

    /**
     * @return the currentFragment
     */
    public Fragment getCurrentFragment() {
        // Kept in the singleton so any code that gets AppEnv can read the fragment set last; null
        // until set.
        return currentFragment;
    }

    /**
     * @param currentFragment the currentFragment to set
     */
    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }
}
