package online.lanmevel.stickyheaderviews;

import org.json.JSONObject;

/**
 * A data row of a StickHeaderRecyclerView. For the calendar it is one day:
 * {"date": ..., "day": ..., "events": [...]}.
 */
public class CustomerData implements StickyMainData {

    private final JSONObject childData;

    public CustomerData(JSONObject childData) {
        this.childData = childData;
    }

    public JSONObject getChildData() {
        return childData;
    }
}
