/*
 * Holds a string id and a list of AppSettingModel entries, with plain getters and setters.
 */
package com.drarinor.violation.mini.manage.model;

import java.util.List;

public class AppSetting
{
    private String id;
    
    /**
     * Null until setModels runs, and the getter hands back the list object itself.
     */
    private List<AppSettingModel> models;
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public List<AppSettingModel> getModels()
    {
        return models;
    }
    
    public void setModels(List<AppSettingModel> models)
    {
        this.models = models;
    }
}
