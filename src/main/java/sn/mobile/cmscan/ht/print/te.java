/*
 * Declares class te, which has no fields, methods or constructors of its own.
 */
package sn.mobile.cmscan.ht.print;

public class te {
}
