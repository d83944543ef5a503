// Stand-in for the maker's com.amzass library, which can't be had.
// The setting SELLER_CENTRAL_URL (customize.properties) points every marketplace at one server, under /<country>.
package com.amzass.enums.common;

import com.amzass.utils.common.Tools;

import java.util.Locale;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum Country {
    US(Locale.US, "https://sellercentral.amazon.com"),
    UK(Locale.UK, "https://sellercentral.amazon.co.uk");

    private final Locale locale;
    private final String sellerUrl;

    public Locale locale() {
        return locale;
    }

    public String sellerBaseUrl() {
        String url = Tools.getCustomizingValue("SELLER_CENTRAL_URL");
        return url == null ? sellerUrl : url + "/" + name().toLowerCase();
    }
}
