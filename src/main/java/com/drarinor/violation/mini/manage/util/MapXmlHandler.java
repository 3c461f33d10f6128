/*
 * Stores each element that XmlElementHandler reports into the map given at construction, keyed by
 * element name, so a repeated name keeps the last text.
 */
package com.drarinor.violation.mini.manage.util;

import com.drarinor.violation.mini.manage.http.XmlElementHandler;

import java.util.HashMap;

/**
 * 把xml文件转换为map对象
 *
 */
class MapXmlHandler implements XmlElementHandler.ElementListener {

	private final HashMap map;

	MapXmlHandler(HashMap map) {
		this.map  = map;
	}

	@Override
	public void onElement(String elementName, String elementText) {
		map.put(elementName, elementText);
	}

}
