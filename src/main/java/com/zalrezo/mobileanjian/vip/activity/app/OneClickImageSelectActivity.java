/*
 * Lets the user pick an image, crop it to a PNG, and store that PNG in the zip archive with the
 * .atc extension next to the current script's PROP file. After a successful write, the matching
 * float point is marked smart. onCreate opens the picker at once and swaps the floating controls.
 * onActivityResult then chains the picker result into the crop screen and the crop result into
 * CreateATCTask. That task unzips any existing archive into a temp directory, copies the PNG in,
 * and rezips the Attachment folder; the mAtcPacked flag decides afterwards whether the point is
 * updated.
 */
package com.zalrezo.mobileanjian.vip.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatPointInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.share.util.PathUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class OneClickImageSelectActivity extends Activity {

    /**
     * Intent key for the FloatPointInfo being edited; its index names the PNG inside the archive.
     */
    public static final String          EXTRA_FLOAT_POINT_INFO = "float_point_infomation";
    //ATC压缩文件内目录
    private static final String         ATC_INNER_DIR          = "Attachment/";
    //PNG的保存地址
    private static final String         PNG_FILE_PATH          = new File(PathUtils.getMqTempPath(), "oneclick.png").getAbsolutePath();
    //文件解压路径
    private static final String ATC_EXTRACT_DIR = PathUtils.getMqTempPath().concat("/.bundle_atcfiles");
    /**
     * Read once in onCreate. Its index selects both the file name Attachment/<index>.png and the
     * list entries that setSmartPoint marks.
     */
    private FloatPointInfo      mFloatPointInfo;
    //压缩所需
    private static final int BUFFER = 2048;
    //ATC文件是否已成功写入
    private volatile boolean mAtcPacked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFloatPointInfo = (FloatPointInfo) getIntent().getSerializableExtra(EXTRA_FLOAT_POINT_INFO);
        // The picker starts before any layout is set, so this activity only relays results.
        // Meanwhile the floating control shrinks to the EMPTY type and an event closes point
        // dragging.
        CropImage.startPickImageActivity(this);
        FloatViewManager.getInstance().addFloatControlSmallView(FloatType.EMPTY);
        EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Crops to a lossless PNG at the fixed temp path with a minimum window of 32 by 32 pixels;
     * each crop overwrites the previous oneclick.png.
     */
    private void startCropImageActivity(Uri resultUri) {
        CropImage.activity(resultUri).setMinCropWindowSize(32, 32)
                .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                .setOutputCompressQuality(100)
                .setOutputUri(Uri.fromFile(new File(PNG_FILE_PATH)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(true)
                .setMultiTouchEnabled(false)
                .start(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is checked before the request code, so cancelling either the picker or
        // the crop screen ends here and restores the points and the CLICK control view.
        if (resultCode == RESULT_CANCELED) {
            finish();
            ScripDateManager.getInstance().showAllPoint();
            FloatViewManager.getInstance().addFloatControlRunView(FloatType.CLICK);
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // Request code 200 is taken as the result of the picker started in onCreate; its image
            // Uri feeds the crop screen.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            startCropImageActivity(imageUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "正在保存图片", Toast.LENGTH_LONG).show();

                Script script = ScripDateManager.getInstance().getScript();
                File propFile = script.getPROPFile();


                //截取图片后将ATC添加到脚本文件内
                String fileNmae_noExt = FilenameUtils.removeExtension(propFile.getAbsolutePath());
                // The archive sits beside the PROP file under the same base name; for example,
                // /a/s.prop gives /a/s.atc.
                String atcPath = fileNmae_noExt + ".atc";
                // The point is marked smart once the archive has been written.
                // The entry name comes from the point index, e.g. index 3 gives Attachment/3.png.
                // The task keeps running after finish() below.
                asyncCreateAtcFile(PNG_FILE_PATH, atcPath,
                        ATC_INNER_DIR + mFloatPointInfo.getIndex() + ".png");


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error only shows a toast; the lines below still finish the activity and
                // restore the points, just as on success.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
            finish();
            ScripDateManager.getInstance().showAllPoint();
            FloatViewManager.getInstance().addFloatControlRunView(FloatType.CLICK);
        }
    }


    /**
     * Packing runs on a worker thread, so file IO stays off the main thread; params are the PNG
     * path, the archive path and the entry name.
     */
    private void asyncCreateAtcFile(String PNGAbsoluteFile, String atcFilePath, String atcInnerFile) {
        new CreateATCTask().execute(PNGAbsoluteFile, atcFilePath, atcInnerFile);
    }

    /**
     * 解压Atc文件 后添加PNG文件 重新压缩到Atc文件内
     *
     * @param PNGAbsoluteFile
     * @param atcFile
     */

    private void packAtcFile(String PNGAbsoluteFile, String atcFile) {
        // mAtcPacked is volatile because it is written here and in zip on the worker thread and
        // read in onPostExecute on the main thread. Resetting it first keeps any failure below
        // from marking the point.
        mAtcPacked = false;
        try {
            //表示内部文件为Attachment
            File file1 = new File(ATC_EXTRACT_DIR, ATC_INNER_DIR);
            // Removing the earlier extracted Attachment folder keeps files from a previous run or
            // another script out of the rebuilt archive.
            if (file1.exists()) {
                FileUtils.deleteDirectory(file1);
            }

            File file = new File(atcFile);
            // With no existing archive, the folder holds only the new PNG, so the new archive has
            // that single entry.
            if (file.exists()) {
                Util.unzip(file, ATC_EXTRACT_DIR, null);
            }

            // Copying under the same name replaces an earlier image for this point, so a point
            // gets at most one PNG in the archive.
            FileUtils.copyFile(new File(PNGAbsoluteFile), new File(ATC_EXTRACT_DIR, ATC_INNER_DIR + mFloatPointInfo.getIndex() + ".png"));

            zip(ATC_EXTRACT_DIR+File.separator + ATC_INNER_DIR, atcFile, ATC_INNER_DIR);


        } catch (ZipException e) {
            // Unzip and copy failures are only printed, so mAtcPacked stays false and no point is
            // marked.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void zip(String SourceDirectoryPath, String OutDirePath, String ZipFilePath){
        // The entries go to a temporary file, which replaces the existing archive only after all were written.
        File tmpFile = new File(OutDirePath + ".tmp");
        // True only after every entry is written and both streams are closed; the finally block
        // and the rename step below depend on it.
        boolean written = false;
        FileOutputStream fout = null;
        ZipOutputStream out = null;
        FileInputStream fin = null;
        try{
            File infile = new File(SourceDirectoryPath);
            File[] files = infile.listFiles();
            fout = new FileOutputStream(tmpFile);
            out = new ZipOutputStream(fout);
            // Each file is streamed in 2048-byte chunks into one entry; read returns -1 at end of
            // file, which ends the inner loop.
            for(File file : files){
                fin = new FileInputStream(file);
                byte[] buffer = new byte[BUFFER];
                ZipEntry ze = new ZipEntry(ZipFilePath+file.getName());
                out.putNextEntry(ze);

                int len = 0;
                while((len=fin.read(buffer, 0, BUFFER))>0){
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
                out.flush();
                fin.close();
                // Nulling fin means the finally block closes it only when an exception left it
                // open.
                fin = null;
            }

            out.close();
            fout.close();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fin);
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(fout);
            // On any failure the partial temp file is deleted and the existing archive is left
            // untouched.
            if (!written) {
                tmpFile.delete();
            }
        }
        if (written) {
            // Only a successful rename sets mAtcPacked; if renameTo returns false, the temp file
            // is removed and the flag stays false.
            if (tmpFile.renameTo(new File(OutDirePath))) {
                mAtcPacked = true;
            } else {
                tmpFile.delete();
            }
        }
    }


    //设置为智能点
    private void setSmartPoint() {
        // Marks every entry in the shared FloatPointManager list whose index matches, not just the
        // first one found.
        List<FloatPointInfo> mPointDate = FloatPointManager.getInstance().getmPointDate();
        for (FloatPointInfo pointInfo : mPointDate) {
            if (pointInfo.getIndex() == mFloatPointInfo.getIndex()) {
                pointInfo.setSmartPoint(true);
            }
        }
    }


    private class CreateATCTask extends AsyncTask<String, Void, Void> {
        /**
         * 参数依次为PNG路径、ATC文件路径、ATC内条目名
         *
         * @param params
         * @return
         */
        @Override
        protected Void doInBackground(String... params) {
            File pngFile = new File(params[0]);
            File atcFile = new File(params[1]);

            String atcInnerDir = params[2];

            // When the crop output is missing, packAtcFile is skipped and mAtcPacked keeps its
            // prior value, which is false for a new activity.
            if (pngFile.exists()) {

                packAtcFile(params[0], params[1]);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //设置为智能点
            if (mAtcPacked) {
                // Runs on the main thread after packing, usually after the activity has already
                // finished; it touches only the shared point list.
                setSmartPoint();
            }
        }
    }

}
