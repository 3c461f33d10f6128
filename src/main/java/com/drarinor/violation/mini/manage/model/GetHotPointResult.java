/*
 * Stores a hot spot as plain strings, written through setters and kept by ORMLite in the
 * GetHotPointResult table.
 */
package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One violation hot spot from the hotspotList reply.
 */
@DatabaseTable(tableName = "GetHotPointResult")
public class GetHotPointResult implements Serializable
{
    /**
     * A fixed value, so Java serialization accepts stored or passed copies after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 7753190264715280436L;
    
    /**
     * Local key that ORMLite assigns on insert; it stays 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    /**
     * Number of violations recorded at the spot.
     */
    @DatabaseField
    private String count;
    
    /**
     * Coordinates are kept as the reply's text; nothing here parses or checks them.
     */
    @DatabaseField
    private String latitude;
    
    @DatabaseField
    private String longitude;
    
    @DatabaseField
    private String location;
    
    @DatabaseField
    private String locationName;
    
    @DatabaseField
    private String reason;
    
    public void setCount(String count)
    {
        this.count = count;
    }
    
    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }
    
    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
    
    public void setLocation(String location)
    {
        this.location = location;
    }
    
    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }
    
    public void setReason(String reason)
    {
        this.reason = reason;
    }
}
