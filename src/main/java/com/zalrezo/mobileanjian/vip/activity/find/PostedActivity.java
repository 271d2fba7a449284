/*
 * Lets a logged-in user write a community post with a title, body text and images picked from the
 * gallery, then sends it as a form POST. initView builds the form and image grid. initListener
 * keeps the remaining-character counters and the grid's delete toggles up to date.
 * onActivityResult loads each picked image into bitmapList. The post button's click handler checks
 * the fields, encodes the images and sends them through mPostHttp, whose callbacks either close
 * the screen or re-enable the button. The IsDown flag and the button's enabled state together
 * block a second submission while one is pending.
 */
package com.zalrezo.mobileanjian.vip.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.AJJLBasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.adapter.PostedGriviewAdapter;
import com.zalrezo.mobileanjian.vip.activity.find.event.FindCommunityEvent;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.PostedInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.PostUplodImage;
import com.zalrezo.mobileanjian.vip.activity.find.model.request.PostedRequest;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.PostedResult;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.utils.GsonExUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.ToastCommom;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.util.BitmapUtil;
import com.zalrezo.util.ToastUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostedActivity extends AJJLBasicActivity {

    private EditText mTitleTv;

    private TextView mPostedTv;

    private TextView mWordNumber;

    /**
     * Both limits are strings because they are shown directly in the counter views. The text
     * watchers below hard-code the same limits, 60 and 1000, as integers, so a change here must
     * also be made there.
     */
    private String MAX_WORD_NUMBER = "60";

    private String MAX_CONTENT_NUMBER = "1000";

    private GridView mGridVeiw;

    private PostedGriviewAdapter mAdapter;

    private EditText mContent;

    private ActivityHttpHelper mPostHttp;

    private ActivityHttpHelper mPostImageHttp;

    private TextView mContentNumber;

    private PostedRequest postedRequest;

    /**
     * Larger decode of the last picked image. onActivityResult hands it to AddFlashAdapter, which
     * clears it.
     */
    private Bitmap mBitmap;

    private PostUplodImage postUplodImage;

    /**
     * Picked images, newest first. This is the list the adapter displays, so any change needs
     * notifyDataSetChanged before it shows.
     */
    private ArrayList<PostedInfo> bitmapList = new ArrayList<PostedInfo>();

    private String path;

    private Uri uri;

    private List<String> bitmapString = new ArrayList<>();

    /**
     * True while no post is in flight. It is cleared on click and set back on every validation
     * failure and on every response path.
     */
    private boolean IsDown = true;

    @Override
    public void initView() {
        super.initView();
        // Inflated without a parent, then added to the base class's mFrameLayout.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_postde, null);
        mTitleTv = (EditText) view.findViewById(R.id.posted_theme);
        mWordNumber = (TextView) view.findViewById(R.id.posted_word_number);
        mGridVeiw = (GridView) view.findViewById(R.id.posted_gridview);
        mContent = (EditText) view.findViewById(R.id.posted_content);
        mContentNumber = (TextView) view.findViewById(R.id.postes_content_number);
        // The adapter is given bitmapList itself, so AddFlashAdapter and DeleteFlashAdapter only
        // edit this list and then notify.
        mAdapter = new PostedGriviewAdapter(this, bitmapList);
        mGridVeiw.setAdapter(mAdapter);

        // Both counters start at the full limits because both fields start empty.
        setNumberTv(MAX_WORD_NUMBER);
        setContentTv(MAX_CONTENT_NUMBER);

        mFrameLayout.addView(view);

    }

    @Override
    public void initListener() {
        super.initListener();
        mTitleTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows how many of the 60 title characters remain: typing 10 characters shows 60
                // - 10 = 50. A length above 60 matches neither branch, so the counter keeps its
                // last value.
                if (mTitleTv.getText().length() > 0 && mTitleTv.getText().length() <= 60) {
                    int residue = 60 - mTitleTv.getText().length();
                    setNumberTv(String.valueOf(residue));
                } else if (mTitleTv.getText().length() == 0) {
                    setNumberTv(MAX_WORD_NUMBER);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mGridVeiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With at most five images, the last cell is checked with mAdapter.IsAddPostInfo.
                // When that is true, the gallery opens with request code 2, which onActivityResult
                // handles. Any other cell, or any cell once there are six or more images, flips
                // that item's isdelete flag and redraws the grid.
                if (bitmapList.size() <= 5 && position == mAdapter.getCount() - 1) {
                    if (mAdapter.IsAddPostInfo(position)) {
                        toPicActivity(PostedActivity.this, 2);
                    } else {

                        if (mAdapter.getBitmapList().get(position).isdelete()) {
                            mAdapter.getBitmapList().get(position).setIsdelete(false);
                        } else {
                            mAdapter.getBitmapList().get(position).setIsdelete(true);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                } else {

                    if (mAdapter.getBitmapList().get(position).isdelete()) {
                        mAdapter.getBitmapList().get(position).setIsdelete(false);
                    } else {
                        mAdapter.getBitmapList().get(position).setIsdelete(true);
                    }

                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same counting for the body against 1000: 250 characters shows 750, and a length
                // over 1000 leaves the counter unchanged.
                if (mContent.getText().length() > 0 && mContent.getText().length() <= 1000) {
                    int residue = 1000 - mContent.getText().length();
                    setContentTv(residue + "");
                } else if (mContent.getText().length() <= 0) {
                    setContentTv(MAX_CONTENT_NUMBER);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initDataAfterView() {
        mPostHttp = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                dismisProgressDialog();
                PostedResult postedResult = (PostedResult) object;
                // A code of 0 only shows the server's msg and re-enables the button, so the user
                // stays on the form. Any other code reads data.needCheck: a value of 1 shows the
                // ToastCommom message and closes the screen. Anything else shows a success toast,
                // posts FindCommunityEvent.PostedEvent for listeners, and closes the screen.
                if (postedResult.code == 0) {
                    ToastUtil.showToast(PostedActivity.this, postedResult.msg);
                    mPostHttp.stopRequest();
                    IsDown = true;
                    mPostedTv.setEnabled(true);
                } else {
                    if (postedResult.getData().getNeedCheck() == 1) {
                        ToastCommom.createToastConfig().ToastShow(PostedActivity.this);
                        IsDown = true;
                        mPostedTv.setEnabled(true);
                        finish();
                    } else {
                        ToastUtil.showToast(PostedActivity.this, "发布成功");
                        EventBus.getDefault().post(new FindCommunityEvent.PostedEvent());
                        IsDown = true;
                        mPostedTv.setEnabled(true);
                        finish();
                    }
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                // On a network or parse failure the form stays open and the button becomes usable
                // again.
                dismisProgressDialog();
                ToastUtil.showToast(PostedActivity.this, "发布失败");
                IsDown = true;
                mPostedTv.setEnabled(true);
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                // Parses the raw JSON into a PostedResult, which uiDataSuccess then casts back.
                PostedResult postedResult = (PostedResult) GsonExUtil.parsData(json,
                        PostedResult.class);
                return postedResult;
            }
        });

        // Second helper with empty callbacks; its parser prints the raw response and returns null.
        mPostImageHttp = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {

            }

            @Override
            public void uiDataError(VolleyError error) {

            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String json) {
                System.out.print(json);
                return null;
            }
        });
    }

    @Override
    protected void initActionBar() {
        // 初始化 ActionBar
        ActionBarFactory abFactory = new ActionBarFactory();
        // mPostedTv is private and assigned only through setmPostedTv, so it must be set before
        // the click listener below is attached, or this line throws a NullPointerException.
        abFactory.initPostActionbar(this, mToolbar, "发新主题");

        mPostedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and nothing is posted.
                if (UserInfoManager.getInstance().isLogin()) {
                    // The empty-title and empty-body checks run only while IsDown is true. The
                    // posting thread below starts whenever the user is logged in.
                    if (IsDown) {
                        // Cleared before the checks so repeated taps are ignored. Each early
                        // return below restores both the flag and the button.
                        IsDown = false;
                        mPostedTv.setEnabled(false);
                        // 判断标识
                        if (mTitleTv.getText().toString().equals("")) {
                            ToastUtil.showToast(PostedActivity.this, "吸引眼球的标题，您还没写呢！");
                            IsDown = true;
                            mPostedTv.setEnabled(true);
                            return;
                        }

                        if (mContent.getText().toString().equals("")) {
                            ToastUtil.showToast(PostedActivity.this, "您应该说点啥吧？");
                            IsDown = true;
                            mPostedTv.setEnabled(true);
                            return;
                        }
                    }

                    // 发帖
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PostedActivity.this.showProgressDialog(true);
                            try {
                                // 初始化请求
                                postedRequest = new PostedRequest();

                                postedRequest.setUserID(UserInfoManager
                                        .getInstance().getUserInfo().UserID);

                                postedRequest.setTitle(mTitleTv.getText().toString()
                                        .trim());

                                postedRequest.setContent(mContent.getText()
                                        .toString().trim());

                                // Drops entries without a uri before encoding. Removing through
                                // the Iterator avoids the ConcurrentModificationException that
                                // calling list.remove inside a for-each loop would raise.
                                for (Iterator<PostedInfo> iterator = bitmapList.iterator(); iterator.hasNext(); ) {
                                    if (iterator.next().getUri() == null) {
                                        iterator.remove();
                                    }
                                }

                                // Each remaining image's prototype bitmap is encoded, and Gson
                                // turns the array into a JSON array of strings. With no images,
                                // ImgList is an empty string.
                                if (bitmapList.size() >= 1) {
                                    String[] tmp = getImageList();
                                    Gson gson = new Gson();
                                    postedRequest.setImgList(gson.toJson(tmp));
                                } else {
                                    postedRequest.setImgList("");
                                }

                                postedRequest.addFilter("ImgList");

                                String regsiterUrl = "http://app.example/api/" + "Posted";

                                // Builds the POST form map from the request's fields. mPostHttp
                                // delivers the result to the callbacks set in initDataAfterView.
                                Map<String, String> map = postedRequest.toPostMapPrames();

                                mPostHttp.sendPostRequest(PostedActivity.this,
                                        regsiterUrl, map);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    IntentUtil.toLoginActivity(PostedActivity.this);
                }
            }
        });
    }

    public String getbitmapString(Bitmap mBitmap) {
        // Delegates to BitmapUtil.convertIconToStringForWebP and returns its string for the
        // ImgList array.
        return BitmapUtil.convertIconToStringForWebP(mBitmap);
    }

    private String[] getImageList() {
        // One slot per list entry. A slot whose item has no uri stays null, though the posting
        // thread removes such items first.
        String[] tmp = new String[bitmapList.size()];
        for (int i = 0; i < tmp.length; i++) {
            if (bitmapList.get(i).getUri() != null) {
                tmp[i] = getbitmapString(bitmapList.get(i).getPrototypeBitmap());
            }
        }
        return tmp;
    }

    public void setmPostedTv(TextView mPostedTv) {
        this.mPostedTv = mPostedTv;
    }

    /**
     * 标题详情设置
     *
     * @param number
     */
    private void setNumberTv(String number) {
        mWordNumber.setText(number);
    }

    /**
     * 内容剩余字数设置
     */
    private void setContentTv(String number) {
        mContentNumber.setText(number);
    }

    /**
     * 打开本地图库选择图片
     *
     * @param context
     * @param request
     */
    public void toPicActivity(Context context, int request) {
        // ACTION_PICK on the external images content URI asks a gallery app for an image. The
        // context must be an Activity because of the cast below.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, request);
    }

    /**
     * 加一个item
     *
     * @param bitmap
     */
    public void AddFlashAdapter(Bitmap bitmap) {
        // Builds the grid item from the thumbnail argument plus the uri and mBitmap fields, which
        // onActivityResult sets just before this call.
        PostedInfo info = new PostedInfo();
        info.setBitmap(bitmap);
        info.setUri(uri);
        info.setPrototypeBitmap(mBitmap);
        // Inserting at index 0 puts the newest image ahead of older ones.
        bitmapList.add(0, info);
        // Cleared so the next pick cannot reuse this bitmap.
        mBitmap = null;
        mAdapter.notifyDataSetChanged();
    }

    public void DeleteFlashAdapter(PostedInfo info, int position) {

        // bitmapString is in pick order while bitmapList is newest first, so grid position p maps
        // to index size - p - 1. For example, with 3 images, deleting position 0 removes
        // bitmapString index 2, the latest pick. The size used is the one before info is removed.
        // With fewer than 3 images the whole string list is cleared.
        if (bitmapList.size() >= 3) {
            bitmapString.remove(bitmapList.size() - position - 1);
        } else {
            bitmapString.clear();
        }

        bitmapList.remove(info);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2, the gallery pick started by toPicActivity, is handled.
        switch (requestCode) {
            case 2:
                // A null Intent adds nothing.
                if (data != null) {
                    try {
                        if (data.getData().toString().contains("file://")) {
                            path = URLDecoder.decode(data.getData().toString().replace("file://", ""));
                        } else {
                            Uri uri = data.getData();

                            String[] proj = {MediaStore.Images.Media.DATA};

                            //好像是android多媒体数据库
                            Cursor cursor = getContentResolver().query(uri, proj, null, null,
                                    null);
                            try {
                                int column_index = cursor
                                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                // Reads only the first row. The cursor is closed even if the
                                // column lookup throws.
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                            } finally {
                                cursor.close();
                            }
                        }
                        String pathone = "file://" + path;
                        InputStream in = new FileInputStream(path);
                        byte[] data1;
                        try {
                            data1 = getBytes(in);//进行所需要的缩放处理
                        } finally {
                            in.close();
                        }
                        // inSampleSize 2 decodes at half width and half height, a quarter of the
                        // pixels: a 4000x3000 photo becomes 2000x1500.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        mBitmap = BitmapFactory.decodeByteArray(data1, 0, data1.length, opts);
                        // This sets the field uri, not the local one above. Both it and mBitmap
                        // must be in place before AddFlashAdapter reads them.
                        uri = Uri.parse(pathone);

                        // A 100x100 thumbnail goes to the grid, while mBitmap keeps the larger
                        // decode that getImageList later encodes.
                        Bitmap btmap = BitmapUtil.resizeImage(mBitmap, 100, 100);
                        AddFlashAdapter(btmap);
                        // Appended after the item is added, so bitmapString stays in pick order.
                        bitmapString.add(pathone);

                    } catch (Exception e) {
                        // Any failure here, such as a missing file or a failed lookup, is
                        // logged, shown to the user and adds no item.
                        Log.i("devlog", "手机图片找不到错误");
                        ToastUtil.showToast(PostedActivity.this, "图片加载失败");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 生命周期结束，回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops both pending requests before the lists are cleared.
        stopNetCallBack();

        if (bitmapList != null) {
            bitmapList.clear();
        }

        if (bitmapString != null) {
            bitmapString.clear();
        }
    }

    protected void stopNetCallBack() {

        if (mPostHttp != null) {
            mPostHttp.stopRequest();
        }

        if (mPostImageHttp != null) {
            mPostImageHttp.stopRequest();
        }
    }

    /**
     * 方法说明：从输入流中获得字节数组
     *
     * @param is
     * @return 返回文件字节流
     * @throws IOException
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, then returns all the bytes.
        // The input stream is left open for the caller to close.
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int len = 0;
        byte[] buffer = new byte[1024];
        while ((len = is.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        outstream.close();
        return outstream.toByteArray();
    }
}
