/*
 * Static helpers that open date pickers bound to a TextView. One uses a plain DatePickerDialog;
 * the other puts an inflated DatePicker in an AlertDialog with OK and Cancel, and resizes its
 * inner NumberPickers. Both parse the start date by splitting on "-" and write the chosen date
 * back through the listener classes.
 */
package com.renvoto.guoshantang.base.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogUtils {
	/**
	 * Shared across calls; each confirm dialog replaces the builder kept from the previous one.
	 */
	private static AlertDialog.Builder builder;

	/**
	 * 弹出日期Dialog 选中后 改变链接显示内容
	 */
	public static void showDatePickerDialog(Context context, String date,
			final View view) {
		// A null or empty date falls back to today, formatted the same year-month-day way so the
		// split below still yields three parts.
		if (StringUtils.isEmpty(date)) {
			date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
		}
		// Expects three numeric fields; fewer parts or non-digits throw while parsing.
		String[] ss = date.split("-");
		int year = Integer.parseInt(ss[0]);
		// DatePickerDialog expects a zero-based month
		int monthOfYear = Integer.parseInt(ss[1]) - 1;
		int dayOfMonth =  Integer.parseInt(ss[2]);
		new DatePickerDialog(context, new DatePickerListener(view), year,
				monthOfYear, dayOfMonth).show();
	}

	/**
	 * 确认对话框
	 */
	public static void showDatePickerWithConfirm(Context context, String date,
			final View view) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.date_layout, null);// 自定义datelayout

		DatePicker mDatePicker = (DatePicker) v.findViewById(R.id.datePicker1);
		// Unlike the plain picker, this path has no fallback for an empty date, so callers must
		// pass a full year-month-day string.
		String[] ss = date.split("-");
		mDatePicker.updateDate(Integer.parseInt(ss[0]), Integer.parseInt(ss[1])-1, Integer.parseInt(ss[2]));
		// DatePicker is a FrameLayout, so its spinner columns can be found and narrowed before the
		// dialog is shown.
		setPickerLayouts(mDatePicker);
		
		builder = new AlertDialog.Builder(context);
		builder.setMessage("日期选择");

		builder.setPositiveButton(R.string.ok, new ConfirmDateClickListener(view, mDatePicker));
		builder.setNegativeButton(R.string.cancel, new CancelDateClickListener());
		builder.setView(v);

		builder.show();
	}

	/**
	 * 调整 NumberPicker 大小
	 */
	static void setPickerLayout(NumberPicker picker) {
		// Fixed width of 120 pixels with 10-pixel side margins per column.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		picker.setLayoutParams(params);
	}

	/**
	 * 遍历对象设置
	 */
	static void setPickerLayouts(FrameLayout root) {
		List<NumberPicker> children = findNumberPickers(root);
		for (NumberPicker child : children) {
			setPickerLayout(child);
		}
	}

	/**
	 * 遍历查找 NumberPicker
	 */
	static List<NumberPicker> findNumberPickers(ViewGroup root) {
		// Depth-first search through nested LinearLayouts for NumberPickers; a null root gives an
		// empty list.
		List<NumberPicker> children = new ArrayList<NumberPicker>();
		if (root != null) {
			int count = root.getChildCount();
			for (int i = 0; i < count; i++) {
				View tmp = root.getChildAt(i);
				if (tmp instanceof NumberPicker) {
					children.add((NumberPicker) tmp);
				} else if (tmp instanceof LinearLayout) {
					// The first nested LinearLayout that holds any pickers wins outright; the
					// pickers collected so far at this level and later siblings are dropped.
					List<NumberPicker> found = findNumberPickers((ViewGroup) tmp);
					if (found.size() > 0) {
						return found;
					}
				}
			}
		}
		return children;
	}

}
