/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves: opens the scan view (zxing.more.f) in the overlay and starts scanning.
 */
package zxing.b;

import android.app.Activity;
import android.widget.RelativeLayout;

public class d {
    public static zxing.more.f a(Activity activity, RelativeLayout overlay, zxing.more.b_2 option, a_2 callback) {
        zxing.more.f view = new zxing.more.f(activity, overlay, option, callback);
        view.a();
        return view;
    }
}
