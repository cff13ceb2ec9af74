/*
 * Holds name, sortLetters and pinYin as public strings and has no behaviour.
 */
package sn.mobile.cmscan.ht.entity;

public class SortModel {
     public String name;
     public String sortLetters;
     public String pinYin;
}
