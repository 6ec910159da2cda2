package com.zalrevo.apps.facevideodown.Utils;

/**
 * Holds the app identifier string as a public constant.
 */
public class StartAppID {
    public static final String START_APP_ID = "YOUR_STARTAPP_APP_ID";
}
