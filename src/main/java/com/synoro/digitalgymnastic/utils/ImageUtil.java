/*
 * Shrinks an image, given as a file path or a byte array, writes it out as a JPEG file and returns
 * that file's path. It also downloads a user's head picture to a per-user location on external
 * storage. getTargetImage first decodes only the image size, then picks a power-of-two sample size
 * from the measured edge. It then decodes the real bitmap and writes it with Utils.bitmap2JPG to a
 * file from FileUtil.getCaptureFile. getHeadPicByURL and getHeadPicPath build the same path,
 * root/head/<uid>/head.jpg, so a picture saved by one is found by the other.
 */
package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {
    private static String TAG = "ImageUtil";

    /**
     * 获取图片的缩略图
     *
     * @param context    上下文环境
     * @param imagePath  图片的sd路径
     * @param imageData  图片二进制数据流
     * @param maxLength  图片的最大边或宽长度
     * @param isMaxWidth true为按宽度，false为按最大边长度
     * @return 返回图片在sd中的路径
     */
    public static String getTargetImage(Context context, String imagePath, byte[] imageData, int maxLength, boolean isMaxWidth, int quality) {
        // Stays null when maxLength is 0 or less, so the image is then decoded at full size.
        Options options = null;
        // 如果有值，则定义缩放比例对象
        if (maxLength > 0) {
            // 定义缩放比例
            Options Opts = new Options();
            Opts.inJustDecodeBounds = true;
            Opts.inInputShareable = true;
            Opts.inPurgeable = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and creates
            // no pixels, so the returned value is not needed.
            decode(imagePath, imageData, Opts);
            // 获取 图片的宽和高
            int width = Opts.outWidth;
            // 如果按宽度
            if (!isMaxWidth) {
                // 获取 图片的宽和高中大的一个
                width = Math.max(width, Opts.outHeight);
            }
            // 计算缩放比例
            int ssize = sampleSize(width, maxLength);

            // 新建图片参数
            options = new Options();
            // 设置缩放比例
            options.inSampleSize = ssize;
        }
        try {
            // 获取指定比例的图片
            Bitmap image = decode(imagePath, imageData, options);
            // Null when neither a path nor data was given, or when decoding failed.
            if (image == null)
                return null;
            // 获取流图片保存的文件
            File file = FileUtil.getCaptureFile(context);
            // 将图片转为指定大小的二进制流
            Utils.bitmap2JPG(image, file);
            // 返回图片在sd卡中的路径
            return file.getPath();
        } catch (OutOfMemoryError e) {
            // Decoding a large bitmap can run out of memory. That case is returned as null instead
            // of being thrown to the caller.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取压缩后的图片数据
     */
    private static Bitmap decode(String imagePath, byte[] imageData, Options options) {
        // The path wins: imageData is read only when imagePath is null.
        Bitmap image = null;
        // 如果文件路径不为空
        if (imagePath != null) {
            // 获取文件
            image = decodeFile(imagePath, options);
        }
        // 如果图片数据流不为空
        else if (imageData != null) {
            // 将图片二进制流转为图片文件
            image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        }
        // 如果图片解码失败，且不是只读取尺寸
        if (image == null && options != null && !options.inJustDecodeBounds) {
            // Size-only decodes always return null, so only real decodes are logged as failures.
            UtilLog.e(TAG, "decode image failed" + imagePath);
        }
        return image;
    }

    /**
     * 获取指定路径的图片文件
     */
    private static Bitmap decodeFile(String imagePath, Options options) {
        Bitmap image = null;
        // A null options object is replaced so the purgeable flags can still be set on it.
        if (options == null)
            options = new Options();
        // 允许内存共享
        options.inInputShareable = true;
        // 内存不足时，回收内存
        options.inPurgeable = true;
        FileInputStream fis = null;
        try {
            // 将文件路径转为流数据
            fis = new FileInputStream(imagePath);
            // 将流文件数据转为图片
            image = BitmapFactory.decodeFileDescriptor(fis.getFD(), null,
                    options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 返回图片对象
        return image;
    }

    /**
     * 获取缩放对象的缩放比例
     */
    private static int sampleSize(int width, int maxLength) {
        // Doubles the divisor while the halved edge is still at least maxLength, up to ten
        // halvings (1024). Example: width 1000, maxLength 300 goes 1000→500→250, then stops with a
        // result of 4. An edge exactly equal to maxLength still gets halved once.
        int result = 1;
        // 获取适合的缩放比例
        for (int i = 0; i < 10; i++) {
            // 如果图片宽和高中某一个已经小于边界值，则跳出循环
            if (width < maxLength)
                break;
            // 按指定边大小对图片尺寸进行缩放
            width /= 2;
            result *= 2;
        }
        return result;
    }

    public static void getHeadPicByURL(String pUID, String pUrl) {
        HttpUtils http = new HttpUtils();
        String _rootPath = FileUtil.getStoragePathIfMounted(HikoDigitalgyApplication.getInstance().getApplicationContext());
        // The target is the same path that getHeadPicPath returns for this uid.
        http.download(pUrl, _rootPath + "/head/" + pUID + "/head.jpg", true, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Only a JPEG response gets its saved path logged; otherwise the callbacks just
                // log success.
                if ("image/jpeg".equals(responseInfo.contentType.getValue())) {
                    File _file = responseInfo.result;
                    UtilLog.e(TAG, "is image jpeg" + _file.getAbsolutePath());

                }
                UtilLog.e(TAG, "onsuccess");
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    public static String getHeadPicPath(String pUid) {
        String _rootPath = FileUtil.getStoragePathIfMounted(HikoDigitalgyApplication.getInstance().getApplicationContext());
        // Returns this path whether or not the file has been downloaded yet.
        return _rootPath + "/head/" + pUid + "/head.jpg";
    }
}
