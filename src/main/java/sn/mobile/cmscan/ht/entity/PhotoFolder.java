/*
 * Serializable folder entry. Java serialization succeeds only if every Photo in photoList is also
 * serializable, and the list starts as null.
 */
package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;
import java.util.List;

//存储文件夹的文件夹名称、路径、照片列表，便于显示；
public class PhotoFolder implements Serializable {
    public boolean isSelected;
    public String dirName;//文件夹名称
    public String dirPath;//路径，供下一步展示照片使用
    public List<Photo> photoList;
}
