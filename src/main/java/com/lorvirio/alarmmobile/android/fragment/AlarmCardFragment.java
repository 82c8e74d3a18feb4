package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.IndeterminateProgressBarView;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

import java.util.ArrayList;

/**
 * Base class for dashboard card.
 */
public abstract class AlarmCardFragment extends AlarmFragment implements CardHeaderInnerButtonDelegate, WebViewResultTarget {
    /**
     * These ids are fixed numeric view ids, not generated R.id values, so they stay the same
     * wherever the array is read.
     */
    public static final int[] FIXED_CARD_CONTAINER_IDS = {2113929222, 2113929223, 2113929228, 2113929253};

    protected View mContainer;
    protected LinearLayout mCardContainer;
    protected ViewStub mExtraContentViewStub;

    protected IndeterminateProgressBarView mProgressBarView;

    protected RelativeLayout mMainHeaderLayer;
    private ImageView mHeaderInnerButton;

    protected Animation mAnimExpand;
    protected Animation mAnimCollapse;

    private FrameLayout mHeaderAndContentLayout;

    protected ViewPager mViewPagerPage;
    protected LinearLayout mPageIconLayout;
    protected ImageView[] mPageIcons;
    protected CardOverlay mCardOverlay;

    /**
     * Sets up the card header and inflates the card content into the manually assigned container.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;

        // mContainer is set only by inflate(), so the card header and content are built only when
        // inflate() ran first. Otherwise a null view is returned, unless the card is built from
        // child fragments.
        if (mContainer != null) {
            mProgressBarView = (IndeterminateProgressBarView) mContainer.findViewById(R.id.card_progress_bar);

            // This assumes the container layout always has card_progress_bar.
            // showProgressIndicator calls it without a null check, so the view stays in place and
            // is only hidden.
            if (!hasProgressBar()) {
                mProgressBarView.setVisibility(View.GONE);
            }

            mExtraContentViewStub = (ViewStub) mContainer.findViewById(R.id.card_extra_content);
            mCardContainer = (LinearLayout) mContainer.findViewById(R.id.card_container);

            // create animations to use
            mAnimExpand = AnimationUtils.loadAnimation(getAlarmActivity(), R.anim.expand);
            mAnimCollapse = AnimationUtils.loadAnimation(getAlarmActivity(), R.anim.collapse);

            mMainHeaderLayer = (RelativeLayout) mContainer.findViewById(R.id.card_main_layer);
            mHeaderInnerButton = (ImageView) mContainer.findViewById(R.id.card_header_inner_button);

            if (shouldShowCardHeader()) {
                // Handle default behavior for card header layout.
                final TextView cardTitle = (TextView) mContainer.findViewById(R.id.card_text);

                if (cardTitle != null) {
                    if (shouldShowCardTitle()) {
                        cardTitle.setText(getCardTitleResource());
                        cardTitle.setVisibility(View.VISIBLE);
                    } else {
                        cardTitle.setVisibility(View.GONE);
                    }
                }

                // The fragment is fetched only once here to decide whether the header gets a click
                // listener at all. The click handler calls getFragmentToLaunch() again, so it
                // launches a fresh instance each time.
                final AlarmFragment frag = getFragmentToLaunch();

                if (frag != null) {
                    mMainHeaderLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ADCAnalyticsUtilsActions.feature(AlarmCardFragment.this.getString(getCardTitleResource()), "Dashboard", "Header Click");
                            // The activity-wide click flag is cleared before the launch. A second
                            // tap that lands before the new fragment shows then does nothing.
                            if (getAlarmActivity().getCanClick()) {
                                getAlarmActivity().setCanClick(false);
                                startNewFragment(getFragmentToLaunch(), true);
                            }
                        }
                    });
                }

                ImageView cardIconImageView = (ImageView) mMainHeaderLayer.findViewById(R.id.card_header_icon);

                if (cardIconImageView != null) {
                    if (hasCardIcon()) {
                        cardIconImageView.setImageResource(getCardIcon());
                        cardIconImageView.setVisibility(View.VISIBLE);
                        BrandingUtils.setImageViewTint(cardIconImageView, getApplicationInstance().getBrandingManager().getAccentColor());
                    } else {
                        cardIconImageView.setVisibility(View.GONE);
                    }
                }
            } else {
                mMainHeaderLayer.setVisibility(View.GONE);
            }

            // This runs even when the header layer was hidden above. card_arrow must still exist
            // in the layout, since findViewById is not null-checked here.
            if (!shouldShowHeaderArrow()) {
                View headerArrow = mMainHeaderLayer.findViewById(R.id.card_arrow);
                headerArrow.setVisibility(View.GONE);
            }

            mHeaderAndContentLayout = (FrameLayout) mContainer.findViewById(R.id.card_frame_layout);

            // The overlay is added last to the header-and-content frame, so it draws above the
            // card. It starts GONE until showOverlay is called.
            if (usesCardOverlay()) {
                initCardOverlay();
            }

            // Content is inflated unattached, with the container used only for layout params.
            // init() runs after all header fields are set, so subclasses can rely on them.
            view = inflater.inflate(getContentLayoutResource(), container, false);
            init(view);
        } else if (isComposedWithChildFragments()) {
            view = inflater.inflate(getContentLayoutResource(), container, false);
        }

        return view;
    }

    /**
     * To override in the rare cases where a Card needs to be built with ChildFragment inflated.
     *
     * @return Return true if the card is composed with child fragments.  Otherwise, leave as false.
     */
    protected boolean isComposedWithChildFragments() {
        return false;
    }

