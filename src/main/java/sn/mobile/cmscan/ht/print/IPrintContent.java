/*
 * Declares the one operation every printer-model content object exposes: printing an untyped bean.
 */
package sn.mobile.cmscan.ht.print;

/**
 * 打印内容
 */
public interface IPrintContent {
    void print(Object printBean);
}
