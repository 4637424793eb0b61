/*
 * Supplies a header row's display name, layout resource and view type.
 */
package online.lanmevel.stickyheaderviews;

import androidx.annotation.LayoutRes;

public interface HeaderData extends StickyMainData {
    String getHeaderName();

    @LayoutRes
    int getHeaderLayout();

    int getHeaderType();
}
