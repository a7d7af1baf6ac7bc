/*
 * Plain holder of calendar fields, filled by MFileSystem.getDate.
 */
package com.galnovex.util;

public class DateStruct {
	public DateStruct(){
		
	}
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public int nSecond;
}
