// Stand-in for androidx.appcompat.widget.AppCompatRadioButton (shrunk name): android.widget.RadioButton.
package b.b.o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class t extends RadioButton {

    public t(Context context) {
        super(context);
    }

    public t(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public t(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
