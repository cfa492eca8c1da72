/*
 * Carries one pointer id and position; run calls the renderer's touchEnd, and PointerUpEvent
 * reuses it unchanged.
 */
package org.evtevel.lib;

class TouchUpEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final int id;
    final float x;
    final float y;

    TouchUpEvent(Cocos2dxGLSurfaceView view, int id, float x, float y) {
        this.view = view;
        this.id = id;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.renderer.touchEnd(id, x, y);
    }
}
