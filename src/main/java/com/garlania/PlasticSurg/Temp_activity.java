/*
 * Shows one ZoomView that fills the whole window as the activity's content.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

public class Temp_activity extends Activity {

	ZoomView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new ZoomView(Temp_activity.this);
		// MATCH_PARENT in both directions makes the view fill the area it is placed in.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(view);

	}
}
