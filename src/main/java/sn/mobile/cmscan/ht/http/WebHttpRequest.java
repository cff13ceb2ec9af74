package sn.mobile.cmscan.ht.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the method/*HttpRequest clients: GET or POST one URL and return the reply text.
 * Callers put Chinese and free text into path segments unencoded, so the URL is encoded here; an
 * empty value keeps its place as an empty segment ("a//b").
 */
public class WebHttpRequest {

	private static final int TIME_OUT_DELAY = 20000;
	/** 网络探测用的短超时 */
	private static final int PROBE_TIME_OUT_DELAY = 5000;

	public String getRequest(String url) throws Exception {
		return execute(url, null, TIME_OUT_DELAY);
	}

	public String getProbeRequest(String url) throws Exception {
		return execute(url, null, PROBE_TIME_OUT_DELAY);
	}

	public String postRequest(String url, String body) throws Exception {
		return execute(url, body == null ? "" : body, TIME_OUT_DELAY);
	}

	/** GET when body is null, else POST of the JSON body; a reply other than 200 throws. */
	private String execute(String url, String body, int timeout) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		try {
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int stateCode = connection.getResponseCode();
			if (stateCode != 200) {
				throw new Exception("---code:" + stateCode);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				reply.write(buffer, 0, count);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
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
