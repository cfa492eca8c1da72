/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves: the app's answer to a scan result, true to take the picture.
 */
package zxing.b;

public interface b_2 {
    void a(boolean accept);
}
