/*
 * Holds one news item as a row and turns it into a map for the news list. The constructor flattens
 * the tag list into one string. As a result, both the stored row and genMapInfo carry tags as a
 * comma-joined string rather than a list.
 */
package com.drarinor.violation.mini.manage.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ORMLite table of cached news items, keyed by the server news id.
 */
@DatabaseTable(tableName = "News")
public class News implements Serializable
{
    private static final long serialVersionUID = -4306631915718452190L;
    
    /**
     * The server id is the primary key, so the table cannot hold two rows for one news id.
     */
    @DatabaseField(id = true)
    private String id;
    
    @DatabaseField
    private String title;
    
    @DatabaseField
    private String iconUrl;
    
    @DatabaseField
    private String summary;
    
    @DatabaseField
    private String url;
    
    @DatabaseField
    private String updateTime;
    
    /**
     * Column tags of the item joined with ',', e.g. "sy,jx".
     */
    @DatabaseField
    private String tags = "";
    
    News()
    {
    }
    
    public News(String id, String title, String iconUrl, String summary, String url, String updateTime,
        List<String> tags)
    {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.summary = summary;
        this.url = url;
        this.updateTime = updateTime;
        // A null list leaves tags at its default "", and an empty list also joins to "". Items
        // built here therefore never carry null tags.
        if (tags != null)
        {
            this.tags = TextUtils.join(",", tags);
        }
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getTags()
    {
        return tags;
    }
    
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    /**
     * Map for the news list: keys id, title, iconUrl, summary, url, updateTime and tags.
     */
    public Map<String, Object> genMapInfo()
    {
        // A new HashMap is built on each call, so a caller can change the map without touching the
        // object. Any null field is put in as a null value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("title", title);
        map.put("iconUrl", iconUrl);
        map.put("summary", summary);
        map.put("url", url);
        map.put("updateTime", updateTime);
        map.put("tags", tags);
        return map;
    }
}
