/*
 * One entry of the upload photo list, pairing a file path with the bitmap the grid shows for it.
 */
package sn.mobile.cmscan.ht.entity;

import android.graphics.Bitmap;

//上传图片列表中的一项；添加按钮没有imagePath
public class ImageItem {
    public String imagePath;    //图片路径
    private Bitmap bitmap;      //显示的图片

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
