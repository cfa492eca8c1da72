/*
 * Same runnable as TouchUpEvent under its own type; run still calls touchEnd.
 */
package org.evtevel.lib;

/**
 * One of several fingers goes up; the engine takes it as any touch end.
 */
class PointerUpEvent extends TouchUpEvent {

    PointerUpEvent(Cocos2dxGLSurfaceView view, int id, float x, float y) {
        super(view, id, x, y);
    }
}
