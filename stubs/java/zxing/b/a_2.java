/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves: the scan callback. a(result, finish) when a face is found, a(picture) once the
 * app finished it with true, a() when the scan fails or is cancelled.
 */
package zxing.b;

import android.graphics.Bitmap;

public interface a_2 {
    void a(Bitmap picture);

    void a(String result, b_2 finish);

    void a();
}
