/*
 * Lets the user pick images from the device and hands their paths back to the calling activity.
 * initData shows a progress dialog and starts a worker thread. The worker queries MediaStore for
 * JPEG and PNG images, groups them by parent directory into FolderBean entries, and builds one
 * combined entry whose path is every directory joined by commas. gridViewDatas expands that
 * combined entry into mImg. A message to mHandler then dismisses the dialog on the handler's
 * thread and binds ImageSelectAdapter to the grid. The confirm button copies the adapter's
 * selected paths into the result Intent.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.adapter.ImageSelectAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseFragment;
import com.zalrezo.mobileanjian.vip.ddy.entity.FolderBean;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public  class ImageSelectFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Full file paths shown in the grid. The worker fills this list, and the main thread reads it
     * only after the handler message, so it must be the same instance that initView created.
     */
    private List<String> mImg;
    private GridView mGridView;
    /**
     * Directory with the most matching files, found during the scan. Because mPicSize starts at 0,
     * a directory needs at least one matching file to be chosen, so this stays null when no
     * directory has any.
     */
    private File mImgDir;
    private static final int LOAD_DEFAULT = 0x110;
    private ProgressDialog mProgressDialog;
    private int mPicSize ;
    /**
     * One entry per scanned directory; after the scan, the combined entry is inserted at index 0.
     */
    private List<FolderBean> mFolderList;
    private ImageSelectAdapter mAdapter;
    private ArrayList<String> mdatas;
    private Button mButtonSure;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. The
     * worker posts its result here so the dialog and the grid are touched only on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A fragment left while loading (e.g. recreated on rotation) has nothing to show.
            if (!isAdded()) return;
            // 设置默认显示图片
            FolderBean msgObj = (FolderBean)msg.obj;
            // 关闭进度条
            mProgressDialog.dismiss();
            data2View(msgObj);
        }
    };
    /**
     * 绑定数据到ui
     * @param msgObj
     */
    private void data2View(FolderBean msgObj) {
        // An empty path means the scan found no directories, because joining an empty folder list
        // leaves the combined path as "".
        if (TextUtils.isEmpty(msgObj.getDirPath())){
            Toast.makeText(getActivity(),getString(R.string.no_everything_picture),Toast.LENGTH_SHORT).show();
            Logger.e("folderBean.getDirPath()");
            return;
        }
        if (mImgDir ==null){
            Toast.makeText(getActivity(),getString(R.string.no_everything_picture),Toast.LENGTH_LONG).show();
            Logger.e("mImgDir == null");
            return ;
        }
        // 判断空
        if (mImg != null && mImg.size() <= 0){
            Toast.makeText(getActivity(),getString(R.string.no_everything_picture),Toast.LENGTH_LONG).show();
            Logger.e("mImg != null && mImg.size() <= 0");
            return;
        }

        // The default of 4 applies only when there are no arguments. newInstance always sets the
        // key, and Bundle.getInt returns 0 when the key is missing.
        int selectedCapacity = 4;
        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedCapacity = arguments.getInt("selectedCapacity");
        }

        mAdapter = new ImageSelectAdapter(getActivity(),selectedCapacity,mImg);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The listener needs the adapter, so it is attached only here, after the adapter is
        // created.
        initEvent();
    }

    public static ImageSelectFragment newInstance(int selectedCapacity){
        Bundle bundle = new Bundle(1);
        bundle.putInt("selectedCapacity", selectedCapacity);
        ImageSelectFragment imageSelectFragment = new ImageSelectFragment();
        imageSelectFragment.setArguments(bundle);
        return imageSelectFragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_select_image;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because it creates the lists that the worker thread
        // writes into.
        initView(view);
        initData();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mAdapter.setOnSelectImgNumber(new ImageSelectAdapter.OnSelectImgNumber() {
            @Override
            public void isSelectImg(int selectImgCount) {
                mButtonSure.setText(getString(R.string.btn_sure,selectImgCount));
            }
        });
    }

    private void initView(View view) {
        mdatas = new ArrayList<>();
        mGridView = (GridView)view.findViewById(R.id.grid_view);
        mImg = new ArrayList<>();
        mFolderList = new ArrayList<>();
        mButtonSure = (Button)view.findViewById(R.id.id_btn_sure);
        mButtonSure.setText(getString(R.string.btn_sure,mdatas.size()));
        mButtonSure.setOnClickListener(this);
    }
    private static final String SEPERATOR = ",";
    private void initData() {
        // Without mounted storage there is no dialog and no scan, and mAdapter stays null, so the
        // confirm button does nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(),getString(R.string.no_sdk),Toast.LENGTH_LONG).show();
            return;
        }
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading_somethings));
        // The worker reads through the application, which stays when the user leaves this screen.
        final Context context = getActivity().getApplicationContext();

        new Thread() {
            @Override
            public void run() {
                // 获取图片并且加载
                Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getContentResolver();
                String mimeType = "mime_type= ? or mime_type=?";//查询条件
                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};//需要匹配的参数
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;//排序
                // Rows come in ascending DATE_MODIFIED order. The first row seen for a directory
                // supplies its first image path.
                Cursor cursor = contentResolver.query(imgUri,null,mimeType,selectionArgs,sortOrder);

                Set<String> mDirPath = new HashSet<String>();
                // No cursor (no media provider) counts as no images.
                while (cursor != null && cursor.moveToNext()){
                    // 获得图片路径Path
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    File parentFile = new File(path).getParentFile();
                    if(parentFile == null) continue;
                    String dirPath = parentFile.getAbsolutePath();
                    //利用hashSet的特性去重，如果mDirPaths包含了这个目录，说明已经加载过这个目录。
                    FolderBean folderBean = null;
                    if (mDirPath.contains(dirPath)){
                        continue;
                    }else {
                        mDirPath.add(dirPath);
                        // 初始化imageFolder
                        folderBean = new FolderBean();
                        folderBean.setDirPath(dirPath);
                        folderBean.setFirstImgPath(path);
                    }
                    // An unlistable directory is skipped after it has already been added to the
                    // set. Later rows for that directory therefore hit the contains check, and the
                    // directory never enters mFolderList.
                    if (parentFile.list() == null)continue;
                    // The count uses the file suffix rather than the MIME types from the query, so
                    // it can differ from the number of rows the cursor returned for that
                    // directory.
                    int picSize  = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filterImgBySuffix(filename);
                        }
                    }).length;
                    if (picSize > mPicSize){
                        mPicSize = picSize;
                        mImgDir = parentFile;
                    }
                    folderBean.setDirCount(picSize);
                    mFolderList.add(folderBean);
                }
                if (cursor != null) cursor.close();

                FolderBean folderBean = new FolderBean();
                String dirPaths = "";
                if (mFolderList != null && mFolderList.size() > 0){
                    folderBean.setDirName(context.getString(R.string.all_photo_mobile));
                    folderBean.setFirstImgPath(mFolderList.get(0).getFirstImgPath());
                }
                int count = 0;
                // 拼接所有目录路径并统计图片总数
                for (FolderBean mFolderBean : mFolderList) {
                    // Example: with /a holding 3 images and /b holding 5, dirPaths becomes
                    // "/a,/b," and count becomes 8.
                    dirPaths = dirPaths + mFolderBean.getDirPath()+SEPERATOR;
                    count = count + mFolderBean.getDirCount();
                }
                folderBean.setDirCount(count);
                folderBean.setDirPath(dirPaths);
                // The combined entry goes first so it sits ahead of the per-directory entries.
                mFolderList.add(0, folderBean);
                // This runs on the worker thread, so mImg is complete before the message is sent.
                gridViewDatas(folderBean);
                // 通知handler图片加载显示完成
                Message msg = mHandler.obtainMessage();
                msg.what = LOAD_DEFAULT;
                msg.obj = folderBean;
                mHandler.sendMessage(msg);
            }
        }.start();
    }
    private void gridViewDatas(FolderBean folder) {
        mImg.clear();
        // 更新集合数据
        String[] split = folder.getDirPath().split(SEPERATOR);
        for (final String path : split) {
            File selDir = new File(path);
            String[] imageFiles = selDir.list(new FilenameFilter() {
                @Override public boolean accept(File dir, String filename) {
                    return filterImgBySuffix(filename);
                }});
            if (imageFiles == null)
                // 目录下没有文件或者这个目录不存在
                continue;
            // 遍历当前目录下的图片;并将图片的路径添加至集合
            for (String file : imageFiles) {
                // Paths are grouped by directory, following the order of mFolderList.
                mImg.add(path + File.separator + file);
            }
        }
    }
    private boolean filterImgBySuffix(String filename) {
        // The check is case-insensitive: "IMG.JPG" and "a.Png" pass, while "x.gif" does not.
        return filename.toLowerCase().endsWith(".jpg")
                || filename.toLowerCase().endsWith(".jpeg")
                || filename.toLowerCase().endsWith(".png");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_sure:
                // The adapter exists only after loading finishes, so taps before then are ignored.
                if (mAdapter == null){
                    return;
                }
                if (mAdapter.getmSetSelect().size()<=0){
                    Toast.makeText(getActivity(),getString(R.string.please_choose_photo),Toast.LENGTH_LONG).show();
                    return;
                }
                // 遍历集合将路径保存到List集合
                for (String path : mAdapter.getmSetSelect()) {
                    mdatas.add(path);
                }
                // 将list数据集返回到上一个页面
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller must read the extra "bundle" and then the string list "image" inside
                // it.
                bundle.putStringArrayList("image",mdatas);
                intent.putExtra("bundle",bundle);
                // Sets RESULT_OK and closes the host activity, so the selection ends here.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same canonical class name, so the analytics
        // page time covers the visible period.
        MobclickAgent.onPageStart(ImageSelectFragment.class.getCanonicalName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ImageSelectFragment.class.getCanonicalName() );
    }
}
