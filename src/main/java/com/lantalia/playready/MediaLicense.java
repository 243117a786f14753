/*
 * Models a license described by one semicolon-separated key=value string, read either directly or
 * as the first string of a Parcel. parse fills the fields once at construction, and the getters
 * then return them unchanged, with -1 or null meaning the key was absent. getExpirationDate
 * returns the raw end date, or for legacy licenses the earliest of several limits measured from
 * the issue date.
 */
package com.lantalia.playready;

import android.os.Parcel;
import android.util.Base64;

import java.util.Date;

public class MediaLicense {
    public static final String TAG = "License";
    /**
     * Stays false unless a "usable" key is present.
     */
    private boolean mUsable;
    private Date mIssueDate = null;
    private Date mBeginDate = null;
    private Date mEndDate = null;
    /**
     * -1 means no limit; otherwise it is a count of seconds, since getExpirationDateLegacy
     * multiplies it by 1000 before adding it to the issue time.
     */
    private long mExpirationAfterUse = -1;
    private long mExpirationAfterStore = -1;
    private int mCount = -1;
    private byte[] mKid = null;
    private boolean mLegacy = false;

    public MediaLicense(Parcel parcel) {
        // Rewinds the parcel so the license string is read from its start, wherever the caller
        // left the position.
        parcel.setDataPosition(0);
        parse(parcel.readString());
    }

    MediaLicense(String data) {
        parse(data);
    }

    private Date getExpirationDateLegacy() {
        // Requires an issue date; a legacy license parsed without "issue-date" throws
        // NullPointerException here.
        long issueTime = mIssueDate.getTime();
        // Example: issue-date 1000 s gives issueTime 1,000,000 ms, and an after-use of 3600 s
        // gives 1,000,000 + 3,600,000 = 4,600,000 ms.
        long afterUse = (mExpirationAfterUse != -1) ?  issueTime + mExpirationAfterUse*1000 : Long.MAX_VALUE;
        long afterStore = (mExpirationAfterStore != -1) ? issueTime + mExpirationAfterStore*1000 : Long.MAX_VALUE;
        long expiration = (mEndDate != null) ? mEndDate.getTime() : Long.MAX_VALUE;
        long minimum = Math.min(Math.min(afterUse, afterStore), expiration);
        // Long.MAX_VALUE marks "no limit", so when no limit is set the result is null rather than
        // a far-future date.
        return (minimum == Long.MAX_VALUE) ? null : new Date(minimum);
    }

    /* format
    "<key>=<value>;..."
    key: usable,issue-date,expiration-begin,expiration-end,expiration-after-use,expiration-after-store,count,kid
    */
    private void parse(String data) {
        // Later duplicates of a key overwrite earlier ones, and keys not handled below are
        // ignored.
        String[] r1 = data.split(";");
        for (int i=0; i<r1.length; i++) {
            // Pairs with no '=' or an empty value are skipped, because split drops trailing empty
            // strings and leaves one element; a value that contains '=' keeps only the text up to
            // its second '='.
            String[] r2 = r1[i].split("=");
            if (r2.length<2) continue;

            String key = r2[0];
            String value = r2[1];

            if (key.equals("usable")) {
                mUsable = Boolean.parseBoolean(value);
            } else if (key.equals("legacy")) {
                mLegacy = Boolean.parseBoolean(value);
            } else if (key.equals("issue-date")) {
                // Dates arrive as seconds and Date takes milliseconds, hence the factor of 1000; a
                // non-numeric value throws NumberFormatException out of the constructor.
                mIssueDate = new Date(Long.parseLong(value)*1000);
            } else if (key.equals("expiration-begin")) {
                mBeginDate = new Date(Long.parseLong(value)*1000);
            } else if (key.equals("expiration-end")) {
                mEndDate = new Date(Long.parseLong(value)*1000);
            } else if (key.equals("expiration-after-use")) {
                mExpirationAfterUse = Integer.parseInt(value);
            } else if (key.equals("expiration-after-store")) {
                // the after-store restriction is not taken from the license data
            } else if (key.equals("count")) {
                mCount = Integer.parseInt(value);
            } else if (key.equals("kid")) {
                // Flags 0 is Base64.DEFAULT.
                mKid = Base64.decode(value, 0);
            }
        }
    }

    public long getAfterStoreRestriction() {
        return mExpirationAfterStore;
    }

    public long getAfterUseRestriction() {
        return mExpirationAfterUse;
    }

    public int getCount() {
        return mCount;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getExpirationDate() {
        if (mLegacy) {
            return getExpirationDateLegacy();
        } else {
            return mEndDate;
        }
    }

    public Date getIssueDate() {
        return mIssueDate;
    }

    public byte[] getKeyId() {
        return mKid;
    }

    @Deprecated
    public byte[] getKid() {
        return mKid;
    }

    public Date getStartDate() {
        return mBeginDate;
    }

    @Deprecated
    public boolean isExpired() {
        return !mUsable;
    }

    public boolean isUsable() {
        return mUsable;
    }

    @Override
    public String toString() {
        String ret = "License(";

        if (null != mKid)
            ret += "KeyId=" + Base64.encodeToString(mKid, Base64.NO_WRAP);
        else
            ret += "KeyId=null";
        if (null != mIssueDate)
            ret += ", IssueDate=" + mIssueDate.toString();
        if (null != mBeginDate)
            ret += ", StartDate=" + mBeginDate.toString();
        if (null != mEndDate)
            ret += ", EndDate=" + mEndDate.toString();
        if (-1 != mCount)
            ret += ", Count=" + mCount;
        // Only non-legacy licenses print the after-use value.
        if (!mLegacy && mExpirationAfterUse != -1) {
            ret += ", ExpirationAfterFirstUse=" + mExpirationAfterUse + "(hours)";
        }
        ret += ")";
        return ret;
    }
}
