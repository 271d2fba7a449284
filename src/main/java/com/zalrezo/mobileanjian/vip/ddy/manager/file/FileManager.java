/*
 * Tracks a current directory, starting at the external storage root, and builds a sorted listing
 * for it. Listings are cached by path. forward and back move currentPath, and getCurrentFiles then
 * lists that path. Below the root the listing starts with a back pseudo-entry. Hidden names and
 * .apk files are skipped, and directories come before files. Nothing here clears the cache, so a
 * revisited directory shows its first listing. Static helpers reset or collect the checked state
 * of any CheckableItem list.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.file;

import android.content.Context;
import android.os.Environment;

import com.zalrezo.mobileanjian.vip.ddy.manager.obs.BaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManager implements BaseManager {
    /**
     * The back entry is built from this relative name, and isBack matches on the path unchanged,
     * so real entries, which carry full paths, do not match.
     */
    public static final String BACK_NAME = "back";
    /**
     * Read once per instance; isRoot and the back-entry rule compare currentPath with it as plain
     * strings.
     */
    private final String INIT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();//sd卡目录
    private String currentPath = INIT_PATH;//当前目录
    private FileComparator fileComparator = new FileComparator();//排序规则
    private Context context;
    private Map<String, List<FileItem>> fileMap = new HashMap<>();//各目录下的文件列表缓存

    public FileManager(Context context) {
        this.context = context;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean isBack(FileItem file) {
        return file.getFile().getPath().equals(BACK_NAME);
    }

    public boolean isRoot() {
        return currentPath.equals(INIT_PATH);
    }

    /**
     * 获取当前目录下文件列表
     */
    public List<FileItem> getCurrentFiles() {
        List<FileItem> files;
        // A cached path returns the same list instance, so checked flags set on its items persist
        // when the user leaves the directory and comes back.
        if (fileMap.containsKey(currentPath)) {
            return fileMap.get(currentPath);
        } else {
            File currentFile = new File(currentPath);
            // listFiles gives null for an unreadable directory; softFileList then returns just the
            // back entry, or an empty list at the root.
            files = softFileList(currentFile.listFiles());
            fileMap.put(currentPath, files);
        }
        return files;
    }

    /**
     * 生成文件目录列表并排序
     *
     * @param fa 当前目录下的文件
     */
    private List<FileItem> softFileList(File[] fa) {
        List<FileItem> softFileList = new ArrayList<>();
        // When present, the back entry is always at index 0, ahead of the sorted directories and
        // files.
        if (!currentPath.equals(INIT_PATH)) {
            softFileList.add(FileItem.newBack(context));
        }
        List<FileItem> fileList = new ArrayList<>();
        List<FileItem> fileDirectory = new ArrayList<>();
        if (fa != null) {
            for (File file : fa) {
                // Names starting with a dot and names ending in lower-case ".apk" are left out of
                // the listing.
                if (file.getName().startsWith(".") || file.getName().endsWith(".apk")) {
                    continue;
                } else {
                    if (file.isDirectory()) {
                        fileDirectory.add(new FileItem(context, file));
                    } else {
                        fileList.add(new FileItem(context, file));
                    }
                }
            }
            // 目录在前，文件在后，各自按路径排序
            Collections.sort(fileDirectory, fileComparator);
            Collections.sort(fileList, fileComparator);
            softFileList.addAll(fileDirectory);
            softFileList.addAll(fileList);
        }
        return softFileList;
    }

    /**
     * 文件排序规则
     */
    private static class FileComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem file1, FileItem file2) {
            // Compares full pathnames as strings, so on Android the sort is case-sensitive:
            // "/sdcard/Zeta" sorts before "/sdcard/alpha".
            return file1.getFile().compareTo(file2.getFile());
        }

        @Override
        public boolean equals(Object obj) {
            return hashCode() == obj.hashCode();
        }
    }

    public FileManager forward(File file) {
        // The target is not checked to be a directory; a file path would list as empty.
        currentPath = file.getAbsolutePath();
        return this;
    }

    public FileManager back() {
        File file = new File(currentPath);
        currentPath = file.getParent();
        return this;
    }

    /**
     * 判断SD卡是否存在
     *
     * @return true：存在；false:未检测到
     */
    public boolean isSdMounted() {
        // Only tests that the storage root path exists, not whether it is writable.
        File f = new File(INIT_PATH);
        if (!f.exists()) {
            return false;
        } else {
            return true;
        }
    }

    //清除所有checked.
    public static void clearList(List<CheckableItem> list) {
        // Changes the items in place; the list itself is left unchanged.
        for (CheckableItem item : list) {
            item.setChecked(false);
        }
    }

    //返回所有选中item.
    public static <Checkable extends CheckableItem> List<Checkable> getCheckedList(List<Checkable> list) {
        // Returns a new list that keeps the input order; items are shared, not copied.
        List<Checkable> checkedList = new ArrayList<>();
        for (Checkable item : list) {
            if (item.isChecked()) {
                checkedList.add(item);
            }
        }
        return checkedList;
    }
}
