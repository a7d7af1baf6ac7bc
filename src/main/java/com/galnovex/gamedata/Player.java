/*
 * Holds one player's settings and records: the sex and voice choices, level, color, win, loss and
 * draw counts, and per-game piece counts. initGame must run before any count method, because it
 * creates both arrays. The counts are indexed by Stone type, 0 to 5.
 */
package com.galnovex.gamedata;

import android.util.Log;

import com.galnovex.board.Stone;
import com.galnovex.util.Resource;

public class Player
{
	public static final byte  MAX_PLAYER_CNT = 43;
	public static byte MASTER_A = 0;
	public static byte MASTER_B = 1;
	public static byte MASTER_C = 2;
	public static byte MASTER_D = 3;

 	public static byte MALE   = 0;
	public static byte FEMALE = 1;
	
	public String strTitle;	
	public int nSex;
	public int nVoice;
	
 	public int nLevel;
	public int nWinCnt;
	public int nLoseCnt;
	public int nDrawCnt;
	
	public int nMyTotalWin;
	public int nYourTotalWin;
	
	public int nMoveCnt;
	
	public int[] obtainStoneCnt;
	public int[] ownStoneCnt;
	public byte nColor;
	
	public Player(int sex, int voice)
	{
		nSex = sex;
		nVoice = voice;
	}
	public void setLevel(int nLevel)
	{
		this.nLevel = nLevel;
	}
	/**
	 * Builds a new player with a random sex and voice, each 0 or 1, and its level set to the
	 * channel. The receiver is not used.
	 */
	public Player makePlayer(int channel)
	{
		Player comPlayer = new Player(Resource.rnd.nextInt(2),Resource.rnd.nextInt(2));
		comPlayer.setLevel(channel); 
		return comPlayer;
	}
	
	public boolean isExsistObtainStone(byte stoneType)
	{
		return obtainStoneCnt[stoneType] > 0;
	}
	public void debugOwnCnt()
	{
		System.out.println("===============================");
		for(int i = 0; i < 6; i++)
			Log.i("-->"," ownStoneCnt[ " + i + " ] : " + ownStoneCnt[i]);
		System.out.println("===============================");
	}
	public void setRecord(int nWinCnt, int nLoseCnt, int nDrawCnt)
	{
		this.nWinCnt = nWinCnt;
		this.nLoseCnt = nLoseCnt;
		this.nDrawCnt = nDrawCnt;
	}
	public void initGame(byte nColor)
	{
		this.nColor = nColor;
		nMoveCnt = 0;
		obtainStoneCnt = new int[6];
		// Starting pieces by type: 1 KING, 1 QUEEN, 2 ROCK, 2 BISHOP, 2 KNIGHT, 8 PAWN.
		ownStoneCnt  = new int[] {1,1,2,2,2,8};
	}
	/**
	 * The count methods do no range or sign checks; the type must be 0 to 5.
	 */
	public void addOwnStone(byte stoneType)
	{	
		ownStoneCnt[stoneType]++;
	}
	public void reduceOwnStone(byte stoneType)
	{	
		ownStoneCnt[stoneType]--;
	}

	public void addObtainStone(byte stoneIdx)
	{
		obtainStoneCnt[stoneIdx]++;
	}

	public void reduceObtainStone(byte stoneIdx)
	{
		obtainStoneCnt[stoneIdx]--;
	}
	
	public boolean checkLowStoneCnt()
	{
		// Returns true only when no QUEEN, PAWN or ROCK is left and either no BISHOP remains, or
		// at most one BISHOP and no KNIGHT remain. For example, two knights and no bishop give
		// true, while one bishop and one knight give false.
		if(this.ownStoneCnt[Stone.QUEEN] == 0
		&& this.ownStoneCnt[Stone.PAWN] == 0
		&& this.ownStoneCnt[Stone.ROCK] == 0)
		{
			if(this.ownStoneCnt[Stone.BISHOP] == 0)
				return true;
			else if(this.ownStoneCnt[Stone.BISHOP] <= 1
				 && this.ownStoneCnt[Stone.KNIGHT] == 0)
				return true;
		} 
		return false;
	}
	public static String getLvName(int level)
	{
		// Levels outside 0 to 2 give null.
		String lvName = null;
		switch(level){
			case 0:
			lvName = "<\ucd08 \uae09>";
			break;
			case 1:
			lvName = "<\uc911 \uae09>";
			break;
			case 2:
			lvName = "<\uace0 \uae09>";		
			break;
		}	
		return lvName;	
	}	
}
