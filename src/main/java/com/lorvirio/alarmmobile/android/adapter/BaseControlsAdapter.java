/*
 * Creates one command control for each id from getControlIdsList, using tuples from the subclass's
 * resource collection, and places the controls in a BaseControlsView with the listener attached.
 * The constructor runs the subclass hooks getResourcesCollection and getControlIdsList before any
 * subclass field is assigned, so those hooks must not depend on subclass state. Controls are built
 * lazily once and cached. Later enable and visibility calls address them by list index through
 * SparseBooleanArray maps, where a missing key reads as false.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.CommandControl;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;
import com.lorvirio.alarmmobile.android.view.BaseControlsView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseControlsAdapter<V extends BaseControlsView, C extends CommandControl,
        L extends CommandControlActionListener, T extends ResTuple, R extends BaseResourcesCollection<T>> {
    private R mResources;
    private V mControlsView;
    private List<C> mControlsList;

    protected L mListener;

    protected abstract C createIndividualControl(T resTuple, int position, float layoutWeight);
    protected abstract R getResourcesCollection(Context context);
    protected abstract int[] getControlIdsList();

    public BaseControlsAdapter(Context context, V commandWidget, L listener){
        // Must be assigned before buildControlViews runs, because building the controls reads
        // their tuples from this collection.
        mResources = getResourcesCollection(context);
        mControlsView = commandWidget;
        mControlsView.setControlsAdapter(this);
        mListener = listener;

        buildControlViews();
    }

    protected void hideDisabledControls(){
        ArrayList<C> enabledControls = new ArrayList<>();

        for(C control : getControls()){
            if(control.isEnabled()){
                enabledControls.add(control);
                control.setVisibility(View.VISIBLE);
            } else {
                control.setVisibility(View.GONE);
            }
        }

        // Enabled controls share the row: a single one gets 0.5, while n of them get 1/n each,
        // e.g. three get about 0.333. With none enabled, no weight changes.
        if(enabledControls.size() == 1)
            enabledControls.get(0).setLayoutWeight(0.5f);
        else if(enabledControls.size() > 1)
            for(C control: enabledControls)
                control.setLayoutWeight(1.0f/enabledControls.size());
    }

    public void showHideControls(SparseBooleanArray activeControls){
        // Index i addresses both the map and the control list; a key absent from the map hides
        // that control.
        for(int i = 0; i < getControlIdsList().length; i++)
            getControls().get(i).setVisibility(activeControls.get(i) ? View.VISIBLE : View.GONE);
    }

    private List<C> buildControls(){
        // create controls with a weight of 1/n
        List<C> commandControls = new ArrayList();
        int[] controlIdsList = getControlIdsList();

        for(int controlResId : controlIdsList){
            T resTuple = mResources.getResTuple(controlResId);
            // Each control starts with an equal weight, e.g. 0.25 each for four ids; the resource
            // id itself is passed as the position argument.
            commandControls.add(createIndividualControl(resTuple, controlResId, 1f / controlIdsList.length));
        }

        return commandControls;
    }

    private SparseBooleanArray buildMapWithState(boolean state){
        SparseBooleanArray btnRelationships =  new SparseBooleanArray();

        for(int position =0; position < getControlIdsList().length; position++){
            btnRelationships.put(position, state);
        }

        return btnRelationships;
    }

    private void buildControlViews(){
        List<C> commandControls = getControls();

        // Controls are added and given the listener only while the view holds none, so a view that
        // already has controls attached is left unchanged.
        if(!mControlsView.haveAttachedControlsToView()) {
            for (C commandControl : commandControls) {
                mControlsView.addControlToView(commandControl);
                commandControl.setCommandControlActionListener(mListener);
            }
        }
    }

    public void enableDisableControls(SparseBooleanArray btnRelationships){
        for(int i = 0; i < getControls().size(); i++)
            getControls().get(i).setEnabled(btnRelationships.get(i));
    }

    protected void enableAllControls(){
        enableDisableControls(buildMapWithState(true));
    }

    protected void disableAllControls(){
        // An empty map reads false for every index, so every control is disabled.
        enableDisableControls(new SparseBooleanArray());
    }

    public List<C> getControls() {
        // Built on the first call and cached, so every caller works on the same control instances.
        if(mControlsList == null)
            mControlsList = buildControls();

        return mControlsList;
    }

    public V getView() {
        return mControlsView;
    }
}
