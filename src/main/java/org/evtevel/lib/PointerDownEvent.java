/*
 * Same runnable as TouchDownEvent under its own type; run still calls touchBegin.
 */
package org.evtevel.lib;

/**
 * A further finger goes down; the engine takes it as any touch begin.
 */
class PointerDownEvent extends TouchDownEvent {

    PointerDownEvent(Cocos2dxGLSurfaceView view, int id, float x, float y) {
        super(view, id, x, y);
    }
}
