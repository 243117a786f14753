/*
 * Turns WebVTT text into subtitle entries on the default track that SubtitleHandler supplies.
 * parse splits the text into lines and treats a non-blank line as the start of a cue when it is a
 * numeric identifier or begins with a timing. It reads the start and end times from the timing
 * line with getWebVTTTime and collects the following non-blank lines as the payload. It clears
 * shape-drawing payloads with trimShape and merges consecutive cues that share a start time into
 * one entry.
 */
package com.lantalia.mediaplayer.text;

import com.lantalia.mediaplayer.SubtitleDataSet;
import com.lantalia.mediaplayer.SubtitleHandler;
import com.lantalia.mediaplayer.TextTrack;

import java.util.List;
import java.util.regex.Pattern;

public class WEBVTTParser {

	/**
	 * The line must start with the timing; cue settings may follow it.
	 */
	private static String WEBVTT_TIME_PATTERN = "\\d\\d\\:\\d\\d\\:\\d\\d[.,]\\d\\d\\d\\s-->\\s\\d\\d\\:\\d\\d\\:\\d\\d[.,]\\d\\d\\d";
	/**
	 * Same layout as the first pattern but without hours, for timings such as 01:02.500 -->
	 * 01:05.000.
	 */
	private static String WEBVTT_TIME_PATTERN2 = "\\d\\d\\:\\d\\d[.,]\\d\\d\\d\\s-->\\s\\d\\d\\:\\d\\d[.,]\\d\\d\\d";
	
	private static final Pattern WEBVTT_TIMESTAMP_PATTERN1 = Pattern.compile(WEBVTT_TIME_PATTERN);
	
	private static final Pattern WEBVTT_TIMESTAMP_PATTERN2 = Pattern.compile(WEBVTT_TIME_PATTERN2);

	/**
	 * Picks the part before or after "-->" and drops any cue settings after the first whitespace,
	 * then sums the fields; for "00:01:02.500 --> 00:01:05.000 align:start" it gives 62500 ms
	 * (fromTime true) or 65000 ms (false), and a two-field time like "01:02.500" gives 62500.
	 * Fewer than three fraction digits throw, which parse catches.
	 */
	public static int getWebVTTTime(String timeStr, boolean fromTime)
	{
		String[] s = timeStr.split("-->")[(fromTime) ? 0 : 1].trim().split("\\s+")[0].split(":");
		if (s.length == 2) {
			// format: 00:00.000
			return Integer.parseInt(s[0]) * 60 * 1000 + Integer.parseInt(s[1].split("[.,]")[0]) * 1000 + Integer.parseInt(s[1].split("[.,]")[1].substring(0, 3));
		}
		else {
			// format: 00:00:00.000
			return Integer.parseInt(s[0]) * 60 * 60 * 1000 + Integer.parseInt(s[1]) * 60 * 1000 + Integer.parseInt(s[2].split("[.,]")[0]) * 1000 + Integer.parseInt(s[2].split("[.,]")[1].substring(0, 3));
		}
	}

	public static List<TextTrack> parse(String strText, int type)
	{
		List<TextTrack> listTrack = SubtitleHandler.getDefaultTrack();
		String[] strArray = strText.split("\n");
		List<SubtitleDataSet> listSubtitle = TextTrack.get(listTrack, "default");
		SubtitleDataSet appendSubtitle = null;

		int from = 0;
		int to = 0;

		for(int i=0; i<strArray.length; i++) {
			if (strArray[i].trim().equals("")) continue;

			boolean isUID;
			try {
				// Digits and dots are kept, so "12" parses as an identifier, while a timing line
				// reduces to something like "0000.000..." that fails the integer parse and falls
				// through to the pattern check.
				Integer.parseInt(strArray[i].replaceAll("[^0-9.]", ""));
				isUID = true;
			}
			catch (Exception e1) {
				try {
					if (WEBVTT_TIMESTAMP_PATTERN1.matcher(strArray[i]).lookingAt() ||
							WEBVTT_TIMESTAMP_PATTERN2.matcher(strArray[i]).lookingAt()) {
						isUID = false;
					}
					else {
						continue;
					}
				}
				catch (Exception e) {
					continue;
				}
			}

			if (isUID) {
				// Moves past the identifier so the timing is read from the next line.
				++i;
			}

			// cue timings
			boolean bTC = true;
			try {
				from = getWebVTTTime(strArray[i].trim(), true);
				to = getWebVTTTime(strArray[i].trim(), false);
			}
			catch (Exception e) {
				// A bad timing still lets the payload be skipped below, but no entry is created
				// for it.
				bTC = false;
			}

			// cue payload: lines up to the next blank one
			int lineCount = 0;
			String txt = "";
			// Payload runs from the line after the timing up to the next blank line or the end of
			// input.
			while (i + lineCount + 1 < strArray.length
				&& !strArray[i + lineCount + 1].trim().equals("") ) {
				txt = txt + strArray[i + lineCount + 1].trim() + "\n";
				lineCount++;
			}

			txt = trimShape(txt);

			if (bTC) {
				// A pending entry is flushed once a cue with a different start time arrives. A cue
				// with the same start time appends its text on a new line and keeps the first
				// cue's end time.
				if (appendSubtitle != null && appendSubtitle.getStartTimeMs() != from) {
					listSubtitle.add(appendSubtitle);
					appendSubtitle = null;
				}
				if (appendSubtitle != null) {
					appendSubtitle.setText(appendSubtitle.getText() + "\n" + txt);
				}
				else {
					appendSubtitle = new SubtitleDataSet(from, to, txt);
				}
			}

			// Moves past the timing line and its payload; the loop's own increment then moves to
			// the line after.
			i += lineCount + 1;
		}

		// The last pending entry is flushed here because the loop flushes only when a later cue
		// starts.
		if (appendSubtitle != null) {
			listSubtitle.add(appendSubtitle);
		}

		return listTrack;
	}

	/** Drops vector shape drawing commands from the text.
	 * @param strText
	 * @return
	 */
	static String trimShape(String strText) {
		try {
			// {\p1}m 0 0 l 0 8 82 8 82 0{\p0}
			if (strText.startsWith("m ")) {
				String[] strArrayWords = strText.split(" ");
				 
				// Needs more than ten space-separated words with words 1, 2 and 4 to 7 made only
				// of digits (an empty word also matches); such text is cleared, and any exception
				// leaves it unchanged.
				if (strArrayWords.length > 10
					&& strArrayWords[1].matches("[0-9]*") && strArrayWords[2].matches("[0-9]*") 
					&& strArrayWords[4].matches("[0-9]*") && strArrayWords[5].matches("[0-9]*") 
					&& strArrayWords[6].matches("[0-9]*") && strArrayWords[7].matches("[0-9]*") ) {
					strText = "";
				}
			}
		} catch (Exception e) {}

		return strText;
	}

}
