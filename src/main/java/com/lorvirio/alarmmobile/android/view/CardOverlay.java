/*
 * Renders a full-size panel over a card from a CardOverlayAdapter: a title with a tappable button,
 * a list of check boxes, a row of buttons and a device-malfunction warning.
 * setCardOverlayAdapter() must be called before update(), because every update step reads the
 * adapter field. update() fills the title, check boxes and buttons in that order, then applies
 * warnings last, since that step sets visibility from the holders filled earlier. Taps on the
 * title button, a check box or a button are passed back to the adapter, by position where there is
 * more than one. show() and hide() start expand and collapse animations on this view with a fixed
 * scale of 1.5.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.animation.CardExpandAnimation;
import com.lorvirio.alarmmobile.android.animation.CollapseAnimation;
import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.ArrayList;

public class CardOverlay extends LinearLayout {

    private LinearLayout mButtonHolder;
    private LinearLayout mCheckBoxHolder;
    private TextView mTitle;
    private ImageView mTitleButton;
    private ImageView mWarningImage;
    private TextView mWarningText;
    private Context mContext;
    /**
     * Null until setCardOverlayAdapter() is called. The click listeners read this field at click
     * time, so a later adapter swap also changes which adapter receives clicks.
     */
    private CardOverlayAdapter mCardOverlayAdapter;

    public CardOverlay(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.card_overlay, this);

        // The card overlay should take up the entire card view
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        parms.gravity = Gravity.BOTTOM;
        setLayoutParams(parms);

        setBackgroundColor(getResources().getColor(R.color.overlay_background));
        // A clickable view consumes the touches it receives, so taps on the overlay background
        // stay here instead of reaching the card underneath.
        setClickable(true);
        setOrientation(VERTICAL);
        mTitle = (TextView) view.findViewById(R.id.overlay_title_text);
        mTitleButton = (ImageView) view.findViewById(R.id.overlay_title_button);
        mButtonHolder = (LinearLayout) view.findViewById(R.id.button_holder_layout);
        mCheckBoxHolder = (LinearLayout) view.findViewById(R.id.check_box_holder_layout);
        mWarningImage = (ImageView) view.findViewById(R.id.warning_message_glyph);
        mWarningText = (TextView) view.findViewById(R.id.warning_message);

        // Kept so later updates can create check box and button views.
        mContext = context;
    }

    /**
     * Refreshes the overlay from the data of the adapter set with setCardOverlayAdapter().
     */
    public void update() {
        updateTitle();
        updateCheckBoxes();
        updateButtons();
        updateWarnings();
    }

    /**
     * A new title listener replaces the old one on each update, so repeated updates do not stack
     * handlers.
     */
    private void updateTitle() {
        mTitle.setText(mCardOverlayAdapter.getTitleText());
        mTitleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCardOverlayAdapter.buttonTitleClicked();
            }
        });
    }

    private void updateCheckBoxes() {
        // Check box rows are always rebuilt from scratch, unlike buttons, which are reused when
        // their count is unchanged.
        if (mCheckBoxHolder.getChildCount() > 0) {
            mCheckBoxHolder.removeAllViews();
        }

        // If we dont have any checkboxes, hide their holder
        if (mCardOverlayAdapter.getCardCheckBoxes() == null || mCardOverlayAdapter.getCardCheckBoxes().size() == 0) {
            mCheckBoxHolder.setVisibility(GONE);
        }
        else {

            // Given the list of CardCheckBoxes, set the boolean based on the passed data
            final ArrayList<CardOverlayAdapter.CardCheckBox> cardCheckBoxes = mCardOverlayAdapter.getCardCheckBoxes();
            for (int i = 0; i < cardCheckBoxes.size(); i++) {

                // A final per-iteration copy lets each listener report its own index; the third
                // box reports position 2.
                final int position = i;
                CardOverlayAdapter.CardCheckBox currentCheckBox = cardCheckBoxes.get(i);
                CardCheckBoxView cardCheckBox = new CardCheckBoxView(mContext);
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mCardOverlayAdapter.checkBoxAtPositionChecked(position, isChecked);
                    }
                };
                cardCheckBox.update(currentCheckBox.getCheckBoxText(), currentCheckBox.isChecked(), listener);
                mCheckBoxHolder.addView(cardCheckBox);
            }
        }
    }

    /**
     * When the view count matches the adapter's button count, existing views are only refreshed.
     * Their click listeners, set when they were created, keep the positions they already report.
     * Any change in count rebuilds the whole row.
     */
    public void updateButtons() {
        final ArrayList<CardOverlayAdapter.CardButton> buttons = mCardOverlayAdapter.getCardButtons();

        // For example, 3 existing views and 3 buttons are updated in place, while 3 views and 2
        // buttons cause every view to be removed and 2 new ones to be created.
        if (mButtonHolder.getChildCount() == buttons.size()) {
            for (int i = 0; i < mButtonHolder.getChildCount(); ++i) {
                CardOverlayAdapter.CardButton button = buttons.get(i);
                CardButtonView buttonView = (CardButtonView)mButtonHolder.getChildAt(i);
                buttonView.update(button);
            }
        }
        else {
            // if the counts are different, remove and recreate
            mButtonHolder.removeAllViews();
            for (int i = 0; i < buttons.size(); i++) {
                // Captured per iteration so the listener reports this button's index, not the
                // loop's final value.
                final int position = i;
                CardOverlayAdapter.CardButton button = buttons.get(i);
                CardButtonView cardButtonView = new CardButtonView(mContext);
                cardButtonView.update(button);
                cardButtonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCardOverlayAdapter.buttonAtPositionClicked(position);
                    }
                });
                mButtonHolder.addView(cardButtonView);
            }
        }
    }

    /**
     * A malfunction hides the title, check boxes and buttons and shows only the warning. This
     * overrides the check box visibility that updateCheckBoxes() set earlier.
     */
    private void updateWarnings() {
        if (mCardOverlayAdapter.isDeviceInMalfunction()) {
            mWarningImage.setVisibility(VISIBLE);
            mWarningText.setVisibility(VISIBLE);
            // A null malfunction text is shown as an empty string.
            mWarningText.setText(mCardOverlayAdapter.deviceMalfunctionText() == null ? "" : mCardOverlayAdapter.deviceMalfunctionText());
            mCheckBoxHolder.setVisibility(GONE);
            mButtonHolder.setVisibility(GONE);
            mTitle.setVisibility(GONE);
        } else {
            mWarningImage.setVisibility(GONE);
            mWarningText.setVisibility(GONE);
            // If we have no passed checkboxes, make them gone
            mCheckBoxHolder.setVisibility(mCheckBoxHolder.getChildCount() > 0 ? VISIBLE : GONE);
            mButtonHolder.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
        }
    }

    public void setCardOverlayAdapter(CardOverlayAdapter cardOverlayAdapter) {
        mCardOverlayAdapter = cardOverlayAdapter;
    }

    public void show() {
        float scale = 1.5f;
        CardExpandAnimation animation = new CardExpandAnimation(this, scale);
        startAnimation(animation);
    }

    public void hide() {
        float scale = 1.5f;
        CollapseAnimation animation = new CollapseAnimation(this, scale);
        startAnimation(animation);
    }
}
