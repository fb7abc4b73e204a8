package com.talsato.zsb2c.base;

import android.util.Log;
import com.talsato.zsb2c.sys.CheckAppVersion;
import com.talsato.zsb2c.sys.CheckAppVersionResult;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Parses search history saved on external storage and the app-version response into result
 * objects; failures come back as data, not exceptions.
 */
public class DataServiceImpl implements DataService {
	private final String TAG = getClass().getSimpleName();
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName) {
		Map<String,List<String>> resultMap = new HashMap<String, List<String>>();
		String[] temps = null;
		List<String> codes = new ArrayList<String>();
		try {
			// Entries are comma-separated; blank or whitespace-only pieces are dropped, so "a,,b,
			// " yields ["a", "b"]. Surrounding spaces on kept entries are preserved.
			temps = MainApplication.thisApplication.readOptFromSDCard(textName).split(
					",");
			if (temps != null && temps.length > 0) {
				for (int i = 0; i < temps.length; i++) {
					if (!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			resultMap.put("SUCCESS", codes);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
			// On failure the exception message becomes the key with a null list, so callers must
			// check for the "SUCCESS" key before reading the list.
			resultMap.put(e.getMessage(), null);
		}
		return resultMap;
	}
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName,String regext) {
		Map<String,List<String>> resultMap = new HashMap<String, List<String>>();
		String[] temps = null;
		List<String> codes = new ArrayList<String>();
		try {
			// The separator is a regular expression, so characters such as "|" or "." must be
			// escaped by the caller.
			temps = MainApplication.thisApplication.readOptFromSDCard(textName).split(
					regext);
			if (temps != null && temps.length > 0) {
				for (int i = 0; i < temps.length; i++) {
					if (!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			resultMap.put("SUCCESS", codes);
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
			resultMap.put(e.getMessage(), null);
		}
		return resultMap;
	}
	/**
	 * 从 url 中返回结果里获取对象数据
	 */
	@Override
	public CheckAppVersionResult getHttpJSON(String url) {
		HttpGet httpRequest = new HttpGet(url);	
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);			
			// Any status other than 200, or an empty body, returns the blank result with no
			// message set.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {				
				String str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");	
				if(ZsUtils.isNotEmpty(str)){
					ObjectMapper mapper = new ObjectMapper();
					LinkedHashMap<String, Object> map = mapper.readValue(str, LinkedHashMap.class);				
						if (ZsUtils.isNotEmpty(map)) {
							checkAppVersionResult = (CheckAppVersionResult) getEntityByListMap(map, CheckAppVersionResult.class,"CheckAppVersion");
							List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
							// Only a "SUCCEED" code fills the app list; "APP_NOT_EXIST" and every
							// other code set a message and leave the list unset.
							if(ZsUtils.isNotEmpty(checkAppVersionResult)&&ZsUtils.isNotEmpty(checkAppVersionResult.getCode())&&"SUCCEED".equals(checkAppVersionResult.getCode())){
								LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
								if(ZsUtils.isNotEmpty(Map)&&Map.size()>0){
									CheckAppVersion checkAppVersion = (CheckAppVersion) getEntityByListMap(Map,CheckAppVersion.class,null);
									if(ZsUtils.isNotEmpty(checkAppVersion)){
										listCheckAppVersion.add(checkAppVersion);
									}
								}
								// The list is set even when data held no usable entry, so on
								// success it is non-null but may be empty.
								checkAppVersionResult.setListAppInfo(listCheckAppVersion);
							}else if(ZsUtils.isNotEmpty(checkAppVersionResult)&&"APP_NOT_EXIST".equals(checkAppVersionResult.getCode())){
								checkAppVersionResult.setMessage("没有检测到app！");
								
							}else{
								checkAppVersionResult.setMessage("检测版本失败！");
							}							
						}
					}				
			}
				return checkAppVersionResult;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", e.getMessage());
			checkAppVersionResult.setMessage("检测版本失败！");
			
		} finally {						
			// Returning from finally discards any exception still in flight, so callers always
			// receive an object, never a throw.
			return checkAppVersionResult;
		}

	}
	/**
	 * 从返回的字符串中获取对象数据
	 */
	@Override
	public CheckAppVersionResult getHttpJSON_TWO(String result) {
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
				if(ZsUtils.isNotEmpty(result)){
					ObjectMapper mapper = new ObjectMapper();
					LinkedHashMap<String, Object> map = mapper.readValue(result, LinkedHashMap.class);				
						if (ZsUtils.isNotEmpty(map)) {
							checkAppVersionResult = (CheckAppVersionResult) getEntityByListMap(map, CheckAppVersionResult.class,"CheckAppVersion");
							List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
							// Unlike getHttpJSON, the code is not checked here; any parsed result
							// gets its data converted into the list.
							if(ZsUtils.isNotEmpty(checkAppVersionResult)){
								LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
								if(ZsUtils.isNotEmpty(Map)&&Map.size()>0){
									CheckAppVersion checkAppVersion = (CheckAppVersion) getEntityByListMap(Map,CheckAppVersion.class,null);
									if(ZsUtils.isNotEmpty(checkAppVersion)){
										listCheckAppVersion.add(checkAppVersion);
									}
								}
								checkAppVersionResult.setListAppInfo(listCheckAppVersion);
							}
						}
					}
				return checkAppVersionResult;		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", e.getMessage());
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}		
}
