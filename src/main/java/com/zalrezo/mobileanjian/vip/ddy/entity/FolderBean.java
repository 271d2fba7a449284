package com.zalrezo.mobileanjian.vip.ddy.entity;

/**
 * 选图页的一个相册目录：目录路径（“全部照片”为多个路径拼接）、名字、第一张图片、图片数量
 */
public class FolderBean {

    private String dirPath;
    private String dirName;
    private String firstImgPath;
    private int dirCount;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        if (dirName == null && dirPath != null) {
            int index = dirPath.lastIndexOf('/');
            dirName = index >= 0 ? dirPath.substring(index + 1) : dirPath;
        }
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    public int getDirCount() {
        return dirCount;
    }

    public void setDirCount(int dirCount) {
        this.dirCount = dirCount;
    }
}
