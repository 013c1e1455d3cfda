/*
 * Converts added_on between a Calendar and its epoch milliseconds; decode yields a Calendar in the
 * default time zone and locale, so only the instant survives a round trip.
 */
package com.syredor.database.impl;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;

/**
 * Stores a {@link Calendar} as its time in milliseconds.
 */
public class CalendarTimestampAdapter
    implements ColumnAdapter<Calendar, Long>
{

    @Override
    public Long encode (Calendar input) {
        return input.getTimeInMillis();
    }

    @Override
    public Calendar decode (Long output) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(output);
        return result;
    }

}
