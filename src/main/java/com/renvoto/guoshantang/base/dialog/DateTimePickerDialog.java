/*
 * Builds and shows an AlertDialog holding a DatePicker, a TimePicker or both, chosen by mode. Each
 * show method sets mode, then inflates the content view, which reads mode to decide which pickers
 * to make visible and resize. It then creates a fresh builder, adds the OK and cancel button
 * listeners and shows the dialog. The pickers are kept in fields so readDate and readTime can
 * later copy their values into year, month, day, hour and minute, which the getters return.
 */
package com.renvoto.guoshantang.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DateTimePickerDialog {
	private AlertDialog.Builder dialogBuilder;
	private TimePicker timePicker;
	private DatePicker datePicker;
	private Context context;
	/** 0=日期和时间，1=仅日期，2=仅时间 */
	int mode = 0;
	/**
	 * Set by readDate and readTime; they stay 0 until those run, and month is stored as 1-12.
	 */
	int year, month, day, hour, minute;
	DateTimeCallback callback;
	
	public DateTimePickerDialog(Context context,DateTimeCallback callback){
		this.context=context;
		this.callback=callback;
	}
	
	private View createContentView() {
		// Only the pickers for the current mode are made visible and resized here; a picker not
		// used by the mode keeps the visibility the layout gives it.
		View view = LayoutInflater.from(context).inflate(R.layout.date_layout, null);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker1);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		// Hours are then read as 0-23, with no AM/PM step.
		timePicker.setIs24HourView(true);
		if (mode == 1) {
			datePicker.setVisibility(View.VISIBLE);
			styleNumberPickers(datePicker);
		} else if (mode == 2) {
			timePicker.setVisibility(View.VISIBLE);
			styleNumberPickers(timePicker);
		} else {
			timePicker.setVisibility(View.VISIBLE);
			datePicker.setVisibility(View.VISIBLE);
			styleNumberPickers(timePicker);
			styleNumberPickers(datePicker);
		}
		return view;
	}
	
	private void setupButtons(View view){
		dialogBuilder.setPositiveButton("确定", new DateTimeConfirmClickListener(this));
		dialogBuilder.setNegativeButton("取消",	new DateTimeCancelClickListener(this));
		dialogBuilder.setView(view);
	}
	
	public void showTimePicker(String title) {
		// mode must be set before createContentView, because that method reads it to choose the
		// pickers.
		mode = 2;
		View view = createContentView();
		// A new builder is made on each show, because setupButtons and show work on the
		// dialogBuilder field.
		dialogBuilder = new AlertDialog.Builder(context);
		if (StringUtils.isEmpty(title)) {
			dialogBuilder.setTitle("选择时间");
		} else {
			dialogBuilder.setTitle(title);
		}
		setupButtons(view);
		dialogBuilder.show();
	}

	public void showDatePicker(String title) {
		mode = 1;
		View view = createContentView();
		dialogBuilder = new AlertDialog.Builder(context);
		if (StringUtils.isEmpty(title)) {
			dialogBuilder.setTitle("选择时间");
		} else {
			dialogBuilder.setTitle(title);
		}
		setupButtons(view);
		dialogBuilder.show();
	}

	public void showDateTimePicker(String title) {
		mode = 0;
		View view = createContentView();
		dialogBuilder = new AlertDialog.Builder(context);
		if (StringUtils.isEmpty(title)) {
			dialogBuilder.setTitle("选择时间");
		} else {
			dialogBuilder.setTitle(title);
		}
		setupButtons(view);
		dialogBuilder.show();
	}
	
	private void setPickerLayout(NumberPicker p) {
		// LayoutParams take pixels, so each picker is 120 px wide with 10 px on the left and
		// right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(120,	LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		p.setLayoutParams(lp);
	}

	private void styleNumberPickers(FrameLayout pickerView) {
		for (NumberPicker p : findNumberPickers(pickerView)) {
			setPickerLayout(p);
		}
	}

	/**
	 * Depth-first search that collects direct NumberPicker children. As soon as a nested
	 * LinearLayout yields any pickers, only that nested list is returned. A null group gives an
	 * empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup group) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (null != group) {
			for (int i = 0; i < group.getChildCount(); i++) {
				final View child = group.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	public int getYear() {
		return year;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		// month 在 readDate 中已转换为 1-12
		return month;
	}

	public int getMinute() {
		return minute;
	}

	public int getHour() {
		return hour;
	}

	final void readDate() {
		year = datePicker.getYear();
		// DatePicker months are 0-based, so March comes back as 2 and is stored as 3.
		month = datePicker.getMonth()+1;
		day = datePicker.getDayOfMonth();
	}
	
	final void readTime(){
		// getCurrentHour and getCurrentMinute return Integer objects, which are unboxed into the
		// int fields.
		hour = timePicker.getCurrentHour();
		minute = timePicker.getCurrentMinute();
	}
	
	public interface DateTimeCallback {
		void onDateTimeSet(int year, int month, int day, int hour, int minute);

		void onCancel();
	}
}
