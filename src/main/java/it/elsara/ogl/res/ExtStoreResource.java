/*
 * Serves files from a directory outside the app package through the Android Resources interface.
 * setExtStoreDir lists the directory and maps each lowercased file name to that file's array
 * index. getIdentifier turns a requested name into that index and openRawResource opens the file
 * at it, so the directory must be set before either call. Each getInstance call makes a new
 * instance from the context's display metrics, configuration and assets.
 */
package it.elsara.ogl.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import it.elsara.ogl.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ExtStoreResource extends Resources {

    private String extStoreDir;
    /**
     * Indexed by resource id: an id is a position in this array.
     */
    File[] resources;
    /**
     * Maps a lowercased file name to its index in resources.
     */
    Map<String, Integer> resourcesId;
    private Context ctx;

    @Override
    public InputStream openRawResource(int id)throws NotFoundException {

        File resource = resources[id];
        if (resource == null) throw new NotFoundException("no resource with id:"+id);

        try {
            return new FileInputStream(resource);
        } catch (FileNotFoundException e) {
            throw new NotFoundException(resource.getName());
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {

        String normalisedName = name;
        // Only the part after the last separator is kept. The backslash check runs second on the
        // original name, so it wins when both kinds of separator appear.
        if (name.contains("/")){
            normalisedName = name.substring(name.lastIndexOf("/")+1);
        }
        
        if (name.contains("\\")){
            normalisedName = name.substring(name.lastIndexOf("\\")+1);
        }
        
        
        // A name like "models/car_mtl" becomes "car.mtl" before the lookup.
        normalisedName = normalisedName.replace("_mtl", ".mtl");
        
        Log.i(getClass().getName(), "loading "+normalisedName);
        // Keys are stored lowercased. An unknown name throws NotFoundException.
        Integer id = resourcesId.get(normalisedName.toLowerCase());
        if (id == null) throw new NotFoundException(normalisedName);
        return id;
    }

    public static ExtStoreResource getInstance(Context ctx){
        WindowManager wmg = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wmg.getDefaultDisplay().getMetrics(dm);
        Configuration conf = ctx.getResources().getConfiguration();

        
        return new ExtStoreResource(ctx.getAssets(), dm, conf, ctx);
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setExtStoreDir(String extStoreDir) {
        this.extStoreDir = extStoreDir;
        initResource();
    }

    public ExtStoreResource(AssetManager assets, DisplayMetrics metrics, Configuration config, Context ctx) {
        super(assets, metrics, config);
        this.ctx = ctx;
    }

    private void initResource(){
        this.resourcesId = new HashMap<String, Integer>();
        resources = FileUtil.getExtResFileList(ctx, extStoreDir);
        // If two names differ only in case, the later file's index replaces the earlier one; an
        // empty directory leaves every lookup failing.
        for (int cont=0; cont < resources.length; cont++){
            resourcesId.put(resources[cont].getName().toLowerCase(),cont);
        }
    }
}
