package com.zalrezo.mobileanjian.vip.view.floatview.model;

import java.io.File;

/**
 * 脚本分类：一个存放脚本文件（name(id).prop、.mq 等）的目录。
 */
public class Category {

    private File categoryFile;

    public Category() {
    }

    public Category(File categoryFile) {
        this.categoryFile = categoryFile;
    }

    public File getCategoryFile() {
        return categoryFile;
    }

    public void setCategoryFile(File categoryFile) {
        this.categoryFile = categoryFile;
    }

    @Override
    public String toString() {
        return "Category{" + "categoryFile=" + categoryFile + '}';
    }
}
