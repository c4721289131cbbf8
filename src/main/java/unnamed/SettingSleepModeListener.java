/*
 * Updates the settings screen's sleep-mode status text. A stopped timer shows the closed-state
 * string, and each tick shows the countdown text it is given.
 */
package unnamed;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;
import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.view.FMSleepModeView;

public class SettingSleepModeListener
        implements FMSleepModeView.OnSleepModeTimingListener
{
    final GarvolioFM_Setting setting;

    public SettingSleepModeListener(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    @Override
    public void onTimingStop()
    {
        GarvolioFM_Setting.getSleepModeState(this.setting).setText(
                this.setting.getResources().getString(
                        R.string.state_closed));
    }

    @Override
    public void onTimingTick(String countdownText)
    {
        // invalidate asks the view to redraw with the new text.
        GarvolioFM_Setting.getSleepModeState(this.setting).setText(countdownText);
        GarvolioFM_Setting.getSleepModeState(this.setting).invalidate();
    }
}
