/*
 * Handles clicks by reading the retry count kept in GarvolioFM and starting the load that matches
 * it, then showing the progress bar and hiding the welcome tips.
 */
package unnamed;

import android.view.View;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

public class FmControlClickListener implements View.OnClickListener
{
  final GarvolioFM fm;

  public FmControlClickListener(GarvolioFM fm)
  {
    this.fm = fm;
  }

  @Override
  public void onClick(View view)
  {
    // Only counts 2, 5 and 8 start anything, and 8 also needs the feature flag; any other value
    // leaves both views unchanged.
    if (GarvolioFM.getRetryCount(this.fm) == 2)
    {
      AccountService.loadServiceInfo(GarvolioFM.getAppContext(this.fm));
      GarvolioFM.getProgressBar(this.fm).setVisibility(View.VISIBLE);
      GarvolioFM.getWelcomeTipsLayout(this.fm).setVisibility(View.GONE);
    }
    else if (GarvolioFM.getRetryCount(this.fm) == 5)
    {
      RadioManager.startHomeLoad(GarvolioFM.getAppContext(this.fm));
      GarvolioFM.getProgressBar(this.fm).setVisibility(View.VISIBLE);
      GarvolioFM.getWelcomeTipsLayout(this.fm).setVisibility(View.GONE);
    }
    else if ((GarvolioFM.getRetryCount(this.fm) == 8) && (FeatureFlags.isEnabled()))
    {
      RadioManager.startDetailLoad(GarvolioFM.getAppContext(this.fm), null, AppInfo.getAppSuffix(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(30));
      GarvolioFM.getProgressBar(this.fm).setVisibility(View.VISIBLE);
      GarvolioFM.getWelcomeTipsLayout(this.fm).setVisibility(View.GONE);
    }
  }
}