    private void initCardOverlay() {
        mCardOverlay = new CardOverlay(getContext());
        mCardOverlay.setVisibility(View.GONE);
        mHeaderAndContentLayout.addView(mCardOverlay);
    }

    /**
     * For reorderable cards, this method makes the check if the card should show.
     * This is easily overidden in the rare case that important cards must always be displayed.
     *
     * @param card The ReorderableCard that we are making this check for
     * @return true if card should be shown on dashboard
     */
    public boolean shouldShowCard(ReorderableCard card) {
        // With no cached settings response, or no entry matching this card's type, the card is
        // hidden. Only an explicit selected entry shows it.
        GetDashboardCardSettingsResponse cachedResponse =
                getCachedResponse(GetDashboardCardSettingsResponse.class);

        if (cachedResponse != null) {
            ArrayList<DashboardCardListItem> list = cachedResponse.getDashboardCardSettingsList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCardType() == card.getCardTypeEnum()) {
                    return list.get(i).isSelected();
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Creates a divider between rows.
     **/
    @Override
    public View createDivider() {
        View divider = new View(getAlarmActivity());
        // The divider is 1 raw pixel high, not density-scaled.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(getResources().getColor(R.color.card_divider_color));
        return divider;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Override this and return false if card should not display a progress bar (e.g. list of static items)
     * @return True by default.
     */
    protected boolean hasProgressBar() {
        return true;
    }

    /**
     * Override this to display a small icon in the card title area.  If this returns false, getCardIcon will not be called.
     * @return False by default.
     */
    protected boolean hasCardIcon() {
        return false;
    }

    /**
     * Override this and return a resource for the icon displayed in the card title area, if any.
     * @return 0 by default.
     */
    protected int getCardIcon() {
        return 0;
    }

    /**
     * Cards do not update for property changes.
     */
    @Override
    protected boolean shouldUpdateForProperties() {
        return false;
    }

    @Override
    protected boolean usesLoadingBar() {
        return true;
    }

    /**
     * Is this card being shown as part of DashboardFragment on the active ContentFragment?
     *
     * @return True if the dashboard fragment is being shown.
     */
    @Override
    public boolean isActiveFragment() {
        // Any exception here, for example from a detached activity during teardown, is treated as
        // "not active" rather than propagated.
        try {
            if (isAdded() && getAlarmActivity().getActiveContentFragment() instanceof DashboardFragment) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Initialize, animate, & show progress bar indicator.
     * @param repeats Whether animation should repeat infinitely.
     */
    @Override
    public void showProgressIndicator(boolean repeats) {
        mProgressBarView.startAnimation(repeats);
    }

    /**
     * Trigger the abstract method, doRefreshCard, if card should be refreshed.
     */
    @Override
    public void doRefresh() {
        // Polling forces a refresh even when the card reports it does not need one.
        if (shouldRefreshCard() || isPolling()) {

            // The web view result is handled before visibility is decided. The flag is cleared
            // afterwards, so each result is handled only once.
            if (mReturningFromWebView) {
                handleReturningFromWebView();
                mReturningFromWebView = false;
            }

            // A reorderable card the user has deselected is hidden and not refreshed. All other
            // cards are always shown and refreshed.
            if (this instanceof ReorderableCard) {
                if (!shouldShowCard((ReorderableCard) this)) {
                    toggleCard(false);
                } else {
                    toggleCard(true);
                    doRefreshCard();
                }
            } else {
                toggleCard(true);
                doRefreshCard();
            }
        }
    }

    protected void toggleCard(boolean isVisible) {
        if (mContainer != null) {
            mContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public View getContainer() {
        return mContainer;
    }

    public void showOverlay() {
        // The activity tracks at most one overlay card. Show and hide are ignored off the
        // dashboard or when the card has no overlay.
        if (isActiveFragment() && mCardOverlay != null) {
            getMainActivity().setActiveOverlayCard(this);
            mCardOverlay.show();
        }
    }

    public void hideOverlay() {
        if (isActiveFragment() && mCardOverlay != null) {
            getMainActivity().setActiveOverlayCard(null);
            mCardOverlay.hide();
        }
    }

    /**
     * Sets the adapter on the view pager, builds the page icons and hooks up the OnPageChangeListener.
     *
     * @param viewPagerPageChanged The adapter for the view pager.
     */
    protected void initViewPager(PagerAdapter viewPagerPageChanged) {
        mViewPagerPage.setAdapter(viewPagerPageChanged);
        initializePageIcons(viewPagerPageChanged.getCount());

        mViewPagerPage.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        onViewPagerPageChanged(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
    }

    /**
     * Assign the page icons based on the PagerAdapter's page count.
     *
     * @param pageCount The number of pages for the view pager.
     */
    public void initializePageIcons(int pageCount) {

        // remove all views from pager
        mPageIconLayout.removeAllViews();

        // With zero or one page no indicators are shown, and mPageIcons is null.
        // setCurrentPageIndicators relies on that null check.
        if (pageCount <= 1) {
            mPageIconLayout.setVisibility(View.GONE);
            mPageIcons = null;
        } else {
            mPageIconLayout.setVisibility(View.VISIBLE);

            mPageIcons = new ImageView[pageCount];

            // Setup the padding.
            final int padding = Math.round(8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageCount; ++i) {
                // Create the circle icon.
                final ImageView imageView = new ImageView(getAlarmActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setPaddingRelative(padding, padding, padding, padding);
                imageView.setImageResource(R.drawable.page_circle_inactive);

                // Add to UI and internal array.
                mPageIconLayout.addView(imageView);
                mPageIcons[i] = imageView;
            }

            // Set the active icon.
            int pagerIndex = mViewPagerPage.getCurrentItem();

            // If the pager index is out of range, use 0.
            if (pagerIndex >= mPageIcons.length) {
                pagerIndex = 0;
            }
            mPageIcons[pagerIndex].setImageResource(R.drawable.page_circle_active);
        }
    }

    /**
     * Callback to manually modify any page changed logic.
     *
     * @param position The new position.
     */
    protected void onViewPagerPageChanged(final int position) {
        setCurrentPageIndicators(position);
    }

    /**
     * For a select icon to be active.  I.E. Card 1 of 4, Card 2 of 4, etc.
     *
     * @param index The index of the active page.
     */
    public void setCurrentPageIndicators(int index) {
        if (mPageIcons != null) {
            for (int i = 0; i < mPageIcons.length; ++i) {
                mPageIcons[i].setImageResource(index == i ? R.drawable.page_circle_active : R.drawable.page_circle_inactive);
            }
        }
    }

    public View getOverlay() {
        return mCardOverlay;
    }

    /**
     * Indicates whether to show full card header.
     *
     * @return TRUE by default.
     */
    protected boolean shouldShowCardHeader() {
        return true;
    }

    /**
     * Indicates whether to show card title.
     *
     * @return TRUE by default.
     */
    protected boolean shouldShowCardTitle() {
        return true;
    }

    /**
     * Indicates whether to show card header arrow.
     *
     * @return TRUE by default.
     */
    protected boolean shouldShowHeaderArrow() {
        return true;
    }

    /**
     * Override to perform View initialization on the inflated card content.
     *
     * @param containerParentView The inflated content View of the card.
     */
    protected abstract void init(View containerParentView);

    protected abstract boolean shouldRefreshCard();

    protected abstract void doRefreshCard();

    public abstract int getCardTitleResource();

    protected abstract AlarmFragment getFragmentToLaunch();

    /**
     * The Layout to be inflated to form the core of the Card.
     *
     * @return The resource
     */
    protected abstract int getContentLayoutResource();

    public abstract int getContainerId();

    public abstract int getContainerParentId();

    /**
     * Whether or not this Card utilizes the Card Overlay for transitions between different card settings.
     *
     * @return True to use the Card Overlay, false otherwise.
     */
    protected abstract boolean usesCardOverlay();

    /**
     * Inflate the card.
     *
     * @param inflater The inflater to use.
     * @param parentLayout The parent the root layout is inflated against.
     * @return The root view of the card.
     */
    public View inflate(LayoutInflater inflater, ViewGroup parentLayout) {

        ViewGroup view = (ViewGroup) inflater.inflate(getRootLayoutResId(), parentLayout, false);

        // The stub is inflated without a parent, so it uses default layout params inside the root
        // wrapper.
        View contents = inflater.inflate(R.layout.dashboard_card_stub, null, false);

        view.addView(contents);

        view.setId(getContainerParentId());

        // assign the container id to the frame layout element
        view.findViewById(R.id.card_fragment_container).setId(getContainerId());

        view.setVisibility(View.VISIBLE);

        // set this as the container manually after inflation
        mContainer = view;

        return view;
    }

    /**
     * Get the root wrapper layout for the card.
     * @return The layout resource for the root card ViewGroup.
     */
    protected int getRootLayoutResId() {
        return R.layout.dashboard_card_root_default;
    }

    @Override
    public void onWebViewResult(WebViewAppCodeEnum appCode, String appMesg) {
        // This only records the result. It is acted on during the next doRefresh that passes the
        // refresh check.
        mReturningFromWebView = true;
        mWebViewAppCode = appCode;
        mWebViewAppMessage = appMesg;
    }

    protected WebViewAppCodeEnum mWebViewAppCode;
    protected String mWebViewAppMessage;
    protected boolean mReturningFromWebView;

    private void handleReturningFromWebView() {

        // Any other app code is ignored. The two handlers are empty by default.
        if( mWebViewAppCode == WebViewAppCodeEnum.CLOSE_ON_ERROR ){
            doHandleWebViewClosedOnError();
        } else if( mWebViewAppCode == WebViewAppCodeEnum.CLOSE ){
            doHandleWebViewClosed();
        }
    }

    public void doHandleWebViewClosedOnError() {}
    public void doHandleWebViewClosed() {}

    @Override
    public void setCardHeaderInnerButtonIcon(int icon){
        if(mHeaderInnerButton != null){
            mHeaderInnerButton.setImageResource(icon);
        }
    }

    public void showCardHeaderInnerButton(boolean isVisible){
        if(mHeaderInnerButton != null){
            mHeaderInnerButton.setVisibility(isVisible ?  View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateCardHeaderInnerButtonState(int iconId, boolean isVisible) {
        setCardHeaderInnerButtonIcon(iconId);
        showCardHeaderInnerButton(isVisible);
    }

    @Override
    public void setCardHeaderInnerButtonListener(final CardHeaderInnerButtonListener cardHeaderInnerButtonListener) {
        if(mHeaderInnerButton != null){
            mHeaderInnerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardHeaderInnerButtonListener.onCardHeaderButtonClicked();
                }
            });
        }
    }
}
