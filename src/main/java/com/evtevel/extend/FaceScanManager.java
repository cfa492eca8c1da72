/*
 * Lazily created singleton that overlays a scan view on the Cocos2dx activity's frame layout and
 * removes it again. showFaceScan must run first: it records the parent layout and adds a
 * full-screen RelativeLayout once. It then sets scanView from zxing.b.d.a, passing the options and
 * a FaceScanCallback. destroyScanView undoes these steps, and the static pause, resume and dismiss
 * helpers do nothing while no instance exists.
 */
package com.evtevel.extend;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zallarix.plugin.PluginWrapper;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

public class FaceScanManager {

	/**
	 * Shared with FaceScanCallback, which nulls it after teardown so a later getInstance returns a
	 * new manager.
	 */
	static FaceScanManager instance = null;

	private RelativeLayout rootLayout = null;
	private FrameLayout parentLayout = null;

	private zxing.more.f scanView = null;

	private FaceScanManager() {

	}

	public static FaceScanManager getInstance() {
		if (instance == null) {
			instance = new FaceScanManager();
		}
		return instance;
	}

	public void showFaceScan(Cocos2dxActivity activity) {
		parentLayout = activity.getFrameLayout();
		if (scanView != null) {
			scanView.c();
		}
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(activity);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(params);
			// Returning true from the listener consumes touches on the overlay, so they are not
			// passed to views beneath it.
			rootLayout.setOnTouchListener(new TouchInterceptor(this));
			parentLayout.addView(rootLayout);
		}
		zxing.more.b_2 option = new zxing.more.b_2()
				.a("请将面部对准框中参考线")
				.b("移动、旋转照片与参考线对准")
				.c("人脸扫描中...")
				.d("AR形象创建失败，请重试")
				.c()
				.b()
				.a(Bitmap.CompressFormat.JPEG)
				.a(new zxing.more.a.b_2(256, 256));
		scanView = zxing.b.d.a(activity, rootLayout, option, new FaceScanCallback(this));
		parentLayout.requestLayout();
	}

	final void notifyFaceScanResult(final boolean success, final String result) {
		// Posted to the GL thread so the native callback runs on the engine's thread rather than
		// the caller's.
		PluginWrapper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxHelper.nativeScanFaceCallback(success, result);
			}
		});
	}

	final void destroyScanView() {
		if (scanView != null) {
			scanView.c();
			scanView = null;
		}
		// parentLayout is still needed here, which is why it is nulled only after the root layout
		// has been removed.
		if (rootLayout != null) {
			parentLayout.removeView(rootLayout);
			rootLayout = null;
		}
		parentLayout = null;
	}

	public static void pauseFaceScan() {
		if (instance != null && instance.scanView != null) {
			instance.scanView.b();
		}
	}

	public static void resumeFaceScan() {
		if (instance != null && instance.scanView != null) {
			instance.scanView.a();
		}
	}

	public static void dismissFaceScan() {
		if (instance != null) {
			instance.destroyScanView();
			instance = null;
		}
	}

}
