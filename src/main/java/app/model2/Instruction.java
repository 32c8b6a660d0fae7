/*
 * Stores one tutorial page's position, its resource ids and its enabled flag, and carries them
 * through a Parcel as a single int array.
 */
package app.model2;

import android.os.Parcel;

/**
 * One page of an instructions tutorial, made of resource ids.
 */
public class Instruction extends ParcelModel {
    public int position;
    public int imageResId;
    public int titleResId;
    public int descriptionResId;
    public int backgroundColorResId;
    public boolean enabled;

    public Instruction() {
    }

    public Instruction(Parcel in) {
        int[] values = in.createIntArray();
        position = values[0];
        imageResId = values[1];
        titleResId = values[2];
        descriptionResId = values[3];
        backgroundColorResId = values[4];
        // Only the value 1 decodes as true, matching the 1 or 0 written below.
        enabled = values[5] == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six ints in fixed slots, with enabled stored as 1 or 0. The constructor above reads
        // slots 0 to 5 in the same order.
        dest.writeIntArray(new int[]{position, imageResId, titleResId, descriptionResId, backgroundColorResId, enabled ? 1 : 0});
    }

    public static final Creator<Instruction> CREATOR = creator(Instruction::new, Instruction[]::new);
}
