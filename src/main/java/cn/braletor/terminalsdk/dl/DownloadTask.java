/*
 * Downloads one URL into one file on a pool thread. run() opens the URL with
 * openFollowingRedirects, which follows 3xx responses up to the MAX_REDIRECTS request limit. It
 * then copies the body in 4 KB chunks until end of stream or until cancel() sets the flag. Results
 * go to the DownloadManager singleton: success only when not cancelled, failure with a code for a
 * bad URL, IO or runtime error. The connection and stream live in fields so the finally block can
 * release whatever was opened.
 */
package cn.braletor.terminalsdk.dl;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class DownloadTask implements Runnable {
	
	/**  下载原始URL **/   
	private String url;
	/**  是否取消 **/
	private volatile boolean cancelled =false;
	/** 下载文件保存路径 **/
	private  File targetFile;
	/** 文件输入流封装 **/
	private InputStream inputStream;
	/** 远程连接**/
	private HttpURLConnection connection;
	/** 附加标记 **/
	private String sourceTag ;

	/**
	 * 构造函数
	 * 
	 * @param url
	 * @param targetFile
	 */
	public DownloadTask(String url, File targetFile) {
		this.url = url;
		this.targetFile = targetFile;
	}

	public DownloadTask(String url,String srctag, File targetFile) {
		this.url = url;
		this.sourceTag = srctag;
		this.targetFile = targetFile;
	}

	/**
	 * 取消当前
	 */
	public void cancel() {
		// Only sets the flag; an ongoing connect or blocking read is not interrupted, so the task
		// stops at its next check, each of which is bounded by the 5-second timeouts.
		cancelled = true;
	}
	
	/*
	 * 执行方法
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// A task cancelled before a pool thread picks it up does nothing and notifies no one.
		if (!cancelled) {			
			FileOutputStream outputStream = null;
			try {				
				URL urlObj = new URL(url);
				
				// Starts with zero redirects and no previous URL; the default headers are
				// Accept-Encoding identity plus the system User-Agent when one is set.
				inputStream = openFollowingRedirects(urlObj, 0, null,
						Headers.DEFAULT.getHeaders());
				if (inputStream == null) {
					// cancelled: the url's listeners and task entry now belong to cancel() or a new task
					return;
				}
				
				// createNewFile does nothing if the file exists, and FileOutputStream then
				// truncates it; the file is also marked for deletion on normal JVM exit.
				targetFile.deleteOnExit();
				targetFile.createNewFile();
				outputStream = new FileOutputStream(targetFile);
				byte[] buffer = new byte[4 * 1024];

				// The flag is checked before each read; a cancel mid-copy leaves a partial file
				// and calls no listener.
				while (!cancelled) {
					int length = inputStream.read(buffer);
					if (length == -1) {
						break;
					}
					outputStream.write(buffer, 0, length);
				}
			
				// Reported before finally closes the streams; FileOutputStream writes unbuffered,
				// so the bytes are already in the file.
				if (!cancelled) {
					DownloadManager.getInstance().notifySuccess(url, targetFile);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				DownloadManager.getInstance().notifyFailure(url, e.getMessage(), DownloadConstants.ERROR_MALFORMED_URL);
			} catch (IOException e) {
				e.printStackTrace();
				DownloadManager.getInstance().notifyFailure(url, e.getMessage(), DownloadConstants.ERROR_IO);
			} catch (RuntimeException e) {
				e.printStackTrace();
				DownloadManager.getInstance().notifyFailure(url, e.getMessage(), DownloadConstants.ERROR_IO);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// After redirects this is the last connection opened, the one whose stream was
				// read.
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	private InputStream openFollowingRedirects(URL url, int redirects,
			URL lastUrl, Map headers) throws IOException {
		// redirects counts requests; starting at 0 the loop makes at most 5 (the first plus four
		// redirects) before the exception below.
		while (redirects < DownloadConstants.MAX_REDIRECTS) {
			redirects += 1;
			boolean isRedirected;
			try {
				// Only a redirect to exactly the previous URI counts as a loop; a longer cycle
				// such as A to B to A ends at the request limit instead.
				isRedirected = lastUrl == null || !url.toURI().equals(lastUrl.toURI());
			} catch (URISyntaxException e) {
				isRedirected = true;
			}
			if (!isRedirected) {
				throw new IOException("In re-direct loop");
			}
			// Kept in the field rather than a local so run()'s finally block can disconnect it.
			connection = (HttpURLConnection) url.openConnection();
			Iterator it = headers.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry headerEntry = (Map.Entry) it.next();
				connection.addRequestProperty((String) headerEntry.getKey(),
						(String) headerEntry.getValue());
			}
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.connect();

			// Cancellation is checked only after connecting; null tells run() to stop without
			// notifying.
			if (cancelled) {
				return null;
			}
			final int statusCode = connection.getResponseCode();
			// Any 2xx counts as success, e.g. 200 or 206.
			if (statusCode / 100 == 2) {
				InputStream stream;
				// With no Content-Encoding the body is wrapped in Glide's ContentLengthInputStream
				// together with the Content-Length value; an encoded body is passed through
				// unwrapped.
				if (TextUtils.isEmpty(connection.getContentEncoding())) {
					int contentLength = connection.getContentLength();
					stream = ContentLengthInputStream.obtain(connection.getInputStream(), contentLength);
				} else {
					Log.e("DownloadTask", "Got non empty content encoding: "
							+ connection.getContentEncoding());
					stream = connection.getInputStream();
				}
				inputStream = stream;
				return inputStream;
			} else if (statusCode / 100 == 3) {
				String redirectUrlString = connection.getHeaderField("Location");
				if (TextUtils.isEmpty(redirectUrlString)) {
					
					throw new IOException("Received empty or null redirect url");
				}
				URL redirectUrl = new URL(url, redirectUrlString);
				connection.disconnect();
				lastUrl = url;
				url = redirectUrl;
			} else {
				// HttpURLConnection returns -1 when the response is not valid HTTP.
				if (statusCode == -1) {
					
					throw new IOException(
							"Unable to retrieve response code from HttpUrlConnection.");
				}
				
				throw new IOException("Request failed " + statusCode + ": " + connection.getResponseMessage());
			}
		}
	
		throw new IOException("Too many (> " + DownloadConstants.MAX_REDIRECTS
				+ ") redirects!");
	}
}
