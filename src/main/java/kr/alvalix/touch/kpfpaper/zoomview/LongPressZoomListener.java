/*
 * Runs a gesture state machine over one touch stream, driving a DynamicZoomControl and reporting
 * selections and zoom ends to a ZoomEventListener. A down posts a 150 ms long-press task and
 * records the point. Moving past the touch slop cancels that task and enters PAN, and a second
 * finger enters ZOOM; the long-press task enters SELECT only when zoom is below 1.01. On release
 * the mode chooses between a fling, a final selection point or a zoom report, and then the mode,
 * pinch spacing, velocity tracker and pending task are reset. Each event is also passed to a
 * GestureDetector for double-tap zoom and confirmed single taps.
 */
package kr.alvalix.touch.kpfpaper.zoomview;

import android.content.Context;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches into pan, pinch zoom, fling, double-tap zoom and long-press selection; the zoom
 * control, event listener and mZoomView must be set before touches arrive.
 */
public class LongPressZoomListener implements View.OnTouchListener {
    private static final long VIBRATE_TIME = 50;

    public static enum Mode {
        UNDEFINED, PAN, ZOOM, SELECT
    }

    float xPre;
    float yPre;
    /**
     * Finger spacing from the previous pinch move, or -1 when none has been seen in this gesture;
     * it is reset to -1 whenever a gesture ends.
     */
    float distPre;
    float xCur;
    float yCur;
    float xSec;
    float ySec;
    float distCur;
    float distDelta;

    private float mX;
    private float mY;
    private float mDownX;
    private float mDownY;
    /**
     * Rates passed to startZooming by the double tap and by setZoomOut.
     */
    private final float ZOOM_RATE_INCREASE = 1.09f;
    private final float ZOOM_RATE_DECREASE = 0.91f;
    private final int mLongPressTimeout;
    private final Runnable mLongPressRunnable;
    private final int mScaledTouchSlop;
    private final int mScaledMaximumFlingVelocity;
    private final Vibrator mVibrator;
    private DynamicZoomControl mZoomControl;
    ZoomEventListener mZoomEventListener;
    private VelocityTracker mVelocityTracker;
    public Mode mMode = Mode.UNDEFINED;
    /**
     * True when the current touch began while the control was flinging, so that tap only stops the
     * fling and is not reported as a selection.
     */
    boolean mIsFling = false;
    public ImageZoomView mZoomView;
    GestureDetector mGestureDetector;

