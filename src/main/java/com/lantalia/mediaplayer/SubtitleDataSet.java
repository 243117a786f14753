/*
 * Holds one subtitle cue: start and end times in milliseconds plus its text. The shared comparator
 * orders cues by start time only. adjustOffsetMs shifts a cue in time, and toString renders it as
 * a bracketed time range followed by the text.
 */
package com.lantalia.mediaplayer;

import java.util.Comparator;

public class SubtitleDataSet {

	private int startTimeMs = 0;
	/**
	 * This default is always overwritten, because the only constructor sets both times.
	 */
	private int endTimeMs = -1;

	private String text;
	/**
	 * Cues with equal start times compare as 0 whatever their end or text, so a stable sort keeps
	 * their input order.
	 */
	private final static Comparator<SubtitleDataSet> subtitleDataSetComparator = new Comparator<SubtitleDataSet>() {

		@Override
		public int compare(SubtitleDataSet first, SubtitleDataSet second) {
			if (first.startTimeMs < second.startTimeMs) {
				return -1;
			} else if (first.startTimeMs > second.startTimeMs) {
				return 1;
			}
			return 0;
		}

	};

	public SubtitleDataSet(int startTimeMs, int endTimeMs, String text) {
		this.startTimeMs = startTimeMs;
		this.endTimeMs = endTimeMs;
		// A null text becomes empty here, whereas setText stores whatever it is given.
		this.text = text == null ? "" : text;
	}

	public static final Comparator<SubtitleDataSet> getComparator() {
		return subtitleDataSetComparator;
	}

	private static String timestampMsToString(final int t) {
		// For example, 3723004 gives h=1, m=2, s=3, l=4 and formats as "1:02:03:004".
		int h = (t / (60 * 60 * 1000));
		int left = (t % (60*60*1000));
		int m = left / (60*1000);
		left = left % (60*1000);
		int s = (left / 1000);
		int l = (left % 1000);

		return String.format("%d:%02d:%02d:%03d", h, m, s, l);
	}

	public void adjustOffsetMs(int offset) {
		// Both ends move by the same offset, so the length is kept; nothing stops the times from
		// going below zero.
		startTimeMs += offset;
		endTimeMs += offset;
	}

	public int getEndTimeMs() {
		return endTimeMs;
	}

	public int getStartTimeMs() {
		return startTimeMs;
	}

	public String getText() {
		return text;
	}

	public void setEndTimeMs(int endTime) {
		this.endTimeMs = endTime;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("[").append(timestampMsToString(startTimeMs))
				.append("-").append(timestampMsToString(endTimeMs)).append("]");
		sb.append(text);

		return sb.toString();
	}

}
