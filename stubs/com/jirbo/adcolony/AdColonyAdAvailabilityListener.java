// Stand-in for the AdColony SDK: told when a zone gains or loses its ready ad.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
