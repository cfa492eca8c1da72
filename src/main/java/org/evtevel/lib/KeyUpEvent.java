/*
 * Carries one key code and, when run, hands it to the view renderer's keyUp.
 */
package org.evtevel.lib;

class KeyUpEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final int keyCode;

    KeyUpEvent(Cocos2dxGLSurfaceView view, int keyCode) {
        this.view = view;
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        view.renderer.keyUp(keyCode);
    }
}
