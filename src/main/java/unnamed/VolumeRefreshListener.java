/*
 * Passes volume-bar refresh callbacks on to the shared play view, only while the static current
 * page is 0 and that view exists.
 */
package unnamed;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.view.FMCustomInterface;

public class VolumeRefreshListener implements FMCustomInterface.OnRefreshVolumeBarListener
{
  final GarvolioFM fm;

  public VolumeRefreshListener(GarvolioFM fm)
  {
    this.fm = fm;
  }

  @Override
  public void onRefreshVolumeBar()
  {
    if ((GarvolioFM.currentPage == 0) && (GarvolioFM.playView != null))
      GarvolioFM.playView.refreshVolume();
  }
}
