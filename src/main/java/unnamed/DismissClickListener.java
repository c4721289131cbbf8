/*
 * A dialog button listener that only dismisses the dialog. It keeps the settings activity it was
 * built with but does not use it when clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

public class DismissClickListener
        implements DialogInterface.OnClickListener
{
    final GarvolioFM_Setting setting;

    public DismissClickListener(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
