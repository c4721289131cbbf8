package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.GarvolioFMApplication;

/**
 * Cancelling the dialog closes the activity and marks the application as no longer running.
 */
public class ExitOnCancelListener
        implements DialogInterface.OnCancelListener
{
    final GarvolioFM activity;

    public ExitOnCancelListener(GarvolioFM paramGarvolioFM)
    {
        this.activity = paramGarvolioFM;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        paramDialogInterface.dismiss();
        this.activity.finish();
        GarvolioFMApplication.isStarted = false;
    }
}
