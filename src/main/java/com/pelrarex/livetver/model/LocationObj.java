/*
 * Holds location choices: static country data shared by the whole app, plus per-instance country,
 * province and city ids and name lists.
 */
package com.pelrarex.livetver.model;

import java.util.List;
import java.util.Map;

public class LocationObj {
    public static  int totalCountries = 0;
    public static List<String> countries = null;
    public static Map<String,LocationObj> countryMap = null;

    public int countryId = 0;
    public String country;
    public int provinceId = 0;
    public int cityId = 0;

    public List<String> provinces = null;
    public Map<String,List<String>> state2CityMappings = null;
    public List<String> cities = null;

    public LocationObj(){

    }

    /**
     * Resets the static country data; countries and countryMap must both be non-null when this
     * runs, since clear() is called on each before it is set to null.
     */
    public static void clearData(){
        totalCountries = 0;
        countries.clear();
        countries = null;
        countryMap.clear();
        countryMap = null;
    }

}
