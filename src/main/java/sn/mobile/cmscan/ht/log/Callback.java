/*
 * A generic two-way result callback: a typed value on success, or a message string on error.
 */
package sn.mobile.cmscan.ht.log;

public interface Callback<T> {

    void onSuccess(T success);

    void onError(String msg);
}
