/*
 * Closes the handler's download confirmation dialog on click, and does nothing else.
 */
package app.playback2;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ItemClickHandler handler;

    DismissClickListener(ItemClickHandler itemClickHandler) {
        this.handler = itemClickHandler;
    }

    @Override
    public void onClick(View view) {
        this.handler.downloadConfirmDialog.dismiss();
    }
}
