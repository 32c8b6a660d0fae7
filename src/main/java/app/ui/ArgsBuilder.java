/*
 * Builds a Bundle through chained calls, each storing one string under a fixed key and returning
 * the builder. args, bundle and params name one Bundle, so writes through any of them appear in
 * create's result.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

public class ArgsBuilder {
    public Context context;
    public Bundle args = new Bundle(), bundle = args, params = args;

    /**
     * The int overloads resolve string resources through this context.
     */
    public static ArgsBuilder forContext(Context context) {
        ArgsBuilder argsBuilder = new ArgsBuilder();
        argsBuilder.context = context;
        return argsBuilder;
    }

    public ArgsBuilder category(int res) { return category(context.getString(res)); }

    public ArgsBuilder category(String value) { args.putString("categoria", value); return this; }

    public ArgsBuilder itemName(String value) { args.putString("item_nome", value); return this; }

    public ArgsBuilder meio(int res) { args.putString("meio", context.getString(res)); return this; }

    public ArgsBuilder miniBrowser(int res) { args.putString("sucesso", context.getString(res)); return this; }

    /**
     * Returns the live Bundle, so later builder calls still change it.
     */
    public Bundle create() { return args; }
}
