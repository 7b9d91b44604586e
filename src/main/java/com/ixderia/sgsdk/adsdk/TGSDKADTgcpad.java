/*
 * Shows an in-house promotional image ad in TGCPADActivity and reports the outcome to the TGSDK
 * listeners. preload stores the config, passes the show count to the TGSDKAD and fetches the image
 * asynchronously, storing it as a PNG under the config's hashimg name in the storage path.
 * couldShow checks the show count against showlimit and whether the image file has content. show
 * counts the impression, records this instance in a static field and starts the activity. The two
 * static methods relay the show success and the close result to that instance. init must run
 * before couldShow or show, because both read _tgsdkad, and preload must run before them, because
 * both read _adconfig.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixderia.sgsdk.tgsdklib.ServerHosts;
import com.ixderia.sgsdk.tgsdklib.ad.AdPlatform;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.ToAppIdProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TGSDKADTgcpad implements AdPlatform, ToAppIdProvider {

    /**
     * Adapter whose ad is on screen. Set by show; the static methods act on it, and
     * returnToTGSDKADTgcpad clears it after relaying the result.
     */
    private static TGSDKADTgcpad _currentSDK = null ;
    /**
     * With no recorded adapter this does nothing, so only the first result after a show reaches
     * the listeners.
     */
    public static synchronized void returnToTGSDKADTgcpad(boolean isSuccess){
        if(_currentSDK != null){
            _currentSDK.doActivityResult(isSuccess);
            _currentSDK = null ;
        }
    }

    /**
     * Does not clear _currentSDK, so each call reports another show success.
     */
    public static synchronized void onTGCPADActivityShowSuccess(){
        if(_currentSDK != null){
            _currentSDK.onShowSuccess();
        }
    }

    private Activity activity = null ;
    private ITGADListener _listener = null ;
    private ITGRewardVideoADListener _rewardAdListener = null ;

    ITGPreloadListener preloadListener = null ;
    /**
     * Config from the last preload. couldShow, show and toappid read it, while show takes scene
     * and ad type from its own argument instead.
     */
    TGSDKADConfig _adconfig = null ;
    private TGSDKADConfig _showadconfig = null ;

    private TGSDKAD _tgsdkad = null ;

    @Override
    public String platformId() {
        return "0";
    }

    @Override
    public void init(TGSDKAD sdk) {
        _tgsdkad = sdk ;
    }

    @Override
    public String name() {
        return "tgcpad" ;
    }

    @Override
    public String toappid() {

        // Null until preload has stored a config.
        return _adconfig != null ? _adconfig.toappid : null ;
    }

    /**
     * Returns without a callback when there is no config or no image URL. Otherwise onCPADLoaded
     * fires once the image is on disk.
     */
    private void preloadImage(){
        if(_adconfig == null) return ;

        String url = _adconfig.img ;
        if(url == null || url.length() == 0) return ;

        String appPath = ServerHosts.getStoragePath() ;
        // The image is cached under its hashimg name. An existing non-empty file counts as loaded
        // without a download.
        File image = new File(appPath , _adconfig.hashimg);
        // File.length is 0 for a missing file as well as an empty one, so both cases start a
        // download.
        if(image.length() > 0){
            if(preloadListener != null) {
                preloadListener.onCPADLoaded(name());
            }
            return ;
        }

        try {
            OkHttpClient client = new OkHttpClient() ;
            URL u = new URL(url) ;
            Request req = new Request.Builder().url(u).addHeader("User-Agent", "TGSDK").build() ;
            Call call = client.newCall(req) ;
            // enqueue runs the request off the calling thread, so onCPADLoaded may arrive on an
            // OkHttp worker thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ServerHosts.log("TGCPAD image download fail IOException : " + e.getLocalizedMessage()) ;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(! response.isSuccessful()){
                        ServerHosts.log("TGCPAD image download fail HTTPCode : " + String.valueOf(response.code())) ;
                        response.close();
                    }else{
                        ResponseBody body = response.body() ;
                        // Decoding to a Bitmap rejects bodies that are not images before anything
                        // is written to disk.
                        Bitmap bm = BitmapFactory.decodeStream(body.byteStream());
                        body.close();
                        if(bm == null){
                            ServerHosts.log("TGCPAD image download fail : not an image") ;
                            return ;
                        }
                        String appPath = ServerHosts.getStoragePath() ;
                        // _adconfig is read when the response arrives, so a preload call made
                        // during the download decides the file name.
                        File image = new File(appPath , _adconfig.hashimg);
                        image.createNewFile() ;

                        OutputStream os = new FileOutputStream(image) ;
                        try {
                            // The image is re-encoded as PNG. PNG is lossless, so the quality
                            // value of 90 has no effect.
                            bm.compress(Bitmap.CompressFormat.PNG,90,os);
                            os.flush();
                        } finally {
                            os.close();
                        }

                        if(preloadListener != null){
                            preloadListener.onCPADLoaded(name());
                        }
                    }
                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void preload(TGSDKAD sdk, TGSDKADConfig adconfig, ITGPreloadListener listener) {
        _adconfig = adconfig ;
        preloadListener = listener ;

         // The count is registered before the download, so it is set even when the image never
         // arrives.
         sdk.setTGCPADCount(adconfig.hashimg ,adconfig.showtimes) ;

        preloadImage();
    }

    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        // Example: showlimit 3 and a count of 3 gives false. A showlimit of 0 or less means no
        // limit, and only the image check decides.
        long showtimes = _tgsdkad.getTGCPADCount(_adconfig.hashimg);
        long showlimits = _adconfig.showlimit;
        if (showlimits > 0 && showtimes >= showlimits) {
            return false ;
        }

        String appPath = ServerHosts.getStoragePath() ;
        File imageFile = new File(appPath , _adconfig.hashimg) ;
        // Even under the limit, the ad is showable only once a non-empty image is on disk.
        return imageFile.length() > 0 ;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        _listener = listener ;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener rewardListener) {
        _rewardAdListener = rewardListener ;
    }

    @Override
    public void show(TGSDKAD sdk, TGSDKADConfig adconfig) {
        _showadconfig = adconfig ;

        // The same message is sent whether the limit was reached or the image is missing.
        if(! couldShow(_adconfig)){
            if(_listener != null){
                _listener.onShowFailed(name() , "adinfo is null");
            }
            return ;
        }


        // Counted before the activity starts, so a show that fails from here on still counts
        // toward showlimit.
        sdk.countTGCPAD(_adconfig.hashimg);

        // The TGSDKAD context must be an Activity; any other Context makes this cast throw.
        activity = (Activity)sdk.getContext();

        Intent intent = new Intent(activity,TGCPADActivity.class);
        intent.putExtra("scene",adconfig.scene);

        String appPath = ServerHosts.getStoragePath() ;
        File imageFile = new File(appPath , _adconfig.hashimg) ;
        intent.putExtra("file",imageFile.getAbsolutePath());

        intent.putExtra("link",_adconfig.url);
        intent.putExtra("cpid",_adconfig.toappid);
        intent.putExtra("platform",platformId());

        intent.putExtra("adtype",adconfig.adType());

        // Recorded before the launch, so the static hooks can reach this adapter while the
        // activity runs.
        _currentSDK = this ;

        // This class's onActivityResult is empty, so the outcome reaches the listeners only
        // through returnToTGSDKADTgcpad.
        activity.startActivityForResult(intent, TG_CP_AD_REQUEST_CODE);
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



    private static final int TG_CP_AD_REQUEST_CODE = 20120626;

    private void onShowSuccess(){
        if(_listener != null){
            _listener.onShowSuccess(name());
        }
    }

    /**
     * On success the order is award success, click, then close. On failure it is award failure,
     * then close. Close is reported in both cases.
     */
    private void doActivityResult(boolean success) {

        if(success){
            if(_rewardAdListener != null){
                _rewardAdListener.onADAwardSuccess(name());
            }

            if(_listener != null){
                _listener.onADClick(name());
            }

        }else{
            if(_rewardAdListener != null){
                _rewardAdListener.onADAwardFailed(name() , "user close ad");
            }
        }

        if(_listener != null){
            _listener.onADClose(name());
        }
    }

}
