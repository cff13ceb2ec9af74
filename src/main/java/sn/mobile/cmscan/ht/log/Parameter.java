/*
 * A serializable wrapper that nests one payload under a field named parameter.
 */
package sn.mobile.cmscan.ht.log;

import java.io.Serializable;

public class Parameter<T> implements Serializable{
    public T parameter;

    public Parameter() {
    }

    public Parameter(T parameter) {
        this.parameter = parameter;
    }
}
