/*
 * Order detail screen with three tabs, order info, tracking and photos, each a fragment in a
 * ViewPager. onCreate finds the views and hooks the radio group and pager listeners. It sizes the
 * scroll bar to a third of the screen, installs the fragments, then gives the OrderNo extra to all
 * three. Tab buttons and pager drive each other: a checked button moves the pager, and a selected
 * page checks its button, both restyling the labels. onPageScrolled slides the bar from
 * mCurrentIndex, which onPageSelected keeps current. When the isRead extra is true, a read-status
 * request is sent and its result only logged.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.adapter.FragmentAdapter;
import sn.mobile.cmscan.ht.fragment.OrderMessageFragment;
import sn.mobile.cmscan.ht.fragment.OrderPhotoFragment;
import sn.mobile.cmscan.ht.fragment.OrderTraceFragment;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.util.DateUtil;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioButton mOrderMessageRdoBtn;
    private RadioButton mOrderTraceRdoBtn;
    private RadioButton mOrderPhotoRdoBtn;
    private RadioGroup mTableRgp;
    private ImageView mScrollBarIv;
    private ViewPager mViewPager;
    private int mScreenWidth;
    private int mCurrentIndex;
    private final OrderMessageFragment mOrderMessageFragment = new OrderMessageFragment();
    private final OrderTraceFragment mOrderTraceFragment = new OrderTraceFragment();
    private final OrderPhotoFragment mOrderPhotoFragment = new OrderPhotoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        // initView comes first because every later step uses the views; initEvent precedes
        // initFragmentData so its setChecked(true) reaches onCheckedChanged and styles the first
        // tab.
        initView();
        initEvent();
        initTabLineWidth();
        initFragmentData();
        // Runs after initFragmentData. The fragments are this screen's own, the ones added to the
        // pager. OrderNo is null if the extra is absent.
        initGetIntentData();
    }

    private void initGetIntentData() {
        //获取点击传入的单号
        Intent intent = getIntent();
        String orderNo = intent.getStringExtra("OrderNo");
        mOrderMessageFragment.setOrderNo(orderNo);
        mOrderTraceFragment.setOrderNo(orderNo);
        mOrderPhotoFragment.setOrderNo(orderNo);
        //获取是否读取过的状态
        if(intent.getBooleanExtra("isRead",false)){
            sendMsgisRead(orderNo);
        }
    }

    private void sendMsgisRead(String orderNo) {
        MessageNotificationParameter messageNotificationParameter = new MessageNotificationParameter();
        MessageNotificationParameter.AddJPushMessageParameter addJPushMessageParameter = messageNotificationParameter.new AddJPushMessageParameter();
        // Only OrderNo, EditType "1" and ReadTime are filled; ReadTime comes from
        // DateUtil.getCurrentDate.
        addJPushMessageParameter.OrderNo = orderNo;
        addJPushMessageParameter.EditType = "1";
        addJPushMessageParameter.ReadTime = DateUtil.getCurrentDate();
        Parameter parameter = new Parameter();
        parameter.parameter = addJPushMessageParameter;
        // init gets the endpoint and wrapped parameter before getDateFroBase is called with the
        // callback. Both outcomes are only logged under "TAG", so the screen behaves the same
        // either way.
        NetWorkUtil.init(Config.AddJPushMessage, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String info) {
                Log.e("TAG",info);
            }

            @Override
            public void onError(String error) {
                Log.e("TAG",error);
            }
        });
    }


    private void initFragmentData() {
        // List order fixes page indices, 0 info, 1 tracking, 2 photos, which onCheckedChanged,
        // onPageSelected and onPageScrolled all assume.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mOrderMessageFragment);
        fragments.add(mOrderTraceFragment);
        fragments.add(mOrderPhotoFragment);

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);//设置viewPage的当前的实例
        // With three pages, a limit of 3 keeps every page within range of any other, so the pager
        // keeps all three fragments' pages when moving between tabs.
        mViewPager.setOffscreenPageLimit(3);//设置缓存得页面得个数
        mOrderMessageRdoBtn.setChecked(true);//初始化详情界面默认选择的按钮
    }

    private void initEvent() {
        mTableRgp.setOnCheckedChangeListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    private void initView() {
        mOrderMessageRdoBtn = (RadioButton) findViewById(R.id.orderDetail_orderMessageRdoBtn);
        mOrderTraceRdoBtn = (RadioButton) findViewById(R.id.orderDetail_orderTraceRdoBtn);
        mOrderPhotoRdoBtn = (RadioButton) findViewById(R.id.orderDetail_orderPhotoRdoBtn);
        //table group
        mTableRgp = (RadioGroup) findViewById(R.id.orderDetail_tabRgp);
        //scrollBarIV
        mScrollBarIv = (ImageView) findViewById(R.id.orderDetail_scrollBarIv);
        mViewPager = (ViewPager) findViewById(R.id.orderDetail_viewPager);
    }

    /**
     * 初始化滚动条的width
     */
    private void initTabLineWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // The bar's width is this divided by 3 in integer arithmetic, e.g. 1080 gives 360 and 1081
        // also gives 360.
        mScreenWidth = metrics.widthPixels;
        //获取到LinearLayout布局的lp(取得图片的lp)
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mScrollBarIv.getLayoutParams();
        lp.width = mScreenWidth / 3;//三等分
        mScrollBarIv.setLayoutParams(lp);
    }

    /**
     * 选中订单信息时的标签样式
     */
    private void setOrderMessageChecked() {
        // The three styling methods differ only in which label gets size 18 and sky blue; the
        // other two get 16 and deep gray.
        mOrderMessageRdoBtn.setTextSize(18);
        mOrderTraceRdoBtn.setTextSize(16);
        mOrderPhotoRdoBtn.setTextSize(16);
        mOrderMessageRdoBtn.setTextColor(getResources().getColor(R.color.colorSkyBlue));
        mOrderTraceRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
        mOrderPhotoRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
    }

    /**
     * 选中订单追踪时的标签样式
     */
    private void setOrderTraceChecked() {
        mOrderMessageRdoBtn.setTextSize(16);
        mOrderTraceRdoBtn.setTextSize(18);
        mOrderPhotoRdoBtn.setTextSize(16);
        mOrderMessageRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
        mOrderTraceRdoBtn.setTextColor(getResources().getColor(R.color.colorSkyBlue));
        mOrderPhotoRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
    }

    /**
     * 选中订单照片时的标签样式
     */
    private void setOrderPhotoChecked() {
        mOrderMessageRdoBtn.setTextSize(16);
        mOrderTraceRdoBtn.setTextSize(16);
        mOrderPhotoRdoBtn.setTextSize(18);
        mOrderMessageRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
        mOrderTraceRdoBtn.setTextColor(getResources().getColor(R.color.colorDeepGray));
        mOrderPhotoRdoBtn.setTextColor(getResources().getColor(R.color.colorSkyBlue));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case moves the pager, then restyles; ids other than the three buttons change
        // nothing.
        int vpCheckedIndex = 0;
        switch (checkedId) {
            case R.id.orderDetail_orderMessageRdoBtn://物品信息
                vpCheckedIndex = 0;
                mViewPager.setCurrentItem(vpCheckedIndex);
                setOrderMessageChecked();
                break;
            case R.id.orderDetail_orderTraceRdoBtn://物品跟踪
                vpCheckedIndex = 1;
                mViewPager.setCurrentItem(vpCheckedIndex);
                setOrderTraceChecked();
                break;
            case R.id.orderDetail_orderPhotoRdoBtn://物品图片
                vpCheckedIndex = 2;
                mViewPager.setCurrentItem(vpCheckedIndex);
                setOrderPhotoChecked();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //取得滚动条的布局参数
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mScrollBarIv.getLayoutParams();

        // Each branch adds a fraction of a third-width to the start tab's offset mCurrentIndex *
        // (width / 3). With width 1080, 0->1 at positionOffset 0.5 gives 0.5*360 + 0 = 180. Going
        // back, position is the lower page, so 2->1 at offset 0.25 gives -(0.75)*360 + 720 = 450.
        if (mCurrentIndex == 0 && position == 0)// 0->1
        {
            // The fraction uses double division and the start offset integer division, so for
            // width 1081 the third is 360.33 in one part and 360 in the other.
            ll.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / 3L) + mCurrentIndex * (mScreenWidth / 3));
        } else if (mCurrentIndex == 1 && position == 1) // 1->2
        {
            ll.leftMargin = (int) (positionOffset * (mScreenWidth * 1.0 / 3L) + mCurrentIndex * (mScreenWidth / 3));
        } else if (mCurrentIndex == 2 && position == 1) // 2->1
        {
            ll.leftMargin = (int) ((-(1 - positionOffset)) * (mScreenWidth * 1.0 / 3L) + mCurrentIndex * (mScreenWidth / 3));
        } else if (mCurrentIndex == 1 && position == 0) // 1->0
        {
            ll.leftMargin = (int) ((-(1 - positionOffset)) * (mScreenWidth * 1.0 / 3L) + mCurrentIndex * (mScreenWidth / 3));
        }
        // Pairs outside the four branches, such as a jump from tab 0 to 2, leave leftMargin as it
        // was, though the params are reapplied.
        mScrollBarIv.setLayoutParams(ll);
    }

    @Override
    public void onPageSelected(int position) {
        // Set here so the next onPageScrolled measures from the new tab. Checking the button also
        // runs onCheckedChanged, so the labels are styled twice for one page change.
        mCurrentIndex = position;
        if (position == 0) {
            mOrderMessageRdoBtn.setChecked(true);
            setOrderMessageChecked();
        } else if (position == 1) {
            mOrderTraceRdoBtn.setChecked(true);
            setOrderTraceChecked();
        } else if (position == 2) {
            mOrderPhotoRdoBtn.setChecked(true);
            setOrderPhotoChecked();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
