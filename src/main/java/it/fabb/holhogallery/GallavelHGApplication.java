/*
 * Application class that installs MultiDex support as soon as the base context is attached.
 */
package it.fabb.holhogallery;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class GallavelHGApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
