/*
 * EditText that hands focus back to its linked GL view when BACK is pressed.
 */
package org.evtevel.lib;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The IME edit text that openIMEKeyboard seeds with the engine's content. BACK gives focus back to
 * the GL view.
 */
public class GameEditText extends EditText {

	/**
	 * Null until setCocos2dxGLSurfaceView runs; until then BACK gets only the default handling.
	 */
	private Cocos2dxGLSurfaceView glSurfaceView;

	public GameEditText(Context context) {
		super(context);
	}

	public void setCocos2dxGLSurfaceView(Cocos2dxGLSurfaceView view) {
		glSurfaceView = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && glSurfaceView != null) {
			glSurfaceView.requestFocus();
		}
		// Always passes the key on, so moving focus does not consume BACK.
		return super.onKeyDown(keyCode, event);
	}
}
