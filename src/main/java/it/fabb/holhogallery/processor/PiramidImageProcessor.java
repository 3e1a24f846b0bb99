package it.fabb.holhogallery.processor;

import android.graphics.Bitmap;

import it.fabb.holhogallery.camera.Picture;

import java.math.BigDecimal;

/**
 * Builds one square image holding four copies of the picture at top, right, bottom and left, each
 * turned 90 degrees more than the one before.
 */
public class PiramidImageProcessor {

	int[] size;
	
	public PiramidImageProcessor(int[] size) {
		super();
		this.size = size;
	}
	
	public Bitmap generate(Picture image, boolean inverted) {
		
		float[] rectSize;
		// smallest side of the display area
		int widthHeightBaseSize;
		
		if (size[0] < size[1]) 
			widthHeightBaseSize = size[0];
		else
			widthHeightBaseSize = size[1];
		
		// create the working bitmap
		Bitmap baseBitmap = Bitmap.createBitmap(widthHeightBaseSize, widthHeightBaseSize,Bitmap.Config.ARGB_8888);   
		
		// Painting board
		Picture pics = new Picture(baseBitmap);
		
		Bitmap ori = image.getImage();
		
		// calculate the rectangle size based on the base size and the orientation of the picture
        if (image.isVertical()) {
        	rectSize = calculateRectangleV(widthHeightBaseSize);
        } else {
        	rectSize = calculateRectangleH(widthHeightBaseSize);
        }
        
        Bitmap img = ori;
        
        // if necessary rotate original image
        if (inverted) {
        	// The 180 degree turn is applied once, before scaling, so all four faces inherit it.
        	img = image.rotate(ori, 180);
        }
        
        // resize image to the rectangle size
        Bitmap face0 = image.scaleDown(img, BigDecimal.valueOf(rectSize[0]).intValue(), BigDecimal.valueOf(rectSize[1]).intValue(), true);
	
	    // Prepare positioning
	    int centreX = widthHeightBaseSize/2;
		int centreY = widthHeightBaseSize/2;
		
		int x;
		int y;
		
		// position top (centered)
		x = centreX - face0.getWidth()/2;
		y = 0;
		pics.addBitmap(face0, x, y);
		
		// rotate right
	    Bitmap face1 = pics.rotate(face0,90);
	    // Each face is recycled only after it has been drawn and the next face rotated from it.
	    face0.recycle();
	    
	    // position right (centered)
	    x = centreX + (centreX - face1.getWidth());
	    y = centreY - face1.getHeight()/2;
		pics.addBitmap(face1, x, y);
		    
		
		// rotate down
	    Bitmap face2 = pics.rotate(face1,90);
	    face1.recycle();
	    
	    // position bottom (centered)
	    x = centreX - face2.getWidth()/2;
	    // Puts the face flush with the bottom edge.
	    y = centreY + (centreY - face2.getHeight());
		pics.addBitmap(face2, x, y);

		// rotate left
	    Bitmap face3 = pics.rotate(face2,90);
	    face2.recycle();
	    
	    // position left (centered)
	    x = 0;
	    y = centreY - face3.getHeight()/2;
		pics.addBitmap(face3, x, y);
		face3.recycle();
					
		return pics.getImage();
	}

	/**
	 * Returns {width, height} of the face rectangle, both proportional to half the edge (b): width
	 * 5b/3, height 5b/12. cubeEdge/2 is integer division, so an odd edge is truncated first.
	 * Example: 600 gives b=300, a=200, y=50, then {500, 125}.
	 */
	public float[] calculateRectangle(int cubeEdge) {
		float b, h;
		float triangleBase, a, y;
		
		b = cubeEdge / 2;
		h = cubeEdge / 2;
		
		triangleBase = (b/2f)*(h/2f);
		a = 2f*b/3f;
		
		y = Math.abs((triangleBase - (b/2f * a)) / (h/2f)); 
		
		// Each line multiplies the value by 2.5.
		a += a/2 + a;
		y += y/2 + y;
		
		return new float[]{a, y};
	}
	

	public float[] calculateRectangleH(int cubeEdge) {
		return calculateRectangle(cubeEdge);
	}

	/**
	 * Vertical pictures use the same rectangle with width and height swapped.
	 */
	public float[] calculateRectangleV(int cubeEdge) {
		float[] res = calculateRectangle(cubeEdge);
		
		return new float[]{res[1], res[0]};
	}

}
