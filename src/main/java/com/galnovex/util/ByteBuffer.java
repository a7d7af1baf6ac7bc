/*
 * Fills a fixed-size array from the start, with nCurIdx as both the next write position and the
 * count written. Numbers are stored little-endian, so add2Byte(0x1234) writes 0x34 then 0x12, and
 * writing past the size throws.
 */
package com.galnovex.util;

public class ByteBuffer {
	byte[] buf;
	public int nCurIdx;
	
	public ByteBuffer(int nSizeBuf){
		buf = new byte[nSizeBuf];
	}
	public void addBoolean(boolean  b){
		if(b){
			add1Byte(1);
		}else{
			add1Byte(0);
			
		}
	}
	public void add1Byte(int d){
		addNumber(d, buf, nCurIdx, 1);
	}
	public void add4Byte(int d){
		addNumber(d, buf, nCurIdx, 4);
	}
		
	public void add2Byte(int d){
		addNumber(d, buf, nCurIdx, 2);
	}
	/**
	 * Writes a one-byte length followed by the default-charset bytes, and only the low 8 bits of
	 * the length are kept.
	 */
	public void addString(String str){
		byte [] ba = str.getBytes();
		buf[nCurIdx] = (byte)ba.length;
		nCurIdx++;
		System.arraycopy(ba, 0, buf, nCurIdx, ba.length);
		nCurIdx += ba.length;
	}
	public int getLength(){
		return nCurIdx;
	}
		
	private void addNumber(long src, byte[] dst, int offset, int count)
	{
		for(int i=0; i<count; i++)
			dst[offset+i] = (byte)(src >> (i*8));
		nCurIdx += count;
	}
	
}
