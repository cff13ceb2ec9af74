/*
 * Collects an exception report for an order and passes it to ExceptionReportPresenter for upload.
 * The boolean "ErrorType" intent extra picks one of two modes, which differ in the type label, the
 * spinner's item array and whether the upper-department row is shown. The order number can be
 * typed or returned by ScanActivity, and photos come back from PhotoPickerActivity; both results
 * arrive through onActivityResult. Chosen photos live in mImageItemList ahead of an add-picture
 * tile kept as its last element. On save their paths go to the presenter, and
 * getExceptionReportParameter turns the form and the login data into the upload record.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.UploadPhotoAdapter;
import sn.mobile.cmscan.ht.entity.ImageItem;
import sn.mobile.cmscan.ht.presenter.ExceptionReportPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.ExceptionReportParameter;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.BitmapUtil;
import sn.mobile.cmscan.ht.util.DateUtil;

public class ExceptionReportActivity extends Adapter_Activity implements AdapterView.OnItemClickListener,View.OnClickListener{


    private Spinner mExceptionTypeSpn;
    private AutoCompleteTextView mAboveDeptTv;
    private EditText mExceptionNoEt,mExceptionOrderNoEt,mExceptionConTextEt;
    private TextView mErrorTypeTv,mCurrentDeptTv;
    private GridView mGridView;
    private ImageView mExceptionImage,mScanIv;
    private Button mSaveBt;

    /**
     * Request codes that onActivityResult uses to tell a photo-picker result from a scan result.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Photos in pick order followed by one add tile with no imagePath; onItemClick, showResult and
     * getPathList all treat the last element as that tile.
     */
    private ArrayList<ImageItem> mImageItemList;
    private Bitmap mAddBitmap;

    private List<String> mPathList = new ArrayList<>();

    private ExceptionReportPresenter mPresenter;

    /**
     * Login data from the "UserLoginInfo" preferences, empty strings when a key is missing; these
     * values fill the registering-department part of the report.
     */
    private String mDaptNane,mDeptId,mDeptType,mUserCode;

    private boolean isHdError = false;//true为HD Error

    private static final int SCANNIN_GREQUEST_CODE = 2;

    /**
     * isHdError is read before the presenter and initView because both depend on the mode.
     * mAddBitmap is decoded before initGridViewData, which puts it into the first tile.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_exception_report);
        isHdError = getIntent().getBooleanExtra("ErrorType",false);
        mPresenter = new ExceptionReportPresenter(this,isHdError);
        initView();
        initEvent();
        initDate();
        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused);
        initGridViewData();
    }

    private void initView() {
        mExceptionNoEt = (EditText) findViewById(R.id.exception_no_et);
        mExceptionOrderNoEt = (EditText) findViewById(R.id.exception_order_no_et);
        mExceptionTypeSpn = (Spinner) findViewById(R.id.exception_item_type_spn);
        mErrorTypeTv = (TextView) findViewById(R.id.exception_item_type_tv);
        mExceptionConTextEt = (EditText) findViewById(R.id.exception_context_et);
        mCurrentDeptTv = (TextView) findViewById(R.id.exception_current_dept_tv);
        mAboveDeptTv = (AutoCompleteTextView) findViewById(R.id.exception_above_dept_tv);
        LinearLayout mDeptLa = (LinearLayout) findViewById(R.id.exception_above_dept_la);
        mGridView = (GridView) findViewById(R.id.uploadPhotoNew_gridView);
        mSaveBt = (Button) findViewById(R.id.exception_save_btn);
        mScanIv = (ImageView) findViewById(R.id.exception_scanIv);

        mErrorTypeTv.setText(isHdError ? "回单差错":"差错类型");
        mDeptLa.setVisibility(isHdError?View.GONE:View.VISIBLE);

        ArrayAdapter<String> adapter;
        // The two modes draw their spinner items from different arrays, so the same position
        // stands for different items in each mode.
        if(isHdError)
             adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.exception_hd_item));
        else
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.exception_item));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mExceptionTypeSpn.setAdapter(adapter);
    }

    private void initEvent() {
        mSaveBt.setOnClickListener(this);
        mScanIv.setOnClickListener(this);
        //上传部门需要
        mExceptionTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only position 4 enables the upper-department field and every other choice
                // disables it; this applies in both modes, although the row is hidden in the HD
                // mode.
                mAboveDeptTv.setEnabled(position==4?true:false);//假如是其他就不可编辑
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mGridView.setOnItemClickListener(this);
    }

    private void initDate() {
        SharedPreferences sp =  getSharedPreferences("UserLoginInfo",MODE_PRIVATE);
        if(sp!=null){
            mDaptNane = sp.getString("DeptName","");
            mDeptId = sp.getString("DeptId","");
            mDeptType = sp.getString("DeptType","");
            mUserCode = sp.getString("EmpCode","");
            mCurrentDeptTv.setText(mDaptNane);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exception_save_btn:
                mPresenter.upPhotoAndInfo(getPathList());
                break;
            case R.id.exception_scanIv:
                Intent scanIntent = new Intent();
                scanIntent.setClass(this, ScanActivity.class);
                scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(scanIntent, SCANNIN_GREQUEST_CODE);
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_PHOTO:
                // The picker returns its chosen paths as a string list under "picker_result".
                if (resultCode == RESULT_OK) showResult(data.getStringArrayListExtra("picker_result"));
                break;
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The scanned text replaces whatever was typed in the order-number field.
                    String scanResult = bundle.getString("SCAN_RESULT_DATA");
                    Log.e("TAGResult",scanResult);
                    mExceptionOrderNoEt.setText(scanResult);
                }
            default:
                break;
        }
    }

    /**显示结果*/
    private void showResult(List<String> imgResultList){
        if(imgResultList.size()==0)
            return;
        if(imgResultList.size()!=0)
            mImageItemList.remove(mImageItemList.size()-1);//假如选过就把添加的按钮移除掉
        for(int i=0;i<imgResultList.size();i++){
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFd(imgResultList.get(i),400, 500);
            ImageItem imageItem = new ImageItem();
            imageItem.imagePath = imgResultList.get(i);
            imageItem.setBitmap(bitmap);
            mImageItemList.add(imageItem);
        }
        ImageItem imageTenItem = new ImageItem();
        imageTenItem.setBitmap(mAddBitmap);
        mImageItemList.add(imageTenItem);
        showGridView(mImageItemList);

    }

    /**
     * Reads the form at the moment of the call. ErrorType is the spinner's zero-based position as
     * text, so the third item gives "2". The registering department and user come from the login
     * preferences, and the responsible department is only the typed name. OperType "1",
     * ErrorStatus "0" and both coordinates "0" are fixed, and MachineName joins model and
     * manufacturer with no separator.
     */
    public ExceptionReportParameter getExceptionReportParameter() {
        ExceptionReportParameter exceptionReportParameter = new ExceptionReportParameter();
        exceptionReportParameter.OperType = "1";
        exceptionReportParameter.ErrorId = "";
        exceptionReportParameter.OrderNo = mExceptionOrderNoEt.getText().toString().trim();
        exceptionReportParameter.ErrorStatus = "0";
        exceptionReportParameter.ErrorType = mExceptionTypeSpn.getSelectedItemPosition() + ""; //spinner中的位置index是从0开始的
        exceptionReportParameter.RegdDeptId = mDeptId;
        exceptionReportParameter.RegdDeptName = mDaptNane;
        exceptionReportParameter.RegdDeptType = mDeptType;
        // Date and time are taken at each call, not when the screen opened.
        exceptionReportParameter.RegdDate = DateUtil.getCurrentDate();
        exceptionReportParameter.RegdTime = DateUtil.getCurrentHMS();
        exceptionReportParameter.RegdContent = mExceptionConTextEt.getText().toString().trim();
        exceptionReportParameter.FileMode = "";
        exceptionReportParameter.FileAddress = "";
        exceptionReportParameter.RspDeptId = "";
        exceptionReportParameter.RspDeptName = mAboveDeptTv.getText().toString().trim();
        exceptionReportParameter.RspDeptType = "";
        exceptionReportParameter.RspContent = "";
        exceptionReportParameter.FileName = "";
        exceptionReportParameter.Remark = "";
        exceptionReportParameter.CurrentDeptName = mDaptNane;
        exceptionReportParameter.UserCode = mUserCode;
        exceptionReportParameter.MachineName = Build.MODEL+Build.MANUFACTURER;
        exceptionReportParameter.XLong = "0";
        exceptionReportParameter.YLati = "0";
        return exceptionReportParameter;
    }

    /**展示GridView*/
    private void showGridView(final List<ImageItem> imgResultList) {
        UploadPhotoAdapter imgAdapter = new UploadPhotoAdapter(this,imgResultList);
        mGridView.setAdapter(imgAdapter);
    }

    /**
     * The list starts with only the add tile, so a fresh form yields no photo paths.
     */
    private void initGridViewData() {
        mImageItemList = new ArrayList<>();
        ImageItem imageItem = new ImageItem();
        imageItem.setBitmap(mAddBitmap);
        mImageItemList.add(imageItem);
        showGridView(mImageItemList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == mImageItemList.size()-1){
            Intent intent = new Intent(this,PhotoPickerActivity.class);
            intent.putExtra("is_show_camera", true);
            intent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
            int max_num = 2 - mImageItemList.size()+1;
            intent.putExtra("max_num", max_num);//照片限制张数，减一为去掉添加按钮
            int total_num = 2 - mImageItemList.size();
            intent.putExtra("total_num",total_num);//给的是图片总数，总张数 - 已选择的张数 = 剩余的数量
            startActivityForResult(intent, PICK_PHOTO);
        }
    }

    /**
     * Stops one short of the end so the add tile is left out; with no photos the result is empty.
     */
    private List<String> getPathList(){
        List<String> pathList = new ArrayList<>();
        for(int i = 0;i<mImageItemList.size()-1;i++){
            pathList.add(mImageItemList.get(i).imagePath);
        }
        return pathList;
    }
}
