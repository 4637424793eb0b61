package online.lanmevel.helper;

public class Config {
    public static final String SHARED_PREF = "bm_firebase";

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";
}
