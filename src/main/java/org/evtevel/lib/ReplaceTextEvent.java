/*
 * Snapshot of one insertion, handed to nativeOnInsertText when run.
 */
package org.evtevel.lib;

/**
 * Inserted text: the engine gets the new characters and where they start; previousText is the
 * whole text before the change.
 */
class ReplaceTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final String text;
    final int start;
    final int length;
    final String previousText;

    ReplaceTextEvent(Cocos2dxGLSurfaceView view, String text, int start, int length, String previousText) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.length = length;
        this.previousText = previousText;
    }

    @Override
    public void run() {
        // Passes text, start and length in the constructor's order; the native side receives
        // nothing else.
        view.nativeOnInsertText(text, start, length);
    }
}
