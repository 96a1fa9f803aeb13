/* Stand-in for the old WeChat SDK's authorisation messages (sign-in service, not available here). */
package com.tencent.mm.sdk.openapi;

public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		public String state;
		public String token;
	}
}