    public LongPressZoomListener(final Context context) {
        distPre = -1;
        // Fires if the finger stays within the touch slop for mLongPressTimeout; at a zoom below
        // 1.01 it switches to SELECT and sends the listener a synthetic ACTION_DOWN at the
        // original down point.
        mLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                float zoomValue = mZoomControl.getZoomState().getZoom();

                if (zoomValue < 1.01) {
                    mMode = Mode.SELECT;

                    MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mDownX, mDownY, 0);
                    mZoomEventListener.selectPoint(event);
                }
            }
        };

        // A fixed 150 ms is used instead of the system long-press timeout.
        mLongPressTimeout = 150;
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaledMaximumFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Long press is handled by mLongPressRunnable, so the detector's own long press is turned
        // off.
        mGestureDetector = new GestureDetector(context, new SimpleGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
    }
    
    /**
     * Starts an animated zoom-out centred on the view.
     */
    public void setZoomOut(){
        mZoomControl.startZooming(ZOOM_RATE_DECREASE, 0.5f, 0.5f);
    }

    public void setEventListener(ZoomEventListener zoomEventListener) {
        mZoomEventListener = zoomEventListener;
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // One tracker per gesture, created lazily and recycled when the gesture ends.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
        final int touchCount = event.getPointerCount();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (mZoomControl.mIsFling) {
                mIsFling = true;
            } else {
                mIsFling = false;
            }
            // Any running fling stops at the touch, and then the long-press task is armed.
            mZoomControl.stopFling();
            v.postDelayed(mLongPressRunnable, mLongPressTimeout);
            mDownX = x;
            mDownY = y;
            mX = x;
            mY = y;
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchCount == 1) {
                // Finger movement as a fraction of the view size: 100 px right in a 1000 px view
                // is 0.1, and panning by its negative makes the content follow the finger.
                final float dx = (x - mX) / v.getWidth();
                final float dy = (y - mY) / v.getHeight();

                if (mMode == Mode.SELECT) {
                    mZoomEventListener.selectPoint(event);
                } else if (mMode == Mode.PAN) {
                    float aspectQuotient = mZoomView.getAspectQuotient().get();
                    int viewWidth = mZoomView.getWidth();
                    int viewHeight = mZoomView.getHeight();

                    int bitmapWidth = mZoomView.getImageWidth();
                    int bitmapHeight = mZoomView.getImageHeight();

                    float panX = mZoomControl.getZoomState().getPanX();
                    float panY = mZoomControl.getZoomState().getPanY();

                    float zoomX = mZoomControl.getZoomState().getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
                    float zoomY = mZoomControl.getZoomState().getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

                    mZoomControl.pan(-dx, -dy);
                } else {
                    // Until a mode is chosen, distance is measured from the down point, so small
                    // jitter keeps the long press armed.
                    final float scrollX = mDownX - x;
                    final float scrollY = mDownY - y;
                    final float dist = (float) Math.sqrt(scrollX * scrollX + scrollY * scrollY);
                    if (dist >= mScaledTouchSlop) {
                        v.removeCallbacks(mLongPressRunnable);
                        mMode = Mode.PAN;
                    }
                }
                mX = x;
                mY = y;
            } else if (touchCount > 1) {
                // A second finger cancels any selection and switches to ZOOM, even from SELECT or
                // PAN.
                mZoomEventListener.deSelectRect();
                mMode = Mode.ZOOM;

                xCur = event.getX(0);
                yCur = event.getY(0);
                xSec = event.getX(1);
                ySec = event.getY(1);
                distCur = (float) Math.sqrt(Math.pow(xSec - xCur, 2) + Math.pow(ySec - yCur, 2));

                // The first pinch move only seeds the spacing, which gives a zoom factor of 1.
                if (distPre == -1)
                    distPre = distCur;

                float delta = (distCur - distPre) / v.getHeight();

                // The change in spacing relative to view height is mapped exponentially: spreading
                // 50 px in a 1000 px tall view gives 20^0.05 ≈ 1.16, and the same pinch inward
                // gives ≈ 0.86.
                float zoomAmt = (float) Math.pow(20, delta);

                // The zoom is anchored at the first finger's down point, expressed as a fraction
                // of the view.
                mZoomControl.zoom(zoomAmt, mDownX / v.getWidth(), mDownY / v.getHeight());

                xPre = xCur;
                yPre = yCur;
                distPre = distCur;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_POINTER_2_UP:
        case MotionEvent.ACTION_POINTER_3_UP:
            if (mMode == Mode.ZOOM) {
                float zoomValue = mZoomControl.getZoomState().getZoom();
                mZoomEventListener.didZooming(zoomValue);
            }

            if (mMode == Mode.PAN) {
                // Velocity in px per second, capped at the system maximum, is normalised by view
                // size and negated like the pan deltas.
                mVelocityTracker.computeCurrentVelocity(1000, mScaledMaximumFlingVelocity);
                mZoomControl.startFling(-mVelocityTracker.getXVelocity() / v.getWidth(), -mVelocityTracker.getYVelocity() / v.getHeight());
            } else if (mMode == Mode.SELECT) {
                mMode = Mode.UNDEFINED;
                mZoomEventListener.selectPoint(event);
            } else {
                // A release with no chosen mode passes zero velocity to startFling.
                mZoomControl.startFling(0, 0);
            }
            // falls through to reset the gesture state
        default:
            // Reached after every release and for any action not listed above, such as cancel or a
            // further finger going down; the mode returns to UNDEFINED and the pending long press
            // is cancelled.
            distPre = -1;
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            v.removeCallbacks(mLongPressRunnable);
            mMode = Mode.UNDEFINED;

        }

        // Each event also reaches the detector, and returning true keeps the whole stream coming
        // to this listener.
        mGestureDetector.onTouchEvent(event);

        return true;
    }

    private final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            // Acts on the release of the second tap: when zoomed in, it zooms out around the
            // centre; otherwise it zooms in toward the tapped point as a fraction of the view.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                mZoomControl.stopZooming();

                final ZoomState aZoomState = mZoomControl.getZoomState();
                float zoomAmt, panX, panY;

                if (aZoomState.getZoom() > 1) {
                    zoomAmt = ZOOM_RATE_DECREASE;
                    panX = 0.5f;
                    panY = 0.5f;
                } else {
                    zoomAmt = ZOOM_RATE_INCREASE;
                    panX = e.getX() / mZoomView.getWidth();
                    panY = e.getY() / mZoomView.getHeight();
                }

                mZoomControl.startZooming(zoomAmt, panX, panY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Runs only after the double-tap timeout passes with no second tap, and is skipped
            // when the touch stopped a fling.
            if (mIsFling == false) {
                e.setAction(MotionEvent.ACTION_UP);// 강제로 ActionUp 이벤트로 만들어 준다
                mZoomEventListener.selectPoint(e);
            }
            return true;
        }
    }

    /**
     * Callbacks to the host: selectPoint receives down, move and up events while selecting as well
     * as confirmed single taps, deSelectRect fires when a second finger lands, and didZooming gets
     * the zoom at the end of a pinch.
     */
    public static interface ZoomEventListener {
        public void selectPoint(MotionEvent e);

        public void deSelectRect();

        public void didZooming(float z);
    }

}
