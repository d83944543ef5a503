/*
 * Date ranges for the shipment report, chosen by constant name. Today takes value 1, so LastDay
 * holds 2 here, unlike in OrderDate.
 */
package cn.norvilia.model;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ShipmentDate {
    Today(1, "today (so far)"),
    LastDay(2, "last day (yesterday)"),
    Last3Days(3, "Last 3 days"),
    Last7Days(7, "Last 7 days"),
    Last14Days(14, "Last 14 days"),
    Last30Days(30, "Last 30 days");

    public final int value;
    public final String label;
}
