/*
 * Holds a domain identity (service id, account id and revision), either given as Guids or parsed
 * from a semicolon-separated name=value string, and renders it for logging.
 */
package com.lantalia.playready;

import android.util.Base64;

public class Domain {
	public static final String TAG = "Domain";
	
	Guid mServiceId = null;
	Guid mAccountId = null;
	
	int mRevision = 0;

	public Domain(Guid serviceId, Guid accountId) {
		mServiceId = serviceId;
		mAccountId = accountId;
	}
	
	Domain(String str) {
		parse(str);
	}
	/**
	 * For example, 'revision=3;serviceId=<base64>' sets mRevision to 3 and decodes the Base64 into
	 * a Guid. Items without '=' or with unknown names are skipped, only the text between the first
	 * and second '=' is used, and a non-numeric revision throws NumberFormatException.
	 */
	private void parse(String str) {
		String[] items = str.split(";");
		for (int i = 0 ; i < items.length ; i++) {
			String [] subItems = items[i].split("=");
			if (subItems.length < 2) {
				continue;
			}
			String name = subItems[0];
			String value = subItems[1];
			if (name.equals("revision")) {
				mRevision = Integer.parseInt(value);
			} else if (name.equals("serviceId")) {
				mServiceId = new Guid(Base64.decode(value, Base64.DEFAULT));
			} else if (name.equals("accountId")) {
				mAccountId = new Guid(Base64.decode(value, Base64.DEFAULT));
			}
		}
	}
	public Guid getAccountId() {
		return mAccountId;
	}
	public Guid getServiceId() {
		return mServiceId;
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Domain(");
		if (mRevision != 0) {
			buf.append(new StringBuilder("rev=").append(mRevision).toString());
		}
		if (mRevision != 0 && mServiceId != null) {
			buf.append(", ");
		}
		if (mServiceId != null) {
			buf.append(new StringBuilder("sid=").append(mServiceId.toString()).toString());
		}
		if ((mRevision != 0 || mServiceId != null) && mAccountId != null) {
			buf.append(", ");
		}
		if (mAccountId != null) {
			buf.append(new StringBuilder("aid=").append(mAccountId.toString()).toString());
		}
		buf.append(")");
		return buf.toString();
	}
}
