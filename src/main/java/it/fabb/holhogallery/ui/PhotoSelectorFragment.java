/*
 * Shows four image slots, lets the user fill each with a photo, and then opens the activity for
 * the chosen pyramid face style. Each slot's listener asks for storage permission. It then either
 * opens the in-app chooser or hands this fragment to the shared photo gallery, so that the pick
 * returns in onActivityResult with the slot number as request code. Pictures live in the gallery
 * held by AppEnv, and onResume redraws every slot from it.
 */
package it.fabb.holhogallery.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.R;
import it.fabb.holhogallery.camera.Picture;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.ui.notification.HolhoNotification;
import it.gallavel.io.DirectoryChooserDialog;
import it.gallavel.notification.data.UECountry;
import it.gallavel.notification.ui.CookieUsageAlert;

public class PhotoSelectorFragment extends Fragment {

	/**
	 * Kept so the anonymous listeners can pass this fragment, not the inner class, as the target
	 * for activity results.
	 */
	private Fragment fragContext;
	private Activity context;
	private Picture picture;
	private HolhoNotification notification;
	/**
	 * Maps slot numbers 1 to 4 to their views; the same numbers serve as gallery positions and as
	 * request codes for slot picks.
	 */
	private SparseArray<ImageView> mImageViewArray;
	
    public final String[] EXTERNAL_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public final int EXTERNAL_REQUEST = 138;

