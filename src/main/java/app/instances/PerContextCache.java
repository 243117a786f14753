/*
 * Keeps one PerContextCache per Context in a WeakHashMap, so getInstance returns the same object
 * for the same Context and creates it on first request; the map is locked during lookup and insert
 * so concurrent callers cannot create two.
 */
package app.instances;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * Contextごとに1つのインスタンスを保持するクラス。
 */
public final class PerContextCache {

    // Contextが回収されるとエントリも消えるよう弱参照で保持する
    private static final WeakHashMap<Context, PerContextCache> instances = new WeakHashMap<Context, PerContextCache>();

    private PerContextCache(Context context) {

    }

    /**
     * Contextに対応するインスタンスを取得します。
     *
     * @param context コンテキストを指定します。
     * @return インスタンスが返ります。
     */
    public static PerContextCache getInstance(Context context) {
        synchronized (instances) {
            PerContextCache instance = instances.get(context);
            if (instance == null) {
                instance = new PerContextCache(context);
                instances.put(context, instance);
            }
            return instance;
        }
    }
}
