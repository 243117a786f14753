/*
 * Shows the user's watch history as grid rows, each with a thumbnail, a title, a resume progress
 * bar and a delete button. Rows the user may watch get a play icon and a thumbnail click that
 * calls refreshPlanList and then starts playback. Other rows are dimmed and not clickable. Delete
 * opens a confirm dialog; its confirm button sends a delete request for the history id, closes the
 * dialog and shows the host's loading indicator. The reply goes to WatchHistoryDeleteCallback with
 * the row position, and the loading helpers need the context to be a ResponsiveUIActivity.
 */
package adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import app.media.RequestParams;
import app.playback2.PlaybackLauncher;
import app.request.PurchaseListRequest;
import app.time.TimeUtils;
import app.util.GeneralUtils;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.WatchHistoryFragment;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.WatchHistoryList;
import jp.co.beldavia.android.valrovex_tv.view.NetworkImageView;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InflateParams")
public class WatchHistoryAdapter extends BaseAdapter {

    /**
     * Hooks the host implements to react to selection changes, list refreshes and playback
     * requests.
     */
    public interface WatchHistoryCallback {

        void onSelectionChanged(boolean isChecked, int position);

        void onRefresh();

        void onPlay(String contentItemId);
    }

    Context context;
    List<WatchHistoryList> items;
    WatchHistoryCallback listener;
    private WatchHistoryFragment fragment;
    private LayoutInflater inflater;

    /**
     * Parameters of the latest delete request, replaced on each deleteHistory call.
     */
    RequestParams pendingRequest = null;

    public WatchHistoryAdapter(WatchHistoryFragment fragment, Context context, List<WatchHistoryList> items, WatchHistoryCallback listener) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WatchHistoryViewHolder viewHolder = null;
        WatchHistoryList item = items.get(position);
        View view;

        if (convertView == null) {
            viewHolder = new WatchHistoryViewHolder();
            // Inflated with a null parent, so layout params from the XML root are not applied.
            view = inflater.inflate(R.layout.watch_history_item_grid, null);
            viewHolder.thumbnail = (NetworkImageView) view.findViewById(R.id.watch_history_img);
            viewHolder.playIcon = (ImageView) view.findViewById(R.id.play_view);
            viewHolder.shadow = (ImageView) view.findViewById(R.id.shadow);
            viewHolder.title = (TextView) view.findViewById(R.id.watch_history_title);
            viewHolder.title.setMaxLines(2);
            viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.delete_button);
            viewHolder.progress = (ProgressBar) view.findViewById(R.id.resume_progressbar);
            viewHolder.footer = view.findViewById(R.id.footer_view);

