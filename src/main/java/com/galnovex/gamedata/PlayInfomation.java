/*
 * Saves and restores a game in progress across three files: the computer's settings, the move and
 * undo counters with the play type, and the move list. loadNormalPlay reads each file only if it
 * exists, keeping default values otherwise, and reads fields in the same order and widths the save
 * methods wrote them. Each move record takes six bytes: the source square as row*8+col, the move
 * type, the destination square, then three piece codes of color*6+type or -1 for none.
 */
package com.galnovex.gamedata;

import android.util.Log;

import com.galnovex.board.BoardBase;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.util.ByteBuffer;
import com.galnovex.util.ByteReader;
import com.galnovex.util.MFileSystem;

import java.util.Enumeration;
import java.util.Vector;

public class PlayInfomation
{
	public static String FILENAME_NORMALGAME = "_ngame.sav";
	public static String FILENAME_MOVEINF = "_minf.sav";
	public static String FILENAME_MOVE = "_moves.sav";

 	public Vector vMoves;
	public int nMoveCnt;
	public int nUndoCnt;
	public int nPlayType;
	
 	public boolean bYouFirst;
	public byte nComSexIdx;
	public byte nComVoiceIdx;
	public byte nComLv;	
	
	private PlayInfomation()
	{

	}
	
	public static PlayInfomation loadNormalPlay(BoardBase board)
	{
		PlayInfomation playInf = new PlayInfomation();
		
		if(MFileSystem.isExistFile(FILENAME_NORMALGAME))
		{
 			ByteReader data = new ByteReader(MFileSystem.read(FILENAME_NORMALGAME));
 			// savePlayInf writes the computer's color, so a BLACK computer (1) reads back as
 			// bYouFirst true.
 			playInf.bYouFirst  = data.read1Byte() == 1;
			playInf.nComSexIdx = data.read1Byte();
 			playInf.nComVoiceIdx = data.read1Byte();
 			playInf.nComLv = data.read1Byte(); 
		}
		
		if(MFileSystem.isExistFile(FILENAME_MOVEINF))
		{
 			ByteReader data = new ByteReader(MFileSystem.read(FILENAME_MOVEINF));
 			// Each count is stored in two bytes; the order must match saveMoveInf.
 			playInf.nMoveCnt  = data.read2Byte(); 
 			playInf.nUndoCnt  = data.read2Byte(); 
 			playInf.nPlayType = data.read1Byte(); 
		}
		
		if(MFileSystem.isExistFile(FILENAME_MOVE))
		{
 			// The user's color comes from bYouFirst, so the play-info file should be loaded before
 			// this call.
 			playInf.vMoves = PlayInfomation.loadMoves(board, FILENAME_MOVE, playInf.bYouFirst ? Stone.WHITE : Stone.BLACK); 
		}		
		return playInf;
	}
	
	public static void saveMoveInf(int moveCnt, int undoCnt, int playtype)
	{
		ByteBuffer buf = new ByteBuffer(10);
		buf.add2Byte(moveCnt);
		buf.add2Byte(undoCnt);
		buf.add1Byte(playtype);
		MFileSystem.write(FILENAME_MOVEINF, buf);
	}
	public static void savePlayInf(Player computer)
	{
		ByteBuffer data = new ByteBuffer(10);
		// The first byte is the computer's color; it is WHITE (0) only when nColor is WHITE, and
		// BLACK (1) in every other case.
		data.add1Byte(computer.nColor == Stone.WHITE ? Stone.WHITE : Stone.BLACK);
		data.add1Byte(computer.nSex);
		data.add1Byte(computer.nVoice);
		data.add1Byte(computer.nLevel);
		
		MFileSystem.write(FILENAME_NORMALGAME, data);
	}
	
	public static void deletePlayInf()
	{
		MFileSystem.delete(FILENAME_NORMALGAME);
		MFileSystem.delete(FILENAME_MOVEINF);
		MFileSystem.delete(FILENAME_MOVE);		
	}
	public static void deleteDieStone()
	{
		MFileSystem.delete("diestoneyou.dat");
		MFileSystem.delete("diestonecom.dat");
	}
	
	public static Vector loadMoves(BoardBase board, String fileName, int youColor)
	{
 		byte[] data = MFileSystem.read(fileName);
		MoveWay move;
		Stone[] stone;
		Vector vMoves = new Vector(); 
		// The loop advances p by six bytes per record, so the file length must be a multiple of
		// six. For example, a square byte of 19 decodes to row 2, col 3, and a piece byte of 10
		// decodes to type 4, color 1.
		for(int p = 0; p < data.length;)
		{
 			move = new MoveWay();
			move.nSrcRow = (byte)(data[p] / 8);
			move.nSrcCols = (byte)(data[p] % 8);
			p++;
			
			
			move.nType = data[p];
			p++;
			move.nDesRow = (byte)(data[p] / 8);
			move.nDesCols = (byte)(data[p] % 8);
			p++;
			
			stone = new Stone[3];
			for(int i = 0; i < stone.length; i++)
			{
				if(data[p] != -1)
				{
					byte type = (byte)(data[p] % 6);
					byte color = (byte)(data[p] / 6);
					// Stones are rebuilt as non-promoted, and they count as the user's when their
					// color matches youColor.
					stone[i] = Stone.createStone(type, color, youColor == color, false);
				} 
				p++;
			}

			move.moveStone = stone[0];
			move.dieStone = stone[1];
			move.promotionStone = stone[2];
			
			vMoves.addElement(move);
		}
 			
 		return vMoves;
	}
	
	public static void saveMoves(String fileName, Vector moves, int moveCnt)
	{
		// Each move reserves 50 bytes but uses only six, and only the first pIdx bytes are
		// written.
		byte[] buf = new byte[50 * moveCnt];
		
		Enumeration elements = moves.elements();
		int cnt = 0;
		MoveWay move;
		int pIdx = 0;
		// Stops at moveCnt records or at the end of the vector, whichever comes first.
		while(elements.hasMoreElements() && cnt < moveCnt)
		{
			cnt++;
			move = (MoveWay)elements.nextElement(); 
			// Row 6, col 4 is stored as 52; loadMoves reverses this with /8 and %8.
			buf[pIdx++] = (byte)(move.nSrcRow * 8 + move.nSrcCols);
			buf[pIdx++] = (byte)(move.nType);
			buf[pIdx++] = (byte)(move.nDesRow * 8 + move.nDesCols);
			if(move.moveStone != null)
				buf[pIdx++] = (byte)(move.moveStone.nColor * 6 + move.moveStone.nType);
			else
				buf[pIdx++] = -1;
				
			if(move.dieStone != null)
				buf[pIdx++] = (byte)(move.dieStone.nColor * 6 + move.dieStone.nType);
			else
				buf[pIdx++] = -1;
			
			if(move.promotionStone != null)
				buf[pIdx++] = (byte)(move.promotionStone.nColor * 6 + move.promotionStone.nType);
			else
				buf[pIdx++] = -1;
		}
		
		
		MFileSystem.write(fileName, buf, 0, pIdx);
		
		Log.i("-->","saveMoves");
	}
}
