/*
 * Constant tables shared by every class that implements this interface: integer sound keys and
 * arrays of drawable resource ids for the board, the pieces, captured pieces, cursors, promotion
 * choices, shadows and loading frames. Interface fields are implicitly public static final, so
 * each table is built once when the interface is initialized and is shared by all implementers.
 * SoundManager implements it to use the SOUND_ keys unqualified as keys into its sound pool map.
 * GAME_STONES and PROMOTION_STONE each have three rows, one for each stone0_, stone1_ and stone2_
 * image set, and the promotion rows reuse images that also appear in the matching GAME_STONES row.
 */
package com.galnovex.util;

import android.content.res.Resources;

import com.galnovex.playchessW.R;

import java.util.Random;

/**
 * Holds only constants, so implementing classes inherit these names and refer to them without a
 * prefix, as SoundManager does with SOUND_WIN.
 */
public interface Resource {

	/**
	 * These values are keys passed to SoundManager.addSound and playSound; they only need to be
	 * distinct from one another, and they are not contiguous, for example 1, 2, 200 and 600.
	 */
	public static final int SOUND_WIN = 1;
	public static final int SOUND_LOSE = 2;
	public static final int SOUND_MENU = 200;
	public static final int SOUND_PUTSTONE = 300;
	public static final int SOUND_GETSTONE = 400;
	public static final int SOUND_PROMOTION = 600;
	public static final int SOUND_3REPEAT = 500;

	/**
	 * As an interface field this is implicitly final, so it stays null; nothing shown assigns a
	 * Resources object to it.
	 */
	Resources res = null;

	/**
	 * A single Random created when the interface is initialized and shared by every implementer.
	 */
	Random rnd = new Random();

	//게임판
	Integer[] GAME_BOARD = new Integer[]

