/*
 * Renders one system-reminder card and passes its user input back to the presenter, which decides
 * what the card shows. init looks up the views and wires the dismiss, contact and action buttons
 * to presenter calls. The presenter then drives the display by calling one show*Layout method,
 * then setText and setButtonsEnabled, and toggleCard to show or hide the card. Image loading and
 * the confirmation dialog both report their outcome back to the presenter, through
 * onImageLoadComplete and onDialogFinished. Every view method uses fields assigned in init, so
 * init must have run before any of them is called.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.client.CardSystemRemindersClient;
import com.lorvirio.alarmmobile.android.feature.systemreminders.presenter.CardSystemRemindersPresenter;
import com.lorvirio.alarmmobile.android.feature.systemreminders.presenter.CardSystemRemindersPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.systemreminders.ui.view.CardSystemRemindersView;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpCardFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.CollectionUtils;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.AlarmButton;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * Acts as the passive view for CardSystemRemindersPresenter and holds no reminder state of its
 * own.
 */
public class CardSystemRemindersFragment extends AlarmMvpCardFragment<CardSystemRemindersClient, CardSystemRemindersView, CardSystemRemindersPresenter>
        implements CardSystemRemindersView, ReorderableCard {
    // UI components
    private TextView mHeaderText;
    private TextView mBodyText;
    private LinearLayout mCardBodyLayout;
    private LinearLayout mButtonLayout;
    private ImageView mDismissButton;
    private AlarmButton mContactButton;
    private AlarmButton mActionButton;
    private LinearLayout mImageLayout;
    private ImageView mImage;

    // To toggle view visibility
    private ArrayList<View> mToggleableViews;

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    protected void init(View view) {
        mHeaderText = (TextView) view.findViewById(R.id.system_reminders_header_text);
        mBodyText = (TextView) view.findViewById(R.id.system_reminders_body_text);
        mCardBodyLayout = (LinearLayout) view.findViewById(R.id.system_reminders_card_body_layout);
        mButtonLayout = (LinearLayout) view.findViewById(R.id.system_reminders_button_layout);
        mDismissButton = (ImageView) view.findViewById(R.id.card_system_reminders_dismiss);
        mContactButton = (AlarmButton) view.findViewById(R.id.system_reminders_contact_button);
        mActionButton = (AlarmButton) view.findViewById(R.id.system_reminders_action_button);
        mImageLayout = (LinearLayout) view.findViewById(R.id.system_reminders_image_layout);
        mImage = (ImageView) view.findViewById(R.id.system_reminders_image);

        // These four views are the ones resetViews hides before each layout is applied. The header
        // and body texts are not in this list because setText sets their visibility.
        mToggleableViews = new ArrayList<>();
        mToggleableViews.add(mDismissButton);
        mToggleableViews.add(mContactButton);
        mToggleableViews.add(mActionButton);
        mToggleableViews.add(mImageLayout);

        // Each click handler only forwards to the presenter, which chooses the request to send or
        // the dialog to show.
        mDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().dismissButtonClicked();
            }
        });

        mContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().contactSupportButtonClicked();
            }
        });

        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().actionButtonClicked();
            }
        });
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        // The presenter rereads the cached transition response from the application and rebuilds
        // the card from it.
        getPresenter().doRefreshCalled();
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        //System Reminders doesn't have a card title
        return 0;
    }

    @Override
    public Class getCardDataClass() {
        return TransitionSystemReminderStateResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T data) {
        // Casts without checking, so any other response type would throw ClassCastException. A
        // null or empty item list counts as no data.
        return !CollectionUtils.isNullOrEmpty(((TransitionSystemReminderStateResponse) data).getSystemReminderItems());
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_system_reminders;
    }

    @Override
    public int getContainerId() {
        return R.id.card_system_reminders_container;
    }

    @Override
    public int getCardTypeEnum() {
        return 28;
    }

    @Override
    public int getContainerParentId() {
        return R.id.cards_layout;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // No separate view is launched from this card
        return null;
    }

    @Override
    protected boolean shouldShowCardHeader() {
        // The card header is hidden for System Reminders
        return false;
    }

    @Override
    public CardSystemRemindersPresenter createPresenter() {
        return new CardSystemRemindersPresenterImpl(getAlarmApplication());
    }

    @Override
    public void setText(SystemReminderItem currentItem) {
        // Each of the three texts is hidden when it is null or empty, so a reminder without button
        // text leaves the action button gone.
        setTextViewText(mHeaderText, currentItem.getHeaderText());
        setTextViewText(mBodyText, currentItem.getBodyText());
        setTextViewText(mActionButton, currentItem.getButtonText());
    }

    private void setTextViewText(TextView textView, String text) {
        // The text is cleared as well as hidden, so no text from an earlier reminder stays in a
        // view that is gone.
        if(StringUtils.isNullOrEmpty(text)){
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void setButtonsEnabled(boolean enabled) {
        // This runs after the show*Layout call and overrides the dismiss visibility set there. For
        // example, in RUNNING the presenter passes false, so the INVISIBLE dismiss button becomes
        // GONE. Only the action button is dimmed to half opacity; the contact button is disabled
        // without any change to its look.
        mDismissButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mActionButton.setEnabled(enabled);
        mContactButton.setEnabled(enabled);
        mActionButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    @Override
    public void showPromptLayout() {
        // Every layout starts from resetViews, so views shown for an earlier status, and the
        // centred alignment of the failed layout, do not carry over.
        resetViews();
        mDismissButton.setVisibility(View.VISIBLE);
        mActionButton.setVisibility(View.VISIBLE);
        mImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRunningLayout() {
        resetViews();
        // INVISIBLE keeps the button's space in the layout. Unlike GONE, it does not let the rest
        // of the row shift.
        mDismissButton.setVisibility(View.INVISIBLE);
        mActionButton.setVisibility(View.VISIBLE);
        mImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailedLayout() {
        // The failed layout centres the texts and buttons and leaves the image hidden. The
        // presenter then shows the contact button separately.
        resetViews();
        setAlignment(View.TEXT_ALIGNMENT_CENTER, Gravity.CENTER);
        mDismissButton.setVisibility(View.VISIBLE);
        mActionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessLayout() {
        // The success layout has no action button, only dismiss and the image.
        resetViews();
        mDismissButton.setVisibility(View.VISIBLE);
        mImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHideContactSupport(boolean show) {
        // resetViews hides the contact button, and the presenter only passes true for FAILED. So
        // the button appears only on a failed card.
        mContactButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void launchContactSupport() {
        // The back stack is cleared before the support web view is pushed.
        getAlarmActivity().clearBackStack();
        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT, R.string.menu_support), true);
    }

    private void resetViews() {
        // Restores the default alignment (inherited text alignment, top gravity) that
        // showFailedLayout changes to centred.
        setAlignment(View.TEXT_ALIGNMENT_INHERIT, Gravity.TOP);
        for (View view : mToggleableViews) {
            view.setVisibility(View.GONE);
        }
    }

    private void setAlignment(int textAlignment, int gravity) {
        mHeaderText.setTextAlignment(textAlignment);
        mBodyText.setTextAlignment(textAlignment);

        mCardBodyLayout.setHorizontalGravity(gravity);
        mButtonLayout.setHorizontalGravity(gravity);
    }

    @Override
    public void toggleCard(boolean visible) {
        // The presenter hides the card here when there is no reminder or when an image load fails.
        // It shows the card here only after a successful image load.
        super.toggleCard(visible);
    }

    @Override
    public void loadImage(ImageUrl imageUrl) {
        // The download runs asynchronously. Its completion callback hands success or failure to
        // the presenter, which records a failure so the next refresh retries the image.
        imageUrl.downloadDrawableWith(this)
                .onComplete(new ImageLoader.OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Boolean success) {
                        getPresenter().onImageLoadComplete(success);
                    }
                })
                .crossFade()
                .into(mImage);
    }

    @Override
    public void showConfirmationDialog(SystemReminderItem systemReminderItem) {
        // The request id must match the requestCode case in onDialogFinished, or the dialog result
        // is ignored.
        final int requestId = 1;

        AlarmDialogFragmentNew systemReminderConfirmDialog =
                DialogFactory.buildSystemReminderConfirmationDialog(this, requestId, systemReminderItem);
        showFragmentDialog(systemReminderConfirmDialog);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Only request 1, the confirmation dialog, is handled. Result 1 starts the action, 2
        // dismisses and 0 postpones the reminder, and any other result does nothing.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        getPresenter().positiveConfirmationButtonClicked();
                        break;
                    case 2:
                        getPresenter().neutralConfirmationButtonClicked();
                        break;
                    case 0:
                        getPresenter().negativeConfirmationButtonClicked();
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
