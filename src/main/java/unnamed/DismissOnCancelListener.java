/*
 * Dismisses the dialog when it is cancelled, so cancelling always closes it.
 */
package unnamed;

import android.content.DialogInterface;

final class  DismissOnCancelListener implements DialogInterface.OnCancelListener {
        
  public void onCancel(DialogInterface dialogInterface) {
      dialogInterface.dismiss();
  }
  
}
