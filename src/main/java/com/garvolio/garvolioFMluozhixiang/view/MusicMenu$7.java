package com.garvolio.garvolioFMluozhixiang.view;

import android.content.DialogInterface;
import android.content.Intent;

import unnamed.EventActions;

/**
 * Sure on the exit dialog quits the app: the quit broadcast closes every screen, and the main
 * screen's receiver turns it into the quit message.
 */
class MusicMenu$7 implements DialogInterface.OnClickListener
{
  final MusicMenu menu;

  MusicMenu$7(MusicMenu menu)
  {
    this.menu = menu;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    menu.context.sendBroadcast(new Intent(EventActions.DUOMIFM_QUITAPP));
  }
}
