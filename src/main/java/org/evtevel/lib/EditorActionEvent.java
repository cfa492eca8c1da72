/*
 * Queued runnable that calls the view's nativeOnDetachWithIME with 1 when it is run.
 */
package org.evtevel.lib;

/**
 * The return key closed the box: the engine detaches with edit state 1.
 */
class EditorActionEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;

    EditorActionEvent(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.nativeOnDetachWithIME(1);
    }
}
