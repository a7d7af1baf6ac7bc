/*
 * Represents one chess piece: its type, color, whose side it is, its point values and its
 * on-screen animation state. Callers set the position with setCoordinate and the target with
 * setDesCoor, then pick a state with setState, and act() runs once per frame to move the piece
 * through that state. The normal flow is S_READY_MOVE, then S_MOVE, then S_DOWN and finally
 * S_STAY, and each switch resets nFrame. A type byte is used as a switch key and, together with
 * the color, as an index.
 */
package com.galnovex.board;

public class Stone
{

	public final static byte KING		= 0;
	public final static byte QUEEN		= 1;
	public final static byte ROCK			= 2;
	public final static byte BISHOP		= 3;
	public final static byte KNIGHT		= 4;
	public final static byte PAWN			= 5;
	
	public final static byte WHITE		= 0;
	public final static byte BLACK		= 1;
	
	public final static byte S_STAY				= 0;
	public final static byte S_UP				= 1;
	public final static byte S_MOVE				= 2;
	public final static byte S_DOWN			= 3;	
	public final static byte S_WARNING			= 4;
	public final static byte S_READY_MOVE		= 5;

	
	
	public byte nType;
	public byte nColor;
	public boolean bYour;	
	public int nKeyIdx;
	public byte nImgIdx;
	
	/**
	 * nDrawX and nDrawY hold the current drawing position. nMoveY is a separate vertical offset
	 * that the animations change.
	 */
	public int nDrawX;
	public int nDrawY;
	public byte nState;
	/**
	 * nDesX and nDesY hold the target that S_MOVE slides toward; nDisX and nDisY hold the
	 * distances still left on each axis.
	 */
	private int nDesX;
	private int nDesY;
	public int nFrame;
	
	private int nDisX;
	private int nDisY;
	public int nMoveX;
	public int nMoveY;
	public int nMoveCnt;
	public byte nDieType;
	public int nValue;
	public int nScore;
	public boolean bWarnSign;
	
	public static Stone createStone(byte stoneType, byte stoneColor, boolean isYour, boolean isPromotion)
	{
		return new Stone(stoneType, stoneColor, isYour, isPromotion); 	
	}
	
	public Stone(byte stoneType, byte stoneColor, boolean isYour, boolean isPromotion)
	{
		nType = stoneType;
		nColor = stoneColor;
		bYour = isYour;
		switch(stoneType)
		{
			case KING:		
				// nScore equals getStoneValue for every type except KING, which gets 50000 here
				// and 10000 there.
				nScore = 50000;	
				break;
			case QUEEN:		
				nScore = 980;
			break;
			case ROCK:			
				nScore = 520;	
				break;
			case BISHOP:			
				nScore = 330;	
				break;
			case KNIGHT:
				nScore = 330;
				break;
			case PAWN:
				nScore = 100;
				break;				
		}
		// Image index is color*6+type, covering 0 to 11. For example, a black KNIGHT gives 1*6+4 =
		// 10; the move files use the same code.
		nImgIdx = (byte)(stoneColor * 6 + stoneType);
		// For a promoted piece nDieType is not set here, so it stays at its default 0 unless set
		// elsewhere.
		if(!isPromotion)
			nDieType = stoneType;
		nValue = getStoneValue(stoneType);
	}
	
	public void setCoordinate(int x , int y)
	{
		nDrawX = x;
		nDrawY = y;
	}
	
 	public void setDesCoor(int x , int y)
 	{
 		nDesX = x;
 		nDesY = y;
 		// Absolute distances decide which axis act() moves first, so the draw position must be set
 		// before this call.
 		nDisX = Math.abs(nDesX - nDrawX);
 		nDisY = Math.abs(nDesY - nDrawY);
 	}
 	
 	public void setState(byte state)
 	{
 		nState = state;
 		nFrame = 0;

		// Only S_STAY and S_WARNING reset nMoveY; every other state keeps the current offset.
		switch(nState)
		{
 			case S_STAY:
				nMoveY = 0;
				break;
 			case S_WARNING:
 				nMoveY = -1;
 				break;				
		}
 	}
 	
