/*
 * Builds the panic-button tab and content panel for a card footer and fills the content with one
 * button per panic item from a response, or hides both views when there are none. Pressing a
 * button tints a progress bar with that panic type's color and fills it over two seconds.
 * Releasing cancels the fill. Only a fill that reaches the end reports the last pressed item to
 * the registered listener. updateUi must run with a non-empty list before any touch, because it
 * creates the animator that the touch callbacks start and cancel.
 */
package com.lorvirio.alarmmobile.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.LocalPanicHelper;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;

import java.util.ArrayList;

/**
 * Panic Button Footer for Cards.
 */
public class LocalPanicCardFooter implements CardFooter {

    // Callbacks
    private PanicProgressBarAnimEndListener mPanicProgressBarAnimEndListener;

    // Context
    private Context mContext;

    // UI components
    private ValueAnimator panicButtonProgressBarAnim;
    /**
     * Lives in the content panel and is filled by panicButtonProgressBarAnim while a panic button
     * is held down.
     */
    private ProgressBar mPanicButtonProgressBar;
    private RelativeLayout mPanicButtonTabbedFooterTab;
    private ImageView mPanicIcon;
    private TextView mPanicFooterTabTitleText;
    private CustomArrangeTableLayout mPanicIconsCustomTable;
    private LinearLayout mPanicButtonTabbedFooterContent;
    private Animation mProgressBarFadeInAnimation;
    private Animation mProgressBarFadeOutAnimation;
    private Animation mMoveUpTextAnimation;
    private Animation mMoveDownTextAnimation;
    private TextView mPressToInitiateText;

    // Local Panic Helper
    private LocalPanicHelper mLocalPanicHelper;

    // State
    private ArrayList<PanicItem> mPanicItems;
    /**
     * Set on each press, so the end callback reports whichever button was pressed most recently.
     */
    private PanicItem mLastTouchedPanicItem;

