// Stand-in for the material-dialogs library's MaterialDialog (not served by any registry here).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/** A framework AlertDialog with a custom title (icon, text colour, gravity) and a custom view. */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int title, icon, positive, negative;
        /**
         * A fixed black default here, whereas the library takes its default title colour from the
         * dialog theme.
         */
        private int titleColor = 0xff000000;
        private GravityEnum titleGravity = GravityEnum.START;
        private View customView;
        private boolean wrapInScrollView;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) { title = titleRes; return this; }

        public Builder iconRes(int iconRes) { icon = iconRes; return this; }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder titleColor(int color) { titleColor = color; return this; }

        public Builder titleGravity(GravityEnum gravity) { titleGravity = gravity; return this; }

        public Builder positiveText(int textRes) { positive = textRes; return this; }

        public Builder negativeText(int textRes) { negative = textRes; return this; }

        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }

        /** Builds and shows the dialog. AlertDialog closes it after any button's own handling. */
        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            if (title != 0) {
                TextView t = new TextView(context);
                t.setText(title);
                t.setTextColor(titleColor);
                t.setTextSize(20);
                t.setGravity(titleGravity.gravity | Gravity.CENTER_VERTICAL);
                t.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                t.setCompoundDrawablePadding(pad / 2);
                t.setPadding(pad, pad, pad, 0);
                dialog.setCustomTitle(t);
            }
            if (customView != null) {
                View v = customView;
                if (wrapInScrollView) {
                    ScrollView scroll = new ScrollView(context);
                    scroll.addView(v);
                    v = scroll;
                }
                v.setPadding(pad, pad / 2, pad, 0);
                dialog.setView(v);
            }
            if (positive != 0) dialog.setButton(BUTTON_POSITIVE, context.getText(positive), (OnClickListener) null);
            // Only the negative button gets a callback here; the positive button is added with no
            // listener and only closes the dialog.
            if (negative != 0) dialog.setButton(BUTTON_NEGATIVE, context.getText(negative), (d, which) -> {
                if (onNegative != null) onNegative.onClick(dialog, DialogAction.NEGATIVE);
            });
            dialog.show();
            return dialog;
        }
    }
}
