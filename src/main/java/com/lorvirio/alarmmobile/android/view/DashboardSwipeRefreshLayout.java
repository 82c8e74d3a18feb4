package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.ViewUtils;

/**
 * Custom SwipeRefreshLayout class that handles blocking the touch event interception when the video card is in a zoomed-in state.
 * This class works with DashboardScrollView class, which is used on the dashboard.  This class detects when a video card is scaled
 * and disables touch event intercepts so that the scroll view scroll actions and zoom actions don't conflict.
 */
public class DashboardSwipeRefreshLayout extends AlarmSwipeRefreshLayout {

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so these flags describe only
     * the current gesture.
     */
    private boolean mFirstPointerWithinVideoPlayer;
    private boolean mTwoPointersWithinVideoPlayer;
    private boolean mIsVideoPlayerZoomedIn;
    private DashboardScrollView mDashboardScrollView;

    public DashboardSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardSwipeRefreshLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch(ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //reset everything
                mIsVideoPlayerZoomedIn = false;
                mTwoPointersWithinVideoPlayer = false;
                mFirstPointerWithinVideoPlayer = false;
                dashboardScrollStopped();
                allowInterceptTouchEventToChild(true);
                break;
            case MotionEvent.ACTION_DOWN:
                // Re-enabled on each new gesture; it is disabled again below only when the touch
                // starts on a zoomed-in player.
                allowInterceptTouchEventToChild(true);

                //if the first pointer is within the video player, check to see if its zoomed in. If so, never try
                //to intercept this event
                FrameLayout videoPlayerContainer = findVideoPlayerContainer();
                if (videoPlayerContainer != null){

                    // Raw screen coordinates, because the container's rect is measured in the same
                    // screen space.
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();

                    Rect videoPlayerRect = new Rect();
                    ViewUtils.populateRect(videoPlayerContainer, videoPlayerRect);

                    mFirstPointerWithinVideoPlayer = videoPlayerRect.contains(x, y);

                    View player = videoPlayerContainer.getChildAt(0);

                    // A scale above 1 on either axis counts as zoomed in; the player is assumed to
                    // be the container's first child.
                    mIsVideoPlayerZoomedIn = player != null && (player.getScaleX() > 1.0f || player.getScaleY() > 1.0f);

                    //if first pointer is not within video player we don't care if it was zoomed in
                    if (mFirstPointerWithinVideoPlayer && mIsVideoPlayerZoomedIn) {
                        allowInterceptTouchEventToChild(false);
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                //check for second pointer location
                if (!mFirstPointerWithinVideoPlayer || ev.getPointerCount() <= 1){
                    break;
                }

                videoPlayerContainer = findVideoPlayerContainer();

                if (videoPlayerContainer != null) {

                    Rect dashboardRect = new Rect();
                    int locationArr[] = ViewUtils.populateRect(this, dashboardRect);

                    Rect videoPlayerRect = new Rect();
                    ViewUtils.populateRect(videoPlayerContainer, videoPlayerRect);

                    //shift rect coordinates from container to dashboard coordinates (views are in different coordinate systems)
                    if (dashboardRect.intersect(videoPlayerRect)) {

                        // Pointer coords are relative to this layout, so the layout's screen
                        // offset is added to compare them with the player's screen rect. For
                        // example, an offset of (0, 200) plus a pointer at (50, 30) gives (50,
                        // 230).
                        int x = locationArr[0];
                        int y = locationArr[1];

                        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                        // Index 1 is the second active pointer; the pointer count check above
                        // guarantees it exists.
                        ev.getPointerCoords(1, coords);

                        //store the owners of the second pointers
                        mTwoPointersWithinVideoPlayer = videoPlayerRect.contains(x + (int) coords.
                                getAxisValue(MotionEvent.AXIS_X), y + (int) coords.getAxisValue(MotionEvent.AXIS_Y));

                        //if there are two pointers in the video player, we don't want swipe to refresh to handle the touch event
                        if (mTwoPointersWithinVideoPlayer){
                            // Returning false leaves the pinch to the children instead of starting
                            // a refresh pull.
                            return false;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //see if we're moving in the video player
                if ((mTwoPointersWithinVideoPlayer || (mFirstPointerWithinVideoPlayer && mIsVideoPlayerZoomedIn))) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    private FrameLayout findVideoPlayerContainer(){
        // Looked up by tag on every event, since the player card can be added or removed at any
        // time; it may be null.
        return  (FrameLayout)findViewWithTag("video_player_container_tag");
    }

    private void allowInterceptTouchEventToChild(boolean shouldIntercept) {
        if (getDashboardScrollView() != null) {
            getDashboardScrollView().setShouldIntercept(shouldIntercept);
        }
    }

    private void dashboardScrollStopped() {
        if (getDashboardScrollView() != null) {
            getDashboardScrollView().onScrollStopped();
        }
    }

    private DashboardScrollView getDashboardScrollView() {

        // Cached after the first successful lookup; a null result is looked up again next time.
        if (mDashboardScrollView == null) {
            mDashboardScrollView = (DashboardScrollView) findViewById(R.id.dashboard_scroll_view);
        }

        return mDashboardScrollView;
    }

}
