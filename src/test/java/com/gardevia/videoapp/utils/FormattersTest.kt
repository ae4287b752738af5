/*
 * Checks three utility objects with fixed input and output pairs: count labels that pick the
 * singular or plural word and shorten to K or M, clock-style durations, and hex SHA-1 digests of
 * strings.
 */
package com.gardevia.videoapp.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class FormattersTest {
    @Test
    fun countsTakeTheSingularOnlyForOneAndShortenThousandsAndMillions() {
        assertEquals("1 view", CountFormatter.formatCount(1, "view", "views"))
        assertEquals("999 views", CountFormatter.formatCount(999, "view", "views"))
        // 1999 gives 1K, not 2K, so thousands are cut down, not rounded.
        assertEquals("1K views", CountFormatter.formatCount(1999, "view", "views"))
        assertEquals("1M views", CountFormatter.formatCount(1500000, "view", "views"))
    }

    @Test
    fun durationsAreMinutesAndSecondsUnderAnHour() {
        assertEquals("02:05", TimeFormatter.formatDuration(125))
        assertEquals("1:00:00", TimeFormatter.formatDuration(3600))
        assertEquals("1:01:01", TimeFormatter.formatDuration(3661))
    }

    @Test
    fun sha1GivesTheKnownDigests() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Util.sha1("abc"))
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", Sha1Util.sha1(""))
    }
}
