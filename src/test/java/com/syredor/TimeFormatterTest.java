/*
 * Pins formatDuration on ISO 8601 durations. Under an hour it gives m:ss, otherwise h:mm:ss with
 * days folded into hours, so P1DT2H gives 26:00:00. Null or non-ISO text gives an empty string.
 */
package com.syredor;

import static org.junit.Assert.assertEquals;

import com.syredor.util.TimeFormatter;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void apiDurationsShowAsMinutesOrHours() {
        assertEquals("4:05", TimeFormatter.formatDuration("PT4M5S"));
        assertEquals("1:02:03", TimeFormatter.formatDuration("PT1H2M3S"));
        assertEquals("26:00:00", TimeFormatter.formatDuration("P1DT2H"));
        assertEquals("", TimeFormatter.formatDuration(null));
        assertEquals("", TimeFormatter.formatDuration("4 minutes"));
    }
}
