/*
 * Lists commission payees in the selection dialog through MyBaseAdapter, which inflates
 * list_item_shpper_yj for each row and calls setConvert with that row's item.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.map.adapter.base.BaseViewHolder;
import sn.mobile.cmscan.ht.map.adapter.base.MyBaseAdapter;

//佣金人选择对话框的Adapter，每行显示佣金人、电话和银行账号
public class DialogShipperYjAdapter<T extends UserInfo> extends MyBaseAdapter<T> {

    public DialogShipperYjAdapter(Context context, List<T> list) {
        super(context, R.layout.list_item_shpper_yj, list);
    }

    @Override
    public void setConvert(BaseViewHolder holder, T userInfo) {
        // Three UserInfo fields go into three TextViews, and all are set on every bind, so a
        // recycled row keeps nothing from its previous item.
        holder.setTextView(R.id.dialog_managePicTv, userInfo.ManagePic);
        holder.setTextView(R.id.dialog_managePicMobileTv, userInfo.ManagePicMobile);
        holder.setTextView(R.id.dialog_bankAccount, userInfo.BankAccount);
    }
}
