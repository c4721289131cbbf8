/*
 * Finishes the about activity it was built with when a broadcast arrives carrying the quit-app or
 * quit-current-screen action; any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_About;

/**
 * Closes the about screen on the quit broadcasts it is registered for.
 */
public class AboutReceiver extends BroadcastReceiver
{
    final GarvolioFM_About about;

    public AboutReceiver(GarvolioFM_About about)
    {
        this.about = about;
    }

    public void onReceive(Context context, Intent intent)
    {
        // The action is compared with the two EventActions constants, which carry the app-name
        // suffix, so only this build's quit broadcasts match.
        String action = intent.getAction();
        if (action.equals(EventActions.DUOMIFM_QUITAPP) || action.equals(EventActions.DUOMIFM_QUITACTIVITY))
        {
            this.about.finish();
        }
    }
}
