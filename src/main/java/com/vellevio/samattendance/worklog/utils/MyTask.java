/*
 * Loads an image from a URL on a background thread and shows it in an ImageView, falling back to
 * the cp_bg1 drawable when nothing is loaded. With isSave set, the image goes through a disk cache
 * under AppTools.getHeadPortraitPath, named after the URL's last path segment. Each cache hit or
 * download records url→file path in the shared map and publishes progress, so any BaseAdapter or
 * PagerAdapter passed in is notified on the main thread. The constructors differ in which of the
 * ImageView, adapters, map, isBorder flag and progress dialog they set. A failure returns the
 * Exception itself, so onPostExecute can toast when AppTools.netWorkJuder() is false, while a null
 * result shows the default image.
 */
package com.vellevio.samattendance.worklog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.utils.AppTools;
import com.vellevio.samattendance.action.framework.utils.CustomProgressDialog;
import com.vellevio.samattendance.action.framework.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class MyTask extends AsyncTask<String, Object, Object> {
    private static final String UNDEFINE_ERROR = "网络不给力啊！";
    private static final String ERROR = "服务器异常！";
    /**
     * Chooses between the disk-cached path (cacheHeadPortrait) and a plain download with no file
     * written.
     */
    private boolean isSave;
    /**
     * When set, the ImageView's layout params are resized to fit the parent while keeping the
     * bitmap's aspect ratio.
     */
    private boolean isBorder;
    private BaseAdapter adapter;
    private PagerAdapter myadapter;
    // 用来存放的ContentURI和本地的文件路径的关系
    private Map<String, String> map;
    private ImageView imageView;
    private Context context;
    /**
     * Not created by the BaseAdapter constructor, which is why dismiss checks for null.
     */
    protected CustomProgressDialog m_progressDialog;

    public MyTask(BaseAdapter adapter, Context context,
            Map<String, String> map, boolean isSave) {
        super();
        this.adapter = adapter;
        this.context = context;
        this.map = map;
        this.isSave = isSave;
    }

    public MyTask(ImageView imageView, Map<String, String> map,
            PagerAdapter adapter, Context context, boolean isSave,
            boolean isBorder) {
        super();
        this.imageView = imageView;
        this.map = map;
        myadapter = adapter;
        this.context = context;
        this.isSave = isSave;
        this.isBorder = isBorder;
        m_progressDialog = Utils.getProgressDialog(context);
    }

    public MyTask(ImageView imageView, Map<String, String> map, Context context,
            boolean isSave, boolean isBorder) {
        super();
        this.imageView = imageView;
        this.map = map;
        this.context = context;
        this.isSave = isSave;
        this.isBorder = isBorder;
        m_progressDialog = Utils.getProgressDialog(context);
    }

    public MyTask(ImageView imageView, PagerAdapter adapter, Context context,
            boolean isSave) {
        super();
        this.imageView = imageView;
        myadapter = adapter;
        this.context = context;
        this.isSave = isSave;
        m_progressDialog = Utils.getProgressDialog(context);
    }

    public MyTask(ImageView imageView, Context context,
            Map<String, String> map, boolean isSave) {
        super();
        this.imageView = imageView;
        this.context = context;
        this.isSave = isSave;
        this.map = map;
        m_progressDialog = Utils.getProgressDialog(context);
    }

    public void show() {
        m_progressDialog.show();
    }

    public void dismiss() {
        if (m_progressDialog != null) {
            m_progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(String... params) {
        Object object = null;
        try {
            // params[0] is always the image URL.
            if (isSave) {
                object = cacheHeadPortrait(params[0]);
            } else {
                object = AppTools.downloadPicture(params[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
            object = e;
            // The exception is kept only when a second argument was given. For example,
            // execute(url) reaches the catch below and returns null, showing the default image.
            // execute(url, x) returns the exception, which can trigger the network toast.
            try {
                // 没有第二个参数时，改为显示默认图片
                String tag = params[1];
            } catch (Exception exception) {
                exception.printStackTrace();
                if (object instanceof Exception) {
                    object = null;
                }
            }
        }
        return object;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread, where adapters must be notified; the published values
        // themselves are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (myadapter != null) {
            myadapter.notifyDataSetChanged();
        }
    }

    protected Bitmap cacheHeadPortrait(String imgUrl) throws Exception {
        if (TextUtils.isEmpty(imgUrl)) {
            throw new Exception();
        }
        String[] url = imgUrl.split("/");
        String fileName;
        Bitmap bitmap = null;
        // For example, ".../img/photo.png" gives "photo" and the file ".../photo.jpg". Two URLs
        // ending in the same file name share one cached file.
        fileName = url[url.length - 1].split("\\.")[0];
        String path = AppTools.getHeadPortraitPath(context) + "/" + fileName
                + ".jpg";
        File file = new File(path);
        // On a cache hit, the map entry and adapter notification come before decoding, so list
        // items can switch to the local path.
        if (file.exists()) {
            if (this.map != null) {
                this.map.put(imgUrl, path);
            }
            // Published even when map is null, since onProgressUpdate ignores the values.
            publishProgress(this.map);
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            try {
                bitmap = AppTools.downloadPicture(imgUrl);
                if (bitmap != null) {
                    FileOutputStream stream = new FileOutputStream(path);
                    try {
                        // Always written as JPEG at quality 100, whatever the source format, which
                        // matches the ".jpg" name.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } finally {
                        stream.close();
                    }
                    if (this.map != null) {
                        this.map.put(imgUrl, path);
                    }
                }
                // Adapters are notified even when downloadPicture returned null and no file was
                // written.
                publishProgress(this.map);
            } catch (Exception e) {
                e.printStackTrace();
                // Removes any partly written file so a later call does not treat it as a cache
                // hit, then rethrows a plain Exception without the cause.
                file.delete();
                throw new Exception();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // The progress dialog is closed before the result is examined, on both the error and
        // success paths.
        dismiss();
        if (object instanceof Exception) {
            if (!AppTools.netWorkJuder()) {
                Toast.makeText(context, UNDEFINE_ERROR, Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            addBorder(object);
        }
    }

    /**
     * Does nothing without an ImageView. A null result shows cp_bg1 as the image bitmap when
     * isBorder is set (so it can be sized below) and as the background otherwise.
     */
    private void addBorder(Object obj) {
        Bitmap bitmap = null;
        if (imageView != null) {
            if (obj == null) {
                obj = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.cp_bg1);
                bitmap = (Bitmap) obj;
                if (isBorder) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setBackgroundResource(R.drawable.cp_bg1);
                }
            } else {
                bitmap = (Bitmap) obj;
                imageView.setImageBitmap(bitmap);
            }
            if (isBorder && bitmap != null) {
                View parent = (View) imageView.getParent();
                int bh = bitmap.getHeight();
                int bw = bitmap.getWidth();
                int fh = parent.getHeight();
                int fw = parent.getWidth();
                // Compares parent and bitmap height-to-width ratios and fits whichever side
                // limits. For example, with parent fw=300, fh=600 and bitmap bw=200, bh=100, 2.0 ≥
                // 0.5, so scale = 300/200 = 1.5, giving width 300 and height 150. The ImageView's
                // layout params must be RelativeLayout.LayoutParams.
                if (((float) fh / fw) >= ((float) bh / bw)) {
                    float beilv = (float) fw / bw;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    params.width = fw;
                    params.height = (int) (bh * beilv);
                } else {
                    float beilv = (float) fh / bh;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    params.width = (int) (bw * beilv);
                    params.height = fh;
                }
            }
        }

    }
}
