// Stand-in for the aigestudio DatePicker library (not served by any registry): the days (written year-month-day without
// zero padding, e.g. "2016-3-5") that cannot be picked, and the days that get the second decoration.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private final Set<String> invalid = new HashSet<>();
    private final Set<String> decorB = new HashSet<>();

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the days that cannot be picked. */
    public void setInvalidDates(List<String> dates) {
        invalid.clear();
        if (dates != null) invalid.addAll(dates);
    }

    /** Adds days to those drawn with DPDecor.drawDecorB. */
    public void setDecorB(List<String> dates) {
        if (dates != null) decorB.addAll(dates);
    }

    public boolean isInvalid(String date) {
        return invalid.contains(date);
    }

    public boolean hasDecorB(String date) {
        return decorB.contains(date);
    }
}
