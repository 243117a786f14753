/*
 * Full-screen, secure-window playback screen. It reads a PlayerParam from the launching intent and
 * picks a BasePlayer factory from the trailer and play-mode values. Lifecycle, completion,
 * bandwidth and error events are forwarded to that player. A SequelLoader tracks the next item: it
 * enables skip-next and, near the end, leads to either a purchase dialog or a direct request for
 * the next item's play info. Every exit goes through finishWithResult, which packs item id,
 * position, trailer and mode into a result intent and maps the error code to a result code. A Cast
 * session start either tears the local player down (trailer 1) or finishes with error 1000.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.lantalia.mediaplayer.MediaPlayer;
import com.lantalia.playready.Agent;
import com.lantalia.playready.DrmException;

import java.util.ArrayList;
import java.util.HashMap;

import app.cast.CastPlayerController;
import app.cast.PairMaps;
import contentmodel.DownloadItem;
import app.dialog.OpenGoodsDialog;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.activity.LoadingActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import jp.co.beldavia.android.valrovex_tv.player.ui.video.NEOVideoView;
import app.media.NetworkMonitor;
import app.media.SequelLoader;
import playback.controller.BasePlayer;
import playback.controller.ContentUrlPlayerFactory;
import playback.controller.DirectPlayerFactory;
import playback.controller.LocalPlayerFactory;
import app.playerdb.PlayerDatabase;
import playback.factory.BasePlayerFactory;
import app.util.MediaUtils;

public class PlayerActivity extends AppCompatActivity {

    /**
     * Package-visible so the helper classes in this package can pause, play and toggle skip-next
     * on it.
     */
    NEOVideoView videoView;

    public static final int TAG = 0;

    private CastContext castContext;
    /**
     * Registered in onResume and removed in onPause, so session events arrive only while the
     * screen is resumed.
     */
    private final SessionManagerListener sessionListener = new SessionListener();

    private BasePlayer player;

    private PlayerParam param;
    private int itemId;
    private int playMode;
    private int trailer;
    private boolean castPending = false;
    /**
     * Set once the local player is torn down for casting; after that no lifecycle call is
     * forwarded to the player.
     */
    private boolean released = false;
    private SequelLoader sequelLoader = null;
    /**
     * Static handoff: launch sets it when a player has positive duration, the next onCreate passes
     * it to setup, and finishWithResult clears it.
     */
    private static MediaPlayer pendingPlayer;
    /**
     * True once a next-item param is returned or a completed item is still watchable; read through
     * isResultSet.
     */
    private boolean resultSet = false;

    @Override
    public void onBackPressed() {
        // Back is delegated wholly to the player; the default finish is not called here.
        player.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全画面表示
        setContentView(R.layout.activity_player_frame);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 録画停止
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SECURE);
        videoView = (NEOVideoView) findViewById(R.id.player_videoview_frame);
        castContext = CastContext.getSharedInstance(getApplicationContext());
        //Intentからパラメータ受け取り
        Intent intent = getIntent();
        // Precondition: the intent carries a PlayerParam under key, since the following lines read
        // from it directly.
        param = (PlayerParam) intent.getSerializableExtra("key");
        itemId = param.getItemId();
        playMode = param.getPlayMode();
        trailer = param.getTrailer();
        videoView.setOnCompletionListener(new PlayerCompletionListener());
        videoView.setOnInfoListener(new PlayerBandwidthListener());
        videoView.setOnErrorListener(new PlayerErrorListener());
        if (playMode == 1) {
            videoView.setCastButtonVisibility(View.GONE);
        }
        // Trailer 2 is passed to SequelLoader as a boolean flag; the same value selects
        // LocalPlayerFactory below.
        sequelLoader = new SequelLoader(Integer.toString(itemId), trailer == 2);
        // Connection type 0 counts as offline. The next item is prefetched only when online and
        // not forced offline, so skip-next otherwise stays disabled.
        boolean isOffLine = NetworkMonitor.getConnectionType(getApplicationContext()) == 0;
        if (!param.isForceOffline() && !isOffLine) sequelLoader.loadNext(new SkipNextCallback(this));
        // Stays disabled until SkipNextCallback reports that a next item exists.
        videoView.setSkipNextEnabled(false);
        videoView.setOnClickSkipNextListener(new SkipNextClickListener(this));
        //BasePlayerFactory生成
        BasePlayerFactory factory;
        // Trailer 2 wins over play mode: trailer 2 with mode 1 still uses LocalPlayerFactory.
        // Otherwise mode 0 uses ContentUrlPlayerFactory and mode 1 uses DirectPlayerFactory.
        if (trailer == 2) factory = new LocalPlayerFactory();
        else if (playMode == 0)
            factory = new ContentUrlPlayerFactory();
        else if (playMode == 1) factory = new DirectPlayerFactory();
        else factory = null;
        player = factory.create(this);
        // setup receives the static pendingPlayer from launch, which may be null, before onCreate
        // is forwarded.
        player.setup(param, pendingPlayer);
        player.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After a cast teardown the player has already had onDestroy, so released blocks a second
        // call; every lifecycle forward here uses the same guard.
        if (!released) player.onDestroy();
    }

    @Override
    protected void onPause() {
        if (!released) player.onPause();
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        super.onPause();
    }

    @Override
    protected void onResume() {
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        super.onResume();
        if (!released) player.onResume();

        // testflag is "0" only for trailer 1 and "1" otherwise; with app mode off, "1" also shows
        // the trailer toast.
        String testflag = ((trailer == 1) ? "0" : "1");
        if (((TvPlayerApp) getApplication()).isAppModeOn() == false) {
            // ADOBE解析
            if ("1".equals(testflag)) {
                MediaUtils.showToast(getApplicationContext(), R.string.adobe_trailer);
            }
            Resources r = getResources();
            // products joins the adobe_tiv string and the item id with a colon, e.g. item 42 gives
            // "<text>:42"; it is stored with a leading ";" under &&products.
            final String products = r.getString(R.string.adobe_tiv) + ":" + String.valueOf(itemId);
            HashMap variables = PairMaps.newPairMap("scAppFlg", "android", "ev", "scappMoviePlay");
            variables.put("&&products", ";" + products);
            variables.put("scMovieTypeFlg", testflag);
        }

        // A session that is already connected when the screen resumes is treated as just started,
        // because the listener was not registered while paused.
        SessionManager sessionManager = CastContext.getSharedInstance(getApplicationContext()).getSessionManager();
        CastSession castSession = sessionManager.getCurrentCastSession();
        if (castSession != null && castSession.isConnected()) {
            onCastSessionStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        TvPlayerApp app = (TvPlayerApp) getApplication();

        if (!app.isAppInForeground()) {
            // Reached only when the app is not in the foreground, so this always passes true.
            app.setOfflineMode((!app.isAppInForeground()));
        }

        if (!released) player.onStop();

        // On non-tablet devices, finishing the player sets portrait orientation again.
        if (this.isFinishing() && !app.getTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // When finishing with an empty activity stack, all tasks are finished and LoadingActivity
        // is started from the application context.
        if (this.isFinishing() && ((ArrayList) TvPlayerApp.activityStack).isEmpty()) {
            Context currentCtx = getApplicationContext();

            if (currentCtx != null) {
                TvPlayerApp ctx = (TvPlayerApp) currentCtx.getApplicationContext();
                ctx.finishAllTasks();
                Intent i = new Intent(ctx, LoadingActivity.class);
                ctx.startActivity(i);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!released) player.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            // Hide the nav bar and status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Pauses playback first; if the purchase dialog is then cancelled, PlayerStopRunnable resumes
     * play.
     */
    static void skipToNext(final PlayerActivity activity) {
        activity.videoView.pause();
        activity.showConfirmDialog(new PlayerStopRunnable(activity));
    }

    /**
     * Takes the position while stopping, then detaches skip-next so further taps do nothing.
     * SequelLoader's play info reaches PlayParamCallback, which finishes with that position.
     */
    final void requestNextPlay() {
        int position = videoView.stopAndGetPosition();
        videoView.setOnClickSkipNextListener(null);
        sequelLoader.loadPlayInfo(new PlayParamCallback(this, position));
    }

    private void showConfirmDialog(Runnable cancelAction) {
        // When purchase is possible a dialog is shown: confirm requests the next play, and cancel
        // dismisses it and runs cancelAction. Otherwise the next play is requested straight away.
        if (sequelLoader.canPurchase()) {
            //課金視聴
            OpenGoodsDialog dialog = new OpenGoodsDialog(this, R.style.FullHeightDialog,
                    sequelLoader.getWatchPeriodDiv(), String.valueOf(0));
            Window window = dialog.getWindow();
            if (window != null) {
                // Not focusable until shown, and immersive, so the dialog does not bring the system
                // bars back over the video.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            dialog.setCancelable(true);
            dialog.show();
            // Focusability is restored only after show, so the dialog's buttons can be touched.
            if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            dialog.getConfirmButton().setOnClickListener(new RetryClickListener(this, dialog));
            dialog.getCancelButton().setOnClickListener(new ConfirmClickListener(this, dialog, cancelAction));
        } else {
            //購入済み視聴または無料視聴
            requestNextPlay();
        }
    }

    /**
     * Players with duration 0 or less are released; others wait in the static pendingPlayer for
     * the next PlayerActivity. The intent goes to PlayerLauncherActivity with request code 0.
     */
    public static void launch(Activity activity, MediaPlayer player, PlayerParam param) {
        if (player != null) {
            if (player.getDuration() <= 0) {
                player.release();
            } else {
                pendingPlayer = player;
            }
        }
        Intent i = new Intent(activity, PlayerLauncherActivity.class);
        i.putExtra("key", param);
        activity.startActivityForResult(i, 0);
    }

    /**
     * Only error 0 with a watchable loader is checked for near-end; there the confirm dialog opens
     * and its cancel path finishes with the original position and error. Every other case finishes
     * at once with no param.
     */
    public void playFrom(final int position, final int error) {
        if (error == 0 && sequelLoader.canWatch()) {
            int lastPosition = position;
            // A position of 0 or less falls back to the view's last known position, clamped to 0;
            // e.g. 0 with last known 59500 of 60000 is near end.
            if (lastPosition <= 0) {
                lastPosition = videoView.getLastKnownPosition();
                if (lastPosition <= 0) lastPosition = 0;
            }
            if (isNearEnd(lastPosition)) {
                showConfirmDialog(new ResultRunnable(this, position, error));
                return;
            }
        }
        finishWithResult(position, error, null);
    }

    /*
     * 指定したポジションが作品終了位置近いか判定 (終了1秒前以降)
     */
    private boolean isNearEnd(int lastPosition) {
        // Near end means within the last 1000 of the duration: with 60000, 59000 qualifies and
        // 58999 does not. A duration of 0 or less is never near end, and a non-positive position
        // checks the last known position instead.
        int duration = videoView.getDuration();
        if (lastPosition > 0) {
            if (duration > 0 && lastPosition >= duration - 1000) return true;
        } else {
            if (duration > 0 && videoView.getLastKnownPosition() >= duration - 1000) return true;
        }
        return false;
    }

    /*
     * 再生結果を返す
     */
    public void finishWithResult(int position, int error, final PlayerParam param) {
        // Clears the static handoff so no later PlayerActivity reuses this player.
        this.pendingPlayer = null;
        videoView.setOnErrorListener(null);
        Intent intent = new Intent();
        intent.putExtra("item_id", itemId);
        intent.putExtra("last_position", position);
        intent.putExtra("trailer_dev", trailer);
        intent.putExtra("play_mode", playMode);
        // Error 0 and 1000 both give result 1, error 1 gives 3, and any other error gives 2;
        // error_code carries the raw error.
        if (error == 0) {
            setResult(1, intent);
            intent.putExtra("error_code", 0);
            // A non-null param for the next item is returned under key, and the loader's content
            // item list is passed to CastPlayerController with 1.
            if (param != null) {
                intent.putExtra("key", param);
                resultSet = true;

                CastPlayerController.fromContentItem(sequelLoader.getState().getContentItemList(), 1);
            }

            // For play mode 1, the resume point of the login user's item with status 4 is updated.
            // Only the first match changes, and nothing changes if there is no match.
            if (playMode == 1) {
                int itemId = this.itemId;
                int lastPosition = position;
                if (lastPosition <= 0) {
                    lastPosition = videoView.getLastKnownPosition();
                    if (lastPosition <= 0) lastPosition = 0;
                }
                PlayerDatabase handler = ((TvPlayerApp) getApplication()).cacheHandler;
                ArrayList<DownloadItem> itemList = (ArrayList) handler.findContentByUserItemStatus(TvPlayerApp.getLoginUserId(), itemId, 4);

                if (!itemList.isEmpty()) {
                    DownloadItem item = itemList.get(0);
                    item.setResumePoint(lastPosition);
                    handler.updateContentInfo(itemId, TvPlayerApp.getLoginUserId(), item);
                }
            }
        } else {
            if (error == 1) {
                setResult(3, intent);
            } else if (error == 1000) {
                setResult(1, intent);
            } else {
                setResult(2, intent);
            }
            intent.putExtra("error_code", error);
        }
        finish();
    }

    public NEOVideoView getVideoView() {
        return videoView;
    }

    public boolean isResultSet() {
        return resultSet;
    }


    /**
     * For trailer 1 the local player is paused, stopped and destroyed once, and the screen waits
     * for onCastStateChanged. Otherwise it finishes at the current position with error 1000.
     */
    private void onCastSessionStarted() {
        //キャスト再生時にローカル再生している場合は再生中ポジションから始める
        if (trailer == 1) {
            castPending = true;
            if (!released) {
                this.released = true;
                player.onPause();
                player.onStop();
                player.onDestroy();
            }
        } else {
            playFrom(videoView.getCurrentPosition(), 1000);
        }
    }

    /**
     * Acts only while castPending is set: state 1 finishes with the reported position and error
     * 1000, and other states are ignored.
     */
    public void onCastStateChanged(int state, int position) {

        if (castPending) {
            if (state == 1) {
                playFrom(position, 1000);
            }
        }

    }

    private class PlayerCompletionListener implements NEOVideoView.CompletionListener {
        @Override
        public void onCompletion(int position) {
            // Near the end the duration is reported instead of the raw position, and resultSet is
            // set if the loader says the item is watchable.
            boolean isComplete = isNearEnd(position);
            if (isComplete) {
                if (sequelLoader.canWatch()) resultSet = true;
            }
            player.onCompletion(isComplete ? videoView.getDuration() : position);
        }
    }

    private class PlayerBandwidthListener implements NEOVideoView.BandwidthListener {
        @Override
        public void onBandwidthChanged(int bandwidth) {
            player.onBandwidthChanged(bandwidth);
        }
    }

    private class PlayerErrorListener implements NEOVideoView.ErrorListener {
        @Override
        public void onError(int category, int type, int arg) {
            // The store file is deleted before the player is told of the error, and any exception
            // is swallowed so onError is always forwarded.
            try {
                Agent.deleteStoreFile();
            } catch (Exception e) {
                // The native delete may raise DrmException without declaring it.
            }
            player.onError(category, type, arg);
        }
    }

    private class SessionListener implements SessionManagerListener {
        @Override
        public void onSessionEnded(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionEnding(Session session) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            CastSession castSession = (CastSession) session;
        }

        @Override
        public void onSessionStarting(Session session) {
            CastSession castSession = (CastSession) session;
            // Local playback pauses as soon as a session begins starting.
            player.onPause();
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            CastSession castSession = (CastSession) session;

            // Follows the same path as a session found already connected in onResume.
            onCastSessionStarted();
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            CastSession castSession = (CastSession) session;
        }
    }

}
