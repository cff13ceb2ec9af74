/*
 * Exposes one application-scoped permission name as a string constant inside a nested class.
 */
package sn.mobile.cmscan.ht.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="sn.mobile.cmscan.ht.activity.permission.JPUSH_MESSAGE";
    }
}
