/*
 * A fixed-capacity list of Way records. The constructor allocates every slot up front, and add
 * overwrites the next slot and advances nRegCnt. Both lookups compare only the destination row and
 * column of the nRegCnt entries in use.
 */
package com.galnovex.board;

public class Ways
{
	public final static byte SINGLE = 0;
	public final static byte UNION = 1;
	
	public Way[] aWay;
	public int nRegCnt;
	
	/**
	 * SINGLE gives 28 slots; any other type gives 8*16 = 128.
	 */
	public Ways(byte type)
	{
		int nCapacity = 0;
		if(type == SINGLE)
			nCapacity = 28;
		else
			nCapacity = 8 * 16; 
			
		aWay = new Way[nCapacity];
			
		for(int i = 0 ; i < aWay.length ; i++)
		{
			aWay[i] = new Way();
		}
	}
	
	/**
	 * add writes at index nRegCnt without a range check, so callers must stay within the capacity.
	 * This overload marks the entry MoveWay.NORMAL.
	 */
	public void add(int nSrcRow,int nSrcCols,int nDesRow,int nDesCols)
	{
		aWay[nRegCnt].nSrcRow = nSrcRow;
		aWay[nRegCnt].nSrcCols = nSrcCols;
		aWay[nRegCnt].nDesRow = nDesRow;
		aWay[nRegCnt].nDesCols = nDesCols;
		aWay[nRegCnt++].nType = MoveWay.NORMAL;
	}
	
	public void add(int nSrcRow,int nSrcCols,int nDesRow,int nDesCols, byte nType)
	{
		aWay[nRegCnt].nSrcRow = nSrcRow;
		aWay[nRegCnt].nSrcCols = nSrcCols;
		aWay[nRegCnt].nDesRow = nDesRow;
		aWay[nRegCnt].nDesCols = nDesCols;
		aWay[nRegCnt++].nType = nType;
	}	
	/**
	 * Returns the first entry with that destination, whatever its source, or null if there is
	 * none.
	 */
	public Way getSameWay(int toDesRow,int toDesCols)
	{
		for(int i = 0; i < nRegCnt; i++)
		{
			if(aWay[i].nDesRow == toDesRow &&
			   aWay[i].nDesCols == toDesCols)
			{
				return aWay[i];
			}
		}
		return null;
	}	
	public boolean isPossibleMove(int touchIdxRow, int touchIdxCols)
	{
		for(int i = 0; i < nRegCnt; i++)
		{
			if(aWay[i].nDesRow == touchIdxRow &&
			   aWay[i].nDesCols == touchIdxCols)
			{
				return true;
			}
		}	
		return false;
	}	
}
