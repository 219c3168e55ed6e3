/*
 * Plain mutable holder for one latitude and longitude pair stored as doubles.
 */
package app.model;

public class GpsLocation {
    public double lat;
    public double lng;
}
