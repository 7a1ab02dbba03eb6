package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;

/**
 * Stand-in for the PayUmoney SDK's ResultModel (the SDK is not served by any registry): a payment
 * flow that ended in an error, with the transaction response that the error carries.
 */
public class ResultModel implements Parcelable {
    /** The error that ended a payment flow. */
    public static class PaymentError {
        private final TransactionResponse transactionResponse;

        public PaymentError(TransactionResponse transactionResponse) {
            this.transactionResponse = transactionResponse;
        }

        public TransactionResponse getTransactionResponse() {
            return transactionResponse;
        }
    }

    private final PaymentError error;

    public ResultModel(PaymentError error) {
        this.error = error;
    }

    public PaymentError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(error == null ? null : error.getTransactionResponse(), flags);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            TransactionResponse response = in.readParcelable(TransactionResponse.class.getClassLoader());
            return new ResultModel(response == null ? null : new PaymentError(response));
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
