/*
 * Records one removal and, when run, calls nativeOnRemoveText.
 */
package org.evtevel.lib;

class RemoveTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final int start;
    final int length;
    final String previousText;

    RemoveTextEvent(Cocos2dxGLSurfaceView view, int start, int length, String previousText) {
        this.view = view;
        this.start = start;
        this.length = length;
        this.previousText = previousText;
    }

    @Override
    public void run() {
        // Argument order differs from the constructor: previousText comes first, then start and
        // length.
        view.nativeOnRemoveText(previousText, start, length);
    }
}
