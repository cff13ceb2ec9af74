package sn.mobile.cmscan.ht.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import server.Orders;
import server.Routes;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device as the photo screens need it: a mounted SD card, pictures in the media store. */
public abstract class PhotoAppTest extends AppTest {

    /** The device's card holds the pictures. */
    @Before
    public void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** An order on the server. */
    protected static void order(String orderNo) {
        Orders.save(server.getStore(), Store.row("OrderNo", orderNo, "BillDeptName", "郑州总仓", "DiscDeptName", "洛阳分理处",
                "Shipper", "王发货", "ShipperMobile", "13800000001", "Consignee", "刘收货", "ConsigneeMobile", "13900000002",
                "ItemDesc", "服装", "ItemPkg", "2纸"), "开单");
    }

    /** A picture taken on the device: a media store row and its small JPEG file; returns its path. */
    protected static String picture(String name) throws Exception {
        return picture("DCIM/Camera", name);
    }

    /** A picture in that folder of the card. */
    protected static String picture(String folder, String name) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File file = new File(c.getString(0));
        c.close();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A photo recorded against the order as the upload screen records it; returns its URL. */
    protected static String storedPhoto(String orderNo, String remark) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String reply = post("UpImage/Implement/UploadService.svc/uploadImage", jpeg.toByteArray());
        String name = reply.substring(reply.indexOf("Picture:") + 8, reply.indexOf(".jpg") + 4);
        String url = server.getRoot() + "UpImage/Picture/" + name;
        assertEquals("[]", post("MobileHT/Services/ImageService.svc/OrderImgIns", Routes.json(Store.row("ImgName", name, "InsUser", "HT001",
                "OrderNo", orderNo, "ImgType", "2", "ImgTypeName", "货物照片", "ImgAddr", url, "DeptId", "101",
                "DeptName", "郑州总仓", "Remark", remark)).getBytes(StandardCharsets.UTF_8)));
        return url;
    }

    private static String post(String path, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getRoot() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                reply.write(b);
            }
        }
        return new String(reply.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Gives the result the screen `to` set back to the screen `from` that started it for a result. */
    protected static void result(Activity from, Activity to) {
        assertEquals(true, to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }
}
