// Stand-in for androidx.appcompat.app.AlertDialog on android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        private final AlertController.AlertParams P = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int res) {
            return setTitle(context.getText(res));
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int res) {
            return setMessage(context.getText(res));
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int res) {
            P.icon = res;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
            P.positive = text;
            P.onPositive = l;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
            P.negative = text;
            P.onNegative = l;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) {
            P.neutral = text;
            P.onNeutral = l;
            return this;
        }

        public Builder setPositiveButton(int res, DialogInterface.OnClickListener l) {
            return setPositiveButton(context.getText(res), l);
        }

        public Builder setNegativeButton(int res, DialogInterface.OnClickListener l) {
            return setNegativeButton(context.getText(res), l);
        }

        public Builder setNeutralButton(int res, DialogInterface.OnClickListener l) {
            return setNeutralButton(context.getText(res), l);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener l) {
            P.mItems = items;
            P.mOnClickListener = l;
            return this;
        }

        public Builder setView(android.view.View view) {
            P.mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog d = new AlertDialog(context);
            d.setTitle(P.mTitle);
            d.setMessage(P.mMessage);
            if (P.icon != 0) d.setIcon(P.icon);
            if (P.positive != null) d.setButton(BUTTON_POSITIVE, P.positive, P.onPositive);
            if (P.negative != null) d.setButton(BUTTON_NEGATIVE, P.negative, P.onNegative);
            if (P.neutral != null) d.setButton(BUTTON_NEUTRAL, P.neutral, P.onNeutral);
            if (P.mItems != null) {
                ListView list = new ListView(context);
                // Rows use the framework's simple_list_item_1 layout, not the theme's dialog list
                // item layout that androidx uses.
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, P.mItems));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (P.mOnClickListener != null) P.mOnClickListener.onClick(d, position);
                    d.dismiss();
                });
                d.setView(list);
            } else if (P.mView != null) {
                d.setView(P.mView);
            }
            d.setCancelable(P.mCancelable);
            return d;
        }

        public AlertDialog show() {
            AlertDialog d = create();
            d.show();
            return d;
        }
    }
}
