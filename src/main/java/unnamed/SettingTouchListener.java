/*
 * A touch listener for the settings screen's sleep-mode control. On each finger lift it opens the
 * sleep-mode dialog, unless the previous lift came 500 ms or less before.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;

public class SettingTouchListener
        implements View.OnTouchListener
{
    final GarvolioFM_Setting setting;

    public SettingTouchListener(GarvolioFM_Setting setting)
    {
        this.setting = setting;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            GarvolioFM_Setting.setWakeTime(this.setting, System.currentTimeMillis());
            // The gap is measured from the previous lift. Lifts at 1000 and 1300 ms give 300, so
            // no dialog opens; a lift at 1900 gives 600 and opens it.
            if (GarvolioFM_Setting.getWakeTime(this.setting) - GarvolioFM_Setting.getTickTime(this.setting) > 500L)
            {
                GarvolioFM_Setting.getSleepModeView(this.setting).showDialog(this.setting);
            }
            GarvolioFM_Setting.setTickTime(this.setting, GarvolioFM_Setting.getWakeTime(this.setting));
        }
        // Returns true for every event, so this view consumes all touches.
        return true;
    }
}
