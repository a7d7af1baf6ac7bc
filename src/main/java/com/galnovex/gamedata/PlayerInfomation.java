/*
 * Stores the user's Player in one file as 14 bytes: sex and voice take one byte each, then win,
 * loss and draw counts take four bytes each. Level and color are not stored.
 */
package com.galnovex.gamedata;

import com.galnovex.util.ByteBuffer;
import com.galnovex.util.ByteReader;
import com.galnovex.util.MFileSystem;

public class PlayerInfomation
{
	public static Player you;
	public static String  FILENAME_YOU = "you.sav";
	
	public static void saveYou(Player you)
	{
		ByteBuffer buf = new ByteBuffer(50);
		buf.add1Byte(you.nSex);
		buf.add1Byte(you.nVoice);
		buf.add4Byte(you.nWinCnt);
		buf.add4Byte(you.nLoseCnt);
		buf.add4Byte(you.nDrawCnt);
		
		MFileSystem.write(FILENAME_YOU, buf);	
	}
	
	public static void loadYou()
	{
		// If the file is missing, you keeps its current value.
		if(MFileSystem.isExistFile(FILENAME_YOU))
		{
			ByteReader data = new ByteReader(MFileSystem.read(FILENAME_YOU));
			// Java evaluates arguments left to right, so sex is read before voice.
			you = new Player(data.read1Byte(), data.read1Byte());
			you.nWinCnt  = data.read4Byte();
			you.nLoseCnt = data.read4Byte();
			you.nDrawCnt = data.read4Byte();
		}		
	}
	
	public static void delectYou()
	{
		MFileSystem.delete(FILENAME_YOU);
	}
}
