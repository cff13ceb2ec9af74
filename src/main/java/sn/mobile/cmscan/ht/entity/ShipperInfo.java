/*
 * Plain data holder whose public fields are read and written directly; the four getters cover only
 * the locally saved shipper fields, while Shipper, ShipperAddr and IsNotOpenMap are reached
 * through the fields alone.
 */
package sn.mobile.cmscan.ht.entity;

/**
 * 发货人信息：本地常用发货人（ShipperName/ShipperMobile/ShipperIdCard/ShipperRemark），
 * 服务器查询的发货人、收货人（Shipper/ShipperIdCard/ShipperAddr，IsNotOpenMap）
 */
public class ShipperInfo {
    public String Shipper;
    public String ShipperAddr;
    public String ShipperName;
    public String ShipperMobile;
    public String ShipperIdCard;
    public String ShipperRemark;
    public boolean IsNotOpenMap;

    public String getShipperName() {
        return ShipperName;
    }

    public String getShipperMobile() {
        return ShipperMobile;
    }

    public String getShipperIdCard() {
        return ShipperIdCard;
    }

    public String getShipperRemark() {
        return ShipperRemark;
    }
}
