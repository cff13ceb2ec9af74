/*
 * Shows a single image whose URL or path comes from the launching intent's extras, under a key
 * equal to this class's name. xUtils' image loader binds it to the ImageView, and the return text
 * finishes the activity.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.x;


/**
 * 功能描述 : 图片预览界面
 */

public class PhotoPreActivity extends Activity implements View.OnClickListener {

    private TextView  mReturnTv;
    private ImageView mPhotoIv;

    private final String TAG = PhotoPreActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pre);
        initView();
        initEvent();
        initGetIntentData();
    }

    private void initGetIntentData() {
        try {
            // Missing extras throw here and are caught, leaving the activity open with an empty
            // image.
            String imageUrl = getIntent().getExtras().getString(PhotoPreActivity.class.getName());
            Log.i(TAG, "---imageUrl"+ imageUrl);
            x.image().bind(mPhotoIv, imageUrl);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEvent() {
        mReturnTv.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
    }

    private void initView() {
        mReturnTv = (TextView) findViewById(R.id.photoPre_returnTv);
        mPhotoIv = (ImageView) findViewById(R.id.photoPre_photoIv);
    }

    @Override
    public void onClick(View v) {
        // Only the return text is handled; clicks on the photo view fall through with no effect.
        switch (v.getId()) {
            case R.id.photoPre_returnTv:
                finish();
                break;
        }
    }
}
