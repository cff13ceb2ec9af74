/*
 * Builds the bottom menu as a RecyclerView of image buttons, one for each Menu entry. Each entry's
 * menuCode picks the button's background through getDrawable and the screen opened on tap through
 * startIntent. A new menu therefore needs a case in both switches. An entry that is null or has an
 * empty code is left unbound. A code that neither switch knows gets background 0 and does nothing
 * on tap.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.List;

import sn.mobile.cmscan.ht.activity.ExceptionReportActivity;
import sn.mobile.cmscan.ht.activity.OrderHdrEditQueryActivity;
import sn.mobile.cmscan.ht.activity.OrderYuWinActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.activity.ReportActivity;
import sn.mobile.cmscan.ht.activity.SystemHelpActivity;
import sn.mobile.cmscan.ht.activity.UploadPhotoActivity;
import sn.mobile.cmscan.ht.activity.VoyageListActivity;
import sn.mobile.cmscan.ht.activity.VoyageSignActivity;
import sn.mobile.cmscan.ht.entity.Menu;

//底部菜单Adapter
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.ViewHolder>{

	private List<Menu> mList;
	private Context mContext;
	private LayoutInflater layoutInflater;
	
	public MainMenuAdapter(Context context,List<Menu> list){
		this.mList = list;
		this.mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ViewHolder(layoutInflater.inflate(R.layout.item_main_menu, parent, false));
	}

	
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		final Menu menu = mList.get(position);
		
		// Guards both switches, since switching on a null string throws.
		if(menu == null || TextUtils.isEmpty(menu.menuCode))
			return;
		
		viewHolder.imgBtn.setBackgroundResource(getDrawable(menu.menuCode));
		
		// The listener captures this bind's menu, so a recycled holder opens the screen for the
		// entry it now shows.
		viewHolder.imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(menu.menuCode);
			}
		});
	}
	

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder{
		private ImageButton imgBtn;
	
		public ViewHolder(View itemView) {
			super(itemView);
			imgBtn = (ImageButton) itemView.findViewById(R.id.itemMainMenu_imgBtn);
		}
	}
	
	/**
	 * Maps a code to its drawable. For example, "reportBtn" gives R.drawable.img_report. An
	 * unknown code gives 0, which as a background resource means no background.
	 */
	private int getDrawable(String code){
		switch (code){
			case "orderInputImg":		//网点录单
				return R.drawable.order_input;
			case "orderEditImg":		//网点订单维护
				return R.drawable.order_edit;
			case "voyageLoadingImg":	//发货配载单装载
				return R.drawable.voyage_loading;
			case "voyageFJKSignImg":	//验户签收
				return R.drawable.voyage_fjk_sign;
			case "exceptionReportImg":	//异常报告
				return R.drawable.exception_report;
			case "hdOrderError":		//HD订单异常维护
				return R.drawable.error_hd;
			case "uploadImgBtn":		//资料上传
				return R.drawable.img_upload;
			case "reportBtn":			//报表查询
				return R.drawable.img_report;
			case "sysHelpImg":			//系统帮助
				return R.drawable.system_help;
			default:
				return 0;
		}
	}
	
	/**
	 * Starts each screen through mContext; an unmatched code falls out of the switch and starts
	 * nothing.
	 */
	private void startIntent(String code) {
		switch(code){
			case "orderInputImg":		//网点录单
				Intent intentOrder = new Intent(mContext, OrderYuWinActivity.class);
				Bundle bundleOrder = new Bundle();
				// This is the only entry that bundles an OperatorType extra, and it sets it to 0.
				bundleOrder.putInt("OperatorType", 0);
				intentOrder.putExtras(bundleOrder);
				mContext.startActivity(intentOrder);
				break;
			case "orderEditImg": 	 //网点订单维护
				mContext.startActivity(new Intent(mContext, OrderHdrEditQueryActivity.class));
				break;
			case "voyageLoadingImg": 	 //发货配载单装载
				mContext.startActivity(new Intent(mContext, VoyageListActivity.class));
				break;
			case "voyageFJKSignImg":	 //验户签收
				mContext.startActivity(new Intent(mContext, VoyageSignActivity.class));
				break;
			case "exceptionReportImg": 	 //异常报告
				mContext.startActivity(new Intent(mContext, ExceptionReportActivity.class));
				break;
			case "hdOrderError":		//HD订单异常维护
				// Opens the same activity as the exception report entry; only the ErrorType extra,
				// set to true, tells the two apart.
				Intent intentError = new Intent(mContext, ExceptionReportActivity.class);
				intentError.putExtra("ErrorType", true);
				mContext.startActivity(intentError);
				break;
			case "uploadImgBtn":		//资料上传
				mContext.startActivity(new Intent(mContext, UploadPhotoActivity.class));
				break;
			case "reportBtn":			//报表查询
				mContext.startActivity(new Intent(mContext, ReportActivity.class));
				break;
			case "sysHelpImg":			//系统帮助
				mContext.startActivity(new Intent(mContext, SystemHelpActivity.class));
				break;
		}
	}
}
