/*
 * Binds to PopupService on construction and forwards requests to it as Messenger messages with
 * integer codes; play adds a Bundle of URIs, position and speed. When the connection comes up, the
 * service binder becomes the request Messenger. A code-0 message then hands the service a reply
 * Messenger, whose handler shows an error dialog on code 22. Requests reach the service only after
 * onServiceConnected has run. release sends stop and then unbinds.
 */
package com.lantalia.mediaplayer.popupplayer;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.lantalia.mediaplayer.widget.R;

public class PopupClient {
    private static final String TAG = "PopupClient";
    private Context                 mContext;

    private Messenger               mReqMessenger;
    /**
     * Replies from the service arrive here. The no-argument Handler attaches to the Looper of the
     * thread that constructs this client, so that thread needs one.
     */
    private Messenger               mRespMessenger = new Messenger(new RespHandler());
    private boolean                 bBind;

    public PopupClient(Context context) {
        mContext = context;
        bBind = false;
        mReqMessenger = null;
        // bindService returns whether binding was started, and BIND_AUTO_CREATE creates the
        // service if it is not running. mReqMessenger stays null until onServiceConnected, so a
        // request sent before then throws inside its try block and is only printed.
        bBind = mContext.bindService(new Intent(mContext, PopupService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void checkAndReStartPlayerActivity() {
        try {
            Message msg = Message.obtain(null, 50);
            mReqMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play(String videoUri, String subUri, int currentPosition, int speed) {
        try {
            Bundle data = new Bundle();
                                        
            data.putString("CURRENT_VIDEO_URI", videoUri);
            data.putString("CURRENT_SUBTITLE_URI", subUri);
            data.putInt("CURRENT_POS", currentPosition);
            data.putInt("CURRENT_SPEED", speed);
                                                                
            Message msg = Message.obtain(null, 10);
            msg.setData(data);
            mReqMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same code 10 as the shorter play overload, with the two extra strings added under
     * the DRM keys.
     */
    public void play(String videoUri, String subUri, int currentPosition, int speed, String streamData, String drmUri) {
        try {
            Bundle data = new Bundle();
             
            data.putString("CURRENT_VIDEO_URI", videoUri);
            data.putString("CURRENT_SUBTITLE_URI", subUri);
            data.putString("CURRENT_DRM_DATA", streamData);
            data.putString("CURRENT_DRM_URL", drmUri);
            data.putInt("CURRENT_POS", currentPosition);
            data.putInt("CURRENT_SPEED", speed);

            Message msg = Message.obtain(null, 10);
            msg.setData(data);
            mReqMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop is sent first, while the binding is still held. unbindService is called only if a
     * binding was recorded, and clearing bBind keeps a second call from unbinding again.
     */
    public void release(Context context) {
        try {
            stop();
            if (bBind) {
                context.unbindService(mConnection);
                bBind = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            Message msg = Message.obtain(null, 11);
            mReqMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            bBind = true;
            mReqMessenger = new Messenger(service);
            try {
                Message msg = Message.obtain(null, 0);
                // Setting replyTo on this first message gives the service a Messenger for posting
                // replies, which RespHandler receives.
                msg.replyTo = mRespMessenger;
                mReqMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mReqMessenger = null;
            try {
                Message msg = Message.obtain(null, 1);
                mReqMessenger.send(msg);
            } catch (Exception e) {
             e.printStackTrace();
            }
        }
    };
    
    class RespHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 22 shows a dialog that cannot be cancelled, built on mContext; its button
                // listener does nothing beyond the dialog's default dismissal.
                case 22: 
                    new AlertDialog.Builder(mContext)
                    .setTitle(R.string.VideoView_error_title)
                    .setMessage(R.string.VideoView_error_text_unknown)
                    .setPositiveButton(R.string.VideoView_error_button, 
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setCancelable(false)
                    .show();
                    default:
                        break;
                }
        }
    }
}