    public LocalPanicCardFooter(Context context, ViewGroup footerHeaderLayout) {
        mContext = context;

        LayoutInflater layoutInflator = LayoutInflater.from(context);
        // Inflated against the footer header so its layout params resolve, but not attached; the
        // caller places it through getHeader.
        mPanicButtonTabbedFooterTab = (RelativeLayout) layoutInflator.inflate(R.layout.card_security_footer_panic_button_tab_layout, footerHeaderLayout, false);
        // Inflated with no parent, so layout attributes on the layout's root element are not
        // applied until a caller adds it.
        mPanicButtonTabbedFooterContent = (LinearLayout) layoutInflator.inflate(R.layout.card_security_footer_panic_button_content_layout, null);
        mPanicButtonProgressBar = (ProgressBar) mPanicButtonTabbedFooterContent.findViewById(R.id.card_security_panic_button_progress_bar);
        mPanicIconsCustomTable = (CustomArrangeTableLayout) mPanicButtonTabbedFooterContent.findViewById(R.id.custom_arrange_table_layout);
        mPressToInitiateText = (TextView) mPanicButtonTabbedFooterContent.findViewById(R.id.card_security_press_hold_text);
        mPanicIcon = (ImageView) mPanicButtonTabbedFooterTab.findViewById(R.id.panic_icon);
        mPanicFooterTabTitleText = (TextView) mPanicButtonTabbedFooterTab.findViewById(R.id.panic_button_footer_tab_title_text);

        mProgressBarFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mProgressBarFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        mMoveUpTextAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_up);
        mMoveDownTextAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_down);

        mLocalPanicHelper = new LocalPanicHelper();

        // Starts empty so the list is never null before the first updateUi.
        mPanicItems = new ArrayList<>();

    }

    /**
     * A null response, or a response with a null or empty item list, hides the footer; otherwise
     * the animator and the buttons are rebuilt on every call.
     */
    public void updateUi(PanicItemListResponse panicItemsResponse, int maxPanicButtonsPerRow) {
        if (panicItemsResponse == null) {
            hidePanicButtonFooter();

        } else {

            mPanicItems = panicItemsResponse.getPanicItemList();

            if (mPanicItems != null && !mPanicItems.isEmpty()) {
                mPanicButtonTabbedFooterTab.setVisibility(View.VISIBLE);
                mPanicButtonTabbedFooterContent.setVisibility(View.VISIBLE);

                // Runs from 0 to the bar's max, so a completed run leaves progress equal to
                // getMax(), which the end check relies on.
                panicButtonProgressBarAnim = ValueAnimator.ofInt(0, mPanicButtonProgressBar.getMax());
                panicButtonProgressBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int val = (Integer) valueAnimator.getAnimatedValue();
                        mPanicButtonProgressBar.setProgress(val);
                    }
                });

                panicButtonProgressBarAnim.setDuration(2000);

                // With deceleration the bar fills quickly at first and slows near the end, but
                // finishing still takes the full 2000 ms hold.
                panicButtonProgressBarAnim.setInterpolator(new DecelerateInterpolator());

                panicButtonProgressBarAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // ValueAnimator also calls onAnimationEnd after cancel(), so this check
                        // tells a full hold from an early release. For example, if max is 100 and
                        // the finger lifts at 1.2 s, progress is below 100 and nothing is
                        // reported.
                        if (mPanicButtonProgressBar.getProgress() == mPanicButtonProgressBar.getMax()) {
                            if (mPanicProgressBarAnimEndListener != null) {
                                mPanicProgressBarAnimEndListener.onPanicProgressBarAnimFinished(mLastTouchedPanicItem);
                            }
                        }
                    }
                });

                // Clears the previous buttons first so repeated updates do not stack duplicates.
                mPanicIconsCustomTable.removeAllViews();
                mPanicIconsCustomTable.addViews(buildPanicButtonViews(), maxPanicButtonsPerRow);
            } else {
                hidePanicButtonFooter();
            }
        }
    }

    private ArrayList<View> buildPanicButtonViews() {
        LocalPanicHelper.PanicTouchActionListener panicTouchActionListener = new LocalPanicHelper.PanicTouchActionListener() {
            @Override
            public void onActionDown(PanicItem panicItem) {
                // Recorded before the animation starts so the end callback has the item when it
                // fires.
                mLastTouchedPanicItem = panicItem;

                int panicColor = ContextCompat.getColor(mContext,
                        panicItem.getPanicTypeEnum().getColorResourceId());

                // ADD blends the panic type's color into the progress drawable, so each panic type
                // shows its own color.
                mPanicButtonProgressBar.getProgressDrawable()
                        .setColorFilter(panicColor, PorterDuff.Mode.ADD);
                mPanicButtonProgressBar.startAnimation(mProgressBarFadeInAnimation);
                panicButtonProgressBarAnim.start();
                mPressToInitiateText.startAnimation(mMoveUpTextAnimation);
            }

            @Override
            public void onActionUp() {
                mPanicButtonProgressBar.startAnimation(mProgressBarFadeOutAnimation);
                mPressToInitiateText.startAnimation(mMoveDownTextAnimation);
                // Cancelling triggers the end listener, which skips reporting because progress is
                // short of max.
                panicButtonProgressBarAnim.cancel();
            }
        };

        // Passes whether the selected customer has write permission for panic buttons, read from
        // the application-wide permissions manager.
        return mLocalPanicHelper.buildPanicButtonViews(mContext, mPanicItems, panicTouchActionListener,
                hasWritePermissions(PermissionEnum.PANIC_BUTTON));
    }

    private void hidePanicButtonFooter() {
        mPanicButtonTabbedFooterTab.setVisibility(View.GONE);
        mPanicButtonTabbedFooterContent.setVisibility(View.GONE);
    }

    private boolean hasWritePermissions(PermissionEnum permissionId) {
        return AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
                .getSelectedPermissionsManager().hasWritePermissions(permissionId);
    }

    @Override
    public View getHeader() {
        return mPanicButtonTabbedFooterTab;
    }

    @Override
    public View getContent() {
        return mPanicButtonTabbedFooterContent;
    }

    @Override
    public boolean canOpen() {
        // The panic tab can always be opened, and opening needs no extra work.
        return true;
    }

    @Override
    public void onOpen() {
    }

    @Override
    public void activateHeader() {
        // The active tab shows its icon and title in the branding color; deactivateHeader returns
        // both to gray.
        BrandingUtils.setImageViewTint(mPanicIcon, AlarmMobile.getApplicationInstance()
                .getBrandingManager()
                .getBrandingColor());

        mPanicFooterTabTitleText.setTextColor(AlarmMobile.getApplicationInstance()
                .getBrandingManager()
                .getBrandingColor());
    }

    @Override
    public void deactivateHeader() {
        BrandingUtils.setImageViewTint(mPanicIcon, ContextCompat.getColor(mContext, R.color.gray));
        mPanicFooterTabTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
    }

    public void setPanicProgressBarAnimEndListener(
            PanicProgressBarAnimEndListener panicProgressBarAnimEndListener) {
        mPanicProgressBarAnimEndListener = panicProgressBarAnimEndListener;
    }

    public interface PanicProgressBarAnimEndListener {
        void onPanicProgressBarAnimFinished(PanicItem lastTouchedPanicItem);
    }


}
