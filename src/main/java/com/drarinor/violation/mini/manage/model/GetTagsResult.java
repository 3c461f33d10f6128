/*
 * Holds a user id, a user tag string and a success value, all as strings.
 */
package com.drarinor.violation.mini.manage.model;

public class GetTagsResult
{
    /**
     * These constants hold the same text as the three field names, so code can use them as keys
     * that line up with the fields.
     */
    public static final String SUCCESS = "success";
    
    public static final String USERID = "userid";
    
    public static final String USER_TAGS = "usertags";
    
    private String userid;
    
    private String usertags;
    
    /**
     * Kept as a string rather than a boolean, so callers compare its text.
     */
    private String success;
    
    public String getUserid()
    {
        return userid;
    }
    
    public void setUserid(String userid)
    {
        this.userid = userid;
    }
    
    public String getUsertags()
    {
        return usertags;
    }
    
    public void setUsertags(String usertags)
    {
        this.usertags = usertags;
    }
    
    public String getSuccess()
    {
        return success;
    }
    
    public void setSuccess(String success)
    {
        this.success = success;
    }
    
}
