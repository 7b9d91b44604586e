/*
 * Holds the single SDK state reached through getInstance and exposes it to the host app as static
 * calls. An initSDK overload marks initialization as running and runs initCore, which loads the
 * server host config, device ID, stored register date, locale and a TGSDKAD ad manager. It then
 * asks ServerHosts for the remote config through InitCallback and starts the heartbeat timer. A
 * call made while initializing only logs, and a call after initialization reports success at once.
 * Account calls store the app callback in serviceCallbacks keyed by their request and execute it
 * with the shared PlatformRequestListener. Ad calls delegate to the ad manager, analytics calls
 * become EventReportRequest and AnalyticsManager events, and lifecycle calls start and cancel the
 * session and heartbeat timers.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.analytics.ActivationEvent;
import com.ixderia.sgsdk.tgsdklib.analytics.AnalyticsManager;
import com.ixderia.sgsdk.tgsdklib.analytics.CustomEvent;
import com.ixderia.sgsdk.tgsdklib.analytics.HeartbeatEvent;
import com.ixderia.sgsdk.tgsdklib.analytics.LaunchEvent;
import com.ixderia.sgsdk.tgsdklib.analytics.PaymentEvent;
import com.ixderia.sgsdk.tgsdklib.request.BaseRequest;
import com.ixderia.sgsdk.tgsdklib.request.DeviceInfoRequest;
import com.ixderia.sgsdk.tgsdklib.request.EventReportRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterInfoRequest;
import com.ixderia.sgsdk.tgsdklib.request.PartnerRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.request.RequestListener;
import com.ixderia.sgsdk.tgsdklib.request.UserLoginRequest;
import com.ixderia.sgsdk.tgsdklib.request.UserRegisterRequest;
import com.ixderia.sgsdk.tgsdklib.store.EventStore;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xml.sax.SAXException;

public class TGSDK {
	
	/**
	 * Created by initCore; every ad call and lifecycle forward dereferences it, so these need an
	 * initSDK call first.
	 */
	TGSDKAD adManager;

	/**
	 * Set by initCore and used for shared preferences, the connectivity service and the ad
	 * manager.
	 */
	Context context;
	
	//SDK配置项
	//app分配的ID
	public String appId;
	//发行商ID
	public String publisherId;
	//渠道ID
	public String channelId;
	
	
	//安卓ANDROID_ID
	public String androidId;
	//CP的用户ID
	public String userId;
	//用户的注册日期
	public String registerDate = null;
	//调试模式
	public boolean debugEnabled = false;
	//测试模式
	public boolean testMode = false;
	//Locale字段
	public Locale locale = null;
	
	//其它字符串配置表
	private Map<String, String> configMap = new HashMap<String, String>();
	
	//网络请求回调记录：请求返回后，按请求找到并回调App的结果回调
	Map<BaseRequest, TGSDKServiceResultCallBack> serviceCallbacks = new HashMap<BaseRequest, TGSDKServiceResultCallBack>();

	//是否初始化完成
	boolean initialized = false;
	/**
	 * Set to true by initSDK before any work, so a second initSDK made before initialization
	 * completes only logs and returns without calling its callback.
	 */
	boolean initializing = false;
	
	
	//心跳计时器
	private Timer heartbeatTimer = null;
	//持续使用时间 Timer
	private Timer sessionTimer = null;
	
	//主线程Handler，用于把任务投递到UI线程执行
	private Handler handler = null;
	
	//保存服务端返回的tgid
	void saveTgid(String tgid){
		// A null tgid leaves the stored value as it is; commit writes the preferences
		// synchronously.
		if(tgid != null)
			context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).edit().putString("tgid", tgid).commit();
	}
	
	//配置表版本与本地不同时，下载SGPromo配置表
	void downloadPromoPList(String version, String plistUrl){
		// Nothing is downloaded when the version or URL is null or empty, or when the version
		// equals the locally configured "version" ignoring case.
		if(version == null || version.length() == 0 || plistUrl == null || plistUrl.length() == 0)
			return;
		
		String localVersion = getSDKConfig("version");
		if(localVersion != null && localVersion.equalsIgnoreCase(version))
			return;
		
		if(!plistUrl.startsWith("http"))
			plistUrl = "http://" + plistUrl;
		ServerHosts.log("SGPromoPList DOWNLOAD " + plistUrl);
		try{
			OkHttpClient client = new OkHttpClient();
			URL url = new URL(plistUrl);
			// The call runs asynchronously on OkHttp's threads and PromoPListCallback receives the
			// response along with this instance; a malformed URL only prints its stack trace.
			client.newCall(new Request.Builder().url(url).addHeader("User-Agent", "TGSDK").build())
					.enqueue(new PromoPListCallback(this));
		}catch(MalformedURLException e){
			e.printStackTrace();
		}
	}
	
	void trackLaunch(){
		LaunchEvent event = new LaunchEvent();
		AnalyticsManager.getInstance().addEvent(event);
	}
	
	//保存用户注册日期
	void saveRegisterDate(String date){
		if(date != null && date.length() > 0)
			context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).edit().putString("userRegisterDate", date).commit();
	}
	
	void trackActivation(){
		ActivationEvent event = new ActivationEvent();
		AnalyticsManager.getInstance().addEvent(event);
	}
	
	//读取本地保存的tgid
	String loadTgid(){
		// Returns an empty string, not null, when no tgid has been saved.
		return context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).getString("tgid", "");
	}
	
	void requestDeviceInfo(){
		DeviceInfoRequest request = new DeviceInfoRequest();
		// The result goes to the shared platformCallback without any app callback entry in
		// serviceCallbacks.
		request.listener = platformCallback;
		request.execute();
	}
	
	void sendHeartbeat(){
		// Sends the "heartbeat" counter with async false, which SendCounter places in the
		// request's enabled flag.
		SendCounter("heartbeat", false);
	}
	
	void trackHeartbeat(){
		HeartbeatEvent event = new HeartbeatEvent();
		AnalyticsManager.getInstance().addEvent(event);
	}
	
	public Context getContext(){
		return this.context;
	}
	
	//核心初始化，局部数据准备、不使用网络回调
	private static void initCore(Context context, String configXml){
		// Every step writes into the singleton, and this must run before anything that reads
		// context, handler or adManager.
		getInstance().context = context;
		
		//用App主线程Looper创建一个Handler
		if(getInstance().handler == null)
			getInstance().handler = new Handler(context.getMainLooper());
		
		//网络配置文件读入
		try{
			// A null or empty configXml uses the default config, and a config that fails to parse
			// or read falls back to the default too.
			if(configXml != null && configXml.length() != 0)
				ServerHosts.loadConfig(context, configXml);
			else
				ServerHosts.loadDefaultConfig(context);
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
			ServerHosts.loadDefaultConfig(context);
		} catch (SAXException e) {
			e.printStackTrace();
			ServerHosts.loadDefaultConfig(context);
		} catch (IOException e) {
			e.printStackTrace();
			ServerHosts.loadDefaultConfig(context);
		} 
		
		//准备ANDROID_ID
		getInstance().androidId= Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		//准备用户注册日期
		getInstance().registerDate = getInstance().context.getSharedPreferences("com.ixderia.tgsdk", Context.MODE_PRIVATE).getString("userRegisterDate","");
		
		//准备系统Locale
		Resources resources = context.getResources();
		// Each level is null-checked, and if any is null, locale keeps its previous value, which
		// starts as null.
		if(resources != null){
			Configuration config = resources.getConfiguration();
			if(config != null){
				if(config.locale != null){
					getInstance().locale = config.locale;
					
				}
			}
		}
		
		//准备广告管理器
		getInstance().adManager = new TGSDKAD(context);
		 
	}
	
	/**
	 * 异步初始化服务，结果通过 callback 回调；同时启动心跳定时器
	 * 
	 * @param callback
	 */
	private static void initWithCallback(TGSDKServiceResultCallBack callback){
		//服务初始化
		ServerHosts.fetchConfig(false, new InitCallback(callback));
		//启动心跳服务
		getInstance().startHeartbeat();
		
	}
	
	/**
	 * 初始化TGSDK
	 * 
	 * @param context
	 * @param appid
	 * @param publisherid
	 * @param channelid
	 * @param override
	 * @param configfile
	 * @param callback
	 * 		结果回调；正在初始化时不回调
	 */
	public static synchronized void initSDK(final Context context, String appid, String publisherid, String channelid, boolean override, String configfile, final TGSDKServiceResultCallBack callback){
		// An already initialized SDK answers onSuccess(null, null) straight away, so the callback
		// must accept null arguments.
		if(getInstance().initialized){
			ServerHosts.log("[Waring] TGSDK has init do not try again.");
			if(callback != null)
				callback.onSuccess(null, null);
		}else if(getInstance().initializing){
			ServerHosts.log("[Waring] TGSDK is initing...wait please.");
		}else{
			// Raised before initCore so that a concurrent call, which waits on the class lock,
			// finds it set once this call returns.
			getInstance().initializing = true;
			initCore(context, configfile);
			
			// Each non-empty argument wins and is also written to the config map, while a null or
			// empty one falls back to the map; for example a channelid of "" keeps a value set
			// earlier with setSDKConfig, or null if there was none.
			if(appid != null && appid.length() > 0){
				getInstance().appId = appid;
				TGSDK.setSDKConfig("appid", appid);
			}else{
				getInstance().appId = TGSDK.getSDKConfig("appid");
			}
			
			if(publisherid != null && publisherid.length() > 0){
				getInstance().publisherId = publisherid;
				TGSDK.setSDKConfig("publisherid", publisherid);
			}else{
				getInstance().publisherId = TGSDK.getSDKConfig("publisherid");
			}
			
			if(channelid != null && channelid.length() > 0){
				getInstance().channelId = channelid;
				TGSDK.setSDKConfig("channelid", channelid);
			}else{
				getInstance().channelId = TGSDK.getSDKConfig("channelid");
			}
			// Heartbeat starts here only if heartbeatInterval is already in the config map at this
			// point.
			initWithCallback(callback);
		}
	}
	
	/**
	 * 初始化TGSDK
	 * 
	 * @param context
	 * @param callback
	 * 		结果回调；正在初始化时不回调
	 */
	public static synchronized void initSDK(final Context context, final TGSDKServiceResultCallBack callback){
		if(getInstance().initialized){
			ServerHosts.log("[Waring] TGSDK has init do not try again.");
			if(callback != null)
				callback.onSuccess(null, null);
		}else if(getInstance().initializing){
			ServerHosts.log("[Waring] TGSDK is initing...wait please.");
		}else{
			
			getInstance().initializing = true;
			// Uses the default host config and leaves appId, publisherId and channelId unset.
			initCore(context, null); 
			initWithCallback(callback);
		}
	}
	
	/**
	 * 初始化TGSDK
	 * 
	 * @param context
	 * @param configfile
	 * @param callback
	 * 		结果回调；正在初始化时不回调
	 */
	public static synchronized void initSDK(final Context context, String configfile, final TGSDKServiceResultCallBack callback){
		if(getInstance().initialized){
			ServerHosts.log("[Waring] TGSDK has init do not try again.");
			if(callback != null)
				callback.onSuccess(null, null);
		}else if(getInstance().initializing){
			ServerHosts.log("[Waring] TGSDK is initing...wait please.");
		}else{
			getInstance().initializing = true;
			// Like the two-argument overload, but loads the host config from configfile; no ids
			// are read here.
			initCore(context, configfile); 
			initWithCallback(callback);
		}
	}
	
	
	
	/**
	 * 设置配置项
	 * 
	 * @param key
	 * @param val
	 */
	public static void setSDKConfig(String key, String val){
		ServerHosts.log("TGSDKConfig[ "+key+" ] = "+val);
		// Kept in memory only, and a later put replaces the earlier value for the same key.
		getInstance().configMap.put(key, val);
	}
	
	public static String getSDKConfig(String key){
		// Returns null for a key never set.
		return getInstance().configMap.get(key);
	}
	
	
	/**
	 * 请求Service时的序列号，方便与返回对照
	 */
	private static int requestSeq = 1;
	
	/**
	 * 网络请求的回调
	 */
	RequestListener platformCallback = new PlatformRequestListener(this);
	
	
	/**
	 * 在UI线程上执行
	 */
	public void runAtUIThread(Runnable run){
		// Needs initCore to have run, since handler is created there.
		handler.post(run);
	}
	
	//---------------网络请求系列---------------
	/**
     * 
     * 平台账号登录，前置条件 TGSDK已完成初始化成功
     * 
     * @param username
     * @param password
     * @param tag
     * @param callback
     */
    public static synchronized void userPlatformLogin(String username, String password, Object tag, TGSDKServiceResultCallBack callback) { 
    	UserLoginRequest request = new UserLoginRequest();
    	request.username = username;
    	request.password = password;
    	request.listener = getInstance().platformCallback;
    	request.tag = tag;
        // Put before execute so that the entry exists by the time the response is matched back to
        // this request object.
        getInstance().serviceCallbacks.put(request, callback);
        request.execute();
    }

    /**
     * 
     * 合作商账号登录，前置条件 TGSDK已完成初始化成功
     * 
     * @param olduid
     * @param partner
     * @param tag
     * @param callback
     */
    public static synchronized void userPartnerLogin(String olduid, String partner, Object tag, TGSDKServiceResultCallBack callback) { 
    	PartnerLoginRequest request = new PartnerLoginRequest();
    	request.uid = olduid;
    	// The partner value goes into the request field named parterId.
    	request.parterId = partner;
    	request.listener = getInstance().platformCallback;
    	request.tag = tag;
        getInstance().serviceCallbacks.put(request, callback);
        request.execute();
    }
    
    /**
     * 
     * 平台通行证注册，前置条件 TGSDK已完成初始化成功
     * 
     * @param username
     * @param password
     * @param tag
     * @param callback
     */
    public static synchronized void userPlatformRegister(String username, String password, Object tag, TGSDKServiceResultCallBack callback) { 
    	// Same flow as userPlatformLogin, using a UserRegisterRequest.
    	UserRegisterRequest request = new UserRegisterRequest();
    	request.username = username;
    	request.password = password;
    	request.listener = getInstance().platformCallback;
    	request.tag = tag;
        getInstance().serviceCallbacks.put(request, callback);
        request.execute();
    }

    /**
     * 
     * 合作商通行证注册，前置条件 TGSDK已完成初始化成功
     * 
     * @param uid
     * @param partner
     * @param tag
     * @param callback
     */
    public static synchronized void userPartnerRegister(String uid, String partner, Object tag, TGSDKServiceResultCallBack callback) { 
    	PartnerRegisterRequest request = new PartnerRegisterRequest();
    	request.uid = uid;
    	request.parterId = partner;
    	request.listener = getInstance().platformCallback;
    	request.tag = tag;
        getInstance().serviceCallbacks.put(request, callback);
        request.execute();
    }
    
    /**
     * 
     * 合作商账号、游戏账号绑定功能，前置条件 TGSDK已完成初始化成功
     * 
     * @param uid
     * @param partner
     * @param tag
     * @param callback
     */
    public static synchronized void userPartnerBind(String uid, String partner, Object tag, TGSDKServiceResultCallBack callback) { 
    	// Binding is sent as a PartnerRegisterInfoRequest carrying the same uid and partner
    	// fields.
    	PartnerRegisterInfoRequest request = new PartnerRegisterInfoRequest();
    	request.uid = uid;
    	request.parterId = partner;
    	request.listener = getInstance().platformCallback;
    	request.tag = tag;
        getInstance().serviceCallbacks.put(request, callback);
        request.execute();
    }

    /**
     * check free analystic counter log
     */
    public static synchronized void checkCounter() {
    	// Sends at most one stored report per call and registers no app callback, so pending
    	// reports go out one per checkCounter call.
    	EventReportRequest request = EventStore.getInstance().nextPendingRequest();
    	if(request != null){
    		// Post-increment: the request gets the current number and the counter moves on, for
    		// example 5 to the request and 6 left for the next.
    		request.requestSeq = requestSeq++;
        	request.listener = getInstance().platformCallback;
            request.execute();
    	}
    }
    
    //---------------网络请求系列---------------

    		
		
    
    //---------------广告系列---------------
    
    /**
     * 
     * 
     * 预加载广告，前置条件 TGSDK已完成初始化成功
     * 
     * @param listener
     * 广告状态回调
     */

    public static synchronized void preloadAd(final ITGPreloadListener listener) {
    	// Posted to the UI thread rather than run here, so PreloadTask runs only after this method
    	// has returned.
    	getInstance().runAtUIThread(new PreloadTask(listener));
    }

    /**
     * 
     * 
     * 预加载，前置条件 TGSDK已完成初始化成功
     */

    public static synchronized void preloadAd() {
    	preloadAd(null);
    }
    
    /**
     * 检查当前连接是否为WIFI连接
     * 
     * @return
     * 1 WIFI连接
     * 0 移动网络连接
     * 2 断开
     */
	public static int isWIFI() {
		
		// WIFI is checked first, so a connected or connecting WIFI gives 1 even when mobile is
		// also up; otherwise mobile gives 0, and no service or neither network gives 2.
		ConnectivityManager mgr = (ConnectivityManager)getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mgr == null)
			return 2;
		NetworkInfo info;
		info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if(info == null || info.isConnectedOrConnecting() == false){
			info = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(info == null || info.isConnectedOrConnecting() == false){
				return 2;
			}else {
				return 0;
			}
		}else {
			return 1;
		}
	}
    
    /**
     * 
     * 只在WIFI网络下预加载广告，前置条件 TGSDK已完成初始化成功、WIFI连接状态
     * 
     * @param listener
     * 广告状态回调
     */

    public static synchronized void preloadAdOnlyWIFI(final ITGPreloadListener listener) {
    	// Only a connected or connecting mobile network with WIFI down ends in onPreloadFailed
    	// with an empty first argument and "NOWIFI"; WIFI up, no network at all, or no
    	// ConnectivityManager all go on to preloadAd.
    	ConnectivityManager mgr = (ConnectivityManager)getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mgr == null)
			preloadAd(listener);
		else {
			NetworkInfo info;
			info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(info == null || info.isConnectedOrConnecting() == false){
				info = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(info == null || info.isConnectedOrConnecting() == false)
					preloadAd(listener);
				else {
					if(listener != null)
						listener.onPreloadFailed("", "NOWIFI");
				}
			}else {
				preloadAd(listener);
			}
		}
    }

    /**
     * 
     * 只在WIFI网络下预加载广告，前置条件 TGSDK已完成初始化成功、WIFI连接状态
     */

    public static synchronized void preloadAdOnlyWIFI() {
    	preloadAdOnlyWIFI(null);
    }
    

    /**
     * 
     * 广告状态观察器，前置条件 TGSDK已完成初始化成功
     * 
     * @param listener
     * 广告状态回调
     */
    public static void setADListener(ITGADListener listener){
    	// Needs initSDK first, since adManager is created by initCore.
    	getInstance().adManager.setADListener(listener);
    }
    
    /**
     * 设置奖励视频的监听器
     * 
     * @param listener
     */
    public static void setRewardVideoADListener(ITGRewardVideoADListener listener){
    	getInstance().adManager.setRewardVideoADListener(listener);
    }

    
    /**
     * 展示广告，各种状态信息会通过  setADListener()  的监听器回调
     * 
     * @param scene
     * 要展示广告的场景
     */
    public static synchronized void showAd(String scene) {
    	getInstance().adManager.show(scene);
    }

    /**
     * 
     * 询问广告是否已准备好、可以展示
     * 
     * @param scene
     * 要展示广告的场景
     * 
     * @return
     * true 可以调用 showAd来显示广告
     */
    public static boolean couldShowAd(String scene) {
    	return getInstance().adManager.couldShow(scene); 
    }
    
    /**
     * 
     * 汇报接口，当应用不能展示广告的时候，使用此接口告知SDK
     * 
     * @param scene
     * 要展示失败的场景
     */
    public static void reportAdRejected(String scene) {
    	getInstance().adManager.reportADRejected(scene);
    }

    /**
     * 
     * 广告场景展示计数汇报接口，当应用展示广告的时候，使用此接口告知SDK
     * 
     * @param scene
     * 要展示广告的场景
     */
    public static void showAdScene(String scene) {
    	getInstance().adManager.reportADPreShow(scene);
    }
    
    /**
     * 
     * 获取场景中的CP图片路径
     * 
     * @param scene
     * 要展示广告的场景
     * 
     * @return
     * CP图片文件路径
     */
    public static String getCPImagePath(String scene) {
    	return getInstance().adManager.getCPImagePath(scene);
    }
    
    /**
     * 显示CP页面
     * @param scene
     * 要展示广告的场景
     */
    public static void showCPView(String scene) {
    	getInstance().adManager.showCPView(scene); 
    }
    


	/**
	 * CP图点击汇报接口，当应用有CP点击事件时，使用此接口告知SDK
	 * @param scene
     * 要汇报的场景
	 */
	public static void reportCPClick(String scene) {
		getInstance().adManager.reportCPClick(scene);
	}

	/**
	 * CP页关闭汇报接口，当应用有CP页关闭时，使用此接口告知SDK
	 * @param scene
     * 要汇报的场景
	 */
	public static void reportCPClose(String scene) {
		getInstance().adManager.reportCPClose(scene);
	}
	
    //---------------广告系列---------------
    
    //---------------分析事件-----------------
    
    /**
     * 
     * 实施分析事件。
     * 
     * @param event
     * 事件名称
     * @param keyValues
     * 分析事件附带参数
     * @param async
     */
    public static synchronized void SendCounter(String event, HashMap<String, String> keyValues, boolean async){
    	// When the ad manager has a country id it is added as country_id, creating the map if the
    	// caller passed null; a map passed by the caller is changed in place.
    	String countryId = getInstance().adManager.getCountryId();
    	if(countryId != null){
    		if(keyValues == null)
    			keyValues = new HashMap<String, String>();
    		keyValues.put("country_id", countryId);
    	}
    	
		//上报联网http分析服务
		boolean paymentEvent = event.equalsIgnoreCase("__tgsdk_payment__");
		if(paymentEvent)
			event = "payment";
    	EventReportRequest request = new EventReportRequest(event, keyValues);
    	request.listener = getInstance().platformCallback;
    	// Each report takes the next number from the shared sequence counter.
    	request.requestSeq = requestSeq++;
    	request.enabled = async;
        request.execute();
        
        
        //进行充值计算

        if(paymentEvent && keyValues != null){
        	PaymentEvent payment = new PaymentEvent();
        	payment.paymentMethod = keyValues.get("paymentMethod");
        	payment.productId = keyValues.get("productId");
        	payment.paymentAmount = keyValues.get("paymentAmount");
        	payment.transactionId = keyValues.get("transactionId");
        	payment.goodsAmount = keyValues.get("goodsAmount");
        	payment.currency = keyValues.get("currency");
        	payment.quantity = keyValues.get("quantity");
        	AnalyticsManager.getInstance().addEvent(payment);
        }else {
        	CustomEvent newevent = new CustomEvent(event, keyValues);
        	AnalyticsManager.getInstance().addEvent(newevent);
        }
    }
    
    /**
     * 
     * 实施分析事件。
     * 
     * @param event
     * 事件名称
     * @param keyValues
     * 分析事件附带参数
     */
    public static synchronized void SendCounter(String event, HashMap<String, String> keyValues){
    	SendCounter(event, keyValues, true);
    }
    
    /**
     * 
     * 实施分析事件
     * 
     * @param event
     * 事件名称
     * @param async
     */
    public static synchronized void SendCounter(String event, boolean async){
    	SendCounter(event, null, async);
    }
    
    /**
     * 
     * 实施分析事件
     * 
     * @param event
     * 事件名称
     */
    public static synchronized void SendCounter(String event){
    	SendCounter(event, true);
    }
    
    /**
     * 
     * 实施分析事件，充值事件
     * 
     * @param productId
     * 产品id
     * @param paymentMethod
     * 支付类型
     * @param transactionId
     * 交易id
     * @param currency
     * 货币
     * @param price
     * 单价
     * @param count
     * 数量
     * @param money
     * 金额
     * @param amount
     * 游戏币数量
     */
    public static synchronized void PaymentCounter(String productId, String paymentMethod, final String transactionId, String currency, 
    		float price, int count, float money, int amount){
    	// A missing userId is sent as an empty string.
    	String userId = getInstance().userId;
    	if(userId == null)
    		userId = "";
    	
    	HashMap<String, String> keyvalues = new HashMap<String, String>();
    	keyvalues.put("paymentMethod", paymentMethod);
    	keyvalues.put("productId", productId);
    	// Numbers become text through String.valueOf, so a money of 6.0f becomes "6.0" and a count
    	// of 2 becomes "2"; transactionStatus is always "0".
    	keyvalues.put("paymentAmount", String.valueOf(money));
    	keyvalues.put("transactionId", transactionId);
    	keyvalues.put("unitPrice", String.valueOf(price));
    	keyvalues.put("transactionStatus", String.valueOf(0));
    	keyvalues.put("quantity", String.valueOf(count));
    	keyvalues.put("currency", currency);
    	keyvalues.put("userid", userId);
    	keyvalues.put("goodsAmount", String.valueOf(amount));
    	
    	// Goes through the two-argument SendCounter, so the report is sent with async true.
    	SendCounter("__tgsdk_payment__", keyvalues);
    }
    
    //---------------分析事件-----------------
    
    //当前的SDK实例
    private static TGSDK instance = null;
    /**
     * @return the global TGSDK instance. 
     */
    public static synchronized TGSDK getInstance() {
        // Created on first call, and because the method is synchronized on the class, two threads
        // get the same instance.
        if (instance == null) {
        	instance = new TGSDK();
        }
        return instance;
    }
	
	final void startSessionTimer() {
		// Runs SessionTask at once and then every 300000 ms (five minutes) on a daemon thread; a
		// call made while the timer exists does nothing.
		if (sessionTimer == null) {
			sessionTimer = new Timer(true);
			sessionTimer.schedule(new SessionTask(this), 0L, 300000L);
		}
	}
	
	/**
     * 启动心跳定时器，间隔取自配置项 heartbeatInterval（秒）
     */
	private void startHeartbeat() {
		
		// No heartbeat is scheduled unless heartbeatInterval is a non-empty integer other than
		// zero, and a non-numeric value is treated like zero.
		String configintervals = getSDKConfig("heartbeatInterval");
		if(configintervals == null || configintervals.length() == 0){
			return;
		}
		
		int intervals = 0;
		try{
			intervals = Integer.parseInt(configintervals);
		}catch(NumberFormatException e){}
		if(intervals == 0)
			return;
		
        if (heartbeatTimer == null) {
        	heartbeatTimer = new Timer(true);
        	// The interval is in seconds, so "30" runs the task at once and then every 30000 ms;
        	// an existing timer is kept, so a new interval takes effect only after onPause cancels
        	// it.
        	heartbeatTimer.schedule(new HeartbeatTask(this), 0, intervals * 1000);
        }
	}
	
	
	
	/**
	 * 游戏暂停时，此处会停止本SDK的定时器
	 */
    public static synchronized void onPause(){
    	// Does nothing until initialized is set. The timers are cancelled and set to null so that
    	// onResume can create them again.
    	if(getInstance().initialized == false)
    		return;
    	
    	getInstance().adManager.onPause();
    	
    	TGSDK instance = getInstance();
    	if (instance.sessionTimer != null) {
			instance.sessionTimer.cancel();
			instance.sessionTimer = null;
		}
    	
    	
    	//停止心跳线程
		if (instance.heartbeatTimer != null) {
			instance.heartbeatTimer.cancel();
			instance.heartbeatTimer = null;
		}
	}
	/**
	 * 游戏恢复时，此处会启动本SDK的定时器
	 */
    public static synchronized void onResume(){
    	if(getInstance().initialized == false)
    		return;
    	
		// 会话计数
		SendCounter("session");
		
    	getInstance().adManager.onResume();
    	
    	// Because onPause cleared both timer fields, new timers are created here, and each runs
    	// its task immediately.
    	getInstance().startSessionTimer();
		
    	// 启动心跳线程
    	getInstance().startHeartbeat();
	}
	
    /**
     * onStart, onStop, onDestroy and onActivityResult only forward to the ad manager, and only
     * once initialized is set.
     */
    public static synchronized void onStart(){
    	if(getInstance().initialized == false)
    		return;
    	getInstance().adManager.onStart();
	}
	
    public static synchronized void onStop(){
    	if(getInstance().initialized == false)
    		return;
    	
    	getInstance().adManager.onStop();
	}
    
    public static synchronized void onDestroy(){
    	if(getInstance().initialized == false)
    		return;
    	
    	getInstance().adManager.onDestroy();
	}
    
    public static synchronized void onActivityResult(int requestCode, int resultCode, Intent data){
    	if(getInstance().initialized == false)
    		return;
    	
    	getInstance().adManager.onActivityResult(requestCode, resultCode, data);
	}
    
    
}