    @TargetApi(Build.VERSION_CODES.M)
  	public boolean requestForPermission() {
        // True means no prompt was needed, either below Android M or when write access is already
        // held. False only means the prompt was started, since the grant arrives later.
        boolean aPermOn = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!canAccessExternalSd()) {
            	aPermOn = false;
                requestPermissions(EXTERNAL_PERMS, EXTERNAL_REQUEST);
            }

        }
        
        return aPermOn;
    }

    /**
     * Only the write permission is checked, although both are requested.
     */
    public boolean canAccessExternalSd() {
        return(hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private boolean hasPermission(String perm) {
        return(PackageManager.PERMISSION_GRANTED==ContextCompat.checkSelfPermission(getActivity(),
                                                                                    perm));
    }
	
	
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
       
    	// Recreated on each view creation, so it never holds views from an earlier layout.
    	mImageViewArray = new SparseArray<ImageView>();

    	this.context =	this.getActivity(); 
        this.notification =	new HolhoNotification(this.context, inflater);

        
    	fragContext  = this;
    	View rootView = inflater.inflate(R.layout.photo_selector_fragment, container, false);
        
    	mImageViewArray.put(1, (ImageView) rootView.findViewById(R.id.photoView));
    	mImageViewArray.put(2, (ImageView) rootView.findViewById(R.id.photoView1));
    	mImageViewArray.put(3, (ImageView) rootView.findViewById(R.id.photoView2));
    	mImageViewArray.put(4, (ImageView) rootView.findViewById(R.id.photoView3));

    	// Keys are 1-based and contiguous, so looping from 1 to size() visits each slot. This loop
    	// and the one in onResume rely on that.
    	for (int i = 1; i <= mImageViewArray.size(); i++) {
            mImageViewArray.get(i).setOnClickListener(new ImageSelectionClickListener(i));
    	}
    	
		ImageView goPiramidBtn = (ImageView) rootView.findViewById(R.id.img_piramid_btn);
		goPiramidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty gallery the user is told to pick a photo rather than opening the
                // viewer.
                if (AppEnv.i(context).getPhotoGallery().isEmpty()) {
            		    notification.notify(R.string.select_foto, HolhoNotification.SLOW);
            	} else {
                    String prefFaceStyleCode = AppEnv.i(context).getPrefFaceStyleCode(context);
                    // The face style decides which activity class starts, and an unknown
                    // preference code falls back to the sphere style.
                    PiramidObjectStyle faceStyle = AppEnv.i(context).getPiramidFaceManager().getFaceStyle(prefFaceStyleCode);
                    Intent intent = new Intent(context, faceStyle.getActivityClazzToLoad());
                    startActivity(intent);
                }
            }
            });

        // Cookie usage alert
       Boolean isFirstRun = AppEnv.i(context).getPrefIsFirstRun(context);

       // The cookie notice shows only on first run in a European Union locale. The alert is given
       // the preference file and first-run key to save.
       Boolean isUECountry = UECountry.isUELocale(context.getResources().getConfiguration().locale);

       if (isFirstRun && isUECountry) {
            CookieUsageAlert alert = new CookieUsageAlert(context, context.getResources().getDrawable(R.drawable.logo));
            alert.setSavingPreference(AppEnv.APP_PREFERENCES_KEY, AppEnv.HOLHO_FIRST_RUN_KEY);
            alert.Show(R.string.cookie_message);
       }

        
        return rootView;
    }

    @Override
	public void onResume() {
		super.onResume();
		
		// Guards against drawing before onCreateView has built the slot views.
		if (mImageViewArray != null && mImageViewArray.size() > 0) {
			Picture lastPicture;
			for (int i = 1; i <= mImageViewArray.size(); i++) {
				lastPicture = AppEnv.i(context).getPhotoGallery().getPicture(i);
				// Empty slots keep what the layout shows.
				if (lastPicture != null){
					mImageViewArray.get(i).setImageBitmap(lastPicture.getImage());
				}

			}
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is ignored, and 101 fills the gallery's last picture without redrawing any
        // slot. A code equal to a slot key loads into that slot, and any other code is dropped.
        switch (requestCode) {
            case 100:
            	break;
            case 101:
            	handleSmallGalleryPhoto(data);
            	break;
            default:
            	if (mImageViewArray.indexOfKey(requestCode) >= 0)
            		handleMultiGalleryPhoto(data, requestCode);
            	break;
        }
    }

	private void handleMultiGalleryPhoto(Intent data, int key) {
    	// A cancelled pick leaves data null, so the slot stays unchanged.
    	if (data != null && data.getData() != null) {
			try {
				AppEnv.i(context).getPhotoGallery().setPicture(context, data.getData(), key);
				
				this.picture = AppEnv.i(context).getPhotoGallery().getPicture(key);
				mImageViewArray.get(key).setImageBitmap(this.picture.getImage());
	    	    
			} catch (Exception ex) {
		    	// Any load failure is shown to the user and logged with its source, leaving the
		    	// slot's previous image in place.
		    	notification.notify(R.string.err_file_load, 
			    					HolhoNotification.SLOW);
		    	Log.e(getTag(), "Error loading file" + data.getData(), ex);
			}
    	}
    }
    
    private void handleSmallGalleryPhoto(Intent data) {
    	if (data != null && data.getData() != null) {
			try {
				AppEnv.i(context).getPhotoGallery().setLastPicture(context, data.getData());
				this.picture = AppEnv.i(context).getPhotoGallery().getLastPicture();
	    	    
			} catch (Exception ex) {
		    	notification.notify(R.string.err_file_load, 
		    						HolhoNotification.SLOW);
		    	Log.e(getTag(), "Error loading file" + data.getData(), ex);
			}
    	}
    }

    private void selectFile(final int key) {
        DirectoryChooserDialog directoryChooserDialog =
                new DirectoryChooserDialog(getActivity(),
                    new DirectoryChooserDialog.ChosenDirectoryListener()
                    {
                        @Override
                        public void onChosenDir(String chosenDir)
                        {
                			try {
                		    	// The chosen path becomes a file-scheme URI, so the gallery loads
                		    	// it the same way as a picked URI.
                		    	Uri fileUri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).appendPath(chosenDir).build();
                		    	AppEnv.i(context).getPhotoGallery().setPicture(context, fileUri, key);
                		    	picture = AppEnv.i(context).getPhotoGallery().getPicture(key);
                		    	mImageViewArray.get(key).setImageBitmap(picture.getImage());
                    	    
                    		} catch (Exception ex) {
                		    	notification.notify(R.string.err_file_load, 
                		    						HolhoNotification.SLOW);
                		    	Log.e(getTag(), "Error loading file" + chosenDir, ex);
                    		}
                        }
                    });
        // Disable the new folder button
        directoryChooserDialog.setNewFolderEnabled(false);
        // Open the directory chooser at the external storage root.
        // The registered callback will be called upon final selection.
        directoryChooserDialog.chooseDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
    } 

	/**
	 * Captures its slot number at creation, so each view loads into its own gallery position.
	 */
	class ImageSelectionClickListener implements View.OnClickListener {
        private int key;

        public ImageSelectionClickListener(int key) {
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            // The result is not checked, so picking starts even while the permission prompt may
            // still be open.
            requestForPermission();
    		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_onclick));

            // The preference chooses between the in-app chooser, whose callback loads the slot
            // directly, and the gallery's picker, whose result comes back through onActivityResult
            // under the slot key.
            if (AppEnv.i(context).getPrefUseInternalFileChooser(context)) {
                AppEnv.i(context).getPhotoGallery().takePicture(context, new DirectoryChooserDialog.ChosenDirectoryListener() {

                    @Override
                    public void onChosenDir(String chosenDir) {
                        try {
                            Uri fileUri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).appendPath(chosenDir).build();
                            AppEnv.i(context).getPhotoGallery().setPicture(context, fileUri, key);
                            picture = AppEnv.i(context).getPhotoGallery().getPicture(key);
                            mImageViewArray.get(key).setImageBitmap(picture.getImage());

                        } catch (Exception ex) {
                            notification.notify(R.string.err_file_load,
                                    HolhoNotification.SLOW);
                            Log.e(getTag(), "Error loading file" + chosenDir, ex);
                        }
                    }
                });
            } else {
                AppEnv.i(context).getPhotoGallery().takePicture(fragContext, key);
            }
        }
    }
}
