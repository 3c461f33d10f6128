/*
 * Holds a note with public title and content strings, and can turn them into a string map keyed by
 * KEY_TITLE and KEY_CONTENT.
 */
package com.drarinor.violation.mini.manage.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarLimitComment implements Serializable
{
    private static final long serialVersionUID = 2128930342520203261L;
    
    public String title;
    
    public String content;
    
    public static final String KEY_TITLE = "title";
    
    public static final String KEY_CONTENT = "content";
    
    /**
     * Leaves out any field that is null or empty, so a title of "A" with empty content gives a map
     * holding only the title. If both are empty the result is an empty map, never null.
     */
    public Map<String, String> getMapInfo()
    {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(title))
        {
            map.put(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(content))
        {
            map.put(KEY_CONTENT, content);
        }
        
        return map;
    }
}
