/*
 * Draws a four-corner box around the cell in nRow and nCols and makes it pulse; draw maps the cell
 * to pixels through BoardBase's static getPixelX and getPixelY, so the board size must be set
 * first.
 */
package com.galnovex.board;

import android.graphics.Canvas;

import com.galnovex.util.BitmapMaker;

public class BoardCursor {

private BitmapMaker[] imgBox;

public int nRow, nCols;
private int STANSPACE;
private int half_space;
private int nFrame;

public BoardCursor(BitmapMaker[] imgBox,int nBlockWidth,int nRow,int nCols){
	this.imgBox = imgBox;
	this.nRow = nRow;
	this.nCols = nCols;
	// Half a block width: the distance from a cell's center to its edge.
	STANSPACE = nBlockWidth>>1;
	half_space = STANSPACE;
}

public void set( int row , int col ){
	nRow = row;
	nCols = col;
	nFrame = 0;
}

public void initAct(){
	nFrame = 0;
	half_space = STANSPACE+3;
}

public void setArea(){
	nFrame=0;
	half_space = STANSPACE;
}


public void draw( Canvas g){
	int nX = BoardBase.getPixelX(nCols);
	int nY = BoardBase.getPixelY(nRow);
	
	imgBox[0].draw( g ,nX-half_space+8,nY-half_space+8, BitmapMaker.CENTER,BitmapMaker.CENTER );
	imgBox[1].draw( g ,nX+half_space-6,nY-half_space+8,BitmapMaker.CENTER,BitmapMaker.CENTER );
	imgBox[2].draw( g ,nX-half_space+8,nY+half_space-6,BitmapMaker.CENTER,BitmapMaker.CENTER );
	imgBox[3].draw( g ,nX+half_space-6,nY+half_space-6,BitmapMaker.CENTER,BitmapMaker.CENTER );
}

public void act(){
	
	// Frames 0 and 1 shrink half_space by one and frames 2 and 3 grow it by one, so it returns to
	// its start every four frames.
	if( ( (nFrame/2)%2) == 1  ) half_space += 1 ;
	else half_space += -1;
	nFrame++;
}

public void move(int row,int col){
	nRow = row;
	nCols = col;
}
public void move(int keyCode){
}



}
