/*
 * Holds the lights and light groups of a response and indexes them by id, so callers can fetch
 * single items or ordered subsets. Each setter stores its list and then rebuilds its id map from
 * scratch. The group setter also sorts the groups and picks out the dashboard, feature-screen and
 * wearable groups. The id lookups read those maps, so setLightItems and setLightGroupItems must
 * have run before them, since the default constructor leaves the maps null.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.lights.businessobject.LightGroupTypeEnum;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GetLightsListResponse extends BaseResponse
{
    public static int NUMBER_OF_SPECIAL_GROUPS = 3;

    public GetLightsListResponse()
    {

    }

    /**
     * Fills both lists through the setters, so the maps and special groups are built here as well.
     * Both dashboard lists must be non-null.
     */
    public GetLightsListResponse(GetDashboardResponse getDashboardResponse)
    {
        super();
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setLightItems(getDashboardResponse.getLightItems());
        setLightGroupItems(getDashboardResponse.getLightGroupItems());
    }

    private ArrayList<LightItem> mLightItems;
    private ArrayList<LightGroupItem> mLightGroupItems;

    /**
     * Built by parseLightItems and parseLightGroupItems; when two items share an id, the later one
     * in the list wins.
     */
    private HashMap<Integer, LightItem> mLightsMapKeyedOnId;
    private HashMap<Integer, LightGroupItem> mLightGroupsMapKeyedOnId;

    private LightGroupItem mDashboardLightGroupItem;
    private LightGroupItem mFeatureScreenLightGroupItem;
    private LightGroupItem mWearableLightGroupItem;

    public ArrayList<LightItem> getLightsList()
    {
        return mLightItems;
    }

    public ArrayList<LightGroupItem> getLightGroupsList()
    {
        return mLightGroupItems;
    }

    public LightItem getLightItemFromId(int id)
    {
        return mLightsMapKeyedOnId.get(id);
    }

    public ArrayList<LightItem> getLightsFromIds(ArrayList<Integer> idList)
    {
        return getLightsFromMap(mLightsMapKeyedOnId, idList);
    }

    /**
     * Scans every light and keeps it when its subtype equals any entry of typeList. The break adds
     * each light at most once, so typeList [2, 2] still returns a light of subtype 2 only once.
     * Output follows light-list order, not typeList order, and is empty for an empty typeList.
     * setLightItems must have run first, since this iterates the stored list.
     */
    public ArrayList<LightItem> getLightsOfTypes(ArrayList<Integer> typeList)
    {
        ArrayList<LightItem> output = new ArrayList<>();

        for (LightItem light : getLightsList())
        {
            for (Integer type : typeList)
            {
                if (light.getLightSubType() == type)
                {
                    output.add(light);
                    break;
                }
            }
        }

        return output;
    }

    /**
     * Returns lights in idList order and silently drops ids missing from the map. A repeated id
     * gives the same light again, so [4, 9, 4] with no light 9 yields light 4 twice.
     */
    private ArrayList<LightItem> getLightsFromMap(HashMap<Integer, LightItem> lights, ArrayList<Integer> idList)
    {
        ArrayList<LightItem> output = new ArrayList<>();

        for (Integer id : idList)
        {
            LightItem light = lights.get(id);
            if (light != null)
            {
                output.add(light);
            }
        }

        return output;
    }

    public LightGroupItem getLightGroupItemFromId(int id)
    {
        return mLightGroupsMapKeyedOnId.get(id);
    }

    public ArrayList<LightGroupItem> getLightGroupsFromIds(ArrayList<Integer> groupIdList)
    {
        return getLightGroupsFromMap(mLightGroupsMapKeyedOnId, groupIdList);
    }

    /**
     * Follows the same rule as getLightsFromMap for groups: idList order is kept, unknown ids are
     * skipped and repeats are kept.
     */
    private ArrayList<LightGroupItem> getLightGroupsFromMap(HashMap<Integer, LightGroupItem> lightGroups, ArrayList<Integer> groupIdList)
    {
        ArrayList<LightGroupItem> output = new ArrayList<>();

        for (Integer id : groupIdList)
        {
            LightGroupItem lightGroup = lightGroups.get(id);
            if (lightGroup != null)
            {
                output.add(lightGroup);
            }
        }

        return output;
    }

    public LightGroupItem getDashboardLightGroupItem()
    {
        return mDashboardLightGroupItem;
    }

    public LightGroupItem getFeatureScreenLightGroupItem()
    {
        return mFeatureScreenLightGroupItem;
    }

    public void setLightItems(ArrayList<LightItem> lightItems)
    {
        this.mLightItems = lightItems;
        parseLightItems();
    }

    /**
     * Collections.sort reorders the caller's list in place by LightGroupItem's natural order
     * before the map and special groups are built, so getLightGroupsList returns the sorted list.
     * A null list throws from the sort.
     */
    public void setLightGroupItems(ArrayList<LightGroupItem> lightGroupItems)
    {
        this.mLightGroupItems = lightGroupItems;
        Collections.sort(mLightGroupItems);
        parseLightGroupItems();
    }

    /**
     * Replaces the id map with a fresh one on each call, so ids from an earlier list do not
     * linger, and an empty list leaves an empty map.
     */
    private void parseLightItems()
    {
        ArrayList<LightItem> lights = getLightsList();
        mLightsMapKeyedOnId = new HashMap<>();

        if (lights.size() > 0)
        {
            for (LightItem light : lights)
            {
                mLightsMapKeyedOnId.put(light.getLightId(), light);
            }
        }
    }

    /**
     * Besides filling the id map, this picks the group of each special type, keeping the last in
     * sorted order when several groups share a type. The three special fields are only assigned,
     * never cleared, so a new list without a DASHBOARD group leaves the earlier dashboard group in
     * place.
     */
    private void parseLightGroupItems()
    {
        ArrayList<LightGroupItem> lightGroups = getLightGroupsList();
        mLightGroupsMapKeyedOnId = new HashMap<>();

        if (lightGroups.size() > 0)
        {
            for (LightGroupItem item : lightGroups)
            {
                mLightGroupsMapKeyedOnId.put(item.getGroupId(), item);

                if (item.getGroupType() == LightGroupTypeEnum.DASHBOARD)
                {
                    mDashboardLightGroupItem = item;
                }
                else if (item.getGroupType() == LightGroupTypeEnum.FEATURE_SCREEN)
                {
                    mFeatureScreenLightGroupItem = item;
                }
                else if (item.getGroupType() == LightGroupTypeEnum.WEARABLE)
                {
                    mWearableLightGroupItem = item;
                }
            }
        }
    }

    /**
     * Compares every field, including the derived maps and special groups; each pair counts as
     * equal when both are null or equals holds.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetLightsListResponse that = (GetLightsListResponse) o;

        if (mLightItems != null ? !mLightItems.equals(that.mLightItems) : that.mLightItems != null)
        {
            return false;
        }
        if (mLightGroupItems != null ? !mLightGroupItems.equals(that.mLightGroupItems) : that.mLightGroupItems != null)
        {
            return false;
        }
        if (mLightsMapKeyedOnId != null ? !mLightsMapKeyedOnId.equals(that.mLightsMapKeyedOnId) : that.mLightsMapKeyedOnId != null)
        {
            return false;
        }
        if (mLightGroupsMapKeyedOnId != null ? !mLightGroupsMapKeyedOnId.equals(that.mLightGroupsMapKeyedOnId) : that.mLightGroupsMapKeyedOnId != null)
        {
            return false;
        }
        if (mDashboardLightGroupItem != null ? !mDashboardLightGroupItem.equals(that.mDashboardLightGroupItem) : that.mDashboardLightGroupItem
                != null)
        {
            return false;
        }
        if (mFeatureScreenLightGroupItem != null ? !mFeatureScreenLightGroupItem.equals(that.mFeatureScreenLightGroupItem) : that
                .mFeatureScreenLightGroupItem != null)
        {
            return false;
        }
        return mWearableLightGroupItem != null ? mWearableLightGroupItem.equals(that.mWearableLightGroupItem) : that.mWearableLightGroupItem == null;

    }

    /**
     * Hashes the same seven fields as equals in declaration order, multiplying by 31 at each step,
     * with null fields counting 0.
     */
    @Override
    public int hashCode()
    {
        int result = mLightItems != null ? mLightItems.hashCode() : 0;
        result = 31 * result + (mLightGroupItems != null ? mLightGroupItems.hashCode() : 0);
        result = 31 * result + (mLightsMapKeyedOnId != null ? mLightsMapKeyedOnId.hashCode() : 0);
        result = 31 * result + (mLightGroupsMapKeyedOnId != null ? mLightGroupsMapKeyedOnId.hashCode() : 0);
        result = 31 * result + (mDashboardLightGroupItem != null ? mDashboardLightGroupItem.hashCode() : 0);
        result = 31 * result + (mFeatureScreenLightGroupItem != null ? mFeatureScreenLightGroupItem.hashCode() : 0);
        result = 31 * result + (mWearableLightGroupItem != null ? mWearableLightGroupItem.hashCode() : 0);
        return result;
    }
}
