/*
 * Abstract card that shows one message with a title, body and image, and hides itself when there
 * is none. doRefreshCard asks the subclass for the current id, stores it in mMessageId, and then
 * either shows the card and lets the subclass request details or hides the card. The subclass
 * passes the loaded item to updateView and reports dismiss results to dismissEvent. mMessageId is
 * the shared state, with -1 meaning no message, and subclasses read it through getMessageId.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.BaseMessageItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;

public abstract class CardBaseMessageFragment extends AlarmCardFragment {

    private TextView mTitleText;
    private TextView mBodyText;
    private ImageView mImage;

    /**
     * Id of the message on the card; -1 means no message. It is written by doRefreshCard and
     * invalidateMessage.
     */
    private int mMessageId;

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
        return 0;
    }

    @Override
    protected boolean shouldShowCardHeader() {
        return false;
    }


    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_message_fragment;
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        mMessageId = getUpdatedMessageId();
        // Any id below -1 is clamped to -1, so -1 is the only value that hides the card: -5
        // becomes -1 and hides it, while 0 or 12 show it.
        if (getUpdatedMessageId() < -1) {
            mMessageId = -1;
        }
        // check to see if we should show this card
        if (mMessageId != -1) {
            toggleCard(true);
            // mMessageId is set before this call, so the subclass request reads the new id through
            // getMessageId.
            sendMessageDetailsRequest();
        } else {
            toggleCard(false);
        }
    }

    @Override
    protected void init(View content) {
        mTitleText = (TextView) content.findViewById(R.id.card_message_title);
        mBodyText = (TextView) content.findViewById(R.id.card_message_body);
        mImage = (ImageView) content.findViewById(R.id.card_message_image);

        content.findViewById(R.id.card_message_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissClicked();
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnMoreClicked();
            }
        });
    }

    protected void updateView(BaseMessageItem messageItem) {
        mTitleText.setText(messageItem.getHeaderText());
        mBodyText.setText(messageItem.getBodyText());
        // get the bitmap from the response
        Bitmap bitmap = (BitmapFactory.decodeByteArray(messageItem.getImageBytes(),
                0, messageItem.getImageBytes().length));
        // decodeByteArray returns null for bytes it cannot decode; in that case the card is hidden
        // and the message cleared.
        if (bitmap != null) {
            // remove old icon (if it exists)
            BitmapDrawable drawable = (BitmapDrawable) mImage.getDrawable();
            if (drawable != null) {
                // The cast requires any current drawable to be a BitmapDrawable, and its bitmap is
                // recycled before the new one takes its place.
                drawable.getBitmap().recycle();
            }
            // show new icon
            mImage.setImageBitmap(bitmap);
        } else {
            // hide the card so it doesn't display a blank space
            AlarmLogger.w("Message bitmap was invalid, hiding Message card");
            toggleCard(false);
            invalidateMessage();
        }
    }

    protected void dismissEvent(final boolean dismissSuccess) {
        // On success the card hides and the id is cleared; on failure the card stays visible and
        // only a toast appears.
        if (dismissSuccess) {
            toggleCard(false);
            invalidateMessage();
        } else {
            showToastFromBackground(R.string.message_dismiss_error_toast);
        }
    }

    protected abstract int getUpdatedMessageId();

    protected abstract void sendMessageDetailsRequest();

    protected abstract void learnMoreClicked();

    protected abstract void dismissClicked();

    protected void invalidateMessage() {
        mMessageId = -1;
    }

    protected int getMessageId() {
        return mMessageId;
    }


}
