/*
 * The two report kinds. path is appended to the seller base URL to download a report, while
 * fileInputName and formAction locate its upload form on the admin import page.
 */
package cn.norvilia.model;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum ReportType {
    Order("/reportcentral/FlatFileAllOrdersReport/1", "orders_file", "import_orders_parse"),
    Shipment("/reportcentral/AFNShipmentReport/1", "order_shipments_file", "import_order_shipments_parse");

    public final String path;
    public final String fileInputName;
    public final String formAction;
}
