/*
 * Routes clicks by the value fixed at construction rather than by the clicked button: 0 goes to
 * handleConfirm and any other value to handleCancel, each receiving the dialog and button index
 * unchanged.
 */
package app.consent;

import android.content.DialogInterface;

public final class PlaceholderDialogListener implements DialogInterface.OnClickListener {

  public final int which;

  public PlaceholderDialogListener(int which) {
    this.which = which;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (this.which) {
      case 0:
        handleConfirm(dialog, which);

        break;

      default:
        handleCancel(dialog, which);
        break;
    }
  }

  private void handleConfirm(DialogInterface dialog, int which) {

  }

  private void handleCancel(DialogInterface dialog, int which) {

  }
}
