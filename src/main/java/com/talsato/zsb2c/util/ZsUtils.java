package com.talsato.zsb2c.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.sys.MainApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers used all over the app: empty checks, number and date formatting, hashing, the HTTP
 * POST of the shop API, the cart selection and the files on external storage.
 */
public class ZsUtils {

	private static final String TAG = "ZsUtils";

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * null、空字符串、空集合、空Map、空数组为空；"null"不为空，不去空格
	 */
	public static boolean isNotEmpty(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() > 0;
		}
		if (obj instanceof Collection) {
			return !((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return !((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) > 0;
		}
		// Any other object, including 0 or false, counts as not empty.
		return true;
	}

	public static boolean isEmpty(Object obj) {
		return !isNotEmpty(obj);
	}

	/**
	 * 保留两位小数，如"12.5"为"12.50"，不是数字时为"0.00"
	 */
	public static String isNumberTow(String number) {
		try {
			// Rounds half up, away from zero: "1.005" gives "1.01" and "-1.005" gives "-1.01".
			// toPlainString avoids exponents, so "1E+3" gives "1000.00". null also gives "0.00".
			return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 第一个不是"SUCCESS"的key，没有时为""
	 */
	public static String getErrorMsgByMap(Map<String, ?> map) {
		if (map != null) {
			// Which key counts as first depends on the map's own iteration order.
			for (String key : map.keySet()) {
				if (key != null && !"SUCCESS".equals(key)) {
					return key;
				}
			}
		}
		return "";
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
		return new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static int parseInt(String str) {
		try {
			// Trims first, so " 12 " gives 12. null, decimals such as "1.5" and values beyond int
			// range give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 余额明细类型
	 */
	public static String getAmountType(String typeCode) {
		if ("1".equals(typeCode)) {
			return "充值";
		} else if ("2".equals(typeCode)) {
			return "消费";
		} else if ("3".equals(typeCode)) {
			return "退款";
		} else if ("4".equals(typeCode)) {
			return "提现";
		}
		// Unknown codes, null included, are returned as they are.
		return typeCode;
	}

	/**
	 * 积分明细类型
	 */
	public static String getPointType(String type) {
		if ("1".equals(type)) {
			return "购物赠送";
		} else if ("2".equals(type)) {
			return "订单抵扣";
		} else if ("3".equals(type)) {
			return "评论赠送";
		} else if ("4".equals(type)) {
			return "退款返还";
		}
		return type;
	}

	public static String getNowDate() {
		// A new formatter on each call, since SimpleDateFormat cannot be shared across threads.
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
	}

	/**
	 * from到to的时间差：{天, 时, 分, 秒}；to早于from或时间不对时为0
	 */
	public static long[] getDistanceTimes(String from, String to) {
		long diff = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
			// Whole seconds, rounded down. A negative difference becomes 0, and a parse failure
			// leaves all four fields 0.
			diff = Math.max(0, (sdf.parse(to).getTime() - sdf.parse(from).getTime()) / 1000);
		} catch (Exception e) {
			Log.e(TAG, "getDistanceTimes()：" + e.getMessage());
		}
		// For example, 90061 s gives {1, 1, 1, 1}.
		return new long[] { diff / 86400, diff % 86400 / 3600, diff % 3600 / 60, diff % 60 };
	}

	/**
	 * 时间是否在现在之前；为空或格式不对时为false
	 */
	public static boolean isBeforeNowDate(String date) {
		try {
			// Parsed in the device's default time zone.
			return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date).before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 把服务器时间换成pattern的格式；格式不对时原样返回
	 */
	public static String getFormatDate(String date, String pattern) {
		try {
			// Text after the seconds is ignored when parsing.
			Date d = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * MD5（小写十六进制）
	 */
	public static String stringToMD5(String str) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Two digits per byte, so the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5, so this is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 签名：md5(secret + key1 + value1 + key2 + value2 ... + secret)，key按顺序
	 */
	public static String md5Signature(TreeMap<String, String> params, String secret) {
		// TreeMap iterates keys in natural order: {b=2, a=1} with secret S hashes "Sa1b2S". A null
		// value is appended as "null".
		StringBuilder sb = new StringBuilder(secret);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append(entry.getValue());
		}
		sb.append(secret);
		return stringToMD5(sb.toString());
	}

	/**
	 * POST参数串（UTF-8表单），返回的内容去掉换行；失败时为""
	 */
	public static String getResult(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			// The string is sent unchanged, so values in it must already be URL-encoded.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes(StandardCharsets.UTF_8));
			out.close();
			StringBuilder sb = new StringBuilder();
			// HttpURLConnection throws here for an HTTP error status, so such responses also
			// return "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "getResult()：" + e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 请求失败时回退的页码：page减一，但不小于首页first
	 */
	public static String previousPage(String page, int first) {
		// page must be an integer string, otherwise NumberFormatException reaches the caller. Page
		// "3" with first 1 gives "2"; page "1" stays "1".
		int p = Integer.valueOf(page);
		return String.valueOf(p > first ? p - 1 : p);
	}

	/**
	 * properties_name（"规格名:规格值"以";"隔开）中是否有一对在去掉空格后与property相同
	 */
	public static boolean hasProperty(String propertiesName, String property) {
		if (propertiesName == null) {
			return false;
		}
		for (String pair : propertiesName.split(";")) {
			String[] kv = pair.split(":");
			// Only the first two parts are compared, and property itself is not trimmed. "颜色: 红
			// ;尺码:L" matches "颜色:红".
			if (kv.length >= 2 && (kv[0].trim() + ":" + kv[1].trim()).equals(property)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 购物车选中的商品：g_id,pdt_id,pdt_nums[,free,fc_id]，以";"隔开
	 */
	public static String getSeletedByCar() {
		StringBuilder sgp = new StringBuilder();
		for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
			if (carGoodsInfo.isContentSelected()) {
				// Follows cart order, e.g. "12,34,2,free,56;12,35,1".
				sgp.append(carGoodsInfo.getG_id() + "," + carGoodsInfo.getPdt_id() + "," + carGoodsInfo.getPdt_nums());
				if (isNotEmpty(carGoodsInfo.getFc_id())) {
					sgp.append(",free," + carGoodsInfo.getFc_id());
				}
				sgp.append(";");
			}
		}
		// Drops the trailing ";". Nothing selected gives "".
		return sgp.length() > 0 ? sgp.substring(0, sgp.length() - 1) : "";
	}

	/**
	 * 读取SD卡文件，以","隔开，去掉空的
	 */
	public static List<String> getSdCard(String fileName) {
		return getSdCard(fileName, ",");
	}

	public static List<String> getSdCard(String fileName, String regex) {
		List<String> list = new ArrayList<String>();
		// regex is a regular expression, so "|" or "." must be escaped. Blank items are dropped,
		// and kept items are not trimmed.
		for (String item : MainApplication.thisApplication.readOptFromSDCard(fileName).split(regex)) {
			if (!item.trim().equals("")) {
				list.add(item);
			}
		}
		return list;
	}
}
