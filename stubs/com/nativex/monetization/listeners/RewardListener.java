// Stand-in for the NativeX monetization SDK: asked to redeem earned rewards.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {

    void onRedeem(RedeemRewardData rewardData);
}
