/*
 * Binds one SuccessStoryVideo into a RecyclerView row and runs at most one embedded YouTube player
 * shared by every row. bind loads the profile and story images with Picasso, sets the title and
 * HTML description, gives the row's "videotag" view an id derived from its adapter position, and
 * installs a click listener. A click either hands the video to the YouTube app or a browser, or
 * moves the single static player fragment into the clicked row after tearing down the old one.
 * unBind releases that shared player when its row is recycled, so the player state lives in static
 * fields rather than in any one binder.
 */
package online.lanmevel.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.Picasso;

import online.lanmevel.R;
import online.lanmevel.models.SuccessStoryVideo;

public class SuccessStoryVideoBinder {

    /**
     * The browser fallback appends the video id to this base to build the watch page address.
     */
    private static final String YOUTUBE_BASE_URL = "https://www.youtube.com/watch?v=";
    private static final String TAG = "SuccessStoryVideoBinder";
    // Base for the ids given to the per-item player containers (id = base + adapter position)
    private static final int HACK_ID_PREFIX = 12331293;

    private ImageRequest imageRequest;
    /**
     * Static, so all binders share one player fragment; a click creates it, and a teardown in the
     * click path or in unBind removes it and sets it to null.
     */
    private static YouTubePlayerSupportFragment youTubePlayerFragment;
    private SuccessStoryVideo video;
    private Uri uri;
    /**
     * Written by the fullscreen listener each time the player enters or leaves fullscreen.
     */
    private static boolean isFullScreen;
    /**
     * Set only in onInitializationSuccess; it is paused, released and nulled before its fragment
     * is removed, so a stale player is never carried into a new row.
     */
    private static YouTubePlayer youTubePlayer;

    /**
     * The click handlers read this video's fields when the click happens, not when the row is
     * bound, so they see any later change to the object.
     */
    public SuccessStoryVideoBinder(SuccessStoryVideo video) {
        this.video = video;
    }

