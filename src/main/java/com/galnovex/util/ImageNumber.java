/*
 * Draws an integer from digit bitmaps, where img[d] shows digit d and every digit takes the first
 * image's size.
 */
package com.galnovex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageNumber {
	private Bitmap [] img;
	private int nWidth;
	private int nHeight;
	public ImageNumber(Bitmap [] img){
		this.img = img;
		nWidth = img[0].getWidth();
		nHeight = img[0].getHeight();
	}	

	public void draw(Canvas g, int nNumber, int nX, int nY, int nGap) {
		int temp = nNumber;
		int nBox = 0;
		while(temp > 0) {
			nBox++;
			temp /= 10;
		}
		if(nNumber == 0) {
			nBox = 1;
		}
				
		
		// Digits go leftward from nX with their bottom at nY. 305 with width 20, gap 2 and nX 100
		// puts 5, 0 and 3 at x 78, 56 and 34, and a negative number draws nothing.
		for(int n = 0; n < nBox; n++) {
			temp = nNumber % 10;
			nNumber /= 10;
			int xPos, yPos;
			xPos = nX - (nWidth + nGap) * (n + 1);
			yPos = nY - nHeight;
			g.drawBitmap(img[temp], xPos, yPos, null);	
		}
	}
	
}
