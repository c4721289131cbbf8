/*
 * A broadcast receiver tied to the settings screen. Either quit action finishes the screen. A
 * successful music-address fetch starts a download with the address and file name saved in
 * AppSettings and a downloading title. A failed fetch shows a long toast, and other actions are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;
import com.garvolio.garvolioFMluozhixiang.R;

public class SettingBroadcastReceiver extends BroadcastReceiver
{
    final GarvolioFM_Setting setting;

    public SettingBroadcastReceiver(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Actions are compared by calling equals on the received action, so each intent must carry
        // one.
        if ((action.equals(EventActions.DUOMIFM_QUITAPP)) || (action.equals(EventActions.DUOMIFM_QUITACTIVITY)))
        {
            this.setting.finish();
        }
        else if (action.equals(EventActions.GET_GARVOLIO_MUSIC_URL_SUCCESS))
        {
            // The address and file name are read from AppSettings, so they must be saved there
            // before this broadcast arrives.
            GarvolioFM_Setting.startDownload(this.setting,
                    AppSettings.getDownloadUrl(GarvolioFM_Setting.getContext(setting)),
                    AppSettings.getDownloadFileName(GarvolioFM_Setting.getContext(setting)),
                    this.setting.getResources().getString(R.string.downloading_garvolio_app));
        }
        else if (action.equals(EventActions.GET_GARVOLIO_MUSIC_URL_ERROR))
        {
            Toast.makeText(GarvolioFM_Setting.getContext(setting),
                    this.setting.getResources().getString(R.string.get_garvolio_music_url_error),
                    Toast.LENGTH_LONG).show();
        }
    }
}