    private void bindDescription(SuccessStoryVideoViewHolder holder) {
        try {
            // Html.fromHtml turns markup in the description into styled text; a failure here is
            // caught locally so it cannot stop the other bind steps.
            holder.description.setText(Html.fromHtml(video.description));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTitle(SuccessStoryVideoViewHolder holder) {
        try {
            holder.title.setText(video.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindVideo(SuccessStoryVideoViewHolder holder, IFragmentManager manager) {
        try {
            // The container id must be unique per row because the fragment transaction in the
            // click handler looks its container up by this id.
            View view = holder.itemView.findViewWithTag("videotag");
            if (view != null) {
                // For example, position 3 gives 12331293 + 3 = 12331296. If the holder has no
                // adapter position, RecyclerView reports -1 and the id becomes 12331292.
                view.setId(HACK_ID_PREFIX + holder.getAdapterPosition());
            }
            handleClick(holder, manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick(final SuccessStoryVideoViewHolder holder, final IFragmentManager manager) {
        try {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // With no video id there is nothing to play or open, so the click is
                        // ignored.
                        if (TextUtils.isEmpty(video.videoId)) {//No video id
                            return;
                        }

                        // The embedded player needs both the YouTube app and a working player API
                        // service; if either is missing, the video is sent to an external app,
                        // preferring the YouTube app and otherwise opening the watch page in a
                        // browser.
                        if (!YouTubeIntents.isYouTubeInstalled(v.getContext())
                                || (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(v.getContext())
                                != YouTubeInitializationResult.SUCCESS)) {
                            //Embedded player not available, play it outside the app
                            if (YouTubeIntents.canResolvePlayVideoIntent(v.getContext())) {//Open in YouTube app
                                manager.getSupportFragment().startActivity(YouTubeIntents.createPlayVideoIntent(v.getContext(), video.videoId));//YouTube App play
                            } else {//Open in browser
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_BASE_URL + video.videoId));
                                manager.getSupportFragment().startActivity(myIntent);
                            }
                            return;
                        }

                        // A row whose container already holds a child is treated as already
                        // showing the player, so clicking it again does nothing.
                        if (holder.videoContainer.getChildCount() == 0) {
                            if (youTubePlayerFragment == null) {
                                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                            }
                            // A freshly created fragment is not yet added, so this branch runs
                            // only when the shared fragment is still attached to another row and
                            // must be torn down first.
                            if (youTubePlayerFragment.isAdded()) {
                                if (youTubePlayer != null) {
                                    // pause and then release; if either throws, release is
                                    // attempted once more on its own so the player is still freed.
                                    try {
                                        youTubePlayer.pause();
                                        youTubePlayer.release();
                                    } catch (Exception e) {
                                        if (youTubePlayer!=null) {
                                            try {
                                                youTubePlayer.release();
                                            }catch (Exception e_e){
                                                e_e.printStackTrace();
                                            }

                                        }
                                    }
                                    youTubePlayer = null;
                                }
                                manager.getSupportFragmentManager().beginTransaction().remove(youTubePlayerFragment).commit();
                                // Runs the queued removal immediately, so the old fragment is gone
                                // before a new instance is added in the steps below.
                                manager.getSupportFragmentManager().executePendingTransactions();
                                // Clearing the field makes the next check create a fresh fragment
                                // instead of re-adding the removed one.
                                youTubePlayerFragment = null;
                            }
                            if (youTubePlayerFragment == null) {
                                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                            }
                            // The fragment is placed into the view found by the same tag that
                            // received its position-based id during bind, so bind must run before
                            // this row is clicked.
                            manager.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                    .add(holder.itemView.findViewWithTag("videotag").getId(), youTubePlayerFragment)
                                    .commit();
                            // Initialization is asynchronous; one of the two callbacks below fires
                            // later, after the click handler has already returned.
                            youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY",
                                    new YouTubePlayer.OnInitializedListener() {
                                        @Override
                                        public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                                            YouTubeInitializationResult result) {
                                            try {
                                                // Logs the failure reason, then falls back to
                                                // external playback exactly as the click path does
                                                // when the service is missing.
                                                Log.e(SuccessStoryVideoBinder.class.getSimpleName(), result.name());
                                                if (YouTubeIntents.canResolvePlayVideoIntent(manager.getSupportFragment().getContext())) {//Open in YouTube app
                                                    manager.getSupportFragment().startActivity(YouTubeIntents.createPlayVideoIntent(manager.getSupportFragment().getContext(), video.videoId));//YouTube App play
                                                } else {//Open in browser
                                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_BASE_URL + video.videoId));
                                                    manager.getSupportFragment().startActivity(myIntent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                                            YouTubePlayer player,
                                                                            boolean wasRestored) {
                                            try {
                                                // Storing the player in the shared field is what
                                                // lets a later click or unBind pause and release it.
                                                youTubePlayer = player;
                                                youTubePlayer.loadVideo(video.videoId);
                                                // Passing 0 clears the player's default fullscreen
                                                // control flags.
                                                youTubePlayer.setFullscreenControlFlags(0);
                                                youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                                    @Override
                                                    public void onFullscreen(boolean _isFullScreen) {
                                                        try {
                                                            isFullScreen = _isFullScreen;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(SuccessStoryVideoViewHolder holder, IFragmentManager manager) {

        try {
            // The video's activity is the Picasso context; the profile picture shows the same
            // drawable while loading and on error, while the story image has neither.
            Picasso.with(video.activity).load(video.profile).error(R.drawable.user_circle_solid).placeholder(R.drawable.user_circle_solid).into(holder.iv_profile_pic);
            Picasso.with(video.activity).load(video.story_image).into(holder.image);
            // All steps share one try block, so an exception thrown while starting the image loads
            // would skip the video, title and description binding.
            bindVideo(holder, manager);
            bindTitle(holder);
            bindDescription(holder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the shared player only when this row's container actually hosts it and the fragment
     * is attached; unbinding any other row leaves the player running.
     */
    public void unBind(SuccessStoryVideoViewHolder holder, IFragmentManager manager) {
        try {
            if (holder.videoContainer.getChildCount() > 0 && youTubePlayerFragment != null && youTubePlayerFragment.isAdded()) {
                if (youTubePlayer != null) {
                    try {
                        youTubePlayer.pause();
                        youTubePlayer.release();
                    } catch (Exception e) {
                        if (youTubePlayer!=null) {
                            try {
                                youTubePlayer.release();
                            }catch (Exception e_e){
                                e_e.printStackTrace();
                            }

                        }
                    }
                    youTubePlayer = null;
                }
                manager.getSupportFragmentManager().beginTransaction().remove(youTubePlayerFragment).commit();
                // Forces the removal to finish now and clears the field, so the next click starts
                // with a new fragment.
                manager.getSupportFragmentManager().executePendingTransactions();
                youTubePlayerFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
