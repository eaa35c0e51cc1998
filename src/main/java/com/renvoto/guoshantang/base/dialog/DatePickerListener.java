/*
 * Writes the date chosen in a DatePickerDialog into a TextView as year-month-day text.
 */
package com.renvoto.guoshantang.base.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 普通时间监听
 *
 */
class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	private final View view;

	DatePickerListener(View view) {
		this.view = view;
	}

	/**
	 * The month is zero-based here, so it is shifted by one before formatting; single-digit months
	 * and days get a leading zero.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		((TextView) this.view).setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
	}
}
