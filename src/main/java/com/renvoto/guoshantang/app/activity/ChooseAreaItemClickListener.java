/*
 * Drives a three-level picker for province, then city, then section. Each tap stores the area
 * chosen at the current level, clears the deeper choices and the list, and loads the next level
 * using the chosen area's code. A tap at section level completes the choice.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.AreaEntity;

class ChooseAreaItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseAreaActivity activity;

	ChooseAreaItemClickListener(ChooseAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaEntity area = activity.areaAdapter.getItem(position);
		if (activity.currentLevel == activity.LEVEL_PROVINCE) {
			// Picking a province discards any earlier city and section, and hides the city label
			// until a new city is chosen.
			activity.provinceEntity = area;
			activity.cityEntity = null;
			activity.sectionEntity = null;
			activity.provinceTv.setVisibility(View.VISIBLE);
			activity.cityTv.setVisibility(View.GONE);
			activity.provinceTv.setText(area.getAreaName());
			// The adapter is emptied before the city level is requested, so the province entries
			// are not shown as cities.
			activity.areaAdapter.setItems(null);
			activity.loadArea(activity.LEVEL_CITY, area.getAreaCode());
		} else if (activity.currentLevel == activity.LEVEL_CITY) {
			activity.provinceTv.setVisibility(View.VISIBLE);
			activity.cityTv.setVisibility(View.VISIBLE);
			activity.cityTv.setText(area.getAreaName());
			// Picking a city keeps the stored province and clears only the section.
			activity.cityEntity = area;
			activity.sectionEntity = null;
			activity.areaAdapter.setItems(null);
			activity.loadArea(activity.LEVEL_SECTION, area.getAreaCode());
		} else if (activity.currentLevel == activity.LEVEL_SECTION) {
			activity.sectionEntity = area;
			// Only a section tap returns a result; the province and city were stored by the
			// earlier taps.
			activity.returnResult();
		}
	}
}
