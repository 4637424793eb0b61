package online.lanmevel.stickyheaderviews;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list split into sections: each section is a header row (H) followed by its data
 * rows (D), all flattened into one list of adapter positions. A header row's view type is its
 * getHeaderType(); a data row's view type is 0. While the list scrolls, the header of the section
 * at the top stays pinned over the list (a copy inflated from getHeaderLayout() and filled by
 * bindHeaderData), and the next header pushes it up.
 */
public abstract class StickHeaderRecyclerView<D extends StickyMainData, H extends HeaderData> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<StickyMainData> mData = new ArrayList<>();
    private StickyHeaderDecoration headerDecoration;

    /**
     * Fills the pinned copy of the header at headerPosition.
     */
    public abstract void bindHeaderData(View header, int headerPosition);

    /**
     * Appends a section: the header (if any) followed by its rows.
     */
    public void setHeaderAndData(@NonNull List<D> datas, @Nullable H header) {
        if (header != null) {
            mData.add(header);
        }
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Removes every section.
     */
    public void clearData() {
        mData.clear();
        if (headerDecoration != null) {
            headerDecoration.headerView = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ((HeaderData) mData.get(position)).getHeaderType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    public D getDataInPosition(int position) {
        return (D) mData.get(position);
    }

    @SuppressWarnings("unchecked")
    public H getHeaderDataInPosition(int position) {
        return (H) mData.get(position);
    }

    public boolean isHeader(int itemPosition) {
        return mData.get(itemPosition) instanceof HeaderData;
    }

    /**
     * Position of the header of the section that holds itemPosition, or -1 when rows come before
     * any header.
     */
    public int getHeaderPositionForItem(int itemPosition) {
        for (int i = itemPosition; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return -1;
    }

    public int getHeaderLayout(int headerPosition) {
        return ((HeaderData) mData.get(headerPosition)).getHeaderLayout();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        headerDecoration = new StickyHeaderDecoration();
        recyclerView.addItemDecoration(headerDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeItemDecoration(headerDecoration);
        headerDecoration = null;
    }

    /**
     * Draws the current section's header over the top of the list.
     */
    private class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        private View headerView;
        private int headerViewPosition = -1;

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            View topChild = parent.getChildAt(0);
            if (topChild == null) {
                return;
            }
            int topChildPosition = parent.getChildAdapterPosition(topChild);
            if (topChildPosition == RecyclerView.NO_POSITION || topChildPosition >= getItemCount()) {
                return;
            }
            int headerPosition = getHeaderPositionForItem(topChildPosition);
            if (headerPosition == -1) {
                return;
            }
            View header = getHeaderView(parent, headerPosition);

            // The next header reaching the pinned one pushes it up and out.
            float offset = 0;
            View childInContact = getChildInContact(parent, header.getBottom());
            if (childInContact != null) {
                int contactPosition = parent.getChildAdapterPosition(childInContact);
                if (contactPosition != RecyclerView.NO_POSITION && contactPosition < getItemCount()
                        && contactPosition != headerPosition && isHeader(contactPosition)) {
                    offset = childInContact.getTop() - header.getHeight();
                }
            }
            c.save();
            c.translate(0, offset);
            header.draw(c);
            c.restore();
        }

        private View getHeaderView(RecyclerView parent, int headerPosition) {
            if (headerView == null || headerViewPosition != headerPosition
                    || headerView.getWidth() != parent.getWidth()) {
                View header = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(headerPosition), parent, false);
                bindHeaderData(header, headerPosition);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
                ViewGroup.LayoutParams params = header.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        parent.getPaddingLeft() + parent.getPaddingRight(), params.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        parent.getPaddingTop() + parent.getPaddingBottom(), params.height);
                header.measure(childWidthSpec, childHeightSpec);
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                headerView = header;
                headerViewPosition = headerPosition;
            }
            return headerView;
        }

        private View getChildInContact(RecyclerView parent, int contactPoint) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                    return child;
                }
            }
            return null;
        }
    }
}
