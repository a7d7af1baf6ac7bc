/*
 * Sends one event request to a game server and reports the reply through NetListener. The
 * constructor builds a Packet from the telephony device ID, game ID and platform code, then opens
 * the socket. Once it connects, SendThread writes the packet once, RecvThread reads one 8-byte
 * reply and closes the connection, and TimerThread reports failure if no reply came within ten
 * seconds of construction. A reply with a positive header field turns on the event flag of the
 * shared SoundManager. The threads coordinate through the volatile flags, and I/O failures finish
 * the galnovex activity.
 */
package com.galnovex.playchessW;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galnovex.util.MFileSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The Context and finish calls go through the galnovex field, not this instance.
 */
public class NetClient extends Galnovex {
	
	private static final byte EVENT_SUCCESS = 1;
	private static final byte EVENT_FAILED = -1;

    private DataOutputStream dos = null;
    private DataInputStream dis = null;
    private Socket socket;
    
	/**
	 * The host can be set through the event.server.host system property; otherwise the built-in
	 * default is used.
	 */
	private String ip = System.getProperty("event.server.host", "203.0.113.10");
	private int port = 8502;
	
	private String GAMEID = "9004";
	private String PLATFORM = "";
	private String DEVICEID = "";
	private Packet packet;
	
	byte recvHeader;
	byte recvState;
	
	private Galnovex galnovex;

	private Handler mHandler;
	
	private volatile boolean bSendPacket;
	private volatile boolean bRecvPacket;

	/**
	 * Deadline fixed when the object is built, ten seconds ahead, which TimerThread checks against
	 * the clock.
	 */
	private long nCheckTime = System.currentTimeMillis()+10000;

	// 작업스레드 정의 
	private Thread SendThread = new Thread(){
		@Override 
		public void run(){ 
			while(bSendPacket) {
				try{
					// The flag is set only in the constructor, so the packet is written once,
					// and the thread ends after it.
					if(bSendPacket)
					{						
		                dos.write(packet.getPacket(), 0, packet.getLength());	
		                dos.flush();
		                bSendPacket = false;
						
	                	Log.i("-->", "패킷보냈다!!");
					}
					
					sleep(1000);
					Thread.yield();		
				}
				catch(Exception e)
				{
					bSendPacket = false;
					disconnect();
					galnovex.finish();
				}
			} 
		}
	};

	// 작업스레드 정의 
	private Thread RecvThread = new Thread(){
		@Override 
		public void run(){ 
			while(bRecvPacket) {
				try{ 
					byte[] temp = new byte[8]; 
					if(bRecvPacket)
					{
						// readFully blocks until all 8 bytes arrive or the stream fails, which
						// lands in the catch block.
						dis.readFully(temp);

						for(int i=0; i<temp.length; i++)
						{
							Log.i("-->", " i : " + temp[i]);
						}

						int nLength;
						//값 얻기 
						nLength = (int)MFileSystem.readBytes(temp, 0, 4);
						int nHeader = MFileSystem.readShort(temp, 4);
						
						Log.i("-->", "nLength  :  " + nLength);
						Log.i("-->", "nHeader  :  " + nHeader);

						int nValue = MFileSystem.readShort(temp, 5);
						Log.i("-->", "nValue  :  " + nValue);
						
						// Clearing the flag before NetListener runs stops TimerThread, which loops
						// on the same flag, so it cannot also report a timeout.
						bRecvPacket = false;
						disconnect();
			    	
			    	
						if(nHeader > 0)
			    		{
			    			NetListener(EVENT_SUCCESS, temp);
			    		}
			    		else
			    		{
			    			NetListener(EVENT_FAILED, temp);
			    		}

					}
					sleep(500);
					Thread.yield();		

				}
				catch(Exception e)
				{
					// A failed read is a reply that never came: failure is reported once and the
					// loop ends.
					if(bRecvPacket) NetListener(EVENT_FAILED, null);
					bRecvPacket = false;
					galnovex.finish();

	                Log.i("-->", "showUpdate exception : " + e);
				}

			}
		}
	};

	public NetClient(Galnovex activity)
	{ 

		galnovex = activity;
		
		TelephonyManager telManager = (TelephonyManager)galnovex.getSystemService(Context.TELEPHONY_SERVICE);
		DEVICEID = telManager.getDeviceId();
        
        Log.i("-->","DEVICEID : " + DEVICEID);
	
		PLATFORM = "0404";
		// 9000 goes in as a 2-byte field, and the device ID, game ID and platform as
		// length-prefixed strings through the String overload.
		packet = new Packet(9000, DEVICEID, GAMEID, PLATFORM);
		
		bSendPacket = true;
		bRecvPacket = true;

		mHandler = new Handler();
		
		   try {
               setSocket(ip, port);
		   } catch (IOException e1) {
			   Toast.makeText(galnovex, " setSocket exception : " + e1, Toast.LENGTH_SHORT).show();
			   galnovex.finish();
		   }
	}
	   
	public void NetListener(byte nResultIdx, byte[] nPacket)
	{
		switch(nResultIdx)
		{
			case EVENT_SUCCESS:
			{
				Log.i("-->","EVENT_SUCCESS");
				// sound is the static SoundManager set up in Galnovex.onCreate.
				sound.setEvent(true); 
				break;
			}
			
			case EVENT_FAILED:
			{
				Log.i("-->","EVENT_FAILED");
				break;
			}
		}
	}
	 
	 public void disconnect(){

	     // Close errors are ignored; the finally block still nulls all three fields, so a later
	     // call does nothing.
	     try{
	     if(dis != null)
	    	 dis.close();
	     if(dos != null)
	    	 dos.close();
	     
	     if(socket != null)
	    	 socket.close();
	
	     }catch(Exception e){
	     }
	     finally
	     {
		     dis = null;
		     dos = null;
		     socket = null;
	     }
	 }

	public void setSocket(String ip, int port) throws IOException {

		try {
			
			socket = new Socket(ip, port);
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());

		} catch (IOException e) {
			Toast.makeText(galnovex, " setSocket exception : " + e, Toast.LENGTH_SHORT).show();
			galnovex.finish();
		}

			Log.i("-->","socket : " + socket + " con : " + (socket != null && socket.isConnected()));
		
		// TimerThread, though declared below, is a field initializer and so exists before the
		// constructor calls this method; without a connection no thread starts and failure is
		// reported at once.
		if(socket != null && socket.isConnected())
		{
			SendThread.start(); 
			RecvThread.start();
			TimerThread.start();
		}
		else
		{
			NetListener(EVENT_FAILED, null);
		}
		
	}
	

	// 작업스레드 정의 
	private Thread TimerThread = new Thread(){
	public void run(){ 
	while(bRecvPacket) {
	try{
	// Once the deadline passes with no reply read, failure is reported and the flag cleared, which
	// also ends this loop.
	if(bRecvPacket && nCheckTime <= System.currentTimeMillis())
	{
		bRecvPacket = false;
		NetListener(EVENT_FAILED, null);
	}
	
	sleep(1000); 
	Thread.yield();     
	}
	catch(Exception e){
	}
	}
	}
	};
}
