package com.galnovex.network;

/**
 * Told by ParserData when a whole document has been parsed.
 */
public interface ListenerParserData {
	void endParser();
}
