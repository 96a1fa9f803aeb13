/* Stand-in for the old WeChat SDK's event handler (sign-in service, not available here). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
