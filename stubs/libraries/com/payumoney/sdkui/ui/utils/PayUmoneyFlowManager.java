package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

/**
 * Stand-in for the PayUmoney SDK's PayUmoneyFlowManager (the SDK is not served by any registry).
 * It opens the payment screen for a result; this stand-in takes no money, so the flow always ends
 * with a transaction response saying the payment did not complete. Only test code may set
 * {@link #answerPaidForTests} to have it answer that the payment succeeded.
 */
public final class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    /** Set by tests only: the payment screen then answers that the payment succeeded. */
    public static volatile boolean answerPaidForTests;

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int theme, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        intent.putExtra(PayUmoneyActivity.EXTRA_PARAMS, paymentParam.getParams());
        intent.putExtra(PayUmoneyActivity.EXTRA_THEME, theme);
        intent.putExtra(PayUmoneyActivity.EXTRA_SHOW_RESULT, !overrideResultScreen);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
