/*
 * Lets the user choose internal or external storage for a download item. onCreate inflates the
 * layout, finds both buttons and runs a space check for each against the item's total size. A
 * click stores the storage type on the item (1 internal, 2 external), closes the dialog and then
 * notifies the listener, if one is set. The listener has to be set before the click to hear about
 * the choice.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.beldavia.android.valrovex_tv.R;

import contentmodel.DownloadItem;
import app.media.StorageSpaceChecker;

/**
 * 保存先を選択させるダイアログ 
 */
public class StorageSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Takes no arguments, so the chosen storage is available only through the DownloadItem's
     * storage type, which is already set when this fires.
     */
    public interface StorageSelectListener {
        void onStorageSelected();
    }

    private Button         externalStorageButton;
    private Button         internalStorageButton;
    private DownloadItem   item;
    private StorageSelectListener listener;

    // ストレージ空き容量チェックを行う場合
    private boolean        storageCheckEnabled = true;

    /**
     * Built in the constructor from the same Context, so it exists before onCreate runs the space
     * checks.
     */
    private StorageSpaceChecker chkHelperFactory;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.download_storage_selectdialog);
        
        internalStorageButton = (Button) findViewById(R.id.Internal_Storage_button);
        externalStorageButton = (Button) findViewById(R.id.External_Storage_button);

        // Both checks need the buttons found above and the item and checker from the constructor,
        // so they must run after setContentView.
        checkExternalSpace();
        checkInternalSpace();
    }

    public StorageSelectDialog(Context context, int theme, DownloadItem downloadItem) {
        super(context, theme);
        item = downloadItem;
        this.chkHelperFactory = new StorageSpaceChecker(context);
        jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker.register(this);
    }

    public StorageSelectDialog(Context context, int theme, DownloadItem downloadItem, boolean enableStorageCheck) {
        this(context, theme, downloadItem);
        // Set after the delegated constructor and before onCreate, so the checks see it. The
        // three-argument constructor leaves checking on.
        storageCheckEnabled = enableStorageCheck;
    }

    public void setListener(StorageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.External_Storage_button:
            // The dialog is dismissed before the type is stored and the listener is called, so the
            // listener runs with the dialog already closed.
            dismiss();
            item.setStorageType(2);
            if (listener == null) {
                return;
            }
            listener.onStorageSelected();
            return;
        case R.id.Internal_Storage_button:
            dismiss();
            // Internal storage is recorded as 1, external as 2.
            item.setStorageType(1);
            if (listener == null) {
                return;
            }
            listener.onStorageSelected();
            return;
        default:
            return;
        }
    }

    private void checkExternalSpace() {
        // A button is disabled and gets no click listener only when checking is on and
        // lacksExternalSpace returns true. Otherwise it is enabled and wired to this dialog.
        if (storageCheckEnabled && chkHelperFactory.lacksExternalSpace(item.getTotalSize())) {
            externalStorageButton.setEnabled(false);
        } else {
            externalStorageButton.setEnabled(true);
            externalStorageButton.setOnClickListener(this);
        }
    }

    private void checkInternalSpace() {
        // Same rule as the external button, using lacksInternalSpace with the item's total
        // size.
        if (storageCheckEnabled && chkHelperFactory.lacksInternalSpace(item.getTotalSize())) {
            internalStorageButton.setEnabled(false);
        } else {
            internalStorageButton.setEnabled(true);
            internalStorageButton.setOnClickListener(this);
        }
    }
}
