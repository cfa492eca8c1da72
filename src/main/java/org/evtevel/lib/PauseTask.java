/*
 * When run, tells the view's renderer to pause; ResumeTask is its counterpart.
 */
package org.evtevel.lib;

class PauseTask implements Runnable {
    final Cocos2dxGLSurfaceView view;

    PauseTask(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.onPause();
    }
}
