/*
 * A cancel listener for a dialog on the main activity. Cancelling dismisses the dialog, finishes
 * the activity and then sets GarvolioFMApplication.isStarted to false.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.GarvolioFMApplication;

public class ExitOnCancelListener
        implements DialogInterface.OnCancelListener
{
    final GarvolioFM activity;

    public ExitOnCancelListener(GarvolioFM activity)
    {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        this.activity.finish();
        GarvolioFMApplication.isStarted = false;
    }
}
