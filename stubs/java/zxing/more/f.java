/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves. It stands in for the camera: a plain view showing the option's texts in the
 * overlay, which "scans" the image file camera_frame.png in the app's files folder (the run
 * provides it) as the camera frame. The result names the frame: its size and the MD5 of its bytes.
 * a() resumes the scan, b() pauses it, c() ends it and removes the view.
 */
package zxing.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class f {
    private final Activity activity;
    private final RelativeLayout overlay;
    private final LinearLayout view;
    private final b_2 option;
    private final zxing.b.a_2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            scan();
        }
    };
    private boolean running;
    private boolean done;

    public f(Activity activity, RelativeLayout overlay, b_2 option, zxing.b.a_2 callback) {
        this.activity = activity;
        this.overlay = overlay;
        this.option = option;
        this.callback = callback;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.DKGRAY);
        for (String text : new String[] { option.aimText, option.alignText, option.scanningText }) {
            TextView line = new TextView(activity);
            line.setTextColor(Color.WHITE);
            line.setText(text);
            view.addView(line);
        }
        overlay.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void a() {
        if (!running && !done) {
            running = true;
            handler.post(scan);
        }
    }

    public void b() {
        running = false;
        handler.removeCallbacks(scan);
    }

    public void c() {
        b();
        done = true;
        overlay.removeView(view);
    }

    private void scan() {
        running = false;
        done = true;
        File frame = new File(activity.getFilesDir(), "camera_frame.png");
        final Bitmap bitmap = frame.isFile() ? BitmapFactory.decodeFile(frame.getPath()) : null;
        if (bitmap == null) {
            ((TextView) view.getChildAt(2)).setText(option.failureText);
            callback.a();
            return;
        }
        String result;
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(frame.toPath()))) {
                md5.append(String.format("%02x", b));
            }
            result = bitmap.getWidth() + "x" + bitmap.getHeight() + ":" + md5;
        } catch (Exception e) {
            callback.a();
            return;
        }
        callback.a(result, new zxing.b.b_2() {
            @Override
            public void a(boolean accept) {
                if (!accept) {
                    callback.a();
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                Bitmap.createScaledBitmap(bitmap, option.size.width, option.size.height, true)
                        .compress(option.format, 90, bytes);
                callback.a(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()));
            }
        });
    }
}
