/*
 * Singleton that sends API requests and ensures a secret-key call and an init call complete before
 * real requests go out. request checks the AppKey. While initialized is false, it chains the
 * secret-key request, then the init request, then the original call, through SecretKeyCallback,
 * InitCallback and SecretInitCallback. find and get wrap the caller's listener so results can be
 * cached as gzip strings keyed by the current requestConfig, and findCache and getCache read them
 * back. setRequestConfig must be called before find, get and the cache methods, since they all
 * read requestConfig.
 */
package cn.bmob.v3.requestmanager;

import a.e_2;
import a.n_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.XListener;

import config.RequestConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import o.a_2;

import org.json.JSONObject;

import r.ab;

import util.CacheHelper;
import util.SecurityHelper;

public class RequestManager{
    /**
     * Package-visible state: mContext is read by InitCallback and SecretKeyCallback, and
     * initialized is set by InitCallback.
     */
    Context mContext;
    private ab requestQueue;
    /**
     * Set only by setRequestConfig; find, get and the cache readers read it at call time, while
     * saveCache reads it when the response arrives.
     */
    RequestConfig requestConfig;
    /**
     * False until InitCallback succeeds; request checks it to decide whether the key exchange runs
     * first.
     */
    AtomicBoolean initialized;
    private static RequestManager instance;

    public RequestManager() {}
    
    /**
     * synchronized so concurrent first calls create a single instance; only the first call's
     * context is kept, and later contexts are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);

        return instance;
    }

    private RequestManager(Context context) {
        this.initialized = new AtomicBoolean(false);
        this.mContext = context;
        this.requestQueue = getRequestQueue(context);
    }
    
    /**
     * 按参数创建请求配置并发送请求
     */
    final void execute(int type, String apiMethod, String apiName,
            Map<String, Object> parameters, XListener callback) {
        RequestConfig config = new RequestConfig(mContext, type, apiMethod,
                apiName, parameters);
        enqueue(config, callback);
    }
    
    /** 把请求加入队列，结果交给callback */
    final void enqueue(RequestConfig config, XListener callback) {
        // onStart is called synchronously here, before the request is handed to the queue.
        callback.onStart();
        ab queue = requestQueue;
        Context context = mContext;
        // The success and error adapters wrap the same XListener, and each calls its onFinish
        // after reporting.
        ApiResponseListener callback2 = new ApiResponseListener(this, callback);
        final NetworkErrorListener listener = new NetworkErrorListener(this, callback);
        ApiRequest request = new ApiRequest(config, callback2, listener);
        queue.a(request);
    }
    
    /** gzip压缩，结果按ISO-8859-1转为字符串 */
    private static String gzip(String data) {
        // Null or empty input is returned unchanged; if an IOException occurs, the original text
        // is returned uncompressed.
        if ((data != null) && (data.length() != 0)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            try {
                GZIPOutputStream j = new GZIPOutputStream(buffer);

                j.write(data.getBytes());
                j.close();
                // ISO-8859-1 maps every byte to one char, so the compressed bytes survive storage
                // in a String, and gunzipString recovers them with the same charset.
                data = buffer.toString("ISO-8859-1");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return data;
    }
    
    /** 读取响应内容，以gzip头开头时先解压 */
    public static String gunzip(byte[] data) {
        StringBuilder ret = new StringBuilder();

        // Bodies shorter than two bytes cannot carry the gzip magic, so they are decoded directly
        // with the platform default charset.
        if (data.length < 2) {
            ret.append(new String(data));
        } else {
            byte[] header = { data[0], data[1] };

            // Worked value: bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 7936 + 139 = 8075, so only
            // that leading pair is treated as gzip, and anything else is read as plain text.
            int head = ((header[1] & 0xff) | (header[0] << 8));
            // gzip头为0x1f 0x8b
            boolean gzipped = (head == 8075);

            try {
                InputStream is = new ByteArrayInputStream(data);

                if (gzipped) {
                    is = new GZIPInputStream(is);
                }

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is), 1000);

                // Lines are joined with no separator, so line breaks in the body are dropped.
                String line = reader.readLine();

                while (line != null) {
                    ret.append(line);
                    line = reader.readLine();
                }

                is.close();
            } catch (Exception e) {
                // A read failure is only printed; whatever was appended before it is returned.
                e.printStackTrace();
            }
        }

        return ret.toString();
    }

