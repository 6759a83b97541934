/*
 * Holds two labels resolved once from resources at class load, plus the length of a 365-day year
 * in milliseconds.
 */
package com.pelrarex.livetver.common;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

public class LocalizedStrings
{
    public static final String FRIENDS_LABEL = YayaApplication.getAppContext().getString(R.string.my_friends);
    public static final String BLACK_LIST_LABEL = YayaApplication.getAppContext().getString(R.string.black_name_list);
    /**
     * The 1000L operand makes the whole product long arithmetic, giving 31,536,000,000, which is
     * beyond int range.
     */
    public static final Long ONE_YEAR_MILLIS = 1000L * 60 * 60 * 24 * 365;

    public LocalizedStrings()
    {
    }
}
