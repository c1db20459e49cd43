/*
 * A singleton that builds ad views for pages identified by code strings, based on JSON ad
 * descriptors, and also downloads ad images ahead of time. When ad_type is "sdk", getAdView loads
 * a class whose name ends with one randomly chosen entry from the comma-separated url, uses it as
 * an IDynamic, stores it in dynamicMap under its page and asks it for the view. Any other ad type
 * gets an ImageView, but only if a file named by hashing the image URI exists in the image
 * directory. downAds fetches the images for a fixed set of page keys and publishes an AdsEvent
 * through NotificationCenter to listeners registered with subscriber. onDestroy(page) passes the
 * call on to the IDynamic stored for that page.
 */
package com.prirenia.mobile.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.log.NLog;
import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.data.AdsEvent;
import com.prirenia.mobile.view.DynamicImageView;
import com.prirenia.yunxin.R;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    // 开机启动页
    public static final String PAGE_LOAD = "003";
    // 拨号界面
    public static final String PAGE_TAB_DIAL = "001";
    public static final String PAGE_TAB_FIND_TOP = "010";
    public static final String PAGE_TAB_FIND = "008";
    public static final String PAGE_TAB_SHOP = "013";
    // 我的
    public static final String PAGE_TAB_ACCOUNT = "009";
    // 输入键盘中间
    public static final String PAGE_TAB_INPUT_CENTER = "014";
    public static final String PAGERECHARGE= "004";
    // 通话页
    public static final String PAGECALL = "002";

    public static final String PAGERECHATRECORD = "005";
    public static final String PAGEMORE = "006";
    public static final String PAGE_CALLLOG_DETAIL = "007";

    // 原生应用
    public static final String TYPE_APP = "in-app";
    // 内联广告
    public static final String TYPE_INNER = "inner";
    // Jar广告
    public static final String TYPE_JAR = "loadjar";
    // 外部广告
    public static final String TYPE_OUTER = "outer";

    // 第三方sdk广告
    private static final String TYPE_SDK = "sdk";
    
    
    private static final String TAG  = "ADManager";
    
    /**
     * createAdFromJar only ever passes SPLASH, for the launch page, or BANNER, for every other
     * page.
     */
    public  enum AdType{
    	SPLASH,
    	BANNER,
    	INTERSTITIAL,
    	
    }
    
    /**
     * The interface a dynamically loaded ad class must implement; ADManager.onDestroy(page) calls
     * its onDestroy.
     */
    public interface IDynamic{
    	String helloDynamic();
    	View createAdView(Activity context, ViewGroup container,AdType type, String page, Handler handler);
    	
    	void onDestroy();
    	   
    }
	
	/**
	 * Created on first use, with one entry per page; a later dynamic ad for the same page replaces
	 * the earlier entry without calling its onDestroy.
	 */
	public LinkedHashMap<String, IDynamic> dynamicMap;
	
    private ADManager(){
    	
    }
    
    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder{
    	public volatile static ADManager INSTANCE = new ADManager();
    }
    
    public static ADManager getInstance(){
    	return InstanceHolder.INSTANCE;
    }

    /**
     * Listeners registered here are notified each time downImg finishes an array and publishes an
     * AdsEvent.
     */
    public void subscriber(Subscriber<AdsEvent> subscriber)
    {
        NotificationCenter.defaultCenter().subscriber(AdsEvent.class, subscriber);
    }

    public void unsubscriber(Subscriber<AdsEvent> subscriber)
    {
        NotificationCenter.defaultCenter().unsubscribe(AdsEvent.class, subscriber);
    }

    public View getAdView(Activity context, ViewGroup container, Handler handler, String page, JSONObject adjson) {
        View adView = null;
        try {
            // A missing or null ad_type becomes an empty string, which sends the descriptor down
            // the image-ad branch.
            String type = adjson.isNull("ad_type") ? "" : adjson.getString("ad_type");
            String url = adjson.isNull("url") ? "" : adjson.getString("url");

            if(type.equals(TYPE_SDK))
            {
            	adView = createAdFromJar(context, container, page, url, handler);
            }
            else
            {
            	String img = adjson.isNull("img") ? "" : adjson.getString("img");
                adView = createSelfAd(context, page, type, url, img);
            }
            
        } catch (Exception e) {
            // Message 119 is only sent when a handler was given; adView stays null in that case.
            e.printStackTrace();
            if(handler != null)
            	handler.sendEmptyMessage(119);
        }
        return adView;
    }
   
    
    private View createAdFromJar(Activity context, ViewGroup container, String page,String jars,Handler handler)
    {
    	try
    	{
    		String[] jarArray = jars.split(",");
    		
    		// Math.random() times the length, truncated, gives an index from 0 to length-1; with
    		// "A,B,C" the index is 0, 1 or 2.
    		String nameJar = jarArray[(int) (Math.random()*(jarArray.length))];
    		
    		NLog.d(TAG, "createAdFromJar page=%1$s, jar=%2$s, jars=%3$s", page, nameJar, jars);
    		// The class name is the fixed prefix plus the chosen entry, so "A" loads DynamicImplA
    		// through the activity's class loader.
    		Class<?> adClass = context.getClassLoader().loadClass("com.prirenia.mobile.dynamicad.DynamicImpl"+nameJar);
    		
    		// newInstance needs a public no-argument constructor; a class that is not an IDynamic
    		// fails the cast, and that exception is caught below.
    		IDynamic dynamic = (IDynamic) adClass.newInstance();
    		// The instance is stored before createAdView runs, so onDestroy(page) can still reach
    		// it if createAdView throws.
    		addDynamic(page, dynamic);
    		
    		AdType type = AdType.BANNER;
    		if(PAGE_LOAD.equals(page))
    			type = AdType.SPLASH;
    		
    		return dynamic.createAdView(context, container, type, page, handler);
    	}
    	catch(ClassNotFoundException e)
    	{
    		e.printStackTrace();
    		
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	// Only reached after a caught exception, because the success path returns above.
    	if(handler != null)
    		handler.sendEmptyMessage(119);
    	return null;
    }
    
  
    private ImageView createSelfAd(Activity context, String page, String adType, String url, String img) throws Exception {

        // The file name is the base-36 hash of the image URI inside the image directory, the same
        // name generate gives for that URI.
        File file = new File(AppConfigure.getDir("image") + File.separator + generate(img));

        return createAdPhoto(context, page, adType, url, img, file);
    }


    // Only shows the ad once its image has been cached on disk
    private ImageView createAdPhoto(Activity context, String page, String adType, String url, String imgname, File file) {
    	ImageView imgView = null; 
        if (!file.exists()) {
        } else {
            // The launch page gets a full-screen FIT_XY image with a placeholder and disk caching;
            // every other page gets a DynamicImageView loaded with default options.
            if(page.equals(ADManager.PAGE_LOAD))
            {
            	imgView = new ImageView(context);
            	imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
            	imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        	    // Stores the ad type and URL on the view so code that only holds the view can read
        	    // them.
        	    imgView.setTag(R.string.tag_adtype, adType);
        	    imgView.setTag(R.string.tag_adurl, url);
        	    
        	    ImageLoader.getInstance().displayImage(imgname, imgView, 
        	    		new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.tab_bg).resetViewBeforeLoading(false).build());
            }
            else
            {
            	imgView = new DynamicImageView(context, null);
            	imgView.setTag(R.string.tag_adtype, adType);
        	    imgView.setTag(R.string.tag_adurl, url);
        	    
        	    ImageLoader.getInstance().displayImage(imgname, imgView);
            }
        	   
        }
       
        return imgView;
    }
    
    
    public void downAds(JSONObject ads) {
        try {
            // Only these seven page keys are downloaded; other pages, such as PAGERECHARGE, are
            // skipped.
            String[] adkeys = {PAGE_LOAD, PAGE_TAB_DIAL, PAGE_TAB_SHOP,
                    PAGE_TAB_ACCOUNT,PAGE_TAB_FIND_TOP, PAGECALL, PAGE_TAB_INPUT_CENTER};

            for (String key : adkeys) {
                JSONArray array = ads.isNull(key) ? null : ads.getJSONArray(key);
                if (array != null) downImg(array, "img");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downImg(JSONArray array, String key) throws JSONException {
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject adjson = array.getJSONObject(i);

            String imagePath = adjson.isNull(key) ? "" : adjson.getString(key);

            // Paths of 10 characters or fewer are skipped, including the empty string used for a
            // missing key.
            if (imagePath != null && imagePath.length() > 10) {

                // loadImageSync blocks the calling thread until the image is loaded or fails; its
                // boolean result is ignored here.
                loadImg(imagePath);
            }
        }
        // Published once per array after all its entries have been processed, even if no image
        // loaded.
        NotificationCenter.defaultCenter().publish(new AdsEvent());
    }
    
    private boolean loadImg(String path) {
		Bitmap bmp = ImageLoader.getInstance().loadImageSync(path, getOptions());
		return (bmp != null);
	}
    
    private DisplayImageOptions options;
    
    /**
     * Built on first call and reused after that.
     */
    private DisplayImageOptions getOptions() {
		if (options == null) {

			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.build();
		}
		return options;
	}

    public String generate(String imageUri) {
        byte[] md5 = getMD5(imageUri.getBytes());
        // BigInteger reads the digest as a signed number, so abs removes any minus sign before it
        // is written in base 36 with the digits 0-9 and a-z; leading zero digits are dropped, so
        // the length of the name can vary.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            // MD5 is an algorithm every Java platform must provide, so the hash is only null if
            // MD5 is missing.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {

        }
        return hash;
    }
    
    private void addDynamic(String page, IDynamic dynamic){
    	try{
    		if(dynamicMap == null)
    		{
    			dynamicMap = new LinkedHashMap<String, ADManager.IDynamic>();
    		}
    		
    		dynamicMap.put(page, dynamic);
    	}catch(Exception e){
    		e.printStackTrace();
    		
    	}
    }
    
	/**
	 * Calls onDestroy on the page's stored ad but leaves the entry in dynamicMap; any exception is
	 * printed and not passed on.
	 */
	public void onDestroy(String page){
		try{
			NLog.d(TAG, "onDestroy %s", page);
			if(dynamicMap != null && dynamicMap.containsKey(page)){
				IDynamic dynamic = dynamicMap.get(page);
				dynamic.onDestroy();
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
}
