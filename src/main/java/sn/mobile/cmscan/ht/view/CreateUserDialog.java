/*
 * Shows a form for a new shipper's name, phone, ID number and remark. The caller reads the four
 * public fields and handles the save click through the listener passed to the constructor. The
 * dialog itself neither checks the input nor closes.
 */
package sn.mobile.cmscan.ht.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import sn.mobile.cmscan.ht.activity.R;

/**
 * 新增寄件人对话框（layout create_shipper_info_dialog）。输入框公开给调用方读取，
 * 保存按钮的点击交给调用方的监听。
 */
public class CreateUserDialog extends Dialog {

    public EditText shipperInfoAddNameEt;       // 姓名
    public EditText shipperInfoAddMobileEt;     // 电话
    public EditText shipperInfoAddIdCardEt;     // 身份证号
    public EditText shipperInfoAddRemarkEt;     // 备注

    private View.OnClickListener mClickListener;

    public CreateUserDialog(Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four fields stay null until onCreate runs, which happens on the first show() or
        // create(), so read them only after that.
        setContentView(R.layout.create_shipper_info_dialog);
        shipperInfoAddNameEt = (EditText) findViewById(R.id.shipper_info_add_nameEt);
        shipperInfoAddMobileEt = (EditText) findViewById(R.id.shipper_info_add_mobileEt);
        shipperInfoAddIdCardEt = (EditText) findViewById(R.id.shipper_info_add_IdCardEt);
        shipperInfoAddRemarkEt = (EditText) findViewById(R.id.shipper_info_add_remarkEt);
        // The constructor only stores the listener and it is attached here, so the listener
        // receives the save button as its View and must dismiss the dialog itself.
        findViewById(R.id.shipper_info_saveBtn).setOnClickListener(mClickListener);
    }
}
