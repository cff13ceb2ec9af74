/*
 * Truck record with three public string fields and no behaviour.
 */
package sn.mobile.cmscan.ht.entity;

public class Truck {
    public String TruckId;
    public String TruckCode;
    public String DriverMobile;
}
