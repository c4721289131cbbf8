/*
 * Click handler that opens the system wireless and network settings screen from the stored
 * context, whatever the button, and leaves the dialog open.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class WirelessSettingsListener implements android.content.DialogInterface.OnClickListener {
      
      /**
       * The only context used to start the settings screen.
       */
      final Context appContext;

      WirelessSettingsListener(Context context) {
          this.appContext = context;
      }

      public void onClick(DialogInterface dialog, int which) {
          Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
          appContext.startActivity(it);            
      }
  }
