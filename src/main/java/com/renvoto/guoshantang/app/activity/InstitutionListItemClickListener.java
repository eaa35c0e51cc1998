/*
 * Opens the institution detail screen for the clicked row of the institution list.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.InstitutionEntity;

/**
 * 类说明：机构列表点击监听器
 */
class InstitutionListItemClickListener implements AdapterView.OnItemClickListener {
    final InstitutionListActivity activity;

    InstitutionListItemClickListener(InstitutionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions are skipped; otherwise the position indexes institutionAdapter
        // directly and the entity's id and name are handed to InstitutionDetailActivity.newIntent.
        if (position >= 0) {
            InstitutionEntity institution = (InstitutionEntity)
                    activity.institutionAdapter.getItem(position);
            Intent intent = InstitutionDetailActivity.newIntent(activity,
                    institution.getId(), institution.getName());
            activity.startActivity(intent);
        }
    }
}
