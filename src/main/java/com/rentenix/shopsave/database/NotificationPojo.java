/*
 * Mutable holder for one notification record: a numeric id, title, text, an _isRead value kept as
 * a String, a date String, and an image String that only its setter fills. The five-argument
 * constructor sets the id. The four-argument one leaves _id at 0 until set_id is called. No value
 * is checked or converted on the way in or out.
 */
package com.rentenix.shopsave.database;

public class NotificationPojo {
    String image;
    int _id;
    String _title;
    String _text;
    String _isRead;
    String _date;

    public NotificationPojo() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public NotificationPojo(int _id, String _title, String _text, String _isRead, String _date) {
        this._id = _id;
        this._title = _title;
        this._text = _text;
        this._isRead = _isRead;
        this._date = _date;
    }

    public NotificationPojo(String _title, String _text, String _isRead, String _date) {
        this._title = _title;
        this._text = _text;
        this._isRead = _isRead;
        this._date = _date;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    public String get_isRead() {
        return _isRead;
    }

    public void set_isRead(String _isRead) {
        this._isRead = _isRead;
    }
}
