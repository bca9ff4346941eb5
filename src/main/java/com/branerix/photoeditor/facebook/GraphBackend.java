/*
 * Runs a Facebook SDK request asynchronously over a connection opened to the URL that
 * BackendConfig.url derives from the request's own Graph URL.
 */
package com.branerix.photoeditor.facebook;

import com.branerix.photoeditor.BackendConfig;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.RequestBatch;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a Graph request of the Facebook SDK. The SDK builds the request's URL on its fixed Graph
 * base (https://graph.facebook.com), so the connection is opened on the same URL passed through
 * BackendConfig, and the SDK runs the request and reads the reply on it.
 */
final class GraphBackend {

	private GraphBackend() {
	}

	static RequestAsyncTask executeAsync(Request request) {
		// Only the URL of this connection is read below. The request is sent over the newly opened
		// connection.
		HttpURLConnection graph = Request.toHttpConnection(request);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(BackendConfig.url(graph.getURL().toString())).openConnection();
			return Request.executeConnectionAsync(connection, new RequestBatch(request));
		} catch (IOException e) {
			// An IOException from opening the connection is rethrown unchecked as
			// FacebookException, so callers see the SDK's own error type.
			throw new FacebookException(e);
		}
	}
}
