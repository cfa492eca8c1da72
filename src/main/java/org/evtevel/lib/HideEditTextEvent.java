/*
 * Runnable that calls nativeOnDetachWithIME(0) on the view; EditorActionEvent passes 1 for the
 * return key instead.
 */
package org.evtevel.lib;

/**
 * The box was hidden: the engine detaches with edit state 0.
 */
class HideEditTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;

    HideEditTextEvent(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.nativeOnDetachWithIME(0);
    }
}
