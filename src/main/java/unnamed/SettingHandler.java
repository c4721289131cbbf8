package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

/**
 * Message 0 dismisses dialog 0, logs out, and replaces the settings screen with the login screen
 * in login mode.
 */
public class SettingHandler extends Handler
{
    final GarvolioFM_Setting setting;

    public SettingHandler(GarvolioFM_Setting paramGarvolioFM_Setting)
    {
        this.setting = paramGarvolioFM_Setting;
    }

    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        if (paramMessage.what == 0)
        {
            this.setting.removeDialog(0);
            GarvolioFM_Setting.logout(this.setting);
            // The extra "select"="login" tells the next screen which mode to open in.
            Intent localIntent = new Intent(this.setting, GarvolioFM_ReLogin.class);
            localIntent.putExtra("select", "login");
            this.setting.startActivity(localIntent);
            this.setting.finish();
        }
    }
}
