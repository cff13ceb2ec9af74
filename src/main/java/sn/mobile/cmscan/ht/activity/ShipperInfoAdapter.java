/*
 * Feeds a list of ShipperInfo records to an AdapterView, one row per record, showing name, mobile
 * number, ID card number and remark. Row views are recycled: getView inflates the row layout only
 * when no convertView is given, and keeps the four TextViews in a ViewHolder stored as the view's
 * tag.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;

public class ShipperInfoAdapter  extends BaseAdapter {

    private List<ShipperInfo> mShipperInfoList=new ArrayList<>();
    private Context mContext;
    private ShipperInfoDB shipperInfoDB;

    public ShipperInfoAdapter() {
        shipperInfoDB=new ShipperInfoDB(mContext);
    }
    public ShipperInfoAdapter(Context mContext, List<ShipperInfo> mShipperInfoList) {
        shipperInfoDB=new ShipperInfoDB(this.mContext);
        this.mContext=mContext;
        // The caller's list is stored itself, not copied, so rows follow later changes to that
        // list once the view is refreshed.
        this.mShipperInfoList=mShipperInfoList;
    }


    @Override
    public int getCount() {
        return mShipperInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mShipperInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row exists, so a new one is inflated and its views
        // are looked up once.
        if(convertView == null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.shipper_info_list, null);
            holder=new ViewHolder();
            holder.name=(TextView) convertView.findViewById(R.id.item_shipper_info_nameTv);
            holder.number=(TextView) convertView.findViewById(R.id.item_shipper_info_numberTv);
            holder.IdCard=(TextView) convertView.findViewById(R.id.item_shipper_info_IdCardTv);
            holder.remark=(TextView)convertView.findViewById(R.id.item_shipper_info_reamrkTv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // All four texts are set on every call, so a recycled row never keeps values from the
        // record it showed before.
        holder.name.setText(mShipperInfoList.get(position).getShipperName());
        holder.number.setText(mShipperInfoList.get(position).getShipperMobile());
        holder.IdCard.setText(mShipperInfoList.get(position).getShipperIdCard());
        holder.remark.setText(mShipperInfoList.get(position).getShipperRemark());
        return convertView;
    }

    private class ViewHolder{
         TextView name;
        TextView number;
        TextView IdCard;
        TextView remark;
    }
}
