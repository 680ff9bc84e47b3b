package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar: a dark bar of plain views at the bottom of the given view's
 * root, with the message and an action button that dismisses the bar once clicked. Every bar
 * stays until its action is clicked.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final Button actionButton;

    private Snackbar(View view, CharSequence text) {
        parent = (ViewGroup) view.getRootView();
        bar = new LinearLayout(view.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.rgb(50, 50, 50));

        TextView message = new TextView(view.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        actionButton = new Button(view.getContext());
        actionButton.setVisibility(View.GONE);
        bar.addView(actionButton);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        // The duration is ignored, so short and long bars stay until their action is clicked,
        // whereas Material hides them when their time is up.
        return new Snackbar(view, text);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                parent.removeView(bar);
            }
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        actionButton.setTextColor(color);
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
