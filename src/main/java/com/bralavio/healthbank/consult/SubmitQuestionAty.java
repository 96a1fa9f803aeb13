/*
 * Collects a name, an age and a question, shows up to three picked photos in a grid and sends
 * everything as one tilde-separated request. Photos travel through the static Bimp lists. The
 * album screen appends paths to drr, onResume decodes each new path into bmp, submit reads drr
 * again to encode full images, and onDestroy empties all of it. initData must run before
 * initViews, which reads the logged-in user's name.
 */
package com.bralavio.healthbank.consult;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.common.activity.ver3.NetBaseAty3;
import com.bralavio.healthbank.common.custom.LoadingDialog;
import com.bralavio.healthbank.common.widget.BaseBean;
import com.bralavio.healthbank.others.photopicker.Bimp;
import com.bralavio.healthbank.others.photopicker.SelectAlbumActivity;
import com.bralavio.healthbank.tools.image.ImageUtils;
import com.bralavio.healthbank.tools.image.ImgCompressUtils;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.UserMsg;
import com.bralavio.healthbank.user.UserObj;

/**
 * 免费提问：姓名、年龄、问题描述，可附最多3张图片（图库选取，经Bimp传回）
 */
public class SubmitQuestionAty extends NetBaseAty3 {
	private static final int MAX_PHOTO = 3;
	private EditText edtTxtName;
	private EditText edtTxtAge;
	private EditText edtTxtDescription;
	private GridView gViPhoto;
	private Button btnSubmit;
	private BaseAdapter photoAdp;
	private UserMsg userInfo;

	@Override
	public int getLayoutId() {
		return R.layout.submitquestion;
	}

	@Override
	public void initData() {
		userInfo = UserObj.getLoginUserInfo(this);
	}

	@Override
	public void initViews() {
		edtTxtName = (EditText) findViewById(R.id.submitquestion_edttxt_name);
		edtTxtName.setText(userInfo.getUserName());
		edtTxtAge = (EditText) findViewById(R.id.submitquestion_edttxt_age);
		edtTxtDescription = (EditText) findViewById(R.id.submitquestion_edttxt_description);
		btnSubmit = (Button) findViewById(R.id.submitquestion_btn_submit);
		gViPhoto = (GridView) findViewById(R.id.submitquestion_gvi_photo);
		photoAdp = new BaseAdapter() {
			// 已选的图片，不足3张时最后一格是添加按钮
			@Override
			public int getCount() {
				// With 0 photos there is one cell, the add button; with 2 there are three cells.
				// With 3 the add cell disappears because the count stops at MAX_PHOTO.
				return Math.min(Bimp.bmp.size() + 1, MAX_PHOTO);
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) (convertView != null ? convertView : getLayoutInflater()
						.inflate(R.layout.item_published_grida, parent, false));
				if (position < Bimp.bmp.size()) {
					image.setImageBitmap(Bimp.bmp.get(position));
				} else {
					image.setImageResource(R.drawable.icon_addpic_unfocused);
				}
				return image;
			}
		};
		gViPhoto.setAdapter(photoAdp);
	}

	@Override
	public void setListeners() {
		gViPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the cell right after the last photo opens the album, and with three photos
				// that cell does not exist.
				if (position == Bimp.bmp.size()) {
					startActivity(new Intent(SubmitQuestionAty.this, SelectAlbumActivity.class));
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 解码图库新选的图片
		while (Bimp.max < Bimp.drr.size()) {
			// Bimp.max counts the paths already decoded, so only new ones become 200x200
			// thumbnails; with max 1 and three paths, indexes 1 and 2 are decoded.
			Bimp.bmp.add(ImgCompressUtils.compress(Bimp.drr.get(Bimp.max), 200, 200));
			Bimp.max++;
		}
		photoAdp.notifyDataSetChanged();
	}

	private void submit() {
		String name = edtTxtName.getText().toString().trim();
		String age = edtTxtAge.getText().toString().trim();
		String description = edtTxtDescription.getText().toString().trim();
		// The empty slots keep the request at twelve fields, whatever the photo count.
		String[] names = { "", "", "" };
		String[] images = { "", "", "" };
		for (int i = 0; i < Bimp.drr.size() && i < MAX_PHOTO; i++) {
			String path = Bimp.drr.get(i);
			// The name is the text after the last slash, for example a.jpg from /sdcard/a.jpg. The
			// image is resized and quality-compressed before the Base64 step.
			names[i] = path.substring(path.lastIndexOf("/") + 1);
			images[i] = ImageUtils.trans2Base64Str(ImgCompressUtils.qualityCompress(ImgCompressUtils.compress(path)));
		}
		// Field order: the command, the description, three names, the user id, the name, the sex
		// from the profile, the age, then three images.
		String order = "addques~" + description + "~" + names[0] + "~" + names[1] + "~" + names[2] + "~"
				+ UserObj.getLoginUserId(this) + "~" + name + "~" + userInfo.getUserSex() + "~" + age + "~"
				+ images[0] + "~" + images[1] + "~" + images[2];
		sendRequest(order, true, new DefReturnCallback(this) {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed before parsing. The server's data text is shown in every
				// case, and the page closes only on success.
				LoadingDialog.cancelDialog();
				BaseBean bean = JSONObject.parseObject(result, new TypeReference<BaseBean>() {
				}.getType());
				toast(bean.getData());
				if (bean.isResult()) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 选中的图片只属于本页，不留给之后打开的聊天
		Bimp.drr.clear();
		Bimp.bmp.clear();
		// max returns to 0 along with the emptied lists, so the next decode starts at the first
		// path.
		Bimp.max = 0;
		super.onDestroy();
	}
}
