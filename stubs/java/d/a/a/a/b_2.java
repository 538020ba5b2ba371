// Stand-in for the relative-time ("time ago") formatter the app calls under its short name
// (the library behind it is not served), built on Android's DateUtils.
package d.a.a.a;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;

/** Formats a date as time relative to now, e.g. "5 minutes ago". */
public class b_2 {

    /** The context is not needed: DateUtils formats in the default locale. */
    public b_2(Context context) {
    }

    /** Returns the date relative to now in minutes or coarser, or "" for a null date. */
    public CharSequence a(Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }
}
