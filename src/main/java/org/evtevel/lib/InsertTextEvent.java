/*
 * Carries a string and, when run, passes it to the view renderer's insertText.
 */
package org.evtevel.lib;

class InsertTextEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;
    final String text;

    InsertTextEvent(Cocos2dxGLSurfaceView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        view.renderer.insertText(text);
    }
}
