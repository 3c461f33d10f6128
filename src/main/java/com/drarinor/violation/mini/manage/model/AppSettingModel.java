package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One UI setting from the configuration reply; modelId names its module ("30" to "33").
 */
@DatabaseTable(tableName = "AppSettingModel")
public class AppSettingModel extends UiConfigItem
{
    private static final long serialVersionUID = -2419735410358721736L;
    
    /**
     * The column name differs from the field name. Queries must use this constant, not "modelId".
     */
    public static final String COLUMN_MODEL_ID = "model_id";
    
    @DatabaseField(columnName = COLUMN_MODEL_ID)
    private String modelId;
    
    /**
     * True when the reply's shortcutFlag is "1".
     */
    @DatabaseField
    private boolean shortcut;
    
    /**
     * No getter is declared here. ORMLite reads and writes the field itself.
     */
    public void setModelId(String modelId)
    {
        this.modelId = modelId;
    }
    
    public boolean isShortcut()
    {
        return shortcut;
    }
    
    public void setShortcut(boolean shortcut)
    {
        this.shortcut = shortcut;
    }
}
