// Stand-in for the NativeX monetization SDK: told each event of a fetched or shown ad.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {

    void onEvent(AdEvent event, AdInfo info, String message);
}
