/*
 * Counts doProcess calls in the public dayCount, ignoring index and date; the count is never
 * reset.
 */
package com.lordator.utils.date.process;

import com.lordator.utils.date.DateTimeUtils;

import java.util.Date;

public class DayCountProcess implements DateTimeUtils.IDataTimeProcess {
    public int dayCount = 0;

    @Override
    public void doProcess(int index, Date date) {
        dayCount += 1;
    }
}
