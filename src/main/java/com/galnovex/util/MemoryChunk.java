/*
 * Loads a stream into a reused buffer when the data fits, otherwise into a new array of the exact
 * size, and always closes the stream.
 */
package com.galnovex.util;

import java.io.InputStream;

public class MemoryChunk {

	private byte[] chunk;
	private int length;
	public MemoryChunk(int size){
		chunk = new byte[size];
	}
	public byte[] getDataBuf(){
		return chunk;
	}

	public int getLength() {
		return length;
	}
	
  	/**
  	 * A reused chunk can be longer than the data, so callers need getLength for the real size.
  	 */
  	public byte[] loadBinary(InputStream is){
		byte[] useByte = null;
		try{
			length = is.available();
			if(length <= chunk.length){
				useByte = chunk;
			}else{
				useByte = new byte[length];
			}
			is.read(useByte);
		}catch(Exception e){
			System.out.println("loadBinary errer       " + is);
		}finally {
			try {
				is.close();
			} catch (Exception e) {}
		}
		return useByte;
	}
}
