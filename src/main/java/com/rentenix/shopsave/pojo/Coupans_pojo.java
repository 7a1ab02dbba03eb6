/*
 * Carries one promo code as strings; every field but the id has a getter, and all of them stay
 * null until set.
 */
package com.rentenix.shopsave.pojo;

/** One promo code: its code, discount, validity dates and minimum order amount. */
public class Coupans_pojo {
    private String id;
    private String code;
    /**
     * Start and end dates are text, so checking whether a code is in force means parsing them
     * first.
     */
    private String start_date;
    private String end_date;
    /**
     * The minimum order amount as text; comparing it with an order total needs a number parse.
     */
    private String min_order_amount;
    private String discount;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getMin_order_amount() {
        return min_order_amount;
    }

    public void setMin_order_amount(String min_order_amount) {
        this.min_order_amount = min_order_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
