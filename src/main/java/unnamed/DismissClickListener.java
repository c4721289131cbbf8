package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

/**
 * Closes the dialog and does nothing else.
 */
public class DismissClickListener
        implements DialogInterface.OnClickListener
{
    final GarvolioFM_Setting setting;

    public DismissClickListener(GarvolioFM_Setting paramGarvolioFM_Setting)
    {
        this.setting = paramGarvolioFM_Setting;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
