package com.garvolio.garvolioFMluozhixiang.view;

import android.view.MotionEvent;
import android.view.View;

// Dismisses the menu when a touch leaves it or drifts away from the pressed button.
class MusicMenu$1 implements View.OnTouchListener
{
  final MusicMenu menu;

  MusicMenu$1(MusicMenu menu)
  {
    this.menu = menu;
  }

  /**
   * Dismisses the menu and clears highlights when a touch goes above or below the menu, or within
   * 10 px of the right edge.
   */
  public boolean onTouch(View view, MotionEvent event)
  {
    if ((event.getY() < 0.0F) || (event.getY() > this.menu.getHeight()))
    {
      this.menu.dismiss();
      this.menu.clearBackgrounds();
      return true;
    }if (event.getX() > this.menu.getDisplayWidth() - 10) {
      this.menu.dismiss();
      this.menu.clearBackgrounds();
      return true;
    }
    switch (event.getAction())
    {
    default:
      break;
    // Action 0 (ACTION_DOWN) records the grid cell under the finger. With width 480 in mode 2, x =
    // 200 gives column 200 / 160 = 1.
    case 0:
      if ((this.menu.layoutMode != 2) && (this.menu.layoutMode != 3))
      {
        if (this.menu.layoutMode != 1)
          break;
        this.menu.column = ((int)event.getX() / (this.menu.getDisplayWidth() / 2));
        this.menu.row = ((int)event.getY() / (this.menu.getMenuHeight() / 2)); break;
      }
      this.menu.column = ((int)event.getX() / (this.menu.getDisplayWidth() / 3));
      this.menu.row = ((int)event.getY() / (this.menu.getMenuHeight() / 2));
      break;
    // Action 2 (ACTION_MOVE) dismisses the menu when the finger drifts past the pressed cell by
    // the listed pixel margins. Only widths 480, 320 and 240 are checked; on other widths a drift
    // never dismisses.
    case 2:
      if ((this.menu.layoutMode == 2) || (this.menu.layoutMode == 3)) {
        int width = this.menu.getScreenWidth();
        if ((width == 480) || (width == 320)) {
          if ((event.getX() < 40 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() < 25 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > 2 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() > -25 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
          {
            this.menu.dismiss();
            this.menu.clearBackgrounds();
            return true;
          }
        }
        else if (width == 240)
        {
          if ((event.getX() < 15 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() < 15 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > (1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() > -15 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
          {
            this.menu.dismiss();
            this.menu.clearBackgrounds();
            return true;
          }
        }
      }
      else if (this.menu.layoutMode == 1) {
        int width = this.menu.getScreenWidth();
        if ((width == 480) || (width == 320)) {
          if ((event.getX() < 40 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() < 25 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > -35 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() > -25 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
          {
            this.menu.dismiss();
            this.menu.clearBackgrounds();
            return true;
          }
        }
        else if (width == 240) {
          if ((event.getX() < 24 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() < 5 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > -15 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() > -5 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
          {
            this.menu.dismiss();
            this.menu.clearBackgrounds();
            return true;
          }
        }
      }
      break;
    }
    // Returning false passes the touch on to the buttons.
    return false;
  }
}
