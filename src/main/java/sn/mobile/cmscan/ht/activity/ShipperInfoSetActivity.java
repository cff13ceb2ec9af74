/*
 * Lets the user keep a local list of senders and hand one back to the screen that opened this
 * list. onCreate reads the server URL and login info from SharedPreferences and builds the list
 * from ShipperInfoDB. The add button opens a CreateUserDialog wired to onClickListener, whose save
 * case validates, stores and uploads the entry. Tap and long-press read the static
 * ShipperInfoDB.shipperInfoList by row position, so that list must stay in the adapter's order.
 * The mobile number is the record key: duplicates are refused on save and deletes are made by it.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;
import sn.mobile.cmscan.ht.util.RegexUtil;
import sn.mobile.cmscan.ht.view.CreateUserDialog;

/**
 * Screen listing saved senders. New ones are added through a dialog, a tap passes one back to
 * the OrderYuWinActivity that opened the list, and a long press deletes one.
 */
public class ShipperInfoSetActivity extends Activity {
    private String name;
    private String mobile;
    /**
     * Name, mobile, ID card and remark are filled by getInputShipperInfo and then read by
     * checkInputData, the save step and the upload thread.
     */
    private String IdCard;
    private String remark;

    private CreateUserDialog createUserDialog;

    private ListView shipperInfoLV;
    private ShipperInfoDB shipperInfoDB;
    private ShipperInfoAdapter shipperInfoAdapter;
    private Button shipperInfoAddBtn;     // 新增用户信息

    /**
     * Server address stored under "URLType"; null if never set, and passed as is to the upload
     * request.
     */
    private String url;    // url地址

