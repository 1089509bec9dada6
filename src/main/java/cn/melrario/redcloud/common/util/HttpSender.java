/*
 * HTTP client built on one HttpURLConnection that is opened in the constructor. Callers queue form
 * fields with put(name, values...) or a raw body with put(String), then call get, post or
 * postJson. sendSinglePartRequest writes the body for non-GET methods, and readResponse then
 * stores the response headers and text in fields. post wraps those fields into an HttpResponse,
 * while get returns only the text. The connection is disconnected once the response is read.
 */
package cn.melrario.redcloud.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpSender {
	private String url;
	private String postString;
	private Map<String,List<String>> rspHead;
	private String lastResponseContent = "";
	private final HttpURLConnection connection;
	/**
	 * Maps each name to a list of values, so one name can be sent several times.
	 */
	private Map<String, List<String>> parameters = new HashMap<String, List<String>>();
	
	public HttpSender(String url) throws IOException {
		this.url = url;
		this.connection = (HttpURLConnection) new URL(url).openConnection();
	}

	public String getUrl() {
		return url;
	}

	String getLastResponseContent() {
		return this.lastResponseContent;
	}
	
	/**
	 * A null array and null elements are skipped. Values are added to any existing list, so
	 * put("a",1).put("a",2) sends "a=1&a=2". A call with a single String argument resolves to
	 * put(String) instead and sets the raw body.
	 */
	public HttpSender put(String name, Object ...vls) {
		if ( vls != null ) {
			List<String> values = parameters.get(name);
			if ( values == null ) {
				values = new ArrayList<String>();
				parameters.put(name, values);
			}
			for (Object vl : vls) {
				if ( vl != null ) {
					values.add(String.valueOf(vl));
				}
			}
		}
		return this;
	}
	
	public HttpSender put(String postString) {
		// This raw body is written immediately after the encoded form fields, with no separator
		// between them.
		this.postString = postString;
		return this;
	}
	
	public String get() throws IOException {
		// Queued parameters and the raw body are not sent with GET, because only non-GET requests
		// open an output stream.
		connection.setRequestMethod("GET");
		sendSinglePartRequest();
		return getLastResponseContent();
	}

	public HttpSender.HttpResponse post() throws IOException {
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		sendSinglePartRequest();
		return new HttpResponse(this.rspHead, this.lastResponseContent);
	}
	
	public HttpSender.HttpResponse postJson(Map<String,String> headMap ,String jsonParamString) throws IOException {
		// The JSON becomes the raw body. Any form fields queued earlier are written in front of it
		// in the same body.
		this.put(jsonParamString);
        connection.setRequestProperty("Content-type", "application/json");

        if(headMap!=null && !headMap.isEmpty())
        {
            Iterator<Map.Entry<String, String>> iterator=headMap.entrySet().iterator();

            while (iterator.hasNext())
            {
                Map.Entry<String, String> entry=iterator.next();
                // These headers are set after Content-type, so a "Content-type" entry in headMap
                // replaces the JSON default.
                connection.setRequestProperty(entry.getKey(), entry.getValue());

            }

        }

		return post();
	}
	
	private void sendSinglePartRequest() throws IOException {
		OutputStream os = null;
		try {
			// GET 不带请求体：打开输出流会把请求改成 POST
			boolean hasBody = !"GET".equals(connection.getRequestMethod());
			connection.setDoOutput(hasBody);
			connection.setDoInput(true);
			connection.addRequestProperty("Cookie", "");
			// Both the connect timeout and the read timeout are 30 seconds.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (hasBody) {
				os = connection.getOutputStream();
				writeParams(os);
			}
			readResponse(connection);
		} finally {
			CloseableUtils.close(os);
		}
	}
	
	private void readResponse (HttpURLConnection connection) throws IOException {
		InputStream is = null;
		try {
			is = connection.getInputStream();
			// Headers are only recorded when getInputStream succeeds.
			this.rspHead = connection.getHeaderFields();
			this.lastResponseContent = read(is);
		} catch (IOException e) {
			if ( connection.getErrorStream() != null ) {
				// For an error status, getInputStream throws. The server's error body is still
				// saved in lastResponseContent before the exception is rethrown with the URL
				// added.
				this.lastResponseContent = read(connection.getErrorStream());
			}
			throw new IOException("请求 " + url + " 失败: " + e.getMessage(), e);
		} finally {
			connection.disconnect();
			CloseableUtils.close(is);
		}
	}
	
	/**
	 * Removes at most one trailing occurrence of remove. For example, "a=1&b=2&" becomes
	 * "a=1&b=2".
	 */
	private String removeEnd(String str, String remove) {
		if (isEmpty(str) || isEmpty(remove)) {
			return str;
		}
		if (str.endsWith(remove)) {
			return str.substring(0, str.length() - remove.length());
		}
		return str;
	}
	
	private boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	private void writeParams(OutputStream os) throws IOException {
		StringBuilder builder = new StringBuilder();
		Iterator<Map.Entry<String, List<String>>> it = parameters.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			for (String v : entry.getValue()) {
				if ( v != null ) {
					builder.append(entry.getKey());
					builder.append("=");
					// Values are URL-encoded as UTF-8 but names are not, so a value of "a b" is
					// sent as "a+b".
					builder.append(URLEncoder.encode(v, "UTF-8"));
					builder.append("&");
				}
			}
		}
		
		String content = removeEnd(builder.toString(), "&");
		OutputStreamWriter writer;
		writer = new OutputStreamWriter(os, "UTF-8");
		try {
			writer.write(content);
			
			if(this.postString != null) {
				writer.write(this.postString);
			}
			writer.flush();
		} finally {
			CloseableUtils.close(writer);
		}
	}
	
	private String read(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));
		StringBuilder result = new  StringBuilder();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// Every line gets a "\n" appended and the final one is trimmed. As a result,
				// "\r\n" line endings come back as "\n" and a trailing newline is dropped.
				result.append(line).append("\n");
			}
		} finally {
			CloseableUtils.close(in, is);
		}
		return this.removeEnd(result.toString(), "\n");
	}

	/**
	 * This is a non-static inner class, so every instance holds its enclosing HttpSender. post()
	 * creates it from the stored headers and body.
	 */
	public class HttpResponse {
		private Map<String,List<String>> head;
		private String body;

		public HttpResponse(Map<String,List<String>> head,String body) {
			this.head = head;
			this.body = body;
		}


		public Map<String,List<String>> getHead() {
			return head;
		}

		public void setHead(Map<String,List<String>> head) {
			this.head = head;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}
}
