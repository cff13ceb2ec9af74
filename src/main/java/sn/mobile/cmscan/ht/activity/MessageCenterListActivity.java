/*
 * Shows the logged-in department's message list and reacts to taps on its rows. onCreate reads
 * user fields from the "UserLoginInfo" preferences, registers a receiver for the refresh action,
 * then creates the list presenter and asks it for messages; showListView is the public entry that
 * puts a list into the adapter. A tap stores the row's order number and content in fields. Rows
 * whose IsRead is "0" go to the status presenter, and other rows open OrderDetailActivity.
 * getMessage and getAddJPushMessage build request parameters from the user fields and the last
 * tapped row.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.MessageNotifyListViewAdapter;
import sn.mobile.cmscan.ht.entity.MessageList;
import sn.mobile.cmscan.ht.presenter.AddJPushMessagePresenter;
import sn.mobile.cmscan.ht.presenter.MessageListPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.DateUtil;

/**
 * 消息中心
 */
public class MessageCenterListActivity extends Adapter_Activity implements View.OnClickListener {
    /**
     * Each activity instance holds its own presenter, so the receiver reloads the list of the
     * instance that registered it.
     */
    private static final String TAG = "MessageCenterListActivity";
    //登录用户的部门id
    private String mDeptId = null;
    /**
     * Filled by getUserInfo and null when the key is absent; getAddJPushMessage copies the
     * department and employee names into its request.
     */
    String mDeptName = null;
    String mEmpName = null;
    String mEmpCode = null;
    //获取消息列表传过来的单号
    String orderNo = null;
    //获取消息内容
    String msgContext = null;
    //声明一个上下文对象
    private Context context;
    private ImageView mImgBack;
    //声明一个listview
    private ListView mListView;
    //声明一个自定义适配器
    private MessageNotifyListViewAdapter mAdapter;
    //声明一个获取信息的P
    private MessageListPresenter messageListParameter;
    //声明一个插入消息状态的P
    private AddJPushMessagePresenter mAddJPushMessage;
    //建立一个BroadcastReceiver的内部类
    private MyBroadcastReceiver mMyBroadcastReceiver;
    //刷新列表的广播action
    public String refresh = "sn.mobile.cmscan.ht.activity.MessageCenterListActivity";
    //声明一个MainMenuActivity中的refreshNum
    public String refreshNum = MainMenuActivity.refreshNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        // initView must run before the presenters are built: it assigns context, which
        // AddJPushMessagePresenter receives, and the adapter that showListView fills.
        initView();
        initListener();
        //获取登陆账户信息
        getUserInfo();
        //注册监听器
        regisBroadcastReceiver();
        //实例化P
        messageListParameter = new MessageListPresenter(this);
        //初始化数据
        messageListParameter.getMessageList();
        //实例化插入消息结果的P
        mAddJPushMessage = new AddJPushMessagePresenter(context);
        //启动监听事件
        initEvent();

    }


    /**
     * 初始化视图控件,
     */
    private void initView() {
        context = this;
        mImgBack = (ImageView) findViewById(R.id.message_img_back);
        //初始化listview
        mListView = (ListView) findViewById(R.id.message_list);
        //初始化自定义的适配器
        mAdapter = new MessageNotifyListViewAdapter(new ArrayList<MessageList>(), this);
        //绑定适配器
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mImgBack.setOnClickListener(this);
    }

    /**
     * 获取登录用户信息
     */
    private void getUserInfo() {
        // getString returns null for a missing key, so every user field may be null, and the
        // request parameters built later carry that null.
        SharedPreferences userInfo = getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
        mDeptId = userInfo.getString("DeptId", null);
        mDeptName = userInfo.getString("DeptName", null);
        mEmpCode = userInfo.getString("EmpCode", null);
        mEmpName = userInfo.getString("EmpName", null);
    }

    /**
     * 对于item进行监听点击事件
     */
    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取列表传过来的单号
                orderNo = ((MessageList) mAdapter.getItem(position)).OrderNo;
                //获取消息内容
                msgContext = ((MessageList) mAdapter.getItem(position)).MsgContext;
                //判断读取消息的状态插入不同的结果
                if (((MessageList) mAdapter.getItem(position)).IsRead.equals("0")) {
                    mAddJPushMessage.ModifyMessageStaus();
                } else {
                    //启动activity打开详情
                    startActivity(new Intent(MessageCenterListActivity.this, OrderDetailActivity.class).putExtra("OrderNo", orderNo));
                }
            }
        });
    }


    /**
     * 注册一个Receiver
     */
    private void regisBroadcastReceiver() {
        // Only intents whose action equals the refresh string reach the receiver; it stays
        // registered until onDestroy, which holds the matching unregisterReceiver call.
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(refresh);
        registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁监听器
        unregisterReceiver(mMyBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_img_back:
                finish();
                break;
        }
    }

    /**
     * Non-static so onReceive reaches the enclosing activity's presenter; intent extras are
     * ignored, so every matching broadcast triggers the same full reload.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //重新加载信息列表
            messageListParameter.getMessageList();
        }
    }

    /**
     * 构建获取未读消息数的参数
     */
    public MessageNotificationParameter.GetUnMessageNumParameter getMessage() {
        // Fills only DeptId and CurrentDate; the inner parameter class needs an enclosing
        // MessageNotificationParameter instance, hence the outer object.
        MessageNotificationParameter messageNotificationParameter = new MessageNotificationParameter();
        MessageNotificationParameter.GetUnMessageNumParameter getUnMessageNumParameter = messageNotificationParameter.new GetUnMessageNumParameter();
        getUnMessageNumParameter.DeptId = mDeptId;
        getUnMessageNumParameter.CurrentDate = DateUtil.GetNowDate();
        return getUnMessageNumParameter;
    }

    /**
     * 构建修改消息状态的参数
     */
    public MessageNotificationParameter.AddJPushMessageParameter getAddJPushMessage() {
        MessageNotificationParameter messageNotificationParameter = new MessageNotificationParameter();
        MessageNotificationParameter.AddJPushMessageParameter jPushMessage = messageNotificationParameter.new AddJPushMessageParameter();
        jPushMessage.DeptId = mDeptId;
        jPushMessage.DeptName = mDeptName;
        // DeptNo is an empty string and EditType is "1". InsTime, SendTime and ReadTime each call
        // GetNowDate separately, and InsUser takes the employee name rather than the code.
        jPushMessage.DeptNo = "";
        jPushMessage.EditType = "1";
        jPushMessage.InsTime = DateUtil.GetNowDate();
        jPushMessage.InsUser = mEmpName;
        jPushMessage.MsgContext = msgContext;
        jPushMessage.OrderNo = orderNo;
        jPushMessage.SendTime = DateUtil.GetNowDate();
        jPushMessage.ReadTime = DateUtil.GetNowDate();
        return jPushMessage;
    }

    /**
     * 展示消息列表
     */
    public void showListView(List<MessageList> list) {
        // The ListView shows the new rows through the adapter bound to it in initView.
        mAdapter.refuseDate(list);
    }
}
