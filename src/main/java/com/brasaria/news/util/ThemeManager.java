/*
 * Holds the app-wide light or dark flag, stores it with Paper under the key "theme", and recolors
 * views to match. updateTextColor and updateBackground change a view's color only when it equals a
 * color from the opposite palette. They therefore act as toggles after IsDark changes and leave
 * every other color alone. The remaining methods set fixed tints or colors straight from the flag.
 * init should run before any view is styled.
 */
package com.brasaria.news.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaria.news.R;

import io.paperdb.Paper;

public class ThemeManager {

    /**
     * Defaults to true until init replaces it with the stored value, which itself defaults to
     * false when nothing has been saved.
     */
    public static boolean IsDark = true;

    /**
     * Index i of each light array corresponds to index i of its dark array, so both arrays in a
     * pair must keep the same length and order.
     */
    static int[] textColorLight = {R.color.text_title, R.color.text_time, R.color.black25PercentColor};
    static int[] textColorDark = {R.color.text_title_dark, R.color.text_time_dark, R.color.black75PercentColor};

    static int[] bgColorLight = {R.color.background, R.color.nav_background, R.color.divider, R.color.white};
    static int[] bgColorDark = {R.color.background_dark, R.color.nav_background_dark, R.color.divider_dark, R.color.text_title};

    public static void init() {
        IsDark = Paper.book().read("theme", false);
    }

    public static void save() {
        Paper.book().write("theme", IsDark);
    }

    public static int color(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static void updateTextColor(TextView textView) {
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        // Matching compares resolved ARGB values, so the first index whose resource resolves to
        // the current color wins, and a color in neither palette leaves the view unchanged.
        int currentColor = textView.getCurrentTextColor();
        if (IsDark) {
            for (int i = 0; i < textColorLight.length; i++) {
                if (currentColor == color(context, textColorLight[i])) {
                    textView.setTextColor(color(context, textColorDark[i]));
                    // EditText hints take the same color as the text.
                    if (textView instanceof EditText) {
                        textView.setHintTextColor(color(context, textColorDark[i]));
                    }
                    return;
                }
            }
        } else {
            for (int i = 0; i < textColorDark.length; i++) {
                if (currentColor == color(context, textColorDark[i])) {
                    textView.setTextColor(color(context, textColorLight[i]));
                    if (textView instanceof EditText) {
                        textView.setHintTextColor(color(context, textColorLight[i]));
                    }
                    break;
                }
            }
        }
    }

    public static void updateBackground(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // A background that is absent or is not a ColorDrawable counts as 0, which matches only a
        // palette resource that resolves to fully transparent.
        int currentColor = 0;
        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable) {
            currentColor = ((ColorDrawable) drawable).getColor();
        }

        if (IsDark) {
            // The loop does not stop at a match, and currentColor keeps the value read before it,
            // so every matching index sets the background and the last one decides the result.
            for (int i = 0; i < bgColorLight.length; i++) {

                if (currentColor == color(context, bgColorLight[i])) {
                    view.setBackgroundResource(bgColorDark[i]);
                }
            }
        } else {
            for (int i = 0; i < bgColorDark.length; i++) {
                if (currentColor == color(context, bgColorDark[i])) {
                    view.setBackgroundResource(bgColorLight[i]);
                }
            }
        }
    }

    public static void updateImageButtonTint(ImageButton imageButton) {
        if (IsDark) {
            imageButton.setColorFilter(Color.WHITE);
        } else {
            imageButton.setColorFilter(Color.BLACK);
        }
    }

    public static void updateImageViewTint(ImageView imageView) {
        if (IsDark) {
            imageView.setColorFilter(Color.WHITE);
        } else {
            imageView.setColorFilter(Color.BLACK);
        }
    }

    public static void updateButton(Button button) {
        if (IsDark) {
            button.setTextColor(Color.WHITE);
        } else {
            button.setTextColor(color(button.getContext(), R.color.text_title));
        }
    }

    public static void updateTriangleView(TriangleShapeView triangleShapeView) {
        if (IsDark) {
            triangleShapeView.setColor(ContextCompat.getColor(triangleShapeView.getContext(), R.color.nav_background_dark));
            triangleShapeView.invalidate();
        } else {
            triangleShapeView.setColor(ContextCompat.getColor(triangleShapeView.getContext(), R.color.nav_background));
            triangleShapeView.invalidate();
        }
    }
}
