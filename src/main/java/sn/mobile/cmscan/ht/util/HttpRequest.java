/*
 * Posts a local file's raw bytes to a URL with Apache HttpClient and returns the response body as
 * a UTF-8 string. uploadFile streams the file as a chunked octet-stream entity, logs the response
 * headers and passes a 200 response to retrieveInputStream. Other status codes come back as
 * "---code:" text, and a missing file as "". Each call creates its own client and shuts it down in
 * the finally block, which also closes the file stream.
 */
package sn.mobile.cmscan.ht.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest {

	private static final String TAG = HttpRequest.class.getName();
	private static final int TIME_OUT_DELAY = 20000;

	
	protected static String retrieveInputStream(HttpEntity httpEntity) throws IOException {
		// Content-Length is -1 when unknown. Then, or at 0, the buffer falls back to 10000 chars,
		// so length is always at least 1 and read returns -1 only at end of stream.
		int length = (int) httpEntity.getContentLength();
		// 长度未知或为0时使用默认缓冲大小
		if (length <= 0)
			length = 10000;
		StringBuffer stringBuffer = new StringBuffer(length);
		InputStreamReader inputStreamReader = new InputStreamReader(
				httpEntity.getContent(), "UTF-8");
		char buffer[] = new char[length];
		int count;
		while ((count = inputStreamReader.read(buffer, 0, length)) > 0)
			stringBuffer.append(buffer, 0, count);
		return stringBuffer.toString();
	}

	/** 
	 * 上传手机中文件到服务器 
	 *  
	 * @param RequestURL 
	 *            服务上传地址 
	 * @param fPath 
	 *            上传的文件路径 
	 * @return 服务端返回的字符串 
	 */
	public static String uploadFile(String RequestURL, String fPath)
			throws IOException {
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(RequestURL);
		File file = new File(fPath);
		if (!file.exists())
			{
				Log.i(TAG,"---file is not exit");

				return "";
			}

		FileInputStream fis = new FileInputStream(fPath);
		// A length of -1 marks the size as unknown, which suits the chunked transfer set below.
		InputStreamEntity reqEntity = new InputStreamEntity(fis, -1);

		try {
			reqEntity.setContentType("binary/octet-stream");
			reqEntity.setChunked(true);
			httppost.setEntity(reqEntity);
			HttpResponse response = client.execute(httppost);
			int stateCode = response.getStatusLine().getStatusCode();
			response.getStatusLine().getReasonPhrase();

			Header[] headers = response.getAllHeaders();
			for (Header header : headers) {
				Log.i(TAG,"---header name:"+header.getName()+"---value:"+header.getValue());
			}

			// Only exactly 200 returns the body; a 201 or 204 returns "---code:201" or
			// "---code:204".
			if (stateCode == 200) {
				return retrieveInputStream(response.getEntity());
			}
			else
			{
				return "---code:" + stateCode;
			}
		} finally {
			// Runs even when execute throws, and the IOException still propagates to the caller.
			client.getConnectionManager().shutdown();
			fis.close();
		}
	}

}
