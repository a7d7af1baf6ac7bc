/*
 * Static state shared across the program for the current match: both players, the selected channel
 * and a menu flag.
 */
package com.galnovex.gamedata;

public class Room
{
	public static final byte  CHANNEL_0 = 0;
	public static final byte  CHANNEL_1 = 0;
	public static final byte  CHANNEL_2 = 1;
	public static final byte  CHANNEL_3 = 2; 
	public static final byte  CHANNEL_TOURNAMENT = 4; 
	
	public static Player you;
	public static Player com;
	public static byte    nChannel;
	public static boolean bUsedMenu;
}
