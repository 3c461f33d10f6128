/*
 * Maps one row of the certificate table through ORMLite. A row holds a generated int id, a
 * CertificateType, a certificate code, a CertificateStatus, an image string and comments. Column
 * names use snake case and come from the public COLUMN_ constants, which the annotations also use,
 * so queries can name columns without repeating literals. GetDrivingLicenseResult carries the same
 * code, status, image and comments fields, but not the id or type.
 */
package com.drarinor.violation.mini.manage.model;

import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.common.range.CertificateType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "certificate")
public class CertificatePo implements Serializable
{
    private static final long serialVersionUID = -4790365780877514219L;
    
    public static final String COLUMN_ID = "id";
    
    public static final String COLUMN_TYPE = "type";
    
    public static final String COLUMN_CERTIFICATE_CODE = "certificate_code";
    
    public static final String COLUMN_STATUS = "status";
    
    public static final String COLUMN_IMAGE_STRING = "image_string";
    
    public static final String COLUMN_COMMENTS = "comments";
    
    /**
     * The key column is named through COLUMN_ID and filled by ORMLite on insert. setId can
     * overwrite it.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int id;
    
    /**
     * ORMLite stores an enum field by its constant name unless told otherwise. Renaming a
     * CertificateType or CertificateStatus constant would leave stored rows that no longer match
     * any constant.
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    private CertificateType type;
    
    @DatabaseField(columnName = COLUMN_CERTIFICATE_CODE)
    private String certificateCode;
    
    @DatabaseField(columnName = COLUMN_STATUS)
    private CertificateStatus status;
    
    /**
     * Kept as a plain text column, in whatever form the caller encoded it.
     */
    @DatabaseField(columnName = COLUMN_IMAGE_STRING)
    private String imageString;
    
    @DatabaseField(columnName = COLUMN_COMMENTS)
    private String comments;
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public CertificateType getType()
    {
        return type;
    }
    
    public void setType(CertificateType type)
    {
        this.type = type;
    }
    
    public String getCertificateCode()
    {
        return certificateCode;
    }
    
    public void setCertificateCode(String certificateCode)
    {
        this.certificateCode = certificateCode;
    }
    
    public CertificateStatus getStatus()
    {
        return status;
    }
    
    public void setStatus(CertificateStatus status)
    {
        this.status = status;
    }
    
    public String getImageString()
    {
        return imageString;
    }
    
    public void setImageString(String imageString)
    {
        this.imageString = imageString;
    }
    
    public String getComments()
    {
        return comments;
    }
    
    public void setComments(String comments)
    {
        this.comments = comments;
    }
    
    @Override
    public String toString()
    {
        return "CertificatePo [id=" + id + ", type=" + type + ", certificateCode=" + certificateCode + ", status="
            + status + ", imageString=" + imageString + ", comments=" + comments + "]";
    }
    
}
