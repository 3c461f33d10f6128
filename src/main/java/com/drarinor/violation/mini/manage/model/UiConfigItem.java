/*
 * Carries the columns and accessors shared by cached UI configuration items. Each subclass only
 * names its table and forwards the same nineteen values to the full constructor. Rows get a
 * generated local key while the server id sits in an ordinary column, so the server id need not be
 * unique. The full constructor does not set resourceLocalVersion, so an item built from a reply
 * has it null until setResourceLocalVersion is called or the value is read from a stored row.
 */
package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Fields shared by the items of the UI configuration reply (getUIConfigList): settings models, home
 * page ads and home page services. ORMLite stores these fields in the table of each subclass.
 */
public abstract class UiConfigItem implements Serializable
{
    /**
     * Java checks this when a serialized item is read back. Changing it makes items serialized
     * before the change unreadable.
     */
    private static final long serialVersionUID = 3581694212476521093L;
    
    /**
     * Holds the server id; lookups by "id" match the server value, not the local key.
     */
    public static final String COLUMN_ID = "id";
    
    /**
     * Gives queries a constant for filtering on the status column that cannot drift from the
     * column name used below.
     */
    public static final String COLUMN_STATUS = "status";
    
    /**
     * Local generated key, so repeated or empty server ids can still be stored.
     */
    @DatabaseField(generatedId = true, columnName = "local_id")
    private int localId;
    
    /**
     * An ordinary column, not a key, so it can hold null or the same server id in several rows.
     */
    @DatabaseField(columnName = COLUMN_ID)
    private String id;
    
    @DatabaseField
    private String icon;
    
    @DatabaseField
    private String duration;
    
    @DatabaseField
    private String title;
    
    @DatabaseField
    private String height;
    
    @DatabaseField
    private String desc;
    
    /**
     * Named through COLUMN_STATUS so that the column name and the query constant stay the same
     * string.
     */
    @DatabaseField(columnName = COLUMN_STATUS)
    private String status;
    
    @DatabaseField
    private String width;
    
    @DatabaseField
    private String action;
    
    @DatabaseField
    private String type;
    
    @DatabaseField
    private String code;
    
    @DatabaseField
    private String url;
    
    @DatabaseField
    private String modified;
    
    @DatabaseField
    private String umengEventId;
    
    @DatabaseField
    private String resourceName;
    
    @DatabaseField
    private String resourceVersion;
    
    @DatabaseField
    private String resourceUrl;
    
    /**
     * Filled from the "placeholder" key of the reply.
     */
    @DatabaseField
    private String extendParameters;
    
    @DatabaseField
    private String updateTime;
    
    /**
     * Version of the resource already downloaded to the device; kept across server refreshes.
     */
    @DatabaseField
    private String resourceLocalVersion;
    
    /**
     * The subclasses' no-argument constructors call this when ORMLite reads a row. It leaves every
     * field null and localId at 0 until ORMLite fills them.
     */
    public UiConfigItem()
    {
    }
    
    /**
     * Stores each argument as given, without checks. localId stays 0, which ORMLite treats as
     * unset, so the database assigns the key on insert.
     */
    public UiConfigItem(String id, String icon, String duration, String title, String height, String desc,
        String status, String width, String action, String type, String code, String url, String modified,
        String umengEventId, String resourceName, String resourceVersion, String resourceUrl,
        String extendParameters, String updateTime)
    {
        // The server id goes into the id column only; the local key is left for the database.
        this.id = id;
        this.icon = icon;
        this.duration = duration;
        this.title = title;
        this.height = height;
        this.desc = desc;
        this.status = status;
        this.width = width;
        this.action = action;
        this.type = type;
        this.code = code;
        this.url = url;
        this.modified = modified;
        this.umengEventId = umengEventId;
        this.resourceName = resourceName;
        this.resourceVersion = resourceVersion;
        this.resourceUrl = resourceUrl;
        this.extendParameters = extendParameters;
        this.updateTime = updateTime;
    }
    
    public String getId()
    {
        return id;
    }
    
    /**
     * Changes the server id column, not the local key, so the row keeps its identity in the table.
     */
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getIcon()
    {
        return icon;
    }
    
    public void setIcon(String icon)
    {
        this.icon = icon;
    }
    
    public void setDuration(String duration)
    {
        this.duration = duration;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setHeight(String height)
    {
        this.height = height;
    }
    
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public void setWidth(String width)
    {
        this.width = width;
    }
    
    public String getAction()
    {
        return action;
    }
    
    public void setAction(String action)
    {
        this.action = action;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public void setModified(String modified)
    {
        this.modified = modified;
    }
    
    public String getUmengEventId()
    {
        return umengEventId;
    }
    
    public void setUmengEventId(String umengEventId)
    {
        this.umengEventId = umengEventId;
    }
    
    public String getResourceName()
    {
        return resourceName;
    }
    
    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }
    
    public void setResourceVersion(String resourceVersion)
    {
        this.resourceVersion = resourceVersion;
    }
    
    public void setResourceUrl(String resourceUrl)
    {
        this.resourceUrl = resourceUrl;
    }
    
    public String getExtendParameters()
    {
        return extendParameters;
    }
    
    public void setExtendParameters(String extendParameters)
    {
        this.extendParameters = extendParameters;
    }
    
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
    
    /**
     * Returns null for any item not yet given a local version, including one just built from a
     * reply.
     */
    public String getResourceLocalVersion()
    {
        return resourceLocalVersion;
    }
    
    /**
     * Only this setter fills the field, since no constructor takes it.
     */
    public void setResourceLocalVersion(String resourceLocalVersion)
    {
        this.resourceLocalVersion = resourceLocalVersion;
    }
}
