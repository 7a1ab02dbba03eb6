package com.rentenix.shopsave.pojo;

/** The member's QR code: its number and its image path. */
public class Getqrdetail {
    private String qrnumber;
    private String qrimg;

    public void setqrnumber(String qrnumber) {
        this.qrnumber = qrnumber;
    }

    public void setqrimg(String qrimg) {
        this.qrimg = qrimg;
    }
}
