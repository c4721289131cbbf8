/*
 * Maps four widget action strings to what codes sent to the handler from
 * GarvolioFM.getUiHandler(player): play 0, delete 1, like 2 and next 3. Comparing with the
 * constant first means a null action matches nothing, and any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

public class WidgetActionReceiver extends BroadcastReceiver {
    
    final GarvolioFM player;
    
    public WidgetActionReceiver(GarvolioFM player) {
        this.player = player;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
 
        final String action = intent.getAction();
        
        if("WIDGET_TO_PLAYVIEW_DELETE".equals(action)){
            GarvolioFM.getUiHandler(player).sendEmptyMessage(1);
        }
        else if("WIDGET_TO_PLAYVIEW_LIKE".equals(action)){
            GarvolioFM.getUiHandler(player).sendEmptyMessage(2);
        }
        else if("WIDGET_TO_PLAYVIEW_PLAY".equals(action)){
            GarvolioFM.getUiHandler(player).sendEmptyMessage(0);
        }
        else if("WIDGET_TO_PLAYVIEW_NEXT".equals(action)){
            GarvolioFM.getUiHandler(player).sendEmptyMessage(3);
        }
    }
}
