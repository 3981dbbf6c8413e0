package unnamed;

/**
 * Makes date formatters from a SimpleDateFormat pattern, in the default locale and time zone.
 */
public class DateFormats {
    public static DateFormatter of(String pattern) {
        return new DateFormatter(pattern);
    }
}
