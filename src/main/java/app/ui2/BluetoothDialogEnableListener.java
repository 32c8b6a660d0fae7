package app.ui2;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.ralratro.mobitsplaza.DestaquesActivity;

/**
 * Asks the system to turn Bluetooth on; the Full Lab starts on the next resume once it is on.
 */
public class BluetoothDialogEnableListener implements DialogInterface.OnClickListener {
    public final DestaquesActivity activity;

    public BluetoothDialogEnableListener(DestaquesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only asks. The system shows its own prompt, and no result comes back here because
        // this is not startActivityForResult.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }
}
