package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.PresenterMailboxDelegate;

import java.util.Locale;

/**
 * An {@link AlarmFragment} screen that injects itself into an {@link AlarmPresenter}. The presenter
 * is kept in the {@link PresenterCache} under {@link #getPresenterKey()}, so it survives the
 * fragment being recreated by the system and is destroyed only on a real teardown.
 *
 * @param <C> The client that backs the {@link AlarmPresenter}.
 * @param <V> The {@link AlarmView} that this fragment implements.
 * @param <P> The {@link AlarmPresenter} that backs this fragment.
 */
public abstract class AlarmMvpFragment<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>>
        extends AlarmFragment
        implements AlarmView<P> {

    // Argument key of the mailbox delegate that one screen hands to the next.
    private static final String MAILBOX_DELEGATE_KEY = "MAILBOX_DELEGATE_KEY";

    /**
     * Set in onCreate. The lifecycle hooks below skip forwarding while it is null. getPresenter
     * reads it unchecked, so call getPresenter only from onCreate on.
     */
    private AlarmPresenterManager<C, V, P> mPresenterManager;

    // The last dialog shown through showFragmentDialog, closed by dismissActiveDialog.
    private DialogFragment mActiveDialog;

    /**
     * Builds the arguments that carry the mailbox delegate to the next screen; the item itself
     * stays in the PresenterCache.
     */
    public static Bundle initMailboxDelegateBundle(PresenterMailboxDelegate mailboxDelegate) {
        Bundle bundle = new Bundle();
        // Stored under MAILBOX_DELEGATE_KEY, the key getMailboxDelegate reads, so the delegate
        // must be Serializable.
        bundle.putSerializable(MAILBOX_DELEGATE_KEY, mailboxDelegate);
        return bundle;
    }

    /**
     * @return the mailbox delegate put in the arguments by initMailboxDelegateBundle, or null
     */
    public PresenterMailboxDelegate<?> getMailboxDelegate(Bundle extras) {
        // A fragment created without arguments has null extras and gets no delegate.
        if (extras == null) {
            return null;
        }
        // Bundle.getSerializable gives null when the key is absent. The cast does not check the
        // delegate's type parameter.
        return (PresenterMailboxDelegate<?>) extras.getSerializable(MAILBOX_DELEGATE_KEY);
    }

    /**
     * Drops a presenter cached under this fragment's key, so a new instance starts with a fresh
     * presenter rather than one left by an earlier screen.
     */
    public void removePresenterFromCacheIfPresent() {
        // The key is the class's simple name, so this drops the presenter for every instance of
        // this fragment class.
        PresenterCache.getInstance().remove(getPresenterKey());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the presenter cached under the key, or creates and caches a new one. The fragment
        // is the V it declares (subclasses implement V), hence the cast.
        mPresenterManager = new AlarmPresenterManager<C, V, P>((V) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwarding is skipped while the manager is null, so no hook reaches a missing presenter.
        if (mPresenterManager != null) {
            mPresenterManager.attachToView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenterManager != null) {
            mPresenterManager.onViewStarted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenterManager != null) {
            mPresenterManager.onViewResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenterManager != null) {
            mPresenterManager.onViewPaused();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenterManager != null) {
            mPresenterManager.onViewStopped();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenterManager != null) {
            mPresenterManager.detachFromView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onSaveInstanceState the fragment comes back, so the cached presenter is kept for it.
        if (!mIsDestroyedBySystem && mPresenterManager != null) {
            mPresenterManager.destroy();
        }
    }

    public P getPresenter() {
        return mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey() {
        // One cache entry per fragment class. A second instance of the same class picks up the
        // first one's presenter unless removePresenterFromCacheIfPresent runs before its onCreate.
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale() {
        return getLocale();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showFragmentDialog(DialogFragment dialogFragment) {
        // Recorded before showing. Only the latest dialog is remembered, so an earlier one still
        // up is not closed by dismissActiveDialog.
        mActiveDialog = dialogFragment;
        super.showFragmentDialog(dialogFragment);
    }

    /**
     * Closes the dialog last shown by this fragment, if it is still up.
     */
    public void dismissActiveDialog() {
        if (mActiveDialog != null) {
            // A dialog no longer added is only forgotten. dismissAllowingStateLoss also works
            // after the state has been saved, where dismiss would throw.
            if (mActiveDialog.isAdded()) {
                mActiveDialog.dismissAllowingStateLoss();
            }
            mActiveDialog = null;
        }
    }

    /**
     * Hides the soft keyboard, e.g. once a text field has been filled in.
     */
    public void hideKeyboard() {
        // The activity's focused view is tried first, then the fragment's root. Any view in the
        // window gives the token hideSoftInputFromWindow needs.
        View focusedView = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focusedView == null) {
            focusedView = getView();
        }
        if (focusedView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Adds an always shown menu item drawn as the glyph, described by its title.
     *
     * @return the item's view, for the caller to set the click listener on
     */
    public View addMenuItem(Menu menu, int itemId, int titleResource, int glyphResource) {
        // The caller sets the click listener on the returned action view.
        return initializeMenuGlyphButton(menu, itemId, titleResource, titleResource, glyphResource, null).getActionView();
    }
}
