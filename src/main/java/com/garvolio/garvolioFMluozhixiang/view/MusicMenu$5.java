package com.garvolio.garvolioFMluozhixiang.view;

import android.content.DialogInterface;

/**
 * Back on the exit dialog only closes it.
 */
class MusicMenu$5 implements DialogInterface.OnCancelListener
{
  final MusicMenu menu;

  MusicMenu$5(MusicMenu menu)
  {
    this.menu = menu;
  }

  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
