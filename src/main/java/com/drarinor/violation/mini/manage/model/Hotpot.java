/*
 * Holds a location name, a location, a reason and a count, and orders instances by count from
 * highest to lowest.
 */
package com.drarinor.violation.mini.manage.model;

public class Hotpot implements Comparable<Object>
{
    
    public Hotpot(String loctionName, String loction, String reason, int count)
    {
        super();
        LoctionName = loctionName;
        Loction = loction;
        Reason = reason;
        this.count = count;
    }

    public Hotpot()
    {
    }

    public String getLoctionName()
    {
        return LoctionName;
    }
    
    
    public void setLoctionName(String loctionName)
    {
        LoctionName = loctionName;
    }
    
    
    public String getLoction()
    {
        return Loction;
    }
    
    
    public void setLoction(String loction)
    {
        Loction = loction;
    }
    
    
    public String getReason()
    {
        return Reason;
    }
    
    
    public void setReason(String reason)
    {
        Reason = reason;
    }
    
    
    public int getCount()
    {
        return count;
    }
    
    
    public void setCount(int count)
    {
        this.count = count;
    }
    
    private String LoctionName;
    
    private String Loction;
    
    private String Reason;
    
    private int count;
    
    /**
     * Returns 1 when the other count is larger, so sorting puts larger counts first: counts 3 and
     * 7 sort as 7 then 3. Equal counts give 0. An argument that is not a Hotpot throws
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object another)
    {
        Hotpot h = (Hotpot)another;

        if(h.count>this.count)
        {
            return 1;
        }
        else if(h.count<this.count)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
