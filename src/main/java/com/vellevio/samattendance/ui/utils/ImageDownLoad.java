/*
 * Shows an image in an ImageView from a locally saved .jpg when one exists, and otherwise hands
 * the path, view and type to MyTask. getSaveImage maps the source path to its expected local file.
 * loadImage then uses Picasso with no transform, a CircleTransform or a GrayTransform, depending
 * on the type.
 */
package com.vellevio.samattendance.ui.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.vellevio.samattendance.action.framework.utils.AppConfig;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageDownLoad {

    public static void SavedToLocal(String path, ImageView iv, int type) {
        MyTask task = new MyTask(path, iv, type);
        task.execute(new String[0]);
    }

    /**
     * Keeps the last path segment, cuts it at its first dot and adds .jpg inside the head-portrait
     * folder, so "a/b/abc.png" becomes "<folder>/abc.jpg". Returns null for an empty path or when
     * that file does not exist.
     */
    public static String getSaveImage(String path) {
        String headPath = null;
        if (!TextUtils.isEmpty(path)) {
            String[] pics = path.split("/");
            String[] lastpicSplite = pics[pics.length - 1]
                    .split("\\.");
            headPath = ""+AppTools.getHeadPortraitPath(AppConfig.getContext())+"/"+lastpicSplite[0]+".jpg";
            File file = new File(headPath);
            if (!file.exists()) {
                headPath = null;
            }
        }
        return headPath;
    }

    public static void loadImage(String path, ImageView iv, int headType) {
        String headImgUrl = getSaveImage(path);
        // A null result covers both an empty path and a missing file, so both cases go to
        // SavedToLocal.
        if (TextUtils.isEmpty(headImgUrl)) {
            SavedToLocal(path, iv, headType);
        } else {
            switch (headType) {
                case 0:
                    Picasso.with(AppConfig.getContext())
                            .load(new File(headImgUrl)).into(iv);
                    break;
                case 1:
                    Picasso.with(AppConfig.getContext())
                            .load(new File(headImgUrl)).transform(new CircleTransform())
                            .into(iv);
                    break;
                case 2:
                    Picasso.with(AppConfig.getContext())
                            .load(new File(headImgUrl)).transform(new GrayTransform())
                            .into(iv);
                    break;
                // Types other than 0, 1 and 2 load nothing, even though the local file exists.
                default:
                    break;
            }

        }
    }
}
