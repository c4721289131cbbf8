/*
 * Click handler that starts the settings screen through an explicit intent; the button index is
 * ignored and the dialog is not dismissed here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

/**
 * Dialog button handler that opens the GarvolioFM_Setting screen from the stored context.
 */
final class SettingsActivityListener implements android.content.DialogInterface.OnClickListener {
      
      /**
       * Used both to resolve the target class and to start the activity, and kept for as long as
       * the listener exists.
       */
      final Context appContext;

      SettingsActivityListener(Context context) {
          this.appContext = context;
      }

      public void onClick(DialogInterface dialog, int which) {
    	  Intent intent = new Intent();
          intent.setClass(appContext, GarvolioFM_Setting.class);
          appContext.startActivity(intent);            
      }
  }
