package com.garvolio.garvolioFMluozhixiang.view;

import android.content.DialogInterface;

/**
 * Cancel on the exit dialog only closes it.
 */
class MusicMenu$6 implements DialogInterface.OnClickListener
{
  final MusicMenu menu;

  MusicMenu$6(MusicMenu menu)
  {
    this.menu = menu;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
