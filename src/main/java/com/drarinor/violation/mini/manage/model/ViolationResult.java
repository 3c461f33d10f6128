package com.drarinor.violation.mini.manage.model;

import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a violation query for one car. The violations are stored as Violation rows with the
 * same car_id, not in this table.
 */
@DatabaseTable(tableName = "ViolationResult")
public class ViolationResult implements Serializable
{
    private static final long serialVersionUID = -1862379457620958314L;
    
    /**
     * Same column name as the car id column of the Violation rows, which is how a result finds its
     * violations.
     */
    public static final String COLUMN_CAR_ID = "car_id";
    
    /**
     * Local key; nothing makes carId unique, so one car may have several result rows.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COLUMN_CAR_ID)
    private String carId;
    
    /**
     * Reply code of the query, "1000" on success.
     */
    @DatabaseField
    private String code;
    
    /**
     * Reply message of the query.
     */
    @DatabaseField
    private String text;
    
    /**
     * Local time in milliseconds when the result was stored.
     */
    @DatabaseField
    private long updateTime;
    
    /**
     * Search time given by the server, sent back on the next query.
     */
    @DatabaseField
    private String updateTimeServer;
    
    /**
     * Not a column: a result loaded from the table has this null until the violations are read and
     * set.
     */
    private List<Violation> violations;
    
    public String getCarId()
    {
        return carId;
    }
    
    public void setCarId(String carId)
    {
        this.carId = carId;
    }
    
    public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public String getText()
    {
        return text;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    /**
     * Milliseconds since the epoch, e.g. from System.currentTimeMillis().
     */
    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }
    
    public String getUpdateTimeServer()
    {
        return updateTimeServer;
    }
    
    public void setUpdateTimeServer(String updateTimeServer)
    {
        this.updateTimeServer = updateTimeServer;
    }
    
    public List<Violation> getViolations()
    {
        return violations;
    }
    
    public void setViolations(List<Violation> violations)
    {
        this.violations = violations;
    }
}
