/*
 * When run, tells native code through the view that the text changed, passing no details.
 */
package org.evtevel.lib;

class TextChangedEvent implements Runnable {
    final Cocos2dxGLSurfaceView view;

    TextChangedEvent(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.nativeOnTextChanged();
    }
}
