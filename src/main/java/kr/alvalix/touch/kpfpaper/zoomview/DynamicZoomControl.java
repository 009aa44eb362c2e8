package kr.alvalix.touch.kpfpaper.zoomview;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

/**
 * Changes a ZoomState for LongPressZoomListener: pan, pinch zoom, fling and the animated zoom of
 * a double tap. Zoom stays between 1 and MAX_ZOOM, and pan stops at the content's edges. Runs on
 * the UI thread; animations step once a frame.
 */
public class DynamicZoomControl implements Observer {
	static final float MIN_ZOOM = 1f;
	static final float MAX_ZOOM = 4f;
	/** Where an animated zoom-in stops. */
	static final float ZOOMING_TARGET = 2.5f;
	static final long FRAME_TIME = 16;
	/** Fling speed is multiplied by this each frame, and stops below FLING_STOP. */
	static final float FLING_DECAY = 0.9f;
	static final float FLING_STOP = 0.01f;

	private final ZoomState mState = new ZoomState();
	private final Handler mHandler = new Handler();
	private AspectQuotient mAspectQuotient;
	private LongPressZoomListener.ZoomEventListener mEventListener;

	boolean mIsFling = false;
	private float mVelocityX;
	private float mVelocityY;

	private float mZoomingRate;
	private float mZoomingX;
	private float mZoomingY;

	public ZoomState getZoomState() {
		return mState;
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		if (mAspectQuotient != null) {
			mAspectQuotient.deleteObserver(this);
		}
		mAspectQuotient = aspectQuotient;
		mAspectQuotient.addObserver(this);
	}

	public void setEventListener(LongPressZoomListener.ZoomEventListener listener) {
		mEventListener = listener;
	}

	private float aspectQuotient() {
		return mAspectQuotient == null ? 1f : mAspectQuotient.get();
	}

	/** Moves the view by dx, dy fractions of the view size. */
	public void pan(float dx, float dy) {
		float aq = aspectQuotient();
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aq));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aq));
		limitPan();
		mState.notifyObservers();
	}

	/** Multiplies the zoom by f, keeping the content point at x, y (view fractions) in place. */
	public void zoom(float f, float x, float y) {
		float aq = aspectQuotient();
		float prevZoomX = mState.getZoomX(aq);
		float prevZoomY = mState.getZoomY(aq);
		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));
		float newZoomX = mState.getZoomX(aq);
		float newZoomY = mState.getZoomY(aq);
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / newZoomX));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / newZoomY));
		limitPan();
		mState.notifyObservers();
	}

	/** Keeps the view inside the content; content smaller than the view stays centred. */
	private void limitPan() {
		float aq = aspectQuotient();
		mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aq)));
		mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aq)));
	}

	private static float limit(float pan, float zoom) {
		if (zoom < 1f) {
			return 0.5f;
		}
		float min = 0.5f / zoom;
		return Math.max(min, Math.min(1f - min, pan));
	}

	/** Pans on with the given speed (view fractions a second), slowing down until it stops. */
	public void startFling(float vx, float vy) {
		stopFling();
		mVelocityX = vx;
		mVelocityY = vy;
		if (Math.abs(vx) >= FLING_STOP || Math.abs(vy) >= FLING_STOP) {
			mIsFling = true;
			mHandler.postDelayed(mFlingRunnable, FRAME_TIME);
		}
	}

	public void stopFling() {
		mHandler.removeCallbacks(mFlingRunnable);
		mIsFling = false;
	}

	private final Runnable mFlingRunnable = new Runnable() {
		public void run() {
			float panX = mState.getPanX();
			float panY = mState.getPanY();
			pan(mVelocityX * FRAME_TIME / 1000f, mVelocityY * FRAME_TIME / 1000f);
			mVelocityX *= FLING_DECAY;
			mVelocityY *= FLING_DECAY;
			boolean moved = panX != mState.getPanX() || panY != mState.getPanY();
			if (moved && (Math.abs(mVelocityX) >= FLING_STOP || Math.abs(mVelocityY) >= FLING_STOP)) {
				mHandler.postDelayed(this, FRAME_TIME);
			} else {
				mIsFling = false;
			}
		}
	};

	/**
	 * Zooms by rate once a frame about x, y: below 1 down to zoom 1, above 1 up to ZOOMING_TARGET.
	 * At the end the event listener gets didZooming.
	 */
	public void startZooming(float rate, float x, float y) {
		stopZooming();
		mZoomingRate = rate;
		mZoomingX = x;
		mZoomingY = y;
		mHandler.post(mZoomingRunnable);
	}

	public void stopZooming() {
		mHandler.removeCallbacks(mZoomingRunnable);
	}

	private final Runnable mZoomingRunnable = new Runnable() {
		public void run() {
			float zoom = mState.getZoom();
			boolean zoomIn = mZoomingRate > 1f;
			if (zoomIn) {
				zoom(Math.min(mZoomingRate, ZOOMING_TARGET / zoom), mZoomingX, mZoomingY);
			} else {
				zoom(mZoomingRate, mZoomingX, mZoomingY);
			}
			zoom = mState.getZoom();
			if (zoomIn ? zoom < ZOOMING_TARGET : zoom > MIN_ZOOM) {
				mHandler.postDelayed(this, FRAME_TIME);
			} else if (mEventListener != null) {
				mEventListener.didZooming(zoom);
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		limitPan();
		mState.notifyObservers();
	}
}
