package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the PayUmoney SDK's payment screen (the SDK is not served by any registry). It
 * shows the payment it was given and takes no money: its done button (and Back) end the flow with
 * a transaction response saying the payment did not complete. Only when a test has set
 * PayUmoneyFlowManager.answerPaidForTests, and the payment carries a merchant hash, does it answer
 * that the payment succeeded.
 */
public class PayUmoneyActivity extends Activity {
    public static final String EXTRA_PARAMS = "payumoney_params";
    public static final String EXTRA_THEME = "payumoney_theme";
    public static final String EXTRA_SHOW_RESULT = "payumoney_show_result";

    private HashMap<String, String> params;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_THEME, 0) != 0) {
            setTheme(intent.getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);
        params = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            params = new HashMap<>();
        }
        PayUmoneyConfig config = PayUmoneyConfig.getInstance();
        setTitle(config.getPayUmoneyActivityTitle());
        if (!intent.getBooleanExtra(EXTRA_SHOW_RESULT, true)) {
            finishWithResult();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText("Payment of \u20b9 " + params.get("amount") + " for " + params.get("productInfo")
                + (paid() ? " is complete." : " did not complete."));
        Button done = new Button(this);
        done.setText(config.getDoneButtonText());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        layout.addView(message);
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private boolean paid() {
        String hash = params.get("hash");
        return PayUmoneyFlowManager.answerPaidForTests && hash != null && !hash.isEmpty();
    }

    /**
     * Unlike the PayUmoney SDK, whose screen takes the payment through PayU's gateway, this stub
     * contacts no gateway. It ends every flow here with a FAILED response, unless
     * answerPaidForTests is set and the params carry a non-empty "hash", in which case it answers
     * SUCCESSFUL.
     */
    private void finishWithResult() {
        boolean paid = paid();
        JSONObject payuResponse = new JSONObject();
        try {
            payuResponse.put("status", paid ? "success" : "failure");
            payuResponse.put("txnid", params.get("txnid"));
            payuResponse.put("amount", params.get("amount"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TransactionResponse response = new TransactionResponse(
                paid ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED,
                payuResponse.toString(), params.get("txnid"));
        Intent data = new Intent();
        data.putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response);
        setResult(RESULT_OK, data);
        finish();
    }
}
