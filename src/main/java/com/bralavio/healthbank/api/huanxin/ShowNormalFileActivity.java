/*
 * Downloads the file attached to a chat message passed in the intent as "msgbody", shows download
 * progress, then opens the local copy and closes. onCreate starts a worker thread that calls
 * HttpFileManager.downloadFile. Its callbacks hand their work back to the UI thread: they update
 * the progress bar, open the file on success, or delete the partial file and show a toast on
 * error. Both outcomes finish the activity.
 */
package com.bralavio.healthbank.api.huanxin;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver1.BaseAty;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseAty {
	private ProgressBar progressBar;
	private File file;

	@Override
	public void initViews() {

	}
	@Override
	public void initData() {

	}
	@Override
	public void setListeners() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		final FileMessageBody fileMessageBody = (FileMessageBody) getIntent()
				.getParcelableExtra("msgbody");

		// Points at the same local path that is passed to downloadFile, so the callbacks can open
		// or delete exactly what was downloaded.
		file = new File(fileMessageBody.getLocalUrl());
		final Map<String, String> maps = new HashMap<String, String>();
		// The share-secret header is sent only when the message carries a non-empty secret;
		// otherwise the header map stays empty.
		if (!TextUtils.isEmpty(fileMessageBody.getSecret()))
			maps.put("share-secret", fileMessageBody.getSecret());
		// Download on a worker thread, then open the file on the UI thread
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpFileManager httpFileMgr = new HttpFileManager(
						ShowNormalFileActivity.this, EMChatConfig.getInstance()
								.getStorageUrl());
				httpFileMgr.downloadFile(fileMessageBody.getRemoteUrl(),
						fileMessageBody.getLocalUrl(), maps,
						new CloudOperationCallback() {

							@Override
							public void onSuccess(String resultMsg) {
								// Views and activity calls must run on the UI thread, so each
								// callback posts its work through runOnUiThread.
								runOnUiThread(new Runnable() {
									public void run() {
										FileUtils.openFile(file,
												ShowNormalFileActivity.this);
										finish();
									}
								});
							}

							@Override
							public void onProgress(int progress) {
								final int percent = progress;
								runOnUiThread(new Runnable() {
									public void run() {
										progressBar.setProgress(percent);
									}
								});
							}

							@Override
							public void onError(String msg) {
								runOnUiThread(new Runnable() {
									public void run() {
										// Removes any partial download so no broken copy stays at
										// the local path.
										if (file != null && file.exists()
												&& file.isFile())
											file.delete();
										// The toast shows the localized failure prefix followed
										// directly by the error message from the download.
										String st1 = getResources().getString(
												R.string.Failed_to_download_file);
										Toast.makeText(
												ShowNormalFileActivity.this,
												st1 + msg, Toast.LENGTH_SHORT)
												.show();
										finish();
									}
								});
							}
						});
			}
		}).start();

	}

}
