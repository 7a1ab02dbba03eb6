package com.rentenix.shopsave.payumoney;

/**
 * The PayUmoney account that the checkout screens pay into: the merchant id and key, the pages
 * that PayUmoney reports a successful or failed payment to, and whether it runs in debug mode.
 */
public enum Environment {
    PRODUCTION("shopsave-merchant", "shopsave-key",
            "https://backend.example/appmall/index.php/Json/payment_success",
            "https://backend.example/appmall/index.php/Json/payment_failure", false);

    private final String merchantId;
    private final String merchantKey;
    private final String successUrl;
    private final String failureUrl;
    private final boolean debug;

    Environment(String merchantId, String merchantKey, String successUrl, String failureUrl, boolean debug) {
        this.merchantId = merchantId;
        this.merchantKey = merchantKey;
        this.successUrl = successUrl;
        this.failureUrl = failureUrl;
        this.debug = debug;
    }

    public String merchant_ID() {
        return merchantId;
    }

    public String merchant_Key() {
        return merchantKey;
    }

    public String surl() {
        return successUrl;
    }

    public String furl() {
        return failureUrl;
    }

    public boolean debug() {
        return debug;
    }
}
