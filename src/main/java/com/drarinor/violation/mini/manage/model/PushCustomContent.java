package com.drarinor.violation.mini.manage.model;

/**
 * Custom content of a push notification, read by Gson from its JSON. For web pushes id holds the
 * page URL.
 */
public class PushCustomContent
{
    private String id;
    
    /**
     * Push type, e.g. "1" for violations.
     */
    private String type;
    
    /**
     * Plate of the car the push is about; null when the JSON has no such key.
     */
    private String carNumber;
    
    public String getId()
    {
        return id;
    }
    
    public String getType()
    {
        return type;
    }
    
    public String getCarNumber()
    {
        return carNumber;
    }
}
