package com.payumoney.core;

import java.util.HashMap;

/**
 * Stand-in for the PayUmoney SDK's PayUmoneySdkInitializer (the SDK is not served by any
 * registry). It holds only PaymentParam: the fields of one payment, checked when they are built.
 */
public final class PayUmoneySdkInitializer {
    private PayUmoneySdkInitializer() {
    }

    /** The fields of one payment, under the names the hash request reads, plus the merchant hash. */
    public static final class PaymentParam {
        private final HashMap<String, String> params;

        private PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setMerchantHash(String merchantHash) {
            params.put("hash", merchantHash);
        }

        /** Collects the fields; build() refuses a payment that lacks an amount or a required field. */
        public static final class Builder {
            private final HashMap<String, String> params = new HashMap<>();
            private double amount;

            public Builder setAmount(double amount) {
                this.amount = amount;
                params.put("amount", String.valueOf(amount));
                return this;
            }

            public Builder setTxnId(String txnId) {
                params.put("txnid", txnId);
                return this;
            }

            public Builder setPhone(String phone) {
                params.put("phone", phone);
                return this;
            }

            public Builder setProductName(String productName) {
                params.put("productInfo", productName);
                return this;
            }

            public Builder setFirstName(String firstName) {
                params.put("firstName", firstName);
                return this;
            }

            public Builder setEmail(String email) {
                params.put("email", email);
                return this;
            }

            public Builder setsUrl(String successUrl) {
                params.put("surl", successUrl);
                return this;
            }

            public Builder setfUrl(String failureUrl) {
                params.put("furl", failureUrl);
                return this;
            }

            public Builder setUdf1(String udf1) {
                params.put("udf1", udf1);
                return this;
            }

            public Builder setUdf2(String udf2) {
                params.put("udf2", udf2);
                return this;
            }

            public Builder setUdf3(String udf3) {
                params.put("udf3", udf3);
                return this;
            }

            public Builder setUdf4(String udf4) {
                params.put("udf4", udf4);
                return this;
            }

            public Builder setUdf5(String udf5) {
                params.put("udf5", udf5);
                return this;
            }

            public Builder setIsDebug(boolean debug) {
                params.put("debug", String.valueOf(debug));
                return this;
            }

            public Builder setKey(String key) {
                params.put("key", key);
                return this;
            }

            public Builder setMerchantId(String merchantId) {
                params.put("merchantId", merchantId);
                return this;
            }

            /** The payment, or an exception naming the first missing field. */
            public PaymentParam build() throws Exception {
                if (amount <= 0) {
                    throw new Exception("Amount should be greater than 0");
                }
                String[][] required = {{"key", "Merchant key"}, {"merchantId", "Merchant id"}, {"txnid", "Transaction id"},
                        {"productInfo", "Product name"}, {"firstName", "First name"}, {"email", "Email"},
                        {"phone", "Phone"}, {"surl", "Success url"}, {"furl", "Failure url"}};
                for (String[] field : required) {
                    String value = params.get(field[0]);
                    if (value == null || value.trim().isEmpty()) {
                        throw new Exception(field[1] + " is missing");
                    }
                }
                return new PaymentParam(new HashMap<>(params));
            }
        }
    }
}
