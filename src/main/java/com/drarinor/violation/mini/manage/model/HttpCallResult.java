/*
 * Wraps a single public boolean result, which is false unless set.
 */
package com.drarinor.violation.mini.manage.model;

public class HttpCallResult
{
    public boolean result;
}
