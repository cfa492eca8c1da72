/*
 * Bridges the GL view's rendering callbacks and input to native engine functions, and owns the
 * game thread that queued tasks run on. The view stores the size through setScreenSize;
 * onSurfaceCreated then passes it to nativeInit, starts the game thread and publishes the size to
 * the activity. The input, text and lifecycle methods each forward to one static native call.
 */
package org.evtevel.lib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceViewBase.GLRendererCallback {
    
	/**
	 * Created by the constructor and set to null by stopGameThread. runOnGameThread uses it
	 * unchecked, so queuing after a stop fails.
	 */
	public DYGameThread gameThread = null;
	public Cocos2dxRenderer(){
		if (gameThread == null) {
			gameThread = new DYGameThread();
		}
	}
	
	public void runOnGameThread(Runnable r) {
		gameThread.queueEvent(r);
	}
	
	public void stopGameThread() {
		// The null check makes repeated calls do nothing after the first stop.
		if (gameThread != null) {
			gameThread.quit();// 终结线程渲染线程结束
			gameThread = null;
		}
	}
	
    @Override
    protected void finalize() throws Throwable {
    	try {
			if (gameThread != null) {
				stopGameThread();
			}
		} finally {
			super.finalize();
		}
    }
    

    // ===========================================================
    // Fields
    // ===========================================================

    private int width;
    /**
     * Set from the view's onSizeChanged and zero until then, which is the value nativeInit would
     * receive.
     */
    private int height;

    // ===========================================================
    // Setter & Getter
    // ===========================================================

    public void setScreenSize(final int pWidth, final int pHeight) {
        this.width = pWidth;
        this.height = pHeight;
    }
    
    /**
     * 初始化 OpenGL 的运行环境
     * 本方法在渲染线程中被调用.
     */
    @Override
    public void onSurfaceCreated(final GL10 pGL, final EGLConfig pEGLConfig) {
    	// Edit-text recreation is posted first, then native setup runs with the stored size.
    	Cocos2dxGLSurfaceView.recreateEditText();
    	
        nativeInit(this.width, this.height);

        // If start throws, the exception is logged as the thread already running and the rest of
        // setup still proceeds.
        try {
        	gameThread.start();
		} catch (Exception e) {
			Cocos2dxHelper.nativeLogToEngine("Exception->onSurfaceCreated: game thread have already run!!!");
		}
        
        // The activity gets the same size that was given to nativeInit.
        Cocos2dxActivity.trueScreenWidth = this.width;
        Cocos2dxActivity.trueScreenHeight = this.height;
    }

    @Override
    public void onSurfaceChanged(final GL10 pGL, final int pWidth, final int pHeight) {
        nativeOnSurfaceChanged(pWidth, pHeight);
    }

    @Override
    public boolean render(final GL10 pGL) {
    	// The native result is handed back to the base view as the callback result.
    	return nativeRender();
    }


	// 重启游戏
	public void restartGame() {
		nativeRestartGame();
	}

	// 触点
	public void touchBegin(final int pID, final float pX, final float pY){
		nativeTouchesBegin(pID, pX, pY);
	}

	public void touchEnd(final int pID, final float pX, final float pY){
		nativeTouchesEnd(pID, pX, pY);
	}

	public void touchCancel(final int[] pIDs, final float[] pXs, final float[] pYs){
		 nativeTouchesCancel(pIDs, pXs, pYs);
	}

	public void touchMove(final int[] pIDs, final float[] pXs, final float[] pYs){
		nativeTouchesMove(pIDs, pXs, pYs);
	}

	public void keyDown(final int pKeyCode){
		nativeKeyEvent(pKeyCode, true);
	}
	
	public void keyUp(final int pKeyCode){
		 nativeKeyEvent(pKeyCode, false);
	}

	public void onPause(){
        // The helper is told about the background before the native pause. Resume below follows
        // the same order.
        Cocos2dxHelper.onEnterBackground();
		nativeOnPause();
	}

	public void onResume(){
        Cocos2dxHelper.onEnterForeground();
		nativeOnResume();
	}

	public void insertText(final String pText) {
		nativeInsertText(pText);
	}

	public void deleteBackward() {
		nativeDeleteBackward();
	}

	public String getContentText(){
		return nativeGetContentText();
	}
    /*
     * @param pXs the source of the touch points along x axis
     * @param pYs the source of the touch points along y axis
     */
    private static native void nativeTouchesCancel(final int[] pIDs, final float[] pXs, final float[] pYs);

    /**
     * @param pXs the source of the touch points along x axis
     * @param pYs the source of the touch points along y axis
     */
    private static native void nativeTouchesMove(final int[] pIDs, final float[] pXs, final float[] pYs);

    /**
     * @param pID     the source of the pointer id.
     * @param pX      the source of the touch point along x axis.
     * @param pY      the source of the touch point along y axis.
     */
    private static native void nativeTouchesBegin(final int pID, final float pX, final float pY);

    private static native void nativeTouchesEnd(final int pID, final float pX, final float pY);

    // ===========================================================
    // Methods
    // ===========================================================

    private static native void nativeInit(final int pWidth, final int pHeight);

    private static native void nativeOnSurfaceChanged(final int pWidth, final int pHeight);
    
    private static native boolean nativeRender();

    private static native void nativeRestartGame();

    private static native void nativeOnPause();

    private static native void nativeOnResume();

    private static native boolean nativeKeyEvent(int pKeyCode, boolean pIsKeyDown);

    private static native void nativeInsertText(final String pText);

    private static native void nativeDeleteBackward();

    /**
     * Static natives, so no renderer instance is passed to native code.
     */
    private static native String nativeGetContentText();
}
