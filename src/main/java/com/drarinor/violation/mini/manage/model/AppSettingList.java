/*
 * Wraps an ArrayList of AppSetting entries, and the getter returns that list object itself.
 */
package com.drarinor.violation.mini.manage.model;

import java.util.ArrayList;

public class AppSettingList
{
    private ArrayList<AppSetting> settings;
    
    public ArrayList<AppSetting> getSettings()
    {
        return settings;
    }
    
    public void setSettings(ArrayList<AppSetting> settings)
    {
        this.settings = settings;
    }
}
