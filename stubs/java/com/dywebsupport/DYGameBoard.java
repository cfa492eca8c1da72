/*
 * Stand-in for the web game-board library (com.dywebsupport), which no registry serves: a WebView
 * with the board page and a JavaScript bridge, window.DYGameBoard. The page calls
 * sendData(key, json) with a JSON-encoded value, which reaches the data listener as Integer,
 * String, JSONObject, JSONArray (or another JSON type), and close(), which reaches the close
 * listener on the main thread.
 */
package com.dywebsupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dywebsupport.misc.OnGameBoardCloseListener;
import com.dywebsupport.misc.OnJsSendDataListener;

import org.json.JSONException;
import org.json.JSONTokener;

public class DYGameBoard {
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGameBoardCloseListener closeListener;
    private OnJsSendDataListener dataListener;

    public DYGameBoard(Context context, String url) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "DYGameBoard");
        webView.loadUrl(url);
    }

    public View getView() {
        return webView;
    }

    public void setOnGameBoardCloseListener(OnGameBoardCloseListener listener) {
        closeListener = listener;
    }

    public void setOnJsSendDataListener(OnJsSendDataListener listener) {
        dataListener = listener;
    }

    @JavascriptInterface
    public void sendData(int key, String json) throws JSONException {
        if (dataListener != null) {
            dataListener.onJsSendData(key, new JSONTokener(json).nextValue());
        }
    }

    @JavascriptInterface
    public void close() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }
}
