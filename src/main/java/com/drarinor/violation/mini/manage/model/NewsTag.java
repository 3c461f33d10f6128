/*
 * Holds one news column as a row under a generated local key. The implicit constructor sets
 * nothing, so tag, name and updateTime are filled through the setters.
 */
package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table of news columns; tag is the column key ("sy" for head lines) and name its title.
 */
@DatabaseTable(tableName = "NewsTag")
public class NewsTag implements Serializable
{
    private static final long serialVersionUID = -5172390128446137952L;
    
    /**
     * The database assigns this on insert. Because the key is not the tag, nothing here stops two
     * rows from having the same tag.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField
    private String tag;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String updateTime;
    
    public String getTag()
    {
        return tag;
    }
    
    public void setTag(String tag)
    {
        this.tag = tag;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
}
