/*
 * Stores home page services in a HomePageService table. The shape is identical to the home page ad
 * table, since all fields come from UiConfigItem.
 */
package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Home page service from the UI configuration reply, cached locally.
 */
@DatabaseTable(tableName = "HomePageService")
public class HomePageService extends UiConfigItem
{
    private static final long serialVersionUID = 4712983026635189702L;
    
    /**
     * ORMLite calls this package-private no-argument constructor when it maps a stored row back to
     * an object.
     */
    HomePageService()
    {
    }
    
    public HomePageService(String id, String icon, String duration, String title, String height, String desc,
        String status, String width, String action, String type, String code, String url, String modified,
        String umengEventId, String resourceName, String resourceVersion, String resourceUrl,
        String extendParameters, String updateTime)
    {
        // Forwards the nineteen values unchanged and in the superclass order. All parameters are
        // strings, so a misordered argument is not caught at compile time.
        super(id, icon, duration, title, height, desc, status, width, action, type, code, url, modified,
            umengEventId, resourceName, resourceVersion, resourceUrl, extendParameters, updateTime);
    }
}
