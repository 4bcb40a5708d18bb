package com.bralafen.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * URL相关的工具类
 *
 */
public class UrlUtils {

	/**
	 * 将参数构建为`查询字符串`并追加到 URL 后面
	 * @param url 目标URL，如果已经存在`查询字符串`则先将其删除
	 * @param parameters 需要追加到URL后面的`查询参数`
	 * @return 追加完`查询字符串`后的URL
	 */
	public static String buildUrl(String url, Map<String, String> parameters) {
		// 删除url中的query字符串
		if (toUrl(url) != null && ! TextUtils.isEmpty(toUrl(url).getQuery())) {
			url = url.replace(toUrl(url).getQuery(), "");
		}
		
		// Keys and values are appended as given, with no encoding, in the map's iteration order.
		StringBuilder pBuilder = new StringBuilder();
		for( Map.Entry<String, String> entry : parameters.entrySet() ) {
			pBuilder.append(entry.getKey()).append("=").append(entry.getValue());
			pBuilder.append("&");
		}
		String afterQuery = pBuilder.toString();
		if (afterQuery.endsWith("&")) {
			// This drops the trailing "&"; with an empty map the result is "", so the URL ends
			// with a bare "?".
			afterQuery = afterQuery.substring(0, pBuilder.length() - 1);
		}
		
		return url.contains("?") ? url + afterQuery : url + "?" + afterQuery;
	}
	
	/**
	 * 从 URL 的`查询字符串`中解析出参数
	 * @param url 需要解析的URL
	 * @return 包含所有查询参数的字典，键为参数名，值为参数值
	 */
	public static Map<String, String> parseQuery(String url) {
		URL urlObj = toUrl(url);
		
		Map<String, String> queryMap = new LinkedHashMap<String, String>();
		// A URL that fails to parse gives an empty map rather than an error.
		String queryString = urlObj != null ? urlObj.getQuery() : "";
		if (! TextUtils.isEmpty(queryString)) {
			
			String[] queries = queryString.split("&");
			for ( String query : queries) {
				
				// A pair like "flag" without "=" is read as the name with an empty value.
				int idx = query.indexOf("=");
				String paramName = idx < 0 ? query : query.substring(0, idx);
				String paramValue = idx < 0 ? "" : query.substring(idx + 1);
				
				try {
					paramName = URLDecoder.decode(paramName, "UTF-8");
					paramValue = URLDecoder.decode(paramValue, "UTF-8");
					// For a repeated name, the later value replaces the earlier one, while the key
					// keeps its first position in the LinkedHashMap.
					queryMap.put(paramName, paramValue);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		return queryMap;
	}
	
	/**
	 * 从 URL 对象的`查询字符串`中解析出参数
	 * @param url 需要解析的URL
	 * @return 包含所有查询参数的字典，键为参数名，值为参数值
	 */
	public static Map<String, String> parseQuery(URL url) {
		Map<String, String> queryMap = new LinkedHashMap<String, String>();
		
		// A URL with no query gives an empty map, as in the String overload.
		String[] queries = TextUtils.isEmpty(url.getQuery()) ? new String[0] : url.getQuery().split("&");
		for ( String query : queries) {
			
			int idx = query.indexOf("=");
			String paramName = idx < 0 ? query : query.substring(0, idx);
			String paramValue = idx < 0 ? "" : query.substring(idx + 1);
			
			try {
				paramName = URLDecoder.decode(paramName, "UTF-8");
				paramValue = URLDecoder.decode(paramValue, "UTF-8");
				queryMap.put(paramName, paramValue);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return queryMap;
	}
	
	/**
	 * 根据字符串URL创建URL对象，格式错误时返回 null
	 */
	public static URL toUrl(String url) {
		URL urlInst = null;
		try {
			// Returns null on failure, so callers must check for null before using the result.
			urlInst = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return urlInst;
	}
	
	/**
	 * 从URL中解析出协议信息
	 * @param url 目标URL
	 * @return 协议信息
	 */
	public static String protocolOf(String url) {
		URL urlObj = toUrl(url);
		return urlObj != null ? urlObj.getProtocol() : "";
	}
	
	/**
	 * 从URL中解析出主机信息
	 * @param url 目标URL
	 * @return 主机信息
	 */
	public static String hostOf(String url) {
		URL urlObj = toUrl(url);
		return urlObj != null ? urlObj.getHost() : "";
	}
	
	
	/**
	 * 从URL中解析出路径信息
	 * @param url 目标URL
	 * @return 路径信息
	 */
	public static String pathOf(String url) {
		URL urlObj = toUrl(url);
		return urlObj != null ? urlObj.getPath() : "";
	}
	
	/**
	 * 从URL中解析出最后一个"/"之后的文件名
	 * @param url 目标URL
	 * @return 文件名
	 */
	public static String fileNameOf(String url) {
		// Works on the whole string, so a query or fragment after the last "/" stays in the
		// result.
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}
}
