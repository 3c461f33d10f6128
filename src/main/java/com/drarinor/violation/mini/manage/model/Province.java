package com.drarinor.violation.mini.manage.model;

import com.drarinor.violation.mini.manage.model.entity.City;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

/**
 * ORMLite table of provinces. The serialized names are the keys of the car conditions reply, so
 * Gson reads a province list written in that form.
 */
@DatabaseTable(tableName = "Province")
public class Province implements Serializable
{
    private static final long serialVersionUID = -7290164738124412876L;
    
    /**
     * Same column name as City.COLUMN_PROVINCE, but here it holds the server ProvinceID, not the
     * local key that cities point at.
     */
    public static final String COLUMN_PROVINCE_ID = "province_id";
    
    /**
     * Local generated key; cities point at it through their province column.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    /**
     * Server id of the province; cities do not link through it.
     */
    @SerializedName("ProvinceID")
    @DatabaseField(columnName = COLUMN_PROVINCE_ID)
    private String provinceID;
    
    @SerializedName("ProvinceName")
    @DatabaseField
    private String provinceName;
    
    /**
     * Plate prefix characters of the province.
     */
    @SerializedName("ProvincePrefix")
    @DatabaseField
    private String provincePrefix;
    
    /**
     * Loaded with the province from the City rows that point at it; storing a province does not
     * store its cities.
     */
    @SerializedName("Cities")
    @ForeignCollectionField(eager = true)
    private Collection<City> cities;
    
    public String getProvinceID()
    {
        return provinceID;
    }
    
    public void setProvinceID(String provinceID)
    {
        this.provinceID = provinceID;
    }
    
    public void setProvinceName(String provinceName)
    {
        this.provinceName = provinceName;
    }
    
    public String getProvincePrefix()
    {
        return provincePrefix;
    }
    
    public void setProvincePrefix(String provincePrefix)
    {
        this.provincePrefix = provincePrefix;
    }
    
    /**
     * Null until it is set, read by Gson, or loaded by ORMLite.
     */
    public Collection<City> getCities()
    {
        return cities;
    }
    
    /**
     * Sets only the in-memory collection; each City row needs setProvince and its own store to
     * load back here.
     */
    public void setCities(Collection<City> cities)
    {
        this.cities = cities;
    }
}
