/*
 * Backs a ListView of AnswerObject rows. Callers replace the data with setAnswers or extend it
 * with addAnswers, and each call refreshes the list. getView then binds each answer's result, note
 * and time into a recycled row. The adapter keeps its own ArrayList, so adding to or removing from
 * a list the caller passed in later does not change what is shown.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AnswerObject;

import java.util.ArrayList;
import java.util.List;

public class ConsultationAdapter extends BaseAdapter{
	Context context;
	/**
	 * Starts empty, so getCount returns 0 until data arrives.
	 */
	List<AnswerObject> answers = new ArrayList<AnswerObject>();
	public ConsultationAdapter(Context context){
		this.context = context;
	}
	
	public void setAnswers(List<AnswerObject> answers){
		// Clearing before addAll makes the new data replace the old rather than extend it.
		this.answers.clear();
		this.answers.addAll(answers);
		notifyDataSetChanged();
	}
	
	public void addAnswers(List<AnswerObject> answers){
		this.answers.addAll(answers);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return answers.size();
	}

	public AnswerObject getAnswer(int position) {
		return answers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers can only tell rows apart by position.
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return getAnswer(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder holder;
		// The first bind inflates the row and caches its three TextViews in the view's tag. A
		// recycled row reuses them and skips the lookups.
		if(convertView == null){
			holder = new AnswerViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragpage2_listitem_layout, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_nametv);
			holder.infoView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_info_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.fragpage1_listitem_timetv);
			convertView.setTag(holder);
		}else{
			holder = (AnswerViewHolder) convertView.getTag();
		}
		
		AnswerObject ao = getAnswer(position);
		holder.nameView.setText(ao.getResult());
		holder.infoView.setText(ao.getResultNote());
		holder.timeView.setText(ao.getAnswertime());
		return convertView;
	}
	
	static class AnswerViewHolder{
		TextView nameView;
		TextView infoView;
		TextView timeView;
	}
}
