package com.bralavio.healthbank.consult;

public class DTOs {

	public static class SenderInfoDTO {
		public // 咨询时创建的一个标识，标识本次提问
		String ConversationId;
		public// 发送者的个人id
		String id;
		public String headIcon;// 发送者的头像

	}
}
