/*
 * A plain data holder with public fields only: both flags start false on construction.
 */
package com.branerix.photoeditor.model;

/**
 * One person in a people list. isChecked: the logged-in user follows them; isRequestedstatus: a follow request for
 * them is on its way.
 */
public class NewsFeedItem {

    public String name, profilePic, user_id;
    public boolean isChecked, isRequestedstatus;
}
