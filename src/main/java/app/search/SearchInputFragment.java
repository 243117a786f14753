/*
 * Shows filter rows (order, time, date, op, film, play) whose visibility and labels depend on the
 * fragmentFlag argument, and turns the chosen values into a listing request when the commit button
 * is pressed. onCreateView restores fragmentFlag, the search terms and the two filter objects,
 * first from the arguments and then from saved state. It builds each row's option list from
 * string-array resources and writes the current selection into that row's text view. Tapping a row
 * opens an AlertDialog backed by ChoiceAdapter; tapping an item calls applyFilterSelection, which
 * stores the index as a string in otherFilter. loadResults then reads otherFilter and genreFilter
 * and starts one of three request tasks chosen by fragmentFlag.
 */
package app.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.media.DataRecord;
import app.media.FragmentNavigator;
import app.media.KeyValue;
import app.request.ItemRequestTask;
import app.request.PlaybackUrlRequest;
import app.request.TitleRequestTask;
import app.util.ContentUtils;
import contentmodel.ContentEntry;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.LayoutVariant;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import app.params.OrderItemRequest;
import app.params.RankingRequest;
import app.params.SearchParams;

/**
 * One instance holds the selections for one filter screen. otherFilter is the only place a choice
 * is kept between picking it in a dialog and building the request on commit.
 */
public class SearchInputFragment extends BaseFragment {
    /**
     * Assigned in onAttach and then used by onCreateView and by the dialog builders for resources,
     * the application object and dialog context, so the fragment must be attached before its view
     * is created.
     */
    Activity activity;

    private TextView orderText, timeText;
    private TextView dateText, opText, filmText, playText, speciesText, statusText;
    private LinearLayout orderLayout, opLayout, filmLayout, playLayout, dateLayout, timeLayout;
    private View divider, commitButton;
    /**
     * Replaced each time a row is tapped, so it refers only to the adapter of the most recently
     * opened picker.
     */
    ChoiceAdapter choiceAdapter = null;
    /**
     * The picker currently on screen. Both the adapter's item click and the Cancel button dismiss
     * through this field, so clickListener assigns it before calling show().
     */
    AlertDialog dialog = null;
    /**
     * Labels loaded from string-array resources in onCreateView. The display code indexes these
     * arrays directly with the numbers stored in otherFilter.
     */
    private String[] orderOptions, timeOptions, opOptions, filmOptions,
            playOptions;
    private String[] buyKindOptions;
    private String[] dateOptions;
    private String[] buyOrderOptions;
    private String[] buyStationOptions;
    /**
     * Per-row dialog lists built from the arrays above. A dialog position passed to
     * applyFilterSelection is an index into whichever list the dialog was built from.
     */
    private List<ContentEntry> orderList = new ArrayList<>();
    private List<ContentEntry> timeList = new ArrayList<>();
    private List<ContentEntry> dateList = new ArrayList<>();
    private List<ContentEntry> opList = new ArrayList<>();
    private List<ContentEntry> filmList = new ArrayList<>();
    private List<ContentEntry> playList = new ArrayList<>();
    private List<ContentEntry> buyKindList = new ArrayList<>();
    private List<ContentEntry> buyStationList = new ArrayList<>();

    private View inputView;
    /**
     * fragmentFlag decides which rows are shown and which request loadResults builds. keyWord,
     * makerId, adultFlag and artistId are passed through to the request unchanged, apart from
     * numeric parsing.
     */
    private String fragmentFlag, keyWord, makerId, adultFlag, artistId;
    KeyValue genreFilter = new KeyValue();
    /**
     * Holds each selection as a numeric string in a borrowed field: director is order (1-based),
     * title is time, cast is date, subtitle is op, genre is film and rating is play. In the
     * order-item mode, studio is buy order, releaseDate is buy kind and duration is buy station.
     */
    DataRecord otherFilter = new DataRecord();
    /**
     * Each loader/request pair is overwritten by a new commit. Only the latest one of each kind
     * stays referenced here, though every started task is also added to requests.
     */
    ItemRequestTask programSearchLoader;
    private SearchParams programSearchRequest;
    PlaybackUrlRequest rankingLoader;
    private RankingRequest rankingRequest;
    TitleRequestTask orderItemLoader;
    private OrderItemRequest orderItemRequest;
    TvPlayerApp app;

