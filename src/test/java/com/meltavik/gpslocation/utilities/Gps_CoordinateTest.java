/*
 * Checks Gps_Coordinate's degree text formats and its metre conversions against fixed values with
 * known answers.
 */
package com.meltavik.gpslocation.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Gps_CoordinateTest {
    @Test
    public void formatsDegreesMinutesAndSecondsWithTheSignAndTheCarry() {
        assertEquals("48°51'29.6\"", Gps_Coordinate.formatCoordinateDMS(48.858222));
        assertEquals("-2°17'40.2\"", Gps_Coordinate.formatLongitudeDMS(-2.2945));
        // 0.999999 degrees is 59.99994 minutes, and 0.99994 minutes is 59.9964 seconds, which
        // rounds to 60.0; that must carry into the minutes and then the degrees.
        assertEquals("11°0'0.0\"", Gps_Coordinate.formatCoordinateDMS(10.999999));
        assertEquals("48°51.4933'", Gps_Coordinate.formatCoordinateDM(48.858222));
        // The whole degrees are 0 here, yet the minus sign must still appear.
        assertEquals("-0°30.0000'", Gps_Coordinate.formatCoordinateDM(-0.5));
    }

    @Test
    public void convertsMetersToMilesFeetAndKilometers() {
        // At 1609.344 m to the mile, 3218.688 m is exactly 2 miles; at 0.3048 m to the foot, 3.048
        // m is exactly 10 feet.
        assertEquals(2, Gps_Coordinate.metersToMiles(3218.688), 1e-9);
        assertEquals(10, Gps_Coordinate.metersToFeet(3.048), 1e-9);
        assertEquals(1.5, Gps_Coordinate.metersToKilometers(1500), 1e-9);
    }
}
