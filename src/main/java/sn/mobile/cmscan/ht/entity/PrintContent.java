package sn.mobile.cmscan.ht.entity;

/**
 * 订单信息
 *
 */
public class PrintContent {
}