    /**
     * Static, so one callback is shared by every instance and stays set until clearResultCallback
     * is called.
     */
    static ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(Bundle resultData);
    }

    FragmentNavigator appSession;

    /**
     * Cached on the row view through setTag, so recycled rows skip findViewById.
     */
    private static class ChoiceViewHolder {
        CheckBox checkBox;
    }

    /**
     * Renders one picker's entries as checkboxes. The dialog is dismissed and the choice is
     * recorded from the checkbox's own click listener rather than from the dialog's item listener.
     */
    private class ChoiceAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ContentEntry> items;
        private TextView dialogTitleView;

        /**
         * v is the row TextView that opened the dialog; it is cast here and later receives the
         * chosen label. The titles list is kept by reference, not rebuilt.
         */
        public ChoiceAdapter(Context context, List<ContentEntry> titles, View v) {
            inflater = LayoutInflater.from(context);
            dialogTitleView = (TextView) v;
            items = titles;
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
            // The id is simply the position, which is also the index applyFilterSelection
            // receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declared final because the click listener created below captures it.
            final ContentEntry content = items.get(position);
            ChoiceViewHolder viewHolder;
            // A null convertView means a fresh row is inflated and given a holder; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                viewHolder = new ChoiceViewHolder();
                convertView = inflater.inflate(R.layout.search_dialog_list, parent, false);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(com.google.firebase.R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChoiceViewHolder) convertView.getTag();
            }
            // The entry's getId() value is the visible label of the checkbox.
            viewHolder.checkBox.setText(content.getId());
            // Both branches set the checked state explicitly, so a recycled row never keeps the
            // previous row's check.
            if (content.isSelected()) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // Rebound on every call because a recycled view would otherwise still carry the
            // listener of the row it showed before.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the picker first, then copies the label into the row and records the
                    // index. applyFilterSelection reads only the view id and the position, not the
                    // new text.
                    dialog.dismiss();
                    dialogTitleView.setText(content.getId());
                    // position is the raw adapter index; applyFilterSelection turns it into the
                    // stored string, for example shifting the order row to 1-based.
                    applyFilterSelection(SearchInputFragment.this, dialogTitleView, position);
                }
            });
            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class supplies the outer RelativeLayout. The screen's own layout is inflated
        // into its base_content_layout and attached there, and the outer layout is what this
        // method returns.
        RelativeLayout layout = (RelativeLayout) super.onCreateView(inflater, container, savedInstanceState);
        inputView = inflater.inflate(R.layout.search_input_layout,
                (LinearLayout) layout.findViewById(R.id.base_content_layout));
        // Needs activity from onAttach; getApplication() is cast to TvPlayerApp so getTablet() can
        // be queried here and in loadResults.
        this.app = (TvPlayerApp) activity.getApplication();
        // On tablets the filter panel is narrowed to half the screen width, for example 1920
        // pixels wide gives 960.
        if (this.app.getTablet()) {
            int width = (int) (LayoutVariant.screenWidth * 0.5);
            ViewGroup.LayoutParams layoutParams = inputView.findViewById(R.id.linear_my)
                    .getLayoutParams();
            layoutParams.width = width;
            inputView.findViewById(R.id.linear_my).setLayoutParams(layoutParams);
        }
        getActionBar().setVisibility(View.GONE);
        appSession = FragmentNavigator.getInstance();
        getActivity().getSupportFragmentManager();
        // Arguments are read first; a non-null savedInstanceState then overwrites each value with
        // the saved copy.
        Bundle args = getArguments();
        if (args != null) {
            fragmentFlag = (String) args.get(
                    "BUNDLE_KEY_FRAGMENT_FLAG");
            keyWord = (String) args
                    .get("key_word");
            makerId = (String) args
                    .get("maker_id");
            adultFlag = (String) args
                    .get("adult_flag");
            artistId = args
                    .getString("artist_id");
            // The filters are taken as clones of the argument objects, so the edits this screen
            // makes are applied to the clones.
            try {
                DataRecord otherFilterParams = (DataRecord) args
                            .get("BUNDLE_KEY_FILTER_OTHER");
                otherFilter = (DataRecord) otherFilterParams.clone();
                KeyValue genreFilterParams = (KeyValue)args
                            .get("BUNDLE_KEY_FILTER_GENRE");
                genreFilter = (KeyValue) genreFilterParams.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Uses the same keys that onSaveInstanceState writes, so after recreation the saved
        // selections win over the original arguments.
        if (savedInstanceState != null) {
            fragmentFlag = savedInstanceState.getString(
                    "BUNDLE_KEY_FRAGMENT_FLAG");
            keyWord = savedInstanceState
                    .getString("key_word");
            makerId = savedInstanceState
                    .getString("maker_id");
            adultFlag = savedInstanceState
                    .getString("adult_flag");
            artistId = savedInstanceState
                    .getString("artist_id");
            otherFilter = (DataRecord)savedInstanceState
                    .getSerializable("BUNDLE_KEY_FILTER_OTHER");
            genreFilter = (KeyValue) savedInstanceState
                    .getSerializable("BUNDLE_KEY_FILTER_GENRE");
        }
        final View backButton = inputView.findViewById(R.id.button);
        backButton.setOnClickListener(new ListClickListener(this));
        orderText = (TextView) inputView.findViewById(R.id.textview_click);
        orderLayout = (LinearLayout) inputView
                .findViewById(R.id.layout_order);
        divider = inputView.findViewById(R.id.view);
        dateText = (TextView) inputView.findViewById(R.id.textview_click_date);
        dateLayout = (LinearLayout) inputView.findViewById(R.id.layout_date);
        timeText = (TextView) inputView.findViewById(R.id.textview_click_time);
        speciesText = (TextView) inputView.findViewById(R.id.textview_time);
        timeLayout = (LinearLayout) inputView.findViewById(R.id.layout_time);
        opText = (TextView) inputView.findViewById(R.id.textview_click_op);
        statusText = (TextView) inputView
                .findViewById(R.id.textview_op);
        opLayout = (LinearLayout) inputView.findViewById(R.id.layout_op);
        filmText = (TextView) inputView
                .findViewById(R.id.textview_click_film);
        filmLayout = (LinearLayout) inputView
                .findViewById(R.id.layout_film);
        playText = (TextView) inputView
                .findViewById(R.id.textview_click_play);
        playLayout = (LinearLayout) inputView
                .findViewById(R.id.layout_play);
        commitButton = inputView
                .findViewById(R.id.button_commit);
        // Every array is loaded regardless of mode. The buy arrays are used only when fragmentFlag
        // is "ordeitemlist".
        orderOptions = activity.getResources().getStringArray(R.array.search_input_order);
        buyOrderOptions = activity.getResources().getStringArray(R.array.search_input_order_buy);
        timeOptions = activity.getResources().getStringArray(R.array.search_input_time);
        dateOptions = activity.getResources().getStringArray(R.array.search_input_date);
        opOptions = activity.getResources().getStringArray(R.array.search_input_op);
        filmOptions = activity.getResources().getStringArray(R.array.search_input_film);
        playOptions = activity.getResources().getStringArray(R.array.search_input_play);
        buyKindOptions = activity.getResources().getStringArray(R.array.search_input_buy_kinds);
        buyStationOptions = activity.getResources().getStringArray(R.array.search_input_buy_station);
        // Each list mirrors its array one-to-one, with every entry created with false. Position k
        // in a list is label k in the array.
        for (int k = 0; k < orderOptions.length; k++) {
            orderList.add(k, new ContentEntry(orderOptions[k], false));
        }
        for (int k = 0; k < timeOptions.length; k++) {
            timeList.add(k, new ContentEntry(timeOptions[k], false));
        }
        for (int k = 0; k < dateOptions.length; k++) {
            dateList.add(k, new ContentEntry(dateOptions[k], false));
        }
        for (int k = 0; k < opOptions.length; k++) {
            opList.add(k, new ContentEntry(opOptions[k], false));
        }
        for (int k = 0; k < filmOptions.length; k++) {
            filmList.add(k, new ContentEntry(filmOptions[k], false));
        }
        for (int k = 0; k < playOptions.length; k++) {
            playList.add(k, new ContentEntry(playOptions[k], false));
        }
        for (int k = 0; k < buyKindOptions.length; k++) {
            buyKindList.add(k, new ContentEntry(buyKindOptions[k], false));
        }
        for (int k = 0; k < buyStationOptions.length; k++) {
            buyStationList.add(k, new ContentEntry(buyStationOptions[k], false));
        }
        // Each branch hides the rows its mode does not use and shows the stored choice of each
        // remaining row. Indices come from otherFilter, with a fallback of 0 when a field does not
        // parse.
        if ("foreigngenre".equals(fragmentFlag)) {
            // The order is stored 1-based. For example, director "2" gives k = 2 and shows
            // orderOptions[1], while a k of 0 shows orderOptions[0], the same label as k = 1.
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            // The time, film and play values are 0-based and index their arrays directly.
            k = ContentUtils.parseIntOrDefault(otherFilter.getTitle(), 0);
            timeText.setText(timeOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getSubtitle(), 0);
            // An op value of "3" is displayed as opOptions[2], matching applyFilterSelection,
            // which stores dialog position 2 as "3".
            if ("3".equals(otherFilter.getSubtitle())) {
                opText.setText(opOptions[2]);
            } else {
                opText.setText(opOptions[k]);
            }
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("release_newest".equals(fragmentFlag)) {
            // The time row is hidden in this mode and its text is not set in this branch.
            timeLayout.setVisibility(View.GONE);
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getSubtitle(), 0);
            if ("3".equals(otherFilter.getSubtitle())) {
                opText.setText(opOptions[2]);
            } else {
                opText.setText(opOptions[k]);
            }
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("anim_free_watch".equals(fragmentFlag)) {
            // Removes the sixth order choice from the dialog list only. orderOptions keeps it, so
            // the stored order is still displayed by indexing the full array.
            orderList.remove(5);
            opLayout.setVisibility(View.GONE);
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getTitle(), 0);
            timeText.setText(timeOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("kids_mode_top".equals(fragmentFlag)) {
            // Same removal as above; this mode also hides the op and play rows.
            orderList.remove(5);
            opLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getTitle(), 0);
            timeText.setText(timeOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
        } else if ("brandlist".equals(fragmentFlag)) {
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getTitle(), 0);
            timeText.setText(timeOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getSubtitle(), 0);
            if ("3".equals(otherFilter.getSubtitle())) {
                opText.setText(opOptions[2]);
            } else {
                opText.setText(opOptions[k]);
            }
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("ranking_list".equals(fragmentFlag)) {
            // Only the date row stays visible here. The hidden rows still get their text set, but
            // only the date, op and order values feed the ranking request.
            dateLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            filmLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            // The date choice is kept in the cast field and indexes dateOptions directly.
            k = ContentUtils.parseIntOrDefault(otherFilter.getCast(), 0);
            dateText.setText(dateOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getSubtitle(), 0);
            if ("3".equals(otherFilter.getSubtitle())) {
                opText.setText(opOptions[2]);
            } else {
                opText.setText(opOptions[k]);
            }
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("search_result_list".equals(fragmentFlag)) {
            int k = ContentUtils.parseIntOrDefault(otherFilter.getDirector(), 0);
            if (k > 0)
                orderText.setText(orderOptions[k - 1]);
            else
                orderText.setText(orderOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getTitle(), 0);
            timeText.setText(timeOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getSubtitle(), 0);
            if ("3".equals(otherFilter.getSubtitle())) {
                opText.setText(opOptions[2]);
            } else {
                opText.setText(opOptions[k]);
            }
            k = ContentUtils.parseIntOrDefault(otherFilter.getGenre(), 0);
            filmText.setText(filmOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getRating(), 0);
            playText.setText(playOptions[k]);
        } else if ("ordeitemlist".equals(fragmentFlag)) {
            // The three lists are rebuilt from the buy arrays, so the order, time and op pickers
            // offer buy order, buy kind and buy station entries in this mode.
            orderList = new ArrayList<ContentEntry>();
            for (int k = 0; k < buyOrderOptions.length; k++) {
                orderList.add(k, new ContentEntry(buyOrderOptions[k], false));
            }
            timeList = new ArrayList<ContentEntry>();
            for (int k = 0; k < buyKindOptions.length; k++) {
                timeList.add(k, new ContentEntry(buyKindOptions[k], false));
            }
            opList = new ArrayList<ContentEntry>();
            for (int k = 0; k < buyStationOptions.length; k++) {
                opList.add(k, new ContentEntry(buyStationOptions[k], false));
            }
            // In the shown code, these two labels are set only in this branch.
            // applyFilterSelection compares them with the same strings to decide which filter
            // field a pick goes into.
            speciesText.setText(getResources().getString(R.string.commodity_species));
            statusText.setText(getResources().getString(R.string.audio_visual_status));
            filmLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            int k = 0;
            // The buy order is read from studio. Values 1 and 2 show buyOrderOptions[k - 1], 7
            // shows buyOrderOptions[2], and any other value k shows buyOrderOptions[k]; for
            // example, "3" shows buyOrderOptions[3]. An empty or null studio shows the first
            // label.
            if (otherFilter.getStudio() != null && otherFilter.getStudio().length() > 0) {
                // Integer.parseInt throws NumberFormatException if studio is not numeric; no
                // fallback is used here.
                k = Integer.parseInt(otherFilter.getStudio());
                if (k < 3) {
                    orderText.setText(buyOrderOptions[k - 1]);
                } else if (k == 7) {
                    orderText.setText(buyOrderOptions[2]);
                } else {
                    orderText.setText(buyOrderOptions[k]);
                }
            } else {
                orderText.setText(buyOrderOptions[0]);
            }
            // The buy kind comes from releaseDate and the buy station from duration, each 0-based.
            k = ContentUtils.parseIntOrDefault(otherFilter.getReleaseDate(), 0);
            timeText.setText(buyKindOptions[k]);
            k = ContentUtils.parseIntOrDefault(otherFilter.getDuration(), 0);
            opText.setText(buyStationOptions[k]);
        }
        // One shared listener serves the six rows and the commit button and switches on the view
        // id.
        orderText.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
        opText.setOnClickListener(clickListener);
        filmText.setOnClickListener(clickListener);
        playText.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
        // The view is tracked only outside kids mode, with the same resource string as both
        // arguments.
        if(!isKidsMode()){
            new AnalyticsEvents().trackChannelView(
                    getResources().getString(R.string.adobe_searchinput),
                    getResources().getString(R.string.adobe_searchinput));
        }
        return layout;
    }

    /**
     * Static and given the fragment explicitly, so it reads and writes that instance's fields; the
     * commit click passes the enclosing instance.
     */
    static void loadResults(SearchInputFragment inst) {
        // Shows the loading indicator of the kids activity or of the responsive activity,
        // depending on isKidsMode().
        if (inst.isKidsMode())
            inst.kidsActivity.showLoading();
        else
            inst.responsiveActivity.showLoading();
        // Six flags share one program search request; "ranking_list" and "ordeitemlist" each have
        // their own request type below.
        if ("foreigngenre".equals(inst.fragmentFlag)
                || "release_newest".equals(inst.fragmentFlag)
                || "search_result_list".equals(inst.fragmentFlag)
                || "brandlist".equals(inst.fragmentFlag)
                || "anim_free_watch".equals(inst.fragmentFlag)
                || "kids_mode_top".equals(inst.fragmentFlag)) {
            inst.programSearchRequest = new SearchParams();
            if (TvPlayerApp.getLoginToken() != null) {
                TvPlayerApp.getLoginToken();
            }
            // Each commit asks for a fresh first page, so page and offset are both 0.
            inst.programSearchRequest.setPage(0);
            // A non-empty keyword takes precedence, and the artist id is used only when there is
            // no keyword.
            if (inst.keyWord != null && inst.keyWord.length() > 0) {
                inst.programSearchRequest.setKeyWord(inst.keyWord);
            } else if (inst.artistId != null && inst.artistId.length() > 0) {
                // Long.parseLong throws NumberFormatException if artistId is not numeric.
                inst.programSearchRequest.setArtistId(Long.parseLong(inst.artistId));
            }
            // The genre key and value are passed as they are, including null or empty values; the
            // ranking branch below checks them first.
            inst.programSearchRequest.setGenreKey(inst.genreFilter.getKey());
            inst.programSearchRequest.setGenreValue(inst.genreFilter.getValue());
            if (inst.makerId != null && inst.makerId.length() > 0) {
                inst.programSearchRequest.setMakerId(inst.makerId);
            }
            // Each filter value is parsed with a fallback of 0. The order falls back to 1, which
            // matches the 1-based order stored in director.
            inst.programSearchRequest.setTimeFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getTitle(), 0));
            inst.programSearchRequest.setOpFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getSubtitle(), 0));
            inst.programSearchRequest.setFilmFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getGenre(), 0));
            inst.programSearchRequest.setPlayFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getRating(), 0));
            inst.programSearchRequest.setOrder(ContentUtils.parseIntOrDefault(inst.otherFilter.getDirector(), 1));
            // The search type is 1 whenever there is a keyword or an artist id. It is 0 only when
            // neither is present and at least one of the two LayoutVariant values differs from its
            // resource string; when both match, it is 1 regardless.
            if (!inst.getResources().getString(
                    R.string.JAPANGENRE)
                    .equals(LayoutVariant.currentGenre)
                    || !inst.getResources().getString(
                    R.string.param_hide_genre)
                    .equals(LayoutVariant.hideGenreParam)) {
                if (inst.keyWord != null && inst.keyWord.length() > 0) {
                    inst.programSearchRequest.setSearchType(1);
                } else if (inst.artistId != null && inst.artistId.length() > 0) {
                    inst.programSearchRequest.setSearchType(1);
                } else
                    inst.programSearchRequest.setSearchType(0);
            } else
                inst.programSearchRequest.setSearchType(1);
            inst.programSearchRequest.setDisplayType(1);
            inst.programSearchRequest.setOffset(0);
            // The limit is passed as a string here: 40 rows on tablets and 24 otherwise.
            if (inst.app.getTablet())
                inst.programSearchRequest.setLimit("40");
            else
                inst.programSearchRequest.setLimit("24");
            // The task is started at once and recorded in the inherited requests list; its results
            // go to the PlanAdapter built around this instance.
            inst.programSearchLoader = new ItemRequestTask(
                    new PlanAdapter(inst),
                    inst.programSearchRequest);
            inst.programSearchLoader.execute();
            inst.requests.add(inst.programSearchLoader);
        } else if ("ranking_list".equals(inst.fragmentFlag)) {
            // The ranking request uses the op choice only to pick the content type: subtitle "1"
            // selects 2, and anything else, including null, selects 1.
            inst.rankingRequest = new RankingRequest();
            if ("1".equals(inst.otherFilter.getSubtitle())) {
                inst.rankingRequest.setContentType(2);
            } else {
                inst.rankingRequest.setContentType(1);
            }
            // The genre key and value are set only when non-empty, so an empty genreFilter leaves
            // them at the request's defaults.
            if (inst.genreFilter.getKey() != null && inst.genreFilter.getKey().length() > 0) {
                inst.rankingRequest.setGenreKey(inst.genreFilter.getKey());
            }
            if (inst.genreFilter.getValue() != null && inst.genreFilter.getValue().length() > 0) {
                inst.rankingRequest.setGenreValue(inst.genreFilter.getValue());
            }
            inst.rankingRequest.setOffset(0);
            // The date filter comes from the cast field that the date picker writes.
            inst.rankingRequest.setDateFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getCast(), 0));
            inst.rankingRequest.setPage(0);
            // Ranking and order-item requests take an int limit of 40 on tablets and 20 otherwise.
            if (inst.app.getTablet())
                inst.rankingRequest.setLimit(40);
            else
                inst.rankingRequest.setLimit(20);
            inst.rankingLoader = new PlaybackUrlRequest(
                    new ErrorCodes(inst),
                    inst.rankingRequest);
            inst.rankingLoader.execute();
            inst.requests.add(inst.rankingLoader);
        } else if ("ordeitemlist".equals(inst.fragmentFlag)) {
            // The order-item request adds the login token when one exists, and the adult flag when
            // it is non-empty.
            inst.orderItemRequest = new OrderItemRequest();

            if (TvPlayerApp.getLoginToken() != null) {
                inst.orderItemRequest.setToken(TvPlayerApp.getLoginToken());
            }
            if (inst.adultFlag != null && inst.adultFlag.length() > 0) {
                // Integer.parseInt throws NumberFormatException if adultFlag is not numeric.
                inst.orderItemRequest.setAdultFlag(Integer.parseInt(inst.adultFlag));
            }
            // The studio fallback is 1, so with no stored choice the request uses buy order 1, the
            // first label.
            inst.orderItemRequest.setOrder(ContentUtils.parseIntOrDefault(inst.otherFilter.getStudio(), 1));
            inst.orderItemRequest.setKindFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getReleaseDate(), 0));
            inst.orderItemRequest.setStationFilter(ContentUtils.parseIntOrDefault(inst.otherFilter.getDuration(), 0));
            inst.orderItemRequest.setPage(0);
            if (inst.app.getTablet())
                inst.orderItemRequest.setLimit(40);
            else
                inst.orderItemRequest.setLimit(20);
            inst.orderItemLoader = new TitleRequestTask(
                    new OrderItemListener(
                            inst),
                    inst.orderItemRequest);
            inst.orderItemLoader.execute();
            inst.requests.add(inst.orderItemLoader);
        }
    }

    // Reads the visible selections; the filter itself is not changed here.
    private void collectFilters() {
        // A row is considered only while its layout is VISIBLE, so rows hidden by the fragmentFlag
        // branches in onCreateView are skipped.
        if (playText.getText() != null && playLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(playText.getText());
        }
        if (dateText.getText() != null && dateLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(dateText.getText());
        }
        // The op row is checked twice, once under each statusText label, and the time row is
        // checked under two labels as well; each check requires that the label matches.
        if (getResources().getString(R.string.object_brand).equals(statusText.getText())
                && opText.getText() != null && opLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(opText.getText());
        }
        if (getResources().getString(R.string.recently).equals(statusText.getText())
                && timeText.getText() != null && timeLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(timeText.getText());
        }
        if (getResources().getString(R.string.commodity_species).equals(statusText.getText())
                && timeText.getText() != null && timeLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(timeText.getText());
        }
        if (orderText.getText() != null && orderLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(orderText.getText());
        }
        if (filmText.getText() != null && filmLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(filmText.getText());
        }
        if (getResources().getString(R.string.audio_visual_status).equals(statusText.getText())
                && opText.getText() != null && opLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(opText.getText());
        }
        if (orderText.getText() != null && orderLayout.getVisibility() == View.VISIBLE) {
            Objects.toString(orderText.getText());
        }
    }

    /**
     * Static, so the callback set here is seen by every instance.
     */
    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static void clearResultCallback() {
        resultCallback = null;
    }

    @Override
    public void onAttach(Context context) {
        // Captured before super.onAttach; onCreateView depends on this field being non-null.
        activity = getActivity();
        super.onAttach(context);
    }

    /**
     * Converts a dialog position into the string stored in otherFilter. The field written depends
     * on the id of the row view and, for two rows, on a label that marks the order-item mode.
     */
    static void applyFilterSelection(SearchInputFragment inst, View view, int position) {
        // Makes the order row 1-based, so dialog position 0 becomes 1. pos is computed after this
        // step, so it already holds the shifted value.
        if (view.getId() == R.id.textview_click)
            position = ++position;
        String pos = String.valueOf(position);
        switch (view.getId()) {
            case R.id.textview_click:
                // The order-item mode is detected by whether the first entry of orderList carries
                // the first buy-order label, which happens only after the list is rebuilt in
                // onCreateView.
                if (inst.buyOrderOptions[0].equals(inst.orderList.get(0).getId())) {
                    // For buy order, the shifted positions 1 and 2 are stored as is, 3 is stored
                    // as "7", and 4 or more are stored one lower. For example, dialog index 3
                    // becomes 4 and is stored as "3", which the display maps back to
                    // buyOrderOptions[3].
                    if (position > 3)
                        inst.otherFilter.setStudio(String.valueOf(--position));
                    else if(position == 3)
                        inst.otherFilter.setStudio("7");
                    else
                        inst.otherFilter.setStudio(pos);
                } else {
                    inst.otherFilter.setDirector(pos);
                }
                break;
            case R.id.textview_click_time:
                // speciesText reads commodity_species only in the order-item mode, where the time
                // row picks the buy kind into releaseDate.
                if (inst.getResources().getString(R.string.commodity_species).equals(inst.speciesText.getText())) {
                    inst.otherFilter.setReleaseDate(pos);
                } else
                    inst.otherFilter.setTitle(pos);
                break;
            case R.id.textview_click_date:
                // The date choice goes to the cast field, which the ranking request reads as its
                // date filter.
                inst.otherFilter.setCastMembers(pos);
                break;
            case R.id.textview_click_op:
                // statusText reads audio_visual_status only in the order-item mode, where the op
                // row picks the buy station into duration.
                if (inst.getResources().getString(R.string.audio_visual_status).equals(inst.statusText.getText()))
                    inst.otherFilter.setDuration(pos);
                else {
                    // Op position 2 is stored as "3", so "2" is never stored for the op row;
                    // onCreateView shows "3" as opOptions[2].
                    if (position == 2)
                        inst.otherFilter.setSubtitle("3");
                    else
                        inst.otherFilter.setSubtitle(pos);
                }
                break;
            case R.id.textview_click_film:
                // Film and play store the 0-based dialog position unchanged.
                inst.otherFilter.setGenre(pos);
                break;
            case R.id.textview_click_play:
                inst.otherFilter.setRating(pos);
                break;
        }
    }

    @Override
    public boolean canShowStyleButton() {
        if (!this.isKidsMode())
        appSession.hideSidePanel(responsiveActivity);
        return true;
    }

    @Override
    public void onPause(){
        super.onPause();
        isKidsMode();
    }

    @Override
    public void onResume(){
        super.onResume();
        isKidsMode();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BUNDLE_KEY_FRAGMENT_FLAG",
                fragmentFlag);
        outState.putString("key_word", keyWord);
        outState.putString("maker_id", makerId);
        outState.putString(
                "adult_flag", adultFlag);
        outState.putString("artist_id", artistId);
        // Called before the filters are serialized, so the saved otherFilter is the state after
        // collectFilters has run.
        collectFilters();
        // Both filters are stored with putSerializable and restored with getSerializable under the
        // same keys.
        outState.putSerializable("BUNDLE_KEY_FILTER_OTHER", otherFilter);
        outState.putSerializable("BUNDLE_KEY_FILTER_GENRE", genreFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * For the six row ids, a picker over that row's list is built and shown; the commit id starts
     * the request. Any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.textview_click:
                    // The tapped view is passed so the adapter can write the chosen label back
                    // into this row.
                    choiceAdapter = new ChoiceAdapter(activity, orderList, view);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The item listener is null because selection is handled by each row's
                    // checkbox listener in ChoiceAdapter.getView.
                    builder.setAdapter(choiceAdapter, null);
                    // Cancel dismisses through the field, which is assigned just below before
                    // show() is called.
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    // This local variable is declared for the whole switch; the later cases assign
                    // to it rather than declaring a new one.
                    AlertDialog dialog = builder
                            .create();
                    // Registered with DialogTracker before it becomes the current dialog and is
                    // shown.
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.textview_click_time:
                    choiceAdapter = new ChoiceAdapter(activity, timeList, view);
                    builder = new AlertDialog.Builder(activity);
                    // Unlike the order picker, the other pickers use a single-choice list with
                    // index 0 checked and a null listener; picks still go through the checkbox
                    // listener.
                    builder.setSingleChoiceItems(choiceAdapter, 0, null);
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.textview_click_date:
                    // The date picker shows dateList; its pick is stored in the cast field.
                    choiceAdapter = new ChoiceAdapter(activity, dateList, view);
                    builder = new AlertDialog.Builder(activity);
                    builder.setSingleChoiceItems(choiceAdapter, 0, null);
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.textview_click_op:
                    // In the order-item mode, opList holds the buy station entries.
                    choiceAdapter = new ChoiceAdapter(activity, opList, view);
                    builder = new AlertDialog.Builder(activity);
                    builder.setSingleChoiceItems(choiceAdapter, 0, null);
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.textview_click_play:
                    choiceAdapter = new ChoiceAdapter(activity, playList, view);
                    builder = new AlertDialog.Builder(activity);
                    builder.setSingleChoiceItems(choiceAdapter, 0, null);
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.textview_click_film:
                    choiceAdapter = new ChoiceAdapter(activity, filmList, view);
                    builder = new AlertDialog.Builder(activity);
                    builder.setSingleChoiceItems(choiceAdapter, 0, null);
                    builder.setNegativeButton(R.string.dialogCancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    SearchInputFragment.this.dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    DialogTracker.register(dialog);
                    SearchInputFragment.this.dialog = dialog;
                    SearchInputFragment.this.dialog.show();
                    break;
                case R.id.button_commit:
                    // Runs collectFilters, then builds and starts the request from whatever
                    // otherFilter and genreFilter hold at that moment.
                    collectFilters();
                    loadResults(SearchInputFragment.this);
                    break;
            }
        }
    };
}
