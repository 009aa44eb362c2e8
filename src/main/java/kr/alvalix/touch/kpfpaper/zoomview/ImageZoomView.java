/*
 * Draws one image, or two images side by side, panned and zoomed according to an observed
 * ZoomState, and can shade article rectangles on top. setImage stores the bitmaps and feeds the
 * content size to the AspectQuotient, and onLayout repeats this once the view size is known. The
 * ZoomState is attached with setZoomState, and each change it reports calls invalidate, so onDraw
 * rebuilds the source and destination rectangles from the current pan and zoom. drawArticleRect
 * stores an overlay that onDraw parses and paints after the images. The bitmaps are owned here:
 * replacing or clearing them recycles the previous ones.
 */
package kr.alvalix.touch.kpfpaper.zoomview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

public class ImageZoomView extends View implements Observer {
    private Bitmap mBitmap1;
    private Bitmap mBitmap2;
    /**
     * Filtering smooths the bitmaps when they are drawn scaled up or down.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Source and destination rectangles of the last draw, rebuilt on each onDraw; the plain ones
     * serve the first bitmap and the ones ending in 2 serve the second.
     */
    public final Rect mRectSrc = new Rect();
    public final Rect mRectSrc2 = new Rect();
    public final Rect mRectDst = new Rect();
    public final Rect mRectDst2 = new Rect();
    /**
     * Comma-separated groups of four integers (left, top, right, bottom) drawn as a shaded
     * overlay; null draws none.
     */
    public String mDrawArticleRectString = null;
    public float test = 0;
    private ZoomState mState;
    public float mBitmapWidth;
    public float mBitmapWidth2;
    public float mBitmapHeight;
    public float mBitmapHeight2;

    /**
     * Pan and per-axis zoom used for the first bitmap in the last draw, copied out in onDraw.
     */
    public float mPanX;
    public float mPanY;
    public float mZoomX;
    public float mZoomY;

    public float mPanX2;
    public float mPanY2;
    public float mZoomX2;
    public float mZoomY2;

    public String tr = null;
    public float widthRatio = 1.0f;
    public float heightRatio = 1.0f;
    private final AspectQuotient mAspectQuotient = new AspectQuotient();
    public boolean isLargeImage = false;

    public ImageZoomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recycles and drops both bitmaps so onDraw stops drawing them; a recycled bitmap can no
     * longer be drawn anywhere. System.gc only requests a collection.
     */
    public void clearImage() {
        if (mBitmap1 != null) {
            mBitmap1.recycle();
            mBitmap1 = null;
        }

        if (mBitmap2 != null) {
            mBitmap2.recycle();
            mBitmap2 = null;
        }

        System.gc();
    }

