package com.garvolio.garvolioFMluozhixiang.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import unnamed.SongInfo;

class MusicMenu$4 extends BaseAdapter
{
  final MusicMenu menu;

  MusicMenu$4(MusicMenu menu)
  {
    this.menu = menu;
  }

  /**
   * Returns 0 while channels is null, so an empty list is shown instead of failing.
   */
  public int getCount()
  {
    return this.menu.channels != null ? this.menu.channels.size() : 0;
  }

  public Object getItem(int position)
  {
    Object item = null;
    if (this.menu.channels != null)
      item = this.menu.channels.get(position);
    return item;
  }

  /**
   * All items report id 0.
   */
  public long getItemId(int position)
  {
    return 0L;
  }

  /**
   * Reuses convertView and its tagged holder when the list supplies one; otherwise inflates a new
   * row and tags it.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView;
    MusicMenu$4$ViewHolder holder;
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater)this.menu.context.getSystemService("layout_inflater");
      rowView = inflater.inflate(R.layout.relative_radio_row, null);
      holder = new MusicMenu$4$ViewHolder(this);
      holder.title = ((TextView)rowView.findViewById(R.id.relative_list_row_title));
      rowView.setTag(holder);
    }
    else
    {
      holder = (MusicMenu$4$ViewHolder)convertView.getTag();
      rowView = convertView;
    }
    holder.title.setText(((SongInfo)this.menu.channels.get(position)).getTitle());
    return rowView;
  }
}