    /** 解压按ISO-8859-1保存的gzip字符串 */
    public static String gunzipString(String data) {
        String ret = data;

        // Null or empty input is returned as it is.
        if ((data != null) && (data.length() != 0)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.getBytes("ISO-8859-1"));
                GZIPInputStream gunzip = new GZIPInputStream(byteArrayInputStream);
                byte[] buffer = new byte[256];
                int n;

                // read returns -1 at end of stream, which ends the loop; a count of 0 just loops
                // again.
                while ((n = gunzip.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If decompression fails partway, the bytes gathered so far are still returned,
            // possibly as an empty string.
            ret = out.toString();
        }

        return ret;
    }
    
    /**
     * 返回请求队列，尚未创建时先创建
     */
    public final ab getRequestQueue(Context context) {
        // Created once through a_2.a on first use and reused for every later request.
        if (requestQueue == null) {
            requestQueue = a_2.a(
                    context);
        }
        return requestQueue;
    }
    
    /** 设置请求配置
     */
    public final void setRequestConfig(RequestConfig config){
        this.requestConfig=config;
    }

    /** 压缩后写入当前请求配置对应的缓存
     */
    final void saveCache(String data) {
        // The key is built from requestConfig.requestData as it stands when this runs, and the
        // text is gzip-compressed into an ISO-8859-1 string before being stored.
        CacheHelper.putCache(mContext, CacheHelper.getCacheKey(mContext, requestConfig.requestData), gzip(data));
    }
    
    /** 查找数据
     */
    public final <T> void find(final Type type, final FindListener<T> callback, boolean autoCache) {
        request(requestConfig, new FindResultListener(this, autoCache, type, callback));
    }
    
    /** 查询单条数据
     */
    public final <T> void get(Type type, GetListener<T> callback, boolean autoCache) {
        request(requestConfig, new GetResultListener(this, autoCache, type, callback));
    }
    
    /** 读取gson缓存
     */
    public final <T> boolean findCache(Type type, FindListener<T> callback, long max){
        boolean hasCache=false;
        String cacheKey = CacheHelper.getCacheKey(mContext, requestConfig.requestData);
        // Uses the same key derivation as saveCache, with max passed on to CacheHelper.getCache.
        Object cache = CacheHelper.getCache(mContext, cacheKey, max);
        if (cache != null) {
            List<T> list = new ArrayList<T>();
            e_2 gson = new n_2().a();
            // Items are rebuilt as in FindResultListener: each element is passed through b and
            // back through a with the given type.
            List<?> results = gson.a(cache.toString(), List.class);
            for (int i = 0; i < results.size(); i++) {
                T item = gson.a(gson.b(results.get(i)), type);
                list.add(item);
            }
            callback.onSuccess(list);
            hasCache=true;
        } else {
            // A missing cache is reported through onError with 9009, and false is returned so the
            // caller can decide to query the network instead.
            callback.onError(9009, "No cache data.");
            hasCache=false;
        }
        return hasCache;
    }
    
    /** 读取cache
     */
    public final <T> boolean getCache(Type type, GetListener<T> callback, long max){
        boolean hasCache=false;
    	String cacheKey = CacheHelper.getCacheKey(mContext, requestConfig.requestData);
        Object cache = CacheHelper.getCache(mContext, cacheKey, max);
        if (cache == null) {
            // GetListener takes the 9009 miss through onFailure, where FindListener uses onError.
            callback.onFailure(9009, "No cache data.");
            hasCache=false;
        } else {
            e_2 gson = new n_2().a();
            T item = gson.a(cache.toString(), type);
            callback.onSuccess(item);
            hasCache=true;
        }
        return hasCache;
    }
    
    /** 请求发起，判断是否调初始化的秘钥接口
     */
	public final void request(RequestConfig config, final XListener callback) {
		// With no AppKey, the failure is posted to the main thread instead of being called
		// directly; neither onStart nor onFinish is called on this listener.
		if (TextUtils.isEmpty(SecurityHelper.getAppKey(mContext))) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable myRunnable = new AppKeyErrorRunnable(this, callback, 9001,
					"AppKey is Null, Please initialize BmobSDK.");
			mainHandler.post(myRunnable);
		} else {
			int type = config.method;
			String apiMethod = config.apiMethod;
			String apiName = config.url;
			Map<String, Object> parameters = config.params;
			// Every request made before init completes starts its own secret and init exchange,
			// because initialized is set only inside InitCallback.
			if (!initialized.get()) {
				SecretKeyCallback keyCallback = new SecretKeyCallback(this, callback, type, apiMethod, apiName,
						parameters);
				JSONObject json = new JSONObject();
				Map<String, Object> trans = new HashMap<String, Object>();
				trans.put("params", json);
				// The key request carries an empty params object and method 1; its URL is the one
				// ApiRequest compares to choose decryptSecret.
				RequestConfig keyConfig = new RequestConfig(mContext, 1, "init",
						"http://open.bmob.cn/8/secret", trans);
				enqueue(keyConfig, keyCallback);
			} else {
				// execute builds a fresh RequestConfig from these four values only, so other
				// fields of config are not passed on directly.
				execute(type, apiMethod, apiName, parameters, callback);
			}
		}
	}
}
