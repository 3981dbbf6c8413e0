/*
 * Holds one saved place as LatitudeDao.readRecord fills it from a table row; the adapters and
 * activities read its values back through the getters.
 */
package com.meltavik.gpslocation.utilities;

public class SavedLocation {
    /**
     * The table's _id; LatitudeAdapter passes it to deleteRecord to remove this place.
     */
    private long id;
    /**
     * Held as a double, while insertRecord takes coordinates as text.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String placeName;
    private String image;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaceName(String p_placeName) {
        this.placeName = p_placeName;
    }

    public String getPlaceName() {
        return placeName;
    }


    public String getAddress() {
        return address;
    }

    public void setLatitude(double p_latitude) {
        this.latitude = p_latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double p_longitude) {
        this.longitude = p_longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String p_address) {
        this.address = p_address;
    }

    public void setImage(String p_Image) {
        this.image = p_Image;
    }
}
