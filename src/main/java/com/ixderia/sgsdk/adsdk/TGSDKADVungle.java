/*
 * Adapts the Vungle publisher SDK to the AdPlatform interface. init reads the app ID from the
 * manager's SGPROMO settings, starts the shared VunglePub singleton and registers this object for
 * its events. show and couldShow accept only TGAdType3rdVideo and TGAdType3rdAward, and both
 * depend on VunglePub.isAdPlayable. Vungle's EventListener callbacks are then passed on to the ad,
 * preload and reward listeners kept by the setters, and each call is skipped while its listener is
 * null. The awardAdPlaying flag set in show is what lets onVideoView decide whether to report an
 * award.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.AdType;
import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class TGSDKADVungle implements AdPlatform, EventListener {

	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	
	private ITGRewardVideoADListener rewardAdListener = null;
	/** Whether the ad playing was shown as an award ad; only those report an award. */
	private boolean awardAdPlaying = false;
	
	@Override
	public void setADListener(ITGADListener listener) {
		this.listener = listener;
		
	}

	@Override
	public void setRewardVideoADListener(ITGRewardVideoADListener listener){
		this.rewardAdListener = listener;
	}
	
	@Override
	public void preload(final TGSDKAD manager, final TGSDKADConfig config,
			final ITGPreloadListener listener) {

		// Only stores the listener and starts no load here; onAdPlayableChanged later calls its
		// onVideoADLoaded when Vungle reports a playable ad.
		this.preloadListener = listener;
	} 

	@Override
	public void init(TGSDKAD manager) {
		String appId = manager.getFromSGPROMO("VungleAppId");
		ServerHosts.log("Vungle App ID : " + appId);
		
		VunglePub.getInstance().init(manager.getContext(), appId);
		// Registering this object is what routes onAdStart, onAdEnd, onVideoView and the other
		// callbacks below to it; onDestroy removes it again.
		VunglePub.getInstance().addEventListeners(this);
		
	}

	@Override
	public String platformId() {
		return "2";
	}

	@Override
	public String name() {
		return "vungle";
	}

	@Override
	public void show(TGSDKAD manager, TGSDKADConfig config) {
		switch(config.type){
		case TGAdType3rdVideo:
		case TGAdType3rdAward:{
			boolean isAdPlayable = VunglePub.getInstance().isAdPlayable();
			if(isAdPlayable){
				// Set before playAd so that the onVideoView callback of this playback knows
				// whether to report an award; a TGAdType3rdVideo show clears it.
				awardAdPlaying = config.type == AdType.TGAdType3rdAward;
				VunglePub.getInstance().playAd();
			}else{
				if(this.listener != null)
					this.listener.onShowFailed(name(), "isAdPlayable is false");
			}
			break;
		}
		// Every other ad type fails at once through onShowFailed, carrying the same text that is
		// logged.
		default: {
			ServerHosts.log("I am Vungle, I could to play video ad.");
			if(this.listener != null)
				this.listener.onShowFailed(name(), "I am Vungle, I could to play video ad.");
			break;
		}
		}		
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		boolean result = false;
		switch(config.type){
		
		case TGAdType3rdVideo:
		case TGAdType3rdAward:{
			// Mirrors show, so a true result here means a show call made right after it reaches
			// playAd rather than onShowFailed.
			boolean isAdPlayable = VunglePub.getInstance().isAdPlayable();
			result = isAdPlayable;
			break;
		}
		default:{
			result = false;
			break;
		}
		}
		return result;
	}
	
	

	public void back() {
		ServerHosts.log("Vungle back");
		
	}

	@Override
	public void onAdEnd(boolean wasCallToActionClicked) {
		
		ServerHosts.log("Vungle onAdEnd");
		
		if(this.listener != null){
			// A click on the call to action is reported before the close, so the listener sees
			// onADClick and then onADClose for the same ad.
			if(wasCallToActionClicked){
				this.listener.onADClick(name());
			}
			this.listener.onADClose(name());
		}
		
		
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		
		ServerHosts.log("Vungle onAdPlayableChanged");
		
		// Only a change to playable is passed on, and only to the listener from the latest preload
		// call; a change to not playable is only logged.
		if(isAdPlayable && preloadListener != null){
			this.preloadListener.onVideoADLoaded(name());
		}
		
		if(isAdPlayable){
			ServerHosts.log("Vungle AD could played");
		}else{
			ServerHosts.log("Vungle AD could NOT played");
		}
		
	}

	@Override
	public void onAdStart() {
		
		ServerHosts.log("Vungle onAdStart");
		
		// The start of playback, not the playAd call in show, is what is reported as a successful
		// show.
		if(this.listener != null){
			this.listener.onShowSuccess(name());
		}
		
	}

	@Override
	public void onAdUnavailable(String reason) {
		
		ServerHosts.log("Vungle onAdUnavailable: " + reason);
		
		if(this.listener != null){
			// Vungle's reason string is forwarded unchanged as the failure text.
			this.listener.onShowFailed(name(), reason);
		}
		
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis,
			int videoDurationMillis) {
		
		ServerHosts.log("Vungle onVideoView: " + isCompletedView+", "+watchedMillis+", "+videoDurationMillis);
		
		
		// Only a completed view reports completion and, for an award ad, the award; an award ad
		// closed before its end reports an award failure.
		if(isCompletedView && this.listener != null){
			this.listener.onADComplete(name());
		}
		
		// awardAdPlaying is not reset here; it keeps its value until the next show of one of the
		// two video types.
		if(awardAdPlaying && this.rewardAdListener != null){
			if(isCompletedView){
				this.rewardAdListener.onADAwardSuccess(name());
			}else{
				this.rewardAdListener.onADAwardFailed(name(), "vungle AD not completed");
			}
		}
		
	}

	@Override
	public void onPause() {
		// Pause and resume are forwarded to VunglePub, while onStart, onStop and onActivityResult
		// do nothing for this platform.
		VunglePub.getInstance().onPause();
	}

	@Override
	public void onResume() {
		VunglePub.getInstance().onResume();
	}

	@Override
	public void onStart() {
		 
	}

	@Override
	public void onStop() {
		 
	}

	@Override
	public void onDestroy() {
		// After this no further Vungle events reach the stored listeners.
		VunglePub.getInstance().removeEventListeners(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
	}

}
