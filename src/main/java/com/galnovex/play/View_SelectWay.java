/*
 * The state after a stone is lifted. setStones marks that stone S_UP, fills ways_Stone with its
 * moves and has the board mark the reachable squares. A touch on another stone of the same color
 * selects it instead. A touch on a square marked possible or attack takes the matching Way and
 * hands play.oneMove to play.moveStone. initStones and initWays reset the stone, the warned stones
 * and the board properties together.
 */
package com.galnovex.play;

import android.graphics.Canvas;
import android.util.Log;

import com.galnovex.board.Board;
import com.galnovex.board.BoardBase;
import com.galnovex.board.Stone;
import com.galnovex.board.Way;
import com.galnovex.board.Ways;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.Resource;

import java.util.Vector;

public class View_SelectWay extends PlayViewState {
	private int nPopIdx;
	/**
	 * This initializer runs after super(playScreen), so play is already set.
	 */
	private Board board = play.board;
	private Ways ways_Stone;
	private Stone[] warnStone;
	public View_SelectWay(GameView playScreen) {
		super(playScreen);
		play.board.curCur.setArea();
		ways_Stone = new Ways(Ways.SINGLE);
		setStones(play.oneMove.nSrcRow, play.oneMove.nSrcCols);
	}
	@Override
	public void pointer(int curX, int curY) {
		int curRow = BoardBase.getPointerRow(curY);
		int curCols = BoardBase.getPointerCols(curX);
		Log.i("-->","curRow : "+curRow+" curCols : "+curCols);
		if(curRow != -1 && curCols != -1) {
			board.curCur.set(curRow, curCols);
			Stone curStone = board.getStone(curRow, curCols);
			if(curStone != null && curStone != play.oneMove.moveStone && curStone.nColor == play.oneMove.moveStone.nColor){//같은 색의 다른 스톤 선택
				setStones(curRow, curCols);
			}else {
				int property = board.aProperty[curRow][curCols];
				if(property == BoardBase.PROPERTY_POSSIBLE || property == BoardBase.PROPERTY_ATTACK) {//이동가능 경로
					// This clears the marks and warned stones but keeps ways_Stone, so getSameWay
					// still finds the chosen destination.
					initWays();
					//moveStone curRow,curCols로 이동 공격
					Way way = ways_Stone.getSameWay(curRow, curCols);
					play.oneMove.nType = way.nType;
					play.oneMove.nDesRow = way.nDesRow;
					play.oneMove.nDesCols = way.nDesCols;
					play.moveStone(play.oneMove);
				}else if(property == BoardBase.PROPERTY_3REPEAT){
					Galnovex.sound.playSound(Resource.SOUND_3REPEAT);
				}
			}
		}
	}

	/**
	 * Clears the previous selection first, so only one stone is left in S_UP.
	 */
	public void setStones(int row,int cols) {
		// Resetting the old stone and the old marks first leaves only one stone lifted.
		initStones();
		play.oneMove.nSrcRow = row;
		play.oneMove.nSrcCols = cols;
		play.oneMove.setMoveStone(play.board.getStone(row, cols));
		play.oneMove.moveStone.setState(Stone.S_UP);
		Ways ways = board.getSingleWays(row, cols, ways_Stone);
		// With no moves, warnStone stays null and no squares are marked.
		if(ways.nRegCnt > 0)
		{
			// setProperty marks the squares and returns the stones to warn about. They are copied
			// to an array that action animates and initWays resets.
			Vector warns = board.setProperty(ways);
			warnStone = new Stone[warns.size()];
			warns.copyInto(warnStone);
		}
	}

	public void initStones() {//초기화
		if(play.oneMove.moveStone != null)
			play.oneMove.moveStone.setState(Stone.S_STAY);
		initWays();
	}

	public void initWays(){//스톤에서 갈수 있는 ways 초기화
		// clearProperty runs only when the last selection had moves, because warnStone is non-null
		// only then.
		if(warnStone != null){
			for(int i=0;i<warnStone.length;i++){
				warnStone[i].setState(Stone.S_STAY);
				warnStone[i].bWarnSign = false;
			}
			warnStone = null;
			board.clearProperty();
		}
	}

	@Override
	public void action() {
		if(warnStone != null) {
			for(int i=0;i<warnStone.length;i++){
				warnStone[i].act();
			}
		}
		if(play.oneMove.moveStone != null)
			play.oneMove.moveStone.act();
		// The lifted stone, the warned stones and the way marks animate together each frame.
		board.actWays();
	}

	@Override
	public void paint(Canvas g) {
		board.curCur.draw(g);
		board.drawBoardStones(g);
	}

	public void setCursor(int curIdx) {

	}

}
