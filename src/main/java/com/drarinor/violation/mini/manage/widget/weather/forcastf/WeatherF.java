/*
 * Serializable holder pairing the string f0 with a list f1 of WeatherF1 entries; ForcastFResult
 * keeps it as its f part, and toString renders both.
 */
package com.drarinor.violation.mini.manage.widget.weather.forcastf;

import java.io.Serializable;
import java.util.List;

public class WeatherF implements Serializable {

    private static final long serialVersionUID = 1L;

    private String f0;

    private List<WeatherF1> f1;

        
    public String getF0() {
        return f0;
    }

    public void setF0(String f0) {
        this.f0 = f0;
    }

    /**
     * Returns the stored list itself, or null if never set, so changes made through it alter this
     * object.
     */
    public List<WeatherF1> getF1() {
        return f1;
    }

    public void setF1(List<WeatherF1> f1) {
        this.f1 = f1;
    }

    @Override
    public String toString() {
        return "WeatherF [f0=" + f0 + ", f1=" + f1 + "]";
    }

}
