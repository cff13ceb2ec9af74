package sn.mobile.cmscan.ht.entity;

public class UserDate {

    /**
     * Counts, weight and volume are all held as text.
     */
    public String TotalCount;//总件数
    public String TotalKgs;//重量
    public String TotalCbm;//体积
}
