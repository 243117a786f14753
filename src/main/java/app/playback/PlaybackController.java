/*
 * Drives one DownloadItem through download and license acquisition by passing each event to the
 * current PlaybackState, which may call back into the controller (startDownload, startPlayback,
 * clearFiles, release, stopTask) and replace the state. As listener of its DownloadTask, it
 * receives the task's callbacks, hands them to the state, then forwards them to the outer listener
 * given by setListener. An item must be set through setItem or open before prepare, pause or any
 * callback, since the states read it. The controller starts in IdleState.
 */
package app.playback;

import app.network.ServerSetting;

import android.content.Context;
import android.text.TextUtils;

import com.lantalia.mediaplayer.widget.INIVideoView;

import java.io.File;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.dl.DownloadTask;
import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import storage.DownloadSettings;

/**
 * DownloadTaskとDownloadItemの状態を管理するクラスです
 */
public class PlaybackController implements DownloadTask.DownloadListener
        , INIVideoView.OnLicenseAcquiredListener
{

    private Context context;
    /**
     * Set to IdleState in the constructor and replaced only through setState, mostly by the states
     * themselves.
     */
    private PlaybackState state;
    private DownloadTask task;

    /**
     * Called from IdleState.onPrepare; builds the save directory and an .ismv file path from the
     * item's detail id, title and subject id, stores both on the item, then runs a new
     * DownloadTask on its own thread with this controller as listener.
     */
    public void startDownload()
    {
        task = null;

        final int DETAIL_ID = item.getDetailId();
        final String TITLE = item.getTitle();
        final int SUBJECT_ID = item.getSubjectId();

        //保存先ディレクトリ
        String path = DownloadSettings.getInstance()
                .getSaveDir(DETAIL_ID, TITLE, SUBJECT_ID);
        item.setDirPath(path);

        //ファイルのパスを作成する
        String saveFile = path + File.separator +
                DownloadSettings.getInstance().getFileName(TITLE, SUBJECT_ID) +
                ".ismv";
        item.setFilePath(saveFile);

        task = new DownloadTask(context, item);
        task.setListener(this);
        new Thread(task).start();
    }

    public void pause()
    {
        // In StartingState this clears files and reports a pause through onPaused; the idle and
        // playing states ignore it.
        state.onPause(this);
    }

    @Override
    public void onCancel(int id, DownloadItem item)
    {
        // Dropping the task makes release and stopTask do nothing; the reset then clears files and
        // goes idle in PlayingState, or goes idle without clearing in StartingState.
        this.task = null;
        if (this.state != null) this.state.onReset(this);
        if (listener != null) listener.onCancel(id, item);
    }

    @Override
    public void onPaused(int id, DownloadItem item)
    {
        // StartingState also calls this directly on pause and resume, so the same reset runs.
        this.task = null;
        if (this.state != null) this.state.onReset(this);
        if (listener != null) listener.onPaused(id, item);
    }

    /**
     * The file is complete: the task is dropped and the license for the file is acquired with the
     * item's license token; onLicenseAcquired then moves the state on.
     */
    @Override
    public void onComplete(int id, DownloadItem item)
    {
        this.task = null;
        if (listener != null) listener.onComplete(id, item);
        // A missing token is reported as the same license failure as a failed acquisition, through
        // onError2.
        if (item.getLicenseToken() == null) {
            onError2(item.getSubjectId(), item, "FAILE_ACQUIRED_LISENCE");
            return;
        }
        // The license server address comes from ServerSetting resolving the PlayerParam constant;
        // the result arrives in onLicenseAcquired with this controller as callback.
        INIVideoView.acquireLicense(context, ServerSetting.resolve(PlayerParam.LISENCE_SERVER_URL), item.getFilePath(),
                item.getLicenseToken(), this);
    }

    @Override
    public void onReady()
    {
        listener.onReady();
    }
    @Override
    public void onError2(int id, DownloadItem item, String msg)
    {
        // The state handles the error first (clearing files and going idle in the starting and
        // playing states), then the listener is told, so the listener must be non-null here.
        state.onError(this);
        listener.onError2(id, item, msg);
    }

    @Override
    public void onProgress(int id, long total, long now, DownloadItem item)
    {
        listener.onProgress(id, total, now, item);
    }
    @Override
    public void onQueueChanged(List<Integer> list)
    {
        //do nothing.
    }
    @Override
    public void onRemoved(int id)
    {
        //do nothing.
    }

    @Override
    public void onStopped(DownloadItem item, String msg)
    {
        task = null;
        // In PlayingState this sets status 2 and moves to StartingState; the other states ignore
        // it.
        state.onFinish(this);
        listener.onStopped(item, msg);
    }

    public void clearFiles()
    {
        // Deletes the directory, then the file, from the paths stored on the item, which must be
        // set.
        DownloadSettings.getInstance().deleteFile(item.getDirPath());
        DownloadSettings.getInstance().deleteFile(item.getFilePath());
    }

    /**
     * Does nothing without a task. The cancel, pause, complete and stop callbacks set it to null.
     */
    public void release()
    {
        if (task != null) task.release();
    }

    @Override
    public void onStart2(int id, DownloadItem item)
    {
        // Forwards the controller's own item and subject id rather than the callback's arguments.
        state.onLicenseReady(this);
        listener.onStart2(this.item.getSubjectId(), this.item);
    }

    @Override
    public void onStart(int id, DownloadItem item)
    {
        // The idle and starting states treat this as the download having begun: status 1 and
        // PlayingState.
        state.onComplete(this);
        listener.onStart(id, item);
    }

    public void resume()
    {
        state.onResume(this);
    }

    @Override
    public void onDestroy()
    {
        // Runs the resume event: in PlayingState that releases the task, in StartingState it
        // clears files and resets to idle.
        resume();
    }

    @Override
    public void onLicenseAcquired(int errorCode, int duration, String url)
    {
        //0: ライセンス取得成功
        if(errorCode == 0){
            // In PlayingState this sets status 4 and returns to idle; the idle and starting states
            // ignore it.
            state.onLicenseReady(this);
            listener.onStart2(item.getSubjectId(), item);
        } else {
            onError2(item.getSubjectId(), item, "FAILE_ACQUIRED_LISENCE");
        }
    }

    public PlaybackController(Context context)
    {
        this.context = context;
        // Starting idle means a first setItem or prepare starts a download.
        setState(IdleState.getInstance());
    }

    public DownloadTask getTask()
    {
        return task;
    }

    public PlaybackState getState()
    {
        return this.state;
    }

    public PlaybackState getStateFor(int id)
    {
        if(item==null)
            return null;
        // Returns the state only when id equals the current item's subject id; null for any other
        // id or when no item is set.
        return id == item.getSubjectId() ? this.state : null;
    }

    public void setState(PlaybackState state)
    {
        this.state = state;
    }

    public void prepare()
    {
        state.onPrepare(this);
    }

    public void setItem(DownloadItem item)
    {
        this.item = item;
        //すぐに実行させる
        state.onPrepare(this);
    }

    DownloadItem item;
    public DownloadItem getItem()
    {
        return item != null ? item : null;
    }
    public int getItemId(){return item.getSubjectId();}

    public void setListener(DownloadTask.DownloadListener listener)
    {
        this.listener = listener;
    }
    DownloadTask.DownloadListener listener;

    public boolean isItem(int id)
    {
        // Matches on content id, whereas getStateFor matches on subject id.
        return item == null ? false : id == item.getContentId();
    }


    public void stop()
    {
        state.onStop(this);
    }

    /**
     * Does nothing without a task; see release.
     */
    public void stopTask()
    {
        if (task != null) task.stop();
    }

    public void open(DownloadItem item)
    {
        this.item = item;
        // Sets status 2 and StartingState without starting anything; a later prepare or setItem
        // then calls startPlayback.
        item.setDownloadStatus(2);
        setState(StartingState.getInstance());
    }

    public void startPlayback()
    {
        task = null;

        // Fills in the device terminal token only when the item has none.
        if (TextUtils.isEmpty(item.getTerminalToken())) {
            item.setTerminalToken(TvPlayerApp.getDeviceTerminalToken());
        }//end if

        task = new DownloadTask(context, item);
        task.setListener(this);
        // Unlike startDownload, this task is marked resumable and the item's paths are not set
        // here.
        task.setResumable(true);
        new Thread(task).start();
    }
}//end class
