/*
 * Reads the static instance at run time, so it restarts whichever view is current then.
 */
package org.evtevel.lib;

/**
 * Restarts the game through the current view's renderer.
 */
class RestartTask implements Runnable {

    @Override
    public void run() {
        Cocos2dxGLSurfaceView.instance.renderer.restartGame();
    }
}
