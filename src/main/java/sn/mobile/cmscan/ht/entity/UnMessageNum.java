package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

/**
 * Serializable result holder with a success flag, message texts, and ExecuteSql and ExecuteData
 * strings.
 */
public class UnMessageNum implements Serializable {
    public boolean IsSuccess;
    public String DefineMessage;
    public String InnerMessage;
    public String ExecuteSql;
    public String ExecuteData;
}
