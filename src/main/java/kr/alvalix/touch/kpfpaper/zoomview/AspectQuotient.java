package kr.alvalix.touch.kpfpaper.zoomview;

import java.util.Observable;

/**
 * The content's aspect ratio divided by the view's: above 1 the content is wider than the view.
 * Sizes of 0 (before the first layout) are ignored, so the value stays finite.
 */
public class AspectQuotient extends Observable {
	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		float aspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (aspectQuotient != mAspectQuotient) {
			mAspectQuotient = aspectQuotient;
			setChanged();
		}
	}
}
