/*
 * A header row for a calendar list: a display name plus flags telling whether it is a group and
 * whether it has children.
 */
package online.lanmevel.models;

import org.json.JSONObject;

public class CalendarModel {

    public String headerName;
    public boolean isGroup;
    public boolean hasChildren;

    public CalendarModel(String headerName, boolean isGroup, boolean hasChildren, JSONObject weeks) {
        this.headerName = headerName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
    }
}
