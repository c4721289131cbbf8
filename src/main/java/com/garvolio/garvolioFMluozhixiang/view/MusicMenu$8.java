package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Listen in the background" on the exit dialog moves the app behind other apps while the music
 * goes on.
 */
class MusicMenu$8 implements DialogInterface.OnClickListener
{
  final MusicMenu menu;

  MusicMenu$8(MusicMenu menu)
  {
    this.menu = menu;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    ((Activity) menu.context).moveTaskToBack(true);
  }
}
