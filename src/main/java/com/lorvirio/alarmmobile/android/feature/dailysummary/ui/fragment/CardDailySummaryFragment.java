/*
 * Dashboard card that fetches a daily summary playlist for the selected customer and plays it
 * through a DSManager bound to a player view and a scrubber. doRefreshCard hides the card when it
 * should not show; otherwise it stops any playback, shows progress and queues a
 * GetDailySummaryRequest. doHandleUpdate parses the returned playlist JSON and either initializes
 * the manager the first time or swaps in the new playlist. The manager then calls
 * onPlayListProcessed, which marks it initialized and enables the header. Header taps play or stop
 * while an animation helper and the main activity's footer flag track whether the player is
 * expanded.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.dailysummary.permission.DailySummaryPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.request.GetDailySummaryRequest;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.module.dsplayer.DSManager;
import com.lorvirio.module.dsplayer.DSPlayerView;
import com.lorvirio.module.dsplayer.DSScrubberView;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.listeners.DSPlayListListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDailySummaryFragment extends AlarmCardFragment implements ReorderableCard, DSErrorListener, DSPlayListListener {
    private DSManager mDsManager;

    private DSScrubberView mDsScrubberView;
    private DSPlayerView mDsPlayerView;

    private ImageView mHeaderArrow;

    private SlideUpDownAnimationHelper mAnimationHelper;

    private TextView mErrorText;

    private ProgressBar mProgressBar;

    /**
     * Set only by onPlayListProcessed. It guards the stop calls in doRefreshCard and showError,
     * and chooses between setPlayList and initialize in doHandleUpdate.
     */
    private boolean mDsManagerIsInitialized;

    // region Initilization

    @Override
    protected void init(final View rootView) {
        // Init the view elements
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.ds_progress_bar);
        mErrorText = (TextView) rootView.findViewById(R.id.ds_error_text_view);
        mDsScrubberView = (DSScrubberView) rootView.findViewById(R.id.ds_scrubber_view);
        mDsPlayerView = (DSPlayerView) rootView.findViewById(R.id.ds_player_view);
        // The arrow lives in the inherited header layer, not in rootView.
        mHeaderArrow = (ImageView) mMainHeaderLayer.findViewById(R.id.card_arrow);

        mHeaderArrow.setImageResource(R.drawable.icn_chevron_down);

        // Records this card's footer as closed at start; showPlayer compares against this flag
        // later.
        getMainActivity().setFooterOpen(CardDailySummaryFragment.class, false);

        mAnimationHelper = new SlideUpDownAnimationHelper(
                rootView.findViewById(R.id.ds_player_view_container),
                mMainHeaderLayer,
                mHeaderArrow);

        // Header taps toggle playback: when expanded they stop and collapse, otherwise they play
        // from the start. The header becomes clickable only after a playlist is processed, through
        // updateView.
        mMainHeaderLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mAnimationHelper.isExpanded()) {
                    onHeaderCollapsed();
                } else {
                    onHeaderExpanded();
                }
            }
        });

        // Init the DS Manager
        mDsManager = new DSManager();
        // Reset together with the new manager, so the first playlist always goes through
        // initialize.
        mDsManagerIsInitialized = false;

        // Initiate the request for the playlist
        doRefreshCard();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the manager when the view is torn down; init builds a fresh one if the view is
        // created again.
        if (mDsManager != null) {
            mDsManager.release();
        }
    }
    // endregion

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new DailySummaryPermissionChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        return false;
    }

    @Override
    protected void doRefreshCard() {
        // When shouldShowCard rejects the card, it is hidden and no request is sent.
        if (!shouldShowCard(this)) {
            toggleCard(false);
            return;
        }
        toggleCard(true);
        // Stops a running playlist before requesting a new one; skipped until the first
        // onPlayListProcessed.
        if (mDsManagerIsInitialized) {
            mDsManager.stop();
        }
        // Loading state: header not clickable, progress shown, error and scrubber hidden, player
        // collapsed.
        updateView(false, true, false, false);

        GetDailySummaryRequest getDailySummaryRequest = new GetDailySummaryRequest(getSelectedCustomerId());
        getDailySummaryRequest.setListener(new BaseModelRequestListener<>(getDailySummaryRequest, getApplicationInstance()));
        getAlarmApplication().getRequestProcessor().queueRequest(getDailySummaryRequest);
    }

    @Override
    public boolean isUpdateRelevant(final String requestClass) {
        // Accepts updates from both the dashboard request and the daily summary request, matched
        // by canonical class name.
        return DashboardRequest.class.getCanonicalName().equals(requestClass)
                || GetDailySummaryRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doHandlePollingStarted(final Bundle extraData) {

    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (!shouldShowCard(this)) {
            toggleCard(false);
            return;
        }
        // A dashboard update starts a fresh playlist request instead of using the dashboard data.
        if (response instanceof GetDashboardResponse) {
            doRefreshCard();
        }

        if (response instanceof GetDailySummaryResponse) {
            GetDailySummaryResponse getDailySummaryResponse = (GetDailySummaryResponse) response;

            // A reply with a null or empty playlist string hides the card.
            if (!cardHasData(getDailySummaryResponse)) {
                toggleCard(false);
                return;
            }

            try {
                // If existing playlist was running while refresh was called
                // the DS Manager would have stopped it
                JSONObject playlistJsonObject = new JSONObject(getDailySummaryResponse.getPlaylistJson());

                // Once initialized, the manager only receives the new playlist. The first time, it
                // is wired to the player view, the scrubber and this fragment as both error and
                // playlist listener, with a bundle that asks for clip prefetch.
                if (mDsManagerIsInitialized) {
                    mDsManager.setPlayList(playlistJsonObject);
                } else {
                    Bundle prefetchBundle = new Bundle();
                    prefetchBundle.putBoolean("VIDEO_CLIP_PREFETCH", true);

                    mDsManager.initialize(
                            playlistJsonObject,
                            mDsPlayerView,
                            mDsScrubberView,
                            this,
                            this,
                            prefetchBundle);
                }
            } catch (JSONException e) {
                // Malformed playlist JSON switches the card to the error state.
                showError();
            }
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return null;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.daily_summary;
    }

    @Override
    public Class getCardDataClass() {
        return GetDailySummaryResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        return response instanceof GetDailySummaryResponse
                && !StringUtils.isNullOrEmpty(((GetDailySummaryResponse) response).getPlaylistJson());
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_daily_summary_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929264;
    }

    @Override
    public int getContainerParentId() {
        return 2097152048;
    }

    @Override
    public int getCardTypeEnum() {
        return 29;
    }

    //region Play List Listener callbacks

    /**
     * Callback from DS Manager. Called when the playlist has finished succesfully processing.
     */
    @Override
    public void onPlayListProcessed() {
        // From here on the manager counts as initialized. The header and arrow become active and
        // the scrubber shows, but updateView keeps the player collapsed until the header is
        // tapped.
        mDsManagerIsInitialized = true;
        updateView(true, false, false, true);
    }

    /**
     * Callback from DS Manager. Called on the start of the first item in the playlist.
     */
    @Override
    public void onPlayListStarted() {
        // The player is made visible and expanded only once the first item starts, not when play
        // is requested.
        mDsPlayerView.setVisibility(View.VISIBLE);
        showPlayer(true);
    }

    /**
     * Callback from DS Manager. Called on the end of the play list.
     */
    @Override
    public void onPlayListEnded() {

    }

    /**
     * Callback from DS Manager. Called on a playlist processing or playback error.
     */
    @Override
    public void onError(DSErrorListener.ErrorCode errorCode, int errorSubCode) {
        // Logs the error code at info level, then stops playback and shows the error text.
        AlarmLogger.i("Error during playlist processing or playback, Error Code: " + errorCode.toString());
        showError();
    }

    /**
     * Callback from DS Manager. Called on the start of each playlist item.
     */
    @Override
    public void onEventStarted(final int id) {

    }

    /**
     * Callback from DS Manager. Called on the end of each playlist item.
     */
    @Override
    public void onEventEnded(final int id) {

    }

    //endregion

    //region Private Functions

    private void onHeaderExpanded() {
        // Plays from index 0; expansion happens later in onPlayListStarted.
        mDsManager.play(0);
    }

    private void onHeaderCollapsed() {
        // Stops playback first, then collapses the player and closes the footer.
        mDsManager.stop();
        showPlayer(false);
    }

    /**
     * Updates the footer expand state and plays animation to reflect changed state
     */
    private void showPlayer(final boolean show) {
        // Writes the footer flag and runs the animation only when each differs from show, so
        // repeated calls with the same value do nothing.
        if (getMainActivity().getFooterOpen(CardDailySummaryFragment.class) != show) {
            getMainActivity().setFooterOpen(CardDailySummaryFragment.class, show);
        }

        if (mAnimationHelper.isExpanded() != show) {
            mAnimationHelper.performAnimation();
        }
    }

    private void showError() {
        // Stops only if a playlist was processed, then shows the error text with the header
        // disabled and the progress bar and scrubber hidden.
        if (mDsManagerIsInitialized) {
            mDsManager.stop();
        }
        updateView(false, false, true, false);
    }

    private void updateView(
            final boolean isHeaderClickable,
            final boolean isProgressVisible,
            final boolean isErrorVisible,
            final boolean isScrubberVisible) {
        // A non-clickable header also loses its arrow, so the player cannot be opened before a
        // playlist is ready.
        mMainHeaderLayer.setClickable(isHeaderClickable);
        mHeaderArrow.setVisibility(isHeaderClickable ? View.VISIBLE : View.GONE);

        // These views use INVISIBLE and keep their layout space, while the arrow uses GONE.
        mProgressBar.setVisibility(isProgressVisible ? View.VISIBLE : View.INVISIBLE);
        mErrorText.setVisibility(isErrorVisible ? View.VISIBLE : View.INVISIBLE);
        mDsScrubberView.setVisibility(isScrubberVisible ? View.VISIBLE : View.INVISIBLE);

        // Every state change made through updateView collapses the player and closes the footer.
        showPlayer(false);
    }
    //endregion
}
