package unnamed;

import java.util.TimeZone;

public class TimeZones {
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");
}
