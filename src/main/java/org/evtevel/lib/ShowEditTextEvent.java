/*
 * When run, calls nativeOnAttachWithIME on the view, the counterpart of the detach events.
 */
package org.evtevel.lib;

class ShowEditTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;

    ShowEditTextEvent(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.nativeOnAttachWithIME();
    }
}
