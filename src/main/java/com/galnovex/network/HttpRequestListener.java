/*
 * Callbacks for a request's outcome: packet kind plus parsed data, which is null on connection
 * failure.
 */
package com.galnovex.network;

public interface HttpRequestListener {
	
	void resultHttpRequest(int pkt, ParserData data);
	void resultErrHttpRequest(int pkt, ParserData data);
}
