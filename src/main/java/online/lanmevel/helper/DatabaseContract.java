/*
 * Holds the table and column names that Database uses to build its CREATE statements, inserts and
 * queries, keeping the SQL and the reads in agreement. Both nested classes inherit the _ID column
 * name from BaseColumns.
 */
package online.lanmevel.helper;

import android.provider.BaseColumns;

/**
 * To prevent someone from accidentally instantiating the contract class
 */
public final class DatabaseContract {
    private DatabaseContract() {
    }

    /**
     * Schema of the notifications table written by insertNotificationData and read by
     * readNotificationData.
     */
    public static class DataEntry implements BaseColumns {


        public static final String TABLE_NAME = "notifications";
        public static final String COLUMN_NOTIFICATION_TYPE = "notification_type";
        public static final String COLUMN_TOPIC = "topic";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_LINK = "link";
        /**
         * The column is named sent_time, but Database fills it with the device's time at
         * insertion.
         */
        public static final String COLUMN_DATE = "sent_time";
        public static final String COLUMN_NOTIFICATION_ID = "nID";
    }

    /**
     * Schema of the testdata table used by the test-data methods in Database.
     */
    public static class TestData implements BaseColumns {
        public static final String TABLE_NAME = "testdata";
        public static final String COLUMN_DATA = "data";
    }
}
