/*
 * Handles taps on a genre child row in the expandable list and keeps at most one group and one
 * child selected across the fragment's genreGroups. Tapping the child that is already selected
 * clears it and its group and runs no search. Tapping any other child moves the selection there,
 * writes the chosen ids and titles into the fragment and the static LayoutVariant fields, resets
 * the section check box and runs performSearch.
 */
package app.search;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import contentmodel.ContentEntry;
import contentmodel.FilterChild;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SearchChooseFragment fragment;

    ChildClickListener(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns true, so the list treats the click as handled. groupPosition indexes
     * fragment.genreGroups and childPosition indexes that group's items, so an index out of range
     * throws from get.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                ContentEntry chiCategory = null;
                FilterChild chiGener = null;

                chiCategory = fragment.genreGroups.get(groupPosition);
                chiGener = chiCategory.getItems().get(childPosition);

                // A selected child acts as a toggle-off: the child and its group are cleared, and
                // the stored genre fields keep their old values.
                if (chiGener.isSelected()) {
                    chiCategory.setSelected(false);
                    chiGener.setSelected(false);
                } else {
                    // findSelectedGroup gives -1 when no group is selected. If none is, or the
                    // selected one is this group, only this group's children need clearing before
                    // the new pick.
                    int selGroup = fragment.groupAdapter.findSelectedGroup();
                    if (selGroup == -1 || selGroup == groupPosition) {
                        fragment.groupAdapter.clearGroupChildSelection(groupPosition);
                        chiCategory.setSelected(true);
                        chiGener.setSelected(true);
                    } else {
                        // Another group holds the selection. For example, with group 2 selected
                        // and a tap in group 0, group 2 and its children are cleared, then group
                        // 0's children, and then group 0 and the tapped child are marked.
                        chiCategory = fragment.genreGroups.get(selGroup);
                        chiCategory.setSelected(false);
                        fragment.groupAdapter.clearGroupChildSelection(selGroup);
                        fragment.groupAdapter.clearGroupChildSelection(groupPosition);
                        chiCategory = fragment.genreGroups.get(groupPosition);
                        chiCategory.setSelected(true);
                        chiGener = chiCategory.getItems().get(childPosition);
                        chiGener.setSelected(true);
                    }
                    // The fragment fields and the static LayoutVariant copies get the same ids, so
                    // code that reads either one sees the new choice.
                    fragment.selectedGenre = fragment.genreGroups.get(groupPosition).getId();
                    LayoutVariant.selectedGenre = fragment.genreGroups.get(groupPosition).getId();
                    fragment.selectedSubGenre = fragment.genreGroups.get(groupPosition).getItems().get(childPosition).getId();
                    LayoutVariant.selectedSubGenre = fragment.genreGroups.get(groupPosition).getItems().get(childPosition).getId();
                    fragment.genreFilter.setKey(fragment.genreGroups.get(groupPosition).getTitle());
                    fragment.genreFilter.setValue(fragment.genreGroups.get(groupPosition).getItems().get(childPosition).getTitle());
                    fragment.groupAdapter.notifyDataSetChanged();
                    // Unchecks the all-genres box and hides its image, because a specific child is
                    // now the filter.
                    fragment.sectionCheckBox.setChecked(false);
                    fragment.sectionImage.setVisibility(ImageView.GONE);

                    SearchChooseFragment.performSearch(fragment);
                }
                // Runs on both branches, so the deselect path also redraws the rows.
                fragment.groupAdapter.notifyDataSetChanged();
                return true;
    }
}
