/*
 * Holds a review search outcome: response code, message, detail note, total count and a list of
 * ReviewList entries. Unlike most response types here, it neither extends ApiResponse nor
 * implements Serializable. Its code and count are ints, so they default to 0 rather than null.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.util.ArrayList;

public class SearchReviewList {
    private int mResponseCode; // レスポンスコード

    private String mResponseMsg; // レスポンスメッセージ

    private String mResponseNote; // レスポンス詳細メッセージ

    private int mCount; // 総件数

    /**
     * Declared as ArrayList, so the setter needs that concrete type; the field is null until set.
     */
    private ArrayList<ReviewList> mReviewInfo;

    public int getmCount() {
        return mCount;
    }

    public int getmResponseCode() {
        return mResponseCode;
    }

    public String getmResponseMsg() {
        return mResponseMsg;
    }

    public String getmResponseNote() {
        return mResponseNote;
    }

    public ArrayList<ReviewList> getmReviewInfo() {
        return mReviewInfo;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public void setmResponseCode(int mResponseCode) {
        this.mResponseCode = mResponseCode;
    }

    public void setmResponseMsg(String mResponseMsg) {
        this.mResponseMsg = mResponseMsg;
    }

    public void setmResponseNote(String mResponseNote) {
        this.mResponseNote = mResponseNote;
    }

    public void setmReviewInfo(ArrayList<ReviewList> mReviewInfo) {
        this.mReviewInfo = mReviewInfo;
    }

}
