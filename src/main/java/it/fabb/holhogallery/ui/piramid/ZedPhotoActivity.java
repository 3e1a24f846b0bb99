package it.fabb.holhogallery.ui.piramid;

import it.elsara.texture.TextTrasform;

/**
 * The 2D show for the Zed and Monitor reflectors: one face, the current photo alone, mirrored.
 * Layout, slide show and the way back home are PiramidPhotoActivity's.
 */
public class ZedPhotoActivity extends PiramidPhotoActivity {

	@Override
	void show() {
		TextTrasform txtTransf = new TextTrasform(getApplicationContext());
		// the gallery keeps the picture's image, so it is not recycled here
		mImageView.setImageBitmap(txtTransf.mirror(picture.getImage(), false));
	}
}
