/*
 * SAX handler that collects the text of each element and hands the element's local name and text
 * to a listener when the element ends. startDocument creates the buffer, each startElement clears
 * it and characters may append several pieces per text node.
 */
package com.drarinor.violation.mini.manage.http;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlElementHandler extends DefaultHandler {

    private StringBuffer buffer;

    private ElementListener listener;

    public XmlElementHandler(ElementListener listener){
        this.listener = listener;
    }

    @Override
    public void characters(char[] ch, int start, int length){
        buffer.append(ch, start, length);
    }

    @Override
    public void endDocument()throws SAXException{
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)throws SAXException{
        // The buffer is not cleared at element end, so for <a><b>x</b>y</a> b reports "x" while a
        // reports "xy".
        listener.onElement(localName,buffer.toString());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        buffer = new StringBuffer();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException{
        buffer.setLength(0);
    }

    public static interface ElementListener {

        public void onElement(String element, String content);
    }
}
