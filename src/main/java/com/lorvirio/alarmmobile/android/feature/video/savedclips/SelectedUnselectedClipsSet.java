package com.lorvirio.alarmmobile.android.feature.video.savedclips;

import java.util.HashSet;
import java.util.Set;

/**
 * The saved clips chosen on the clips list, by event id, also sorted into protected / unprotected
 * and donated / not donated, so the presenter can tell which selection actions apply. The listener
 * hears when one of these groups becomes empty or stops being empty, which is when the menu buttons
 * change.
 */
public class SelectedUnselectedClipsSet {

    public interface OnSetStateChangedListener {
        void invalidateMenuOptions();
    }

    /**
     * One group of selected event ids; callers read it through getWrappedSet and change it only
     * through the outer class.
     */
    public static class ClipSet {
        private Set<Long> mWrappedSet = new HashSet<>();

        public Set<Long> getWrappedSet() {
            return mWrappedSet;
        }

        public boolean isEmpty() {
            return mWrappedSet.isEmpty();
        }
    }

    private final OnSetStateChangedListener mListener;

    private final ClipSet mSelectedItemSet = new ClipSet();
    private final ClipSet mSelectedProtectedItemSet = new ClipSet();
    private final ClipSet mSelectedUnprotectedItemSet = new ClipSet();
    private final ClipSet mSelectedDonatedItemSet = new ClipSet();
    private final ClipSet mSelectedNotDonatedItemSet = new ClipSet();

    public SelectedUnselectedClipsSet(OnSetStateChangedListener listener) {
        mListener = listener;
    }

    public void add(long eventId, boolean isProtected, boolean isDonated) {
        // Taken before the change, so only a group turning empty or non-empty notifies. Adding an
        // id again with other flags leaves it in both groups of that pair.
        int stateBefore = getEmptinessState();
        mSelectedItemSet.mWrappedSet.add(eventId);
        (isProtected ? mSelectedProtectedItemSet : mSelectedUnprotectedItemSet).mWrappedSet.add(eventId);
        (isDonated ? mSelectedDonatedItemSet : mSelectedNotDonatedItemSet).mWrappedSet.add(eventId);
        notifyIfStateChanged(stateBefore);
    }

    public void remove(long eventId, boolean isProtected, boolean isDonated) {
        int stateBefore = getEmptinessState();
        mSelectedItemSet.mWrappedSet.remove(eventId);
        // Removed from both groups, since the flags may have changed since the clip was added.
        mSelectedProtectedItemSet.mWrappedSet.remove(eventId);
        mSelectedUnprotectedItemSet.mWrappedSet.remove(eventId);
        mSelectedDonatedItemSet.mWrappedSet.remove(eventId);
        mSelectedNotDonatedItemSet.mWrappedSet.remove(eventId);
        notifyIfStateChanged(stateBefore);
    }

    /**
     * Empties every group without telling the listener; the caller refreshes the menu itself. The
     * groups get new sets, so a set handed to a request just before stays as it was.
     */
    public void clear() {
        mSelectedItemSet.mWrappedSet = new HashSet<>();
        mSelectedProtectedItemSet.mWrappedSet = new HashSet<>();
        mSelectedUnprotectedItemSet.mWrappedSet = new HashSet<>();
        mSelectedDonatedItemSet.mWrappedSet = new HashSet<>();
        mSelectedNotDonatedItemSet.mWrappedSet = new HashSet<>();
    }

    public boolean containsClip(long eventId) {
        return mSelectedItemSet.mWrappedSet.contains(eventId);
    }

    public Set<Long> getSelectedClips() {
        // A copy, so the caller can keep or change it without touching the selection.
        return new HashSet<>(mSelectedItemSet.mWrappedSet);
    }

    public int getNumSelectedClips() {
        return mSelectedItemSet.mWrappedSet.size();
    }

    public boolean isEmpty() {
        return mSelectedItemSet.isEmpty();
    }

    /**
     * The live group; clear gives it a new set, so a set read from it earlier stops following the
     * selection.
     */
    public ClipSet getSelectedProtectedItemSet() {
        return mSelectedProtectedItemSet;
    }

    public ClipSet getSelectedUnprotectedItemSet() {
        return mSelectedUnprotectedItemSet;
    }

    public ClipSet getSelectedNotDonatedItemSet() {
        return mSelectedNotDonatedItemSet;
    }

    public boolean isEmptyProtectedSet() {
        return mSelectedProtectedItemSet.isEmpty();
    }

    public boolean isEmptyUnprotectedSet() {
        return mSelectedUnprotectedItemSet.isEmpty();
    }

    public boolean isEmptyDonatedSet() {
        return mSelectedDonatedItemSet.isEmpty();
    }

    public boolean isEmptyNotDonatedSet() {
        return mSelectedNotDonatedItemSet.isEmpty();
    }

    // One bit per group, set while the group holds clips.
    private int getEmptinessState() {
        int state = 0;
        ClipSet[] sets = {mSelectedItemSet, mSelectedProtectedItemSet, mSelectedUnprotectedItemSet,
                mSelectedDonatedItemSet, mSelectedNotDonatedItemSet};
        for (int i = 0; i < sets.length; i++) {
            if (!sets[i].isEmpty()) {
                // Bit i follows the array order. For example, a single protected, not donated clip
                // gives 1 + 2 + 16 = 19.
                state |= 1 << i;
            }
        }
        return state;
    }

    private void notifyIfStateChanged(int stateBefore) {
        // A clip added to a group that already holds clips does not notify. With a null listener
        // nothing is told.
        if (mListener != null && stateBefore != getEmptinessState()) {
            mListener.invalidateMenuOptions();
        }
    }
}
