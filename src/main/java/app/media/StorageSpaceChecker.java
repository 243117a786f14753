/*
 * Measures free space once, at construction: on one external storage volume and on the app's
 * internal files directory. It then answers whether a given byte count fits, or whether either
 * side is full, always from those two snapshots.
 */
package app.media;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * スペースチェックを担うクラスです。
 */
public class StorageSpaceChecker {
    private Context context = null;
    private long externalFreeBytes = 0;
    private long internalFreeBytes = 0;

    /**
     * コンストラクタです。
     * @param context コンテキスト
     */
    public StorageSpaceChecker(Context context) {
        this.context = context;

        {
            File[] list = context.getExternalFilesDirs(null);
            // 先頭(添字0)を除き、末尾から最初に見つかったストレージの空き容量を取得する
            for (int i = list.length; 0 < --i;) {
                if (null != list[i]) {
                    String  path = list[i].getPath();
                    StatFs stat = new StatFs(path);

                    // Widening to long before multiplying matters: 4096-byte blocks times
                    // 1,000,000 free blocks is 4,096,000,000, which is past the int range.
                    long blockSize = (long)stat.getBlockSize();
                    long freeBlocks = (long)stat.getFreeBlocks();

                    this.externalFreeBytes = blockSize * freeBlocks;
                    break;
                }
            }
        }

        {
            String path = context.getFilesDir().getPath();
            StatFs stat = new StatFs(path);
            long blockSize = (long)stat.getBlockSize();
            long freeBlocks = (long) stat.getFreeBlocks();
            this.internalFreeBytes = blockSize * freeBlocks;

        }
    }


    /**
     * 外部ストレージの空き容量が足りないかを判定します
     * @param necessaryFileBytes 必要な容量
     * @return 判定結果(true=>容量が足りない,false=>十分な容量がある)
     */
    public boolean lacksExternalSpace(long necessaryFileBytes){

        // Equal values count as enough; for example, 1000 bytes needed against 1000 free returns
        // false.
        if (necessaryFileBytes > this.externalFreeBytes) {
            // 必要な容量が空き容量より多い
            return true;
        }

        return false;
    }


    /**
     * 内部ストレージの空き容量が足りないかを判定します
     * @param necessaryFileBytes 必要な容量
     * @return 判定結果(true=>容量が足りない,false=>十分な容量がある)
     */
    public boolean lacksInternalSpace(long necessaryFileBytes){
        if(necessaryFileBytes > this.internalFreeBytes){
            // 必要な容量が空き容量より多い
            return true;
        }
        return false;
    }


    /**
     * 空き容量がないかを判定します
     * @return 判定結果(true=>空き容量がない,false=>空き容量がある)
     */
    public boolean hasNoFreeSpace(){
        // True when either snapshot is zero or less, including the case where no external volume
        // beyond index 0 was found.
        return (0 >= this.externalFreeBytes) || (0 >= this.internalFreeBytes);
    }
}
