/*
 * Holds one wallet money-add entry as plain strings through getter and setter pairs; nothing is
 * validated.
 */
package com.rentenix.shopsave.pojo;

/** One money-add entry of the membership wallet: amount, remark and date. */
public class Moneytransfer_pojo {
    private String amount;
    private String remark;
    /**
     * created_at stays text and is never parsed into a date, so sorting by it compares characters,
     * not times.
     */
    private String created_at;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
