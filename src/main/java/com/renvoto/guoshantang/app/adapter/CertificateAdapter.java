/*
 * Fills each certificate row with five text fields copied straight from the entity: name, ID card
 * number, training program, issue time and certificate number. A row is inflated only when none is
 * offered for reuse. Its five TextViews are found once and kept in a holder stored in the row's
 * tag.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CertificationEntity;

/**
 * 我的证书列表
 */
public class CertificateAdapter extends BaseListAdapter<CertificationEntity> {

	public CertificateAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a new row is inflated and searched for its views. A recycled row gets its holder
		// back from the tag, which avoids the view lookups while scrolling.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_certificate, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.itemMyCertificate_name);
			holder.idCardNum = (TextView) convertView
					.findViewById(R.id.itemMyCertificate_idCardNum);
			holder.trainProgram = (TextView) convertView
					.findViewById(R.id.itemMyCertificate_trainProgram);
			holder.issueTime = (TextView) convertView
					.findViewById(R.id.itemMyCertificate_issueTime);
			holder.certificateNum = (TextView) convertView
					.findViewById(R.id.itemMyCertificate_certificateNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CertificationEntity item = getItem(position);
		// All five fields are set on every bind, so no text from a recycled row is left behind.
		holder.name.setText(item.getName());
		holder.idCardNum.setText(item.getIdCardNum());
		holder.trainProgram.setText(item.getTrainProgram());
		holder.issueTime.setText(item.getIssueTime());
		holder.certificateNum.setText(item.getCertificateNum());

		return convertView;
	}
	
	static class ViewHolder {
		TextView name;
		TextView idCardNum;
		TextView trainProgram;
		TextView issueTime;
		TextView certificateNum;
	}
}
