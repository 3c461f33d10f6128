package com.drarinor.violation.mini.manage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CarBrand")
public class CarBrand implements Serializable
{
    private static final long serialVersionUID = -6959077659755754331L;
    
    /**
     * A fixed brandId value. It is text like brandId and has nothing to do with the generated int
     * id.
     */
    public final static String BRAND_ID_OTHER = "-1";
    
    /**
     * Matches the column name ORMLite gives the id field by default, since that field sets no
     * explicit columnName.
     */
    public static final String COLUMN_ID = "id";
    
    public static final String COLUMN_BRAND_ID = "brandId";
    
    public static final String COLUMN_BRAND = "brand";
    
    public static final String COLUMN_BRAND_CODE = "brandCode";
    
    public static final String COLUMN_SORTLETTER = "sortLetter";
    
    public static final String COLUMN_FULL_BRAND = "fullBrand";
    
    public static final String COLUMN_LOGO_URL = "logoUrl";
    
    public static final String COLUMN_IS_HOT = "isHot";
        
    public static final String COLUMN_TIMESTAMP_SERVER = "timeStamp";
    
    public static final String COLUMN_TIMESTAMP_LOCAL = "timeStampLocal";
    
    /**
     * ORMLite assigns this on insert, and setId can overwrite it. It is unrelated to the string
     * brandId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COLUMN_BRAND_ID)
    private String brandId;
    
    @DatabaseField(columnName = COLUMN_BRAND)
    private String brand;
    
    @DatabaseField(columnName = COLUMN_BRAND_CODE)
    private String brandCode;
    
    @DatabaseField(columnName = COLUMN_SORTLETTER)
    private String sortLetter;
    
    @DatabaseField(columnName = COLUMN_FULL_BRAND)
    private String fullBrand;
    
    @DatabaseField(columnName = COLUMN_LOGO_URL)
    private String logoUrl;
    
    /**
     * The accessors use the JavaBean boolean form, isHot and setHot, rather than a getter named
     * after the field.
     */
    @DatabaseField(columnName = COLUMN_IS_HOT)
    private boolean isHot;
    
    /**
     * The field and its column are both called timeStamp, but the accessors are getTimeStampServer
     * and setTimeStampServer, and toString prints it as timeStampServer.
     */
    @DatabaseField(columnName = COLUMN_TIMESTAMP_SERVER)
    private String timeStamp;
    
    /**
     * Stored separately from the server stamp. Both are plain strings, and no format is enforced
     * here.
     */
    @DatabaseField(columnName = COLUMN_TIMESTAMP_LOCAL)
    private String timeStampLocal;
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public String getBrandId()
    {
        return brandId;
    }
    
    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
    }
    
    public String getFullBrand()
    {
        return fullBrand;
    }
    
    public void setFullBrand(String fullBrand)
    {
        this.fullBrand = fullBrand;
    }
    
    public String getSortLetter()
    {
        return sortLetter;
    }
    
    public void setSortLetter(String sortLetter)
    {
        this.sortLetter = sortLetter;
    }
    
    public String getLogoUrl()
    {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }
    
    public boolean isHot()
    {
        return isHot;
    }
    
    public void setHot(boolean isHot)
    {
        this.isHot = isHot;
    }
    
    public String getBrand()
    {
        return brand;
    }
    
    public void setBrand(String brand)
    {
        this.brand = brand;
    }
    
    public String getBrandCode()
    {
        return brandCode;
    }
    
    public void setBrandCode(String brandCode)
    {
        this.brandCode = brandCode;
    }
    
    public String getTimeStampServer()
    {
        return timeStamp;
    }
    
    public void setTimeStampServer(String timeStamp)
    {
        this.timeStamp = timeStamp;
    }
    
    public String getTimeStampLocal()
    {
        return timeStampLocal;
    }
    
    public void setTimeStampLocal(String timeStampLocal)
    {
        this.timeStampLocal = timeStampLocal;
    }
    
    @Override
    public String toString()
    {
        return "CarBrand [id=" + id + ", brandId=" + brandId + ", brand=" + brand + ", brandCode=" + brandCode
            + ", sortLetter=" + sortLetter + ", fullBrand=" + fullBrand + ", logoUrl=" + logoUrl + ", isHot=" + isHot
            + ", timeStampServer=" + timeStamp + ", timeStampLocal=" + timeStampLocal + "]";
    }
    
}
