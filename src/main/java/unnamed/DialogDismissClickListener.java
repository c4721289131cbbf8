/*
 * Dismisses the dialog on any button click it handles, whatever the button index.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissClickListener implements DialogInterface.OnClickListener {
      
      public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
      }
      
  }
