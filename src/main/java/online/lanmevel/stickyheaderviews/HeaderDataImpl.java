package online.lanmevel.stickyheaderviews;

import androidx.annotation.LayoutRes;

/**
 * A section header of a StickHeaderRecyclerView: its text, the layout of its pinned copy and its
 * view type (CalendarAdapter inflates its header row for HEADER_TYPE).
 */
public class HeaderDataImpl implements HeaderData {

    public static final int HEADER_TYPE = 1;

    private final int headerType;
    private final String headerName;
    @LayoutRes
    private final int layoutResource;

    public HeaderDataImpl(int headerType, String headerName, @LayoutRes int layoutResource) {
        this.headerType = headerType;
        this.headerName = headerName;
        this.layoutResource = layoutResource;
    }

    @Override
    public String getHeaderName() {
        return headerName;
    }

    @LayoutRes
    @Override
    public int getHeaderLayout() {
        return layoutResource;
    }

    @Override
    public int getHeaderType() {
        return headerType;
    }
}
