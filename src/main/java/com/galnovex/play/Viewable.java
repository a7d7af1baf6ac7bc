package com.galnovex.play;

import android.graphics.Canvas;

/**
 * Contract for every play view and effect: per-frame update, drawing and touch input.
 */
public interface Viewable{
	//객체 실행
	public void action();
	//객체 그리기
	public void paint(Canvas g);
	//포인터 입력
	public void pointer(int curX, int curY);
}
