/*
 * Turns download status messages into changes to the goods detail fragment's per-item download
 * widgets. The what code picks a state (0 hides progress and shows the download button, 1 running,
 * 2 paused, 3 waiting, 4 complete) and obj names the item, so its progress bar, status text and
 * download button are looked up by item id in the fragment's maps. A widget is changed only when
 * its tag still equals that id, so one now bound to another item is left alone. Each handled state
 * calls checkNextAuthority first and, unless it returned early, updateDownloadButtons last.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import contentmodel.DownloadItem;
import jp.co.beldavia.android.valrovex_tv.R;

class GoodsDetailsMessageHandler extends Handler {
    final GoodsDetailsFragmentPack fragment;

    /**
     * handleMessage runs on the thread of the given looper, and since it changes views that has to
     * be the looper of the UI thread.
     */
    GoodsDetailsMessageHandler(GoodsDetailsFragmentPack goodsDetailsFragmentPack, Looper looper) {
        super(looper);
        this.fragment = goodsDetailsFragmentPack;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 0: // 進捗表示を消してダウンロードボタンを表示
                this.fragment.checkNextAuthority();
                // A null obj means no single item: the whole adapter is refreshed and the buttons
                // updated only when packAdapter exists, and both paths return before the final
                // update.
                if (message.obj == null) {
                    if (this.fragment.packAdapter != null) {
                        this.fragment.packAdapter.notifyDataSetChanged();
                        GoodsDetailsFragmentPack.updateDownloadButtons(this.fragment);
                        return;
                    }
                    return;
                }
                // The three widgets are looked up separately; any of them may be missing for this
                // id and is then skipped.
                DownloadItem downloadItem = (DownloadItem) message.obj;
                ProgressBar progressBar2 = (ProgressBar) this.fragment.progressBars.get(String.valueOf(downloadItem.getItemId()));
                TextView textView = (TextView) this.fragment.downloadStatusTexts.get(String.valueOf(downloadItem.getItemId()));
                RelativeLayout relativeLayout2 = (RelativeLayout) this.fragment.downloadButtons.get(String.valueOf(downloadItem.getItemId()));
                // Hides the bar only when it exists and its tag matches the id; the negated form
                // is the same test used in the other cases.
                if (!(progressBar2 == null || !String.valueOf(downloadItem.getItemId()).equals((String) progressBar2.getTag()))) {
                    progressBar2.setVisibility(View.INVISIBLE);
                }
                if (!(textView == null || !String.valueOf(downloadItem.getItemId()).equals((String) textView.getTag()))) {
                    textView.setVisibility(View.INVISIBLE);
                }
                if (relativeLayout2 != null && String.valueOf(downloadItem.getItemId()).equals(relativeLayout2.getTag())) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                }
                break;
            case 1: // ダウンロード中
                this.fragment.checkNextAuthority();
                // Unlike case 0, a null obj here ends the message with no update at all.
                if (message.obj == null) {
                    return;
                }
                DownloadItem downloadItem2 = (DownloadItem) message.obj;
                ProgressBar progressBar1 = (ProgressBar) this.fragment.progressBars.get(String.valueOf(downloadItem2.getItemId()));
                TextView statusTextView1 = (TextView) this.fragment.downloadStatusTexts.get(String.valueOf(downloadItem2.getItemId()));
                RelativeLayout relativeLayout = (RelativeLayout) this.fragment.downloadButtons.get(String.valueOf(downloadItem2.getItemId()));
                // totalSize above 0 guards the division, and 100L keeps the product in long so
                // large byte counts don't overflow int; 30 of 120 bytes gives 30*100/120 = 25
                // percent.
                if (progressBar1 != null && downloadItem2.getTotalSize() > 0 && String.valueOf(downloadItem2.getItemId()).equals((String) progressBar1.getTag())) {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress((int) (downloadItem2.getDownloadedSize() * 100L / downloadItem2.getTotalSize()));
                    progressBar1.setSecondaryProgress(0);
                }
                if (statusTextView1 != null && String.valueOf(downloadItem2.getItemId()).equals((String) statusTextView1.getTag())) {
                    statusTextView1.setVisibility(View.VISIBLE);
                    statusTextView1.setText(this.fragment.activity.getString(R.string.dl_status_run));
                }
                if (relativeLayout != null && String.valueOf(downloadItem2.getItemId()).equals(relativeLayout.getTag())) {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case 2: // 一時停止
                this.fragment.checkNextAuthority();
                if (message.obj == null) {
                    return;
                }
                DownloadItem downloadItem3 = (DownloadItem) message.obj;
                ProgressBar progressBar3 = (ProgressBar) this.fragment.progressBars.get(String.valueOf(downloadItem3.getItemId()));
                TextView statusTextView2 = (TextView) this.fragment.downloadStatusTexts.get(String.valueOf(downloadItem3.getItemId()));
                RelativeLayout relativeLayout3 = (RelativeLayout) this.fragment.downloadButtons.get(String.valueOf(downloadItem3.getItemId()));
                // A paused item shows its share as secondary progress with the primary at 0, the
                // reverse of the running case; 60 of 240 bytes gives a secondary value of 25.
                if (progressBar3 != null && downloadItem3.getTotalSize() > 0 && String.valueOf(downloadItem3.getItemId()).equals((String) progressBar3.getTag())) {
                    progressBar3.setVisibility(View.VISIBLE);
                    progressBar3.setProgress(0);
                    progressBar3.setSecondaryProgress((int) (downloadItem3.getDownloadedSize() * 100L / downloadItem3.getTotalSize()));
                }
                if (statusTextView2 != null && String.valueOf(downloadItem3.getItemId()).equals((String) statusTextView2.getTag())) {
                    statusTextView2.setVisibility(View.VISIBLE);
                    statusTextView2.setText(this.fragment.activity.getString(R.string.dl_status_pause));
                }
                if (relativeLayout3 != null && String.valueOf(downloadItem3.getItemId()).equals(relativeLayout3.getTag())) {
                    relativeLayout3.setVisibility(View.INVISIBLE);
                }
                break;
            case 3: // 待機中
                this.fragment.checkNextAuthority();
                // Here obj is a list of item ids rather than a DownloadItem, and String.valueOf of
                // each element is the map key; every listed item gets empty bars and the waiting
                // text.
                List msg = (List) message.obj;
                for (int i = 0; i < msg.size(); i++) {
                    ProgressBar progressBar5 = (ProgressBar) this.fragment.progressBars.get(String.valueOf(msg.get(i)));
                    TextView statusTextView4 = (TextView) this.fragment.downloadStatusTexts.get(String.valueOf(msg.get(i)));
                    RelativeLayout relativeLayout5 = (RelativeLayout) this.fragment.downloadButtons.get(String.valueOf(msg.get(i)));
                    if (progressBar5 != null && String.valueOf(msg.get(i)).equals((String) progressBar5.getTag())) {
                        progressBar5.setVisibility(View.VISIBLE);
                        progressBar5.setProgress(0);
                        progressBar5.setSecondaryProgress(0);
                    }
                    if (statusTextView4 != null && String.valueOf(msg.get(i)).equals((String) statusTextView4.getTag())) {
                        statusTextView4.setVisibility(View.VISIBLE);
                        statusTextView4.setText(this.fragment.activity.getString(R.string.dl_status_wait));
                    }
                    if (relativeLayout5 != null && String.valueOf(msg.get(i)).equals(relativeLayout5.getTag())) {
                        relativeLayout5.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 4: // 完了
                this.fragment.checkNextAuthority();
                if (message.obj == null) {
                    return;
                }
                DownloadItem downloadItem4 = (DownloadItem) message.obj;
                ProgressBar progressBar4 = (ProgressBar) this.fragment.progressBars.get(String.valueOf(downloadItem4.getItemId()));
                TextView statusTextView3 = (TextView) this.fragment.downloadStatusTexts.get(String.valueOf(downloadItem4.getItemId()));
                RelativeLayout relativeLayout4 = (RelativeLayout) this.fragment.downloadButtons.get(String.valueOf(downloadItem4.getItemId()));
                // A completed item gets the same percentage bar as a running one, 100 when
                // downloaded equals total, together with the finish text and a hidden button.
                if (progressBar4 != null && downloadItem4.getTotalSize() > 0 && String.valueOf(downloadItem4.getItemId()).equals((String) progressBar4.getTag())) {
                    progressBar4.setVisibility(View.VISIBLE);
                    progressBar4.setProgress((int) (downloadItem4.getDownloadedSize() * 100L / downloadItem4.getTotalSize()));
                    progressBar4.setSecondaryProgress(0);
                }
                if (statusTextView3 != null && String.valueOf(downloadItem4.getItemId()).equals((String) statusTextView3.getTag())) {
                    statusTextView3.setVisibility(View.VISIBLE);
                    statusTextView3.setText(this.fragment.activity.getString(R.string.dl_status_finish));
                }
                if (relativeLayout4 != null && String.valueOf(downloadItem4.getItemId()).equals(relativeLayout4.getTag())) {
                    relativeLayout4.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Unknown codes return without updating the download buttons.
                return;
        }
        // Reached only by case 0 with an item, cases 1, 2 and 3, and case 4 with an item, after
        // their widget changes.
        GoodsDetailsFragmentPack.updateDownloadButtons(this.fragment);
    }
}
