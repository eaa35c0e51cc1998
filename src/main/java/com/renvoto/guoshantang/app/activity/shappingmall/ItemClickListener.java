/*
 * Row click handler for ConsultationFragment's list. onItemClick has an empty body, so taps on
 * rows change nothing.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultationFragment fragment;

    ItemClickListener(ConsultationFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
