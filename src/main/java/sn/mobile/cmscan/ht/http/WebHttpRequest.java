package sn.mobile.cmscan.ht.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import sn.mobile.cmscan.ht.util.HttpRequest;

/**
 * Base of the method/*HttpRequest clients: GET or POST one URL and return the reply text.
 * Callers put Chinese and free text into path segments unencoded, so the URL is encoded here.
 */
public class WebHttpRequest extends HttpRequest {

	private static final int TIME_OUT_DELAY = 20000;
	/** 网络探测用的短超时 */
	private static final int PROBE_TIME_OUT_DELAY = 5000;

	public String getRequest(String url) throws Exception {
		return execute(new HttpGet(encodeUrl(url)), TIME_OUT_DELAY);
	}

	public String getRequest1(String url) throws Exception {
		return execute(new HttpGet(encodeUrl(url)), PROBE_TIME_OUT_DELAY);
	}

	public String postRequest(String url, String body) throws Exception {
		HttpPost httpPost = new HttpPost(encodeUrl(url));
		StringEntity entity = new StringEntity(body == null ? "" : body, "UTF-8");
		entity.setContentType("application/json; charset=utf-8");
		httpPost.setEntity(entity);
		return execute(httpPost, TIME_OUT_DELAY);
	}

	private String execute(HttpUriRequest request, int timeout) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		try {
			HttpResponse response = client.execute(request);
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != 200) {
				throw new Exception("---code:" + stateCode);
			}
			return retrieveInputStream(response.getEntity());
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Percent-encodes (UTF-8) every character that may not stand in a URL, keeping the URL's own
	 * separators and any escape that is already there.
	 */
	static String encodeUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			boolean escaped = c == '%' && i + 2 < url.length()
					&& Character.digit(url.charAt(i + 1), 16) >= 0 && Character.digit(url.charAt(i + 2), 16) >= 0;
			if (escaped || (c < 128 && (Character.isLetterOrDigit(c) || "-._~/:?=&,;+!*'()@$".indexOf(c) >= 0))) {
				sb.append(c);
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}
}
