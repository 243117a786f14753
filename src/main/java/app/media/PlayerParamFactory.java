/*
 * Builds PlayerParam objects from a content-URL response. Three public entry points parse the item
 * id and pass a trailer mode of 1 or 2 into one shared builder. The builder turns second counts
 * into milliseconds, with a five-minute polling default when that field is empty, and fills
 * session identity from TvPlayerApp. It sets a resume position back to 0 when that position is
 * negative or near the end of the known play time.
 */
package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.time.TimeUtils;
import app.util.ContentUtils;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

public final class PlayerParamFactory {
    /**
     * One shared instance; the factory holds no state, and the private constructor blocks other
     * instances.
     */
    public static final PlayerParamFactory instance = new PlayerParamFactory();

    private PlayerParamFactory() {
    }

    @NonNull
    private PlayerParam buildParam(int itemId, @NonNull String name, @Nullable String playtimeStr, @NonNull API001_01_ResultDataBean contentUrl, int mode) {
        PlayerParam param = new PlayerParam();
        param.setItemId(itemId);
        param.setVideoURI(contentUrl.getContent_url());
        param.setDRMdata(contentUrl.getLicense_token());
        // resume_point is in seconds: "90" becomes 90000 ms and an empty string 0;
        // Integer.parseInt throws on non-numeric text.
        param.setLastPosition(contentUrl.getResume_point().length() > 0 ? Integer.parseInt(contentUrl.getResume_point()) * 1000 : 0);
        param.setPlayMode(0);
        param.setTrailer(mode);
        param.setItemName(name);
        param.setThumbnailURL(contentUrl.getThumbnail_url());

        // 處理 polling interval
        param.setPollingInterval(contentUrl.getPolling_interval().length() > 0 ?
                Integer.parseInt(contentUrl.getPolling_interval()) * 1000 : 300000);

        param.setNotifyPlayStatusId(contentUrl.getNotify_play_status_id());
        param.setDeviceTerminalToken(TvPlayerApp.getDeviceTerminalToken());
        param.setUserId(TvPlayerApp.getLoginUserId());
        param.setPlaytime(playtimeStr);

        // 檢查是否需要從頭播放
        int lastPosition = param.getLastPosition();
        String playtime = param.getPlaytime();
        // Example: a play time parsing to 3600 seconds gives a 3600000 ms duration, so a resume at
        // 3599000 ms or later restarts at 0 while 3598000 is kept; with no play time, only a
        // negative position resets.
        boolean shouldResetPosition = (lastPosition < 0 ||
                ((playtime == null || playtime.isEmpty()) ? false :
                isNearEnd(lastPosition, (int) TimeUtils.parseSeconds(playtime) * 1000)));
        param.setLastPosition(shouldResetPosition ? 0 : lastPosition);

        return param;
    }

    public PlayerParam fromContentId(
            @NonNull String contentItemId,
            @NonNull String contentItemName,
            @Nullable String playtimeStr,
            @NonNull API001_01_ResultDataBean contentUrl) {
        return buildParam(
                Integer.parseInt(contentItemId),
                contentItemName,
                playtimeStr,
                contentUrl,
                1
        );
    }

    public PlayerParam fromContentItem(
            @NonNull ContentItemList contentItem,

            @NonNull API001_01_ResultDataBean contentUrl) {
        return buildParam(
                Integer.parseInt(contentItem.getContent_item_id()),
                contentItem.getContent_item_name(),
                ContentUtils.getMainPlayTime(contentItem),
                contentUrl,
                1
        );
    }

    public PlayerParam fromTrailerId(
            @NonNull String contentItemId,
            @NonNull String contentItemName,
            @Nullable String playtimeStr,
            @NonNull API001_01_ResultDataBean contentUrl) {
        // Trailers ignore playtimeStr and pass null, so only a negative resume position is reset.
        return buildParam(
                Integer.parseInt(contentItemId),
                contentItemName,
                null,                               // 預告模式 playtime 預設為 null
                contentUrl,
                2
        );
    }


    public boolean isNearEnd(int position, int duration) {
        // Near the end means within the last 1000 ms; a duration of 0 or less never counts, so the
        // position is kept.
        return duration > 0 && position >= duration - 1000;
    }

}
