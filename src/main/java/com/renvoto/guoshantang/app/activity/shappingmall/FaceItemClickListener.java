/*
 * Opens ConsultationFaceDetailActivity for the tapped row of the fragment's face consultation
 * list. The chosen inquiry is handed over through TempHolder rather than through the Intent.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.util.TempHolder;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultationFaceFragment fragment;

    FaceItemClickListener(ConsultationFaceFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent=new Intent(fragment.activity, ConsultationFaceDetailActivity.class);
        // the list has a header row, so positions are shifted by one
        TempHolder.setObject(fragment.adapter.getInquiry(position-1));
        fragment.startActivity(intent);
    }
}
