// Stand-in for the NativeX monetization SDK: details of an ad given with its events.
package com.nativex.monetization.mraid;

public class AdInfo {
}
