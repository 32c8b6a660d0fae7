// Stand-in for androidx.appcompat.app.AlertDialog (shrunk b.b.k.h_2, alias MessageDialog) on android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import b.b.k.h_2;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public Button a(int which) {
        return getButton(which);
    }

    public static class Builder {
        public final Context context;
        public final AlertController.b_2 a = new AlertController.b_2();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int res) {
            return setTitle(context.getText(res));
        }

        public Builder setTitle(CharSequence title) {
            a.f = title;
            return this;
        }

        public Builder setMessage(int res) {
            return setMessage(context.getText(res));
        }

        public Builder setMessage(CharSequence message) {
            a.h = message;
            return this;
        }

        public Builder setIcon(int res) {
            a.icon = res;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
            a.positive = text;
            a.onPositive = l;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
            a.negative = text;
            a.onNegative = l;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) {
            a.neutral = text;
            a.onNeutral = l;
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
            a.v = items;
            a.x = l;
            return this;
        }

        public Builder setView(android.view.View view) {
            a.z = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a.r = cancelable;
            return this;
        }

        public Builder b(int res) {
            return setTitle(res);
        }

        public Builder a(int res) {
            return setMessage(res);
        }

        public Builder c(int res, DialogInterface.OnClickListener l) {
            return setPositiveButton(res, l);
        }

        public Builder a(int res, DialogInterface.OnClickListener l) {
            return setNegativeButton(res, l);
        }

        public Builder b(int res, DialogInterface.OnClickListener l) {
            return setNeutralButton(res, l);
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener l) {
            return setPositiveButton(text, l);
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener l) {
            return setNegativeButton(text, l);
        }

        public Builder a(CharSequence[] items, DialogInterface.OnClickListener l) {
            return setItems(items, l);
        }

        public h_2 a() {
            final h_2 d = new h_2(context);
            d.setTitle(a.f);
            d.setMessage(a.h);
            if (a.icon != 0) d.setIcon(a.icon);
            if (a.positive != null) d.setButton(BUTTON_POSITIVE, a.positive, a.onPositive);
            if (a.negative != null) d.setButton(BUTTON_NEGATIVE, a.negative, a.onNegative);
            if (a.neutral != null) d.setButton(BUTTON_NEUTRAL, a.neutral, a.onNeutral);
            if (a.v != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, a.v));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (a.x != null) a.x.onClick(d, position);
                    d.dismiss();
                });
                d.setView(list);
            } else if (a.z != null) {
                d.setView(a.z);
            } else if (a.y != 0) {
                d.setView(LayoutInflater.from(context).inflate(a.y, null));
            }
            d.setCancelable(a.r);
            return d;
        }

        public AlertDialog create() {
            return a();
        }

        public h_2 b() {
            h_2 d = a();
            d.show();
            return d;
        }

        public AlertDialog show() {
            return b();
        }
    }
}
