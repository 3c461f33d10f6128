package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "AppBaseSetting")
public class AppBaseSetting implements Serializable
{
    private static final long serialVersionUID = 5900279351881210157L;
    
    /**
     * The annotations below reuse these COLUMN_ constants, so any query that names a column
     * through them keeps matching the schema.
     */
    public static final String COLUMN_MODEL_NAME = "modelName";
    
    public static final String COLUMN_MODEL_VALUE = "modelValue";
    
    public static final String COLUMN_EVENT_TAG = "umengEvent";
    
    /**
     * ORMLite fills this in on insert. No getter or setter exposes it, so within this class it is
     * read only by toString.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COLUMN_MODEL_NAME)
    private String modelName;
    
    @DatabaseField(columnName = COLUMN_MODEL_VALUE)
    private String modelValue;
    
    /**
     * Stored in the column named by COLUMN_EVENT_TAG, whose text is the same as the Java field
     * name.
     */
    @DatabaseField(columnName = COLUMN_EVENT_TAG)
    private String umengEvent;
    
    public String getModelName()
    {
        return modelName;
    }
    
    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }
    
    public String getModelValue()
    {
        return modelValue;
    }
    
    public void setModelValue(String modelValue)
    {
        this.modelValue = modelValue;
    }
    
    public String getUmengEvent()
    {
        return umengEvent;
    }
    
    public void setUmengEvent(String umengEvent)
    {
        this.umengEvent = umengEvent;
    }
    
    @Override
    public String toString()
    {
        return "AppBaseSetting [id=" + id + ", modelName=" + modelName + ", modelValue=" + modelValue + ", umengEvent="
            + umengEvent + "]";
    }
    
    // 以下是各个配置的变量名称
    public static final String IMG_UPLOAD_URL = "uploadPic";
    
    public static final String NEWS_HISTORY = "newsHistory";
    
    public static final String USER_AGREEMENT = "userAgreement";
    
    public static final String JIASHIZHENG_DETAIL_TIP = "driveLicDetailSupportTip";
    
    public static final String JIASHIZHENG_ADD_TIP_FROM_LIST = "driveLicAddSupportTip";
    
    public static final String JIASHIZHENG_ADD_TIP_FROM_BIND = "driveLicBindSupportTip";
    
    public static final String COUPON_SIGNUP_TIP = "couponSignupTip";
    
    public static final String COUPON_REDEEM = "couponRedeem";
    
    public static final String URGENT_ORDER_HELP_TIP = "orderUrgentAddTip";
    
    public static final String UNINSTALL_FEEDBACK = "uninstallFeedback";
    
    public static final String ORDER_HANDLE_TIP = "orderHandleTip";
    
}
