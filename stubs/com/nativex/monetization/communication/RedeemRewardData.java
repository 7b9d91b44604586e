// Stand-in for the NativeX monetization SDK: the rewards a RewardListener is asked to redeem.
package com.nativex.monetization.communication;

public class RedeemRewardData {
}
