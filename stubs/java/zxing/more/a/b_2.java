/*
 * Stand-in for the face-scan SDK (zxing.*, under the shortened names the app calls), which no
 * registry serves: the size of the face picture, in pixels.
 */
package zxing.more.a;

public class b_2 {
    public final int width;
    public final int height;

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
