/*
 * Test screen that uploads a question with three image attachments. initData turns a drawable into
 * PNG bytes and loads the logged-in user's details, and initViews looks up the button and the
 * result text. setListeners wires the button and relies on both of those having run first. A click
 * builds one tilde-separated command string that embeds the same image Base64-encoded three times,
 * sends it with sendRequest, and shows the reply text on success.
 */
package com.bralavio.healthbank.temp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;

import java.io.ByteArrayOutputStream;

/**
 * 文件上传测试
 * 
 */
public class UploadFileTestAty extends NetBaseAty3 {

	// 点击上传的按钮
	private Button btnUpload;
	private TextView txtResult;
	/**
	 * Set once in initData and reused for all three attachments, so the upload carries three
	 * identical images.
	 */
	private byte[] imageRaw;
	private UserMsg userInfo;

	/**
	 * 文件上传异步处理Handler
	 */
	@SuppressLint("HandlerLeak")
    private Handler uploadFileHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Case 3 falls through to case 2, so both show msg.obj as a short toast; any other
			// what value is ignored.
			switch (msg.what) {
			// 上传发生错误
			case 3:
			case 2:
				Toast.makeText(UploadFileTestAty.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// 上传完成
			case 1:
				String responseString = msg.obj.toString();
				txtResult.setText(responseString);
				break;

			}
		}

	};

	@Override
	public void initData() {
		// 准备文件，以图标作为模拟文件
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.health);
		imageRaw = bitmap2Byte(bmp);
		userInfo = UserObj.getLoginUserInfo(UploadFileTestAty.this);
	}

	@Override
	public void initViews() {
		btnUpload = (Button) findViewById(R.id.uploadfiletest_btn_test);
		txtResult = (TextView) findViewById(R.id.uploadfiletest_txt_result);
	}

	@Override
	public void setListeners() {
		// 上传数据
		btnUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Field order: command, description, three file names, user id, name, sex, 20,
				// then the three encodings. No field may contain ~, and Base64 output never does.
				String strOrder = "addques~这里是问题描述~health1.png~health2.png~health3.png~"
						+ UserObj.getLoginUserId(UploadFileTestAty.this)
						+ "~"
						+ userInfo.getUserName()
						+ "~" + userInfo.getUserSex() + "~20~"
						+ byteArray2Base64String(imageRaw) + "~"
						+ byteArray2Base64String(imageRaw) + "~"
						+ byteArray2Base64String(imageRaw);
				sendRequest(strOrder, true, new DefReturnCallback(
						UploadFileTestAty.this) {
					@Override
					public void onSuccess(String result) {
						txtResult.setText(result);
					}
				});

			}
		});
	}

	/**
	 * Bitmap转换成byte[]
	 */
	private byte[] bitmap2Byte(Bitmap bitmap) {
		ByteArrayOutputStream bytesOutStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesOutStream);

		return bytesOutStream.toByteArray();
	}

	private void startUploadThread(Runnable task) {
		Thread uploadThread = new Thread(task);
		uploadThread.start();
	}

	@Override
	public int getLayoutId() {
		return R.layout.uploadfiletest;
	}

	/**
	 * 把byte[] 转换成base64[]
	 */
	private byte[] encodeBase64(byte[] input) {
		byte[] output = Base64.encode(input, Base64.DEFAULT);
		return output;
	}

	/**
	 * 转换成base64下的String
	 */
	private String byteArray2Base64String(byte[] input) {
		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so these
		// strings contain line breaks. Before those, n bytes encode to 4 × ceil(n/3) characters;
		// for example, 10 bytes become 16 characters.
		String resultStr = new String(encodeBase64(input));

		return resultStr;

	}
}
