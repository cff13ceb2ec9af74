/*
 * Holds the common reply envelope that NetWorkUtil.getDateFroBase parses from each IService reply.
 * IsSuccess picks the success or error path, InnerMessage feeds the error text, and ExecuteData
 * holds the payload.
 */
package sn.mobile.cmscan.ht.network;

public class BaseBean {
    public String DefineMessage;
    public String ExecuteSql;
    public String InnerMessage;
    public boolean IsSuccess;
    public String ExecuteData;

    @Override
    public String toString() {
        return "BaseBean{" +
                "DefineMessage=" + DefineMessage +
                ", ExecuteSql=" + ExecuteSql +
                ", InnerMessage=" + InnerMessage +
                ", IsSuccess=" + IsSuccess +
                ", ExecuteData=" + ExecuteData +
                '}';
    }
}
