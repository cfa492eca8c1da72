/*
 * Shows a list of images full screen in a ViewPager, optionally growing the first image out of a
 * grid thumbnail and shrinking it back on exit. A caller starts it through launch, which sends the
 * list, start index and the thumbnail's screen bounds and grid layout as Intent extras. onCreate
 * reads them, then builds the layout, the indicator and the pager adapter in that order. A zero
 * column count or the direct-show setting selects a plain mode with no transition.
 * ShowImagePageListener and the other listener classes call back into package-private fields and
 * methods to keep the indicator, zoom and exit target in step with the page shown.
 */
package com.zallarix.lib.showlargeimage.showimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zallarix.lib.log.LogUtil;
import com.zallarix.lib.showlargeimage.config.ShowImageSettings;
import com.zallarix.lib.util.UrlUtil;

import gif.image.zoom.view.GifImageView;

import java.util.ArrayList;

public abstract class BaseShowImageActivity extends Activity {
    /**
     * Shared by every instance: launch sets it, and finish or onDestroy clears it, so calls to
     * launch made while a viewer is starting or open are dropped.
     */
    private static boolean isLaunching = false;
    public static final PointF ZERO_POINT = new PointF(0, 0);
    private int locationX;// 查看大图的imageview在屏幕中的x坐标
    // 查看大图的imageview在屏幕中的y坐标
    private int locationY;
    // 查看大图的imageview的宽度
    private int imageWidth;
    // 查看大图的imageview的高度
    private int imageHeight;
    /**
     * Index of the page last selected; ShowImagePageListener updates it on every page change, so
     * on back press it names the page shown.
     */
    int previousPosition;
    /**
     * Start index from the Intent; in transition mode computeExitPosition moves it to the page
     * shown once the exit target has been shifted to that page's thumbnail.
     */
    public int currentPosition;
    public ArrayList<OnImageInfo> imageUrls;
    protected ImageViewerLayout contentView;
    public SmoothImageView smoothImageView = null;
    /**
     * Grid column count of the thumbnails; zero, which is also the value read when launch gets no
     * view, selects direct mode everywhere it is tested.
     */
    private int columns;
    private int horizontalSpacing;
    private int verticalSpacing;
    protected ScaleImageViewAlbumAdapter albumAdapter;
    protected SaveImageDialog saveDialog;
    String[] dialogItems = null;
    OnImageInfo currentImageInfo;
    private ArrayList<Integer> indexList = new ArrayList<Integer>();
    ViewPager viewPager;

    private AlphaAnimation fadeAnimation;

    /**
     * Launches in direct mode: with no view there are no thumbnail bounds or columns, so there is
     * no enter or exit transition.
     */
    public static void launch(Context context, Class activityClass, ArrayList<OnImageInfo> urls, int position) {
        launch(context, activityClass, null, urls, position, 0, 0, 0, false, false, false, 0);
    }

