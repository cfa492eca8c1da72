/*
 * Turns the scan view's three callbacks into engine notifications. The String override reports
 * each result as a success and leaves the view in place. The Bitmap and no-argument overrides
 * destroy the shared FaceScanManager instance, null it so the next getInstance builds a new
 * manager, and hand focus back to the GL view.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

class FaceScanCallback implements zxing.b.a_2 {
	
	final FaceScanManager owner;
	
	FaceScanCallback(FaceScanManager manager) {
		owner = manager;
	}

	@Override
	public void a(Bitmap result) {
		Cocos2dxHelper.nativeLogToEngine("FaceScanView onSuccess!");
		if (FaceScanManager.instance != null) {
			FaceScanManager.instance.destroyScanView();
			FaceScanManager.instance = null;
		}
		Cocos2dxActivity.getGLSurfaceView().requestFocus();
	}

	@Override
	public void a(String result, zxing.b.b_2 finishListener) {
		Cocos2dxHelper.nativeLogToEngine("FaceScanView onProcess:" + result);
		owner.notifyFaceScanResult(true, result);
		if (finishListener != null) {
			finishListener.a(true);
		}
	}

	@Override
	public void a() {
		// Failure is reported with the fixed text "Cancel!"; the Bitmap override sends no result
		// at all.
		owner.notifyFaceScanResult(false, "Cancel!");
		Cocos2dxHelper.nativeLogToEngine("FaceScanView onFail!");
		if (FaceScanManager.instance != null) {
			FaceScanManager.instance.destroyScanView();
			FaceScanManager.instance = null;
		}
		Cocos2dxActivity.getGLSurfaceView().requestFocus();
	}
}
