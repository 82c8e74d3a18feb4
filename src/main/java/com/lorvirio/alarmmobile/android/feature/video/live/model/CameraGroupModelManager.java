/*
 * Builds and holds three views of a camera list: the combined groups list (an optional all-cameras
 * group first, then one group per camera), the one-camera groups, and the grid groups of up to
 * four cameras. updateCameraList rebuilds all three from a fresh list, and the other methods
 * answer lookups by position, equality, identifier or MAC against them. The lists share the same
 * group and member objects, so state changed through one is seen through the others. The
 * constructor sets up only the combined list; the other two stay null until the first
 * updateCameraList, and several lookups read them without a null check.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.ArrayList;
import java.util.List;

public class CameraGroupModelManager {

    private List<BoundedCameraGroupModel> mGridCameraGroups;
    private List<CameraGroupModel> mCameraGroups;
    private List<BoundedCameraGroupModel> mSingleCameraGroups;

    public CameraGroupModelManager() {
        mCameraGroups = new ArrayList<>(0);
    }

    /**
     * Example with six cameras and the all-cameras group requested: the combined list becomes
     * [all, c1..c6], the single list [c1..c6], and the grid list [c1-c4, c5-c6]. When the group is
     * not requested, the combined list is [c1..c6] and the grid list is the single list itself.
     */
    public void updateCameraList(List<CameraListItem> cameraList, boolean createAllCamerasGroupIfNeeded, String allCamerasDescription) {
        // Null or empty input resets all three lists to empty rather than keeping the previous
        // groups.
        if (cameraList == null || cameraList.isEmpty()) {
            mCameraGroups = new ArrayList<>(0);
            mSingleCameraGroups = new ArrayList<>(0);
            mGridCameraGroups = new ArrayList<>(0);
            return;
        }

        boolean createAllCamerasGroup = createAllCamerasGroupIfNeeded;
        if (cameraList.size() == 1) {
            createAllCamerasGroup = false; // Don't add all cameras group if we only want one camera group
        }

        ArrayList<CameraGroupModel> cameraGroups = new ArrayList<>(1);
        ArrayList<BoundedCameraGroupModel> singleCameraGroups = new ArrayList<>(4);
        ArrayList<BoundedCameraGroupModel> gridCameraGroups = new ArrayList<>(4);

        CameraGroupModel allCamerasGroup = new UnboundedCameraGroupModel(allCamerasDescription);
        BoundedCameraGroupModel.BoundedCameraGroupBuilder boundedCameraGroupBuilder = new BoundedCameraGroupModel.BoundedCameraGroupBuilder();

        for (CameraListItem cameraListItem : cameraList) {
            // This one member object is shared by the all-cameras group, its grid sub-group and
            // its own single-camera group.
            CameraMemberModel member = new CameraMemberModel(cameraListItem);

            if (createAllCamerasGroup) {
                allCamerasGroup.addMember(member);
                boundedCameraGroupBuilder.addMember(member);
                if (boundedCameraGroupBuilder.reachedMaxMemberCount()) {
                    // createGroup empties the builder, so the next camera starts a new batch of
                    // four.
                    gridCameraGroups.add(boundedCameraGroupBuilder.createGroup());
                }
            }
            // Per-camera groups are flagged as not grid sub-groups, unlike those made by the
            // builder.
            BoundedCameraGroupModel singleCameraGroup = new BoundedCameraGroupModel(member, false);
            cameraGroups.add(singleCameraGroup);
            singleCameraGroups.add(singleCameraGroup);
        }

        if (createAllCamerasGroup) {
            // Inserted at index 0 after the loop, so the per-camera groups start at position 1.
            cameraGroups.add(0, allCamerasGroup);
            if (boundedCameraGroupBuilder.hasMembers()) {
                // Flushes the last partial batch, for example the two cameras left over out of
                // six.
                gridCameraGroups.add(boundedCameraGroupBuilder.createGroup());
            }
        }

        mCameraGroups = cameraGroups;
        mSingleCameraGroups = singleCameraGroups;
        // Without an all-cameras group, the grid list is the same list object as the single list.
        mGridCameraGroups = createAllCamerasGroup ? gridCameraGroups : singleCameraGroups;
    }

    public boolean isEmpty() {
        return mCameraGroups == null || mCameraGroups.isEmpty();
    }

    public List<CameraGroupModel> getCameraGroups() {
        // Returns the held list itself, not a copy, when it has entries.
        return isEmpty() ? new ArrayList<CameraGroupModel>(0) : mCameraGroups;
    }

    public List<BoundedCameraGroupModel> getSingleCameraGroups() {
        return mSingleCameraGroups == null || mSingleCameraGroups.isEmpty() ? new ArrayList<BoundedCameraGroupModel>(0) : mSingleCameraGroups;
    }

    public List<BoundedCameraGroupModel> getGridCameraGroups() {
        return mGridCameraGroups == null || mGridCameraGroups.isEmpty() ? new ArrayList<BoundedCameraGroupModel>(0) : mGridCameraGroups;
    }

    public boolean hasGroups() {
        return mCameraGroups != null && !mCameraGroups.isEmpty();
    }

    public boolean hasSingleCameraGroups() {
        return mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty();
    }

    public CameraGroupModel getCameraGroup(int cameraGroupPos) {
        // Positions at or past the end give null; the position must not be negative.
        return hasGroups() && (cameraGroupPos < mCameraGroups.size()) ? mCameraGroups.get(cameraGroupPos) : null;
    }

    public List<String> getCameraGroupDescriptions() {
        List<String> cameraGroupNames = new ArrayList<>(mCameraGroups.size());
        for (CameraGroupModel cameraGroup : mCameraGroups) {
            cameraGroupNames.add(cameraGroup.getDescription());
        }
        return cameraGroupNames;
    }

    public void setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode) {
        for (CameraGroupModel cameraGroup : mCameraGroups) {
            // Stops at the first group whose first member has the MAC; because members are shared,
            // the change is seen from every group holding that camera.
            boolean cameraFound = cameraGroup.setIsInEnhancedMode(macAddress, isInEnhancedMode);
            if (cameraFound) {
                break;
            }
        }
    }

    public CameraMemberModel getCameraMemberByMac(String mac) {
        CameraMemberModel result;
        for (CameraGroupModel cameraGroup : mCameraGroups) {
            result = cameraGroup.getCameraMemberByMac(mac);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public boolean hasAtLeastTwoGroups() {
        return !isEmpty() && mCameraGroups.size() > 1;
    }

    public int getGroupCount() {
        return isEmpty() ? 0 : mCameraGroups.size();
    }

    public BoundedCameraGroupModel getGridCameraGroup(int groupPos) {
        if (groupPos < mGridCameraGroups.size()) {
            return mGridCameraGroups.get(groupPos);
        }
        return null;
    }

    public BoundedCameraGroupModel getSingleCameraGroup(int groupPos) {
        if (groupPos < mSingleCameraGroups.size()) {
            return mSingleCameraGroups.get(groupPos);
        } else {
            return null;
        }
    }

    /**
     * Matches by group equality (class and member list), not by identity.
     */
    public int getPosition(CameraGroupModel target) {
        for (int i = 0; i < mCameraGroups.size(); i++) {
            CameraGroupModel cameraGroup = mCameraGroups.get(i);
            if (cameraGroup.equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the combined list, so with an all-cameras group the returned position is one higher
     * than in the single list; a target with more than one member gives -1 at once.
     */
    public int getSingleCameraGroupPositionByIdentifier(BoundedCameraGroupModel target) {
        if (target.isSingleCameraGroup()) {
            for (int i = 0; i < mCameraGroups.size(); i++) {
                CameraGroupModel cameraGroup = mCameraGroups.get(i);
                if (cameraGroup.equalsIdentifier(target)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSingleCameraGroupPosition(BoundedCameraGroupModel target) {
        for (int i = 0; i < mSingleCameraGroups.size(); i++) {
            BoundedCameraGroupModel cameraGroup = mSingleCameraGroups.get(i);
            if (cameraGroup.equals(target)) {
                return i;
            }
        }
        return -1;
    }

    public int getGridCameraGroupPosition(BoundedCameraGroupModel target) {
        for (int i = 0; i < mGridCameraGroups.size(); i++) {
            BoundedCameraGroupModel cameraGroup = mGridCameraGroups.get(i);
            if (cameraGroup.equals(target)) {
                return i;
            }
        }
        return -1;
    }

    public int[] getDefaultGridCameraGroupPosition() {
        return mGridCameraGroups != null && !mGridCameraGroups.isEmpty() ? new int[]{0,0} : new int[]{-1,-1};
    }


    public BoundedCameraGroupModel getDefaultGridCameraGroup() {
        return mGridCameraGroups != null && !mGridCameraGroups.isEmpty() ? mGridCameraGroups.get(0) : null;
    }

    public BoundedCameraGroupModel getDefaultSingleCameraGroup() {
        return mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty() ? mSingleCameraGroups.get(0) : null;
    }

    public BoundedCameraGroupModel getBoundedCameraGroupByIdentifier(String cameraGroupIdentifier, boolean forGridView) {
        // forGridView picks the grid list, otherwise the single list; both must already have been
        // set by updateCameraList.
        return getBoundedCameraGroupByIdentifierAux(forGridView ? mGridCameraGroups : mSingleCameraGroups, cameraGroupIdentifier);
    }

    private BoundedCameraGroupModel getBoundedCameraGroupByIdentifierAux(List<BoundedCameraGroupModel> boundedCameraGroups, String cameraGroupIdentifier) {
        for (int i = 0; i < boundedCameraGroups.size(); i++) {
            BoundedCameraGroupModel model = boundedCameraGroups.get(i);
            if (model.getIdentifier().equals(cameraGroupIdentifier))
            {
                return model;
            }
        }
        return null;
    }

    public int[] getDefaultSingleCameraGroupPositions() {
        // Needs at least two combined groups, so a lone camera gives {-1,-1}; with an all-cameras
        // group, position 1 is the first camera's own group.
        return mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty() && mCameraGroups.size() > 1 ? new int[]{1,0} : new int[]{-1,-1};
    }
}
