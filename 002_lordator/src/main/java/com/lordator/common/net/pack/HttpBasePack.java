/*
 * HTTP-oriented pack that keeps the raw body bytes, the request URL and host, and a header box as
 * plain fields outside the key-value store. Text accessors decode the body with an optional
 * charset and trim it. cloneData adds the body and headers on top of the inherited JSON copy,
 * depending on the target's type.
 */
package com.lordator.common.net.pack;

import com.lordator.utils.common.ByteUtils;
import com.lordator.vos.JBox;

import java.util.Map;

public abstract class HttpBasePack extends MPack {

	/**
	 * Both constructors create this box, so the header methods use it without a null check.
	 */
	private JBox<String, String> headers = null;
	protected byte[] httpData = null;
	protected String requestUrl = null;
	protected String requestHost = null;

	public HttpBasePack() {
		headers = new JBox<String, String>();
	}

	public HttpBasePack(String requestHost, String url) {
		headers = new JBox<String, String>();
		this.requestHost = requestHost;
		this.requestUrl = url;
	}

	@Override
	public synchronized int cloneData(final AbstractDataPack newPack) {
		// The JSON copy runs first. HttpPack targets then get the same body array reference and
		// these headers added to theirs, and HMPack targets receive the body through setBytes.
		int err = super.cloneData(newPack);
		if (newPack instanceof HttpPack) {
			((HttpPack) newPack).httpData = this.httpData;
			((HttpPack) newPack).setBox(headers);
		}
		if (newPack instanceof HMPack) {
			newPack.setBytes(httpData);
		}
		return err;
	}

	/**
	 * 克隆数据包
	 * 
	 * @param newPack
	 */
	public final boolean clonePack(final AbstractDataPack newPack) {
		// Unlike cloneData, this copies only the body through setBytes and returns that result; a
		// null target gives false.
		if (newPack == null) {
			return false;
		} else {
			return newPack.setBytes(this.httpData);
		}
	}

	@Override
	public <T extends AbstractDataPack> T convertType(Class<T> callType) {
		return super.convertType(callType);
	}

	public final String getContent() {
		return this.getContent(null);
	}

	public final String getContent(String charset) {
		byte[] data = ByteUtils.convBytes(this.httpData, charset);
		String content = new String(data);
		return content.trim();
	}

	public final String getHeadValue(String key) {
		// Blank keys return an empty string without looking up the headers.
		if (key == null || key.trim().length() <= 0) {
			return "";
		} else {
			return headers.getItem(key);
		}
	}

	public final String getHtmlContent() {
		return this.getHtmlContent(null);
	}

	public final String getHtmlContent(String charset) {
		byte[] data = ByteUtils.convBytes(this.httpData, charset);
		String content = new String(data);
		// The index is found in the trimmed, lowercased text and applied to the trimmed
		// text, so leading whitespace does not shift the cut point.
		content = content.trim();
		// Search is case-insensitive, and text before the first <html> tag, such as a doctype
		// line, is dropped; with no tag the result is an empty string.
		int firstCharPosition = content.toLowerCase().indexOf("<html>");
		if (firstCharPosition < 0) {
			return "";
		} else {
			content = content.substring(firstCharPosition);
			return content.trim();
		}
	}

	public final byte[] getHttpData() {
		return httpData;
	}

	public final String getRequestUrl() {
		return requestUrl;
	}

	public final void setBox(JBox<String, String> httpHeadMap) {
		// Null or empty boxes are skipped; otherwise their entries are added to the headers this
		// pack already holds.
		if (httpHeadMap != null && !httpHeadMap.isEmpty()) {
			this.headers.putBox(httpHeadMap);
		}
	}

	public final void setHttpData(byte[] data) {
		this.httpData = data;
	}

	public final void setMap(Map<String, String> httpHeadMap) {
		headers.putMap(httpHeadMap);
	}
}
