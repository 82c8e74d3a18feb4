/*
 * Lays out up to four video cells in two rows and animates a cell between its grid size and
 * filling the whole layout. switchToGridView clears the layout and rebuilds it. The cells are
 * tagged 0 to 3 in reading order and the rows are tagged 3000 and 3111. replaceCell finds a cell
 * by its tag and puts a video view in it. toggleVideoFrameSize finds the target cell's neighbors
 * by tag and animates their layout weights to zero, or back to one, reporting progress through
 * OnCellWeightChangedListener.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.ArrayList;
import java.util.List;

public class VideoGridLayout extends LinearLayout {
    /**
     * One flag for the whole layout, flipped by each toggle that finds its target cell;
     * switchToGridView leaves it as it is.
     */
    private boolean mIsSingleViewMaximized = false;

    public VideoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void buildSingleView() {
        buildOneViewGrid();
    }

    /**
     * A count outside 1 to 4 adds nothing, so after switchToGridView's removeAllViews the layout
     * stays empty.
     */
    protected void buildGridView(int totalViewCount) {
        switch (totalViewCount) {
            case 1:
                buildOneViewGrid();
                break;
            case 2:
                buildTwoViewGrid();
                break;
            case 3:
                buildThreeViewGrid();
                break;
            case 4:
                buildFourViewGrid();
                break;
        }
    }

    private void buildFourViewGrid() {
        // The row tags 3000 and 3111 sit outside the cell range 0 to 3, so looking up a tag by its
        // Integer value never confuses a row with a cell.
        LinearLayout topContainer = newRow(3000);
        topContainer.addView(newCell(0));
        topContainer.addView(newCell(1));

        LinearLayout bottomContainer = newRow(3111);
        bottomContainer.addView(newCell(2));
        bottomContainer.addView(newCell(3));

        addView(topContainer);
        addView(bottomContainer);
    }

    private void buildThreeViewGrid() {
        LinearLayout topContainer = newRow(3000);
        topContainer.addView(newCell(0));
        topContainer.addView(newCell(1));

        LinearLayout bottomContainer = newRow(3111);
        bottomContainer.addView(newCell(2));

        addView(topContainer);
        addView(bottomContainer);
    }

    private void buildTwoViewGrid() {
        LinearLayout topContainer = newRow(3000);
        topContainer.addView(newCell(0));
        topContainer.addView(newCell(1));

        addView(topContainer);
    }

    private void buildOneViewGrid() {
        LinearLayout topContainer = newRow(3000);
        topContainer.addView(newCell(0));

        addView(topContainer);
    }

    private LinearLayout newCell(int position) {
        LinearLayout cell = new LinearLayout(getContext());
        // Width 0 with weight 1 makes the cells in a row share its width equally, which is what
        // the weight animation later changes.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        cell.setTag(position);
        return cell;
    }

    private LinearLayout newRow(int position) {
        LinearLayout row = new LinearLayout(getContext());
        // Size 0 with weight 1 splits the space equally between rows, and collapsing the other
        // row's weight lets one row take it all.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setTag(position);
        return row;
    }

    protected void replaceCell(int viewOnGridPosition, View view) {
        // findViewWithTag also searches descendants, and a position with no cell in the current
        // grid is ignored.
        ViewGroup container = (ViewGroup) findViewWithTag(viewOnGridPosition);
        if (container != null) {
            // Earlier content is removed first, so a cell holds at most one view.
            container.removeAllViews();
            LayoutParams liveVideoViewLayoutParamsForCurrent = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            liveVideoViewLayoutParamsForCurrent.gravity = Gravity.CENTER;
            view.setLayoutParams(liveVideoViewLayoutParamsForCurrent);
            container.addView(view);
        }
    }

    protected void switchToGridView(boolean shouldUseGridView, int totalViewCount) {
        removeAllViews();
        if (shouldUseGridView) {
            AlarmLogger.d("building grid view - member count: " + totalViewCount);
            buildGridView(totalViewCount);
        } else {
            AlarmLogger.d("building single view");
            buildSingleView();
        }
    }

    /**
     * Example with four cells, maximizing cell 0: cell 1 and bottom row 3111 each go from weight 1
     * to 0, so cell 0 fills the layout. The next call restores them using the widths saved in
     * their tags.
     */
    public void toggleVideoFrameSize(int currentViewGridPosition, OnCellWeightChangedListener weightChangedListener) {
        View videoFrameToMaximize = findViewWithTag(currentViewGridPosition);
        if (videoFrameToMaximize != null) {
            List<View> containerViews = getNeighborsContainerViews(currentViewGridPosition);
            if (mIsSingleViewMaximized) {
                for (View containerView : containerViews) {
                    Integer previousWidth = (Integer) containerView.getTag(R.id.video_grid_view_width_key);
                    if (previousWidth == null) {
                        AlarmLogger.e("View neighbor previous width is null");
                        continue;
                    }
                    // Animating from 0 to the saved width, divided by that width, takes the weight
                    // from 0 back to 1.
                    performAnimation(containerView, 0, previousWidth, previousWidth, weightChangedListener);
                    // Notify only once.
                    weightChangedListener = null;
                }
            } else {
                for (View containerView : containerViews) {
                    int animValueFrom = containerView.getWidth();
                    // The pixel width is saved under a key so that restoring divides by the same
                    // width used when shrinking.
                    containerView.setTag(R.id.video_grid_view_width_key, animValueFrom);
                    performAnimation(containerView, animValueFrom, 0, animValueFrom, weightChangedListener);
                    // Notify only once.
                    weightChangedListener = null;
                }
            }
            // Flips even when no neighbors were found, such as position 0 in a one-cell grid.
            mIsSingleViewMaximized = !mIsSingleViewMaximized;
        }
    }

    private void performAnimation(final View view, int animValFrom, int animValTo,
                                  final float width, final OnCellWeightChangedListener onCellWeightChangedListener) {
        ValueAnimator anim = ValueAnimator.ofInt(animValFrom, animValTo);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int changingVal = (Integer) valueAnimator.getAnimatedValue();
                // The animated pixel value is turned into a weight; shrinking a neighbor 400
                // pixels wide goes 400 to 0, so the weight goes 1 to 0.
                float weight = changingVal / width;
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.weight = weight;
                view.setLayoutParams(params);

                if (onCellWeightChangedListener != null) {
                    // Reports 2 minus the neighbor's weight, moving from 1 when the neighbor is
                    // full size to 2 when it is collapsed.
                    onCellWeightChangedListener.onCellWeightChanged(2 - weight);
                }
            }
        });
        // Each resize animation lasts 160 ms.
        anim.setDuration(160);
        anim.start();
    }

    private List<View> getNeighborsContainerViews(int currentViewGridPosition) {
        // A position outside 0 to 3 keeps this empty array, so no neighbors are returned.
        int[] neighborsContainersTags = new int[0];
        List<View> neighborsContainers = new ArrayList<>(2);
        switch (currentViewGridPosition) {
            case 0:
                // A cell's neighbors are the other cell in its row plus the whole other row.
                neighborsContainersTags = new int[]{1, 3111};
                break;
            case 1:
                neighborsContainersTags = new int[]{0, 3111};
                break;
            case 2:
                neighborsContainersTags = new int[]{3, 3000};
                break;
            case 3:
                neighborsContainersTags = new int[]{2, 3000};
                break;
        }
        for (int neighborsContainersTag : neighborsContainersTags) {
            View container = findViewWithTag(neighborsContainersTag);
            if (container != null) {
                neighborsContainers.add(container);
            }
        }
        return neighborsContainers;
    }

    public interface OnCellWeightChangedListener {
        void onCellWeightChanged(float weightAlpha);
    }
}
