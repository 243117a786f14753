/*
 * Represents a 16-byte GUID and converts between its raw byte layout and the 36-character
 * hyphenated text form. The first three groups (4, 2 and 2 bytes) are stored byte-reversed
 * relative to the text, while the last two keep text order, so parseStringForm and makeStringForm
 * undo each other. Each constructor computes the string form once for toString, and the field
 * getters return fresh copies of slices.
 */
package com.lantalia.playready;

import java.util.Objects;

public class Guid {
	private static final String TAG = "Guid";
	
	private final byte[] mData;
	private final String mStrData;
	
	public Guid(String guid) {
		Objects.requireNonNull(guid, "guid is null");
		mData = parseStringForm(guid);
		mStrData = makeStringForm(mData);
	}
	/**
	 * The array is kept as given, not copied; makeStringForm and the getters index up to byte 15,
	 * so callers must pass at least 16 bytes.
	 */
	public Guid(byte[] data) {
		Objects.requireNonNull(data, "guid is null");
		mData = data;
		mStrData = makeStringForm(data);
	}
	private byte[] getPartOfData(int start, int length) {
		byte[] part = new byte[length];
		System.arraycopy(mData, start, part, 0, length);
		return part;
	}
	/**
	 * Any exception, including one caused by null, yields false.
	 */
	public static boolean isGuid(String str) {
		try {
			parseStringForm(str);
			return true;
		} catch(Exception e) {
			return false;
		}
	}
	/**
	 * Works on a clone so mData keeps its layout. For example, bytes 33 22 11 00 55 44 77 66 88 99
	 * aa bb cc dd ee ff give 00112233-4455-6677-8899-aabbccddeeff (letter case as
	 * Tools.bytesToHexString produces). The insert offsets count hyphens already inserted.
	 */
	private static String makeStringForm(byte data[]) {
		byte[] reversed = Tools.cloneByteArray(data);
		Tools.reverseByteArray(reversed, 0, 4);
		Tools.reverseByteArray(reversed, 4, 2);
		Tools.reverseByteArray(reversed, 6, 2);
		String hex = Tools.bytesToHexString(reversed);
		StringBuffer buf = new StringBuffer(hex);
		buf.insert(8, '-');
		buf.insert(13, '-');
		buf.insert(18, '-');
		buf.insert(23, '-');
		return buf.toString();
	}
	/**
	 * Checks only length and hyphen positions; digit validity is left to Tools.hexToBytes. Each
	 * group is decoded into its byte slot, then the first three groups are reversed in place.
	 */
	private static byte[] parseStringForm(String str) {
		if (str.length() != 36) {
			throw new IllegalArgumentException("invalid GUID string length");
		}

		if (str.charAt(8) != '-'
				|| str.charAt(13) != '-'
				|| str.charAt(18) != '-'
				|| str.charAt(23) != '-') {
			throw new IllegalArgumentException("invalid GUID format");
		}
		String[] subs = str.split("-");
		if (subs == null || subs.length != 5) {
			throw new IllegalArgumentException("invalid GUID format");
		}
		byte[] data = new byte[16];
		Tools.hexToBytes(subs[0], data, 0, 4);
		Tools.reverseByteArray(data, 0, 4);
		Tools.hexToBytes(subs[1], data, 4, 2);
		Tools.reverseByteArray(data, 4, 2);
		Tools.hexToBytes(subs[2], data, 6, 2);
		Tools.reverseByteArray(data, 6, 2);
		Tools.hexToBytes(subs[3], data, 8, 2);
		Tools.hexToBytes(subs[4], data, 10, 6);
		return data;
	}
	public static void test(String guid) {
		Guid g1 = new Guid(guid);
		testInternal(g1);
	}
	public static void test(byte[] data) {
		String hex = Tools.bytesToHexString(data);
		Guid g2 = new Guid(data);
		testInternal(g2);
	}
	private static void testInternal(Guid guid) {
		String str = guid.toString();
		String bytehex = Tools.bytesToHexString(guid.toByteArray());
	}
	/**
	 * The two 8-byte halves of the stored layout, so the high block holds the three reversed
	 * groups.
	 */
	public byte[] getHighBlock() {
		return getPartOfData(0, 8);
	}
	public byte[] getLowBlock() {
		return getPartOfData(8, 8);
	}
	public byte[] getNodeField() {
		return getPartOfData(10, 6);
	}
	public byte[] getTimeLowField() {
		return getPartOfData(0, 4);
	}
	public byte[] getTimeMidField() {
		return getPartOfData(4, 2);
	}
	public byte[] getVariantAndClockField() {
		return getPartOfData(8, 2);
	}
	public byte[] getVersionAndTimeHighField() {
		return getPartOfData(6, 2);
	}
	public byte[] toByteArray() {
		byte[] copy = new byte[mData.length];
		System.arraycopy(mData, 0, copy, 0, copy.length);
		return copy;
	}
	@Override
	public String toString() {
		return mStrData;
	}
}
