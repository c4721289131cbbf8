/*
 * Dialog click handler for any button: it clears the application's static isStarted flag,
 * dismisses the dialog, then calls finish() on the object passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.GarvolioFMApplication;

public class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final GarvolioFM fm;

    public ExitDialogListener(GarvolioFM fm) {
        this.fm = fm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GarvolioFMApplication.isStarted = false;
        dialog.dismiss();
        fm.finish();
    }

}
