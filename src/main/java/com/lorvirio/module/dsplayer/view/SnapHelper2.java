/*
 * Snap helper for a RecyclerView that aligns the snapped child with the start, end, top or bottom
 * edge instead of the centre used by LinearSnapHelper. findSnapView picks the first or last
 * visible child according to gravity. calculateDistanceToFinalSnap then measures how far that
 * child sits from the chosen padded edge on each axis, and returns zero on an axis judged to have
 * no overflow. Orientation helpers are created on first use and cached. attachToRecyclerView must
 * run first, because the overflow checks read the stored RecyclerView's adapter.
 */
package com.lorvirio.module.dsplayer.view;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class SnapHelper2 extends LinearSnapHelper {


    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private boolean reverseLayout;
    /**
     * Set by attachToRecyclerView and read by both overflow checks.
     */
    private RecyclerView recyclerView;
    private int gravity;

    /*
     * Supported Gravity Constants
     *
     * START or LEFT => {@link Gravity#START} or {@link Gravity#LEFT}
     * END or RIGHT => {@link Gravity#END} or {@link Gravity#RIGHT}
     * TOP => {@link Gravity#TOP}
     * BOTTOM => {@link Gravity#BOTTOM}
     * */
    @SuppressLint("RtlHardcoded")
    public SnapHelper2(int gravity) {
        this.gravity = gravity;

        // LEFT and RIGHT are different constants from START and END, so they are mapped here.
        // After this mapping, the switch in findSnapView and the comparisons in
        // calculateDistanceToFinalSnap need to handle only START, END, TOP and BOTTOM.
        if (this.gravity == Gravity.LEFT) {
            this.gravity = Gravity.START;
        } else if (this.gravity == Gravity.RIGHT) {
            this.gravity = Gravity.END;
        }

    }

    /**
     * Distance to start
     *
     * @param targetView the target view
     * @param helper     the helper
     * @return the int
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        if (reverseLayout) {
            return distanceToEnd(targetView, helper);
        } else {
            // Positive when the child starts past the padded start edge. For example, a decorated
            // start of 40 with padding 16 gives 24, so the list scrolls 24 pixels forward.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
    }

    /**
     * Gets vertical helper
     *
     * @param layoutManager the layout manager
     * @return the vertical helper
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on first use and then reused on every later call.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Find start snap view
     *
     * @param layoutManager the layout manager
     * @param helper        the helper
     * @return the view
     */
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            // NO_POSITION means no item is visible, so there is nothing to snap to.
            int firstChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }

            View child = layoutManager.findViewByPosition(firstChild);

            // The first child is kept while at least half its size is still on screen. A 200-pixel
            // item ending at 120 is kept; one ending at 80 gives way to the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                // When the last item is already completely visible the list is at its end, so null
                // is returned and no snap happens.
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    return layoutManager.findViewByPosition(firstChild + 1);
                }
            }
        }
        return super.findSnapView(layoutManager);
    }

    /**
     * Distance to end
     *
     * @param targetView the target view
     * @param helper     the helper
     * @return the int
     */
    private int distanceToEnd(View targetView, OrientationHelper helper) {
        if (reverseLayout) {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            // Negative when the child ends before the padded end edge. For example, an end of 950
            // against an edge of 1000 gives -50, and scrolling by that amount brings the child's
            // end onto the edge.
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
    }

    /**
     * Gets horizontal helper
     *
     * @param layoutManager the layout manager
     * @return the horizontal helper
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Find end snap view
     *
     * @param layoutManager the layout manager
     * @param helper        the helper
     * @return the view
     */
    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastChild = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(lastChild);
            // The last child is kept when its midpoint fits within the total space. A 200-pixel
            // child starting at 900 in a 1000-pixel space has its midpoint at 1000 and is kept;
            // one starting at 950 gives way to the previous item.
            if (helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 <= helper.getTotalSpace()) {
                return child;
            } else {
                // When the first item is completely visible the list is at its start, so null is
                // returned and no snap happens.
                if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    return null;
                } else {
                    return layoutManager.findViewByPosition(lastChild - 1);
                }
            }

        }
        return super.findSnapView(layoutManager);
    }

    /**
     * Has vertical overflow boolean
     *
     * @param layoutManager the layout manager
     * @return the boolean
     */
    private boolean hasVerticalOverflow(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // Overflow here means the last adapter item is not completely visible. NO_POSITION
            // (-1) counts as overflow whenever the adapter holds at least one item.
            return lastCompletelyVisibleItemPosition < recyclerView.getAdapter().getItemCount() - 1;
        } else {
            // Other managers fall back to whether they can scroll vertically.
            return layoutManager.canScrollVertically();
        }

    }

    /**
     * Has horizontal overflow boolean
     *
     * @param layoutManager the layout manager
     * @return the boolean
     */
    private boolean hasHorizontalOverflow(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // This is the same test as the vertical check and ignores the manager's orientation,
            // so a linear manager gets a distance on both axes or on neither.
            return lastCompletelyVisibleItemPosition < recyclerView.getAdapter().getItemCount() - 1;
        } else {
            // Other managers fall back to whether they can scroll horizontally.
            return layoutManager.canScrollHorizontally();
        }

    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Stored before the parent's attach, because the parent's attach can already trigger
        // snapping, which reads this view's adapter.
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            reverseLayout = false;
        }
        super.attachToRecyclerView(recyclerView);
    }


    @Override
    public int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        // out[0] is the horizontal scroll distance and out[1] the vertical one. START measures to
        // the start edge; any other gravity measures to the end edge.
        if (hasHorizontalOverflow(layoutManager)) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager));
            }
        } else {
            out[0] = 0;
        }

        if (hasVerticalOverflow(layoutManager)) {
            // Only TOP measures to the top edge. BOTTOM and all other gravities measure to the
            // bottom edge, so a horizontal gravity still gets an end-based vertical distance when
            // overflow is reported.
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager));
            }
        } else {
            out[1] = 0;
        }
        return out;
    }


    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // END and BOTTOM snap to the last visible child, START and TOP to the first, each
            // using the helper for its own axis.
            switch (gravity) {
                case Gravity.END:
                    return findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));

                case Gravity.START:
                    return findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));

                case Gravity.TOP:
                    return findStartSnapView(layoutManager, getVerticalHelper(layoutManager));

                case Gravity.BOTTOM:
                    return findEndSnapView(layoutManager, getVerticalHelper(layoutManager));

                // Any other gravity uses the parent's centre-based choice.
                default:
                    break;
            }
        }
        return super.findSnapView(layoutManager);
    }

}
