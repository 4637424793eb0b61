/*
 * Shows a calendar list with sticky headers: header rows show a name, and each data row shows a
 * day, a date and a nested vertical list of events read from a JSON array. onCreateViewHolder
 * picks a layout by view type, and onBindViewHolder hands the position to that holder's bindData,
 * which reads the entry from the base class. Each event card takes its colour from its
 * "background" string and, when tapped, opens a bottom sheet with the same fields plus optional
 * content. The context must be an Activity, because the nested adapter casts it. JSON and parse
 * errors are caught and printed, which leaves a row partly filled.
 */
package online.lanmevel.stickyheaderviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.models.CalendarModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarAdapter extends StickHeaderRecyclerView<CustomerData, HeaderDataImpl> {
    private Context context;
    private List<CalendarModel> listDataHeader;
    private HashMap<CalendarModel, List<JSONObject>> listDataChild;

    public CalendarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Fills the pinned header view that the base class draws. It uses the same tvHeader id as the
     * header row layout, so both show the same name for a given header position.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((TextView)header.findViewById(R.id.tvHeader)).setText(getHeaderDataInPosition(headerPosition).getHeaderName());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only HEADER_TYPE gets the header layout; every other view type falls through to the day
        // layout.
        switch (viewType) {
            case HeaderDataImpl.HEADER_TYPE:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_header_calendar, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_child_calendar, parent, false));
        }
    }

    /*Set Data*/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A holder of any other class is left unbound.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindData(position);
        }
        else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.bindData(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView dayView;
        TextView dateView;
        RecyclerView eventsList;

        ViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_day);
            dateView = itemView.findViewById(R.id.tv_date);
            eventsList = itemView.findViewById(R.id.rv_events);
        }

        /**
         * Each bind builds a fresh layout manager and a fresh EventAdapter, so a recycled row
         * never keeps the events of the day it showed before.
         */
        void bindData(int pos) {
            try {
                CustomerData customerData = getDataInPosition(pos);
                DividerItemDecoration itemDecoration = new DividerItemDecoration(context,
                        DividerItemDecoration.HORIZONTAL);
                itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.recycler_divider));
                DividerItemDecoration itemDecoration1 = new DividerItemDecoration(context,
                        DividerItemDecoration.VERTICAL);
                eventsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                eventsList.setHasFixedSize(false);
                JSONObject childData = customerData.getChildData();
                // getString throws when "date" or "day" is missing, and the catch then skips the
                // remaining steps. The fields not yet set keep the text from the row's previous
                // binding.
                dateView.setText(childData.getString("date"));
                dayView.setText(childData.getString("day"));
                // getJSONArray throws unless "events" holds a JSON array, so a day without that
                // key shows no new event list.
                EventAdapter eventAdapter = new EventAdapter(context, childData.getJSONArray("events"));
                eventsList.setAdapter(eventAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tvHeader);
        }

        void bindData(int pos) {
            HeaderData headerData = getHeaderDataInPosition(pos);
            headerText.setText(headerData.getHeaderName());
        }
    }

    private static class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

        JSONArray events;
        private final Activity activity;

        EventAdapter(Context context, JSONArray events) {
            // Throws ClassCastException unless the context is an Activity. The Activity is used
            // both to inflate event rows and to own the bottom sheet dialog.
            this.activity = (Activity) context;
            this.events = events;
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list instead of a crash.
            return events != null ? events.length() : 0;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try{
                JSONObject event = events.getJSONObject(position);

                holder.tv_timings.setText(event.get("timings").toString());
                holder.tv_type.setText(event.get("type").toString());
                holder.tv_title.setText(event.get("title").toString());
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example,
                // "#80FF0000" gives half-transparent red. Any other string throws
                // IllegalArgumentException, which skips the tag and the click listener below.
                holder.cardView.setCardBackgroundColor(
                        Color.parseColor(event.get("background").toString()));
                // The listener reads the event back from the tag, so a tap always uses the event
                // currently bound to this recycled view, not one captured at an earlier bind.
                holder.itemView.setTag(event);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            final JSONObject event = (JSONObject) v.getTag();
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                                    activity ,R.style.BottomSheetDialogStyle);
                            bottomSheetDialog.setContentView(R.layout.dialog_item_calendar_details);
                            bottomSheetDialog.getWindow().getAttributes().windowAnimations =
                                    R.style.DialogAnimation;

                            TextView tv_type=bottomSheetDialog.findViewById(R.id.tv_type);
                            TextView tv_title=bottomSheetDialog.findViewById(R.id.tv_title);
                            final TextView tv_timings=bottomSheetDialog.findViewById(R.id.tv_timings);
                            TextView tv_content=bottomSheetDialog.findViewById(R.id.tv_content);

                            // A missing "timings", "type" or "title" key throws here, so the sheet
                            // is never shown.
                            tv_timings.setText(event.get("timings").toString());
                            tv_type.setText(event.get("type").toString());
                            tv_title.setText(event.get("title").toString());
                            // An absent "content" key or an explicit JSON null hides the content
                            // text.
                            if(event.has("content") && !event.isNull("content")) {
                                tv_content.setVisibility(View.VISIBLE);
                                tv_content.setText(event.get("content").toString());
                            }
                            else{
                                tv_content.setVisibility(View.GONE);
                            }
                            bottomSheetDialog.show();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(activity).inflate(R.layout.item_calendar_events,parent,false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final View view;
            private TextView tv_type;
            private TextView tv_title;
            private TextView tv_timings;
            CardView cardView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
                try{
                    tv_type=itemView.findViewById(R.id.tv_type);
                    tv_title=itemView.findViewById(R.id.tv_title);
                    tv_timings=itemView.findViewById(R.id.tv_timings);
                    cardView=itemView.findViewById(R.id.main_view);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores a reference to the caller's list, not a copy.
     */
    public void setHeaderList(List<CalendarModel> headerData){
        this.listDataHeader = headerData;
    }
}
