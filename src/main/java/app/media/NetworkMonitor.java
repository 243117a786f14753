/*
 * Tracks connectivity in static state shared with ConnectionRetry. register installs a
 * connectivity broadcast receiver; on a change, the receiver toggles kids mode and either notifies
 * listeners of the connection or starts the retry cycle. Retries are ConnectionRetry tasks posted
 * one second apart to a main-looper handler; they read and bump connected and retryCount here, and
 * report onDisconnected once the retries are used up. register must run before any retry, because
 * ConnectionRetry reads appContext.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

public final class NetworkMonitor {

    // 連接狀態常量
    public static final int STATE_NONE = 0;

    // 事件監聽器集合
    private static final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    // 連接狀態追蹤
    static boolean connected = false; // 當前是否連接
    static int retryCount = 0;        // 重連計數器
    static Context appContext;        // 應用程式Context

    private static BroadcastReceiver receiver;
    /**
     * Main looper handler, so every retry runs on the UI thread, where ConnectionRetry may show a
     * dialog.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()); // 使用主線程Handler

    // 通知所有監聽器連接狀態變化
    static void notifyConnected() {
        // Iterates a snapshot of the copy-on-write list, so a listener may add or remove listeners
        // from inside its callback.
        for (ConnectionListener cl : listeners) {
            cl.onConnected();
        }
    }

    static void notifyDisconnected() {
        for (ConnectionListener cl : listeners) {
            cl.onDisconnected();
        }
    }

    // 安排連接重試任務
    static void scheduleRetry() {
        handler.postDelayed(new ConnectionRetry(), 1000L); //post on main loop after 1s
    }

    // 添加連接監聽器，小心避免重複添加
    public static void addListener(final ConnectionListener l) {
        // The contains check keeps each listener at most once, compared with equals.
        if (!listeners.contains(l))
            listeners.add(l);
    }

    // 移除監聽器
    public static void removeListener(final ConnectionListener l) {
        listeners.remove(l);
    }

    // 註冊網絡監聽器
    public static void register(Context context) {
        appContext = context;
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 動態獲取最新的Context
                appContext = context;
                // 檢查當前網絡連接狀態
                ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo i = cm.getActiveNetworkInfo();
                boolean _connected = i != null && i.isConnectedOrConnecting();
                // Acts only on a change, so repeated broadcasts for the same state neither
                // re-notify nor restart retries.
                if (connected != _connected) {
                    connected = _connected;
                    if (connected) {
                        TvPlayerApp.setKidsModeEnabled(false);
                        notifyConnected();
                    } else {
                        TvPlayerApp.setKidsModeEnabled(true);
                        // Drop path: retryCount goes back to 0 and the first check runs one second
                        // later; listeners hear onDisconnected only after the retries fail.
                        resetAndRetry();
                    }
                }
                connected = _connected;
            }
        };

        // 註冊廣播接收器，監聽網絡變化
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    // 重置重連計數並啟動重試
    public static void resetAndRetry() {
        retryCount = 0;
        handler.postDelayed(new ConnectionRetry(), 1000L); //post on main loop after 1s
    }

    // 獲取當前網絡連接類型
    public static int getConnectionType(@Nullable Context context) {
        if (context == null) return STATE_NONE; // 防禦空Context

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = cm.getActiveNetworkInfo();
        if (i != null && i.isConnectedOrConnecting()) {
            // Returns 1 for a connected network whose type name is MOBILE in any case, 2 for any
            // other connected type, and STATE_NONE when none is connected.
            return i.getTypeName().equalsIgnoreCase("MOBILE") ? 1
                    : 2;
        }
        return STATE_NONE;
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Throwable t) {
                receiver = null;
            }
        }
    }

}
