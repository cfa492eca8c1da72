/*
 * Carries one key code and, when run, hands it to the view renderer's keyDown.
 */
package org.evtevel.lib;

class KeyDownEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final int keyCode;

    KeyDownEvent(Cocos2dxGLSurfaceView view, int keyCode) {
        this.view = view;
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        view.renderer.keyDown(keyCode);
    }
}
