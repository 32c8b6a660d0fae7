// Stand-in for androidx.fragment.app.DialogFragment under its shrunk name.
package b.o.d;

public class l extends androidx.fragment.app.DialogFragment {
}
