/*
 * Bridges HttpRequest and one reusable HttpParserDefault: parser records the packet kind and feeds
 * in the reply, and endParser hands the filled table to resultParser.
 */
package com.galnovex.network;

public class HttpParser implements ListenerParserData {

	int nPktKind;
	HttpParserDefault parserDefault;
	HttpRequest httpRequest;
	
	public HttpParser(HttpRequest httpRequest) {
		this.httpRequest = httpRequest;
		parserDefault = new HttpParserDefault(this);
	}
	
	public void parser(int nPktKind, String str) {
		this.nPktKind = nPktKind;
		parserDefault.parser(str);
	}
	
	public void endParser() {
		httpRequest.resultParser(parserDefault);
	}
}
