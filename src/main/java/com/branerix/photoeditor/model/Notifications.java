/*
 * A plain data holder whose public string fields all start null; rowNum is kept as a string too.
 */
package com.branerix.photoeditor.model;

/**
 * One notification of the logged-in user: who (FromID, LikerImage) did what (Message) and when; ImageId is set only
 * when it is about a picture.
 */
public class Notifications {

    public String NotificationID, FromID, Message, LikerImage, ImageId, NotificationTime, rowNum;
}
