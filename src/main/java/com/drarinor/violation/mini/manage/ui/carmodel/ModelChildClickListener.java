/*
 * Turns a tap on a model row into the picker's result. The model is looked up in the activity's
 * model adapter by group and child position and then returned, which finishes the activity.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.view.View;
import android.widget.ExpandableListView;

import com.drarinor.violation.mini.manage.model.CarModel;

class ModelChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
	final CarModelSelectActivity activity;

	ModelChildClickListener(CarModelSelectActivity carModelSelectActivity) {
		activity = carModelSelectActivity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		CarModel carModel = (CarModel) activity.modelAdapter
				.getChild(groupPosition, childPosition);
		activity.returnSelectedModel(carModel);
		// True marks the click as handled.
		return true;
	}
}
