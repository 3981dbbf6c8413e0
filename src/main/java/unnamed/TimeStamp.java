package unnamed;

import java.util.Date;

/**
 * The instant at which it was made.
 */
public class TimeStamp {
    private final Date instant = new Date();

    public String format(DateFormatter formatter) {
        return formatter.format(instant);
    }
}
