/*
 * Holds the chess rules on top of the inherited 8×8 stones grid. Per-piece generators append
 * candidate moves to a reusable Ways buffer, and getUnionWays gathers them for a whole side.
 * makeMove and unMakeMove apply a move and reverse it, keeping a Zobrist hash in nKey and the last
 * move in lastSR/lastDR/lastDC. checkFilterWay classifies one move by playing it, asking isCheck,
 * isMate and isRepeatWay, then undoing it; setProperty uses it to mark target squares. The side
 * comes from Stone.bYour, while captures compare nColor. Each makeMove must be undone by
 * unMakeMove with the same VirtualVal before the next one.
 */
package com.galnovex.board;

import android.content.res.Resources;

import com.galnovex.util.Resource;

import java.util.Vector;

//棋盘类，继承 BoardBase 类
public class Board extends BoardBase
{
	/**
	 * The two buffers must stay separate: isMate loops over ways_Mate and calls isCheck on each
	 * pass, which refills ways_Check. One shared buffer would overwrite the list being looped
	 * over.
	 */
	public Ways ways_Check = new Ways(Ways.UNION);// 用于判断将军的走法集合
	public Ways ways_Mate = new Ways(Ways.UNION);// 用于判断将死的走法集合
	/**
	 * Results of checkFilterWay; setProperty skips a move only for WAY_SELF_CHECK and
	 * WAY_CHECK_CASTLING.
	 */
	public static final byte WAY_POSSIBLE = 0;// 合法走法
	public static final byte WAY_SELF_CHECK = 1;// 自杀走法
	public static final byte WAY_3REPEAT = 2;// 3 次重复走法
	public static final byte WAY_STAILMATE = 3;// 逼和走法
	public static final byte WAY_CHECK_CASTLING = 4;// 被将军并不合法的王车易位走法
	/**
	 * Only the source row of the last move is kept, and that is all the en passant test in
	 * getPawnWays reads: lastSR must equal the double-step start row.
	 */
	public int lastSR;//上一个走法的起始坐标行索引
	public int lastDR;//上一个走法的目的坐标行索引
	public int lastDC;//上一个走法的目的坐标列索引
	/**
	 * makeMove updates this step by step, and unMakeMove restores it whole from
	 * VirtualVal.preZobKey; createKey builds a key from scratch and does not touch this field.
	 */
	public int nKey;//当前局面的哈希值
	/**
	 * Indexed by square (row*8+col), then nColor, then nType; it is static, so every Board shares
	 * one table and equal positions hash alike across instances.
	 */
	private static int[][][] zobristTable = new int[8 * 8][2][6];
	private static int zobristTurn;
	/**
	 * Filled once, when the class loads, with values from Resource.rnd.
	 */
	static// 类初始化
	{
		// 初始化 Zobrist 随机数表
		for (int i = 0; i < 8 * 8; i++)
		{
			for (int j = 0; j < 2; j++)
			{
				for (int k = 0; k < 6; k++)
				{
					zobristTable[i][j][k] = Resource.rnd.nextInt();
				}
			}
		}
		zobristTurn = Resource.rnd.nextInt();
	}

	// 检测走法是否为重复走法
	public boolean isRepeatWay(boolean turn)
	{
		// Hashes the current stones with createKey, not nKey. The position counts as repeated once
		// table has recorded it at least twice.
		Integer key = createKey(turn);
		TableValue tv = (TableValue) table.get(key);
		if (tv != null && tv.nValue > 1) // 如果记录该局面的次数大于1次
		{
			return true;
		}
		return false;
	}

	// 记录每一步的走法
	public void recordOneBoard(boolean turn)	{
		// The first sighting stores a count of 1 and later sightings increment it; isRepeatWay
		// reads these counts.
		Integer key = createKey(turn);
		if (table.containsKey(key))
		{
			TableValue tv = (TableValue) table.get(key);
			tv.nValue++;
		}
		else
		{
			TableValue tv = new TableValue();
			tv.nValue = 1;
			table.put(key, tv);
		}
	}

