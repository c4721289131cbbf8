package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.LazyMapCache;
import unnamed.RadioManager;
import unnamed.SongInfo;

class MusicMenu$2 implements AdapterView.OnItemClickListener
{
  final MusicMenu menu;

  MusicMenu$2(MusicMenu menu)
  {
    this.menu = menu;
  }

  /**
   * Checks connectivity, then the Wi-Fi-only setting, before loading the chosen channel.
   */
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (!HttpUtil.isNetworkConnected(this.menu.context))
    {
      AppUtils.showNetworkErrorDialog(this.menu.context);
    }
    else if ((HttpUtil.isNetworkConnected(this.menu.context)) && (!HttpUtil.isWifiConnected(this.menu.context)) && (AppSettings.isWifiOnly(this.menu.context)))
    {
      AppUtils.showWifiOnlyDialog(this.menu.context);
    }
    else
    {
      ((Activity)this.menu.context).showDialog(0);
      // Caches the song by its id so the detail load started next can find it.
      LazyMapCache.getInstance().getMap().put(((SongInfo)this.menu.channels.get(position)).getSongId(), this.menu.channels.get(position));
      String dataType = "203";
      String itemId = ((SongInfo)this.menu.channels.get(position)).getSongId();
      Integer prevNum = Integer.valueOf(0);
      Integer nextNum = Integer.valueOf(1);
      Integer pageType = Integer.valueOf(30);
      RadioManager.startDetailLoad(this.menu.context, dataType, itemId, prevNum, nextNum, pageType);
      StringBuffer sb = new StringBuffer();
      // Stores the route as "203.<songId>", the same data type passed to the load.
      sb.append("203").append(".").append(itemId);
      String radioRoadIds = sb.toString();
      AppSettings.setRadioRoadIds(this.menu.context, radioRoadIds);
    }
    // Runs in every branch, so the dialog closes even when nothing loads.
    this.menu.radioDialog.dismiss();
  }
}