            view.setTag(viewHolder);

        } else {
            viewHolder = (WatchHistoryViewHolder) convertView.getTag();
            view = convertView;
        }

        viewHolder.thumbnail.setImageURI(item.getContent_title_image_m());
        viewHolder.title.setText(item.getContent_item_name());

        ProgressBar progress = viewHolder.progress;

        String resume_position = item.getResume_position();
        String playtime = item.getPlay_time();

        int value = 0;

        // Progress is the resume position as a percent of the play time. For example, resume 600
        // and a play time parsing to 1200 give 100*600/1200 = 50. With no resume position or a
        // zero length, the bar shows 0.
        if (resume_position != null) {

            // Long.valueOf throws NumberFormatException if the resume position is not a number.
            long started = Long.valueOf(resume_position);
            long fullLength = TimeUtils.parseDuration(playtime);

            if (fullLength != 0) {

                // Multiplying by 100 before the long division keeps whole-percent precision: 599
                // of 1200 gives 49 rather than 0.
                value = (int) (100 * started / fullLength);
            }

        }
        progress.setProgress(value);

        // Set play or dim depending on the watch right flag value
        //
        if ("0".equals(item.getWatch_right_flag())) {
            // DIM
            //
            viewHolder.playIcon.setVisibility(View.GONE);
            viewHolder.shadow.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setClickable(false);
        } else {
            // Play
            //
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.shadow.setVisibility(View.GONE);
            viewHolder.thumbnail.setClickable(true);

            boolean isSingle = !GeneralUtils.parseFlag(item.getMulti_delivery_flag());

            // A new launcher is built on each bind. It plays this item as single delivery when the
            // multi delivery flag parses false, and its click calls refreshPlanList before the
            // parent's click.
            PlaybackLauncher launcher = new PlaybackLauncher(fragment.getActivity(), item.getContent_item_id(),
                    item.getContent_item_name(), isSingle, String.valueOf(1), false) {
                @Override
                public void onClick(View v) {
                    refreshPlanList();
                    super.onClick(v);
                }
            };
            viewHolder.thumbnail.setOnClickListener(launcher);
        }

        viewHolder.deleteButton.setTag(Integer.valueOf(position));
        // The delete listener captures the item and position at bind time, so it acts on the row
        // as it was bound.
        viewHolder.deleteButton.setOnClickListener(new WatchHistoryDeleteListener(this, item, position));

        // The footer is visible only on the last row and must be hidden on recycled rows
        // elsewhere.
        if(position == (this.getCount() - 1)){
            //last item
            viewHolder.footer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.footer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Stores the delete parameters, with the login token and the history id, in pendingRequest and
     * sends them; the callback gets the position of the row. position must be valid in items,
     * because the item is read first.
     */
    static void deleteHistory(WatchHistoryAdapter adapter, String historyId, int position) {

        String contentItemName = adapter.items.get(position).getContent_item_name();

        adapter.pendingRequest = new RequestParams();
        adapter.pendingRequest.setEndpoint("/deleteWatchHistory/");
        adapter.pendingRequest.setTimeout(2);
        adapter.pendingRequest.addParam(new BasicNameValuePair("login_token", TvPlayerApp.getLoginToken()));
        adapter.pendingRequest.addParam(new BasicNameValuePair("user_watch_history_id", historyId));

        new PurchaseListRequest(new WatchHistoryDeleteCallback(adapter, position), adapter.pendingRequest).execute();
    }

    /**
     * Both loading helpers cast the adapter's context to ResponsiveUIActivity, so they throw with
     * any other host.
     */
    static void showLoading(WatchHistoryAdapter parent) {
        ResponsiveUIActivity activity = (ResponsiveUIActivity) parent.context;
        activity.showLoading();
    }
    static void hideLoading(WatchHistoryAdapter parent) {
        ResponsiveUIActivity activity = (ResponsiveUIActivity) parent.context;
        activity.dismissLoading();
    }

    static class WatchHistoryViewHolder {
        NetworkImageView thumbnail;
        ProgressBar progress;
        TextView title;
        ImageView playIcon;
        ImageView shadow;
        ImageView deleteButton;
        View footer;
    }

    /**
     * Confirmation flow for deleting one row: a tap opens a dialog, and only its right button
     * deletes.
     */
    class WatchHistoryDeleteListener implements View.OnClickListener {

        final WatchHistoryList historyList;
        final int position;
        final WatchHistoryAdapter adapter;

        WatchHistoryDeleteListener(WatchHistoryAdapter adapter, WatchHistoryList listItem, int pos) {
            this.adapter = adapter;
            historyList = listItem;
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // The dialog is registered with DialogTracker and given the delete-dialog layout after
            // show; its left button only cancels it.
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            DialogTracker.register(dialog);
            dialog.show();
            dialog.setContentView(R.layout.user_bookmark_delete_dialog);
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView rightButton = (TextView) dialog.findViewById(R.id.right_button);
            TextView leftButton = (TextView) dialog.findViewById(R.id.left_button);
            title.setText(R.string.watch_history_delete_dialog_msg);
            rightButton.setOnClickListener(new WatchHistoryDeleteConfirmListener(this, dialog));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }

        /**
         * Performs the delete once the user confirms, using the outer listener's adapter, history
         * item and position.
         */
        class WatchHistoryDeleteConfirmListener implements View.OnClickListener {
            final WatchHistoryDeleteListener listener;
            final AlertDialog dialog;

            WatchHistoryDeleteConfirmListener(WatchHistoryDeleteListener maybeNot, AlertDialog dialog) {
                listener = maybeNot;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes and the loading indicator appears.
                deleteHistory(listener.adapter, listener.historyList.getUser_watch_history_id(), listener.position);
                dialog.cancel();
                showLoading(listener.adapter);
            }
        }
    }
}
