/*
 * Carries a tag string plus two untyped objects, a message and a callback, for passing between
 * parts of the program. Receivers must cast the objects themselves.
 */
package com.drarinor.violation.mini.manage.model;

public class MyEvent
{
    /**
     * Starts as an empty string rather than null when the no-argument constructor is used.
     */
    private String tagStr = "";
    
    private Object msgObj;
    
    private Object callbackObj;
    
    public MyEvent()
    {
        
    }
    
    public MyEvent(String tagStr)
    {
        this.tagStr = tagStr;
    }
    
    public String getTagStr()
    {
        return tagStr;
    }
    
    /**
     * Returns this so the tag can be set inline, e.g. new MyEvent().setTagStr(tag).
     */
    public MyEvent setTagStr(String tagStr)
    {
        this.tagStr = tagStr;
        return this;
    }
    
    public Object getMsgObj()
    {
        return msgObj;
    }
    
    public void setMsgObj(Object msgObj)
    {
        this.msgObj = msgObj;
    }
    
    public Object getCallbackObj()
    {
        return callbackObj;
    }
    
    public void setCallbackObj(Object callbackObj)
    {
        this.callbackObj = callbackObj;
    }
}
