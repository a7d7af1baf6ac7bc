/*
 * SAX handler that turns a flat XML reply into a map from leaf element name to trimmed text.
 * parser clears parserTbl and parses the string with the reader set up in the listener
 * constructor. startElement, characters and endElement fill the map, and endDocument tells the
 * listener the map is ready. Subclasses supply childDebug.
 */
package com.galnovex.network;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ParserData extends DefaultHandler {
	
	XMLReader xr;
	public HashMap<String, String> parserTbl;
	protected boolean bChild;
	protected String key;
	private StringBuffer text = new StringBuffer();
	
	ListenerParserData listener;
	
	public ParserData() {
		parserTbl = new HashMap<String, String>();
	}

	/**
	 * Configures a namespace-aware reader with external entities and external DTD loading switched
	 * off, and a resolver that answers any entity with empty text. Any setup exception is
	 * swallowed, which leaves xr null.
	 */
	public ParserData(ListenerParserData listener) {
		this.listener = listener;
		
		parserTbl = new HashMap<String, String>();
		SAXParserFactory spf;
		SAXParser sp;
		
		try {
			spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			disableFeature(xr, "http://xml.org/sax/features/external-general-entities");
			disableFeature(xr, "http://xml.org/sax/features/external-parameter-entities");
			disableFeature(xr, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
			xr.setContentHandler(this);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * A reader that does not support a feature throws here; the exception is ignored so the
	 * remaining settings still apply.
	 */
	private static void disableFeature(XMLReader reader, String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (SAXException e) {
		}
	}
	
	/**
	 * Copies the listener and the current map into a new table; no reader is created, so xr stays
	 * null.
	 */
	public ParserData(ParserData parserData) {
		listener = parserData.listener;
		parserTbl = new HashMap<String, String>();
		parserTbl.putAll(parserData.parserTbl);
	}
	
	public abstract void childDebug();

	public void debug() {
	}
	

	/**
	 * Each call starts with an empty map, and parse exceptions are swallowed here.
	 */
	public void parser(String str) {	
		
		bChild = false;
		try {
			parserTbl.clear();
			xr.parse(new InputSource( new StringReader(str) ) );	  
		} catch (Exception e) {
		}
	}
	
    public void startDocument() throws SAXException {
    }
    
    public void endDocument() throws SAXException {
    	listener.endParser();
    }
    
    public void startElement(String namespaceURI, String localName, 
			 String qname, Attributes atts) 
    throws SAXException { 
    	// localName is filled in because the factory is namespace-aware.
    	key = localName;
    	text.setLength(0);
   }
    
    /**
     * Stores the trimmed text of an element that holds no child element; text after a closing
     * tag belongs to no key.
     */
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException { 
    	// Example: for <r><RETCODE>200</RETCODE></r>, RETCODE maps to 200. When r closes, key is
    	// already null, so r gets no entry.
    	if (localName.equals(key)) parserTbl.put(key, text.toString().trim());
    	key = null;
    }
    
	/**
	 * Text may come in several pieces; they are joined until the element ends.
	 */
	public void characters(char[] ch, int start, int length)
	{
		// text is reset in startElement, so it holds only what came after the latest opening tag.
		text.append(ch, start, length);
	}	
}
