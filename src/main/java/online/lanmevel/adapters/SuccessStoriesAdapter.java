/*
 * Holds success-story videos and hands each row to that video's own binder when the row enters the
 * window, then back again when it leaves. onBindViewHolder does nothing, so a row's content
 * depends entirely on these attach and detach calls. The adapter copies the caller's list into its
 * own list, so later edits to the caller's list are not seen.
 */
package online.lanmevel.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import online.lanmevel.R;
import online.lanmevel.helper.IFragmentManager;
import online.lanmevel.helper.SuccessStoryVideoViewHolder;
import online.lanmevel.models.SuccessStoryVideo;

public class SuccessStoriesAdapter extends RecyclerView.Adapter<SuccessStoryVideoViewHolder> {
    private List<SuccessStoryVideo> videos;
    private IFragmentManager fragmentManager;
    public SuccessStoriesAdapter(IFragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }
    @Override
    public int getItemCount() {
        return videos==null?0:videos.size();
    }

    /**
     * No observers are notified here. If videos is null, the size call throws on the first use,
     * leaving the list null; on later calls, the list is cleared first and addAll then throws,
     * leaving it empty.
     */
    public void setVideos(List<SuccessStoryVideo> videos){
        try{
            if(this.videos==null) {
                this.videos = new ArrayList<>(videos.size());
                this.videos.addAll(videos);
            }
            else{
                this.videos.clear();
                this.videos.addAll(videos);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public SuccessStoryVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_success_stories, parent, false);
        return new SuccessStoryVideoViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(SuccessStoryVideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try{
            // When the holder has no adapter position, this returns -1. The get call then throws,
            // the catch absorbs it, and no binder is called.
            int position = holder.getAdapterPosition();
            videos.get(position).binder.bind(holder, fragmentManager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(SuccessStoryVideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try{
            // The same lookup runs on detach. If the item's position is gone by then, unBind is
            // skipped.
            int position = holder.getAdapterPosition();
            videos.get(position).binder.unBind(holder, fragmentManager);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBindViewHolder(SuccessStoryVideoViewHolder holder, int position) {

    }
}
