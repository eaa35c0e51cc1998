/*
 * Writes the picked date into RegisterActivity's birthday view as year-month-day with no zero
 * padding, for example 1990, 5, 3 gives "1990-5-3". Hour and minute are ignored, and cancelling
 * leaves the view unchanged.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.base.dialog.DateTimePickerDialog;

class RegisterDatePickerListener implements DateTimePickerDialog.DateTimeCallback {

    RegisterDatePickerListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int hour,
            int minute) {
        activity.birthdayView.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString());
    }

    @Override
    public void onCancel() {
    }
    
    private final RegisterActivity activity;
}
