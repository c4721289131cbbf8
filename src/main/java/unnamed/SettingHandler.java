/*
 * A handler for the settings screen that reacts only to message 0. It removes dialog 0, logs out,
 * opens the relogin screen with extra "select" set to "login", and finishes the settings screen.
 * Any other message gets only the base handling.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

public class SettingHandler extends Handler
{
    final GarvolioFM_Setting setting;

    public SettingHandler(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Finishing after startActivity leaves the relogin screen in front and takes the settings
        // screen off the back stack.
        if (msg.what == 0)
        {
            this.setting.removeDialog(0);
            GarvolioFM_Setting.logout(this.setting);
            Intent intent = new Intent(this.setting, GarvolioFM_ReLogin.class);
            intent.putExtra("select", "login");
            this.setting.startActivity(intent);
            this.setting.finish();
        }
    }
}
