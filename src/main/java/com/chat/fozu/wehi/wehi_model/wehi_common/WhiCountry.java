/*
 * Holds a country's name, icon URL and local name. The two-argument constructor sets only name and
 * icon URL, and LocalName stays null until setLocalName is called.
 */
package com.chat.fozu.wehi.wehi_model.wehi_common;

public class WhiCountry {
    private String name;
    private String iconUrl;

    /**
     * The field name is capitalised, so setLocalName can assign it without this., because its
     * parameter differs in case.
     */
    private String LocalName;


    public WhiCountry() {
    }

    public WhiCountry(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
