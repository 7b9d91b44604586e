// Stand-in for the NativeX monetization SDK: the events an ad sends to OnAdEventV2.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, ALREADY_FETCHED, NO_AD, ERROR, EXPIRED, DOWNLOADING, BEFORE_DISPLAY, DISPLAYED,
    ALREADY_SHOWN, IMPRESSION_CONFIRMED, VIDEO_COMPLETED, USER_NAVIGATES_OUT_OF_APP, AD_CONVERTED,
    DISMISSED
}
