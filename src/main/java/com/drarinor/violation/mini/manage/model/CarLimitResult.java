/*
 * Groups a city name with lists of CarLimitComment and CarLimitContent entries as public fields.
 */
package com.drarinor.violation.mini.manage.model;

import java.util.List;

public class CarLimitResult
{
    public String cityName;
    
    public List<CarLimitComment> limitComment;
    
    public List<CarLimitContent> limitContent;
}
