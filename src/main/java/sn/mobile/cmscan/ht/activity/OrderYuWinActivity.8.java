package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import java.util.List;

import sn.mobile.cmscan.ht.R;
import sn.mobile.cmscan.ht.adapter.DialogShipperYjAdapter;
import sn.mobile.cmscan.ht.entity.AllocRate;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptMidInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class OrderYuWinActivity extends Adapter_Activity {
    private DeptMidInfo mDeptIsNeedMidway;
    String mDeptName = null;

    String mOrderNo;
    private OrderYuWinPresenter mPresenter;
    private AutoCompleteTextView discDeptText;
    private String mDiscDeptMode;
    private EditText yjNameTxt;
    private EditText yjCardIdTxt;
    private EditText yjTelTxt;
    private Spinner amountYongjinSpn;
    private EditText amountYongjinText;
    private EditText itemDescText;
    private int printTotalFreightHJ;
    private String mDiscDeptType;
    private ListView mListView;
    private AlertDialog alertDialog;
    private double alloc2BaseFreight;
    private String baseDeptType;
    private int isFreightLock;
    private int printTotalfreightType;
    private EditText standardFreightTxt;
    private int isBillFreightLock;
    private AllocRate allocRate = null;
    private boolean isYongJinExist;
    private Customer yjCustomer;
    private int mYongJinStatus;
    private CheckBox IsSpecialChk;
    private EditText ItemCBM;
    private EditText ItemKGText;
    private EditText consigneeMobileText;
    private EditText contractNoText;
    private EditText shipperMobileText;
    private EditText shipperText;
    YuwinOrderHdr mYuwinOrderHdr;
    private Customer mCustomer;
    OrderHdr mOrderHdr;
    String shipperMobile;
    String consigneeMobile;
    private final Handler handler;


    /*
    * 设置抽成运费分理处
    * */
    private void setShipperYjInfo1() {
        Log.e("TAG", "佣金分理处");
        // Branches are tried in order and the first match wins. The fixed department and shipper
        // matches come before the yjCustomer check, so they apply even when no customer was
        // loaded.
        if ("京广鞋城1".equals(mDeptName) && printTotalfreightType == 1) {
            amountYongjinSpn.setSelection(0);
            yjNameTxt.setText("张三");
            yjTelTxt.setText("13800000001");
            yjCardIdTxt.setText("6200000000000000001");
        } else if ("李四".equals(shipperText.getText().toString().trim()) && "13800000002".equals(shipperMobileText.getText().toString().trim()) && "发动机".equals(itemDescText.getText().toString().trim()) &&
                amountYongjinSpn.getSelectedItemPosition() == 0) {
            yjNameTxt.setText("王五");
            yjTelTxt.setText("13800000003");
            yjCardIdTxt.setText("6200000000000000002");
        } else if ("拥军路".equals(mDeptName) && "赵六".equals(shipperText.getText().toString().trim()) && "13800000004".equals(shipperMobileText.getText().toString().trim()) && "分公司".equals(mDiscDeptType)
                && "1".equals(mDiscDeptMode)) {
            yjNameTxt.setText("钱七");
            yjTelTxt.setText("13800000004");
            yjCardIdTxt.setText("620000000000000003");
        } else if (yjCustomer == null) {
            return;
        } else if (mYongJinStatus == 1 || this.yjCustomer.Active == 1) {
            Log.e("TAG", "佣金分理处设置佣金信息");
            this.yjNameTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjName));
            this.yjTelTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjTel));
            this.yjCardIdTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjCardId));
        }

    }

    /*
     * 设置发货人佣金信息
     * */
    private void setShipperYjInfo3() {
        // Same as the last two branches of setShipperYjInfo1, without the fixed department and
        // shipper matches.
        if (this.yjCustomer == null) {
            return;
        } else if (mYongJinStatus == 1 || this.yjCustomer.Active == 1) {
            this.yjNameTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjName));
            this.yjTelTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjTel));
            this.yjCardIdTxt.setText(CommonUtil.charDefaultEmpty(this.yjCustomer.YjCardId));
        }
    }

    private DialogShipperYjAdapter<UserInfo> adapter;

    /**
     * On the first call a new adapter is built from listData. Later calls reuse the existing one
     * and only notify it, which is why pick and cancel reset adapter to null.
     */
    private void createDialogShipperYj(List<UserInfo> listData) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shipper_yj, null);
        mListView = (ListView) view.findViewById(R.id.dialog_listView);
        if (adapter == null) {
            adapter = new DialogShipperYjAdapter<UserInfo>(context, listData);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo dataInfo = (UserInfo) mListView.getItemAtPosition(position);
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                yjTelTxt.setText(dataInfo.ManagePicMobile);
                yjNameTxt.setText(dataInfo.ManagePic);
                yjCardIdTxt.setText(dataInfo.BankAccount);
                // Clearing the adapter makes the next dialog build a fresh one from the list it is
                // given.
                adapter = null;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(OrderYuWinActivity.this);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (alertDialog != null) {
                    adapter = null;
                    alertDialog.dismiss();
                }
            }
        });

        builder.create();
        // show() both creates and displays the dialog. The returned dialog is kept so the item
        // click and Cancel can dismiss it.
        alertDialog = builder.show();


    }

    /**
     * The three rules run one after another, so a later match overwrites an earlier one. With a
     * total quantity of 3, the first department rule gives "3", the second gives "6" and the
     * shipper and item rule gives "15". Integer.valueOf throws if getTotalQty returns text that is
     * not an integer.
     */
    private void editAmountYongJin() {
        if ("京广鞋城".equals(mDeptName)) {
            String itemDesc = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.contains("鞋")) {
                amountYongjinText.setText(getTotalQty());
                amountYongjinText.setEnabled(true);
                amountYongjinSpn.setSelection(1);
            }
        }

        if ("京广鞋城1".equals(mDeptName)) {
            String itemDesc = itemDescText.getText().toString().trim();
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.contains("鞋")) {
                amountYongjinText.setText(Integer.valueOf(getTotalQty()) * 2 + "");
                // The amount and the spinner are both locked here. The shipper rule below locks
                // only the amount and leaves the spinner enabled.
                amountYongjinText.setEnabled(false);
                amountYongjinSpn.setSelection(1);
                amountYongjinSpn.setEnabled(false);
            }
        }

        if ("李四".equals(shipperText.getText().toString().trim()) && "13800000002".equals(shipperMobileText.getText().toString().trim()) &&
                "发动机".equals(itemDescText.getText().toString().trim())) {
            amountYongjinText.setText(Integer.valueOf(getTotalQty()) * 5 + "");
            amountYongjinText.setEnabled(false);
            amountYongjinSpn.setSelection(1);
            amountYongjinSpn.setEnabled(true);
        }
    }

    //判断标准运费
    private boolean checkBaseFreight() {
        if (("省内分公司").equals(baseDeptType) || ("省外分公司").equals(baseDeptType)) { //基准类型
            if (isBillFreightLock == 1) {
                return checkAllBaseFreight();
            } else {
                return checkAlloc2BaseFreight();
            }
        } else {
            return checkAllBaseFreight();
        }
    }

    /*
     * 判断净运费是否小于标准运费
     * */
    private boolean checkAllBaseFreight() {
        // isFreightLock 0 turns the check off: it returns true with no toast.
        if (isFreightLock == 0) {
            return true;
        }
        String amountYongJinStr = amountYongjinText.getText().toString();
        // An empty commission counts as 0. Any other non-numeric text makes Double.valueOf throw.
        double amountYongJin = Double.valueOf(TextUtils.isEmpty(amountYongJinStr) ? "0" : amountYongJinStr);

        String standardFreightStr = standardFreightTxt.getText().toString().trim();
        double standardFreight = Double.valueOf(TextUtils.isEmpty(standardFreightStr) ? "0" : standardFreightStr);
        //总运费 - 佣金 --净运费
        double pureHJ = printTotalFreightHJ - amountYongJin;
        if (pureHJ < standardFreight) {
            ToastUtils.showToast("净运费不能小于标准运费|" + standardFreightStr + "元！");
        }
        return pureHJ >= standardFreight;
    }

    /*
     * 判断净运费是否小于后段标准运费
     * */
    private boolean checkAlloc2BaseFreight() {
        if (isFreightLock == 0) {
            return true;
        }
        String amountYongJinStr = amountYongjinText.getText().toString();
        double amountYongJin = Double.valueOf(TextUtils.isEmpty(amountYongJinStr) ? "0" : amountYongJinStr);
        //总运费 - 佣金 --净运费
        double pureHJ = printTotalFreightHJ - amountYongJin;

        // The toast prints alloc2BaseFreight as a double, so 50 is shown as "50.0".
        if (pureHJ < alloc2BaseFreight) {
            ToastUtils.showToast("净运费不能小于后段标准运费|" + alloc2BaseFreight + "元！");
        }
        return pureHJ >= alloc2BaseFreight ? true : false;
    }

    /*
     * 根据数量 重量 方数判断是否需要计算抽成金额
     * */
    private boolean computeAmountShfByCount() {
        String count = getTotalQty();  //数量
        String weight = CommonUtil.formatContent(ItemKGText.getText().toString(), "0");  //重量
        String cBM = CommonUtil.formatContent(ItemCBM.getText().toString(), "0"); //方数
        if (Integer.parseInt(count) <= 10 && Double.parseDouble(weight) <= 200 && Double.parseDouble(cBM) <= 2) {
            return true;
        }
        return false;
    }

    private class GetAmountShfThread extends Thread {

        private final Handler handler;

        public GetAmountShfThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            try {
                // When the shipment is not marked special, editing by quantity is allowed and
                // computeAmountShfByCount is true, this sends what 1 with a null obj and skips
                // getAmountShf. The handler must accept a null rate, and allocRate keeps whatever
                // value it had before.
                if (!IsSpecialChk.isChecked() && mPresenter.getEditShfByQty() && computeAmountShfByCount()) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                allocRate = getAmountShf();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = allocRate;
                handler.sendMessage(msg);
            } catch (Exception e) {
                //获取失败
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }

    }


    private class GetDeptDataThread extends Thread {

        private final Handler handler;

        public GetDeptDataThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // This thread reports through the Bundle key "state" rather than msg.what, so its
                // handler has to read getData(). The result itself is left in mDeptIsNeedMidway.
                String data = discDeptText.getText().toString();
                mDeptIsNeedMidway = getDeptData(data);
            } catch (Exception e) {
                //一定要Message对象才可以到Handler中实现UI界面处理
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", -1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            //一定要Message对象才可以到Handler中实现UI界面处理
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Chooses which phone field shipperMobileProgressThread looks up: 0 for the shipper, 1 for the
     * consignee.
     */
    int mobileType;
    private class ShipperYjPtThread extends Thread {

        private Handler handler;

        public ShipperYjPtThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Cleared before every lookup; nothing in this thread sets it back to true.
                isYongJinExist = false;
                String data = shipperMobileText.getText().toString();
                Customer customer = GetShipperYjPt(data);
                // A missing customer and a network failure both arrive as what -1. Only the text
                // in obj tells them apart.
                if (customer == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = "发货人佣金信息不存在!";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = customer;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "网络错误,请求失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    private class PreOrderThread extends Thread {

        private Handler handler;

        public PreOrderThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            try {
                PreOrder ptData = getPreOrderInfo();
                // As above, "not found" and a connection failure share what -1 and differ only in
                // obj.
                if (ptData == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = "订单信息不存在";
                    handler.sendMessage(msg);
                } else {

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = ptData;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    private class GetAllocRateThread extends Thread {
        private final Handler handler;

        public GetAllocRateThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // On failure allocRate keeps its previous value and obj is an empty string.
                allocRate = GetAllocRate2();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = allocRate;
                handler.sendMessage(msg);
            } catch (Exception e) {
                //获取失败
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "";
                handler.sendMessage(msg);
            }
        }
    }


    public class BasePriceThread extends Thread {
        private final Handler handler;

        public BasePriceThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            try {
                BasePrice basePrice = getBasePrice();
                if (basePrice == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = "获取基准价格失败";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = basePrice;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    private class contractNoProgressThread extends Thread {
        private final Handler handler;

        public contractNoProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                String data = contractNoText.getText().toString();
                // On failure mCustomer keeps its previous value, and every exception is reported
                // as the member not existing.
                mCustomer = getCustInfo(data);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = mCustomer;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = -1;
                msg.obj = "该会员不存在！";
                handler.sendMessage(msg);
            }
        }
    }

    private class shipperMobileProgressThread extends Thread {
        private final Handler handler;

        public shipperMobileProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                //0:发货人手机号 1:收货人手机号
                if (mobileType == 0) {
                    shipperMobile = shipperMobileText.getText().toString();
                    mOrderHdr = getshipperMobileInfo(shipperMobile);
                } else if (mobileType == 1) {
                    consigneeMobile = consigneeMobileText.getText().toString();
                    mOrderHdr = getshipperMobileInfo(consigneeMobile);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", -1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private class OrderInsThread extends Thread {
        private final Handler handler;

        public OrderInsThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Declared outside the try so the catch can report its ErrorInfo. If saveOrderHdr
            // returns null, reading ErrorInfo throws, and the catch sends -1 with empty text.
            ErrorList errorList = null;
            try {
                errorList = saveOrderHdr();
                if (TextUtils.isEmpty(errorList.ErrorInfo)) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = "";
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = errorList.ErrorInfo;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = errorList != null ? errorList.ErrorInfo : "";
                handler.sendMessage(msg);
            }
        }
    }

    private class GetOrderNoProgressThread extends Thread {
        private final Handler handler;

        public GetOrderNoProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                mYuwinOrderHdr = getOrderNoHdr();
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", 1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", -1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    private class ProgressThread extends Thread {
        private final Handler handler;

        public ProgressThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // Both this thread and GetOrderNoProgressThread write mYuwinOrderHdr. The handler
                // reads that field once state is 1.
                mYuwinOrderHdr = getYuwinOrderHdr(mOrderNo);
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", 1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("state", -1);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Set to the activity itself when it is constructed, and used to inflate the payee dialog and
     * build its adapter.
     */
    Context context = this;
}
