/*
 * Shows a web page with at most one extra options-menu entry, described by a ParcelableMenuItem,
 * and hands a result back to the caller when that entry is tapped. newInstance packs the page
 * type, title, menu item and event id into the arguments, and onCreate reads the menu item and
 * event id back out. onCreateOptionsMenu builds the entry as either a glyph button or a text item
 * and hides it. onWebViewFinishedLoading later shows the entry only if loading set no error. A tap
 * stores a result bundle and closes the fragment.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;

public class CustomizableMenuWebViewFragment extends WebViewBasicFragment {

    private MenuItem mMenuItem;
    private ParcelableMenuItem mParcelableMenuItem;
    private long mEventId;

    public static CustomizableMenuWebViewFragment newInstance(int aTitleRes, ParcelableMenuItem menuItem, WebViewItemEnum webViewItemEnum) {
        // When no event id is given, -1 is stored, so a later menu tap reports -1 as the event id.
        return newInstance(aTitleRes, menuItem, -1L, webViewItemEnum);
    }

    public static CustomizableMenuWebViewFragment newInstance(int aTitleRes, ParcelableMenuItem menuItem, long eventId, WebViewItemEnum webViewItemEnum) {
        CustomizableMenuWebViewFragment customizableMenuWebViewFragment = new CustomizableMenuWebViewFragment();
        Bundle bundle = new Bundle();
        // The enum is stored by its int value; only MENU_ITEM and EVENT_ID are read back in this
        // class.
        bundle.putInt("WEB_VIEW_URL_ENUM", webViewItemEnum.getValue());
        bundle.putInt("TITLE_RES_ID", aTitleRes);
        bundle.putParcelable("MENU_ITEM", menuItem);
        bundle.putLong("EVENT_ID",eventId);
        customizableMenuWebViewFragment.setArguments(bundle);
        return customizableMenuWebViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mParcelableMenuItem = (ParcelableMenuItem) arguments.getParcelable("MENU_ITEM");
            // getLong gives 0 if the key is absent, but both factory methods always set it.
            mEventId = arguments.getLong("EVENT_ID");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // With no menu item passed in, mMenuItem stays null, which is why onWebViewFinishedLoading
        // checks it before use.
        if (mParcelableMenuItem != null) {
            if (mParcelableMenuItem.useImage()) {
                mMenuItem = initializeMenuGlyphButton(menu, mParcelableMenuItem.getId(), mParcelableMenuItem.getName(), mParcelableMenuItem.getContentDescription(), mParcelableMenuItem.getGlyph(), mParcelableMenuItem.getShowAsAction(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemClicked();
                    }
                });
            } else {
                mMenuItem = addStringMenuItem(menu, mParcelableMenuItem.getId(), mParcelableMenuItem.getName());

                // Set listener for the text menu item.
                mMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemClicked();
                    }
                });
            }

            // Shown once the page has loaded without error.
            mMenuItem.setVisible(false);
        }

    }

    private void menuItemClicked() {
        Bundle bundle = new Bundle();
        // The MENU_ITEM key is reused here as a boolean flag that tells the receiver the entry was
        // tapped, sent along with the event id this fragment was opened for.
        bundle.putBoolean("MENU_ITEM", true);
        bundle.putLong("EVENT_ID",mEventId);
        setFragmentResults(bundle);
        finishFragment();
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public void onWebViewFinishedLoading() {
        super.onWebViewFinishedLoading();
        if (mMenuItem != null) {
            mMenuItem.setVisible(!mErrorOccurred);
        }
    }
}
