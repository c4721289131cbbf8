package com.garvolio.garvolioFMluozhixiang.view;

import android.widget.TextView;

/**
 * Holds the row's title view, so recycled rows skip findViewById.
 */
class MusicMenu$4$ViewHolder
{
  TextView title;
  final MusicMenu$4 adapter;

  MusicMenu$4$ViewHolder(MusicMenu$4 adapter)
  {
    this.adapter = adapter;
  }
}
