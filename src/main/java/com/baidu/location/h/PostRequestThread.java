package com.baidu.location.h;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs one HTTPS POST of owner's parameter map. It always ends by calling owner.a(true) or
 * owner.a(false), with owner.j_2 set first.
 */
class PostRequestThread extends Thread {
	final String urlText;
	final e owner;

	PostRequestThread(e owner, String urlText) {
		this.owner = owner;
		this.urlText = urlText;
	}

	public void run() {
		HttpsURLConnection conn = null;
		StringBuffer sb;
		Iterator<Map.Entry<String, Object>> it;
		Map.Entry<String, Object> entry;

		try {
			owner.a();

			owner.prepareRequest();

			owner.h_2 = urlText;
			conn = (HttpsURLConnection) new URL(owner.h_2).openConnection();
			// Redirects are not followed, so a 3xx reply is not 200 and counts as a failure.
			conn.setInstanceFollowRedirects(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// Timeouts are in milliseconds, read from a.b and a.c.
			conn.setConnectTimeout(a.b);
			conn.setReadTimeout(a.c);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.connect();
			sb = new StringBuffer();

			// Each entry becomes key=value joined by '&'. For example, {x=1, y=2} gives "x=1&y=2",
			// in the map's iteration order.
			it = owner.k_2
					.entrySet().iterator();
			while (it.hasNext()) {
				entry = it.next();
				sb.append(entry.getKey()).append("=").append(entry.getValue())
						.append("&");
			}
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);

			conn.getOutputStream().write(sb.toString().getBytes());
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				String encoding = conn.getContentEncoding();
				// Gzip was requested above, so the body is unpacked only when the server says it
				// used it.
				if (encoding != null && encoding.contains("gzip")) {
					in = new GZIPInputStream(new BufferedInputStream(in));
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int len;
				byte buffer[] = new byte[1024];
				while ((len = in.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				in.close();
				baos.close();

				// The body is decoded as UTF-8 and stored before the success callback reads it.
				owner.j_2 = new String(baos.toByteArray(), "utf-8");

				owner.a(true);
			} else {

				owner.j_2 = null;

				owner.a(false);
			}

		} catch (Exception e) {

			e.printStackTrace();
			Log.i(a.a, "https NetworkCommunicationException!");

			owner.j_2 = null;

			owner.a(false);

		} finally {
			// Runs on success and on failure, so the connection is always released.
			if (conn != null)
				conn.disconnect();
		}
	}

}
