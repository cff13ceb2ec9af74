/*
 * Holds one value of any type in a serializable wrapper.
 */
package sn.mobile.cmscan.ht.network;

import java.io.Serializable;

public class Parameter<T> implements Serializable {
    public T parameter;

    /**
     * Leaves parameter null.
     */
    public Parameter() {
    }

    public Parameter(T parameter) {
        this.parameter = parameter;
    }

}
