package unnamed;

import android.content.DialogInterface;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

/**
 * Refreshes the account service info, then closes the dialog.
 */
public class RefreshServiceInfoClickListener
        implements DialogInterface.OnClickListener
{
    final GarvolioFM_Setting setting;

    public RefreshServiceInfoClickListener(GarvolioFM_Setting paramGarvolioFM_Setting)
    {
        this.setting = paramGarvolioFM_Setting;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        AccountService.refreshServiceInfo(GarvolioFM_Setting.getContext(setting));
        paramDialogInterface.dismiss();
    }
}