 	public void act()
 	{
 		switch(nState)
 		{
 			case S_UP :
 				// The first three frames lower nMoveY by 4, 3 and 2, giving -9 from 0. After that
 				// it changes by one per frame, going up for five frames and then reversing every
 				// six frames.
 				if(nFrame < 3)
 					nMoveY -= 4 - nFrame;
 				else
 				{
 					if((nFrame-2)/6 % 2 == 0)
 						nMoveY++;
 					else
 						nMoveY--;
 				}
 				nFrame++;
 				break;
 			case S_MOVE :
 				if(nDrawX == nDesX && nDrawY == nDesY)
 				{
 					setState(S_DOWN);
 				}
 				else
 				{
 					boolean bX = false;
 					boolean bY = false;
 					// The step grows each frame (4, 8, 12 and so on), so the slide speeds up.
 					int nMoveDis = (nFrame+1) * 4;
 					
 					// The axis with more distance left moves, and both move once the distances are
 					// equal. For a move from (0,0) to (40,10), X moves 4, 8, 12 and 16 to reach
 					// 40. nDisX is then clamped to 10, and the next step moves both axes so Y
 					// reaches 10.
 					if(nDisX > nDisY)
						bX = true;
					else if(nDisX < nDisY)
 						bY = true;
					else
					{
 						bX = true; bY = true;
					}
					
 					if(bX)
 					{
 						if(nDrawX < nDesX)
 						{
 							nDrawX += nMoveDis;
 							// Clamping to the target stops overshoot, so the exact-equality test
 							// above can end the move.
 							if(nDrawX > nDesX)
 								nDrawX = nDesX;
 						}	
 						else if(nDrawX > nDesX)
 						{
 							nDrawX -= nMoveDis;
 							if(nDrawX < nDesX)
 								nDrawX = nDesX;
 						}		
 						nDisX -= nMoveDis;
 						// Remaining distance never drops below the other axis, which lets the two
 						// axes meet and then move together.
 						if(nDisX < nDisY)
 							nDisX = nDisY;
 					}
 					if(bY)
 					{
 						if(nDrawY < nDesY)
 						{
 							nDrawY += nMoveDis;
 							if(nDrawY > nDesY)
 								nDrawY = nDesY;
 						}	
 						else if(nDrawY > nDesY)
 						{
 							nDrawY -= nMoveDis;
 							if(nDrawY < nDesY)
 								nDrawY = nDesY;
 						}	
 						nDisY -= nMoveDis;
 						if(nDisY < nDisX)
 							nDisY = nDisX;
 					}
 					nFrame++;
  				}
 				break;
 			case S_DOWN :
 				if(nMoveY == 0)
 				{
 					nMoveY = 0;
 					setState(S_STAY);
 				}
 				else
 				{
 					nFrame++;
 					// The offset rises by 4, 5, 6 and so on per frame and is clamped at 0. The
 					// next act() after it reaches 0 switches to S_STAY.
 					nMoveY += nFrame + 3;
 					if(nMoveY >= 0)
 						nMoveY = 0;
  				}
 				break;
 			case S_WARNING:
 				// Frames 0 to 3 lower the offset and frames 4 to 7 raise it, so it swings around
 				// the starting -1.
 				if((nFrame/4) % 2 == 1)
 					nMoveY++;
 				else
 					nMoveY--;
 				nFrame++;
 				break;
 			case S_READY_MOVE :
 				// Starting from 0, the offset goes -3, -6, -9, and the next call switches to
 				// S_MOVE. S_MOVE keeps that offset.
 				if(nMoveY <= -7)
 					setState(S_MOVE);
 				else
 					nMoveY -= 3;
 				break;
 		}
 	}
 	
 	public static String getName(byte type)
 	{
 		// Returns null for any type outside KING to PAWN.
 		String name = null;
 		switch(type)
 		{
 			case KING:
 				name = "\ud0b9"; 
 				break;
 			case QUEEN:
 				name = "\ud038";
 				break;
 			case ROCK:
 				name = "\ub8e9";
 				break;
 			case BISHOP:
 				name = "\ube44\uc20d";
 				break;
 			case KNIGHT:
 				name = "\ub098\uc774\ud2b8";
 				break;
 			case PAWN:
 				name = "\ud3f0";
 				break;
 		}
 		return name;
 	}
 	public int getStoneValue(byte stoneType)
	{
		// Unknown types give 0.
		int nReturn = 0;
		switch(stoneType)
		{
			case Stone.PAWN : 
				nReturn = 100;
				break;
			case Stone.BISHOP :
				nReturn = 330;
				break;
			case Stone.KNIGHT: 
				nReturn = 330;
				break;
			case Stone.ROCK :
				nReturn = 520;
				break;
			case Stone.QUEEN : 
				nReturn = 980;
				break;
			case Stone.KING : 	 
				nReturn = 10000;
				break;
		}
		return nReturn;
	}
}
