// Stand-in for the AdColony SDK: told the reward of a finished V4VC (rewarded) ad.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
