/* Stand-in for the old WeChat SDK's request base (sign-in service, not available here). */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public abstract int getType();
}
