/*
 * Carries one address as strings with a getter and setter for each field except the two default
 * flags, which can only be set. No field is checked or converted, so each holds exactly what its
 * setter received and is null until then.
 */
package com.rentenix.shopsave.pojo;

/** A delivery address of the user, or the state, district and city picked in a location dialog. */
public class AddressPojo {
    private String id;
    private String username;
    /**
     * The mobile number as text; nothing here checks its length or digits.
     */
    private String mobile;
    /**
     * The zip code is a string, so leading zeros and any spacing stay as given.
     */
    private String zipcode;
    /**
     * The street part of the address; landmark, city, district and state are separate fields.
     */
    private String address;
    private String landmark;
    private String state;
    private String district;
    private String city;
    private String default_billing;
    private String default_shipping;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDefault_billing(String default_billing) {
        this.default_billing = default_billing;
    }

    public void setDefault_shipping(String default_shipping) {
        this.default_shipping = default_shipping;
    }
}