    /**
     * Takes ownership of both bitmaps; bitmap2 may be null for a single page, but a null bitmap1
     * leaves the current images in place. The previous bitmaps are recycled first, so passing a
     * bitmap already held here would recycle it before it is stored.
     */
    @SuppressLint("NewApi")
    public void setImage(final Bitmap bitmap1, final Bitmap bitmap2) {
        // A hardware layer is requested only on API 11 and later, where setLayerType exists.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        }

        if (bitmap1 != null) {
            clearImage();

            mBitmap1 = bitmap1;
            mBitmap2 = bitmap2;

            int width = 0;
            int height = 0;
            if (mBitmap2 != null) {
                // With two pages the content is sized as two copies of the wider page by the
                // taller height; for example, 800x1200 and 900x1100 give 1800x1200.
                width = (mBitmap1.getWidth() > mBitmap2.getWidth()) ? mBitmap1.getWidth() * 2 : mBitmap2.getWidth() * 2;
                height = (mBitmap1.getHeight() > mBitmap2.getHeight()) ? mBitmap1.getHeight() : mBitmap2.getHeight();
            } else {
                width = mBitmap1.getWidth();
                height = mBitmap1.getHeight();
            }

            // getWidth and getHeight are 0 before the first layout, and onLayout supplies the real
            // size later; observers of the quotient are notified and the view redraws.
            mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), width, height);
            mAspectQuotient.notifyObservers();
            invalidate();
        }

    }

    private Bitmap overlay(final Bitmap bmp1, final Bitmap bmp2) {
        final Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth() + bmp2.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        final Canvas canvas = new Canvas(bmOverlay);

        final Rect rb1 = new Rect();
        final Rect rb2 = new Rect();

        rb1.left = 0;
        rb1.top = 0;
        rb1.right = bmp1.getWidth();
        rb1.bottom = bmp1.getHeight();

        rb2.left = rb1.right;
        rb2.top = 0;
        rb2.right = rb2.left + bmp2.getWidth();
        rb2.bottom = rb1.bottom;

        final Rect originRect = new Rect();
        originRect.left = 0;
        originRect.top = 0;
        originRect.right = bmp1.getWidth();
        originRect.bottom = bmp1.getHeight();

        canvas.drawBitmap(bmp1, originRect, rb1, null);
        originRect.right = bmp2.getWidth();
        originRect.bottom = bmp2.getHeight();
        canvas.drawBitmap(bmp2, originRect, rb2, null);

        return bmOverlay;
    }

    /**
     * Combined content size used by touch handling: the sum of both widths and the taller height,
     * or 0 when no image is set.
     */
    public int getImageWidth() {
        return (mBitmap1 == null) ? 0 : (mBitmap2 == null) ? mBitmap1.getWidth() : mBitmap1.getWidth() + mBitmap2.getWidth();
    }

    public int getImageHeight() {
        return (mBitmap1 == null) ? 0 : (mBitmap2 == null) ? mBitmap1.getHeight() : (mBitmap1.getHeight() > mBitmap2.getHeight()) ? mBitmap1.getHeight() : mBitmap2.getHeight();
    }

    /**
     * Moves observation from the old state to the new one, so only the current ZoomState triggers
     * redraws; state must not be null.
     */
    public void setZoomState(final ZoomState state) {
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn until both a bitmap and a ZoomState are set.
        if (mBitmap1 != null) {
            if (mState != null) {
                mBitmapWidth = mBitmap1.getWidth();
                mBitmapHeight = mBitmap1.getHeight();

                float aspectQuotient = mAspectQuotient.get();
                int viewWidth = getWidth();
                int viewHeight = getHeight();

                // Pan is a fraction of the combined width of both bitmaps, while the height used
                // is that of the first bitmap.
                int bitmapWidth = (mBitmap2 == null) ? mBitmap1.getWidth() : mBitmap1.getWidth() + mBitmap2.getWidth();
                int bitmapHeight = mBitmap1.getHeight();

                float panX = mState.getPanX();
                float panY = mState.getPanY();
                // The ZoomState factor is scaled by view size over content size to give screen
                // pixels per bitmap pixel. For example, a view 1000 wide, content 2000 wide and a
                // factor of 1 give zoomX 0.5, and then panX 0.5 yields a source from 0 to 2000,
                // the whole width centred.
                float zoomX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
                float zoomY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

                mPanX = panX;
                mPanY = panY;
                mZoomX = zoomX;
                mZoomY = zoomY;

                // Setup source and destination rectangles
                mRectSrc.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
                mRectSrc.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
                mRectSrc.right = (int) (mRectSrc.left + viewWidth / zoomX);
                mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / zoomY);
                mRectDst.left = 0;
                mRectDst.top = 0;
                mRectDst.right = viewWidth;
                mRectDst.bottom = viewHeight;
                // Adjust source rectangle so that it fits within the source image.
                if (mRectSrc.left < 0) {
                    // Clipping the source shrinks the destination by the same amount in screen
                    // pixels, so the image is not stretched; a source left of -100 at zoomX 0.5
                    // moves the destination's left edge to 50.
                    mRectDst.left += -mRectSrc.left * zoomX;
                    mRectSrc.left = 0;
                }
                // The right edge is clipped to the first bitmap alone, so content beyond it is
                // left to the second bitmap's pass.
                if (mRectSrc.right > mBitmap1.getWidth()) {
                    mRectDst.right -= (mRectSrc.right - mBitmap1.getWidth()) * zoomX;
                    mRectSrc.right = mBitmap1.getWidth();
                }
                if (mRectSrc.top < 0) {
                    mRectDst.top += -mRectSrc.top * zoomY;
                    mRectSrc.top = 0;
                }
                if (mRectSrc.bottom > bitmapHeight) {
                    mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * zoomY;
                    mRectSrc.bottom = bitmapHeight;
                }

                canvas.drawBitmap(mBitmap1, mRectSrc, mRectDst, mPaint);
            }
        }

        if (mBitmap2 != null) {
            if (mState != null) {
                float aspectQuotient = mAspectQuotient.get();
                mBitmapWidth2 = mBitmap2.getWidth();
                mBitmapHeight2 = mBitmap2.getHeight();

                final int viewWidth = getWidth();
                final int viewHeight = getHeight();

                int bitmapWidth = mBitmap1.getWidth() + mBitmap2.getWidth();
                // Vertical clipping uses the second bitmap's own height.
                final int bitmapHeight = mBitmap2.getHeight();

                // Pan is shifted left by half the content width, which places the second page to
                // the right of the first; with two pages 1000 wide (2000 combined), panX 0.75
                // centres the view on x 500 of the second page.
                float panX = mState.getPanX() - 0.5f;
                float panY = mState.getPanY();
                float zoomX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
                float zoomY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

                mRectSrc2.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
                mRectSrc2.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
                mRectSrc2.right = (int) (mRectSrc2.left + viewWidth / zoomX);
                mRectSrc2.bottom = (int) (mRectSrc2.top + viewHeight / zoomY);
                mRectDst2.left = 0;
                mRectDst2.top = 0;
                mRectDst2.right = viewWidth;
                mRectDst2.bottom = viewHeight;
                // Adjust source rectangle so that it fits within the source image.
                if (mRectSrc2.left < 0) {
                    mRectDst2.left += -mRectSrc2.left * zoomX;
                    mRectSrc2.left = 0;
                }
                if (mRectSrc2.right > mBitmap2.getWidth()) {
                    mRectDst2.right -= (mRectSrc2.right - mBitmap2.getWidth()) * zoomX;
                    mRectSrc2.right = mBitmap2.getWidth();
                }
                if (mRectSrc2.top < 0) {
                    mRectDst2.top += -mRectSrc2.top * zoomY;
                    mRectSrc2.top = 0;
                }
                if (mRectSrc2.bottom > bitmapHeight) {
                    mRectDst2.bottom -= (mRectSrc2.bottom - bitmapHeight) * zoomY;
                    mRectSrc2.bottom = bitmapHeight;
                }

                canvas.drawBitmap(mBitmap2, mRectSrc2, mRectDst2, mPaint);
            }
        }

        // Each full group of four numbers becomes one rectangle; a trailing partial group is
        // ignored, and an entry that is not an integer throws NumberFormatException during
        // drawing.
        if (mDrawArticleRectString != null) {
            // draw
            String polyString = mDrawArticleRectString;
            String[] polyArray = polyString.split("\\,");
            int polyCount = polyArray.length / 4;

            for (int j = 0; j < polyCount; j++) {
                int left = Integer.parseInt(polyArray[j * 4 + 0]);
                int top = Integer.parseInt(polyArray[j * 4 + 1]);
                int right = Integer.parseInt(polyArray[j * 4 + 2]);
                int bottom = Integer.parseInt(polyArray[j * 4 + 3]);

                // Translucent black (alpha 109 of 255) darkens the area without hiding it.
                mRectPaint.setColor(Color.argb(109, 0, 0, 0));
                // Overlay coordinates are scaled and offset into view pixels; with ratio 2 and
                // origin (5, 5), "10,20,30,40" becomes the rectangle 25,45,65,85.
                canvas.drawRect(left * fratioX + foriginX, top * fratioY + foriginY, right * fratioX + foriginX, bottom * fratioY + foriginY, mRectPaint);
            }
        }

    }

    /**
     * Offset and scale that map overlay coordinates to view pixels, set by drawArticleRect.
     */
    int foriginX;
    int foriginY;
    float fratioX;
    float fratioY;

    /**
     * Stores the overlay and its mapping without invalidating, so the overlay appears on the next
     * redraw; a null polyString removes it.
     */
    public void drawArticleRect(String polyString, int originX, int originY, float ratioX, float ratioY) {
        mDrawArticleRectString = polyString;
        foriginX = originX;
        foriginY = originY;
        fratioX = ratioX;
        fratioY = ratioY;
    }

    int dImageHeight;
    int dImageWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputes the aspect quotient from the laid-out size, which setImage cannot know before
        // the first layout, using the same content size rule as setImage.
        super.onLayout(changed, left, top, right, bottom);
        if (mBitmap1 != null) {
            int width = 0;
            int height = 0;
            if (mBitmap2 != null) {
                width = (mBitmap1.getWidth() > mBitmap2.getWidth()) ? mBitmap1.getWidth() * 2 : mBitmap2.getWidth() * 2;
                height = (mBitmap1.getHeight() > mBitmap2.getHeight()) ? mBitmap1.getHeight() : mBitmap2.getHeight();
            } else {
                width = mBitmap1.getWidth();
                height = mBitmap1.getHeight();
            }

            mAspectQuotient.updateAspectQuotient(right - left, bottom - top, width, height);
            mAspectQuotient.notifyObservers();
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by the observed ZoomState on each change; the redraw makes onDraw read the new
        // pan and zoom.
        invalidate();
    }

}
