/*
 * Dialog click handler that opens the system wireless and network settings screen, started through
 * the GarvolioFM activity passed to the constructor; the button index is ignored and the dialog is
 * not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

public class FmWirelessSettingsListener implements android.content.DialogInterface.OnClickListener {

    final GarvolioFM activity;
    
    public FmWirelessSettingsListener(GarvolioFM activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
