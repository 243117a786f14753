// Stand-in for com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter (StickyGridHeaders):
// a ListAdapter whose items are grouped by header id, with a view for each group's header.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
