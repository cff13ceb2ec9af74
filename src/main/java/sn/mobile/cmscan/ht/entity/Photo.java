/*
 * Holds the path of one local image; being Serializable, it can be put in a Bundle or an Intent
 * extra.
 */
package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

//本地图片
public class Photo implements Serializable {
    private String path;    //图片路径

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
