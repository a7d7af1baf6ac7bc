/*
 * Reads back the layout ByteBuffer writes, little-endian numbers and length-prefixed strings,
 * advancing nReadIdx after each read, so fields must be read in the order they were written.
 */
package com.galnovex.util;

public class ByteReader {
	byte[] buf;
	int nReadIdx;

	public ByteReader(byte[] nBuf) {
		buf = nBuf;
	}
	public int getBufSize(){
		return buf.length;
	}
	/**
	 * Moves the read position back by nCount rather than setting it.
	 */
	public void setnReadIdx(int nCount){
		nReadIdx -= nCount;
	} 
	
	/**
	 * Masks each byte to 0..255 before shifting, and advances nReadIdx by count even when offset
	 * is passed explicitly.
	 */
	public long readBytes(int offset, int count) {
		long rValue = 0;
		for(int i=0; i<count; i++)
			rValue |= ((long)(buf[offset+i]&0xFF)<<(i*8));
		nReadIdx += count;
		return rValue;
	}
	
	public byte read1Byte(){
		return (byte)readBytes(nReadIdx, 1);
	}
	
	/**
	 * Returns the two bytes unsigned, 0 to 65535, while read1Byte casts back to a signed byte.
	 */
	public int read2Byte(){
		return (int)readBytes(nReadIdx, 2);
	}
	
	public int read4Byte(){
		return (int)readBytes(nReadIdx, 4);
	}
	

	public String readString(int nSize) {
		String str = new String(buf, nReadIdx, nSize);
		nReadIdx += nSize;
		return str;
	}
	
	/**
	 * Reads the prefix from ByteBuffer.addString, an unsigned byte from 0 to 255.
	 */
	public String readString() {
		int nSize = read1Byte() & 0xFF;
		String str = new String(buf, nReadIdx, nSize);
		nReadIdx += nSize;
		System.out.println(nSize + "  ========  " + str);
		return str;
	}
	
	public long readBigEndian(byte[] buff, int offset, int count)
	{
		long rValue = 0;
		for(int i=0; i<count; i++)
			rValue |= ((long)(buff[offset+i]&0xFF)<<((count-1-i)*8));
		return rValue;
	}
}
