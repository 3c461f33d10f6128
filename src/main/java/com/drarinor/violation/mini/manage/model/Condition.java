package com.drarinor.violation.mini.manage.model;

import java.util.List;

/**
 * All provinces with their cities, as stored or as replied by the car conditions request.
 */
public class Condition
{
    private List<Province> provinces;
    
    public Condition(List<Province> provinces)
    {
        // The list is kept as given, not copied. Changes the caller makes show through
        // getProvinces.
        this.provinces = provinces;
    }
    
    public List<Province> getProvinces()
    {
        return provinces;
    }
}
