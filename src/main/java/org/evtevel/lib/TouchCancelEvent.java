/*
 * Carries parallel arrays of pointer ids and positions and, when run, hands them all to the
 * renderer's touchCancel.
 */
package org.evtevel.lib;

class TouchCancelEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final int[] ids;
    final float[] xs;
    final float[] ys;

    TouchCancelEvent(Cocos2dxGLSurfaceView view, int[] ids, float[] xs, float[] ys) {
        this.view = view;
        // The arrays are stored as given, not copied, so later writes to them show up when this
        // runs.
        this.ids = ids;
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public void run() {
        view.renderer.touchCancel(ids, xs, ys);
    }
}
