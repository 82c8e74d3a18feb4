/*
 * Shows a panic countdown whose timing and commands belong to a presenter; the dialog only
 * forwards presses and redraws when the presenter calls back through the view methods. The
 * presenter is built from the customer, partition and panic type ids saved in the arguments. The
 * panic description stays in the arguments and is used for every text. The view callbacks use the
 * views that getCustomView looks up, so they expect it to have run first.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownView;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPDialogFragment;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownClient;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenter;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;

/**
 * Counts down before a panic is raised on a partition; it can be sent at once or cancelled, and
 * once sent it offers to disarm. Closing the dialog during the countdown cancels it.
 */
public class PanicAlarmCountDownDialogFragment
        extends AlarmMVPDialogFragment<PanicAlarmCountDownClient, PanicAlarmCountDownView, PanicAlarmCountDownPresenter>
        implements PanicAlarmCountDownView {

    private static final String ARG_CUSTOMER_ID = "customer_id";
    private static final String ARG_PARTITION_ID = "partition_id";
    private static final String ARG_PANIC_TYPE = "panic_type";
    private static final String ARG_PANIC_DESCRIPTION = "panic_description";

    private TextView mCountDownText;
    private Button mSendNowButton;
    private Button mCancelButton;
    private Button mDisarmButton;

    /**
     * Only the panic type id and the description are kept from the panic item. The ids feed the
     * presenter later, and the description is reread for each text.
     */
    public static PanicAlarmCountDownDialogFragment newInstance(int customerId, int partitionId, PanicItem panicItem) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", true);
        bundle.putBoolean("header_glyph", false);
        bundle.putInt(ARG_CUSTOMER_ID, customerId);
        bundle.putInt(ARG_PARTITION_ID, partitionId);
        bundle.putInt(ARG_PANIC_TYPE, panicItem.getPanicTypeEnum().getPanicTypeId());
        bundle.putString(ARG_PANIC_DESCRIPTION, panicItem.getPanicDescription());

        PanicAlarmCountDownDialogFragment fragment = new PanicAlarmCountDownDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PanicAlarmCountDownPresenter createPresenter() {
        Bundle args = getArguments();
        return new PanicAlarmCountDownPresenterImpl(getAlarmApplication(), args.getInt(ARG_CUSTOMER_ID),
                args.getInt(ARG_PARTITION_ID), args.getInt(ARG_PANIC_TYPE));
    }

    /**
     * The disarm button starts hidden and appears only when showPanicSent runs. Each button
     * delegates straight to the presenter, which decides what follows.
     */
    @Override
    public View getCustomView(Bundle args) {
        View customView = super.getCustomView(args);

        mCountDownText = (TextView) customView.findViewById(R.id.panic_count_down_text);
        mSendNowButton = (Button) customView.findViewById(R.id.panic_count_down_send_now_button);
        mCancelButton = (Button) customView.findViewById(R.id.panic_count_down_cancel_button);
        mDisarmButton = (Button) customView.findViewById(R.id.panic_count_down_disarm_button);
        mDisarmButton.setVisibility(View.GONE);

        mSendNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().sendNowButtonClicked();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().cancelCountDown();
            }
        });
        mDisarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().sendDisarmCommand();
            }
        });

        return customView;
    }

    /**
     * Pressing the header cancels the countdown in the same way as the cancel button.
     */
    @Override
    protected void handleHeaderPress() {
        getPresenter().cancelCountDown();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing the dialog must also stop the countdown, so the presenter is told before the
        // normal cancel handling runs.
        getPresenter().cancelCountDown();
        super.onCancel(dialog);
    }

    @Override
    public void updateCountDown(int secondsLeft) {
        mCountDownText.setText(getString(R.string.panic_count_down_text, getPanicDescription(), secondsLeft));
    }

    @Override
    public void showPanicSent() {
        // The send and cancel buttons give way to disarm, the only action offered once the panic
        // is out.
        mCountDownText.setText(getString(R.string.panic_sent_text, getPanicDescription()));
        mSendNowButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mDisarmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPanicNotSent() {
        // The send button is hidden, but cancel stays, relabelled as close, so the user can still
        // leave. Disarm stays hidden.
        mCountDownText.setText(getString(R.string.panic_not_sent_text, getPanicDescription()));
        mSendNowButton.setVisibility(View.GONE);
        mCancelButton.setText(R.string.close);
    }

    @Override
    public void closeCountDown() {
        // State loss is allowed because the presenter may call this after the activity has saved
        // its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * The description is read from the arguments each time rather than cached in a field, so it is
     * still there after recreation.
     */
    private String getPanicDescription() {
        return getArguments().getString(ARG_PANIC_DESCRIPTION);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.panic_alarm_count_down_dialog;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.panic_count_down_title;
    }
}
