/*
 * Touch listener for the face-scan overlay; it returns true, consuming every touch it receives.
 */
package com.evtevel.extend;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptor implements View.OnTouchListener {

	final FaceScanManager owner;
	
	TouchInterceptor(FaceScanManager manager) {
		owner = manager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
