/*
 * Blocking HTTP helpers that send a GET or POST and return the response body as one string. Both
 * use the same headers and 2-second connect and read timeouts. Any failure is logged through
 * LogHelper and yields whatever text was read so far, which is empty when nothing arrived, so no
 * exception reaches the caller.
 */
package com.bradanix.game.utils.sdk;

import com.bradanix.game.utils.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpRequest
{
	private static final String TAG = "HttpRequest";
	
	/**
	 * 发送Get 请求
	 * @param p_url 地址
	 * @param p_params 参数
	 */
	public static String sendGet(String p_url, String p_params){
		String result = "";
		BufferedReader in = null;
		try{
			// Parameters are appended with '&', so p_url must already contain a '?' and a first
			// parameter; for example, "/p?a=1" with "b=2" gives "/p?a=1&b=2".
			String urlNameString = p_url + "&" + p_params;
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()){
				// Response headers go to standard output, not to the Android log.
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null){
				// readLine strips line terminators, so a multi-line body comes back with its lines
				// run together.
				result += line;
			}
			
		} catch (Exception e){
			LogHelper.e(TAG, "sendGet","发送GET请求异常" + e.getMessage());
			e.printStackTrace();
		} finally{
			try{
				if (in != null){
					in.close();
				}
			} catch (Exception e2){
				LogHelper.e(TAG, "sendGet","资源释放异常"  + e2.getMessage());
				e2.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 发送post 请求
	 */
	public static String sendPost(String p_url, String p_params){
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try{
			URL realUrl = new URL(p_url);
			URLConnection conn = realUrl.openConnection();
			
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// setDoOutput must be set before getOutputStream is called, and it is what turns this
			// request into a POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			out = new PrintWriter(conn.getOutputStream());
			
			// p_params is written as the raw body with no Content-Type header, so the caller must
			// pass it already encoded, such as a=1&b=2.
			out.print(p_params);
			// Flushing sends the body before getInputStream waits for the response.
			out.flush();
			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null){
				result += line;
			}
		} catch (Exception e){
			LogHelper.e(TAG, "sendPost","post请求异常"  + e.getMessage());
			e.printStackTrace();
		} finally{
			try{
				if (out != null) {
					out.close();
				}
				if (in != null){
					in.close();
				}
			} 
			catch (IOException ex){
				LogHelper.e(TAG, "sendPost", "资源释放异常" + ex.getMessage());
				ex.printStackTrace();
			}
			
		}
		return result;
	}
}