    /**
     * The context must be an Activity, since it is cast to start for a result. Thumbnail position,
     * size, columns and spacing are sent only when a view is given; otherwise the receiver reads
     * them as zero.
     */
    public static void launch(Context context, Class activityClass, View view, ArrayList<OnImageInfo> urls, int position, int cols, int horizontalSpacing, int verticalSpacing, boolean isNeedAlbum, boolean isNeedShowTitle, boolean isNeedShowBottom, int requestCode) {
        if (!isLaunching) {
            isLaunching = true;
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("position", position);
            intent.putExtra("isNeedShowAlbum", isNeedAlbum);
            intent.putExtra("isShowTitle", isNeedShowTitle);
            intent.putExtra("isShowBottom", isNeedShowBottom);
            intent.putExtra("urls", urls);
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("cols", cols);
                intent.putExtra("width", view.getWidth());
                intent.putExtra("height", view.getHeight());
                intent.putExtra("horizontalSpacing", horizontalSpacing);
                intent.putExtra("verticalSpacing", verticalSpacing);
            }
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 查看大图是否有相册浏览的入口
     *
     * @return false 不能相册浏览 true 可以相册浏览
     */
    protected boolean isAlbumEnabled() {
        return true;
    }

    protected abstract void loadImage(OnImageInfo imageInfo);

    protected abstract Bitmap getPlaceholderBitmap();

    protected String[] getDialogItems(OnImageInfo info) {
        return null;
    }

    protected void onImageItemClick(OnImageInfo info, AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = new ImageViewerLayout(this);
        setContentView(contentView);
        // Extras must be read first, since initViews and setupAdapter branch on columns and use
        // imageUrls, and setupAdapter needs the pager that initViews fetches.
        readIntentExtras(getIntent());
        initViews();
        setupPager();
        setupAdapter();
    }

    protected void setupPager() {
        // Runs before any page is selected, so the indicator starts at the start index for
        // imageUrls.size() entries.
        contentView.initIndicator(0, currentPosition, imageUrls.size());
    }

    protected void readIntentExtras(Intent intent) {
        currentPosition = intent.getIntExtra("position", 0);
        previousPosition = currentPosition;
        locationX = intent.getIntExtra("locationX", 0);
        locationY = intent.getIntExtra("locationY", 0);
        // On screens exactly 720 or 1080 pixels wide the y target is moved down by a fixed offset;
        // other widths keep the raw on-screen y.
        int deltor = ScreenUtil.getScreenWidth();
        if (deltor == 720) {
            locationY += ScreenUtil.dip2px(8);
        } else if (deltor == 1080) {
            locationY += ScreenUtil.dip2px(10);
        }
        imageWidth = intent.getIntExtra("width", 0);
        imageHeight = intent.getIntExtra("height", 0);
        columns = intent.getIntExtra("cols", 0);
        horizontalSpacing = intent.getIntExtra("horizontalSpacing", 0);
        verticalSpacing = intent.getIntExtra("verticalSpacing", 0);
        // The "urls" extra must be present: without it imageUrls stays null and the later size()
        // calls throw.
        imageUrls = (ArrayList<OnImageInfo>) intent.getSerializableExtra("urls");
        LogUtil.debug("loations ", locationX + "   " + locationY);
    }

    public void onPageChanged(int position) {

    }

    protected void initViews() {
        if (ShowImageSettings.isDirectShow() || columns == 0) {//直接展示列表！
            contentView.initDirectMode();
        } else {
            contentView.initTransitionMode();
        }

        viewPager = contentView.getViewPagerFixed();
        // The pager starts hidden and disabled; setupAdapter then makes it visible in direct mode,
        // or invisible while the transition runs.
        viewPager.setVisibility(View.GONE);
        smoothImageView = contentView.getSmoothImageView();
        viewPager.setOnPageChangeListener(new ShowImagePageListener(this));
        viewPager.setEnabled(false);
    }

    protected void updateIndicator(int current, int previous, int size) {
        contentView.updateIndicator(current, previous, size);
    }


    /**
     * Finds the pager child whose tag is the very OnImageInfo object at the given index, compared
     * by reference, and resets its zoom; only the first match is reset, and a page that is not
     * among the pager's current children is not visited.
     */
    void resetPageScale(int previousPoistion) {
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FrameLayout layout = (FrameLayout) viewPager.getChildAt(i);
            // Each child must be a FrameLayout whose first child is the image view and whose tag
            // is its OnImageInfo; any other child type fails the cast.
            View view = layout.getChildAt(0);
            OnImageInfo info = (OnImageInfo) layout.getTag();
            if (info != imageUrls.get(previousPoistion))
                continue;
            if (view instanceof SubsamplingScaleImageView) {
                if (info.isScaleToTopLeft()) {
                    ((SubsamplingScaleImageView) view).resetScaleAndCenter();
                } else {
                    ((SubsamplingScaleImageView) view).resetScaleAndCenter();
                }
            } else if (view instanceof GifImageView) {
                ((GifImageView) view).setScale(1f, true);
            }
            break;
        }
    }

    protected void setupAdapter() {
        albumAdapter = new ScaleImageViewAlbumAdapter(this, imageUrls);
        albumAdapter.setImageTapListener(new ImageTapListener(this));
        albumAdapter.setImageLongPressListener(new ImageLongPressListener(this));
        if (!isAlbumEnabled()) {
            albumAdapter.setAlbumDisabledListener(new AlbumDisabledListener(this));
        }

        if (ShowImageSettings.isDirectShow() || columns == 0) {//直接展示列表！
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(albumAdapter);
            viewPager.setCurrentItem(currentPosition);
            contentView.updateIndicator(currentPosition, previousPosition, imageUrls.size());
        } else {
            // In transition mode the thumbnail animation starts before the adapter is attached,
            // and the pager is kept invisible while it runs.
            albumAdapter.setImageLoadedListener(new ImageLoadedListener(this));
            animateEnter();
            smoothImageView.setOnTransformListener(new ImageTransformListener(this));
            viewPager.setVisibility(View.INVISIBLE);
            viewPager.setAdapter(albumAdapter);
            viewPager.setCurrentItem(currentPosition);
            contentView.updateIndicator(currentPosition, previousPosition, imageUrls.size());
        }

    }

    protected void handleBack() {
        onBackPressed();
    }


