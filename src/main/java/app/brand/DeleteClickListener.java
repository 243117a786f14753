/*
 * Row click handler: reads the holder's item at click time, so a rebound row reports its current
 * item, and passes it to the adapter's listener if one is set.
 */
package app.brand;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final UserTerminalAdapter adapter;
    final UserTerminalAdapter.TerminalViewHolder holder;

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(this.holder.item);
        }
    }

    DeleteClickListener(UserTerminalAdapter adapter, UserTerminalAdapter.TerminalViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
