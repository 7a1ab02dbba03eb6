/*
 * Carries one transaction as four strings, each with a getter and setter and null until set.
 */
package com.rentenix.shopsave.pojo;

/** One membership bill transaction: amount, bill no., date and merchant. */
public class Alltanjection_pojo {
    /**
     * The amount stays text, so adding amounts up needs them parsed first.
     */
    private String amount;
    private String billno;
    /**
     * The creation time as text, in whatever form it was set.
     */
    private String created_at;
    private String merchant_name;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
}
