package com.branerix.photoeditor;

/**
 * Addresses of the social backend that screens share.
 */
public class CONSTANT {

    /** The logged-in user's notifications; the user id is appended. */
    public static final String GET_NOTIFICATION_LIST = "http://api.photoshare.example/PhotoEditorPro/API/xml_getnotification.aspx?userid=";
}
