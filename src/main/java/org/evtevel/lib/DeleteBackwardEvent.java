/*
 * Queued event that asks the view's renderer to delete one character backward when run.
 */
package org.evtevel.lib;

class DeleteBackwardEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;

    DeleteBackwardEvent(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.deleteBackward();
    }
}
