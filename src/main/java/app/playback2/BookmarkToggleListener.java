/*
 * Click handler for a bookmark toggle. It undoes the widget's own toggle, then sends a logged-out
 * user to a login page, does nothing for a title without an id, or issues an add or delete request
 * whose callback updates the box on success. The box, title and context fields are package-visible
 * so BookmarkRegisterCallback and BookmarkDeleteCallback can read them, and hideProgress lets
 * those callbacks dismiss loading.
 */
package app.playback2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.ContentTracker;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentTitleList;

import app.media.AppConfig;
import app.media.FragmentNavigator;
import app.request.AuthorityCheckTask;
import app.request.FavoriteRequest;

public class BookmarkToggleListener implements View.OnClickListener {
    ContentTitleList  contentTitle;
    CompoundButton bookmarkCheckBox;
    Context context;

    private FragmentNavigator navigator = null;
    /**
     * Set only when the context is a ResponsiveUIActivity; onClick and hideProgress use it without
     * a null check, so clicks need such a context.
     */
    ResponsiveUIActivity activity;

    public BookmarkToggleListener(Context context, ContentTitleList contentTitle) {
        this.context = context;
        this.contentTitle = contentTitle;
        this.navigator = FragmentNavigator.getInstance();
        if (context instanceof ResponsiveUIActivity) {
            this.activity = (ResponsiveUIActivity) context;
        }
    }


    @Override
    public void onClick(View v) {
        activity.showLoading();
        // Kept so the callbacks update the same box once the request returns.
        bookmarkCheckBox = (CompoundButton) v;
        // Undo the toggle; the state only changes once the request succeeds
        bookmarkCheckBox.setChecked(!bookmarkCheckBox.isChecked());
        // Logged-out users get a web view login page with CALL_BACK_TYPE "2", and no request is
        // sent.
        if (!TvPlayerApp.isLoggedIn()) {
            Bundle bundle = new Bundle();
            String WEB_VIEW_FRAGMENT = AppConfig.getValue("WEB_VIEW_FRAGMENT", null);
            bundle.putString("URL", "https://www.service.example/netdvd/sp/selectLogin.do?activity=1");
            bundle.putString("CALL_BACK_TYPE", "2");
            navigator.showBaseFragment(activity, WEB_VIEW_FRAGMENT, bundle);
            activity.dismissLoading();
        } else if (contentTitle == null || contentTitle.getContent_title_id() == null) {
            activity.dismissLoading();
            if (contentTitle != null) {
                contentTitle.getContent_title_id();
            }
        } else {
            // After the undo, an unchecked box means the title is not bookmarked yet, so it is
            // added through AuthorityCheckTask with BookmarkRegisterCallback and a bookmark action
            // is recorded; a checked box means it is, so FavoriteRequest deletes it.
            if (!bookmarkCheckBox.isChecked()) {
                BookmarkRegisterCallback callback = new BookmarkRegisterCallback(this);
                new AuthorityCheckTask(callback, TvPlayerApp.getLoginToken(), contentTitle.getContent_title_id()).execute();
                ContentTracker.getInstance().sendAction(ContentTracker.ScreenType.ACTION_USER_BOOKMARK, contentTitle.getContent_title_id(), null);
            } else {
                BookmarkDeleteCallback callback = new BookmarkDeleteCallback(this);
                new FavoriteRequest(callback, TvPlayerApp.getLoginToken(), contentTitle.getContent_title_id()).execute();
            }
        }
    }

    /**
     * Static helper the callbacks use to dismiss the loading indicator on the listener's activity.
     */
    static void hideProgress(BookmarkToggleListener bookmarkToggleListener) {
        bookmarkToggleListener.activity.dismissLoading();
    }
}
