package com.payumoney.core;

/**
 * Stand-in for the PayUmoney SDK's PayUmoneyConfig (the SDK is not served by any registry): the
 * one set of display settings for the payment screen, its title and the text of its done button.
 */
public final class PayUmoneyConfig {
    private static PayUmoneyConfig instance;
    private String doneButtonText = "Done";
    private String payUmoneyActivityTitle = "PayUmoney";

    private PayUmoneyConfig() {
    }

    public static synchronized PayUmoneyConfig getInstance() {
        if (instance == null) {
            instance = new PayUmoneyConfig();
        }
        return instance;
    }

    public void setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    public String getDoneButtonText() {
        return doneButtonText;
    }

    public void setPayUmoneyActivityTitle(String payUmoneyActivityTitle) {
        this.payUmoneyActivityTitle = payUmoneyActivityTitle;
    }

    public String getPayUmoneyActivityTitle() {
        return payUmoneyActivityTitle;
    }
}
