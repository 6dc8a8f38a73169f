/*
 * Shows a short Snackbar restyled as a compact pill near the top of the screen. Padding and
 * minimum heights are stripped so the size follows the text, the text is centred on a transparent
 * background, a rounded background is drawn, and the view is moved to the top when its layout
 * params allow it.
 */
package com.example.myapplication;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {

    public static void showTopMessage(View view, String message) {
        // Defaults: translucent black background (alpha 0x99), white text, and a top margin of 600
        // raw pixels.
        showCustomTopSnackbar(view, message, "#99000000", Color.WHITE, 600);
    }

    public static void showCustomTopSnackbar(View view, String message,
                                             String bgColor, int textColor, int topMargin) {
        if (view == null) return;

        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();

        // Zeroing the minimum heights and padding here and on the first child below lets a single
        // line of text set the height.
        snackbarView.setMinimumHeight(0);

        if (snackbarView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) snackbarView;
            if (vg.getChildCount() > 0) {
                View child = vg.getChildAt(0);
                child.setPadding(0, 0, 0, 0);
                child.setMinimumHeight(0);
            }
        }
        snackbarView.setPadding(0, 0, 0, 0);

        TextView tv = snackbarView.findViewById(
                com.google.android.material.R.id.snackbar_text);
        if (tv != null) {
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(textColor);
            tv.setPadding(15, 0, 15, 0);
        }

        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // bgColor must look like #RRGGBB or #AARRGGBB.
        gd.setColor(Color.parseColor(bgColor));
        // A radius of 100 is more than half the height of a one-line message, so both ends come
        // out fully rounded.
        gd.setCornerRadius(100f);
        snackbarView.setBackground(gd);

        // The view is moved only when its parent uses FrameLayout params. Otherwise it keeps the
        // default bottom position.
        if (snackbarView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMargin;  // 直接设置距离顶部的像素值
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            snackbarView.setLayoutParams(params);
        }
        snackbar.show();
    }
}