    /**
     * Grows the image from the thumbnail bounds read from the Intent, and at the same time asks
     * the subclass to load the start image.
     */
    private void animateEnter() {
        smoothImageView.setVisibility(View.VISIBLE);
        smoothImageView.setEnterBounds(imageWidth, imageHeight, locationX, locationY);
        smoothImageView.transformIn();
        loadCurrentImage();
    }

    private void loadCurrentImage() {
        loadImage(imageUrls.get(currentPosition));
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the guard here lets the calling screen launch a viewer again as soon as this
        // one finishes, before onDestroy runs.
        isLaunching = false;
        if (albumAdapter != null)
            albumAdapter.released = true;

    }

    @Override
    public void onBackPressed() {
        if (ShowImageSettings.isDirectShow() || columns == 0) {//直接展示列表！
            finish();
        } else {
            // previousPosition follows the selected page, so this loads the image now shown again
            // before the exit.
            loadImage(imageUrls.get(previousPosition));
            // Without a BitmapDrawable on the animated view there is nothing to shrink, so the
            // screen closes at once.
            boolean noBitmap = !(smoothImageView.getDrawable() instanceof BitmapDrawable);
            if (noBitmap) {
                finish();
            } else {
                computeExitPosition();
                // 函数的目的在于finish旧的activity有个过渡效果
                if (fadeAnimation != null) {
                    // fadeAnimation is set only once createFadeOutAnimation has run; the whole
                    // layout then fades instead of shrinking to the thumbnail.
                    contentView.startAnimation(fadeAnimation);
                } else {
                    // Otherwise the pager is hidden and the image shrinks back to the thumbnail
                    // bounds that computeExitPosition has just moved.
                    viewPager.setVisibility(View.GONE);
                    smoothImageView.setExitBounds(imageWidth, imageHeight, locationX, locationY);
                    smoothImageView.setVisibility(View.VISIBLE);
                    smoothImageView.transformOut();
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Also cleared here in case the activity is destroyed without finish being called.
        isLaunching = false;
        super.onDestroy();
    }

    /**
     * 点击之后要主界面停的坐标
     */
    private void computeExitPosition() {
        // With the direct-show setting no grid math is done; the fade animation is built and the
        // exit target stays unchanged.
        if (ShowImageSettings.isDirectShow()) {
            createFadeOutAnimation();
        } else {
            int newPosition = viewPager.getCurrentItem();
            // Moves the exit target from the opening thumbnail to the thumbnail of the page now
            // shown, using one-based rows and zero-based columns. With 3 columns, opening at 1
            // (row 1, col 1) and leaving at 5 (row 2, col 2) gives x += 1*(width+hSpacing) and y
            // += 1*(height+vSpacing). columns is non-zero on the path from onBackPressed. The
            // target then belongs to the page shown, so a second back press moves it no further.
            int previousLine = (int) Math.ceil((currentPosition + 1) * 1.0f / columns);
            int newLine = (int) Math.ceil((newPosition + 1) * 1.0f / columns);
            int oldCol = newPosition % columns;
            int previousCol = currentPosition % columns;
            locationX = locationX + (oldCol - previousCol) * (imageWidth + horizontalSpacing);
            locationY = locationY + (newLine - previousLine) * (imageHeight + verticalSpacing);
            currentPosition = newPosition;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    final void showSaveDialog() {
        // The dialog opens only for an image with a non-empty original URL.
        if (currentImageInfo != null && !UrlUtil.isEmpty(currentImageInfo.getOriginalImageUrl())) {
            // The dialog is built once. Its items come from the image shown now.
            if (saveDialog == null) {
                saveDialog = new SaveImageDialog(this);
                saveDialog.setOnItemSelectedListener(new SaveDialogItemListener(this));
            }
            // The base getDialogItems returns null; subclasses override it to fill the dialog.
            dialogItems = getDialogItems(currentImageInfo);
            saveDialog.setItems(dialogItems);
            saveDialog.show();
        }
    }

    /**
     * Stores the animation in fadeAnimation as well as returning it, which switches onBackPressed
     * from the shrink transition to this fade.
     */
    public Animation createFadeOutAnimation() {
        fadeAnimation = new AlphaAnimation(1f, 0f); // 初始不透明，之后为0 属性：透明度
        // A 500 ms linear fade from opaque to transparent; with fill-after off the view is drawn
        // opaque again once it ends, and FadeOutListener receives its callbacks.
        fadeAnimation.setDuration(500);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setFillAfter(false); // 动画执行完后是否停留在执行完的状态
        fadeAnimation.setAnimationListener(new FadeOutListener(this));
        return fadeAnimation;
    }
}
