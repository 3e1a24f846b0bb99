package it.fabb.holhogallery.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import it.fabb.holhogallery.AppEnv;

/**
 * Each run sends the gallery's next picture to the handler as msg.obj.
 */
public class SlideShowTask implements Runnable {

	private Handler handler;
	private Context context;

	public SlideShowTask(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.obj = AppEnv.i(context).getPhotoGallery().getNextPicture();
		handler.sendMessage(msg);
	}
}
