/*
 * Hosts the OpenGL ES 2 game view. It turns Android touch, key, sensor and lifecycle callbacks
 * into task objects and hands them to the renderer's game thread through runOnGameThread, so
 * engine work runs off the UI thread. Static methods, callable without a view reference, drive an
 * overlaid EditText by posting numbered messages to messageHandler. setEditTextFocusUI shows or
 * hides that field, and EditTextWatcher turns each edit into an insert, remove or modify task. The
 * static instance, editorHandler and messageHandler are set by init, so a static call made before
 * any view is constructed fails, and the edit settings kept in static fields are shared by all
 * instances.
 */
package org.evtevel.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class Cocos2dxGLSurfaceView extends GLSurfaceViewBase{

    /**
     * Last view whose init ran. The static queue and restart methods dereference it, so they need
     * a constructed view.
     */
    static Cocos2dxGLSurfaceView instance;
    
    
    private static final String TAG = Cocos2dxGLSurfaceView.class.getSimpleName();

    /**
     * Set by setCocos2dxRenderer. runOnGameThread, getContentText and onSizeChanged use it without
     * a null check, so it must be set before events arrive.
     */
    Cocos2dxRenderer renderer;
    
    // 内嵌edittext的输入框
    GameEditText cocosEditText;

    /**
     * Shared editor-action listener created in init and attached by setCocos2dxEditText.
     */
    static EditorActionHandler editorHandler;
    
    /**
     * Held weakly so this view does not keep the activity from being collected.
     */
    WeakReference<Cocos2dxActivity> activityRef = null;
    RelativeLayout layout = null;

    // edittext的Watcher
    static EditText editText = null;
    /**
     * Added to editText each time it gains focus and removed when it loses focus, both in
     * setEditTextFocusUI.
     */
    static EditTextWatcher textWatcher = null;

    // edittext状态
    private static boolean multiline = false;
    /**
     * Cached text returned by getEditTextString, so reads need not touch the widget. It is updated
     * at once by setEditTextString and from the widget on blur.
     */
    static String editTextContent = "";
    private static boolean passwordMode = false;    
    /**
     * Raw codes from setEditTextKeyboardType and setEditTextReturnKeyType. They are read only when
     * focus is next given in setEditTextFocusUI.
     */
    private static int keyboardType;
    private static int returnKeyType;
    /**
     * Created in init and holding this view. Most static edit-text setters post their numbered
     * message here for EditTextHandler to act on.
     */
    private static Handler messageHandler;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        init();
    }

    protected void init(){
    	// Requests an OpenGL ES 2 context and lets the view take focus from touch, so key events
    	// reach it. The statics assigned below make this view the target of the static calls.
    	setEGLContextClientVersion(2);
    	setFocusableInTouchMode(true);
    	setKeepScreenOn(true);
    	instance = this;
        editorHandler = new EditorActionHandler(this);
        messageHandler = new EditTextHandler(this);
    }
    
    /**
     * Returns null until a view has been constructed.
     */
    public static Cocos2dxGLSurfaceView getInstance(){
    	return instance;
    }
    
    /**
     * Only queues the reading on the caller's thread. It is applied later on the game thread
     * together with its timestamp.
     */
    public static void queueAccelerometer(final float x, final float y, final float z, final double timestamp) {
        instance.runOnGameThread(new AccelerometerEvent(x, y, z, timestamp));
    }
    
    public static void queueGyroscope(final float x, final float y, final float z, final double timestamp) {
        instance.runOnGameThread(new GyroscopeEvent(x, y, z, timestamp));
    }

    public void setCocos2dxRenderer(final Cocos2dxRenderer pRenderer) {
        // The renderer is stored before setRenderer so that runOnGameThread works as soon as the
        // base view starts using it.
        this.renderer = pRenderer;
        this.setRenderer(this.renderer);
    }
    
    /**
     * Calls the native getter directly on the calling thread, not through the game-thread queue.
     */
    private String getContentText() {
        return this.renderer.getContentText();
    }
    
    public GameEditText getCocos2dxEditText(){
    	return cocosEditText;
    }
    
    public void setCocos2dxEditText(GameEditText edit) {
    	cocosEditText = edit;
        // The listener, the back-reference and refocusing this view happen only for a non-null
        // field, so passing null just clears the reference.
        if (this.cocosEditText != null && editorHandler != null) {
            this.cocosEditText.setOnEditorActionListener(editorHandler);
            this.cocosEditText.setCocos2dxGLSurfaceView(this);
            this.requestFocus();
        }
    }

    public void setActivity(Cocos2dxActivity activity) {
        activityRef = new WeakReference<Cocos2dxActivity>(activity);
    }

    public void setLayout(RelativeLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onResume() {
        // The base view resumes first, then render mode 1 is set and the resume task is queued, so
        // the engine resumes on the game thread after the view.
        super.onResume();
        
        this.setRenderMode(1);
        runOnGameThread(new ResumeTask(this));
    }

    @Override
    public void onPause() {
    	// Only queues the pause task, so the engine pauses later on the game thread.
    	runOnGameThread(new PauseTask(this));
    }
    
	public static void recreateEditText() {
		// Posts code 124 with no payload and returns before the handler acts, like the other
		// posting methods.
		Message message = new Message();
		message.what = 124;
		messageHandler.sendMessage(message);
	}
	
	public static void restartGame() {
		// Queued, so the restart runs on the game thread in turn with other tasks.
		instance.runOnGameThread(new RestartTask());
	}

    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        // Every pointer's id and position is copied up front because the MotionEvent is recycled
        // after dispatch, while the move and cancel tasks read all pointers later.
        int pointerNumber = pMotionEvent.getPointerCount();
        int[] ids = new int[pointerNumber];
        float[] xs = new float[pointerNumber];
        float[] ys = new float[pointerNumber];

        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = pMotionEvent.getPointerId(i);
            xs[i] = pMotionEvent.getX(i);
            ys[i] = pMotionEvent.getY(i);
        }

        // Masking drops the pointer-index bits. For example, action 0x0105 masks to 5, which is
        // ACTION_POINTER_DOWN.
        switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Shifting by ACTION_POINTER_ID_SHIFT (8) gives the index of the finger that went
                // down, so 0x0105 gives index 1. Its id is then looked up because ids stay stable
                // while indices shift.
                int indexPointerDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                int idPointerDown    = pMotionEvent.getPointerId(indexPointerDown);
                float xPointerDown   = pMotionEvent.getX(indexPointerDown);
                float yPointerDown   = pMotionEvent.getY(indexPointerDown);
                
                runOnGameThread(new PointerDownEvent(this, idPointerDown, xPointerDown, yPointerDown));
                break;

            case MotionEvent.ACTION_DOWN:
                // there are only one finger on the screen
                int idDown = pMotionEvent.getPointerId(0);
                float xDown = xs[0];
                float yDown = ys[0];

                runOnGameThread(new TouchDownEvent(this, idDown, xDown, yDown));
                break;

            case MotionEvent.ACTION_MOVE:
            	// Move reports all pointers at once from the copied arrays.
            	runOnGameThread(new TouchMoveEvent(this, ids, xs, ys));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Same index extraction as pointer-down, here for a finger that lifted while
                // others stay down.
                int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                int idPointerUp = pMotionEvent.getPointerId(indexPointUp);
                float xPointerUp = pMotionEvent.getX(indexPointUp);
                float yPointerUp = pMotionEvent.getY(indexPointUp);

                runOnGameThread(new PointerUpEvent(this, idPointerUp, xPointerUp, yPointerUp));
                break;

            case MotionEvent.ACTION_UP:
                // there are only one finger on the screen
                int idUp = pMotionEvent.getPointerId(0);
                float xUp = xs[0];
                float yUp = ys[0];

                runOnGameThread(new TouchUpEvent(this, idUp, xUp, yUp));
                break;

            case MotionEvent.ACTION_CANCEL:
            	// Cancel, like move, passes every pointer so the engine can end all active
            	// touches.
            	runOnGameThread(new TouchCancelEvent(this, ids, xs, ys));
                break;
        }

        // Always consuming the event keeps Android delivering the rest of the gesture to this
        // view, even for actions not matched above.
        return true;
    }

    @Override
    protected void onSizeChanged(final int pNewSurfaceWidth, final int pNewSurfaceHeight, final int pOldSurfaceWidth, final int pOldSurfaceHeight) {
        // Skipped in the layout editor preview, where no renderer exists. The stored size is what
        // the renderer later passes to nativeInit.
        if(!this.isInEditMode()) {
            this.renderer.setScreenSize(pNewSurfaceWidth, pNewSurfaceHeight);
        }
    }

    @SuppressLint("NewApi")
    @Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The non-short-circuit | lets both the controller handler and the base class see the
		// event, whatever the other returns.
		return GameControllerActivity.onMotionEvent(event) | super.onGenericMotionEvent(event);
	}
    
    @Override 
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
    	boolean processed = false;
		// Listed keys are queued to the engine and marked handled. Any other key goes only to the
		// controller and base handlers.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_ENTER:

		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			runOnGameThread(new KeyUpEvent(this, keyCode));
			processed = true;
			break;
		default:
			break;
		}
		// The | operator again runs the controller and base handlers even after the engine has
		// taken the key.
		return processed | GameControllerActivity.onKeyEvent(event) | super.onKeyUp(keyCode, event);
    }

    @Override 
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    	boolean processed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

            // Back also posts 1000 to the video handler, then falls through to the shared case so
            // the engine still gets the key-down.
            Cocos2dxVideoHelper.videoHandler.sendEmptyMessage(1000);
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_ENTER:

		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			runOnGameThread(new KeyDownEvent(this, keyCode));
			processed = true;
			break;
		default:
			break;
		}
    	
		return processed | GameControllerActivity.onKeyEvent(event) | super.onKeyDown(keyCode, event);
    }

    public void runOnGameThread(final Runnable pRunnable) {
        // Every engine call from this view passes through here. It needs the renderer, and through
        // it the game thread, to still exist.
        this.renderer.runOnGameThread(pRunnable);
    }
    
	public static void openIMEKeyboard() {
		Message msg = new Message();
		msg.what = 2;
		// Reads the engine's current text on the caller's thread and sends it as the message
		// object with code 2.
		msg.obj = instance.getContentText();
		messageHandler.sendMessage(msg);
    }

	public static void closeIMEKeyboard() {
		Message msg = new Message();
		msg.what = 3;
		messageHandler.sendMessage(msg);
    }

    public void insertText(final String text) {
    	// Only queues the insertion, so the engine's text changes later on the game thread.
    	this.runOnGameThread(new InsertTextEvent(this, text));
    }

    public void deleteBackward() {
    	this.runOnGameThread(new DeleteBackwardEvent(this));
    }

    /**
     * Bound to native code. No method in this file calls them directly.
     */
    public native void nativeOnAttachWithIME();

    public native void nativeOnDetachWithIME(int editState);

    public native boolean nativeOnInsertText(String insertText, int start, int length);

    public native boolean nativeOnRemoveText(String previousText, int start, int length);

    public native boolean nativeOnModifyText(String previousText, int replaceStart, int previousTextLength, int newTextLength);

    public native void nativeOnTextChanged();
    
    
    // EditText
    class EditTextWatcher implements TextWatcher, TextView.OnEditorActionListener
    {
        /**
         * Kind of the latest edit. onTextChanged sets it and afterTextChanged reads it.
         */
        private int editState = TEXT_STATE_NONE;
        /**
         * Text before the current edit. beforeTextChanged and afterTextChanged both refresh it, so
         * remove and modify tasks can report what was replaced.
         */
        private String previousText = "";
        private String text;
        private int changeStart = 0;
        private int replacedLength = 0;
        private int newLength = 0;
        
        public void setText(String text) {
            this.text = text;
        }
        
        @Override
        public void afterTextChanged(final Editable editable) {

            // Android calls before, on, then after for one edit, so the range fields describe this
            // edit. The new text is cut from the final content: typing c after ab gives start 2
            // and length 1, so substring(2,3) is c.
            if (this.editState == TEXT_STATE_DELETE) {
                Cocos2dxGLSurfaceView.this.removeText(this.previousText, this.changeStart, this.replacedLength);
                Cocos2dxGLSurfaceView.this.notifyTextChanged();
            } else if (editState == TEXT_STATE_INSERT) {
                String newText = editable.toString().substring(this.changeStart, this.changeStart+this.newLength);
                Cocos2dxGLSurfaceView.this.replaceText(this.previousText, newText, this.changeStart, this.newLength);
                Cocos2dxGLSurfaceView.this.notifyTextChanged();
            } else if (editState == TEXT_STATE_MODIFY) {
                String newText = editable.toString().substring(this.changeStart, this.changeStart+this.newLength);
                Cocos2dxGLSurfaceView.this.modifyText(previousText, newText, this.changeStart, this.replacedLength, this.newLength);
                Cocos2dxGLSurfaceView.this.notifyTextChanged();
            }
            // Clears the range and takes the current content as the baseline for the next edit.
            this.changeStart = 0;
            this.replacedLength = 0;
            this.newLength = 0;
            this.previousText = editable.toString();
        }
        
        @Override
        public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

            // A count of 0 means characters were only removed and a before of 0 means a pure
            // insertion. Anything else is a replacement: selecting b in abc and typing x gives
            // before 1 and count 1, so modify.
            if (count == 0) {
                this.editState = TEXT_STATE_DELETE;
            } else if (before == 0) {
                this.editState = TEXT_STATE_INSERT;
            } else {
                this.editState = TEXT_STATE_MODIFY;
            }
            this.changeStart = start;
            this.replacedLength = before;
            this.newLength = count;
        }
        
        @Override
        public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
            this.previousText = charSequence.toString();
        }
        
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only single-line fields close on these IME actions. They close without queuing the
            // hide task (resetDetach is false), then notify the engine of the action.
            if (!multiline && (
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_SEND)) {

                setEditTextFocusUI(false, false, false);
                notifyEditorAction();
            }
            // Returning false leaves the action unconsumed, so the TextView's default handling
            // still runs.
            return false;
        }
    }
    
    /**
     * Shows each character as '*' while keeping the source length, so the masked display is as
     * long as the real text.
     */
    class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }

    /**
     * Installed by setEditTextFocusUI in password mode. Its exact class is what that method checks
     * before reinstalling it.
     */
    class PasswordTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new Cocos2dxGLSurfaceView.MaskedCharSequence(source);
        }
    }
    
    public void notifyTextChanged() {
        this.runOnGameThread(new TextChangedEvent(this));
    }
    
    public void notifyEditorAction() {
        this.runOnGameThread(new EditorActionEvent(this));
    }
    
    
    /**
     * Used for insertions. The event takes the new text, its start and length, then the text
     * before the change, in that constructor order.
     */
    public void replaceText(final String previousText,final String modifiedText,final int start,final int newTextLength) {
        this.runOnGameThread(new ReplaceTextEvent(this, modifiedText, start, newTextLength, previousText));
    }
    
    /**
     * Used for deletions. The length passed is the removed span, taken from the watcher's replaced
     * length.
     */
    public void removeText(final String previousText,final int start,final int newTextLength) {
        this.runOnGameThread(new RemoveTextEvent(this, start, newTextLength, previousText));
    }
    
    public void modifyText(String previousText,String text, int replaceStart, int previousLength, int newLength) {
        this.runOnGameThread(new ModifyTextEvent(this, text, replaceStart, previousLength, newLength, previousText));
    }
    
	public static void createEditText() {
		// Posts only when no edit field exists yet. Otherwise the call does nothing.
		if (editText == null) {
			Message msg = new Message();
			msg.what = 111;
			messageHandler.sendMessage(msg);
		}
	}

	public static void setEditTextFrame(int x, int y, int width, int height) {
		Message msg = new Message();
		msg.what = 109;
		// The frame travels in a Bundle under posX, posY, width and height because a Message has
		// only two int args.
		Bundle bundle = new Bundle();
        bundle.putInt("posX", x);
        bundle.putInt("posY", y);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        msg.setData(bundle);
		messageHandler.sendMessage(msg);

	}

	/**
	 * Touches the widget directly, so it must run on the UI thread with editText already created,
	 * since editText is dereferenced unchecked. Focus applies the stored keyboard, password and
	 * return-key settings, shows the field and keyboard, attaches the watcher and queues
	 * ShowEditTextEvent. Blur hides the keyboard, saves the content, detaches the listeners and
	 * hides the field.
	 */
	public void setEditTextFocusUI(final boolean focus, final boolean multilineInput, final boolean resetDetach) {
		if (focus) {
			int inputType = InputType.TYPE_CLASS_TEXT;
			int imeOptions = EditorInfo.IME_ACTION_SEARCH;

			// Unlisted keyboard types keep plain text. For example, 8 gives signed decimal numbers
			// while 1 stays TYPE_CLASS_TEXT.
			switch (Cocos2dxGLSurfaceView.keyboardType) {
				case 2:
				case 4:
					inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
					break;
				case 3:
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
					break;
				case 5:
					inputType = InputType.TYPE_CLASS_PHONE;
					break;
				case 7:
					inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
					break;
				case 8:
					inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
					break;
			}

			// Stored statically so onEditorAction later knows whether action keys should close the
			// field.
			Cocos2dxGLSurfaceView.multiline = multilineInput;
			if(multilineInput) {
                inputType = inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }

            // Reassigned only when different, which avoids an input-type change on every focus.
            if(Cocos2dxGLSurfaceView.editText.getInputType() != inputType) {
                Cocos2dxGLSurfaceView.editText.setInputType(inputType);
            }

            if(Cocos2dxGLSurfaceView.passwordMode) {
                // Compared by exact class, so no transformation, or any other one, is replaced
                // with the masking one.
                if((Cocos2dxGLSurfaceView.editText.getTransformationMethod() == null) ||
                    (Cocos2dxGLSurfaceView.editText.getTransformationMethod().getClass() != Cocos2dxGLSurfaceView.PasswordTransformation.class)) {

                    Cocos2dxGLSurfaceView.editText.setTransformationMethod(new Cocos2dxGLSurfaceView.PasswordTransformation());
                }
            } else {
                if(Cocos2dxGLSurfaceView.editText.getTransformationMethod() != null) {
                    Cocos2dxGLSurfaceView.editText.setTransformationMethod(null);
                }
            }

			// Return-key codes map onto IME actions. Codes 2, 6 and 8 keep the SEARCH default set
			// above and unlisted codes become UNSPECIFIED; for example, 9 gives DONE.
			switch (returnKeyType) {
				case 0:
				case 1:
				case 3:
				case 5:
				case 10:
					imeOptions = EditorInfo.IME_ACTION_GO;
					break;
				case 2:
					break;
				case 4:
					imeOptions = EditorInfo.IME_ACTION_NEXT;
					break;
				case 6:
					break;
				case 7:
					imeOptions = EditorInfo.IME_ACTION_SEND;
					break;
				case 8:
					break;
				case 9:
					imeOptions = EditorInfo.IME_ACTION_DONE;
					break;
				default:
					imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED;
					break;
			}

			// NO_EXTRACT_UI stops the IME from opening its full-screen editor, so this field stays
			// the visible editor.
			Cocos2dxGLSurfaceView.editText.setImeOptions(imeOptions|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			Cocos2dxGLSurfaceView.editText.setVisibility(VISIBLE);
			Cocos2dxGLSurfaceView.editText.requestLayout();
			Cocos2dxGLSurfaceView.editText.requestFocus();
			// Listeners are added on each focus and removed on blur. Adding twice without a blur
			// in between would deliver each change twice.
			Cocos2dxGLSurfaceView.editText.addTextChangedListener(this.textWatcher);
			Cocos2dxGLSurfaceView.editText.setOnEditorActionListener(this.textWatcher);

			Context context = Cocos2dxGLSurfaceView.this.getContext();
			final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(Cocos2dxGLSurfaceView.editText, 0);

            this.runOnGameThread(new ShowEditTextEvent(this));
            
            // Seeds the watcher with the field's current text, or an empty string when getText
            // returns null.
            String text = "";
            if (Cocos2dxGLSurfaceView.editText.getText() != null) {
                text = Cocos2dxGLSurfaceView.editText.getText().toString();
            }
            Cocos2dxGLSurfaceView.this.textWatcher.setText(text);

		} 
		else {
			Context ctx = getContext();
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(Cocos2dxGLSurfaceView.editText.getWindowToken(), 0);
			try {
			    // Content is saved before the listeners are removed. If reading it throws, the
			    // failure is logged and the cached text becomes empty.
			    Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
			} catch (Exception e) {
			    Cocos2dxHelper.nativeLogToEngine("Exception->setEditTextFocusUIThread:"+e.getMessage());
			    Cocos2dxGLSurfaceView.editTextContent = "";
			}
			Cocos2dxGLSurfaceView.editText.removeTextChangedListener(this.textWatcher);
			Cocos2dxGLSurfaceView.editText.setOnEditorActionListener(null);
			Cocos2dxGLSurfaceView.editText.setVisibility(INVISIBLE);
			// Focus returns to the GL view so key events reach onKeyUp and onKeyDown again.
			this.requestFocus();
			// The hide task is queued only when a caller asks for it. The editor-action path
			// passes false.
			if (resetDetach) {
				this.runOnGameThread(new HideEditTextEvent(this));
			}

			Cocos2dxActivity.hideNavigation();
		}
	}

	public static void setEditTextFocus(final boolean focus, final boolean multilineInput, final boolean resetDetach) {
		Message msg = new Message();
		msg.what = 106;
		// The flags go in a Bundle because three booleans don't fit in arg1 and arg2.
		Bundle bundle = new Bundle();
        bundle.putBoolean("focus", focus);
        bundle.putBoolean("multiline", multilineInput);
        bundle.putBoolean("needDetach", resetDetach);
        msg.setData(bundle);
		messageHandler.sendMessage(msg);
	}

	public static void setEditTextAlign(final int horizontalAlignment, final int verticalAlignment) {
		Message message = new Message();
		message.what = 107;
		message.arg1 = horizontalAlignment;
		message.arg2 = verticalAlignment;
		messageHandler.sendMessage(message);
	}

	public static void setEditTextLimit(final int limit) {
		Message msg = new Message();
		msg.what = 101;
		msg.arg1 = limit;
		messageHandler.sendMessage(msg);
	}

	public static void setEditTextSecurity(final boolean mode) {
		Message msg = new Message();
		msg.what = 108;
		msg.arg1 =  mode ? 1 : 0;
		messageHandler.sendMessage(msg);
		// The flag is set after posting and read on the next focus in setEditTextFocusUI.
		Cocos2dxGLSurfaceView.passwordMode = mode;
	}

    public static void setMenuVisible(final boolean visible) {
        Message msg = new Message();
        msg.what = 125;
        msg.arg1 =  visible ? 1 : 0;
        messageHandler.sendMessage(msg);
    }

	public static void setEditTextFont(final String textFontName) {
		Message msg = new Message();
		msg.what = 103;
		msg.obj = textFontName;
		messageHandler.sendMessage(msg);
	}

	public static void setEditTextFontSize(final int fontSize) {
		Message msg = new Message();
		msg.what = 104;
		msg.arg1 = fontSize;
		messageHandler.sendMessage(msg);
	}

	public static void setEditTextColor(final int alpha, final int red, final int green, final int blue) {
		// Packs the channels into one int. For example, 255,255,0,0 gives 0xFFFF0000, which is
		// negative as an int but still fits arg1.
		int argb = Color.argb(alpha, red, green, blue);
		Message msg = new Message();
		msg.what = 105;
		msg.arg1 = argb;
		messageHandler.sendMessage(msg);
	}

	public static void setEditTextString(final String text) {
		Message msg = new Message();
		msg.what = 102;
		msg.obj = text;
		messageHandler.sendMessage(msg);
		// The cache is updated at once, so getEditTextString returns the new value before the
		// handler applies it.
		Cocos2dxGLSurfaceView.editTextContent = text;
	}

	public static void setEditTextPrompt(final String text) {
		Message msg = new Message();
		msg.what = 110;
		msg.obj = text;
		messageHandler.sendMessage(msg);
	}

	public static String getEditTextString() {
		return Cocos2dxGLSurfaceView.editTextContent;
	}

	public static void setEditTextCursorPos(final int cursorPos) {
		Message message = new Message();
		message.what = 112;
		message.arg1 = cursorPos;
		messageHandler.sendMessage(message);
	}

	public static int getEditTextCursorPos() {
		// Read straight from the widget on the caller's thread, unlike the setters, which post.
		// editText must exist.
		return Cocos2dxGLSurfaceView.editText.getSelectionStart();
	}

	public static void setEditTextCursorPosExt(final int start, final int end) {
		Message message = new Message();
		message.what = 113;
		message.arg1 = start;
		message.arg2 = end;
		messageHandler.sendMessage(message);
	}

	public static int getEditTextCursorPosStart() {
		return Cocos2dxGLSurfaceView.editText.getSelectionStart();
	}

	public static int getEditTextCursorPosEnd() {
		return Cocos2dxGLSurfaceView.editText.getSelectionEnd();
	}

	public static void setEditTextKeyboardType(final int keyboardType) {
		// Stored only, taking effect the next time the field gains focus.
		Cocos2dxGLSurfaceView.keyboardType = keyboardType;
	}

	public static void setEditTextReturnKeyType(final int returnKeyType) {
		Cocos2dxGLSurfaceView.returnKeyType = returnKeyType;
	}
	
    
    // 输入状态
    private final static int TEXT_STATE_NONE = 0x78;
    /**
     * These values only need to differ from one another, since EditTextWatcher compares against
     * them.
     */
    private final static int TEXT_STATE_DELETE = 0x79;
    private final static int TEXT_STATE_INSERT = 0x7a;
    private final static int TEXT_STATE_MODIFY = 0x7b;
}
