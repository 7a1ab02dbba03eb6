package com.rentenix.shopsave.app;

/** The server roots: the admin backend, the mall backend and the folder that serves uploaded images. */
public class Constants {
    public static String mainURL = "http://backend.example/appadmin/index.php/";
    public static String mallURL = "http://backend.example/appmall/index.php/";
    public static String imageURL = "http://backend.example/appadmin/";
}
