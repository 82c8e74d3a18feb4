/*
 * Builds a dialog shell from a fixed base layout with a title header, a content area and an
 * optional footer. Subclasses give the title string and the content layout, and may turn on a
 * footer or hide the header glyph. A header tap calls sendResultAndDismiss with code 4 and a
 * footer tap with code 3, so a listener can tell the two apart.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * Base class for Device Dialogs.
 */
public abstract class BaseDialogFragment extends AlarmDialogFragmentNew {

    /**
     * Assigned in getCustomView; getHeaderView returns null before that runs.
     */
    private View mHeaderView;
    private View mFooterView;


    /*
    ****************************************
    ****************************************
    Public Life Cycle
    ****************************************
    ****************************************
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Gives the whole dialog window the header background colour.
        dialog.getWindow().setBackgroundDrawableResource(R.color.device_dialog_header_background_color);

        return dialog;
    }

    @Override
    public View getCustomView(Bundle args){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.home_view_base_dialog_fragment, null);

        TextView dialogTitle = (TextView) customView.findViewById(R.id.device_dialog_title);
        dialogTitle.setText(getTitleStringResId());

        mHeaderView = customView.findViewById(R.id.device_dialog_header_layout);
        // Works only because mHeaderView was assigned on the line above.
        View headerGlyph = getHeaderView().findViewById(R.id.device_dialog_header_glyph);
        // GONE rather than INVISIBLE, so a hidden glyph takes up no space in the header.
        headerGlyph.setVisibility(isHeaderGlyphVisible() ? View.VISIBLE:View.GONE);
        mHeaderView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                handleHeaderPress();
            }
        });

        LinearLayout linearLayout = ((LinearLayout)customView.findViewById(R.id.dialog_fragment_container));
        // attachToRoot is true, so the content is added to the container at once and any footer
        // added below comes after it.
        inflater.inflate(getContentLayoutResource(), linearLayout, true);

        if(hasFooterView()){
            // Inflated with the container as parent but not attached, so it gets LinearLayout
            // layout params; it is added explicitly once its click listener is set.
            mFooterView = inflater.inflate(getFooterLayoutResource(), linearLayout, false);
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFooterPress();
                }
            });

            linearLayout.addView(mFooterView);
        }

        return customView;
    }

    protected View getHeaderView(){
        return mHeaderView;
    }

    /*
    ****************************************
    ****************************************
    Protected Conditionals and Getters
    ****************************************
    ****************************************
     */
// Called when we build the custom view to check if there should be a footer.
    protected boolean hasFooterView(){
        // With this default of false, getFooterLayoutResource is never reached.
        return false;
    }

    /**
     * Private, so subclasses cannot supply their own footer layout through this method.
     */
    private int getFooterLayoutResource(){
        return 0;
    }

    protected void handleHeaderPress(){
        // Code 4 marks a header tap; handleFooterPress sends 3.
        sendResultAndDismiss(4);
    }

    protected void handleFooterPress(){
        sendResultAndDismiss(3);
    }

    protected abstract int getContentLayoutResource();

    protected abstract int getTitleStringResId();

    protected boolean isHeaderGlyphVisible(){
        // Shows the glyph when "header_glyph" is absent; getArguments must be non-null here.
        return getArguments().getBoolean("header_glyph", true);
    }
}
