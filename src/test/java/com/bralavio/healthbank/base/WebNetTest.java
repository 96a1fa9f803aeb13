package com.bralavio.healthbank.base;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.TestBackend;
import com.bralavio.healthbank.TestLogin;
import com.bralavio.healthbank.Ui;
import com.bralavio.healthbank.temp.UploadFileTestAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A screen's sendRequest (NetBaseAty3 → WebNet → TaskThread → ksoap2) reaches the backend
 * stand-in over SOAP, and the reply it computed from the request comes back to onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNetTest {

	@Test
	public void uploadButtonStoresTheQuestionAndShowsTheReply() {
		TestLogin.login(RuntimeEnvironment.getApplication());
		UploadFileTestAty screen = Ui.start(UploadFileTestAty.class, null);
		Ui.click(screen, R.id.uploadfiletest_btn_test);
		Ui.waitFor(() -> !Ui.text(screen, R.id.uploadfiletest_txt_result).isEmpty());

		assertEquals("{\"result\":true,\"data\":\"提交成功,医生会尽快回复您\"}",
				Ui.text(screen, R.id.uploadfiletest_txt_result));
		List<JSONObject> asked = TestBackend.start().store().where("questions", "con", "这里是问题描述");
		JSONObject question = asked.get(asked.size() - 1);
		assertEquals(TestLogin.USER_ID, question.getString("uuid"));
		assertEquals("张三", question.getString("rn"));
	}
}
