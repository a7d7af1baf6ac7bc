/*
 * Builds one outgoing byte message. init clears the field list, each add appends an encoded field
 * and grows nLength, and set joins the fields behind a 4-byte length prefix into nPacket, which
 * getPacket and getLength return. set must run after the last add, as both constructors do.
 */
package com.galnovex.playchessW;

import android.util.Log;

import com.galnovex.util.MFileSystem;

import java.util.Enumeration;
import java.util.Vector;

public class Packet 
{
	Vector vector = new Vector();
	int nLength;
	byte[] nPacket;

	public Packet(int game, String deviceId, int gameId, String plat)
	{	
		init();
		
		add(game, 2);
		add(deviceId);
		add(gameId, 4);
		add(plat);
				
    	set();
	}

	public Packet(int game, String deviceId, String gameId, String plat)
	{	
		init();
		
		add(game, 2);
		add(deviceId);
		add(gameId);
		add(plat);
				
    	set();
	}
	
	public byte[] getPacket()
	{
		return nPacket;
	}
	
	public int getLength()
	{
		return nPacket.length;
	}


	public void set() 
	{
		// The prefix counts only the field bytes, not its own 4.
		nPacket = new byte[nLength+4];
		 
		// Little-endian like every other field: 300 becomes 2C 01 00 00.
		MFileSystem.makeBytes(nLength, nPacket, 0, 4);
		
		int nIdx = 4;
		byte[] data;
		Enumeration e = vector.elements();
		while (e.hasMoreElements()) 
		{
			data = (byte[]) e.nextElement();
			for(int i = 0; i <data.length; i++)
				nPacket[nIdx++] = data[i]; 
		} 
	}
	 
	public void debug()
	{
		for(int i = 0; i < nPacket.length; i++)
		{
			Log.i("-->", "_____nPacket[" + i + "]  :  " + nPacket[i]);
		}
		Log.i("-->", "_____nPacket  :  " + nPacket.length);
	}
	
	
	public void init() 
	{
		nLength = 0;
		if(!vector.isEmpty())
			vector.removeAllElements();
	} 
	public void add(int value) 
	{
		byte[] data = new byte[4];
		MFileSystem.makeBytes(value, data, 0, 4);
		vector.addElement(data);
		nLength += 4;
	} 
	
	/**
	 * nBytes is the byte width given to value.
	 */
	public void add(int value, int nBytes) 
	{
		byte[] data = new byte[nBytes];
		MFileSystem.makeBytes(value, data, 0, nBytes);
		vector.addElement(data);
		nLength += nBytes;
	} 
	
	public void add(byte value) 
	{
		byte[] data = {value};
		vector.addElement(data);
		nLength += 1;
	} 
	
	public void add(String value) 
	{
		// Strings are encoded with the platform default charset and get a terminator plus a
		// one-byte length that counts it: "0404" gives 5 bytes, plus the prefix 6, starting with
		// 5.
		byte[] buf = (value + "\0").getBytes();
		
		byte[] data = new byte[buf.length + 1];
		MFileSystem.makeBytes(buf.length, data, 0, 1);
		System.arraycopy(buf, 0, data, 1, buf.length);
		 
		vector.addElement(data);
		nLength += data.length;  
	}
}
