/*
 * Provides static helpers for the game's files on external storage, plus byte and date
 * conversions. Each file call builds its path from Path, and each write replaces the file's whole
 * contents. I/O failures in read, write and delete are logged or swallowed rather than thrown, so
 * callers only see a null read or a missing file.
 */
package com.galnovex.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Files live under GALNOVEX/PLAYCHESS_G on external storage. Path stays empty until MakeDir runs, so
 * path-building calls run it first.
 */
public class MFileSystem {
	  static File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"GALNOVEX/PLAYCHESS_G");
	  static String Path = "";
	  /**
	   * mkdir fails when the folder already exists or a parent is missing; mkdirs then creates any
	   * parents, and neither result is checked.
	   */
	  public static void MakeDir(){
		  if(!dir.mkdir()){
			  dir.mkdirs();
		  }
		  Path = dir.getPath()+"/";
		  
	   }
	  public static boolean isExistFile(String fName){
	    MakeDir();
	    File file = new File(Path+fName);
	    return file.isFile();
	   }
	  
	  public static void write(String fName, byte[] data, int offset, int length){
	   MakeDir();
	    File file = new File(Path+fName);
	    try(FileOutputStream out = new FileOutputStream(file)){
	     out.write(data,offset,length);
	    }
	    catch(FileNotFoundException e){
	    	Log.i("-->", "FileNotFoundException : " + e.getMessage());
	    }
	    catch(SecurityException err){
	    	Log.i("-->", "SecurityException :" + err.getMessage());
	    }
	    catch(Exception err){
	    	Log.i("-->", "Exception" + err.getMessage());
	    }
	     
	   }
	   /**
	    * Writes only the first nCurIdx bytes, the part of the buffer actually filled.
	    */
	   public static void write(String fName,ByteBuffer byteBuffer){
	    MakeDir();
	    File file = new File(Path+fName);
	    try(FileOutputStream out = new FileOutputStream(file)){
	     out.write(byteBuffer.buf,0,byteBuffer.nCurIdx);
	     Log.i("-->", "save success " + fName);
	    }
	    catch(FileNotFoundException e){
	    	Log.i("-->", "FileNotFoundException : " + e.getMessage());
	    }
	    catch(SecurityException err){
	    	Log.i("-->", "SecurityException");
	    }
	    catch(Exception err){
	    	Log.i("-->", "Exception" + err.getMessage());
	    }
	     
	   }
	  /**
	   * Uses Path as left by an earlier MakeDir call, and writes nCurIdx bytes taken from index
	   * writeLoc of the buffer. Any exception, including an out-of-range slice, is dropped.
	   */
	  public static void writeContinue(String desName, int writeLoc, ByteBuffer buf){
	   FileOutputStream out = null;
	   dir.mkdir();
	   File file = new File(Path+desName);

	   try{
	    out = new FileOutputStream(file);
	    out.write(buf.buf,writeLoc,buf.nCurIdx);
	    
	     
	   }catch(Exception e){
	 
	   }finally{
	    if(out!=null){
	     try{out.close();}catch(Exception e){}
	    }
	   }
	  }
	  /**
	   * Returns null when the file is missing or cannot be opened. Otherwise the array is sized by
	   * available() and filled by a single read call.
	   */
	  public static byte[] read(String fName){
	   MakeDir();
	    byte[] data = null;
	    try{
	          File file = new File(Path+fName);
	          
	          if(!file.exists())
	           return data;
	          try(FileInputStream in = new FileInputStream(file)){
	          data = new byte[in.available()];
	          in.read(data,0,data.length);
	          Log.i("-->", " read file : " + fName);
	          }
	       }catch(FileNotFoundException e) {
	    	   Log.i("-->", "File Not Found");
	       }catch(Exception err){
	    	   Log.i("-->", "read error ");
	       }
	    return data;
	   }
	  /**
	   * File.delete reports failure by returning false, which is not checked, so the second log
	   * line runs either way.
	   */
	  public static void delete(String fName){
		  MakeDir();
		  File file = new File(Path+fName);
		  Log.i("-->", "file  :  " + file.getName());
		  try {
				file.delete();
				Log.i("-->", "delete file!!!");
			}
		  catch (Exception e) {
				Log.i("-->", "delete error!!!");
			}
	  }
	  /**
	   * Takes a full path, not one under Path, and returns false only when exists() reports the
	   * file absent.
	   */
	  public static boolean dataSearch(String fName){		
		  File file = new File(fName);
		  try{
			 if(!file.exists()){
			  return false;
			 }
		  }catch(Exception err){
			  
		  } 
		  return true;
	  }

		/**
		 * Uses the same little-endian layout as ByteBuffer, writing into dst at offset.
		 */
		public static byte[] makeBytes(long src, byte[] dst, int offset, int count)
	{
		for(int i=0; i<count; i++)
			dst[offset+i] = (byte)(src >> (i*8));
		return dst;
	}
	
	public static long readBytes(byte[] buff, int offset, int count)
	{
		long rValue = 0;
		for(int i=0; i<count; i++)
			rValue |= ((long)(buff[offset+i]&0xFF)<<(i*8));
		return rValue;
	}
	
	/**
	 * Puts the most significant byte first: bytes 0x01, 0x02 give 0x0102.
	 */
	public static long readBigEndian(byte[] buff, int offset, int count)
	{
		long rValue = 0;
		for(int i=0; i<count; i++)
			rValue |= ((long)(buff[offset+i]&0xFF)<<((count-1-i)*8));
		return rValue;
	}
	/**
	 * Also big-endian, with the first argument as the high byte.
	 */
	public static int byteToInt(byte _1, byte _2) {
		return ((_1 & 0xff) << 8) + (_2 & 0xff);
	}
	
	public static int byteToInt(byte _1, byte _2, byte _3, byte _4) {
		return ((_1 & 0xff) << 24) + ((_2 & 0xff) << 16) + ((_3 & 0xff) << 8) + (_4 & 0xff);
	}
	public static DateStruct getDate(){
		DateStruct date = new DateStruct();
		Calendar cal = Calendar.getInstance();
		date.nYear = cal.get(Calendar.YEAR);
		date.nMonth =cal.get(Calendar.MONTH)+1;
		date.nDate = cal.get(Calendar.DAY_OF_MONTH);
		// HOUR runs 0 to 11 and AM_PM is 1 after noon, giving an hour from 0 to 23.
		int nHour = cal.get(Calendar.HOUR) + cal.get(Calendar.AM_PM) * 12;
		if(nHour == 24){
			nHour = 0;
		}
		date.nHour = nHour;
		date.nMinute = cal.get(Calendar.MINUTE);
		date.nSecond = cal.get(Calendar.SECOND);
		return date;
		 
	}
	/**
	 * Builds a little-endian 16-bit value, sign-extended by the short cast, so bytes 0xFF, 0xFF
	 * give -1.
	 */
	public static int readShort(byte[] nBuf, int nOff) {
		return (short) (((nBuf[nOff + 1] & 0xff) << 8) | (nBuf[nOff] & 0xff));
	}
	/**
	 * Builds yyMMdd HH:mm:ss. Adding 100 and taking characters 1 and 2 zero-pads, so month 3
	 * becomes 103 and then 03.
	 */
	public static String getDateString(){
		DateStruct date = getDate(); 
	 
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(Integer.toString(date.nYear).substring(2, 4));
		strBuf.append(Integer.toString(date.nMonth + 100).substring(1, 3));
		strBuf.append(Integer.toString(date.nDate + 100).substring(1, 3)).append(" ");
		strBuf.append(Integer.toString(date.nHour + 100).substring(1, 3)).append(":");
		strBuf.append(Integer.toString(date.nMinute + 100).substring(1, 3)).append(":");
		strBuf.append(Integer.toString(date.nSecond + 100).substring(1, 3));
		return strBuf.toString().trim();
	}
	   

}
