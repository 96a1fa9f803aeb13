/*
 * Personal-center tab that shows the user header and a six-entry menu, and lets a logged-in user
 * replace their head image. The menu rows are built once in initData, and onResume re-attaches
 * them to the list through a fresh adapter. A header click opens the profile when logged in and
 * the login screen otherwise. A head-image click starts the gallery flow, whose results come back
 * through onResult: first a picked image is handed to cropping, then the cropped bitmap is loaded.
 * uploadHeadImg compresses that bitmap on a worker thread and sends it as Base64. On success it
 * stores the returned URL as the user's head image.
 */
package com.bralavio.healthbank.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bralavio.healthbank.Bean.TabUserBean;
import com.bralavio.healthbank.R;
import com.bralavio.healthbank.activity.fragment.center.MyDoctorListAty;
import com.bralavio.healthbank.activity.fragment.center.QuestionListAty;
import com.bralavio.healthbank.adapter.UserAdapter;
import com.bralavio.healthbank.common.activity.NetBaseFrgm;
import com.bralavio.healthbank.consult.SubmitQuestionAty;
import com.bralavio.healthbank.main.OnFrgmResult;
import com.bralavio.healthbank.tools.image.ImageUtils;
import com.bralavio.healthbank.tools.image.ImgCompressUtils;
import com.bralavio.healthbank.tools.image.PhotoUtils;
import com.bralavio.healthbank.tools.image.SimpleImageLoader;
import com.bralavio.healthbank.tools.webservice.DefReturnCallback;
import com.bralavio.healthbank.user.AboutAty;
import com.bralavio.healthbank.user.UserInfoAty;
import com.bralavio.healthbank.user.UserObj;
import com.bralavio.healthbank.user.appoint.AppointListAty;
import com.bralavio.healthbank.user.login.LoginAty2;
import com.bralavio.healthbank.user.record.RecordAty;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabUser2 extends NetBaseFrgm implements OnFrgmResult {

    private ImageView imgViUserHead;
    private TextView txtName, txtAccount;
    private ListView lviTop;
    private RelativeLayout layoutUser;

    private List<TabUserBean> listItem = new ArrayList<TabUserBean>();
    /**
     * Created in initData and replaced by each refresh, so the list always holds the latest
     * instance.
     */
    private UserAdapter adapter;

    @Override
    public void initData() {
        listItem.add(new TabUserBean(R.drawable.icon_tip, "免费提问"));
        listItem.add(new TabUserBean(R.drawable.icon_history, "我的咨询历史"));
        listItem.add(new TabUserBean(R.drawable.icon_appoint, "我的医生"));
        listItem.add(new TabUserBean(R.drawable.icon_reservation, "预约医生"));
        listItem.add(new TabUserBean(R.drawable.icon_heltharchives, "健康档案"));
        listItem.add(new TabUserBean(R.drawable.icon_about, "关于"));
        // initViews attaches this adapter, so initData must run before it, or the list would get a
        // null adapter.
        adapter = new UserAdapter(getActivity(), listItem);
    }

    @Override
    public void initViews() {
        setTitle("个人中心");

        layoutUser = (RelativeLayout) getContentView().findViewById(
                R.id.frgm_user_relayout);

        imgViUserHead = (ImageView) layoutUser
                .findViewById(R.id.frgm_user_imgvi_headimg);
        txtName = (TextView) layoutUser.findViewById(R.id.frgm_user_txt_name);
        txtAccount = (TextView) layoutUser
                .findViewById(R.id.frgm_user_txt_account);

        lviTop = (ListView) getContentView().findViewById(R.id.frgm_user_lvi1);

        lviTop.setAdapter(adapter);

    }

    @Override
    public void setListeners() {
        layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserObj.isLogined(getActivity())) {
                    Intent intentGoUserInfo = new Intent(getActivity(),
                            UserInfoAty.class);
                    getActivity().startActivity(intentGoUserInfo);
                } else {
                    Intent intentGoLogin = new Intent(getActivity(),
                            LoginAty2.class);
                    getActivity().startActivity(intentGoLogin);
                }
            }
        });

        lviTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Cases follow the row order of initData (ids 0 to 5), so adding or reordering
                // rows in initData means changing these cases to match.
                switch ((int) id) {
                    case 0:
                        // 免费提问
                        intent.startIntent(mContext, SubmitQuestionAty.class);
                        break;
                    case 1:
                        // 我的咨询历史
                        QuestionListAty.title = "我的咨询历史";
                        intent.startIntent(mContext, QuestionListAty.class);
                        break;
                    case 2:
                        //我的医生
                        MyDoctorListAty.title = "我的医生";
                        intent.startIntent(mContext, MyDoctorListAty.class);
                        break;
                    case 3:
                        // 预约医生
                        intent.startIntent(mContext, AppointListAty.class);
                        break;
                    case 4:
                        //健康档案
                        intent.startIntent(mContext, RecordAty.class);
                        break;
                    case 5:
                        // 关于
                        intent.setNeedLogin(false);
                        intent.startIntent(mContext, AboutAty.class);
                        break;
                }
            }
        });
        imgViUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the head image are ignored while logged out; there is no user id to
                // attach an upload to.
                if (UserObj.isLogined(getActivity())) {
                    changeHeadImg();
                }
            }
        });
    }

    private void changeHeadImg() {
        PhotoUtils.openLocalImage(getActivity());
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frgm_user;
    }

    @Override
    public void onPagerShown(boolean initShow) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is set whatever the login state; the account and head image depend on it below.
        txtName.setText(UserObj.getLoginUserName(getActivity()));
        if (UserObj.isLogined(getActivity())) {
            txtAccount.setText(UserObj.getLoginAccount(getActivity()));
            String url = UserObj.getLoginUserHead(getActivity());
            // With an empty URL the current image is left as it is; nothing is loaded.
            if (!TextUtils.isEmpty(url)) {
                SimpleImageLoader.getInstance().displayImage(url, imgViUserHead);
            }
        } else {
            txtAccount.setText("");
            // Logged-out users get the placeholder head, so the last user's picture does not stay
            // visible.
            imgViUserHead.setImageResource(R.drawable.temp_head);
        }
        // Rebuilds the adapter on every resume, so the list is redrawn when the tab comes back
        // into view.
        refresh();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent result) {
        // Cancelled or failed results are dropped for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5002:
                    // The picked image's URI comes from the returned intent's data; without it,
                    // cropping is skipped.
                    if (result != null && result.getData() != null) {
                        PhotoUtils.cropImage(getActivity(), result.getData());
                    }
                    break;
                case 5003:
                    // For the crop result the image is read from PhotoUtils.cropImageUri, not from
                    // the returned intent, so the crop step must have set that field first.
                    if (PhotoUtils.cropImageUri != null) {
                        try {
                            // Read and decode failures are only printed, so the head image stays
                            // unchanged and nothing is uploaded.
                            Bitmap bmp = MediaStore.Images.Media.getBitmap(
                                    getActivity().getContentResolver(),
                                    PhotoUtils.cropImageUri);
                            uploadHeadImg(bmp);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private void uploadHeadImg(final Bitmap bmp) {
        // Compression and Base64 encoding run on a separate thread, away from the thread that
        // delivered the result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Resizes with 100 and 100 as the size arguments, then applies qualityCompress
                // with 20480 to the result before encoding.
                Bitmap b = ImgCompressUtils.compress(bmp, 100,
                        100);

                b = ImgCompressUtils.qualityCompress(b, 20480);
                // The payload is tilde-separated: the "headimg" command, the file name
                // "head.jpeg", the Base64 image, then the logged-in user id.
                sendRequest("headimg~head.jpeg~" + ImageUtils.trans2Base64Str(b)
                        + "~" + UserObj.getLoginUserId(getActivity()), false,
                        "正在上传用户头像....", new DefReturnCallback(getActivity()) {
                            @Override
                            public void onSuccess(String json) {
                                JSONObject jsonObj = JSONObject.parseObject(json);
                                if (jsonObj.getBooleanValue("result")) {
                                    // Shows the uncompressed local bitmap at once, then stores the
                                    // server URL and loads from it, so later resumes use the
                                    // stored URL.
                                    imgViUserHead.setImageBitmap(bmp);
                                    String imgUrl = jsonObj.getString("data");
                                    UserObj.setLoginUserHead(getActivity(),
                                            imgUrl);
                                    SimpleImageLoader.getInstance().displayImage(imgUrl,
                                            imgViUserHead);
                                }
                            }
                        });
            }
        }).start();

    }

    /**
     * Builds a new adapter over the same listItem and attaches it, so the list is redrawn from
     * that data on every call.
     */
    public void refresh() {
        adapter = new UserAdapter(getActivity(), listItem);
        lviTop.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
