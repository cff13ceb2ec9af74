/*
 * Lets the user pick images from device folders or take a new photo, and returns the chosen file
 * paths to the caller as a string list under KEY_RESULT with RESULT_OK. onCreate reads the options
 * from the intent, then an AsyncTask loads a map from folder name to PhotoFolder off the UI
 * thread. When loading completes, the ALL_PHOTO folder fills the grid and every folder goes into a
 * list for a sliding folder panel. Single mode returns the first tapped photo at once; multi mode
 * collects the adapter's selection when the confirm button is pressed. The panel is inflated from
 * a ViewStub on first open and shown or hidden by paired animator sets.
 */
package sn.mobile.cmscan.ht.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sn.mobile.cmscan.ht.adapter.FolderAdapter;
import sn.mobile.cmscan.ht.adapter.PhotoAdapter;
import sn.mobile.cmscan.ht.entity.Photo;
import sn.mobile.cmscan.ht.entity.PhotoFolder;
import sn.mobile.cmscan.ht.util.OtherUtil;
import sn.mobile.cmscan.ht.util.PhotoUtil;

public class PhotoPickerActivity extends Activity implements PhotoAdapter.PhotoClickCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built by getPhotosSuccess with the ALL_PHOTO folder first; it is null until loading
     * finishes.
     */
    private List<PhotoFolder>       mPhotoFolderList;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the UI thread.
     */
    private Map<String, PhotoFolder> mFolderMap;
    private PhotoAdapter            mPhotoAdapter;
    /**
     * The list handed to PhotoAdapter. Folder clicks clear and refill it, then reset the adapter
     * on the grid.
     */
    private List<Photo>             mPhotoList   = new ArrayList<>();
    /**
     * Paths sent back by returnData: a single tapped photo, the confirmed multi selection, or the
     * camera file.
     */
    private ArrayList<String>       mSelectList  = new ArrayList<>();
    private GridView                mGridView;
    private LinearLayout            mBottomLayout;
    private Button                  mConfirmBtn;
    private TextView                mReturnTv;
    /**
     * Camera output file, kept from showCamera until onActivityResult either returns it or deletes
     * it.
     */
    private File                    mTmpFile;
    private TextView                mPhotoNumTv;
    private TextView                mPhotoNameTv;
    private ListView                mFolderListView;
    private ProgressDialog          mProgressDialog;

    public static final String KEY_RESULT = "picker_result";
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    /**
     * Read with a default of 4 and passed to the adapter as its maximum.
     */
    public static final String EXTRA_MAX_MUN = "max_num";
    /**
     * Read with a default of 0 and passed to the adapter as its current count.
     */
    public static final String TOTAL_MAX_MUN = "total_num";
    private static final String ALL_PHOTO = "所有图片";


    public static final int REQUEST_CAMERA = 1;
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private boolean mIsShowCamera = false;
    private int     mSelectMode   = 0;
    private int     mMaxNum;
    private int     mTotalNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        initView();
        initEvent();
        // Without external storage, the activity stays open with an empty grid; the return also
        // skips starting the loader.
        if (!OtherUtil.isExternalStorageAvailable()) {
            Toast.makeText(this, "No SD card!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            initGetIntentData();
        }
        // An AsyncTask instance can execute only once, and this one is created with the activity,
        // so loading happens once per activity instance.
        getPhotosTask.execute();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets doInBackground finish, but onPostExecute will not run, so the dialog
        // and views are not touched after destroy.
        getPhotosTask.cancel(false);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initEvent() {
        // Consumes every touch so it does not fall through to the grid beneath the bottom bar.
        mBottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mReturnTv.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mPhotoNameTv.setOnClickListener(this);
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.photoPicker_gridview);
        mPhotoNumTv = (TextView) findViewById(R.id.photoPicker_photoNumTv);
        mPhotoNameTv = (TextView) findViewById(R.id.photoPicker_photoNameTv);
        mBottomLayout = (LinearLayout) findViewById(R.id.photoPicker_bottomLayout);
        mConfirmBtn = (Button) findViewById(R.id.photoPicker_confirmBtn);
        mReturnTv = (TextView) findViewById(R.id.photoPicker_returnTv);
    }

    private void initGetIntentData() {
        mIsShowCamera = getIntent().getBooleanExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, false);
        // If the extra is absent, multi mode is used; the field's initial 0 (single mode) remains
        // only when storage is missing and this method is skipped.
        mSelectMode = getIntent().getIntExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, MODE_MULTI);
        mMaxNum = getIntent().getIntExtra(PhotoPickerActivity.EXTRA_MAX_MUN, 4);
        mTotalNum = getIntent().getIntExtra(PhotoPickerActivity.TOTAL_MAX_MUN, 0);
        if (mSelectMode == MODE_MULTI) {
            mConfirmBtn.setVisibility(View.VISIBLE);
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Requires folderMap to contain the ALL_PHOTO key. Other folders keep the map's iteration
     * order.
     */
    private void getPhotosSuccess(Map<String, PhotoFolder> folderMap) {
        mPhotoList.addAll(folderMap.get(ALL_PHOTO).photoList);
        mPhotoNumTv.setText(mPhotoList.size() + "张");
        mPhotoAdapter = new PhotoAdapter(PhotoPickerActivity.this, mPhotoList);
        mPhotoAdapter.setIsShowCamera(mIsShowCamera);
        mPhotoAdapter.setSelectMode(mSelectMode);
        mPhotoAdapter.setMaxNum(mMaxNum);
        mPhotoAdapter.setCurentNum(mTotalNum);
        mPhotoAdapter.setPhotoClickCallBack(PhotoPickerActivity.this);
        mGridView.setAdapter(mPhotoAdapter);
        Set<String> keys = folderMap.keySet();
        mPhotoFolderList = new ArrayList<>();
        for (String key : keys) {
            if (ALL_PHOTO.equals(key)) {
                PhotoFolder photoFolder = folderMap.get(key);
                photoFolder.isSelected = true;
                // Placed at index 0 and marked selected, so the panel opens with the folder
                // currently shown at the top and highlighted.
                mPhotoFolderList.add(0, photoFolder);
            } else {
                mPhotoFolderList.add(folderMap.get(key));
            }
        }
    }

    private AsyncTask getPhotosTask = new AsyncTask() {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background load; onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(PhotoPickerActivity.this, null, "loading...");
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            mFolderMap = PhotoUtil.getPhotos(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            mProgressDialog.dismiss();
            getPhotosSuccess(mFolderMap);
        }
    };

    /**
     * Only single mode acts here: the path is added and the result returned at once. In any other
     * mode this method returns nothing.
     */
    private void selectPhoto(Photo photo) {
        if (photo == null) {
            return;
        }

        String photoPath = photo.getPath();
        if (mSelectMode == MODE_SINGLE) {
            mSelectList.add(photoPath);
            returnData();
        }
    }

    @Override
    public void onPhotoClick() {
        List<String> selectedPhotos = mPhotoAdapter.getmSelectedPhotos();
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }

    /**
     * Finishes with RESULT_OK and every path in mSelectList, whether one or many.
     */
    private void returnData() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_RESULT, mSelectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    boolean mIsFolderViewShow = false;
    boolean mIsFolderViewInit = false;
    AnimatorSet inAnimatorSet = new AnimatorSet();
    AnimatorSet outAnimatorSet = new AnimatorSet();

    /**
     * On the first call, inflates the stub, builds a FolderAdapter over the given list, wires the
     * item and dim listeners and sets up the animations; every call then flips visibility. The
     * list captured on the first call is used for all later clicks.
     */
    private void toggleFolderList(final List<PhotoFolder> folders) {
        if (!mIsFolderViewInit) {
            //inflate
            ViewStub stub = (ViewStub) findViewById(R.id.photoPicker_viewStub);
            stub.inflate();
            View dim = (View) findViewById(R.id.dim_layout);
            mFolderListView = (ListView) findViewById(R.id.listview_floder);
            final FolderAdapter adapter = new FolderAdapter(PhotoPickerActivity.this, folders);
            mFolderListView.setAdapter(adapter);
            mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears every flag first so exactly one folder is marked selected.
                    for (PhotoFolder folder : folders) {
                        folder.isSelected = false;
                    }
                    PhotoFolder photoFolderNow = folders.get(position);    // 点击的folder
                    photoFolderNow.isSelected = true;
                    adapter.notifyDataSetChanged();
                    mPhotoList.clear();
                    mPhotoList.addAll(photoFolderNow.photoList);
                    // The camera cell is kept only in the ALL_PHOTO folder; onItemClick treats
                    // position 0 as the camera whenever the adapter shows it.
                    if (ALL_PHOTO.equals(photoFolderNow.dirName)) {
                        mPhotoAdapter.setIsShowCamera(mIsShowCamera);
                    } else {
                        mPhotoAdapter.setIsShowCamera(false);
                    }
                    // Setting the adapter again makes the grid redraw from the refilled
                    // mPhotoList.
                    mGridView.setAdapter(mPhotoAdapter);
                    mPhotoNumTv.setText(mPhotoList.size() + "张");
                    mPhotoNameTv.setText(photoFolderNow.dirName);
                    toggle();
                }
            });
            // A touch on the dim layer closes the panel and is consumed; while hidden, touches are
            // not consumed and pass through.
            dim.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mIsFolderViewShow) {
                        toggle();
                        return true;
                    }
                    return false;
                }
            });
            // init animation
            initAnimation(dim);
            mIsFolderViewInit = true;
        }
        // toggle
        toggle();
    }

    /**
     * Starts the animation that matches the current state, then flips mIsFolderViewShow.
     */
    private void toggle() {
        if (mIsFolderViewShow) {
            outAnimatorSet.start();
            mIsFolderViewShow = false;
        } else {
            inAnimatorSet.start();
            mIsFolderViewShow = true;
        }
    }

    /**
     * The slide distance is OtherUtil.getHeightInPx minus three action-bar heights. With a 168 px
     * action bar and a value of 1920, the distance is 1920 - 504 = 1416 px. The panel moves from
     * 1416 px down to 0 over 300 ms while the dim layer fades from 0 to 0.7 alpha.
     */
    private void initAnimation(View dim) {
        int defaultActionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // If the theme has no actionBarSize, the height stays 0 and the whole getHeightInPx value
        // is used as the distance.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            defaultActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        int actionBarHeight = defaultActionBarHeight;
        int towbotom = actionBarHeight*3;
        int height = OtherUtil.getHeightInPx(this) - towbotom;

        ObjectAnimator dimAnimatorIn  = ObjectAnimator.ofFloat(dim, "alpha", 0f, 0.7f);
        ObjectAnimator dimAnimatorOut = ObjectAnimator.ofFloat(dim, "alpha", 0.7f, 0f);

        ObjectAnimator folderAnimatorIn = ObjectAnimator.ofFloat(mFolderListView, "translationY", height, 0);
        ObjectAnimator folderAnimatorOut = ObjectAnimator.ofFloat(mFolderListView, "translationY", 0, height);

        LinearInterpolator linearInterpolator = new LinearInterpolator();

        inAnimatorSet.play(folderAnimatorIn).with(dimAnimatorIn);
        inAnimatorSet.setDuration(300);
        inAnimatorSet.setInterpolator(linearInterpolator);

        outAnimatorSet.play(folderAnimatorOut).with(dimAnimatorOut);
        outAnimatorSet.setDuration(300);
        outAnimatorSet.setInterpolator(linearInterpolator);
    }

    /**
     * Swaps the adapter's data for the folder's photos and redraws; mPhotoList and the count label
     * are left unchanged.
     */
    public void selectFolder(PhotoFolder photoFolder) {
        mPhotoAdapter.setDatas(photoFolder.photoList);
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only if some app can handle image capture. The new file's URI is passed as EXTRA_OUTPUT
     * so the photo is written there.
     */
    private void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = OtherUtil.createFile(getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoPicker_confirmBtn:
                // Adds the adapter's current selection to any paths already in mSelectList, then
                // returns.
                mSelectList.addAll(mPhotoAdapter.getmSelectedPhotos());
                returnData();
                break;
            case R.id.photoPicker_returnTv:
                finish();
                break;
            case R.id.photoPicker_photoNameTv:
                toggleFolderList(mPhotoFolderList);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera cell shown, position 0 opens the camera; every other position maps
        // through the adapter's getItem.
        if (mPhotoAdapter.isShowCamera() && position == 0) {
            showCamera();
        } else {
            selectPhoto(mPhotoAdapter.getItem(position));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (mTmpFile != null) {
                    // The media-scan broadcast makes the new file visible to gallery queries
                    // before its path is returned.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mTmpFile.getAbsolutePath())));
                    mSelectList.add(mTmpFile.getAbsolutePath());
                    returnData();
                }
            } else {
                // On cancel or failure, the created file is removed so no empty temporary files
                // pile up.
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
    }


}
