/*
 * Static helpers that load an image URL into an ImageView with Glide, tied to the given activity's
 * lifecycle, with a theme-dependent placeholder that shows while loading and on error. Every
 * method does nothing when the activity is finishing or the URL is null, which leaves the view's
 * current image in place. All but loadImageForce read the loadImageOn3G flag from the activity's
 * application and show only the placeholder when it is false. Until ThemeManager.init runs, IsDark
 * is true, so the dark placeholders are chosen.
 */
package com.brasaria.news.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brasaria.news.MyApplication;
import com.brasaria.news.R;

public class ImageLoader {
    /**
     * Ignores the loadImageOn3G setting and always starts the Glide load.
     */
    public static void loadImageForce(Activity activity, String url, ImageView imageStoryView) {

        if (activity.isFinishing() || url == null) {
            return;
        }
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as one still pending.
        int placeholderId = (ThemeManager.IsDark ? R.drawable.image_placeholder_200_dark : R.drawable.image_placeholder_200);
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions()
                                .placeholder(placeholderId)
                                .error(placeholderId)
                ).into(imageStoryView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageStoryView) {
        if (activity.isFinishing() || url == null) {
            return;
        }

        // The cast throws ClassCastException if the application class is not MyApplication.
        MyApplication myApp = ((MyApplication) activity.getApplication());

        int placeholderId = (ThemeManager.IsDark ? R.drawable.image_placeholder_200_dark : R.drawable.image_placeholder_200);

        //only load the image if image loading is enabled, otherwise show the placeholder
        if (myApp.loadImageOn3G) {

            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions()
                                    .placeholder(placeholderId)
                                    .error(placeholderId)
                    ).into(imageStoryView);
        } else {
            imageStoryView.setImageResource(placeholderId);
        }

    }

    public static void loadThumbImage(Activity activity, String url, ImageView imageStoryView) {
        if (activity.isFinishing() || url == null) {
            return;
        }
        MyApplication myApp = ((MyApplication) activity.getApplication());

        int placeholderId = (ThemeManager.IsDark ? R.drawable.image_placeholder_200_dark : R.drawable.image_placeholder_200);
        //only load the image if image loading is enabled, otherwise show the placeholder
        if (myApp.loadImageOn3G) {
            // String.replace swaps every occurrence of the first host string for the second, and a
            // URL without it loads unchanged.
            url = url.replace("media.newsapp.example", "thumb.newsapp.example");
            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions()
                                    .placeholder(placeholderId)
                                    .error(placeholderId)
                    ).into(imageStoryView);
        } else {
            imageStoryView.setImageResource(placeholderId);
        }


    }

    public static void loadImageOriginalSize(Activity activity, String url, final ImageView imageStoryView) {
        if (activity.isFinishing() || url == null) {
            return;
        }
        MyApplication myApp = ((MyApplication) activity.getApplication());

        int placeholderId = (ThemeManager.IsDark ? R.drawable.image_placeholder_500_300_dark : R.drawable.image_placeholder_500_300);
        if (myApp.loadImageOn3G) {

            // SIZE_ORIGINAL in both dimensions makes Glide decode at the source's own pixel size
            // rather than the view's size, so large images cost more memory.
            Glide.with(activity)
                    .load(url)
                    .apply(new RequestOptions()
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .placeholder(placeholderId)
                                    .error(placeholderId)
                    ).into(imageStoryView);
        } else {
            imageStoryView.setImageResource(placeholderId);
        }

    }
}
