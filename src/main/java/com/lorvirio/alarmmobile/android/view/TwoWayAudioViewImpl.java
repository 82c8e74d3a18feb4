/*
 * Wires a push-to-talk button and a mute button to a listener and updates their look as the
 * two-way audio state changes. The push-to-talk view may be null: its touch handling is then
 * skipped and the listener is asked to show an external button instead, while the mute button is
 * required. Holding push-to-talk stores the mic drawable id as the mute icon's tag, and
 * showSpeakerEnabled later reads that tag to choose between the mic icon and the sound or mute
 * icons. A floating action button gets a white tint and a scale-in, and any other button view has
 * its text label swapped while held.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.ViewUtils;

public class TwoWayAudioViewImpl implements TwoWayAudioView {
    private final View mmPttButton;
    private final View mmMuteButton;

    private final TwoWayAudioViewEventListener mmListener;
    private final Context mmContext;

    private Animation mmSlideDownAnimation;

    /**
     * muteButton must be non-null because it is used without checks. The helpers called below read
     * the fields, so the fields are assigned first.
     */
    public TwoWayAudioViewImpl(TwoWayAudioViewEventListener listener, View pttButton, View muteButton,
                               Context context) {
        mmPttButton = pttButton;
        mmMuteButton = muteButton;

        mmListener = listener;
        mmContext = context;

        setColorsIfUsingFab();
        setListeners();
        initSlideDownAnimation();
    }

    private void setColorsIfUsingFab() {
        if (mmPttButton instanceof FloatingActionButton) {
            FloatingActionButton pttButton = (FloatingActionButton) mmPttButton;

            pttButton.setBackgroundTintList(ColorStateList.valueOf(mmPttButton.getResources().getColor(R.color.white)));
        }
    }

    private void setListeners() {
        if (mmPttButton != null) {
            mmPttButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_MASK drops the pointer index bits so only the action code is
                    // compared; pointer-down, pointer-up and move events fall through unhandled.
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            showPushToTalkButtonPushed(true, mmPttButton);
                            mmListener.onPushToTalkButtonPushed(true);
                        }
                        break;

                        case MotionEvent.ACTION_UP:
                        // Cancel is handled like a release, so an interrupted hold still reports
                        // false to the listener.
                        case MotionEvent.ACTION_CANCEL: {
                            showPushToTalkButtonPushed(false, mmPttButton);
                            mmListener.onPushToTalkButtonPushed(false);
                            // Keeps click behaviour, such as accessibility, for a view whose
                            // touches are all consumed here.
                            view.performClick();
                        }
                        break;
                    }
                    // Returning true consumes every event, even unhandled ones, so this view keeps
                    // receiving the rest of the gesture.
                    return true;
                }
            });
        }

        mmMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mmListener.onMuteButtonClicked();
            }
        });
    }

    public void showTwoWayAudioUi(boolean enabled) {
        if (enabled) {
            if (mmPttButton instanceof FloatingActionButton &&
                    mmListener.isPushToTalkEnabled()) {
                // A floating action button with push-to-talk disabled falls to the next branch and
                // is made INVISIBLE.
                ViewUtils.showViewWithAnimation(mmPttButton, 200, R.anim.scale_in);
            } else if (mmPttButton != null) {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                mmPttButton.setVisibility(mmListener.isPushToTalkEnabled() ? View.VISIBLE : View.INVISIBLE);
            }
            mmMuteButton.setVisibility(View.VISIBLE);
        } else {
            if (mmPttButton != null) {
                mmPttButton.setVisibility(View.GONE);
            }
            mmMuteButton.setVisibility(View.GONE);
        }

        if (mmPttButton == null) {
            // Runs both when enabling and when disabling, so the external button is hidden
            // whenever the audio UI or push-to-talk is off.
            mmListener.showExternalPushToTalkButton(enabled && mmListener.isPushToTalkEnabled());
        }
    }

    private void initSlideDownAnimation() {
        mmSlideDownAnimation = AnimationUtils.loadAnimation(mmContext, R.anim.slide_down);
        mmSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the mute button only once the slide-down has finished, so the animation
                // stays visible.
                mmMuteButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showPushToTalkButtonPushed(boolean pushed, View pushToTalkButton) {
        ImageView muteIcon = (ImageView) mmMuteButton.findViewById(R.id.video_twa_mute_button_icon);
        if (pushed) {
            AlarmLogger.d("Holding ptt button");

            // Only sets the tag that showSpeakerEnabled reads; the icon itself does not change
            // until showSpeakerEnabled runs.
            muteIcon.setTag(R.drawable.icn_mic);

            handleViewIfNotUsingFab(pushToTalkButton, R.string.talking);
            // Keeps parents such as scroll containers from intercepting the gesture while the
            // button is held; the release branch lifts this again.
            pushToTalkButton.getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            AlarmLogger.d("Releasing ptt button");

            muteIcon.setTag(0);

            handleViewIfNotUsingFab(pushToTalkButton, R.string.hold_to_talk);
            pushToTalkButton.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void handleViewIfNotUsingFab(View pushToTalkButton, int textRId) {
        if (!(pushToTalkButton instanceof FloatingActionButton)) {
            TextView pttTextView = (TextView) pushToTalkButton.findViewById(R.id.video_card_ptt_button_text);
            pttTextView.setText(textRId);
        }
    }

    public void showSpeakerEnabled(boolean enabled) {
        TintableImageView muteIcon = (TintableImageView) mmMuteButton.findViewById(R.id.video_twa_mute_button_icon);

        // A null tag (never pushed) or 0 (released) selects the sound or mute branch, while a
        // positive tag is a drawable id to show.
        if (muteIcon.getTag() != null &&
                (int) muteIcon.getTag() > 0) {
            //We want to display the ptt icon
            muteIcon.setImageResource((int) muteIcon.getTag());
            muteIcon.setImageTintColor(muteIcon.getContext().getResources().getColor(R.color.white));

            muteIcon.setBackgroundResource(R.drawable.twa_mute_button_background);
            mmMuteButton.setBackgroundResource(R.drawable.twa_mute_button_background);
        } else {
            if (enabled) {
                AlarmLogger.d("Unmuting audio");

                muteIcon.setImageResource(R.drawable.icn_sound);
            } else {
                AlarmLogger.d("Muting audio");

                muteIcon.setImageResource(R.drawable.icn_sound_mute);
            }

            muteIcon.setImageTintColor(muteIcon.getContext().getResources().getColor(R.color.video_button_tint));

            muteIcon.setBackgroundResource(R.drawable.background_camera_button);
            mmMuteButton.setBackgroundResource(R.drawable.background_camera_button);
        }
    }

    public void showSpeakerView(boolean display, boolean onTouch) {
        if (display) {
            mmMuteButton.setVisibility(View.VISIBLE);
        } else {
            // Only a visible button animates, and the animation's end listener then sets it GONE;
            // otherwise it is hidden at once.
            if (onTouch) {
                if (mmMuteButton.getVisibility() == View.VISIBLE) {
                    mmMuteButton.startAnimation(mmSlideDownAnimation);
                }
            } else {
                mmMuteButton.setVisibility(View.GONE);
            }
        }
    }
}
