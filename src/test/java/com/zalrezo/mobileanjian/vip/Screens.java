package com.zalrezo.mobileanjian.vip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/** Test-side helpers: draw an activity's window to a PNG, print its view tree. */
public final class Screens {
    private Screens() {}

    /** Software-draws the decor view. Needs @GraphicsMode(NATIVE) to produce real pixels. */
    public static Bitmap capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File savePng(Bitmap bitmap, File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed");
            }
        }
        return file;
    }

    public static int distinctColors(Bitmap bitmap) {
        Set<Integer> colors = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                colors.add(bitmap.getPixel(x, y));
            }
        }
        return colors.size();
    }

    public static String viewTree(View view) {
        StringBuilder sb = new StringBuilder();
        appendTree(view, 0, sb);
        return sb.toString();
    }

    private static void appendTree(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // generated ids have no name
            }
        }
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) appendTree(g.getChildAt(i), depth + 1, sb);
        }
    }
}
