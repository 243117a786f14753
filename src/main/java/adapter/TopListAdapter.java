/*
 * Adapter for one horizontal row of top-screen items. The genre name is compared against string
 * resources, and together with the ranking mode it picks each item's view type, its layout and its
 * tap behaviour. Whether the application reports a tablet decides between the tablet and phone
 * layout sets. Unless the row is a ranking in mode 1, one extra position after the last item shows
 * a see-all button. Binding records a one-based column index and places it in the Bundle that each
 * ContentDetailLauncher receives, and recycling clears images and button listeners.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Optional;

import app.util.ContentUtils;
import app.util.GeneralUtils;
import util.ResponseCodeUtil;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.TtvTopList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;
import app.playback2.ContentDetailLauncher;
import app.media.FragmentNavigator;
import app.time.TimeUtils;

public class TopListAdapter extends RecyclerView.Adapter {

    /**
     * Used for the tablet check on its application and handed to every click listener and launcher
     * created during binding.
     */
    private Activity activity;

    FragmentNavigator manager;

    ResponsiveUIActivity responsiveActivity;

    Context context;

    /**
     * Compared with the watch-history, ranking and release-soon string resources, so it decides
     * the whole row's layout and click handling.
     */
    String genreName;

    /**
     * The value 1 for a ranking row selects the free-watch ranking layout (view type 2) and
     * removes the footer position.
     */
    int rankingMode;

    /**
     * May be null, in which case getItemCount returns 0 and no binding happens.
     */
    private List<TtvTopList> items;

    /**
     * Row index passed unchanged into every detail Bundle this adapter builds.
     */
    private int verticalPosition;

    /**
     * Written at the start of each item bind and read later in that same bind, so it always holds
     * the one-based column of the item being bound.
     */
    private int horizontalPosition;

    /**
     * One holder class serves every layout, and findViewById returns null for ids a layout lacks,
     * so fields such as actionButton or rankingImage may be null.
     */
    class TopListViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView posterImage;
        Button actionButton;
        RelativeLayout buttonLayout;
        ProgressBar resumeProgress;
        ImageView rankingImage;
        ImageView playImage;
        ImageView jacketShadow;

        public TopListViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.top_category_image);
            actionButton = itemView.findViewById(R.id.all_look_button);
            buttonLayout = itemView.findViewById(R.id.all_look_button_layout);
            resumeProgress = itemView.findViewById(R.id.top_resume_progressbar);
            rankingImage = itemView.findViewById(R.id.top_ranking_image);
            playImage = itemView.findViewById(R.id.top_play_image);
            jacketShadow = itemView.findViewById(R.id.top_jacket_shadow);
        }
    }

    /**
     * The list is kept as given, not copied, and the navigator singleton is fetched once here.
     */
    public TopListAdapter(Context context, Activity activity, ResponsiveUIActivity responsiveActivity, List<TtvTopList> items, String genreName, int verticalPosition, int rankingMode) {
        this.context = context;
        this.activity = activity;
        this.responsiveActivity = responsiveActivity;
        this.manager = FragmentNavigator.getInstance();
        this.items = items;
        this.genreName = genreName;
        this.verticalPosition = verticalPosition;
        this.rankingMode = rankingMode;
    }

    /**
     * View types 0 to 4 map to the plain, watch-history, free-watch ranking, release-soon and
     * ranking layouts. Any other type, which is 99 for the footer, inflates the see-all layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Assumes the application object is a TvPlayerApp, or the cast throws.
        if (((TvPlayerApp) activity.getApplication()).getTablet()) {
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_horizontal_list_item, parent, false);
            } else if (viewType == 1) {
                // 視聴履歴
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_list_progress_item, parent, false);
            } else if (viewType == 2) {
                //ランキングフリー
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_list_ranking_freewatch_item, parent, false);
            } else if (viewType == 3) {
                // 配信予定
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_list_release_item, parent, false);
            } else if (viewType == 4) {
                //ランキング
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_list_ranking_item, parent, false);
            } else {
                // すべて見るボタン
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tablet_top_list_all_look_item, parent, false);
            }
        }else{
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_horizontal_list_item, parent, false);
            } else if (viewType == 1) {
                // 視聴履歴
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_progress_item, parent, false);
            } else if (viewType == 2) {
                //ランキングフリー
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_ranking_freewatch_item, parent, false);
            } else if (viewType == 3) {
                // 配信予定
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_release_item, parent, false);
            } else if (viewType == 4) {
                //ランキング
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_ranking_item, parent, false);
            } else {
                // すべて見るボタン
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_all_look_item, parent, false);
            }
        }
        // The same holder class wraps every layout, so its view fields depend on which ids that
        // layout contains.
        return new TopListViewHolder(v);
    }


    /**
     * Positions inside the list get a type from the genre. For example, a ranking genre with
     * rankingMode 1 gives 2 and with any other mode gives 4. Release-soon gives 3, watch history
     * gives 1, and any other genre gives 0. Position items.size() is the footer and gets 99.
     */
    @Override
    public int getItemViewType(int position) {
        return (items.size() > position) ?
                context.getResources().getString(R.string.page_name_watich_history).equals(genreName) ?
                        //視聴履歴
                        1
                        : context.getResources().getString(R.string.ranking_list).equals(genreName) ? ((rankingMode==Integer.parseInt("1"))?
                        //ランキングフリー
                        2
                        //ランキング
                        : 4)
                        //配信予定
                        : context.getResources().getString(R.string.release_category_release_soon).equals(genreName) ? 3
                        : 0
                : 99;
    }

    /**
     * Fills real items and wires taps to detail screens, or configures the see-all footer when the
     * position has no item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TopListViewHolder holderView = (TopListViewHolder) holder;
        if (items != null) {
            if (items.size() > position && items.get(position) != null) {

                // The poster is set before the dummy check, so dummy items still show an image.
                holderView.posterImage.setImageURI(items.get(position).getContent_title_image_m());

                // Converts the zero-based adapter position to the one-based column stored in the
                // detail bundles below.
                horizontalPosition = position + 1; //コンテンツの順番(x座標)

                // Clears any listener left from a previous bind of this recycled holder, so a
                // dummy item ends up untappable.
                holderView.posterImage.setOnClickListener(null);
                //ダミーは押せないようにする
                if (!context.getResources().getString(R.string.dummy).equals(items.get(position).getContent_item_name())) {
                    // Watch-history items show resume progress and are playable only when the item
                    // has a watch right.
                    if (context.getResources().getString(R.string.page_name_watich_history).equals(genreName)) {
                        holderView.jacketShadow.setVisibility(View.VISIBLE);

                        // 視聴履歴
                        String resumePosition = items.get(position).getResume_position();
                        String playTime = items.get(position).getPlay_time();
                        // Stays 0 when the resume position is missing or the play time converts to
                        // 0, which also avoids dividing by zero.
                        int resumePercentage = 0;
                        if (resumePosition != null) {
                            long resume = Long.parseLong(resumePosition);
                            long duration = TimeUtils.toSeconds(playTime);
                            if (duration != 0L) {
                                // The resume value times 100 divided by the converted play time.
                                // For example, a resume of 300 with a duration of 1200 gives 25. A
                                // resume string that is not a number makes Long.parseLong throw.
                                resumePercentage = (int) (resume * 100L / duration);
                            }
                        }
                        // The progress bar receives the integer percentage computed above.
                        holderView.resumeProgress.setProgress(resumePercentage);
                        String multiDeliveryFlag = items.get(position).getMulti_delivery_flag();
                        //マルチは表示しない
                        boolean isIncludePackage = !GeneralUtils.parseFlag(multiDeliveryFlag);
                        // Only a watch-right flag of exactly "1" makes the poster tappable. Any
                        // other value, including null, dims it and leaves it without a listener.
                        if ("1".equals(items.get(position).getWatch_right_flag())) {
                            holderView.playImage.setVisibility((View.VISIBLE));
                            // A colour value of 0 is fully transparent, which removes the dimming
                            // overlay for playable items.
                            holderView.jacketShadow.setBackgroundColor(0);
                            holderView.posterImage.setOnClickListener(new TopBannerClickListener(this, activity, items.get(position).getContent_item_id(), items.get(position).getContent_item_name(), isIncludePackage, "1", false, position));
                        }else {
                            holderView.playImage.setVisibility((View.GONE));
                            // Non-playable items keep the shadow visible with a translucent gray
                            // fill.
                            holderView.jacketShadow.setBackgroundColor(context.getResources().getColor(R.color.translucent_gray));

                            holderView.posterImage.setOnClickListener(null);
                        }
                    } else if (context.getResources().getString(R.string.ranking_list).equals(genreName)) {
                        //ランキングフリー,ランキング
                        int rankindId = context.getResources().getIdentifier(new StringBuilder().append("sp01_icon_rank").append(String.format("%03d",position+1)).toString(), "drawable",
                                context.getPackageName());
                        // The drawable name is built from the one-based position padded to three
                        // digits, so position 0 looks up sp01_icon_rank001. getIdentifier returns
                        // 0 when no drawable has that name.
                        holderView.rankingImage.setImageResource(rankindId);


                        // A missing item type counts as "0", but a non-numeric type string makes
                        // Integer.parseInt throw.
                        int type = BaseFragment.resolveLayoutTypeFor(Integer.parseInt(Optional.ofNullable(items.get(position).getContent_item_type()).orElse("0")));
                        Bundle bundle = new Bundle();
                        boolean isItem = false;
                        // An item count of "0" sends a null item id with isTop false.
                        if ("0".equals(items.get(position).getContent_item_count())) {
                            bundle.putString("ContentItemId", null);
                        } else {
                            // More than one entry in the item list switches to the layout type for
                            // 2 and passes the title id. Exactly one entry passes the item id and
                            // sets isTop true.
                            if (1 < items.get(position).getContent_item_list().size()) {
                                type = BaseFragment.resolveLayoutTypeFor((2));
                                bundle.putString("ContentTitleId", items.get(position).getContent_title_id());
                            } else {
                                bundle.putString("ContentItemId", items.get(position).getContent_item_id());
                                isItem = true;
                            }
                        }
                        // Every bundle in this branch carries the row index, the column index and
                        // the genre, whatever the item count.
                        bundle.putBoolean("isTop", isItem);
                        bundle.putInt("verticalPosition", verticalPosition);
                        bundle.putInt("horizontalPosition", horizontalPosition);
                        bundle.putString("genreName", genreName);
                        // The launcher is built now with the bundle filled above, and it is
                        // installed as the poster's click listener.
                        ContentDetailLauncher contentDetailLauncher = new ContentDetailLauncher(activity, type, bundle);

                        holderView.posterImage.setOnClickListener(contentDetailLauncher);
                    } else if (context.getResources().getString(R.string.release_category_release_soon).equals(genreName)){
                        //配信予定
                        int type = BaseFragment.resolveLayoutTypeFor(Integer.parseInt(Optional.ofNullable(items.get(position).getContent_item_type()).orElse("0")));
                        // Release-soon items always open by item id and name, with isTop true.
                        Bundle bundle = new Bundle();
                        bundle.putString("ContentItemId", items.get(position).getContent_item_id());
                        bundle.putString("ContentItemName", items.get(position).getContent_item_name());
                        bundle.putBoolean("isTop", true);
                        bundle.putInt("verticalPosition", verticalPosition);
                        bundle.putInt("horizontalPosition", horizontalPosition);
                        bundle.putString("genreName", genreName);
                        ContentDetailLauncher contentDetailLauncher = new ContentDetailLauncher(activity, type, bundle);

                        holderView.posterImage.setOnClickListener(contentDetailLauncher);
                    } else {
                        // その他
                        int contentType = Integer.parseInt(Optional.ofNullable(items.get(position)
                                .getContent_item_type()).orElse("0"));
                        // The series flag is parsed with 0 as the fallback, and together with the
                        // content type it selects the detail layout type.
                        int series = ContentUtils.parseIntOrDefault(items.get(position).getSeries_flag(), 0);
                        int contentItemType = BaseFragment.resolveLayoutType(series, contentType);
                        Bundle bundle = new Bundle();
                        boolean isItem = false;
                        // Layout type 3 opens by title id with isTop false, and every other type
                        // opens by item id with isTop true.
                        if (ResponseCodeUtil.isEqual(3, contentItemType)) {
                            bundle.putString("ContentTitleId", items.get(position).getContent_title_id());
                        } else {
                            bundle.putString("ContentItemId", items.get(position).getContent_item_id());
                            isItem = true;
                        }
                        bundle.putBoolean("isTop", isItem);
                        bundle.putInt("verticalPosition", verticalPosition);
                        bundle.putInt("horizontalPosition", horizontalPosition);
                        bundle.putString("genreName", genreName);
                        // Only this branch forwards the feature flag, selection and session id to
                        // the detail screen.
                        bundle.putBoolean("isFeature", items.get(position).isFeature());
                        bundle.putString("selection", items.get(position).getSelection());
                        bundle.putString("sessionId", items.get(position).getSessionId());
                        ContentDetailLauncher contentDetailLauncher = new ContentDetailLauncher(activity, contentItemType, bundle);

                        holderView.posterImage.setOnClickListener(contentDetailLauncher);
                    }
                }

            } else if (holderView.actionButton != null) {
                //すべて見るボタン
                ViewGroup.LayoutParams params = holderView.actionButton.getLayoutParams();

                // This is the footer path, also reached by a null item, and only when the layout
                // has an action button. The button is hidden for an empty list or when the first
                // item is a feature item.
                if (items.size() == 0) {
                    if (holderView.actionButton != null) {
                        holderView.actionButton.setVisibility(View.GONE);

                    }
                } else {
                    if (items.get(0).isFeature()) {
                        if (holderView.actionButton != null) {
                            holderView.actionButton.setVisibility(View.GONE);

                        }
                    }
                }

                //Action Buttonの大きさ,位置を調整
                ViewGroup.LayoutParams layoutParams = holderView.buttonLayout.getLayoutParams();
                // For a ranking row in mode 1, the see-all container and button are resized with
                // ranking dimensions, taken from different dimension resources on tablets and on
                // other devices.
                if (genreName.equals(context.getResources().getString(R.string.ranking_list)) && rankingMode==Integer.parseInt("1")) {
                    //ランキング
                    if (((TvPlayerApp) activity.getApplication()).getTablet()) {
                        layoutParams.width = (int) context.getResources().getDimension(R.dimen.list_layout_ranking_width);
                        params.width = (int) context.getResources().getDimension(R.dimen.list_jacket_ranking_image_width);
                        params.height = (int) context.getResources().getDimension(R.dimen.list_jacket_ranking_image_height);

                    }else {
                        layoutParams.width = (int) context.getResources().getDimension(R.dimen.tv_list_layout_ranking_width);
                        params.width = (int) context.getResources().getDimension(R.dimen.tv_list_jacket_ranking_image_width);
                        params.height = (int) context.getResources().getDimension(R.dimen.tv_list_jacket_ranking_image_height);

                    }
                }
                // The genre name is stored as the button's tag for its click handling.
                holderView.actionButton.setTag(genreName);

                // The listener receives the footer position, which equals items.size().
                holderView.actionButton.setOnClickListener(new BannerItemClickListener(this, position));
            }

        }
    }


    /**
     * Releases per-holder image and listener state when a holder goes back to the pool. The
     * poster's own listener is not cleared here because binding resets it.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // ViewHolder#itemViewからImageViewを取得する。
        // itemViewがRecycleされた際にBitmapを解放します。
        TopListViewHolder holderView = (TopListViewHolder) holder;
        NetworkImageView imageView = holderView.posterImage;
        if (null != imageView) {
            // The cast picks the Uri overload of setImageURI so the null call is not ambiguous.
            imageView.setImageURI((Uri) null);
        }
        if (null != holderView.actionButton) {
            holderView.actionButton.setOnClickListener(null);
        }
        //ランキングフリー&ランキング
        ImageView rankingImage = holderView.rankingImage;
        if (rankingImage != null) {
            rankingImage.setImageDrawable(null);
        }
    }

    /**
     * For example, five items give 6 positions, five items plus the see-all footer, except a
     * ranking row in mode 1, which gives 5.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            if (genreName.equals(context.getResources().getString(R.string.ranking_list)) && rankingMode==Integer.parseInt("1")) {
                //ランキングフリー
                return items.size();
            }else {
                return items.size() + 1;
            }
        }else {
            return 0;
        }
    }

}
