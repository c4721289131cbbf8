package com.garvolio.garvolioFMluozhixiang.view;

import android.content.DialogInterface;

class MusicMenu$3 implements DialogInterface.OnDismissListener
{
  final MusicMenu menu;

  MusicMenu$3(MusicMenu menu)
  {
    this.menu = menu;
  }

  /**
   * Refreshes the volume bar whenever the related-radio dialog closes, if a listener is
   * registered.
   */
  public void onDismiss(DialogInterface dialog)
  {
    if (MusicMenu.refreshVolumeBarListener != null)
      MusicMenu.refreshVolumeBarListener.onRefreshVolumeBar();
  }
}
