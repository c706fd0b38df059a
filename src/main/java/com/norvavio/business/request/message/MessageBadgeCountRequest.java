/*
 * Fetches the message badge count by reusing the parent's gzip, retry and parsing setup, only
 * naming MessagesInfo as the type to decode into.
 */
package com.norvavio.business.request.message;

import com.norvavio.business.response.message.MessagesInfo;

import java.lang.reflect.Type;
import java.util.Map;

public class MessageBadgeCountRequest extends
		PushRestRequest<MessagesInfo> {

	public MessageBadgeCountRequest(int method, String url,
			Map<String, String> params) {
		super(method, url, params);
	}

	@Override
	public Type getResponseClass() {
		return MessagesInfo.class;
	}

}
