package com.calnonia.bzcommunity.bean;

/**
 * One picture of a review, by its full address.
 */
public class PhotoInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "PhotoInfo{" +
				"url='" + url + '\'' +
				'}';
	}
}
