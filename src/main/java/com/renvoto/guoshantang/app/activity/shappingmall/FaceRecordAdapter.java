/*
 * Backs a ListView of TblInquiry records. Each row shows the result, sugar and pressure readings,
 * the update time and an action button. Data is replaced or appended through setInquiries and
 * addInquiries. getView fills a row one of two ways, depending on whether the record has an end
 * sugar value. The action button is wired to an InquiryButtonListener that gets this adapter and
 * the row's record.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.TblInquiry;
import com.renvoto.guoshantang.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceRecordAdapter extends BaseAdapter{
	Context context;
	List<TblInquiry> inquiries = new ArrayList<TblInquiry>();
	public FaceRecordAdapter(Context context){
		this.context = context;
	}
	
	public void setInquiries(List<TblInquiry> inquiries){
		// Clearing first makes this a replacement, whereas addInquiries appends.
		this.inquiries.clear();
		this.inquiries.addAll(inquiries);
		notifyDataSetChanged();
	}
	
	public void addInquiries(List<TblInquiry> inquiries){
		this.inquiries.addAll(inquiries);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return inquiries.size();
	}

	public TblInquiry getInquiry(int position) {
		return inquiries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so position is the only way to identify a row.
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return getInquiry(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InquiryViewHolder holder;
		// The first bind inflates the row and caches all nine views in its tag. Later binds of a
		// recycled row read them back instead of calling findViewById again.
		if(convertView == null){
			holder = new InquiryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragpage1_listitem_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_nametv);
			holder.sugarBeforeView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_xt1_tv);
			holder.pressureBefore1View = (TextView) convertView.findViewById(R.id.fragpage1_listitem_ssy1_tv);
			holder.pressureBefore3View = (TextView) convertView.findViewById(R.id.fragpage1_listitem_szy1_tv);
			holder.sugarAfterView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_xt2_tv);
			holder.pressureAfter1View = (TextView) convertView.findViewById(R.id.fragpage1_listitem_ssy2_tv);
			holder.pressureAfter3View = (TextView) convertView.findViewById(R.id.fragpage1_listitem_szy2_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_timetv);
			holder.actionButton = (TextView) convertView.findViewById(R.id.fragpage1_listitem_info_facebt);
			convertView.setTag(holder);
		}else{
			holder = (InquiryViewHolder) convertView.getTag();
		}
		
		final TblInquiry ti = getInquiry(position);
		holder.nameView.setText(ti.getResult());
		// A record with a non-empty sugarEnd1 shows its begin values in the first three views and
		// its end values in the last three, then hides the button. For example, sugarBegin1 "5.6"
		// and sugarEnd1 "7.1" display as "5.6（前）" and "7.1（后）".
		if(!StringUtils.isEmpty(ti.getSugarEnd1())){
			holder.sugarBeforeView.setText(ti.getSugarBegin1()+"（前）");
			holder.pressureBefore1View.setText(ti.getPressureBegin1()+"（前）");
			holder.pressureBefore3View.setText(ti.getPressureBegin3()+"（前）");
			holder.sugarAfterView.setText(ti.getSugarEnd1()+"（后）");
			holder.pressureAfter1View.setText(ti.getPressureEnd1()+"（后）");
			holder.pressureAfter3View.setText(ti.getPressureEnd3()+"（后）");
			holder.actionButton.setVisibility(View.GONE);
		}else{
			holder.sugarBeforeView.setText(null);
			holder.pressureBefore1View.setText(null);
			holder.pressureBefore3View.setText(null);
			holder.sugarAfterView.setText(ti.getSugarBegin1()+"（前）");
			holder.pressureAfter1View.setText(ti.getPressureBegin1()+"（前）");
			holder.pressureAfter3View.setText(ti.getPressureBegin3()+"（前）");
			holder.actionButton.setVisibility(View.VISIBLE);
		}
		holder.timeView.setText(ti.getUpdateTimeStr());
		// Re-enabled on every bind, so a recycled button does not keep whatever state its previous
		// use left.
		holder.actionButton.setEnabled(true);
		// A new listener on each bind ties the button to the record now shown, not the one this
		// recycled row held before.
		holder.actionButton.setOnClickListener(new InquiryButtonListener(this,ti));
		return convertView;
	}
		
	static class InquiryViewHolder{
		TextView nameView;
		TextView sugarBeforeView;
		TextView pressureBefore1View;
		TextView pressureBefore3View;
		TextView sugarAfterView;
		TextView pressureAfter1View;
		TextView pressureAfter3View;
		TextView timeView;
		TextView actionButton;
	}
	
}
