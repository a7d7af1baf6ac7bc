/*
 * Sends HTTP POST requests on a background AsyncTask and reports parsed XML replies to a listener.
 * updateCheck stores the listener and packet kind, builds the body with HttpMaker and calls
 * connect, which starts a NetTask that runs requestUrl. requestUrl posts the body and feeds the
 * reply to HttpParser. When parsing ends, resultParser and resultRequest store the type, kind and
 * data in fields, and onPostExecute reads them on the UI thread to call the listener. One shared
 * instance holds this state, so a new request replaces the previous listener, kind and URL.
 */
package com.galnovex.network;

import android.os.AsyncTask;

import com.galnovex.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
	
    final byte SUCCESS = 0;
    final byte ERROR = 1;
    
	NetProperties netProperties;
	HttpMaker httpMaker;
	HttpParser httpParser;
	NetTask netTask;
	HttpRequestListener listener;
    
	int nPktKind;
	String urlString;
	int retType;
	int retPkt;
	ParserData retData; 
	
	private static HttpRequest _sharedHttpRequest = null;
	
	private HttpRequest() {
		netProperties = NetProperties.sharedNetProperties();
		httpMaker = new HttpMaker();
		httpParser = new HttpParser(this);
	}
	
	public static HttpRequest sharedHttpRequest() {
		synchronized (HttpRequest.class) {
		    if (_sharedHttpRequest == null) {
		    	_sharedHttpRequest = new HttpRequest();
		    }
		}

		return _sharedHttpRequest;
	}
	
	public void clear() {
		_sharedHttpRequest = null;
	}
	
	final String HTTP_URL = "http://game-server.example:8080";
	
	
    public void updateCheck(HttpRequestListener listener) {
    	this.listener = listener;
    	nPktKind = NetProperties.HTTP_UPDATE_CHECK;
    	
    	String urlString = HTTP_URL + "/UpdateCheck?";
    	byte[] sendPacket = httpMaker.makeUpdateCheck();
    	
    	connect(sendPacket, urlString);
    }
    
	/**
	 * Cancels any task that has not finished, interrupting it if it is running, before starting a
	 * new one. urlString is stored in the field first because the task reads it from there, not
	 * from its parameters.
	 */
	public void connect(byte[] sendPacket, String urlString) {
		
        if (netTask != null && netTask.getStatus() != AsyncTask.Status.FINISHED) {
        	netTask.cancel(true);
		}
        
        this.urlString = urlString;
        netTask = new NetTask();
        netTask.execute(sendPacket);  	
	}
	
	
	/**
	 * Runs on the task's background thread. Only a 200 response is read: its lines are joined
	 * without line breaks, trimmed and parsed, and the result reaches resultRequest through the
	 * parser's callbacks. Any other status, a bad URL or an I/O error stores ERROR with
	 * ERROR_CONNECT and null data.
	 */
	public void requestUrl(String urlString, byte[] sendPacket) {

		HttpURLConnection con = null;
        OutputStream out = null;
        URL url = null;
        
        try {   
    		url = new URL(urlString);
        	if(url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")){
        		con = (HttpsURLConnection) url.openConnection();
        	} else {
        		con = (HttpURLConnection) url.openConnection();
        	}
        	
        	// 20000 ms is a 20-second read timeout; no connect timeout is set here.
        	con.setReadTimeout(20000);
        	con.setRequestMethod("POST");
        	con.setDoOutput(true);
        	con.setRequestProperty( "Content-Type","application/x-www-form-urlencoded" );
        	
        	con.connect();
        	out = con.getOutputStream();
        	out.write(sendPacket);
        	out.flush();

        	if (out != null) {
        		try {
        			out.close();
        		} catch (IOException e1) {
        			e1.printStackTrace();
        		}
        	}
        	
        	int res = con.getResponseCode();
        	if (res == HttpURLConnection.HTTP_OK) {	
        		
        		InputStream in = con.getInputStream();
        		BufferedReader bReader = new BufferedReader(new InputStreamReader(in, "UTF-8") );
        		
        		String line;
        		StringBuffer inbuf = new StringBuffer();
            
        		while ((line = bReader.readLine()) != null) {
        			inbuf.append(line);
        		}
        		
        		String readStr = new String(inbuf);
        		readStr = readStr.trim();
        		
        		httpParser.parser(nPktKind, readStr);       		
        		
        	} else {
        		DebugLog.log("requestUrl Error : " + res);
        		resultRequest(ERROR, NetProperties.ERROR_CONNECT, null);
        	}
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
            resultRequest(ERROR, NetProperties.ERROR_CONNECT,  null);

        } catch (IOException e) {
            e.printStackTrace();
            resultRequest(ERROR, NetProperties.ERROR_CONNECT,  null);
            
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }       

	}
	
	
	/**
	 * A missing RETCODE counts as 0. Any retcode above HTTP_SUCCESS gives ERROR and anything else
	 * gives SUCCESS. For example, a reply with no RETCODE, or one equal to HTTP_SUCCESS, is
	 * reported as SUCCESS.
	 */
	public void resultParser(ParserData parserData) {
		int retcode = 0;
		HashMap<String, String> retTbl =  parserData.parserTbl;
		if (retTbl.containsKey("RETCODE")) {
			retcode = Integer.parseInt(retTbl.get("RETCODE"));
		}
		
		DebugLog.log("+++++++++++++++++++++ http +++++++++++++++++++++++++++");
		DebugLog.log("1.nPktKind : " + nPktKind);
		DebugLog.log("2.retcode : " + retcode);
		parserData.debug();
		DebugLog.log("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		if (retcode > NetProperties.HTTP_SUCCESS) {
			resultRequest(ERROR, nPktKind,  parserData);
		} else {
			resultRequest(SUCCESS, nPktKind, parserData);
		}
	}
	
	/**
	 * Only stores the outcome; onPostExecute delivers it after doInBackground returns.
	 */
	public void resultRequest(int type, int pkt, ParserData data) {
		retType = type;
		retPkt = pkt;
		retData = data;
	}
	

	/**
	 * The Byte result is always 0; the outcome travels through the retType, retPkt and retData
	 * fields.
	 */
	class NetTask extends AsyncTask<byte[], byte[], Byte>
	{ 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Byte doInBackground(byte[]... params) {
			// Only the first body passed to execute is sent.
			requestUrl(urlString, params[0]);
			return 0; 
		}
		
		@Override
		protected void onProgressUpdate(byte[]... values) {
			super.onProgressUpdate(values);
			requestUrl(urlString, values[0]);
		}
		
		@Override
		protected void onPostExecute(Byte result) {
			super.onPostExecute(result);
            // Runs on the UI thread; retType decides which listener callback gets the stored kind
            // and data.
            if (retType == SUCCESS) {
            	listener.resultHttpRequest(retPkt, retData);
    		} else {
    			listener.resultErrHttpRequest(retPkt, retData);
    		}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	} 
}
