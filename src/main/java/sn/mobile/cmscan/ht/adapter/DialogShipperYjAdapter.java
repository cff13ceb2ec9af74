package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.UserInfo;

//佣金人选择对话框的Adapter，每行显示佣金人、电话和银行账号
public class DialogShipperYjAdapter<T extends UserInfo> extends BaseAdapter {

    private Context mContext;
    private List<T> mList;

    public DialogShipperYjAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_shpper_yj, parent, false);
            viewHold = new ViewHold();
            viewHold.mManagePicTv = (TextView) convertView.findViewById(R.id.dialog_managePicTv);
            viewHold.mManagePicMobileTv = (TextView) convertView.findViewById(R.id.dialog_managePicMobileTv);
            viewHold.mBankAccountTv = (TextView) convertView.findViewById(R.id.dialog_bankAccount);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        T userInfo = getItem(position);
        viewHold.mManagePicTv.setText(userInfo.ManagePic);
        viewHold.mManagePicMobileTv.setText(userInfo.ManagePicMobile);
        viewHold.mBankAccountTv.setText(userInfo.BankAccount);
        return convertView;
    }

    private class ViewHold {
        TextView mManagePicTv;
        TextView mManagePicMobileTv;
        TextView mBankAccountTv;
    }
}