	{
			R.drawable.pan0, 		R.drawable.pan1, R.drawable.pan2,
	};
	//게임죽은돌
	Integer DIE_STONES_QUEEN[][] =
	{
			{ 	R.drawable.stone0_1 },
			{ 	R.drawable.stone0_7 }
	};
	/**
	 * Row 0 uses the stone0_ image at GAME_STONES index 2 and row 1 the one at index 8; each row
	 * has one entry per rook a side starts with in chess, so the row length is two.
	 */
	Integer DIE_STONES_ROOK[][] =
	{
			{	R.drawable.stone0_2, R.drawable.stone0_2 },
			{	R.drawable.stone0_8, R.drawable.stone0_8}
			
	};
	/**
	 * Same layout as the rook table, using the images at GAME_STONES indices 3 and 9, two entries
	 * per row.
	 */
	Integer DIE_STONES_BISHOP[][] =
	{
			{	R.drawable.stone0_3,R.drawable.stone0_3 },
			{	R.drawable.stone0_9,R.drawable.stone0_9}
	};
	/**
	 * Same layout, using the images at GAME_STONES indices 4 and 10, two entries per row.
	 */
	Integer DIE_STONES_KNIGHT[][] =
	{
			{	R.drawable.stone0_4,R.drawable.stone0_4},
			{	R.drawable.stone0_10,R.drawable.stone0_10}
	};
	/**
	 * Eight entries per row, one for each pawn a side starts with, using the images at GAME_STONES
	 * indices 5 and 11.
	 */
	Integer DIE_STONES_PAWN[][] =
	{
			{	R.drawable.stone0_5,R.drawable.stone0_5,R.drawable.stone0_5, R.drawable.stone0_5,
					R.drawable.stone0_5,R.drawable.stone0_5,R.drawable.stone0_5,R.drawable.stone0_5
			},
			{	R.drawable.stone0_11,R.drawable.stone0_11,R.drawable.stone0_11, R.drawable.stone0_11,
					R.drawable.stone0_11,R.drawable.stone0_11,R.drawable.stone0_11,R.drawable.stone0_11
			}
	};
	//게임말
	Integer[][] GAME_STONES = new Integer[][]
									{
											{
			R.drawable.stone0_0,//공석
			R.drawable.stone0_1,//퀸
			R.drawable.stone0_2,//룩
			R.drawable.stone0_3,//비숍
			R.drawable.stone0_4,//나이트
			R.drawable.stone0_5,//폰
			R.drawable.stone0_6,//킹
			R.drawable.stone0_7,//퀸
			R.drawable.stone0_8,//룩
			R.drawable.stone0_9,//비숍
			R.drawable.stone0_10,//나이트
			R.drawable.stone0_11,//폰
			R.drawable.stone0_4_com,//나이트
			R.drawable.stone0_10_com,//폰
							},
											{
			R.drawable.stone1_0,//공석
			R.drawable.stone1_1,//퀸
			R.drawable.stone1_2,//룩
			R.drawable.stone1_3,//비숍
			R.drawable.stone1_4,//나이트
			R.drawable.stone1_5,//폰
			R.drawable.stone1_6,//킹
			R.drawable.stone1_7,//퀸
			R.drawable.stone1_8,//룩
			R.drawable.stone1_9,//비숍
			R.drawable.stone1_10,//나이트
			R.drawable.stone1_11,//폰
			R.drawable.stone1_4_com,//나이트
			R.drawable.stone1_10_com,//폰
											},

											{
											R.drawable.stone2_0,//공석
											R.drawable.stone2_1,//퀸
											R.drawable.stone2_2,//룩
											R.drawable.stone2_3,//비숍
											R.drawable.stone2_4,//나이트
											R.drawable.stone2_5,//폰
											R.drawable.stone2_6,//킹
											R.drawable.stone2_7,//퀸
											R.drawable.stone2_8,//룩
											R.drawable.stone2_9,//비숍
											R.drawable.stone2_10,//나이트
											R.drawable.stone2_11,//폰
											R.drawable.stone2_4_com,//나이트
											R.drawable.stone2_10_com,//폰
											},


									};
	/**
	 * Four cursor frames, b0 to b3; GAME_YOU_CURSOR below has the same length, so one index 0 to 3
	 * fits both arrays.
	 */
	Integer[] GAME_MY_CURSOR = new Integer[]
	{
			R.drawable.b0,
			R.drawable.b1,
			R.drawable.b2,
			R.drawable.b3,
	};
	Integer[] GAME_YOU_CURSOR = new Integer[]
	{
			R.drawable.bc0,
			R.drawable.bc1,
			R.drawable.bc2,
			R.drawable.bc3,
	};

	//승진
	Integer[][] PROMOTION_STONE = new Integer[][]
									{
									{
			R.drawable.stone0_4_com,//나이트
			R.drawable.stone0_3,//비숍
			R.drawable.stone0_2,//룩
			R.drawable.stone0_1,//퀸
									},
									{
			R.drawable.stone1_4_com,//나이트
			R.drawable.stone1_3,//비숍
			R.drawable.stone1_2,//룩
			R.drawable.stone1_1,//퀸
									},

									{
									R.drawable.stone2_4_com,//나이트
									R.drawable.stone2_3,//비숍
									R.drawable.stone2_2,//룩
									R.drawable.stone2_1,//퀸
									},

								};

	/**
	 * Seven shadow images, so valid indices run from 0 to 6.
	 */
	Integer[] GAME_STONE_SHADOW = new Integer[]
	{
			R.drawable.shodow0,
			R.drawable.shodow1,
			R.drawable.shodow2,
			R.drawable.shodow3,
			R.drawable.shodow4,
			R.drawable.shodow5,
			R.drawable.shodow6,
	};


	/**
	 * Ten loading frames, loading0 to loading9, so a frame counter must be taken in the range 0 to
	 * 9.
	 */
	Integer[] GAME_CLOCK = new Integer[]
	{
			R.drawable.loading0, 		R.drawable.loading1, R.drawable.loading2, R.drawable.loading3,  R.drawable.loading4,
			R.drawable.loading5, 		R.drawable.loading6, R.drawable.loading7, R.drawable.loading8,  R.drawable.loading9

	};

}
