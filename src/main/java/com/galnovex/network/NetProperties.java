/*
 * Holds the status and packet-kind codes used by the network classes, plus the app's package name
 * and version, in one shared instance. init must run with a Context before HttpMaker builds an
 * update check; until then both values are null and are sent as the text null.
 */
package com.galnovex.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galnovex.util.DebugLog;

public class NetProperties {
	
	// connect
    public static final short SUCCESS_CONNECT = 0x00;
    public static final short SUCCESS_DISCONNECT = 0x01;
    /**
     * Passed as the packet kind when a request fails before any reply is parsed.
     */
    public static final short ERROR_CONNECT = 0x64;
    public static final short DISCONNECT_WITH_ERROR = 0x63;
    public static final short ERROR_PARSER = 0x6E;
	
	// http request
    public static final short HTTP_UPDATE_CHECK = 0x32;
    
    /**
     * resultParser treats any RETCODE above this value as an error.
     */
    public static final short HTTP_SUCCESS = 0x00c8;
    public static final short HTTP_ERROR_SERVER = 0x01f4;
    public static final short HTTP_ERROR_ACCESS = 0x0193;

    public static final short HTTP_ERROR_FRIEND_ALREADTY = 0x0195;
    public static final short HTTP_ERROR_FRIEND_WAITING = 0x0196;
    
	/**
	 * Version name with its dots removed; sent as app_version.
	 */
	String appVersion;
	String appBundleID;
	
	
    private static NetProperties _sharedNetProperties = null;
    
	private NetProperties() {
	}
	
	public static NetProperties sharedNetProperties() {
		synchronized (NetProperties.class) {
		    if (_sharedNetProperties == null) {
		    	_sharedNetProperties = new NetProperties();
			}
		}

		return _sharedNetProperties;
	}

	/**
	 * Dots are removed from the version name, so 1.2.3 becomes 123. If the package lookup fails,
	 * appBundleID is already set but appVersion keeps its previous value.
	 */
	public void init(Context context) {
		appBundleID = context.getPackageName();
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String[] strSplit = i.versionName.split("\\.");
			StringBuilder builder = new StringBuilder();
			for (String s : strSplit) {
				builder.append(s);
			}
			
			appVersion = builder.toString();
			DebugLog.log("appBundleID : " + appBundleID);
			DebugLog.log("appVersion : " + appVersion);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
