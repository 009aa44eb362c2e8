/*
 * A ViewPager that lets the current page's zoom state decide whether a horizontal drag turns into
 * paging. Each intercept call finds the current page's GalleryViewItem by an id computed from the
 * current position, and declines when there is none. A down event stores its coordinates, which
 * later move events measure against. A move event works out which bitmap columns are visible and
 * pages only at the edge being dragged away from, or when the page is unzoomed under one finger,
 * never in ZOOM or SELECT mode.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import kr.alvalix.touch.kpfpaper.zoomview.LongPressZoomListener;

public class CustomViewPager extends ViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int cur_pos = this.getCurrentItem();
        GalleryViewItem vItem = (GalleryViewItem) this.findViewById(40971 * cur_pos);


        if (vItem == null)
            return false;

        LongPressZoomListener.Mode mode = vItem.getMode();

        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        ev.getPointerCount();
        boolean atEdge=false;
        switch (action){
            case MotionEvent.ACTION_DOWN:
                mX = x; mY = y;
                mDownX = x;
                mDownY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // The drag since the down event, as a fraction of view width; a positive value
                // means a drag to the right.
                final float dx = (x - mX)/vItem.mZoomView.getWidth();
                float aspect_quotient =  vItem.mZoomView.getAspectQuotient().get();

                int view_width=vItem.mZoomView.getWidth();
                int bitmap_width=vItem.mZoomView.getImageWidth();


                float center_x = vItem.mZoomControl.getZoomState().getPanX();
                float scaleX = vItem.mZoomControl.getZoomState().getZoomX(aspect_quotient)*view_width/bitmap_width;
                // The visible span in bitmap pixels: with a 1000 px view, a 2000 px bitmap, scaleX
                // 1 and pan 0.5, left is 1000 - 500 = 500 and right is 1500.
                int left_crop = (int)(center_x*bitmap_width-(view_width/(2*scaleX)));
                int right_crop = (int)(left_crop + (view_width/(scaleX)));
                int origin_left_crop = left_crop;
                int origin_right_crop = right_crop;
                if (left_crop < 0) {
                    left_crop = 0;
                }
                if (right_crop > bitmap_width)
                    right_crop = bitmap_width;



                // Allow paging when the visible area touches the image edge in the swipe direction
                if(origin_left_crop==0) {
                    if (dx > 0) {
                        atEdge = true;
                    }
                } else if (left_crop==0 && right_crop ==bitmap_width){
                    if(dx>0) atEdge = true;
                }

                // The right edge counts as reached within one pixel of the bitmap width.
                if(origin_right_crop==bitmap_width+1 || origin_right_crop==bitmap_width-1 ||
                        origin_right_crop==bitmap_width) {
                    if (dx < 0) {
                        atEdge = true;
                    }
                } else if (right_crop==bitmap_width && left_crop ==0){
                    if(dx<0) atEdge = true;
                }

                // Zoom and selection gestures keep the touch stream for the page even at an edge.
                if (mode == LongPressZoomListener.Mode.ZOOM ||mode == LongPressZoomListener.Mode.SELECT){
                    return false;
                }

                //If item zoom is not 1, but it is not scrollable, it cant swipe.
                if (atEdge || ((vItem.getZoom() == 1) && (ev.getPointerCount() == 1))) {
                    return super.onInterceptTouchEvent(ev);

                }
                return false;
        }


        return super.onInterceptTouchEvent(ev);
    }

    private float mX;
    private float mY;
    private float mDownX;
    private float mDownY;

    public CustomViewPager(Context context) {
        super(context);
    }
}
