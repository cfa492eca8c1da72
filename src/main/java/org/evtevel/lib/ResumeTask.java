/*
 * When run, tells the view's renderer to resume; PauseTask is its counterpart.
 */
package org.evtevel.lib;

class ResumeTask implements Runnable {
    final Cocos2dxGLSurfaceView view;

    ResumeTask(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.onResume();
    }
}
