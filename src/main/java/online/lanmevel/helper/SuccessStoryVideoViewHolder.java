/*
 * Looks up a success story row's child views by id once, when the holder is built, so the binder
 * can fill them on every rebind without searching again. A view the layout does not contain leaves
 * its field null.
 */
package online.lanmevel.helper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import online.lanmevel.R;
import online.lanmevel.customview.RoundedImageView;

public class SuccessStoryVideoViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView title;
    public FrameLayout videoContainer;
    public RoundedImageView iv_profile_pic;
    public TextView description;

    public SuccessStoryVideoViewHolder(View itemView) {
        super(itemView);
        try {
            image = itemView.findViewById(R.id.image);
            iv_profile_pic = itemView.findViewById(R.id.iv_profile_pic);
            // The title text goes into the view with id tv_student_name, and the description into
            // tv_story below.
            title = itemView.findViewById(R.id.tv_student_name);
            // The binder's click and unBind code read this container's child count to decide
            // whether this row hosts the player.
            videoContainer = itemView.findViewById(R.id.video_container);
            description = itemView.findViewById(R.id.tv_story);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
