// Stand-in for the AppLovin SDK: the SDK handle the ad objects are made from; it holds nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static AppLovinSdk getInstance(String sdkKey, Object settings, Context context) {
        return new AppLovinSdk();
    }

    public void initialize(String sdkKey, Object settings, Context context) {
    }
}
