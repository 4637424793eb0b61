package online.lanmevel.util;

/**
 * Keys of the notification extras (the push payload fields put on the tap Intent by
 * BMFirebaseMessagingService) that helper.Database stores.
 */
public class Constants {
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String TOPIC = "topic";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String TYPE = "type";
    public static final String IMAGE = "image";
    public static final String LINK = "link";
}
