package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

//本地图片
public class Photo implements Serializable {
    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
