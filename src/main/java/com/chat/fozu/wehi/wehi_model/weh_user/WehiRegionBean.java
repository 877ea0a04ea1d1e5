package com.chat.fozu.wehi.wehi_model.weh_user;

/**
 * One region tab of the home screen: a country code (empty when the region is not split by
 * country), the region code the anchor list is asked for, and the label.
 */
public class WehiRegionBean {
    private final String countryCode;
    private final String region;
    private final String regionName;

    public WehiRegionBean(String countryCode, String region, String regionName) {
        this.countryCode = countryCode;
        this.region = region;
        this.regionName = regionName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionName() {
        return regionName;
    }
}
