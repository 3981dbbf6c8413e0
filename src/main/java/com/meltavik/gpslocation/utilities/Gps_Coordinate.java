/*
 * Static helpers with no shared state. Each formatter rounds the absolute value to a whole number
 * of its smallest shown unit in one long, splits that into parts by integer division and
 * remainder, and puts the sign in front separately.
 */
package com.meltavik.gpslocation.utilities;

/**
 * Formats signed decimal degrees as degrees, minutes and seconds or as degrees and decimal minutes,
 * and converts meters to other units.
 */
public class Gps_Coordinate {

    /**
     * Seconds are rounded to one decimal, carrying into the minutes and degrees: 10.999999 gives
     * 11°0'0.0", not 10°59'60.0".
     */
    public static String formatCoordinateDMS(double coordinate) {
        // 36000 is the number of tenths of a second in a degree. For 48.858222, 1758896 tenths
        // give 48 degrees, the 30896 left give 51 minutes, and the 296 left give 29.6 seconds.
        long tenths = Math.round(Math.abs(coordinate) * 36000);
        return String.format("%s%d°%d'%.1f\"", sign(coordinate), tenths / 36000, tenths % 36000 / 600,
                tenths % 600 / 10.0);
    }

    public static String formatLongitudeDMS(double longitude) {
        return formatCoordinateDMS(longitude);
    }

    /**
     * Minutes are rounded to four decimals, carrying into the degrees: 48.858222 gives 48°51.4933'.
     */
    public static String formatCoordinateDM(double coordinate) {
        // 600000 is the number of ten-thousandths of a minute in a degree; 2.2945 gives 1376700,
        // that is 2 degrees and 176700 / 10000 = 17.6700 minutes.
        long units = Math.round(Math.abs(coordinate) * 600000);
        return String.format("%s%d°%.4f'", sign(coordinate), units / 600000, units % 600000 / 10000.0);
    }

    private static String sign(double coordinate) {
        return coordinate < 0 ? "-" : "";
    }

    /**
     * Divides by the length of the international mile; the foot below is 0.3048 m.
     */
    public static double metersToMiles(double meters) {
        return meters / 1609.344;
    }

    public static double metersToFeet(double meters) {
        return meters / 0.3048;
    }

    public static double metersToKilometers(double meters) {
        return meters / 1000;
    }
}
