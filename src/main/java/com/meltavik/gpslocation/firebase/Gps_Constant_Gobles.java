/*
 * Holds one shared static constant, a slash-terminated folder path string.
 */
package com.meltavik.gpslocation.firebase;

public class Gps_Constant_Gobles {

    public static final String STORAGE_PATH_UPLOADS_newreleces ="root/Bhavya App Solution/New Release/";

}
