/*
 * Resolves an ad platform name to an adapter object, falling back to a shared do-nothing
 * AdPlatform when the name is unknown or the adapter cannot be loaded. sdk() matches the name
 * case-insensitively against seven known platforms, builds a class name in this package, loads it
 * with this class's loader and creates it through its no-argument constructor. The fallback is one
 * instance of this class: it keeps only the ad listener, leaves every lifecycle and load call
 * empty, and answers show with a failure callback.
 */
package com.ixderia.sgsdk.adsdk;

import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADSDKFactory implements AdPlatform {

    /**
     * Fallback instance, created by getNullSDK on first use and then handed to every caller that
     * gets a fallback. Those callers share its one listener field.
     */
    private static AdPlatform nullSDK = null ;
    private static AdPlatform getNullSDK(){
        if(nullSDK == null) {
            nullSDK = new TGSDKADSDKFactory() ;
        }
        return nullSDK ;
    }

    private TGSDKADSDKFactory() {
    }

    private ITGADListener listener = null ;

    /**
     * Example: "UnityAds" maps to TGSDKADUnityads and loads
     * com.ixderia.sgsdk.adsdk.TGSDKADUnityads. "admob" matches nothing, is logged and gets the
     * fallback. Each successful call returns a new adapter instance; a null name throws at the
     * first equalsIgnoreCase.
     */
    public static AdPlatform sdk(String name){
        String className = null ;

        if(name.equalsIgnoreCase("tgcpad")){
            className = "TGSDKADTgcpad" ;
        }else if(name.equalsIgnoreCase("vungle")){
            className = "TGSDKADVungle" ;
        }else if(name.equalsIgnoreCase("chartboost")){
            className = "TGSDKADChartboost" ;
        }else if(name.equalsIgnoreCase("unityads")){
            className = "TGSDKADUnityads" ;
        }else if(name.equalsIgnoreCase("adcolony")){
            className = "TGSDKADAdcolony" ;
        }else if(name.equalsIgnoreCase("applovin")){
            className = "TGSDKADApplovin" ;
        }else if(name.equalsIgnoreCase("nativex")){
            className = "TGSDKADNativex" ;
        }

        if(className == null){
            ServerHosts.log("Unknow SDK : " + name);
            return getNullSDK() ;
        }

        AdPlatform sdk = null ;
        ClassLoader loader = TGSDKADSDKFactory.class.getClassLoader() ;

        // Platform adapters are loaded by name so that missing ones fall back to the null SDK
        try {
            Class cls = loader.loadClass("com.ixderia.sgsdk.adsdk." + className);
            // newInstance needs a reachable no-argument constructor. A missing class or a failed
            // construction is printed and turned into the fallback instead of being thrown.
            sdk = (AdPlatform) cls.newInstance() ;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return getNullSDK() ;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return getNullSDK() ;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return getNullSDK() ;
        }

        return sdk;
    }

    @Override
    public String platformId() {
        // Sentinel id that marks the fallback rather than a real platform.
        return "-1";
    }

    @Override
    public void init(TGSDKAD sdk) {
    }

    @Override
    public void preload(TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
    }

    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        return false;
    }

    @Override
    public String name() {
        return "";
    }

    @Override
    public void setADListener(ITGADListener listener) {
        // Because the fallback is shared, this replaces the listener for every caller that
        // received it.
        this.listener = listener ;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener rewardListener) {
    }

    @Override
    public void show(TGSDKAD sdk, TGSDKADConfig adconfig) {
        // show does nothing else, so a fallback adapter reports a failed show only when a listener
        // has been set.
        if(listener != null){
            listener.onShowFailed("" , "I am nullSDK.");
        }
    }

    @Override
    public void onStart(){
    }

    @Override
    public void onStop(){
    }

    @Override
    public void onPause(){
    }

    @Override
    public void onResume(){
    }

    @Override
    public void onDestroy(){
    }

    public void back(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
