package com.drarinor.violation.mini.manage.model;

import android.provider.Settings;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table of the local user; UserManager keeps exactly one row. A guest is a row without
 * accountId.
 */
@DatabaseTable(tableName = "User")
public class User implements Serializable
{
    private static final long serialVersionUID = 6402217393840912745L;
    
    /**
     * Local generated key; the server account is accountId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField
    private String accountId;
    
    @DatabaseField
    private String deviceId;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String phone;
    
    @DatabaseField
    private String password;
    
    @DatabaseField
    private String sex;
    
    /**
     * Kept as the string the server sends; no date check is made here.
     */
    @DatabaseField
    private String birthday;
    
    /**
     * The city of the profile ("city" in the server reply).
     */
    @DatabaseField
    private String location;
    
    @DatabaseField
    private String comment;
    
    /**
     * Head image URL ("headImgUrl" in the server reply).
     */
    @DatabaseField
    private String image;
    
    @DatabaseField
    private String couponTip;
    
    /**
     * Null or empty for a guest.
     */
    public String getAccountId()
    {
        return accountId;
    }
    
    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }
    
    /**
     * No code stores a device id, so an empty one is taken from the system's Android id, the same
     * fallback the device info screen uses.
     */
    public String getDeviceId()
    {
        // Only an empty value is replaced. The Android id is cached in this object but written to
        // the table only if the row is updated later.
        if (TextUtils.isEmpty(deviceId))
        {
            // Needs the application instance. The system may return null, and then the next call
            // asks again. The value can change after a factory reset.
            deviceId = Settings.Secure.getString(MainApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getPhone()
    {
        return phone;
    }
    
    public void setPhone(String phone)
    {
        this.phone = phone;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public String getSex()
    {
        return sex;
    }
    
    public void setSex(String sex)
    {
        this.sex = sex;
    }
    
    public String getBirthday()
    {
        return birthday;
    }
    
    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }
    
    public String getLocation()
    {
        return location;
    }
    
    public void setLocation(String location)
    {
        this.location = location;
    }
    
    public String getComment()
    {
        return comment;
    }
    
    public void setComment(String comment)
    {
        this.comment = comment;
    }
    
    public String getImage()
    {
        return image;
    }
    
    public void setImage(String image)
    {
        this.image = image;
    }
    
    public String getCouponTip()
    {
        return couponTip;
    }
    
    public void setCouponTip(String couponTip)
    {
        this.couponTip = couponTip;
    }
}
