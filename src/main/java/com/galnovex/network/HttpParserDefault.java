/*
 * Concrete ParserData that adds nothing to the base parsing.
 */
package com.galnovex.network;

public class HttpParserDefault extends ParserData {
    
	public HttpParserDefault(ListenerParserData listener) {
		super(listener);
	}
	
	public void parser(String str) {
		super.parser(str);
	}
	
	public void childDebug() {
	}
	
}