	// 根据棋盘计算局面哈希值
	public int createKey(boolean turn)	{
		// XOR of one table entry for each occupied square, plus zobristTurn when turn is true. XOR
		// order does not matter, so the same placement always gives the same key; an empty board
		// with turn false gives 0.
		int h = 0;
		int id = 0;
		Stone stone;
		for (int i = 0; i < 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				stone = stones[i][j];
				if (stones[i][j] != null)
				{
					// Square index 0..63, e.g. row 2 col 5 gives 21.
					id = i * 8 + j;
					h ^= zobristTable[id][stone.nColor][stone.nType];
				}
			}
		}
		if (turn)
		{
			h ^= zobristTurn;
		}
		return h;
	}

	// 获取当前局面的哈希值
	public Integer getHashKey()	{
		// Autoboxed to Integer, the same key type that is used with table.
		return nKey;
	}

	// 改变哈希值的走子方
	public void changeKeyTurn(){
		// XOR toggles the turn part, so calling this twice leaves nKey unchanged.
		nKey ^= zobristTurn;
	}
	//构造函数
	public Board(int x, int y, int w, int h, int sideGap, Resources res, int imgIdx)	{
		super(x, y, w, h, sideGap, res, imgIdx);
	}

	// 设置棋盘上的每颗棋子的属性集
	public Vector setProperty(Ways ways)	{
		// The side is taken from the stone at the first way's source, so ways must hold at least
		// one move and every move is taken to belong to that side.
		nWayFrame = 0;// 重置分析框的数目值
		boolean bCurTurn = stones[ways.aWay[0].nSrcRow][ways.aWay[0].nSrcCols].bYour;
		Vector vecWarn = new Vector();
		System.out.println(ways.nRegCnt);
		for (int i = 0; i < ways.nRegCnt; i++)
		{
			// checkFilterWay plays each candidate and undoes it, so stones holds the same pieces
			// after the loop; only the markers and warning flags set here change.
			byte state = checkFilterWay(ways.aWay[i]);
			if (state != WAY_SELF_CHECK&&state!=WAY_CHECK_CASTLING)
			{
				int des_row = ways.aWay[i].nDesRow;
				int des_col = ways.aWay[i].nDesCols;
				// An enemy on the target is marked capturable (PROPERTY_ATTACK) and put in the
				// returned list, whatever the repetition state.
				if (stones[des_row][des_col] != null
						&& stones[des_row][des_col].bYour != bCurTurn)
				{
					stones[des_row][des_col].setState(Stone.S_WARNING);
					vecWarn.addElement(stones[des_row][des_col]);// 将该子添加到报警元素的集合中
					stones[des_row][des_col].bWarnSign = true;
					setProperty(des_row, des_col, PROPERTY_ATTACK);// 非己方子，为可吃点
				}
				else
				{
					// A WAY_STAILMATE result falls through to PROPERTY_POSSIBLE; only repetition
					// gets its own marker, and only on squares without an enemy.
					if (state == WAY_3REPEAT)
					{
						setProperty(des_row, des_col, PROPERTY_3REPEAT);
					}
					else
					{
						setProperty(des_row, des_col, PROPERTY_POSSIBLE);// 可移动点
					}
				}
			}
		}
		return vecWarn;
	}

	//进行走棋
	public void makeMove(Way mw, VirtualVal vv){
		int s_row = mw.nSrcRow;
		int s_col = mw.nSrcCols;
		int d_row = mw.nDesRow;
		int d_col = mw.nDesCols;
		// Saves the hash before the move and the moving stone for unMakeMove. Each case then XORs
		// out the source entry and any captured stone, and XORs in the destination.
		vv.preZobKey =  nKey;
		vv.move = stones[s_row][s_col];
		switch (mw.nType)
		{
		case MoveWay.NORMAL:// 普通走法
		{
			vv.dieStone = stones[d_row][d_col];
			stones[d_row][d_col] = stones[s_row][s_col];
			stones[s_row][s_col] = null;
			if (vv.dieStone != null)
					nKey ^= zobristTable[d_row * 8 + d_col][vv.dieStone.nColor][vv.dieStone.nType];
				nKey ^= zobristTable[s_row * 8 + s_col][vv.move.nColor][vv.move.nType];
				nKey ^= zobristTable[d_row * 8 + d_col][vv.move.nColor][vv.move.nType];
			break;
		}
		case MoveWay.ANPASANG:// 吃过路兵
		{
			// En passant removes the pawn beside the mover, on the source row and destination
			// column, not a stone on the target square. E.g. a move from (3,4) to (2,3) removes
			// the stone at (3,3).
			vv.dieStone = stones[s_row][d_col];
			stones[s_row][d_col] = null;
			stones[d_row][d_col] = stones[s_row][s_col];
			stones[s_row][s_col] = null;
			if (vv.dieStone != null)
				nKey ^= zobristTable[s_row * 8 + d_col ][vv.dieStone.nColor][vv.dieStone.nType];
			nKey ^= zobristTable[s_row * 8 + s_col ][vv.move.nColor][vv.move.nType];
			nKey ^= zobristTable[d_row * 8 + d_col ][vv.move.nColor][vv.move.nType];
			break;
		}
		case MoveWay.CASTLING_R:// 王翼易位
		case MoveWay.CASTLING_L:// 后翼易位
		{
			// CASTLING_R takes the rook from col 7 to the square left of the king's target,
			// CASTLING_L takes it from col 0 to the square right of it. King col 4 to col 6 moves
			// the rook from 7 to 5.
			stones[d_row][d_col] = stones[s_row][s_col];
			stones[s_row][s_col] = null;
			vv.casRow = s_row;
			// A king on col 3 castling right lands on col 5, so the rook goes from col 7 to col 4.
			// Castling left from col 3 lands on col 1, and the rook goes from col 0 to col 2.
			vv.casCols = mw.nType == MoveWay.CASTLING_L ? 0 : 7;
			vv.desRow = s_row;
			vv.desCols = mw.nType == MoveWay.CASTLING_L ? d_col + 1 : d_col - 1;
			Stone st = stones[vv.casRow][vv.casCols];
			stones[vv.desRow][vv.desCols] = st;
			stones[vv.casRow][vv.casCols] = null;
			nKey ^= zobristTable[s_row * 8 + s_col][vv.move.nColor][vv.move.nType];
			nKey ^= zobristTable[d_row * 8 + d_col][vv.move.nColor][vv.move.nType];
			nKey ^= zobristTable[vv.casRow * 8 + vv.casCols ][st.nColor][st.nType];
			nKey ^= zobristTable[vv.desRow * 8 + vv.desCols ][st.nColor][st.nType];
			break;
		}
		case MoveWay.PROMOTION:// 升变
		{
			vv.dieStone = stones[d_row][d_col];
			vv.proPre = stones[s_row][s_col];
			// The piece always becomes a QUEEN and keeps the pawn's colour and side.
			vv.proNext = Stone.createStone(Stone.QUEEN, vv.proPre.nColor,vv.proPre.bYour,true);
			stones[d_row][d_col] = vv.proNext;
			stones[s_row][s_col] = null;
			if (vv.dieStone != null)
				nKey ^= zobristTable[d_row * 8 + d_col][vv.dieStone.nColor][vv.dieStone.nType];
			// The pawn's entry leaves the key and the new queen's entry joins it, so the hash
			// reflects the changed piece type.
			nKey ^= zobristTable[s_row * 8 + s_col ][vv.proPre.nColor][vv.proPre.nType];
			nKey ^= zobristTable[d_row * 8 + d_col ][vv.proNext.nColor][vv.proNext.nType];
			break;
		}
		}
		// The previous last move is saved into vv before it is replaced, so unMakeMove can restore
		// it, and the en passant chances that depend on it come back too.
		vv.nSrcRow = lastSR;
		vv.nDesRow = lastDR;
		vv.nDesCols = lastDC;
		setLastMove(s_row,mw.nDesRow,mw.nDesCols);
		// The counter rises on whatever stands on the target after the move, which for a promotion
		// is the new queen. The generators test nMoveCnt == 0 for pawn double steps and castling.
		stones[mw.nDesRow][mw.nDesCols].nMoveCnt++;
	}

	//撤销走棋
	public void unMakeMove(Way mw,VirtualVal vv){
		int s_row = mw.nSrcRow;
		int s_col = mw.nSrcCols;
		// The hash is restored from the saved value rather than XORed back, so no per-type key
		// arithmetic is needed here.
		nKey = vv.preZobKey;
		switch (mw.nType)
		{
		case MoveWay.NORMAL:
		{
			stones[s_row][s_col] = stones[mw.nDesRow][mw.nDesCols];
			stones[mw.nDesRow][mw.nDesCols] = vv.dieStone;
			break;
		}
		case MoveWay.ANPASANG:
		{
			stones[s_row][s_col] = stones[mw.nDesRow][mw.nDesCols];
			stones[mw.nDesRow][mw.nDesCols] = null;
			// The captured pawn goes back beside the source, mirroring makeMove, and the target
			// square is emptied.
			stones[s_row][mw.nDesCols] = vv.dieStone;
			break;
		}
		case MoveWay.CASTLING_R:
		case MoveWay.CASTLING_L:
		{
			stones[s_row][s_col] = stones[mw.nDesRow][mw.nDesCols];
			stones[mw.nDesRow][mw.nDesCols] = null;
			// The rook goes back by the squares makeMove recorded in vv, so this must be the same
			// vv object that makeMove filled.
			stones[vv.casRow][vv.casCols] = stones[vv.desRow][vv.desCols];
			stones[vv.desRow][vv.desCols] = null;
			break;
		}
		case MoveWay.PROMOTION:
		{
			stones[s_row][s_col] = vv.proPre;
			stones[mw.nDesRow][mw.nDesCols] = vv.dieStone;
			break;
		}
		}
		setLastMove(vv.nSrcRow, vv.nDesRow, vv.nDesCols);
		// Decrements the stone that now stands back on the source square.
		stones[s_row][s_col].nMoveCnt--;
	}
	/**
	 * makeMove calls this with the move just made, and unMakeMove with the earlier move saved in
	 * vv.
	 */
	public void setLastMove(int sr,int rr,int cr){
		lastSR = sr;
		lastDR = rr;
		lastDC = cr;
	}
	// 对某走法的合法性检测
	public byte checkFilterWay(Way way)
	{
		byte state = WAY_POSSIBLE;
		boolean bCurTurn = stones[way.nSrcRow][way.nSrcCols].bYour;
		// Castling while in check is rejected without playing the move; any other move is played
		// on the board and judged afterwards.
		if ((way.nType == MoveWay.CASTLING_R || way.nType == MoveWay.CASTLING_L) && isCheck(bCurTurn))// 若当前走法是王车易位走法且己方正被将军
		{
			state = WAY_CHECK_CASTLING;
		}
		else
		{
			VirtualVal vv = new VirtualVal();
			makeMove(way, vv);
			// The checks run in order, and later ones overwrite earlier ones: stalemate first,
			// then repetition, then self-check, which overrides both. A repeated position that
			// gives no check resets the state to WAY_POSSIBLE, even if stalemate was found.
			if (!isCheck(!bCurTurn) && isMate(!bCurTurn))// 对方未被将军且无路可走
			{
				state = WAY_STAILMATE;
			}
			// Repetition is looked up with the opponent to move, which matches the position after
			// this move; only a repeated move that gives check is flagged as WAY_3REPEAT.
			if(isRepeatWay(!bCurTurn)){
				//判断是否是长将
				if (!isCheck(!bCurTurn))//未将军，视为合法走法
					state = WAY_POSSIBLE;
				else//长将
					state =  WAY_3REPEAT;
			}
			if (isCheck(bCurTurn)){
				state = WAY_SELF_CHECK;
			}
			// The undo has to run on every path after makeMove, because setProperty expects the
			// board unchanged when this returns.
			unMakeMove(way, vv);
		}
		return state;
	}

	// 判断指定一方是否正被将军
	public boolean isCheck(boolean bColor)	{
		// Fills ways_Check with the opponent's moves; the side is in check if any of them lands on
		// a KING.
		Ways ways = getUnionWays(!bColor, ways_Check);
		int cnt = 0;
		for (cnt = 0; cnt < ways.nRegCnt; cnt++)
		{
			// The opponent's moves are not filtered for legality here. The method returns on the
			// first hit; the buffer stays filled until the next call overwrites it.
			Stone stone = stones[ways.aWay[cnt].nDesRow][ways.aWay[cnt].nDesCols];
			if (stone != null && stone.nType == Stone.KING)// 如果是王，则返回将军标志true
			{
				return true;
			}
		}
		return false;
	}

	// 判断指定一方是否所有走法都无法避免被将军
	public boolean isMate(boolean bColor)	{
		// True when every move of bColor, tried and undone in turn, still leaves bColor in check,
		// and also when that side has no moves at all. One VirtualVal is reused, since each move
		// is undone before the next.
		Ways ways = getUnionWays(bColor, ways_Mate);
		VirtualVal vv = new VirtualVal();
		for(int i=0;i<ways.nRegCnt;i++){
			makeMove(ways.aWay[i],vv);
			if(!isCheck(bColor)){
				unMakeMove(ways.aWay[i],vv);
				return false;
			}
			unMakeMove(ways.aWay[i],vv);
		}
		return true;
	}

	// 根据某方棋子，获取所有棋子的走法集和
	public Ways getUnionWays(boolean bColor, Ways ways)
	{
		// Resetting the count reuses the buffer. Squares are visited row by row, left to right, so
		// moves come out in that square order.
		ways.nRegCnt = 0;
		for (int i = 0; i < 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				if ((stones[i][j]) != null && stones[i][j].bYour == bColor)// 如果当前点存在子，且为该方棋子
				{
					// 据当前子的类型，获取Way
					// 类集合
					switch (stones[i][j].nType)
					{
					case Stone.PAWN:// 兵类型
						getPawnWays(i, j, ways);
						break;
					case Stone.ROCK:// 车类型
						getRockWays(i, j, ways);
						break;
					case Stone.KING:// 王类型
						getKingWays(i, j, ways);
						break;
					case Stone.BISHOP:// 象类型
						getBishopWays(i, j, ways);
						break;
					case Stone.KNIGHT:// 马类型
						getKnightWays(i, j, ways);
						break;
					case Stone.QUEEN:// 后类型
						getQueenWays(i, j, ways);
						break;
					}
				}
			}
		}
		return ways;
	}

	// 根据某子，获取所有走法集
	public Ways getSingleWays(int row, int col, Ways ways)
	{
		// Returns null for a stone type outside the six handled here, so callers must check for
		// it; the square must hold a stone.
		ways.nRegCnt = 0;
		// 据当前子的类型，获取Way
		// 类集合
		switch (stones[row][col].nType)
		{
		case Stone.PAWN:// 兵类型
			ways = getPawnWays(row, col, ways);
			break;
		case Stone.ROCK:// 车类型
			ways = getRockWays(row, col, ways);
			break;
		case Stone.KING:// 王类型
			ways = getKingWays(row, col, ways);
			break;
		case Stone.BISHOP:// 象类型
			ways = getBishopWays(row, col, ways);
			break;
		case Stone.KNIGHT:// 马类型
			ways = getKnightWays(row, col, ways);
			break;
		case Stone.QUEEN:// 后类型
			ways = getQueenWays(row, col, ways);
			break;
		default:
			ways = null;
			break;
		}
		return ways;
	}

	// 据吃子原则，获取兵的所有走法
	public Ways getPawnWays(int row, int col, Ways ways)
	{
		int color = stones[row][col].nColor;
		// du and dd are the rows one step up and down; dl and dr are the columns on either side.
		int du = row - 1;
		int dd = row + 1;
		int dl = col - 1;
		int dr = col + 1;
		// bYour pawns move towards row 0, the others towards row 7; reaching the last row makes it
		// a PROMOTION.
		if (stones[row][col].bYour)// 为下方子
		{
			if (du >= 0)
			{
				if (stones[du][col] == null)
				{
					if (du == 0)// 若增加完走法后，可变身，...
					{
						ways.add(row, col, du, col, MoveWay.PROMOTION);
					}
					else
					{
						ways.add(row, col, du, col);
					}
					// A double step needs the pawn on row 6, never moved, with both squares ahead
					// empty. It sits inside the one-step branch, so the first square is already
					// known to be empty.
					if (row == 6 && stones[row][col].nMoveCnt == 0
							&& stones[du - 1][col] == null)
					{
						ways.add(row, col, du - 1, col);
					}
				}
				if (dl >= 0)
				{
					if (stones[du][dl] != null
							&& stones[du][dl].nColor != color)
					{
						if (du == 0)// 若增加完走法后，可变身，...
						{
							ways.add(row, col, du, dl, MoveWay.PROMOTION);
						}
						else
						{
							ways.add(row, col, du, dl);
						}
					}
				}
				if (dr < 8)
				{
					if (stones[du][dr] != null
							&& stones[du][dr].nColor != color)
					{
						if (du == 0)// 若增加完走法后，可变身，...
						{
							ways.add(row, col, du, dr, MoveWay.PROMOTION);
						}
						else
						{
							ways.add(row, col, du, dr);
						}
					}
				}
			}
			// Example: the last move went from row 1 to (3,2), and a pawn stands there; this pawn
			// at (3,3) gets an ANPASANG move to (2,2). Only the last move's source row is checked,
			// not its column.
			if (row == 3)
			{
				// 检测吃过路兵
				if (dl >= 0)
				{
					if (stones[row][dl] != null
							&& stones[row][dl].nType == Stone.PAWN)
					{
						if (lastSR == 1 && row == lastDR && dl == lastDC)
						{
							ways.add(row, col, du, dl, MoveWay.ANPASANG);
						}
					}
				}
				if (dr < 8)
				{
					if (stones[row][dr] != null
							&& stones[row][dr].nType == Stone.PAWN)
					{
						if (lastSR == 1 && row == lastDR && dr == lastDC)
						{
							ways.add(row, col, du, dr, MoveWay.ANPASANG);
						}
					}
				}
			}
		}
		else
		{
			if (dd < 8)
			{
				if (stones[dd][col] == null)
				{
					if (dd == 7)// 若增加完走法后，可变身，...
					{
						ways.add(row, col, dd, col, MoveWay.PROMOTION);
					}
					else
					{
						ways.add(row, col, dd, col);
					}
					// Mirror image for the other side: the double step starts on row 1, promotion
					// happens on row 7, and en passant needs row 4 after a last move that started
					// on row 6.
					if (row == 1 && stones[row][col].nMoveCnt == 0
							&& stones[dd + 1][col] == null)
					{
						ways.add(row, col, dd + 1, col);
					}
				}
				if (dl >= 0)
				{
					if (stones[dd][dl] != null
							&& stones[dd][dl].nColor != color)
					{
						if (dd == 7)// 若增加完走法后，可变身，...
						{
							ways.add(row, col, dd, dl, MoveWay.PROMOTION);
						}
						else
						{
							ways.add(row, col, dd, dl);
						}
					}
				}
				if (dr < 8)
				{
					if (stones[dd][dr] != null
							&& stones[dd][dr].nColor != color)
					{
						if (dd == 7)// 若增加完走法后，可变身，...
						{
							ways.add(row, col, dd, dr, MoveWay.PROMOTION);
						}
						else
						{
							ways.add(row, col, dd, dr);
						}
					}
				}
			}
			// 检测吃过路兵

			if (row == 4)
			{
				if (dl >= 0)
				{
					if (stones[row][dl] != null
							&& stones[row][dl].nType == Stone.PAWN)
					{
						if (lastSR == 6 && row == lastDR && dl == lastDC)
						{
							ways.add(row, col, dd, dl, MoveWay.ANPASANG);
						}
					}
				}
				if (dr < 8)
				{
					if (stones[row][dr] != null
							&& stones[row][dr].nType == Stone.PAWN)
					{
						if (lastSR == 6 && row == lastDR && dr == lastDC)
						{
							ways.add(row, col, dd, dr, MoveWay.ANPASANG);
						}
					}
				}
			}
		}
		return ways;
	}

	// 据吃子原则，获取马的所有走法
	public Ways getKnightWays(int row, int col, Ways ways)
	{
		int nColor = stones[row][col].nColor;
		int dl = -1;
		int dr = -1;
		int di = -1;
		int da = -1;
		// Eight L-shaped jumps, each bounds-checked: two rows up or down with one column either
		// way, then two columns left or right with one row either way. A square is accepted when
		// it is empty or holds a stone of another nColor.
		dl = row - 2;
		if (dl >= 0)
		{
			dr = col - 1;
			if (dr >= 0)
			{
				if ((stones[dl][dr] == null)
						|| (stones[dl][dr] != null && stones[dl][dr].nColor != nColor))
				{
					ways.add(row, col, dl, dr);
				}
			}
			dr = col + 1;
			if (dr < 8)
			{
				if ((stones[dl][dr] == null)
						|| (stones[dl][dr] != null && stones[dl][dr].nColor != nColor))
				{
					ways.add(row, col, dl, dr);
				}
			}
		}
		di = row + 2;
		if (di < 8)
		{
			da = col - 1;
			if (da >= 0)
			{
				if ((stones[di][da] == null)
						|| (stones[di][da] != null && stones[di][da].nColor != nColor))
				{
					ways.add(row, col, di, da);
				}
			}
			da = col + 1;
			if (da < 8)
			{
				if ((stones[di][da] == null)
						|| (stones[di][da] != null && stones[di][da].nColor != nColor))
				{
					ways.add(row, col, di, da);
				}
			}
		}
		dl = col - 2;
		if (dl >= 0)
		{
			di = row - 1;
			if (di >= 0)
			{
				if ((stones[di][dl] == null)
						|| (stones[di][dl] != null && stones[di][dl].nColor != nColor))
				{
					ways.add(row, col, di, dl);
				}
			}
			da = row + 1;
			if (da < 8)
			{
				if ((stones[da][dl] == null)
						|| (stones[da][dl] != null && stones[da][dl].nColor != nColor))
				{
					ways.add(row, col, da, dl);
				}
			}
		}
		dl = col + 2;
		if (dl < 8)
		{
			di = row - 1;
			if (di >= 0)
			{
				if ((stones[di][dl] == null)
						|| (stones[di][dl] != null && stones[di][dl].nColor != nColor))
				{
					ways.add(row, col, di, dl);
				}
			}
			da = row + 1;
			if (da < 8)
			{
				if ((stones[da][dl] == null)
						|| (stones[da][dl] != null && stones[da][dl].nColor != nColor))
				{
					ways.add(row, col, da, dl);
				}
			}
		}
		return ways;
	}

	// 据吃子原则，获取象的所有走法
	public Ways getBishopWays(int row, int col, Ways ways)
	{
		int nColor = stones[row][col].nColor;
		int dl = -1;
		int dr = -1;
		int dd = -1;
		int du = -1;
		// 左上方向
		dl = row - 1;
		du = col - 1;
		// Each diagonal ray walks to the edge, adding empty squares. At the first stone it adds
		// that square and stops if the stone is another nColor, and stops without adding it if the
		// nColor is the same.
		while (dl >= 0 && du >= 0)
		{
			if (stones[dl][du] == null)
			{
				ways.add(row, col, dl, du);
			}
			else if (stones[dl][du].nColor != nColor)
			{
				ways.add(row, col, dl, du);
				break;
			}
			else
				break;
			dl--;
			du--;
		}
		// 右上方向
		dl = row - 1;
		dr = col + 1;
		while (dl >= 0 && dr < 8)
		{
			if (stones[dl][dr] == null)
			{
				ways.add(row, col, dl, dr);
			}
			else if (stones[dl][dr].nColor != nColor)
			{
				ways.add(row, col, dl, dr);
				break;
			}
			else
				break;
			dl--;
			dr++;
		}
		// 左下方向
		dd = row + 1;
		du = col - 1;
		while (dd < 8 && du >= 0)
		{
			if (stones[dd][du] == null)
			{
				ways.add(row, col, dd, du);
			}
			else if (stones[dd][du].nColor != nColor)
			{
				ways.add(row, col, dd, du);
				break;
			}
			else
				break;
			dd++;
			du--;
		}
		// 右下方向
		dd = row + 1;
		dr = col + 1;
		while (dd < 8 && dr < 8)
		{
			if (stones[dd][dr] == null)
			{
				ways.add(row, col, dd, dr);
			}
			else if (stones[dd][dr].nColor != nColor)
			{
				ways.add(row, col, dd, dr);
				break;
			}
			else
				break;
			dd++;
			dr++;
		}
		return ways;
	}

	// 据吃子原则，获取车的所有走法
	public Ways getRockWays(int row, int col, Ways ways)
	{
		int nColor = stones[row][col].nColor;
		// Four straight rays, with the same stop rule as the bishop's diagonals.
		int du = row - 1;
		int dd = row + 1;
		int da = col - 1;
		int de = col + 1;
		// 上方向
		while (du >= 0)
		{
			if (stones[du][col] == null)
			{
				ways.add(row, col, du, col);
			}
			else if (stones[du][col].nColor != nColor)
			{
				ways.add(row, col, du, col);
				break;
			}
			else
				break;
			du--;
		}
		// 下方向
		while (dd < 8)
		{
			if (stones[dd][col] == null)
			{
				ways.add(row, col, dd, col);
			}
			else if (stones[dd][col].nColor != nColor)
			{
				ways.add(row, col, dd, col);
				break;
			}
			else
				break;
			dd++;
		}
		// 左方向
		while (da >= 0)
		{
			if (stones[row][da] == null)
			{
				ways.add(row, col, row, da);
			}
			else if (stones[row][da].nColor != nColor)
			{
				ways.add(row, col, row, da);
				break;
			}
			else
				break;
			da--;
		}
		// 右方向
		while (de < 8)
		{
			if (stones[row][de] == null)
			{
				ways.add(row, col, row, de);
			}
			else if (stones[row][de].nColor != nColor)
			{
				ways.add(row, col, row, de);
				break;
			}
			else
				break;
			de++;
		}
		return ways;
	}

	// 据吃子原则，获取后的所有走法
	public Ways getQueenWays(int row, int col, Ways ways)
	{
		int nColor = stones[row][col].nColor;
		// Rook rays come first, then the bishop's diagonals, so the queen's moves are listed in
		// that order.
		int du = row - 1;
		int dd = row + 1;
		int da = col - 1;
		int de = col + 1;
		// 上方向
		while (du >= 0)
		{
			if (stones[du][col] == null)
			{
				ways.add(row, col, du, col);
			}
			else if (stones[du][col].nColor != nColor)
			{
				ways.add(row, col, du, col);
				break;
			}
			else
				break;
			du--;
		}
		// 下方向
		while (dd < 8)
		{
			if (stones[dd][col] == null)
			{
				ways.add(row, col, dd, col);

			}
			else if (stones[dd][col].nColor != nColor)
			{
				ways.add(row, col, dd, col);
				break;
			}
			else
				break;
			dd++;
		}
		// 左方向
		while (da >= 0)
		{
			if (stones[row][da] == null)
			{
				ways.add(row, col, row, da);

			}
			else if (stones[row][da].nColor != nColor)
			{
				ways.add(row, col, row, da);
				break;
			}
			else
				break;
			da--;
		}
		// 右方向
		while (de < 8)
		{
			if (stones[row][de] == null)
			{
				ways.add(row, col, row, de);

			}
			else if (stones[row][de].nColor != nColor)
			{
				ways.add(row, col, row, de);
				break;
			}
			else
				break;
			de++;
		}
		// 左上方向
		du = row - 1;
		da = col - 1;
		while (du >= 0 && da >= 0)
		{
			if (stones[du][da] == null)
			{
				ways.add(row, col, du, da);
			}
			else if (stones[du][da].nColor != nColor)
			{
				ways.add(row, col, du, da);
				break;
			}
			else
				break;
			du--;
			da--;
		}
		// 右上方向
		du = row - 1;
		de = col + 1;
		while (du >= 0 && de < 8)
		{
			if (stones[du][de] == null)
			{
				ways.add(row, col, du, de);
			}
			else if (stones[du][de].nColor != nColor)
			{
				ways.add(row, col, du, de);
				break;
			}
			else
				break;
			du--;
			de++;
		}
		// 左下方向
		dd = row + 1;
		da = col - 1;
		while (dd < 8 && da >= 0)
		{
			if (stones[dd][da] == null)
			{
				ways.add(row, col, dd, da);
			}
			else if (stones[dd][da].nColor != nColor)
			{
				ways.add(row, col, dd, da);
				break;
			}
			else
				break;
			dd++;
			da--;
		}
		// 右下方向
		dd = row + 1;
		de = col + 1;
		while (dd < 8 && de < 8)
		{
			if (stones[dd][de] == null)
			{
				ways.add(row, col, dd, de);
			}
			else if (stones[dd][de].nColor != nColor)
			{
				ways.add(row, col, dd, de);
				break;
			}
			else
				break;
			dd++;
			de++;
		}
		return ways;
	}

	// 据吃子原则，获取王的所有走法
	public Ways getKingWays(int row, int col, Ways ways)
	{
		int nColor = stones[row][col].nColor;
		// The eight neighbouring squares come first, with the same acceptance rule as the knight.
		int du = row - 1;
		int dd = row + 1;
		int da = col - 1;
		int de = col + 1;
		if (du >= 0)
		{
			if ((stones[du][col] == null)
					|| (stones[du][col] != null && stones[du][col].nColor != nColor))
			{
				ways.add(row, col, du, col);
			}
			if (da >= 0)
			{
				if ((stones[du][da] == null)
						|| (stones[du][da] != null && stones[du][da].nColor != nColor))
				{
					ways.add(row, col, du, da);
				}
			}
			if (de < 8)
			{
				if ((stones[du][de] == null)
						|| (stones[du][de] != null && stones[du][de].nColor != nColor))
				{
					ways.add(row, col, du, de);
				}
			}
		}
		if (dd < 8)
		{
			if ((stones[dd][col] == null)
					|| (stones[dd][col] != null && stones[dd][col].nColor != nColor))
			{
				ways.add(row, col, dd, col);
			}
			if (da >= 0)
			{
				if ((stones[dd][da] == null)
						|| (stones[dd][da] != null && stones[dd][da].nColor != nColor))
				{
					ways.add(row, col, dd, da);
				}
			}
			if (de < 8)
			{
				if ((stones[dd][de] == null)
						|| (stones[dd][de] != null && stones[dd][de].nColor != nColor))
				{
					ways.add(row, col, dd, de);
				}
			}
		}

		if (da >= 0)
		{
			if ((stones[row][da] == null)
					|| (stones[row][da] != null && stones[row][da].nColor != nColor))
			{
				ways.add(row, col, row, da);
			}
		}
		if (de < 8)
		{
			if ((stones[row][de] == null)
					|| (stones[row][de] != null && stones[row][de].nColor != nColor))
			{
				ways.add(row, col, row, de);
			}
		}
		// 王车易位：王未移动，且王与未移动的车之间无子
		if (stones[row][col].nMoveCnt != 0 || (col != 3 && col != 4))
			return ways;
		// Castling scan: going out from the king, the first occupied square must be the corner
		// itself and must hold an unmoved ROCK. Example: a king on col 4, with cols 5 and 6 empty
		// and an unmoved rook on col 7, gets a CASTLING_R move to col 6. A stone on col 5 or 6
		// stops the scan and adds no move.
		int i = de;
		int j = da;
		while (i < 8)
		{
			if (stones[row][i] != null)
			{
				if (i == 7)
				{
					if (stones[row][7].nType == Stone.ROCK
							&& stones[row][7].nMoveCnt == 0)
					{
						ways.add(row, col, row, col + 2,
								MoveWay.CASTLING_R);// 王翼易位
					}
					break;
				}
				else
					break;
			}
			i++;
		}
		// The same test towards col 0 gives CASTLING_L, two columns to the left; from col 4, cols
		// 1 to 3 must be empty.
		while (j >= 0)
		{
			if (stones[row][j] != null)
			{
				if (j == 0)
				{
					if (stones[row][0].nType == Stone.ROCK
							&& stones[row][0].nMoveCnt == 0)
					{
						ways.add(row, col, row, col - 2,
								MoveWay.CASTLING_L);// 后翼易位
					}
					break;
				}
				else
					break;
			}
			j--;
		}
		return ways;
	}
}
