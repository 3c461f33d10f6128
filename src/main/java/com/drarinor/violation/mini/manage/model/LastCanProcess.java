/*
 * Plain holder for a fine amount and a fine score as strings, a count as an int and a last query
 * time as a string. Most fields are declared after their accessors.
 */
package com.drarinor.violation.mini.manage.model;

public class LastCanProcess
{
    private String fine_money;
    
    public String getFine_money()
    {
        return fine_money;
    }
    
    public void setFine_money(String fine_money)
    {
        this.fine_money = fine_money;
    }
    
    public String getFine_score()
    {
        return fine_score;
    }
    
    public void setFine_score(String fine_score)
    {
        this.fine_score = fine_score;
    }
    
    public int getCanProcessCount()
    {
        return canProcessCount;
    }
    
    public void setCanProcessCount(int canProcessCount)
    {
        this.canProcessCount = canProcessCount;
    }
    
    /**
     * Like fine_money, this is kept as text, so no numeric format is enforced here.
     */
    private String fine_score;
    
    /**
     * Defaults to 0 until setCanProcessCount runs.
     */
    private int canProcessCount;
    
    private String lastQueryTime;
    
    public String getLastQueryTime()
    {
        return lastQueryTime;
    }
    
    public void setLastQueryTime(String lastQueryTime)
    {
        this.lastQueryTime = lastQueryTime;
    }
    
}
