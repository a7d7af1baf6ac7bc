/*
 * Turns text from input streams or strings into arrays of lines. Every stream method reads through
 * the one static MemoryChunk, then decodes the first getLength() bytes with the platform default
 * charset. getTextFile and getStrDelem split on delimiter characters. getLineString wraps a string
 * to a pixel width using a fixed width per character, and getCutString applies it to each piece
 * that results from a delimiter split.
 */
package com.galnovex.util;

import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class Text {

	/**
	 * Shared by all three stream methods, and each load overwrites its contents, so each caller
	 * decodes the bytes before the next call.
	 */
	public static MemoryChunk chunk = new MemoryChunk(8 * 1024);
	public static int FONT_WIDTH = 16;
	
	public static String[] getTextFile(InputStream src) {
		String text = new String(chunk.loadBinary(src), 0, chunk.getLength());
		// Consecutive delimiters are skipped, so a "\r\n" pair counts as one break and blank lines
		// disappear.
		StringTokenizer strTok = new StringTokenizer(text, "\n\r");
		String[] strReturn = new String[strTok.countTokens()];
		for(int i=0; i< strReturn.length; i++) {
			strReturn[i] = strTok.nextToken();
		}
		return strReturn;
	}

	/**
	 * The delimiter is a set of single characters, not a whole string.
	 */
	public static String[] getStrDelem(InputStream is, String delemiter) { 
		
		String storyText = new String(chunk.loadBinary(is), 0, chunk.getLength());
        StringTokenizer st = new StringTokenizer(storyText, delemiter);
        String lineString[] = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens() ){
                lineString[i] = st.nextToken();
                i = i+1; 
        } 
        return lineString; 
	}

	public static String[] getLineString(String text, int drawWidth, int chW) { 

        Vector<String> vc = new Vector<String>(); 
        StringBuffer strBuf = new StringBuffer(); 
        
        int nLineWidth = 0;//현재 적용된 라인의 길이(화소 기준)
        for(int i=0; i<text.length(); i++) {
        	char ch = text.charAt(i);
        	int chWidth = chW;
        	// A newline, '$' or '-' ends the current line, and the breaking character itself is
        	// dropped.
        	if((ch == '\n') || (ch == '$') || (ch == '-')) {
        		vc.addElement(strBuf.toString());
        		//새로운 라인을 위해 초기화 함
        		strBuf = new StringBuffer();
        		nLineWidth = 0;
        	} else {
	        	// With drawWidth 30 and chW 10, "abcde" gives "ab", "cd" and "e", because the test
	        	// uses >=; a space never wraps, so spaces can run past drawWidth.
	        	if((nLineWidth + chWidth) >= drawWidth && ch != ' ') {
	        		vc.addElement(strBuf.toString());
	        		//새로운 라인을 위해 초기화 함
	        		strBuf = new StringBuffer();
	        		nLineWidth = chWidth;
	        		strBuf.append(ch);
	        		
	        		//맨 마직막줄
	        		if(i == text.length()-1) {
	        			vc.addElement(strBuf.toString());
	        		}
	        		
	        	} else {
	        		if(i == text.length() -1) {
	        			// The last character ends the last line, even one that follows a break.
	        			strBuf.append(ch);
	        			vc.addElement(strBuf.toString());
	        		} else {
	            		nLineWidth += chWidth;
	            		strBuf.append(ch);
	        		}
	        	}
        	}
        		
        }
        
        
      	// Text that produced no line, such as "", is returned whole.
      	if(vc.size() == 0) { vc.addElement(text); }
        String rString[] = new String[vc.size()]; 
        vc.copyInto(rString); 
        return rString;
}
		
	public static String[][] getCutString(InputStream is, String delemiter, int drawWidth) { 
		String storyText = new String(chunk.loadBinary(is), 0, chunk.getLength());
        StringTokenizer st = new StringTokenizer(storyText,delemiter);
        String lineString[][] = new String[st.countTokens()][];
        int i = 0;
        while (st.hasMoreTokens() ){
                // trim removes surrounding whitespace such as a leading newline; a piece that
                // trims to "" still yields one empty line.
                lineString[i] = getLineString(st.nextToken().trim(), drawWidth, FONT_WIDTH); 
                i = i+1; 
        } 
        return  lineString; 
	}

}
