/*
 * Wraps one bitmap with an optional paint and a stored top-left corner, so callers can place it by
 * an edge or center flag and draw it onto a Canvas. The inner Coordinates turns a position plus
 * flag into that corner using the current bitmap's size, so setBitmap changes later placements.
 * Both draw methods and RotateDraw read the stored corner.
 */
package com.galnovex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapMaker {
	/**
	 * Flags are shared by both axes. A flag with no case in setX or setY leaves that coordinate
	 * unchanged, as TOP does for x or LEFT does for y.
	 */
	public static final int NULL = -10;
	public static final int LEFT = 10;
	public static final int RIGHT = 2;
	public static final int CENTER = 100;
	public static final int TOP = 0;
	public static final int BOTTOM = 20;
	private Paint paint = null;
	private Bitmap bm;
	private Coordinates co;
	
	public BitmapMaker(Bitmap bm) {
		this.bm = bm;
		this.co = new Coordinates();
	}
	
	public BitmapMaker(Bitmap bm, int xPos, int yPos, int xFlag, int yFlag) {
		this.bm = bm;
		this.co = new Coordinates();
		co.setX(xPos, xFlag);
		co.setY(yPos, yFlag);
	}
	
	public Bitmap getBitmap() {
		return bm;
	}
	
	public void setBitmap(Bitmap bm) {
		this.bm = bm;
	}
	
	public void setPaint(Paint p) {
		paint = p;
	}
	
	public Coordinates getCoordinates() {
		return co;
	}
	
	public void draw(Canvas g) {
		g.drawBitmap(bm, co.x, co.y, paint);
	}
	
	public void draw(Canvas g, int xPos, int yPos, int xFlag, int yFlag) {
		co.setX(xPos, xFlag);
		co.setY(yPos, yFlag);
		g.drawBitmap(bm, co.x, co.y, paint);
	}
	
	public class Coordinates {
		private int x;
		private int y;

		public int getX() {
			return x;
		}

		public void setX(int pos, int flag) {
			switch(flag) {
			case NULL:
				x = pos;
				break;
			case LEFT:
				x = pos + bm.getWidth();
				break;
			case RIGHT:
				x = pos - bm.getWidth();
				break;
			case CENTER:
				// Example: pos 200 with a 64-pixel-wide bitmap gives x = 200 - 32 = 168.
				x = pos - bm.getWidth() / 2;
				break;
			}
		}

		public int getY() {
			return y;
		}

		public void setY(int pos, int flag) {
			switch(flag) {
			case NULL:
				y = pos;
				break;
			case TOP:
				y = pos;
				break;
			case BOTTOM:
				y = pos - bm.getHeight();
				break;
			case CENTER:
				y = pos - bm.getHeight() / 2;
				break;
			}
		}
	}
	

	
	/**
	 * Rotates the canvas by nDirection times 90 degrees around the stored corner. Directions 1 to
	 * 3 first shift the draw point by fixed offsets, and any other value draws at the corner. save
	 * and restore keep the rotation out of later draws, and the set paint is not used here.
	 */
	public void RotateDraw(Canvas g, int nDirection) {
		int xPos, yPos;
		xPos = co.x;
		yPos = co.y;
		switch(nDirection) {
		case 1:
			xPos = co.x + 50;
			yPos = co.y + 28;
			break;
		case 2:
			xPos = co.x + 30;
			yPos = co.y + 50;
			break;
		case 3:
			xPos = co.x - 10;
			yPos = co.y + 30;
			break;
		}
		g.save();
		g.rotate(nDirection * 90, co.x, co.y);
		g.drawBitmap(bm, xPos, yPos, null);
		g.restore();
	}
}
