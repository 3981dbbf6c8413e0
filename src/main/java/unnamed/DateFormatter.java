package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats instants with one pattern. setTimeZone returns the same formatter so it can be chained.
 */
public class DateFormatter {
    private final SimpleDateFormat format;

    DateFormatter(String pattern) {
        format = new SimpleDateFormat(pattern);
    }

    public DateFormatter setTimeZone(TimeZone timeZone) {
        format.setTimeZone(timeZone);
        return this;
    }

    String format(Date instant) {
        return format.format(instant);
    }
}
