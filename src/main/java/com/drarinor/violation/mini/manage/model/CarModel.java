package com.drarinor.violation.mini.manage.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table of car models of a brand. A Car keeps its model as Gson JSON of this class.
 */
@DatabaseTable(tableName = "CarModel")
public class CarModel implements Serializable
{
    /**
     * A fixed id lets an object serialized earlier still read back after fields are added.
     */
    private static final long serialVersionUID = 2870531946231877410L;
    
    public static final String COLUMN_MODEL_ID = "modelId";
    
    public static final String COLUMN_BRAND = "brand";
    
    /**
     * Local generated key, separate from the server's modelId.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = COLUMN_MODEL_ID)
    private String modelId;
    
    @DatabaseField(columnName = COLUMN_BRAND)
    private String brand;
    
    @DatabaseField
    private String brandCode;
    
    /**
     * Series inside the brand; models are grouped by it.
     */
    @DatabaseField
    private String brandType;
    
    @DatabaseField
    private String brandTypeCode;
    
    /**
     * This is the model name alone. fullModel puts the series in front of it.
     */
    @DatabaseField
    private String model;
    
    @DatabaseField
    private String modelCode;
    
    @DatabaseField
    private String productID;
    
    @DatabaseField
    private String imgUrl;
    
    @DatabaseField
    private String logoUrl;
    
    @DatabaseField
    private String field1;
    
    /**
     * Display name: the series followed by the model name.
     */
    @DatabaseField
    private String fullModel;
    
    @DatabaseField
    private String timeStamp;
    
    @DatabaseField
    private String timeStampLocal;
    
    public String getModelId()
    {
        return modelId;
    }
    
    public void setModelId(String modelId)
    {
        this.modelId = modelId;
    }
    
    public String getBrand()
    {
        return brand;
    }
    
    public void setBrand(String brand)
    {
        this.brand = brand;
    }
    
    public void setBrandCode(String brandCode)
    {
        this.brandCode = brandCode;
    }
    
    public String getBrandType()
    {
        return brandType;
    }
    
    public void setBrandType(String brandType)
    {
        this.brandType = brandType;
    }
    
    public void setBrandTypeCode(String brandTypeCode)
    {
        this.brandTypeCode = brandTypeCode;
    }
    
    public String getModel()
    {
        return model;
    }
    
    public void setModel(String model)
    {
        this.model = model;
    }
    
    public void setModelCode(String modelCode)
    {
        this.modelCode = modelCode;
    }
    
    public void setProductID(String productID)
    {
        this.productID = productID;
    }
    
    public String getImgUrl()
    {
        return imgUrl;
    }
    
    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }
    
    public String getLogoUrl()
    {
        return logoUrl;
    }
    
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }
    
    public void setField1(String field1)
    {
        this.field1 = field1;
    }
    
    /**
     * This is null until setFullModel runs or the row is loaded with a stored value.
     */
    public String getFullModel()
    {
        return fullModel;
    }
    
    /**
     * For example ("A4L 2.0T", "Audi A4") gives "Audi A4 A4L 2.0T"; an empty series gives the model
     * name alone.
     */
    public void setFullModel(String model, String brandType)
    {
        // A null series counts as empty, so ("X1", null) gives "X1".
        this.fullModel = TextUtils.isEmpty(brandType) ? model : brandType + " " + model;
    }
    
    /**
     * The getter is named for the server, but the column keeps the field name "timeStamp".
     */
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
    
    /**
     * Two models are the same model when their server modelIds match; Car.isEquals relies on this.
     */
    @Override
    public boolean equals(Object o)
    {
        // TextUtils.equals treats two nulls as equal. Two models both lacking a modelId therefore
        // compare equal, whatever their other fields hold.
        return o instanceof CarModel && TextUtils.equals(modelId, ((CarModel) o).modelId);
    }
    
    @Override
    public int hashCode()
    {
        // This matches equals: the same modelId gives the same hash, and a null id hashes to 0.
        return modelId == null ? 0 : modelId.hashCode();
    }
}
