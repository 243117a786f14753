/*
 * Builds and binds the header rows of the genre expandable list. Each bound row gets click
 * handlers on its title, layout and section image. These select or deselect the whole group,
 * collapse any other selected group, store the group as the genre with no sub-genre and run
 * performSearch. The row's section image shows only when its group is selected and none of its
 * children are. The arrow toggles expansion, except on the trailer and ranking lists or for groups
 * with no children, where it does nothing.
 */
package app.search;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.util.ContentUtils;
import contentmodel.ContentEntry;
import contentmodel.FilterChild;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.view.AnimatedExpandableListView;

/**
 * Every handler reads and writes this fragment's genreGroups, groupAdapter, expandableList and
 * filter fields.
 */
class GenreGroupViewBinder implements AnimatedExpandableListView.GroupViewBinder {
    final SearchChooseFragment fragment;

    GenreGroupViewBinder(SearchChooseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Inflates group_item with no parent, which is why the inflate lint warning is suppressed.
     * Because no parent supplied layout params, it sets full-width, content-height list params
     * itself.
     */
    @SuppressLint("InflateParams")

    @Override
            public View createGroupView() {

                ViewGroup v = (ViewGroup) fragment.activity.getLayoutInflater().inflate(
                        R.layout.group_item, null);

                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                return v;
            }

    /**
     * Creates new handlers on each call. Each handler captures group and groupPosition, and
     * setOnClickListener replaces any earlier one, so a row always acts on the group it was last
     * bound to.
     */
    @Override
    public void bindGroupView(final View groupView, final int groupPosition) {
                // The adapter's group at this position must be a ContentEntry; any other type
                // fails at this cast.
                final ContentEntry group = (ContentEntry) fragment.groupAdapter.getGroup(groupPosition);

                final TextView title = (TextView) groupView.findViewById(R.id.textTitle);
                ImageView sectionImage = (ImageView) groupView.findViewById(R.id.imageview);
                ViewGroup sectionLayout = (ViewGroup) groupView.findViewById(R.id.relativelayout);
                final ImageView expandArrowImage = (ImageView) groupView.findViewById(R.id.imageview_left);

                // Shows the group's id, not its title. The title is what goes into genreFilter as
                // the key further down.
                title.setText(group.getId());

                // The title and the row layout share this handler. The section image gets a
                // separate handler with the same body below.
                OnClickListener titleClick = new OnClickListener() {

                    public void onClick(View v) {
                        // Tapping the selected group clears it and its children. The genre fields
                        // keep their values and no search runs.
                        if (group.isSelected()) {
                            group.setSelected(false);
                            fragment.groupAdapter.clearGroupChildSelection(groupPosition);
                            fragment.groupAdapter.notifyDataSetChanged();
                        } else {
                            int prevSelected = fragment.groupAdapter.findSelectedGroup();
                            // Either no group was selected or this same group was, so clearing the
                            // whole selection is enough before marking this one.
                            if (prevSelected == -1 || prevSelected == groupPosition) {
                                fragment.groupAdapter.clearSelection();
                                group.setSelected(true);
                                fragment.selectedGenre = group.getId();
                                LayoutVariant.selectedGenre = fragment.selectedGenre;
                                fragment.selectedSubGenre = null;
                                    LayoutVariant.selectedSubGenre = "";
                                // The key is the group title and the value is null, so the filter
                                // names the group with no child value.
                                fragment.genreFilter.setKey(group.getTitle());
                                fragment.genreFilter.setValue(null);
                                fragment.groupAdapter.notifyDataSetChanged();
                                fragment.sectionCheckBox.setChecked(false);
                                // Uses INVISIBLE here, where ChildClickListener uses GONE, so the
                                // fragment's image keeps its layout space.
                                fragment.sectionImage.setVisibility(ImageView.INVISIBLE);
                                SearchChooseFragment.performSearch(fragment);
                            } else {
                                // Another group was selected. It is deselected and toggled first,
                                // then it is collapsed before the tapped group is selected.
                                ContentEntry other = fragment.genreGroups.get(prevSelected);

                                // The old group's child selection is cleared before the group is
                                // collapsed, so its children come back unselected if it is
                                // expanded again.
                                other.setSelected(false);
                                fragment.groupAdapter.clearGroupChildSelection(prevSelected);
                                fragment.expandableList.collapseGroupAnimated(prevSelected);
                                fragment.groupAdapter.clearSelection();
                                // From here on the steps match the branch above: mark this group,
                                // store it with no sub-genre, redraw and search.
                                group.setSelected(true);
                                fragment.selectedGenre = group.getId();
                                LayoutVariant.selectedGenre = fragment.selectedGenre;
                                fragment.selectedSubGenre = null;
                                    LayoutVariant.selectedSubGenre = "";
                                fragment.genreFilter.setKey(group.getTitle());
                                fragment.genreFilter.setValue(null);
                                fragment.groupAdapter.notifyDataSetChanged();
                                fragment.sectionCheckBox.setChecked(false);
                                fragment.sectionImage.setVisibility(ImageView.INVISIBLE);
                                SearchChooseFragment.performSearch(fragment);
                            }
                        }
                    }
                };

                title.setOnClickListener(titleClick);
                sectionLayout.setOnClickListener(titleClick);

                // Has the same body as titleClick, but is attached only to the section image. A
                // change to either handler has to be repeated in the other.
                OnClickListener imageClick = new OnClickListener() {

                    public void onClick(View v) {

                        if (group.isSelected()) {
                            group.setSelected(false);
                            fragment.groupAdapter.clearGroupChildSelection(groupPosition);
                            fragment.groupAdapter.notifyDataSetChanged();
                        } else {
                            int prevSelected = fragment.groupAdapter.findSelectedGroup();
                            if (prevSelected == -1 || prevSelected == groupPosition) {
                                fragment.groupAdapter.clearSelection();
                                group.setSelected(true);
                                fragment.selectedGenre = group.getId();
                                LayoutVariant.selectedGenre = fragment.selectedGenre;
                                fragment.selectedSubGenre = null;
                                    LayoutVariant.selectedSubGenre = "";
                                fragment.genreFilter.setKey(group.getTitle());
                                fragment.genreFilter.setValue(null);
                                fragment.groupAdapter.notifyDataSetChanged();
                                fragment.sectionCheckBox.setChecked(false);
                                fragment.sectionImage.setVisibility(ImageView.INVISIBLE);
                                SearchChooseFragment.performSearch(fragment);
                            } else {
                                ContentEntry other = fragment.genreGroups.get(prevSelected);

                                other.setSelected(false);
                                fragment.groupAdapter.clearGroupChildSelection(prevSelected);
                                fragment.expandableList.collapseGroupAnimated(prevSelected);
                                fragment.groupAdapter.clearSelection();
                                group.setSelected(true);
                                fragment.selectedGenre = group.getId();
                                LayoutVariant.selectedGenre = fragment.selectedGenre;
                                fragment.selectedSubGenre = null;
                                    LayoutVariant.selectedSubGenre = "";
                                fragment.genreFilter.setKey(group.getTitle());
                                fragment.genreFilter.setValue(null);
                                fragment.groupAdapter.notifyDataSetChanged();
                                fragment.sectionCheckBox.setChecked(false);
                                fragment.sectionImage.setVisibility(ImageView.INVISIBLE);
                                SearchChooseFragment.performSearch(fragment);
                            }
                        }
                    }
                };

                sectionImage.setOnClickListener(imageClick);

                // Sets this row's own image: it is visible only for a selected group that has no
                // selected child. For example, a selected group with all children unselected shows
                // it, while one selected child hides it.
                if (group.isSelected()) {
                    List<FilterChild> items = group.getItems();

                    // An empty item list leaves allDeselected true, so a selected group with no
                    // children shows the image.
                    boolean allDeselected = true;
                    for (FilterChild item : items) {
                        if (item.isSelected()) {
                            allDeselected = false;
                            break;
                        }
                    }
                    if (allDeselected) {
                        sectionImage.setVisibility(ImageView.VISIBLE);
                    } else {
                        sectionImage.setVisibility(ImageView.INVISIBLE);
                    }
                } else {
                    sectionImage.setVisibility(ImageView.INVISIBLE);
                }

                sectionLayout.setBackgroundResource(R.color.top_view_content_backcolor);

                // On the trailer and ranking lists the arrow has no click handler, and
                // updateExpandIcon is told the group cannot expand whatever children it has.
                if ("trailer_content_list".equals(fragment.fragmentFlag) || "ranking_list".equals(fragment.fragmentFlag)) {
                    expandArrowImage.setOnClickListener(null);
                    SearchChooseFragment.updateExpandIcon(expandArrowImage, false, fragment.expandableList.isGroupExpanded(groupPosition));

                } else {
                    // Groups whose items ContentUtils.isNullOrEmpty reports as empty get no arrow
                    // handler either.
                    if (ContentUtils.isNullOrEmpty(group.getItems())) {
                        expandArrowImage.setOnClickListener(null);
                    } else {
                        expandArrowImage.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {
                                // After collapsing, setSelection moves the list to this group's
                                // header. Expanding does not move the list.
                                if (fragment.expandableList.isGroupExpanded(groupPosition)) {
                                    fragment.expandableList.collapseGroupAnimated(groupPosition);
                                    fragment.expandableList.setSelection(groupPosition);
                                } else {
                                    fragment.expandableList.expandGroupAnimated(groupPosition);
                                }
                            }
                        });
                    }
                    // The icon is given whether the group has children and whether it is expanded
                    // at bind time, so after a toggle it reflects the new state only on the next
                    // bind.
                    SearchChooseFragment.updateExpandIcon(expandArrowImage, !ContentUtils.isNullOrEmpty(group.getItems()),
                            fragment.expandableList.isGroupExpanded(groupPosition));
                }
    }
}
