/*
 * Holds a display title, an icon and a launch Intent for one option.
 */
package online.lanmevel.contribution;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
