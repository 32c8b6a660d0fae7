/*
 * After the stock dialog is built, the constructor reads the picker and its delegate from private
 * framework fields and, when the delegate is not the spinner delegate, builds one through its
 * hidden constructor and installs it. findField looks each field up by name and falls back to the
 * first declared field of the wanted type. Any exception is swallowed, including the
 * NullPointerException that follows when findField returns null, so the stock picker stays.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Forces the spinner-style date picker by replacing the picker's delegate through reflection.
 */
public final class PatchedDatePickerDialog extends DatePickerDialog {

    public PatchedDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        int version = android.os.Build.VERSION.SDK_INT;

        try {
            Field pickerField = findField(DatePickerDialog.class, DatePicker.class, "mDatePicker");
            DatePicker datePicker = (DatePicker) pickerField.get(this);
            Field delegateField = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");
            Object delegate = delegateField.get(datePicker);
            Class spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
            // When the delegate is already the spinner delegate, nothing is changed.
            if (delegate.getClass() != spinnerDelegateClass) {
                // The constructor is looked up first, so a missing one leaves the picker untouched.
                Constructor constructor = spinnerDelegateClass.getDeclaredConstructor(
                        new Class[]{DatePicker.class, Context.class, AttributeSet.class, int.class, int.class});
                constructor.setAccessible(true);
                // The old delegate is cleared and the picker's child views are removed before the
                // new delegate is created and installed in the same field.
                delegateField.set(datePicker, null);
                datePicker.removeAllViews();
                delegate = constructor.newInstance(datePicker, context, null, android.R.attr.datePickerStyle, 0);
                delegateField.set(datePicker, delegate);
                // init re-applies the dialog's original date and registers this dialog as the
                // listener on the new delegate.
                datePicker.init(year, month, dayOfMonth, this);
                datePicker.setCalendarViewShown(false);
                datePicker.setSpinnersShown(true);
            }
        } catch (Exception ignored) {
            // keep stock behaviour if anything goes wrong
        }
    }

    /**
     * Returns the declared field named preferredName, made accessible. If there is none, it
     * returns the first declared field whose type is exactly targetType, and null when neither is
     * found.
     */
    public final Field findField(Class sourceClass, Class targetType, String preferredName) {
        try {
            Field field = sourceClass.getDeclaredField(preferredName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException ignored) {
            for (Field field : sourceClass.getDeclaredFields()) {
                if (field.getType() == targetType) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
