/*
 * Holds 20 per-stage records in a static array and persists them in config.dat at six bytes each,
 * 120 in all. Construction replaces the records, marks the first as selected, writes these
 * defaults when the file is missing and then loads, so stored values replace the defaults.
 */
package com.galnovex.util;

public class Config {
	public static String FILE_CONFIG = "config.dat";
	public static int STATE_CLEAR = 0;
	public static Data [] data;
	public Config(){
		data = new Data[20];
		for(int i=0;i<20;i++){
			data[i] = new Data();
		}
		data[0].bStateSelect  = true ;
		if(!MFileSystem.isExistFile(Config.FILE_CONFIG)){
			saveConfig();
		}
		loadConfig();
	}
	public class Data{
		public boolean	bStateSelect ;
		public boolean  bGallerySelect ;
		public byte  nTimeMin ;
		public byte  nTimeSeconds  ;
		public byte	 nPrecision ;
		public byte	 nStar ;
		
		public Data(){
	
		}
		
	}
	public void saveConfig(){
		ByteBuffer buf = new ByteBuffer(150);
		for(int i=0;i<20;i++){
			buf.addBoolean(data[i].bStateSelect);
			buf.addBoolean(data[i].bGallerySelect);
			buf.add1Byte(data[i].nTimeMin);
			buf.add1Byte(data[i].nTimeSeconds);
			buf.add1Byte(data[i].nPrecision);
			buf.add1Byte(data[i].nStar);
		}
		MFileSystem.write(Config.FILE_CONFIG, buf);
		
	}
	/**
	 * Reads the bytes in save order, and a boolean is true only when its byte is exactly 1.
	 * STATE_CLEAR ends as the last index whose gallery flag is set, or keeps its old value if none
	 * is.
	 */
	public boolean loadConfig(){
		if(MFileSystem.isExistFile(Config.FILE_CONFIG)){
		
			ByteReader reader = new ByteReader(MFileSystem.read(Config.FILE_CONFIG));
			for(int i=0;i<20;i++){
				data[i].bStateSelect = reader.read1Byte() == 1;
				data[i].bGallerySelect = reader.read1Byte()==1;
				data[i].nTimeMin = reader.read1Byte();
				data[i].nTimeSeconds = reader.read1Byte();
				data[i].nPrecision = reader.read1Byte();
				data[i].nStar = reader.read1Byte();
				if(data[i].bGallerySelect){
					STATE_CLEAR = i;
				}
			}
			return true;
		}else{
			return false;
		}
		
	}
}