    private String mDeptId;
    private String mEmpCode;
    private String mEmpName;
    private String mDeptName;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shipper_info_set);
        url = getSharedPreferences("URLType", MODE_PRIVATE).getString("URLType", null);

        SharedPreferences sharedPreferences = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        mDeptId = sharedPreferences.getString("DeptId", null);
        mEmpCode = sharedPreferences.getString("EmpCode", null);
        mEmpName = sharedPreferences.getString("EmpName", null);
        mDeptName = sharedPreferences.getString("DeptName", null);

        mContext = this;
        // Must exist before initView, because initAdapter calls select() on it right away.
        shipperInfoDB = new ShipperInfoDB(this);
        // initView runs before initEvent since initEvent attaches listeners to the ListView that
        // initView finds.
        initView();
        initEvent();
    }

    public void initView() {
        shipperInfoLV = (ListView) findViewById(R.id.shipperInfo_list);
        initAdapter();

        shipperInfoAddBtn = (Button) findViewById(R.id.shipperInfo_add_btn);
        shipperInfoAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is made on each click and kept in createUserDialog, which the
                // save handler reads from and dismisses; onClickListener is already set by
                // initEvent, which runs in onCreate before any click can happen.
                createUserDialog = new CreateUserDialog(ShipperInfoSetActivity.this, R.style.loading_dialog, onClickListener);
                createUserDialog.show();
            }
        });
    }

    public void initAdapter() {
        // The adapter is built over the static ShipperInfoDB.shipperInfoList, the same list the
        // click and long-press handlers index into.
        shipperInfoDB.select();
        shipperInfoAdapter = new ShipperInfoAdapter(this, ShipperInfoDB.shipperInfoList);
        shipperInfoLV.setAdapter(shipperInfoAdapter);
    }

    /**
     * 创建数据的事件
     */
    private View.OnClickListener onClickListener;

    public void initEvent() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.shipper_info_saveBtn:
                        // Any exception while reading, checking or saving is reported and
                        // nothing is uploaded, then the dialog closes.
                        try {
                            getInputShipperInfo();
                            // Nothing is stored or uploaded unless all three checks pass; the
                            // dialog stays open on a failed check so the input can be corrected.
                            if (checkInputData()) {
                                ShipperInfo shipperInfo = new ShipperInfo();
                                shipperInfo.ShipperName = name;
                                shipperInfo.ShipperMobile = mobile;
                                shipperInfo.ShipperIdCard = IdCard;
                                shipperInfo.ShipperRemark = remark;
                                shipperInfoDB.insert(shipperInfo);
                                createUserDialog.dismiss();
                                // Re-reads the table before notifying the adapter, so the new row
                                // shows without rebuilding the adapter.
                                shipperInfoDB.select();
                                shipperInfoAdapter.notifyDataSetChanged();
                                // 上传寄件客户信息
                                insShipperInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                            createUserDialog.dismiss();
                        }
                        break;
                }
            }
        };

        /**
         * 点击item事件，将寄件人信息传给OrderYuWinActivity
         */
        shipperInfoLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OrderYuWinActivity.class);
                // position indexes the shared list directly, which matches the adapter rows
                // because the adapter was built over that same list.
                intent.putExtra("putName", ShipperInfoDB.shipperInfoList.get(position).ShipperName);
                intent.putExtra("putMobile", ShipperInfoDB.shipperInfoList.get(position).ShipperMobile);
                intent.putExtra("putIdCard", ShipperInfoDB.shipperInfoList.get(position).ShipperIdCard);
                // 返回打开本列表的录单界面
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        /**
         * 长时间点击事件，用于删除寄件人信息
         */
        shipperInfoLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShipperInfoSetActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否删除该条记录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mobile number, not a separate id, is what delete() matches rows by.
                        String shipperId = ShipperInfoDB.shipperInfoList.get(position).ShipperMobile;
                        // The row leaves the in-memory list first and then the table, and
                        // notifyDataSetChanged redraws from the shortened list.
                        ShipperInfoDB.shipperInfoList.remove(position);
                        shipperInfoDB.delete(shipperId);
                        shipperInfoAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so the normal item click (which would
                // return a sender and close the screen) does not also fire.
                return true;
            }
        });
    }

    /**
     * 获取输入的寄件人数据
     */
    private void getInputShipperInfo() {
        // Each value is trimmed, so " 13800000000 " is checked and stored as "13800000000".
        name = createUserDialog.shipperInfoAddNameEt.getText().toString().trim();
        mobile = createUserDialog.shipperInfoAddMobileEt.getText().toString().trim();
        IdCard = createUserDialog.shipperInfoAddIdCardEt.getText().toString().trim();
        remark = createUserDialog.shipperInfoAddRemarkEt.getText().toString().trim();
    }

    /**
     * 输入数据的有效性检查
     */
    private Boolean checkInputData() {
        // The stored mobile is looked up before the format checks; a match with the typed mobile
        // means the key is already taken.
        String cMobile = shipperInfoDB.selectByMobile(mobile).ShipperMobile;
        // Checks run in order mobile format, ID card, then duplicate, and only the first failure
        // is shown as a toast.
        if (RegexUtil.CheckMobileValidity(mobile)) {
            if (RegexUtil.IDcardVerifyValidity(IdCard)) {
                if (mobile.equals(cMobile)) {
                    Toast.makeText(mContext, "该联系方式已存在", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    return true;
                }
            } else {
                Toast.makeText(mContext, "请输入有效身份证号", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(mContext, "请输入有效联系方式", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 上传寄件客户信息
     */
    private void insShipperInfo() {
        // The upload runs off the UI thread; it reads the activity's fields as getInputShipperInfo
        // last set them.
        Thread thread = new Thread() {
            @Override
            public void run() {
                OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
                try {
                    JSONStringer param = new JSONStringer()
                            .object()
                            .key("shipperName").value(name)
                            .key("shipperIdCard").value(IdCard)
                            .key("shipperMobile").value(mobile)
                            .key("deptName").value(mDeptName)
                            .key("remark").value(remark)
                            .key("userName").value(mEmpName)
                            .endObject();
                    orderHdrHttpRequest.orderHdrYuwinEditRequest(url, "ShipperInfoIns", param.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
