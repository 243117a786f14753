/*
 * Checks that Subtitle, built from UTF-8 bytes, reports which cue text is current at a given
 * millisecond time for SubRip, WebVTT and TTML input. Each test parses a literal file through
 * parse, then probes getCurrentSubtitle just before, at and just after each cue's edges. The
 * probes show that a cue starts showing at its start time and is gone at its end time.
 */
package com.lantalia.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which subtitle text is on screen when, as the player asks the parsed file. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {
    /**
     * All three formats go through this one call with the same null second argument.
     */
    private static Subtitle parse(String text) {
        return new Subtitle(text.getBytes(StandardCharsets.UTF_8), null);
    }

    @Test
    public void subRipCueShowsFromItsStartUntilItsEnd() {
        // CRLF line endings throughout. The first cue runs from 1,000 to 2,500 ms, and the second
        // starts at 01:00:00,000, which is 3,600,000 ms.
        Subtitle s = parse("1\r\n00:00:01,000 --> 00:00:02,500\r\nHello\r\nthere\r\n\r\n2\r\n01:00:00,000 --> 01:00:01,000\r\nLater\r\n");
        assertNull(s.getCurrentSubtitle(0, 999));
        assertEquals("Hello\nthere", s.getCurrentSubtitle(0, 1000));
        // 2,500 is the first cue's end, so nothing shows.
        assertNull(s.getCurrentSubtitle(0, 2500));
        // 3,600,500 lies inside the hour-long offset cue, so the hours field counts.
        assertEquals("Later", s.getCurrentSubtitle(0, 3600500));
    }

    @Test
    public void webVttCuesWithSettingsAndNoIdentifierAreTimed() {
        // The first timing has no hours (00:01.000 is 1,000 ms) and carries cue settings after the
        // end time. The second cue has an identifier line, "intro", before its timing.
        Subtitle s = parse("WEBVTT\n\n00:01.000 --> 00:02.500 align:start line:90%\nHello\n\n"
                + "intro\n00:00:03.000 --> 00:00:04.000 position:10%\nWorld\n");
        assertEquals("Hello", s.getCurrentSubtitle(0, 1500));
        assertNull(s.getCurrentSubtitle(0, 2500));
        assertEquals("World", s.getCurrentSubtitle(0, 3999));
    }

    @Test
    public void webVttCueWithNoTextLeavesTheNextCueIntact() {
        // The first cue has no text line. The blank line after its timing must not consume the
        // following cue.
        Subtitle s = parse("WEBVTT\n\n00:01.000 --> 00:02.000\n\n00:03.000 --> 00:04.000\nWorld\n");
        assertEquals("World", s.getCurrentSubtitle(0, 3500));
    }

    @Test
    public void ttmlTimesAddUpFromDivToParagraph() {
        // The div's begin of 10s offsets its paragraphs. At the TTML default of 30 frames per
        // second, 00:00:01:15 is 1.5 s, so A runs from 11,500 to 12,000 ms and C from 12,000 to
        // 13,000 ms.
        Subtitle s = parse("<?xml version=\"1.0\"?><tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div begin=\"10s\">"
                + "<p begin=\"00:00:01:15\" dur=\"500ms\">A<br/>B</p><p begin=\"2s\" end=\"3s\">C</p></div></body></tt>");
        assertNull(s.getCurrentSubtitle(0, 11499));
        assertEquals("A\nB", s.getCurrentSubtitle(0, 11500));
        assertEquals("C", s.getCurrentSubtitle(0, 12000));
        assertNull(s.getCurrentSubtitle(0, 13000));
    }

    @Test
    public void ttmlTickCountsUseTheDocumentsTickRate() {
        // At 10,000,000 ticks per second, 15,000,000t is 1,500 ms and 20,000,000t is 2,000 ms.
        Subtitle s = parse("<tt xmlns=\"http://www.w3.org/ns/ttml\" xmlns:ttp=\"http://www.w3.org/ns/ttml#parameter\" "
                + "ttp:tickRate=\"10000000\"><body><div><p begin=\"15000000t\" end=\"20000000t\">A</p></div></body></tt>");
        assertNull(s.getCurrentSubtitle(0, 1499));
        assertEquals("A", s.getCurrentSubtitle(0, 1500));
        assertNull(s.getCurrentSubtitle(0, 2000));
    }
}
