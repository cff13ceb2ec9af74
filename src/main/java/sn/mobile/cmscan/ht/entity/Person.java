/*
 * Holds one private String behind getName and setName, which read and write the field named
 * orderId.
 */
package sn.mobile.cmscan.ht.entity;

/**
 * 这是一个实体类。
 *
 */
public class Person {

    private String orderId;

    public Person() {

    }

    public String getName() {
        return orderId;
    }

    public void setName(String orderId) {
        this.orderId = orderId;
    }

}
