/*
 * Gives home page ads their own HomePageAd table. Every column and accessor comes from
 * UiConfigItem, so an ad differs from a home page service only in the table it is stored in.
 */
package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Home page ad from the UI configuration reply, cached locally.
 */
@DatabaseTable(tableName = "HomePageAd")
public class HomePageAd extends UiConfigItem
{
    private static final long serialVersionUID = -5502717924311820461L;
    
    /**
     * ORMLite needs this no-argument constructor to build rows it reads back. Being
     * package-private, it leaves other code the full constructor for building ads.
     */
    HomePageAd()
    {
    }
    
    public HomePageAd(String id, String icon, String duration, String title, String height, String desc,
        String status, String width, String action, String type, String code, String url, String modified,
        String umengEventId, String resourceName, String resourceVersion, String resourceUrl,
        String extendParameters, String updateTime)
    {
        // Passes all nineteen strings in UiConfigItem's order. Swapping two of them still
        // compiles, because every parameter is a String.
        super(id, icon, duration, title, height, desc, status, width, action, type, code, url, modified,
            umengEventId, resourceName, resourceVersion, resourceUrl, extendParameters, updateTime);
    }
}
