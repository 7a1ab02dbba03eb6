package com.rentenix.shopsave.app;

/** The server roots: the admin backend, the mall backend and the folder that serves uploaded images. */
public class Constants {
    public static String mainURL = "https://backend.example/appadmin/index.php/";
    public static String mallURL = "https://backend.example/appmall/index.php/";
    public static String imageURL = "https://backend.example/appadmin/";
}
