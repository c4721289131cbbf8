/*
 * Shows the about layout and, from onCreate until onDestroy, keeps an AboutReceiver registered for
 * the two quit actions.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.AboutReceiver;
import unnamed.EventActions;

public class GarvolioFM_About extends Activity {
    
    private BroadcastReceiver receiver = null;

    private void registerReceivers() {
        receiver = new AboutReceiver(this);
       final IntentFilter filter = new IntentFilter();
       filter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
       filter.addAction(EventActions.DUOMIFM_QUITAPP);
       this.registerReceiver(receiver, filter);    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        registerReceivers();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when onCreate never reached registerReceivers.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
