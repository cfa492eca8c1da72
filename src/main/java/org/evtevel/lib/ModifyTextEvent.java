/*
 * Snapshot of one text replacement, handed to nativeOnModifyText when run.
 */
package org.evtevel.lib;

/**
 * Replaced text: the engine gets the new characters, where they start, and how many
 * characters they replace; previousText is the whole text before the change.
 */
class ModifyTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final String text;
    final int start;
    final int previousLength;
    final int newLength;
    final String previousText;

    ModifyTextEvent(Cocos2dxGLSurfaceView view, String text, int start, int previousLength, int newLength, String previousText) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.previousLength = previousLength;
        this.newLength = newLength;
        this.previousText = previousText;
    }

    @Override
    public void run() {
        // Argument order is text, start, previousLength, newLength; for example "abc" becoming
        // "aXYc" gives text "XY" at start 1 replacing 1 character, and swapping the two lengths
        // would change what the engine replaces.
        view.nativeOnModifyText(text, start, previousLength, newLength);
    }
}
