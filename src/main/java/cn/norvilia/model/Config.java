/*
 * Settings bean whose accessors come from Lombok's @Data. accounts maps each country to the seller
 * account processed for it, and hoursRange feeds Cron. getOrderDate and getShipmentDate turn the
 * stored names into enum constants by case-insensitive name match, so "last7days" gives Last7Days.
 * An unknown or null name throws IllegalArgumentException.
 */
package cn.norvilia.model;

import com.amzass.enums.common.Country;
import com.amzass.model.common.Account;

import java.util.HashMap;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class Config {
    private String name;
    private boolean enabled;
    private String orderDateName;
    private String shipmentDateName;
    HashMap<Country, Account> accounts;
    private Admin admin;
    private int[] hoursRange;
    private boolean runAtStart;
    private SemySMS semySMS;

    public OrderDate getOrderDate() {
        for (OrderDate value : OrderDate.values()) {
            if (StringUtils.equalsIgnoreCase(value.name(), orderDateName)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Invalid order date: " + orderDateName);
    }

    public ShipmentDate getShipmentDate() {
        for (ShipmentDate value : ShipmentDate.values()) {
            if (StringUtils.equalsIgnoreCase(value.name(), shipmentDateName)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Invalid shipment date: " + shipmentDateName);
    }

}
