/*
 * Pairs an executed SQL statement with its error information.
 */
package sn.mobile.cmscan.ht.entity;

public class ErrorList {

    public String SqlExecute;
    public String ErrorInfo;
}
