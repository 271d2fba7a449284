/*
 * Wraps a File as a list entry whose item type, file or directory, lets a multi-type adapter
 * choose a layout. The constructor reads the file once. A regular file gets its length and a
 * default icon. Anything else, including a path that does not exist, becomes a directory with no
 * size and no icon.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.file;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrezo.mobileanjian.vip.R;

import java.io.File;

public class FileItem extends CheckableItem implements MultiItemEntity {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    private File file;
    private int itemType;

    /**
     * Pseudo entry for going up one level. FileManager.isBack recognises it by its path, and it is
     * forced to directory type whatever the relative path resolves to.
     */
    public static FileItem newBack(Context context) {
        FileItem fileItem = new FileItem(context, new File(FileManager.BACK_NAME));
        fileItem.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_manage_space_defalut_img));
        fileItem.itemType = TYPE_DIRECTORY;
        return fileItem;
    }

    public FileItem(Context context, File file) {
        this.file = file;
        if (file.isFile()) {
            itemType = TYPE_FILE;
            // The length is read once, at construction, and capacityFormat later prints this
            // stored value.
            setCapacity(file.length());
            setIcon(ContextCompat.getDrawable(context, R.drawable.ic_manage_space_defalut_img));
        } else {
            itemType = TYPE_DIRECTORY;
        }
        // The absolute path is what CheckableItem.equals compares, so two items built for the same
        // file are equal.
        setFilePath(file.getAbsolutePath());
        setDisplayName(file.getName());
    }

    public File getFile() {
        return file;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
