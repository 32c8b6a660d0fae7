package app.ui;

import android.content.Context;
import android.os.Bundle;

public class ArgsBuilder {
    public Context context;
    public Bundle args = new Bundle();

    /**
     * Starts with an empty Bundle; the caller fills args.
     */
    public static ArgsBuilder forContext(Context context) {
        ArgsBuilder argsBuilder = new ArgsBuilder();
        argsBuilder.context = context;
        return argsBuilder;
    }
}
