/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves: the scan options. a to d are the overlay's texts (aim hint, align hint,
 * scanning, failure); c() and b() switch on the front camera and the alignment guide; the
 * picture comes in format a(CompressFormat) at size a(b_2).
 */
package zxing.more;

import android.graphics.Bitmap;

public class b_2 {
    public String aimText = "";
    public String alignText = "";
    public String scanningText = "";
    public String failureText = "";
    public boolean frontCamera;
    public boolean guide;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
    public zxing.more.a.b_2 size = new zxing.more.a.b_2(256, 256);

    public b_2 a(String text) {
        aimText = text;
        return this;
    }

    public b_2 b(String text) {
        alignText = text;
        return this;
    }

    public b_2 c(String text) {
        scanningText = text;
        return this;
    }

    public b_2 d(String text) {
        failureText = text;
        return this;
    }

    public b_2 c() {
        frontCamera = true;
        return this;
    }

    public b_2 b() {
        guide = true;
        return this;
    }

    public b_2 a(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public b_2 a(zxing.more.a.b_2 size) {
        this.size = size;
        return this;
    }
}
