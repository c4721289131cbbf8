/*
 * A dialog button listener. A click asks AccountService to refresh service info using the settings
 * screen's context, and only then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

public class RefreshServiceInfoClickListener
        implements DialogInterface.OnClickListener
{
    final GarvolioFM_Setting setting;

    public RefreshServiceInfoClickListener(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        AccountService.refreshServiceInfo(GarvolioFM_Setting.getContext(setting));
        dialog.dismiss();
    }
}
