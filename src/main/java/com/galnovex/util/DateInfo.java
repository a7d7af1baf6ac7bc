/*
 * Persists today's date and a quote counter in an eight-byte file: 2-byte year, 1-byte month,
 * 1-byte day, then a 4-byte counter. When the file is missing, load leaves the fields unchanged.
 */
package com.galnovex.util;

public class DateInfo {
	public static final String QUOTE = "quote.dat";
	public DateStruct date_LastCharged = new DateStruct();
	public int	nQuoteData;

	
	public DateInfo(){
		
	}
	public void load(String fileName){
		if(MFileSystem.isExistFile(fileName)){
			
			ByteReader reader = new ByteReader(MFileSystem.read(fileName));
			date_LastCharged.nYear = reader.read2Byte();
			date_LastCharged.nMonth = reader.read1Byte();
			date_LastCharged.nDate = reader.read1Byte();
			nQuoteData = reader.read4Byte();
			DateStruct date = MFileSystem.getDate();
			// Only the day of month is compared, so the same day number in another month does not
			// advance. A counter of 364 steps to 365, which wraps to 0.
			if(date_LastCharged.nDate != date.nDate){
				// a new day moves on to the next quote
				nQuoteData++;
				if(nQuoteData ==365 ){
					nQuoteData = 0;
				}
			}
		}
		
	}
	public void save(String fileName){
		DateStruct date = MFileSystem.getDate();
		
		ByteBuffer buf = new ByteBuffer(20);
		buf.add2Byte(date.nYear);
		buf.add1Byte(date.nMonth);
		buf.add1Byte(date.nDate);
		buf.add4Byte(nQuoteData);

		MFileSystem.write(fileName, buf);

		
	}
	
}
