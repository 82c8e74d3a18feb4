/*
 * Collects a four-digit passcode from an on-screen keypad and reports it through
 * OnPasscodeEnteredListener. Each digit key appends its label text to mPasscode, and backspace
 * drops the last character; every change is pushed to onPasscodeUpdate. When the fourth character
 * arrives, the keys are disabled. After 200 ms the full passcode goes to onPasscodeEntered and the
 * buffer is emptied. The keys stay disabled until enableKeypad(true) is called from outside.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.AdcVibrator;

public class PasscodeKeypadView extends LinearLayout {

    /**
     * onPasscodeUpdate receives the partial passcode after every change. onPasscodeEntered
     * receives the full passcode once, after the delay.
     */
    public interface OnPasscodeEnteredListener {
        void onPasscodeEntered(String passcode);
        void onPasscodeUpdate(String passcode);
    }

    /**
     * May stay null; each callback checks it before use.
     */
    private OnPasscodeEnteredListener mListener;
    private String mPasscode = "";
    private AdcVibrator mVibrator;

    public PasscodeKeypadView(Context context) {
        super(context);
        init();
    }

    public PasscodeKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View keypadLayout = LayoutInflater.from(getContext()).inflate(R.layout.passcode_keypad, this, true);
        keypadLayout.findViewById(R.id.passcode_numpad_1).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_2).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_3).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_4).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_5).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_6).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_7).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_8).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_9).setOnClickListener(numberListener);
        keypadLayout.findViewById(R.id.passcode_numpad_0).setOnClickListener(numberListener);

        keypadLayout.findViewById(R.id.passcode_numpad_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mVibrator.vibrate();
                backspacePressed();
            }
        });

        // This is assigned after the click handlers are attached. That works because the handlers
        // read it only when a key is tapped, which happens after construction.
        mVibrator = new AdcVibrator(getContext());
        // Must run after inflation, because enableKeypad looks up the key views by id among this
        // view's children.
        enableKeypad(true);
    }

    public void setOnPasscodeEnteredListener(OnPasscodeEnteredListener listener) {
        mListener = listener;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it. The digit comes from the tapped view's text, so each key must be a
     * TextView whose label is its digit.
     */
    private OnClickListener numberListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mVibrator.vibrate();
            TextView tv = (TextView) v;
            numberPressed(tv.getText().toString());
        }
    };

    /**
     * Example: with "12" buffered, pressing 3 gives "123" and sends only an update. Pressing 4
     * next gives "1234" and starts the delayed report. The check is for exactly 4, so a longer
     * buffer set through setPasscodeInProgress never starts it.
     */
    private void numberPressed(String number) {
        mPasscode = mPasscode + number;
        onPasscodeUpdate();

        if (mPasscode.length() == 4) {
            enableKeypad(false);
            // Short delay before reporting the complete passcode
            Handler handler = new Handler();
            // The no-argument Handler binds to the calling thread's looper, here the UI thread
            // that delivered the click. The report therefore runs on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mListener != null) {
                        // mPasscode is read when the delay ends, not captured at the fourth press.
                        mListener.onPasscodeEntered(mPasscode);
                    }
                    mPasscode = "";
                }}, 200);
        }
    }

    private void backspacePressed() {
        // On an empty buffer nothing changes and no update is sent.
        if(mPasscode.length() > 0) {
            mPasscode = mPasscode.substring(0, mPasscode.length() - 1);
            onPasscodeUpdate();
        }
    }

    public void setPasscodeInProgress(String passcodeInProgress) {
        // Replaces the buffer outright and notifies the listener. There is no length check, and
        // the keys are not re-enabled.
        mPasscode = passcodeInProgress;
        onPasscodeUpdate();
    }

    private void onPasscodeUpdate() {
        if(mListener != null) {
            mListener.onPasscodeUpdate(mPasscode);
        }
    }

    public void enableKeypad(boolean enable) {
        // Also covers the backspace key. The lookups go through this view, so they find the keys
        // only after init has inflated the layout.
        findViewById(R.id.passcode_numpad_1).setEnabled(enable);
        findViewById(R.id.passcode_numpad_2).setEnabled(enable);
        findViewById(R.id.passcode_numpad_3).setEnabled(enable);
        findViewById(R.id.passcode_numpad_4).setEnabled(enable);
        findViewById(R.id.passcode_numpad_5).setEnabled(enable);
        findViewById(R.id.passcode_numpad_6).setEnabled(enable);
        findViewById(R.id.passcode_numpad_7).setEnabled(enable);
        findViewById(R.id.passcode_numpad_8).setEnabled(enable);
        findViewById(R.id.passcode_numpad_9).setEnabled(enable);
        findViewById(R.id.passcode_numpad_0).setEnabled(enable);
        findViewById(R.id.passcode_numpad_back).setEnabled(enable);
    }


}
