/*
 * Base for selectable list entries. It keeps a checked flag, an optional size in bytes, an icon, a
 * path and a label. The path alone drives equality and toString, so entries of any subclass for
 * the same path count as equal. capacityFormat turns the stored size into a short KB or MB string.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.file;

import android.graphics.drawable.Drawable;

public abstract class CheckableItem {
    private boolean isChecked;
    /**
     * Boxed so that an unset size can be told apart from zero; null formats as "0KB".
     */
    private Long capacity;
    private Drawable icon;
    private String filePath;
    private String displayName;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Long getCapacity() {
        return capacity;
    }

    public String capacityFormat() {
        if (capacity == null) {
            return "0KB";
        } else {
            Double capacityDouble = capacity.doubleValue();
            String capacityStr;
            // From 1,048,576 bytes up the size is shown in MB with two decimals, e.g. 1,572,864
            // becomes "1.50MB".
            if (capacity >= 1024 * 1024) {//不小于1MB
                capacityStr = String.format("%.2fMB", (capacityDouble / 1024 / 1024));
            } else {//KB
                // Integer division truncates, e.g. 1,000 bytes gives "0KB" and 2,047 gives "1KB";
                // intValue cannot overflow here because the value is below 1 MB.
                capacityStr = String.format("%dKB", capacity.intValue() / 1024);
            }
            return capacityStr;
        }
    }

    @Override
    public String toString() {
        return "{" +
                filePath +
                "}";
    }

    @Override
    public boolean equals(Object obj) {
        // Only file paths are compared, so an ApkItem and a FileItem with the same path are equal.
        if (obj instanceof CheckableItem) {
            return this.filePath.equals(((CheckableItem) obj).filePath);
        }
        return false;
    }
}
