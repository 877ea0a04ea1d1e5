/*
 * Holds the current country, region and icon URL together with a list of WhiCountry entries. The
 * list is stored and returned as given, and is null until setCountries is called, so the caller
 * and this object share one list.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

import java.util.List;

public class WhiCountryInfoMd {

    private String country;
    private String region;
    private String iconUrl;
    private List<WhiCountry> countries;

    public List<WhiCountry> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountries(List<WhiCountry> countries) {
        this.countries = countries;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
