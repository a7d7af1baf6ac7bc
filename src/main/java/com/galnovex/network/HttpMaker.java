/*
 * Builds URL-encoded form bodies for POST requests. makeUpdateCheck fills the shared pktTbl, then
 * makePacket joins the listed keys in order as key=value pairs and returns UTF-8 bytes. pktTbl is
 * emptied after each packet, so values must be put just before each makePacket call.
 */
package com.galnovex.network;

import com.galnovex.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class HttpMaker {
	
	HashMap<String, String> pktTbl;
	NetProperties netProperties;
	
	public HttpMaker() {
		netProperties = NetProperties.sharedNetProperties();
		pktTbl = new HashMap<String, String>();
	}
	
	public byte[] makeUpdateCheck() {
		pktTbl.put("app_id", netProperties.appBundleID);
		pktTbl.put("app_version", netProperties.appVersion);
		
		String[] keyArray = {"app_id", "app_version"};
		
		return makePacket(keyArray);
	}

	
	/**
	 * keyArray must hold at least one key, because the last key is read first. A key missing from
	 * pktTbl is sent as the text null. Example: app_id with a.b and app_version with 12 give
	 * app_id=a.b&app_version=12.
	 */
	public byte[] makePacket(String[] keyArray) {
		
		String lastKey = keyArray[keyArray.length - 1];
        StringBuilder sb = new StringBuilder();
        String key;
        String data;

        try {
        	for (int i = 0; i < keyArray.length; ++i) {
        		key = keyArray[i];
        		data = pktTbl.get(key);
        		String keyValue = key + "=" + URLEncoder.encode(String.valueOf(data), "utf-8");
        		sb.append(keyValue);
        		if (!key.equals(lastKey)) {
        			sb.append("&");
        		}
			}
        	
        	DebugLog.log(" sb.toString : " + sb.toString());
        	return sb.toString().getBytes("utf-8");
        	
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
        	pktTbl.clear();
        }

		return null;
	}
}
