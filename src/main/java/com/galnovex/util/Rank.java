/*
 * Keeps a static high-score table of 4 states by 5 slots, plus the player's name, saved to
 * rank.dat. Lower counts rank higher, and empty slots hold 10000. Construction replaces the whole
 * table with defaults and writes the file only if it is missing, so loadRank or InsertionRank must
 * run before saved scores are seen.
 */
package com.galnovex.util;

import android.util.Log;

public class Rank {
	public String strName;
	public static final int RANK_STATE = 4;
	public static final int RANK_TOP = 5;
	public static Rank.Data[][] RANK = new Rank.Data[RANK_STATE][RANK_TOP];
	public static final String FILE_RANK = "rank.dat";
	public class Data
	{	 
		public String strName = "";
		public int nCount = 10000;
		
		public Data(){
			
		}
		public Data(String name,int count){
			this.strName = name;
			this.nCount = count;
		}
		public void setName(String name){
			this.strName = name;
		}
		public void setCount(int count){
			this.nCount = count;
		}
 
	}
	public Rank.Data temp = new Rank.Data();
	public Rank(){
		for(int i=0;i<RANK_STATE;i++)
			for(int j=0;j<RANK_TOP;j++){
				RANK[i][j] = new Data();
			}
		strName = "Player1";
		if(!MFileSystem.isExistFile(FILE_RANK)){
			saveRank();
		}
		
	}
	public void delAllRank(){
		for(int i=0;i<RANK_STATE;i++)
			for(int j=0;j<RANK_TOP;j++){
				RANK[i][j].strName = "";
				RANK[i][j].nCount = 10000;
			}
		saveRank();
		
	}
	public String getName(){
		return strName;
	}
	public void setName(String string){
		strName = string;
	}
	public void delRank(int state){
		for(int i=0;i<RANK_TOP;i++){
					RANK[state][i].strName = "";
					RANK[state][i].nCount = 10000;
		}
		saveRank();
	}

	/**
	 * Returns true when some slot holds a larger count, meaning count would enter the table.
	 */
	public boolean CheckRank(int state, int count)
	{
		for(int i=0; i<RANK_TOP ; i++)
		{
			if(RANK[state][i].nCount>count)
					return true;
		}
		return false;
	}
	
	/**
	 * Reloads from the file, appends the new entry as a sixth, sorts ascending by pairwise swaps
	 * and keeps the first five. For example, 100, 200, 10000, 10000, 10000 plus 150 become 100,
	 * 150, 200, 10000, 10000.
	 */
	public void InsertionRank(int state, String strName , int count ){
		loadRank();
		Rank.Data data[] = new Rank.Data[RANK_TOP+1];
		for(int i=0;i<RANK_TOP;i++)
			data[i] = RANK[state][i];
		
		data[RANK_TOP] = new Data(strName,count);
		
		for(int i=0;i<RANK_TOP+1;i++)
			Log.i("-->"," set data  [ " + (i+1) + " ].strName  : " + data[i].strName + " Count  : " + data[i].nCount); 
		
		for(int i=0;i<RANK_TOP+1;i++){
			for(int j=i+1;j<RANK_TOP+1;j++){
				if(data[i].nCount>data[j].nCount)
				{
					Rank.Data temp = data[i];
					data[i] = data[j];
					data[j] = temp;
				}

			}
			Log.i("-->"," insertion  [ " + (i+1) + " ].strName  : " + data[i].strName + " Count  : " + data[i].nCount); 

		}
		
		for(int i=0;i<RANK_TOP;i++){
			RANK[state][i] = data[i];
			Log.i("-->"," finish  [ " + (i+1) + " ].strName  : " + RANK[state][i].strName + " Count  : " + RANK[state][i].nCount);  
		}

		saveRank();

	}
	
	/**
	 * Writes each entry as a length-prefixed name and a 4-byte count, in state then slot order,
	 * and ends with the player name. The buffer is RANK.length * 100, that is 400 bytes.
	 */
	public void saveRank(){
		ByteBuffer buf = new ByteBuffer(RANK.length*100);
		for(int i=0;i<RANK_STATE;i++)
			for(int j=0;j<RANK_TOP;j++){
				buf.addString(RANK[i][j].strName);
				buf.add4Byte(RANK[i][j].nCount);
			}
		buf.addString(strName);
		MFileSystem.write(FILE_RANK, buf);
		
	}
	/**
	 * Any read failure, such as a short file or null data, resets every slot and rewrites the
	 * file. True is returned whenever the file exists.
	 */
	public boolean loadRank(){
		if(!MFileSystem.isExistFile(FILE_RANK)){
			return false;
		}
		try{
			ByteReader reader = new ByteReader(MFileSystem.read(FILE_RANK));
			for(int i=0;i<RANK_STATE;i++)
				for(int j=0;j<RANK_TOP;j++){
					RANK[i][j].strName = reader.readString();
					RANK[i][j].nCount = reader.read4Byte();
				}
			
			strName = reader.readString();
			
		}catch (Exception e) {
			this.delAllRank();
		}
		
		return true;
	}
	

}
