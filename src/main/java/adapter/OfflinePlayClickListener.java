/*
 * On click, fetches this item's download record for the logged-in user with status 4 from
 * PlayerDatabase. It copies the record's file path, license token, resume point and name into a
 * PlayerParam, adds device tokens and the user id, and launches PlayerActivity with forced offline
 * playback. The adapter's context is cast to Activity for the launch.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.playerdb.PlayerDatabase;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.PlayerActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import kotlin.jvm.internal.Intrinsics;

class OfflinePlayClickListener implements View.OnClickListener {
    final OfflineOrderAdapter adapter;
    final DownloadItem offlineContent;

    @Override
    public void onClick ( View v ) {
        // The result is cast to ArrayList, so the database call must return that type.
        ArrayList<DownloadItem> dlItemList = (ArrayList<DownloadItem>) PlayerDatabase.getInstance().findContentByUserItemStatus( TvPlayerApp.getLoginUserId(),this.offlineContent.getItemId(), 4 );
        // Only the first matching record is used, and at least one must exist: ArrayList.get(0) on
        // an empty list throws IndexOutOfBoundsException.
        DownloadItem dlContentInfo = dlItemList.get( 0 );
        // Throws if the first record is null, before any PlayerParam is built.
        Intrinsics.checkNotNullParameter( dlContentInfo, "dlContentInfo" );

        PlayerParam param = new PlayerParam();
        param.setItemId( dlContentInfo.getItemId() );

        // コンテンツURI
        param.setVideoURI( dlContentInfo.getFilePath() );

        // DRM情報
        param.setDRMdata( dlContentInfo.getLicenseToken() );

        // 前回の再生停止位置
        param.setLastPosition( dlContentInfo.getResumePoint() );

        // 動画再生モード
        param.setPlayMode( 1 );

        // Trailer再生
        param.setTrailer( 1 );

        // コンテンツ名
        param.setItemName( dlContentInfo.getItemName() );

        // デバイストークン
        param.setDeviceTerminalToken( TvPlayerApp.getDeviceTerminalToken() );

        // デバイストークン
        param.setDLDevicetoken( TvPlayerApp.getDownloadDeviceToken() );

        param.setUserId( TvPlayerApp.getLoginUserId() );

        // 強制オフライン再生フラグ設定
        param.setForceOffline(true);

        // A ClassCastException follows here if the adapter was built with a non-Activity context.
        PlayerActivity.launch( (Activity) this.adapter.context, null, param );
    }

    OfflinePlayClickListener ( OfflineOrderAdapter adapter, DownloadItem item ) {
        this.adapter = adapter;
        this.offlineContent = item;
    }
}
