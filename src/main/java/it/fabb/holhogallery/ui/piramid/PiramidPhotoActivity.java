/*
 * Shows the gallery as a full-screen 2D image. Each picture is rendered by PiramidImageProcessor,
 * inverted for the PiramidRot layout, mirrored and placed in one ImageView. When the gallery holds
 * more than one picture, a pausable scheduler runs a SlideShowTask at the stored interval, and the
 * nextImage handler takes each Picture from a message and shows it. The scheduler is paused and
 * resumed with the activity and shut down on back or destroy. An empty gallery sends the user to
 * HomeActivity.
 */
package it.fabb.holhogallery.ui.piramid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import it.fabb.holhogallery.AppEnv;
import it.fabb.holhogallery.HomeActivity;
import it.fabb.holhogallery.R;
import it.fabb.holhogallery.camera.Picture;
import it.fabb.holhogallery.item.PiramidObjectStyle;
import it.fabb.holhogallery.item.PiramidStyle;
import it.fabb.holhogallery.processor.PiramidImageProcessor;
import it.fabb.holhogallery.scheduler.OneTaskPausableScheduler;
import it.fabb.holhogallery.task.SlideShowTask;
import it.elsara.texture.TextTrasform;

import java.util.concurrent.TimeUnit;

public class PiramidPhotoActivity extends Activity {

	private Activity context;
	
	ImageView mImageView;

	OneTaskPausableScheduler scheduler;
	/**
	 * Built while the activity is created on the main thread, so handleMessage runs there and may
	 * update the ImageView. Each message's obj must be a Picture.
	 */
	private Handler nextImage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			picture = (Picture) msg.obj; 
			show();
		}
	};
	
	Picture picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		context = this;
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_piramid_photo);
		final View layout = findViewById(R.id.layoutPhoto);
		layout.setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
		mImageView = (ImageView) findViewById(R.id.photoPiramidView);
		

		// With no photos there is nothing to show, so the user is sent to HomeActivity in a fresh
		// task and this activity finishes.
		if(AppEnv.i(getApplicationContext()).getPhotoGallery().isEmpty()) {
			Intent intent = new Intent(context, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			AppEnv.i(getApplicationContext()).getPhotoGallery().start();
			picture = AppEnv.i(getApplicationContext()).getPhotoGallery().getNextPicture();
			show();
			// With one picture no scheduler is created. scheduler stays null, and the lifecycle
			// methods skip it.
			if(AppEnv.i(getApplicationContext()).getPhotoGallery().length()>1) {
				scheduler = new OneTaskPausableScheduler();
				// The stored time, in seconds, is both the first delay and the period. With 5, the
				// first change comes 5 s after start and then every 5 s.
				int seconds = AppEnv.i(context).getPrefSlideShowTime(context);
				scheduler.scheduleAtFixedRate(new
				SlideShowTask(nextImage, context) , seconds, seconds, TimeUnit.SECONDS);
			}
		}
		
	}
	
	/**
	 * Reads the face style on every call, so a stored layout change takes effect at the next
	 * picture. The processor works at the picture's display size, and its output is mirrored
	 * before display.
	 */
	void show() {
		TextTrasform txtTransf = new TextTrasform(getApplicationContext());

		PiramidImageProcessor pip = new PiramidImageProcessor(picture.getDisplaySize());
		
		String prefFaceStyleCode = AppEnv.i(getApplicationContext()).getPrefFaceStyleCode(getApplicationContext());
		PiramidObjectStyle faceStyle = AppEnv.i(getApplicationContext()).getPiramidFaceManager().getFaceStyle(prefFaceStyleCode);
		boolean invert = faceStyle.getPiramidStyle().equals(PiramidStyle.PiramidRot);
		mImageView.setImageBitmap(txtTransf.mirror(pip.generate(picture, invert)));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.piramid_photo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null when the gallery had one picture or none.
		if (scheduler != null) {
			scheduler.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (scheduler != null) {
			scheduler.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// The scheduler is shut down on back and on destroy. onPause just pauses it.
		if (scheduler != null) {
			scheduler.shutdown();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (scheduler != null) {
			scheduler.shutdown();
		}
		super.onDestroy();
	}

}
