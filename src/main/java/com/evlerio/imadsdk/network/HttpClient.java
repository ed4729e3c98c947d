package com.evlerio.imadsdk.network;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * This class is a HTTP service. It handles requests as HTTP GET and POST requests to any url you like.
 * It uses the ExecutorService to handle the requests in multiple threads.
 */
public class HttpClient implements HttpService {

	private ExecutorService executor;
	
	public HttpClient()
	{
		// At most 10 requests run at once, and further submissions wait in the executor's queue.
		executor = Executors.newFixedThreadPool(10);
	}
	
	@Override
	public Future<HttpResponse> get(String url) {
		return executor.submit(new RequestTask(url, "GET", null, null, null));
	}
	
	@Override
	public Future<HttpResponse> post(String url, Map<String, String> headers, String data) {
		return executor.submit(new RequestTask(url, "POST", headers, data, null));
	}
	
	/**
	 * This class handles the actual requesting to the web. It is a callable designed
	 * to run in separate threads from the ExecutorService.
	 */
	public static class RequestTask implements Callable<HttpResponse>
	{		
		private String url;
		private String method;
		private String body;
		private Map<String, String> headers;
		private Object[] args;
		
		public RequestTask(String url, String method, Map<String, String> headers, String body, Object[] args)
		{
			this.url = url;
			this.method = method;
			this.body = body;
			this.headers = headers;
			this.args = args;
		}
		
		@Override
		public HttpResponse call() 
		{
			if(url == null)
			{
				return null;
			}
			// Stays set unless the request completes, so failed requests are reported as unsuccessful
			String errors = "-50";
			HttpURLConnection conn = null;
			BufferedWriter writer = null;
			BufferedInputStream inputStream = null;
			byte[] data = null;
			// Reads the body in chunks of 2048 bytes.
			final int BUFFER_SIZE = 0x800;
				
			if (method == null)
			{
				method = "GET";
			}

			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				//Accept every type of file
				conn.setRequestProperty( "Accept", "*/*" );
				//If there are headers, add them
				if (headers != null)
				{
					for (String key : headers.keySet())
					{
						// Caller headers are set after Accept, so a caller-supplied Accept
						// replaces it.
						conn.setRequestProperty(key, headers.get(key));
					}
				}
				conn.setRequestMethod(method);
				if (method.equalsIgnoreCase("POST"))
				{
					// Output must be enabled before getOutputStream can be used for the body.
					conn.setDoOutput(true);
					if (body != null) {
						writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
						writer.write(body);
						writer.flush();
						writer.close();
					}
				}
				int responseCode = conn.getResponseCode();
				String responseError = null;
				// Any code but 200 is kept as the error, so the response counts as unsuccessful
				// even though its body is still read.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					responseError = responseCode + "";
				}
				// HttpURLConnection throws IOException here for 4xx and 5xx codes, so those end in
				// the catch with data still null.
				inputStream = new BufferedInputStream(conn.getInputStream());
				ByteArrayOutputStream os = null;
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int len;
					os = new ByteArrayOutputStream();
					do {
						len = inputStream.read(buffer, 0, BUFFER_SIZE);
						if (len > 0)
						{
							os.write(buffer, 0, Math.min(BUFFER_SIZE, len));
						}
					} while (len > 0);
	
					
					os.flush();
					data = os.toByteArray();
				} finally {
					if (os != null) os.close();
				}
				// Reached only after the whole body is read. An exception before this leaves
				// errors at its initial value.
				errors = responseError;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
	
				if (writer != null) {
					try { writer.close(); } catch (Throwable e)	{}
				}
				if (inputStream != null) {
					try { inputStream.close(); } catch (Throwable e) {}
				}
				if (conn != null) {
					try { conn.disconnect(); } catch (Throwable e) {}
				}
			}
			
			// Success means a 200 response whose body was read completely.
			return new HttpResponse(url, (errors == null), args, data);
		}	
	}
}
