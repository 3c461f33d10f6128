/*
 * Carries the outcome of a driving licence lookup: a success flag plus the certificate code,
 * status, image string and comments. Every field starts with a default: false, empty strings, or
 * CertificateStatus.NOT_ADD. A result that is never filled in therefore reads as unsuccessful and
 * not added, with no null values unless a setter is given null.
 */
package com.drarinor.violation.mini.manage.model;

import com.drarinor.violation.mini.manage.common.range.CertificateStatus;

public class GetDrivingLicenseResult
{
    /**
     * Stays false until setSuccess changes it.
     */
    private boolean success = false;
    
    private String certificateCode = "";
    
    private CertificateStatus status = CertificateStatus.NOT_ADD;
    
    private String imageString = "";
    
    private String comments = "";
    
    public boolean isSuccess()
    {
        return success;
    }
    
    public void setSuccess(boolean success)
    {
        this.success = success;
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
        return "GetDrivingLicenseResult [success=" + success + ", certificateCode=" + certificateCode + ", status="
            + status + ", imageString=" + imageString + ", comments=" + comments + "]";
    }
    
}
