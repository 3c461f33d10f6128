/*
 * Plain holder of two public strings, a car number and a limit tail.
 */
package com.drarinor.violation.mini.manage.model;

public class CarLimitContent
{
    public String carNumber;
    
    public String limitTail;
}
