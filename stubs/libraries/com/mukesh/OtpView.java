package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the OtpView library (com.github.mukeshsolanki:android-otpview-pinview), which no
 * registry here serves: the field the user types a one-time password into, with only the members
 * the app calls. It takes digits only, at most OTP_LENGTH of them (the library's default length),
 * and getOTP() gives what was typed.
 */
public class OtpView extends EditText {
    private static final int OTP_LENGTH = 4;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
    }

    /** The password typed so far. */
    public String getOTP() {
        return getText().toString();
    }
}
