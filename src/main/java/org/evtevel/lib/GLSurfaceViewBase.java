/*
 * Runs a render loop on its own thread, started when the surface is created and joined when it is
 * destroyed. The view's monitor guards everything that thread shares with the UI thread: the pause
 * flag, render mode, pending size and running flag, and each setter that should wake the loop
 * calls notifyAll. Each pass reports a pending size change first, then renders.
 */
package org.evtevel.lib;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A SurfaceView with its own GL thread: once the surface exists the thread makes an EGL context
 * current, calls onSurfaceCreated and onSurfaceChanged, then calls render for each frame and
 * swaps buffers when render returns true.
 */
public class GLSurfaceViewBase extends SurfaceView implements SurfaceHolder.Callback {

	public interface GLRendererCallback {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		boolean render(GL10 gl);
	}

	/** 0 renders when asked, 1 renders continuously. */
	private int renderMode = 1;
	/**
	 * Read when the GL thread starts, both for the renderable type and as the context's client
	 * version, so set it before the surface exists.
	 */
	private int clientVersion = 1;
	/**
	 * Called by the GL thread with no null check, so set it before the surface is created.
	 */
	private GLRendererCallback callback;
	private GLThread glThread;
	private boolean paused;

	public GLSurfaceViewBase(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setEGLContextClientVersion(int version) {
		clientVersion = version;
	}

	public void setRenderer(GLRendererCallback renderer) {
		callback = renderer;
	}

	public synchronized void setRenderMode(int mode) {
		renderMode = mode;
		notifyAll();
	}

	public synchronized void onResume() {
		paused = false;
		notifyAll();
	}

	/**
	 * No notifyAll: the loop reads paused before each frame and then waits.
	 */
	public synchronized void onPause() {
		paused = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glThread = new GLThread(holder);
		glThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Flags a resize under the lock and wakes the loop, so even render mode 0 gets one
		// onSurfaceChanged and one render.
		synchronized (this) {
			glThread.width = width;
			glThread.height = height;
			glThread.sizeChanged = true;
			notifyAll();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			glThread.running = false;
			notifyAll();
		}
		try {
			// Blocks until the GL thread has destroyed its surface and context; an interrupt ends
			// the wait early and restores the flag.
			glThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private class GLThread extends Thread {
		final SurfaceHolder holder;
		volatile boolean running = true;
		int width;
		int height;
		boolean sizeChanged;

		GLThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		@Override
		public void run() {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			int renderableType = clientVersion >= 2 ? 4 : 1; // EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES_BIT
			EGLConfig[] configs = new EGLConfig[1];
			// Asks for 565 colour and a 16-bit depth buffer, keeping only the first matching
			// config.
			egl.eglChooseConfig(display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, renderableType,
					EGL10.EGL_NONE }, configs, 1, new int[1]);
			EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
					new int[] { 0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, clientVersion, EGL10.EGL_NONE });
			EGLSurface surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
			egl.eglMakeCurrent(display, surface, surface, context);
			GL10 gl = (GL10) context.getGL();
			callback.onSurfaceCreated(gl, configs[0]);
			try {
				while (true) {
					boolean resized;
					synchronized (GLSurfaceViewBase.this) {
						// Clearing running always ends the wait, even while paused.
						while (running && (paused || (renderMode == 0 && !sizeChanged))) {
							GLSurfaceViewBase.this.wait();
						}
						if (!running) {
							break;
						}
						resized = sizeChanged;
						// Cleared under the lock, so a resize that arrives during the frame is
						// kept for the next pass.
						sizeChanged = false;
					}
					if (resized) {
						callback.onSurfaceChanged(gl, width, height);
					}
					if (callback.render(gl)) {
						egl.eglSwapBuffers(display, surface);
					}
				}
			} catch (InterruptedException e) {
				// the view is going away
			} finally {
				// Runs on every exit, including an exception from the callback, unbinding the
				// context before destroying surface and context.
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(display, surface);
				egl.eglDestroyContext(display, context);
				egl.eglTerminate(display);
			}
		}
	}
}
