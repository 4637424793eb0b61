package online.lanmevel.models;

import android.app.Activity;

import online.lanmevel.helper.SuccessStoryVideoBinder;

/**
 * Data for one success story row; each instance builds its own binder, passing itself, and the
 * activity serves as Picasso's context.
 */
public class SuccessStoryVideo {

    /**
     * transient keeps the binder out of Java serialization of this object.
     */
    public transient SuccessStoryVideoBinder binder = new SuccessStoryVideoBinder(this);
    public String title,
            videoId, description, profile, story_image;
    public Activity activity;
}
