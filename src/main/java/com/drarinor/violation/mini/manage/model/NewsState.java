package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Read state of one news item, keyed by the news id; insertTime orders the rows for trimming.
 */
@DatabaseTable(tableName = "NewsState")
public class NewsState implements Serializable
{
    private static final long serialVersionUID = 1125896703215464830L;
    
    /**
     * Uses the News id as its key, so each news item has at most one read-state row.
     */
    @DatabaseField(id = true)
    private String id;
    
    @DatabaseField
    private boolean read;
    
    @DatabaseField
    private long insertTime;
    
    /**
     * No-argument constructor for ORMLite; a loaded row keeps its stored insertTime.
     */
    NewsState()
    {
    }
    
    /**
     * A new state is unread and stamped with the current time.
     */
    public NewsState(String id)
    {
        this.id = id;
        // This is the only place insertTime is set, so it records when the row was first created.
        this.insertTime = System.currentTimeMillis();
    }
    
    public boolean isRead()
    {
        return read;
    }
    
    public void setRead(boolean read)
    {
        this.read = read;
    }
}
