/*
 * Carries one list entry for the adapters in this package: a display name, an image link they load
 * into the row, and an app link that Gps_Recycler_Adapter opens on tap. The position and priority
 * values are only stored and returned.
 */
package com.meltavik.gpslocation.firebase;

public class Gps_ImageUp_Info {

    public String appPriority;
    public int appPosition;
    public String appURL;
    public String imageName;
    public String imageURL;

    public Gps_ImageUp_Info(int appPosition, String imageName, String imageURL, String appURL, String appPriority) {
        this.appPosition = appPosition;
        this.imageName = imageName;
        this.imageURL = imageURL;
        this.appURL = appURL;
        this.appPriority = appPriority;
    }

    public int getAppPosition() {
        return appPosition;
    }

    public String getAppPriority() {
        return appPriority;
    }

    public String getAppURL() {
        return appURL;
    }

    public Gps_ImageUp_Info() {
    }

    /**
     * Leaves appURL and appPriority null and appPosition 0.
     */
    public Gps_ImageUp_Info(String imageName, String imageURL) {

        this.imageName = imageName;
        this.imageURL = imageURL;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageURL() {
        return imageURL;
    }
}
