package online.lanmevel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a push notification's ten string fields and can be sent between Android components as a
 * Parcelable. Fields are filled through setters on an empty instance or read back from a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read by position, not by name.
 */
public class PushBotsModel implements Parcelable {

    private String date;
    private String title;
    private String body;
    private String notificationID;
    private String notification_type;
    private String topic;
    private String isNotification;
    private String type;
    private String image;
    private String link;

    /**
     * The empty constructor lets callers build an instance field by field through the setters.
     */
    public PushBotsModel() {

    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getIsNotification() {
        return isNotification;
    }

    public String getLink() {
        return link;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsNotification(String isNotification) {
        this.isNotification = isNotification;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order below; swapping title and body in only one place,
        // for example, would put the body text into title on the other side.
        dest.writeString(this.date);
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeString(this.notificationID);
        dest.writeString(this.notification_type);
        dest.writeString(this.topic);
        dest.writeString(this.isNotification);
        dest.writeString(this.type);
        dest.writeString(this.image);
        dest.writeString(this.link);
    }

    /**
     * Parcel.readString returns null for a string written as null, so null fields survive the
     * round trip.
     */
    protected PushBotsModel(Parcel in) {
        this.date = in.readString();
        this.title = in.readString();
        this.body = in.readString();
        this.notificationID = in.readString();
        this.notification_type = in.readString();
        this.topic = in.readString();
        this.isNotification = in.readString();
        this.type = in.readString();
        this.image = in.readString();
        this.link = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel
     * and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<PushBotsModel> CREATOR = new Parcelable.Creator<PushBotsModel>() {
        @Override
        public PushBotsModel createFromParcel(Parcel source) {
            return new PushBotsModel(source);
        }

        @Override
        public PushBotsModel[] newArray(int size) {
            return new PushBotsModel[size];
        }
    };
}
