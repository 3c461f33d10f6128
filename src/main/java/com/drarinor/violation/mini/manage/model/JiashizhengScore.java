/*
 * Maps one row of the JiashizhengScore table through ORMLite with three string columns. Rows are
 * keyed by the string id rather than a generated number. The constructor that takes arguments
 * turns each null or empty argument into an empty string, so objects built with it never hold
 * null.
 */
package com.drarinor.violation.mini.manage.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "JiashizhengScore")
public class JiashizhengScore implements Serializable
{
    private static final long serialVersionUID = 5953322991630155194L;
    
    public static final String COLUMN_JIASHIZHENG_ID = "jiashizheng_id";
    
    public static final String COLUMN_JIASHIZHENG_SCORE = "jiashizheng_score";
    
    public static final String COLUMN_JIASHIZHENG_OWNER = "jiashizheng_owner";
    
    /**
     * Setting id = true makes this caller-supplied string the primary key, so ORMLite does not
     * generate it. Two objects with the same id address the same row.
     */
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_ID, id = true)
    private String id;
    
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_SCORE)
    private String score;
    
    @DatabaseField(columnName = COLUMN_JIASHIZHENG_OWNER)
    private String owner;
    
    /**
     * ORMLite needs a no-argument constructor to build objects from rows. With this constructor
     * all three fields stay null until they are set.
     */
    public JiashizhengScore()
    {
    }
    
    public JiashizhengScore(String id, String score, String owner)
    {
        if (!TextUtils.isEmpty(id))
        {
            this.id = id;
        }
        else
        {
            this.id = "";
        }
        
        if (!TextUtils.isEmpty(score))
        {
            this.score = score;
        }
        else
        {
            this.score = "";
        }
        
        if (!TextUtils.isEmpty(owner))
        {
            this.owner = owner;
        }
        else
        {
            this.owner = "";
        }
        
    }
    
    public String getId()
    {
        return id;
    }
    
    /**
     * The setters do no empty-string substitution, so they can still store null.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getScore()
    {
        return score;
    }
    
    public void setScore(String score)
    {
        this.score = score;
    }
    
    public String getOwner()
    {
        return owner;
    }
    
    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    
}
