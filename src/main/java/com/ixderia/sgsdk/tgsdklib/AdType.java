package com.ixderia.sgsdk.tgsdklib;

/**
 * Kind of an ad in the ad-sense answer, which names it by the constant's name.
 */
public enum AdType {
    TGAdTypeCP,
    TGAdType3rdVideo,
    TGAdType3rdAward,
    TGAdType3rdCP,
    TGAdType3rdPop
}
