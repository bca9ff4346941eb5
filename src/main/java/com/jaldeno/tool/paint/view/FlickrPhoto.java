/*
 * Immutable holder for one photo's id, farm, server and secret strings, set once in the
 * constructor and read back through getters; it does no parsing or checking.
 */
package com.jaldeno.tool.paint.view;

/**
 * One photo of a Flickr photo list: the four parts that Util builds its static image URLs from
 * (farm, server, id, secret).
 */
public class FlickrPhoto {

	private final String id;
	private final String farmId;
	private final String serverId;
	private final String secretId;

	public FlickrPhoto(String id, String farmId, String serverId, String secretId) {
		this.id = id;
		this.farmId = farmId;
		this.serverId = serverId;
		this.secretId = secretId;
	}

	public String getId() {
		return id;
	}

	public String getFarmId() {
		return farmId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getSecretId() {
		return secretId;
	}
}
