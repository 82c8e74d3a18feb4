/*
 * Plain holder for one action set with no logic beyond defaults: scalar fields describing it and
 * one list per device family of the actions running it performs. The lock, garage, water and
 * access control door lists share SimpleAction, while partitions, lights, thermostats and audio
 * zones each have their own action type.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * An action set (scene, "actn"): its id, name, type, glyph and glyph color, and per device family
 * what running it does. Lists the answer leaves out stay empty.
 */
public class ActionSet {
    /**
     * Starts at -1 and changes only through setActionSetId.
     */
    private long mActionSetId = -1;
    /**
     * Name and glyph start as empty strings rather than null, so reading them before any setter
     * runs gives "" instead of null.
     */
    private String mActionSetName = "";
    private int mActionSetType;
    private String mActionSetImage = "";
    /**
     * Glyph color starts as "#333333" and keeps it unless setActionSetImageColor replaces it.
     */
    private String mActionSetImageColor = "#333333";
    /**
     * Type and preset type default to 0; editable stays true unless setIsEditable(false) is
     * called.
     */
    private int mThermostatPresetType;
    private boolean mIsEditable = true;

    /**
     * Every list is created here, so a getter returns null only if its setter was handed null.
     */
    private ArrayList<ActionPartition> mActionPartitions = new ArrayList<>();
    private ArrayList<SimpleAction> mActionLocks = new ArrayList<>();
    private ArrayList<SimpleAction> mActionGarages = new ArrayList<>();
    private ArrayList<SimpleAction> mActionWaters = new ArrayList<>();
    private ArrayList<ActionLight> mActionLights = new ArrayList<>();
    private ArrayList<ActionThermostat> mActionThermostats = new ArrayList<>();
    private ArrayList<ActionAudioZone> mActionAudioZones = new ArrayList<>();
    private ArrayList<SimpleAction> mActionAccessControlDoors = new ArrayList<>();

    public long getActionSetId() {
        return mActionSetId;
    }

    public void setActionSetId(long actionSetId) {
        mActionSetId = actionSetId;
    }

    public String getActionSetName() {
        return mActionSetName;
    }

    public void setActionSetName(String actionSetName) {
        mActionSetName = actionSetName;
    }

    public int getActionSetType() {
        return mActionSetType;
    }

    public void setActionSetType(int actionSetType) {
        mActionSetType = actionSetType;
    }

    public String getActionSetImage() {
        return mActionSetImage;
    }

    public void setActionSetImage(String actionSetImage) {
        mActionSetImage = actionSetImage;
    }

    public String getActionSetImageColor() {
        return mActionSetImageColor;
    }

    public void setActionSetImageColor(String actionSetImageColor) {
        mActionSetImageColor = actionSetImageColor;
    }

    public int getThermostatPresetType() {
        return mThermostatPresetType;
    }

    public void setThermostatPresetType(int thermostatPresetType) {
        mThermostatPresetType = thermostatPresetType;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public void setIsEditable(boolean isEditable) {
        mIsEditable = isEditable;
    }

    /**
     * Returns the stored list itself, so adding to it adds to this action set.
     */
    public ArrayList<ActionPartition> getActionPartitions() {
        return mActionPartitions;
    }

    /**
     * Stores the given list itself, not a copy, so later changes by the caller show up here.
     */
    public void setActionPartitions(ArrayList<ActionPartition> actionPartitions) {
        mActionPartitions = actionPartitions;
    }

    public ArrayList<SimpleAction> getActionLocks() {
        return mActionLocks;
    }

    public void setActionLocks(ArrayList<SimpleAction> actionLocks) {
        mActionLocks = actionLocks;
    }

    public ArrayList<SimpleAction> getActionGarages() {
        return mActionGarages;
    }

    public void setActionGarages(ArrayList<SimpleAction> actionGarages) {
        mActionGarages = actionGarages;
    }

    public ArrayList<SimpleAction> getActionWaters() {
        return mActionWaters;
    }

    public void setActionWaters(ArrayList<SimpleAction> actionWaters) {
        mActionWaters = actionWaters;
    }

    public ArrayList<ActionLight> getActionLights() {
        return mActionLights;
    }

    public void setActionLights(ArrayList<ActionLight> actionLights) {
        mActionLights = actionLights;
    }

    public ArrayList<ActionThermostat> getActionThermostats() {
        return mActionThermostats;
    }

    public void setActionThermostats(ArrayList<ActionThermostat> actionThermostats) {
        mActionThermostats = actionThermostats;
    }

    public ArrayList<ActionAudioZone> getActionAudioZones() {
        return mActionAudioZones;
    }

    public void setActionAudioZones(ArrayList<ActionAudioZone> actionAudioZones) {
        mActionAudioZones = actionAudioZones;
    }

    public ArrayList<SimpleAction> getActionAccessControlDoors() {
        return mActionAccessControlDoors;
    }

    /**
     * Same reference semantics as the other list setters: the caller's list becomes this set's
     * list.
     */
    public void setActionAccessControlDoors(ArrayList<SimpleAction> actionAccessControlDoors) {
        mActionAccessControlDoors = actionAccessControlDoors;
    }
}
