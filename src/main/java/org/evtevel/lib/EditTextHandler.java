/*
 * Applies text-input commands from msg.what to the GL surface view's widgets. Codes 2 and 3 show
 * and hide the soft keyboard for view.cocosEditText. Codes 111 and 124 build the shared static
 * Cocos2dxGLSurfaceView.editText. The other codes set its length limit, text, font, size, color,
 * alignment, masking, position, hint, long-click behaviour, cursor or selection, or pass focus
 * flags to the view. Those setters use the static editText with no null check, so code 111 must
 * have created it first. Arguments arrive in arg1/arg2, obj or the data Bundle, depending on the
 * code. Unknown codes are ignored.
 */
package org.evtevel.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;

import org.evtevel.lib.compat.HoneycombViewHelper;

class EditTextHandler extends Handler {
    /**
     * Source of cocosEditText, layout, activityRef and the inner classes the commands instantiate.
     */
    final Cocos2dxGLSurfaceView view;

    EditTextHandler(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2: { // show soft input
            if (view.cocosEditText != null) {
                // Nothing happens unless the widget actually gains focus.
                boolean result = view.cocosEditText.requestFocus();
                if (result) {
                    // The listener is detached so that clearing and appending the text from
                    // msg.obj do not reach editorHandler's callbacks. The text is passed to
                    // insertText directly, and the listener is reattached so later typing reaches
                    // it.
                    view.cocosEditText.removeTextChangedListener(Cocos2dxGLSurfaceView.editorHandler);
                    view.cocosEditText.setText("");
                    String text = (String) msg.obj;
                    view.cocosEditText.append(text);
                    Cocos2dxGLSurfaceView.editorHandler.insertText(text);
                    view.cocosEditText.addTextChangedListener(Cocos2dxGLSurfaceView.editorHandler);
                    // The input method service comes from the static instance's context, so that
                    // instance must already be set.
                    InputMethodManager imm = (InputMethodManager) Cocos2dxGLSurfaceView.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view.cocosEditText, 0);
                    Log.d("GLSurfaceView", "showSoftInput");
                }
            }
        }
                              break;
        case 3: { // hide soft input
            if (view.cocosEditText != null) {
                // The listener is detached before hiding, so changes made after the keyboard
                // closes no longer reach editorHandler. Focus then returns to the GL view and the
                // navigation bar is hidden.
                view.cocosEditText.removeTextChangedListener(Cocos2dxGLSurfaceView.editorHandler);
                InputMethodManager imm = (InputMethodManager) Cocos2dxGLSurfaceView.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.cocosEditText.getWindowToken(), 0);
                view.requestFocus();

                Log.d("GLSurfaceView", "HideSoftInput");

                Cocos2dxActivity.hideNavigation();
            }

        }
                              break;
        case 111: { // create the edit text
            // Creates the widget only once; repeated 111 messages do nothing while editText
            // exists.
            if (Cocos2dxGLSurfaceView.editText == null) {
                Cocos2dxActivity activity = (Cocos2dxActivity) view.activityRef.get();
                // If activityRef yields null, nothing is created and handling stops.
                if (activity == null) {
                    return;
                }

                Cocos2dxGLSurfaceView.editText = new EditText(activity);
                // Starts as a 32 by 32 transparent box with no padding; code 109 later sets its
                // real position and size.
                Cocos2dxGLSurfaceView.editText.setWidth(32);
                Cocos2dxGLSurfaceView.editText.setHeight(32);

                // must transparent background
                Cocos2dxGLSurfaceView.editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
                Cocos2dxGLSurfaceView.editText.setPadding(0, 0, 0, 0);
                Cocos2dxGLSurfaceView.editText.requestLayout();
                Cocos2dxGLSurfaceView.editText.setEnabled(true);

                // The widget is added to the layout but stays invisible. The new EditTextWatcher
                // is stored in the static textWatcher and is not attached here.
                view.layout.addView(Cocos2dxGLSurfaceView.editText);
                Cocos2dxGLSurfaceView.editText.setVisibility(View.INVISIBLE);
                Cocos2dxGLSurfaceView.editText.setOnKeyListener(new EditTextKeyListener(this));
                Cocos2dxGLSurfaceView.textWatcher = view.new EditTextWatcher();
            }
        }
                               break;
        case 101: { // max length
            int maxLen = msg.arg1;
            // A positive arg1 installs a length cap; zero or less clears every filter. Example:
            // arg1 20 limits input to 20 characters.
            if (maxLen > 0) {
                Cocos2dxGLSurfaceView.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            } else {
                Cocos2dxGLSurfaceView.editText.setFilters(new InputFilter[0]);
            }
        }
                                          break;
        case 106: { // focus UI
            Bundle bundle = msg.getData();
            // Keys absent from the Bundle read as false.
            boolean focus = bundle.getBoolean("focus");
            boolean multiline = bundle.getBoolean("multiline");
            boolean needDetach = bundle.getBoolean("needDetach");
            view.setEditTextFocusUI(focus, multiline, needDetach);
        }
        break;

        case 107: { // alignment
            int alignH = msg.arg1;
            int alignV = msg.arg2;

            int gravityH = alignH;
            int gravityV = alignV;

            // Alignment 0, 1, 2 maps to Gravity LEFT, CENTER_HORIZONTAL and RIGHT. Other values
            // pass through as raw gravity bits.
            switch (alignH) {
            case 0:
                gravityH = Gravity.LEFT;
                break;
            case 1:
                gravityH = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                gravityH = Gravity.RIGHT;
                break;
            }

            // Alignment 0, 1, 2 maps to TOP, CENTER_VERTICAL and BOTTOM.
            switch (alignV) {
            case 0:
                gravityV = Gravity.TOP;
                break;
            case 1:
                gravityV = Gravity.CENTER_VERTICAL;
                break;
            case 2:
                gravityV = Gravity.BOTTOM;
                break;
            }

            // The two gravity parts are ORed. Example: alignH 1 and alignV 2 give
            // CENTER_HORIZONTAL | BOTTOM.
            Cocos2dxGLSurfaceView.editText.setGravity(gravityH | gravityV);
        }
        break;

        case 102: { // text
            // Replaces the whole text; an obj that is not a String throws ClassCastException.
            Cocos2dxGLSurfaceView.editText.setText((String) msg.obj);
        }
        break;

        case 103: { // font
            // Stays null on any failure, so the current typeface is kept.
            Typeface font = null;
            try {
                String fontPath = (String) msg.obj;
                // Only names ending in .ttf or .TTF are read from disk; any other string, such as
                // a family name, goes to Typeface.create.
                if (fontPath.endsWith(".ttf") || fontPath.endsWith(".TTF")) {
                    // relative paths are resolved against the resource directory
                    if (!fontPath.startsWith("/")) {
                        // Plain concatenation with no separator added: "fonts/a.ttf" becomes
                        // sResourcePath + "fonts/a.ttf".
                        fontPath = Cocos2dxHelper.sResourcePath + fontPath;
                    }
                    File fontFile = new File(fontPath);
                    // A missing file is logged to the engine and leaves font null.
                    if (!fontFile.exists()) {
                        Cocos2dxHelper.nativeLogToEngine("Error: font file not exist!:" + fontPath);
                    } else {
                        font = TypefaceLoader.load(fontPath);
                    }

                } else {
                    font = Typeface.create(fontPath, Typeface.NORMAL);
                }
            } catch (Exception e) {
                // Any exception is logged here instead of propagating. This includes a null obj
                // failing at endsWith.
                Cocos2dxHelper.nativeLogToEngine("Set font Exception:" + e.getMessage());
            }
            if (font != null) {
                Cocos2dxGLSurfaceView.editText.setTypeface(font);
            }
        }
        break;

        case 104: { // font size
            int fontSize = msg.arg1;
            // arg1 is treated as raw pixels, not scaled units.
            Cocos2dxGLSurfaceView.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        break;

        case 105: { // text color
            int argb = msg.arg1;
            // arg1 carries a packed ARGB color int.
            Cocos2dxGLSurfaceView.editText.setTextColor(argb);
        }
        break;

        case 108: { // hidden text
            // With arg1 1, a PasswordTransformation is installed only when no transformation
            // method is set, so an existing one is kept. Any other value clears whatever method is
            // set.
            if (msg.arg1 == 1) {
                if (Cocos2dxGLSurfaceView.editText.getTransformationMethod() == null) {
                    Cocos2dxGLSurfaceView.editText.setTransformationMethod(view.new PasswordTransformation());
                }
            } else if (Cocos2dxGLSurfaceView.editText.getTransformationMethod() != null) {
                Cocos2dxGLSurfaceView.editText.setTransformationMethod(null);
            }
        }
        break;

        case 109: { // position and size
            int posX = msg.getData().getInt("posX");
            int posY = msg.getData().getInt("posY");
            // Copies the current params, overrides the left and top margins with posX and posY,
            // and wraps them as RelativeLayout params, so the widget is offset by those margins.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(Cocos2dxGLSurfaceView.editText.getLayoutParams());
            margin.leftMargin = posX;
            margin.topMargin = posY;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            Cocos2dxGLSurfaceView.editText.setLayoutParams(layoutParams);

            int width = msg.getData().getInt("width");
            int height = msg.getData().getInt("height");
            // Width and height come from the same Bundle; missing keys read as 0.
            Cocos2dxGLSurfaceView.editText.setWidth(width);
            Cocos2dxGLSurfaceView.editText.setHeight(height);

            Cocos2dxGLSurfaceView.editText.requestLayout();
        }
        break;

        case 110: { // hint
            // Any non-null obj is accepted through toString; a null obj throws.
            String hint = msg.obj.toString();
            Cocos2dxGLSurfaceView.editText.setHint(hint);
        }
        break;

        case 125: { // long click
            int enable = msg.arg1;
            // SDK_INT above 10 means API 11 or later, where HoneycombViewHelper is called as well
            // as setLongClickable.
            if (Build.VERSION.SDK_INT > 10) {
                if (enable == 1) {
                    Cocos2dxGLSurfaceView.editText.setLongClickable(true);
                    HoneycombViewHelper.setLongClickableCompat(Cocos2dxGLSurfaceView.editText, true);

                } else {
                    Cocos2dxGLSurfaceView.editText.setLongClickable(false);
                    HoneycombViewHelper.setLongClickableCompat(Cocos2dxGLSurfaceView.editText, false);
                }
            } else {
                if (enable == 1) {
                    Cocos2dxGLSurfaceView.editText.setLongClickable(true);
                } else {
                    Cocos2dxGLSurfaceView.editText.setLongClickable(false);
                }
            }
        }
        break;

        case 124: { // recreate the existing edit text
            // Unlike 111, this runs only when editText already exists. It builds a replacement
            // with the same setup but an EditTextRecreateKeyListener. The static field is
            // overwritten, so later commands act on the new widget.
            if (Cocos2dxGLSurfaceView.editText != null) {
                Cocos2dxActivity activity = (Cocos2dxActivity) view.activityRef.get();
                if (activity == null) {
                    return;
                }

                Cocos2dxGLSurfaceView.editText = new EditText(activity);
                Cocos2dxGLSurfaceView.editText.setWidth(32);
                Cocos2dxGLSurfaceView.editText.setHeight(32);

                // must transparent background
                Cocos2dxGLSurfaceView.editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
                Cocos2dxGLSurfaceView.editText.setPadding(0, 0, 0, 0);
                Cocos2dxGLSurfaceView.editText.requestLayout();
                Cocos2dxGLSurfaceView.editText.setEnabled(true);

                view.layout.addView(Cocos2dxGLSurfaceView.editText);
                Cocos2dxGLSurfaceView.editText.setVisibility(View.INVISIBLE);
                Cocos2dxGLSurfaceView.editText.setOnKeyListener(new EditTextRecreateKeyListener(this));
                Cocos2dxGLSurfaceView.textWatcher = view.new EditTextWatcher();
            }
        }
        break;

        case 112: { // cursor position
            int pos = msg.arg1;
            // A null text counts as length 0.
            int length = Cocos2dxGLSurfaceView.editText.getText() == null ? 0 : Cocos2dxGLSurfaceView.editText.getText().length();
            // Out-of-range positions move the cursor to the end. Example: pos -1 or 50 with 10
            // characters gives 10.
            if (pos < 0 || pos > length) {
                pos = length;
            }

            Cocos2dxGLSurfaceView.editText.setSelection(pos);
        }
        break;

        case 113: { // selection range
            int startPos = msg.arg1;
            int endPos = msg.arg2;
            int length = Cocos2dxGLSurfaceView.editText.getText() == null ? 0 : Cocos2dxGLSurfaceView.editText.getText().length();
            // An invalid start falls back to 0 and an invalid end to the length. Example: (-1, 99)
            // on 10 characters selects 0 to 10. A start after the end is passed on unchanged.
            if (startPos < 0 || startPos > length) {
                startPos = 0;
            }
            if (endPos < 0 || endPos > length) {
                endPos = length;
            }
            Cocos2dxGLSurfaceView.editText.setSelection(startPos, endPos);
        }
        break;
        }
    }
}
