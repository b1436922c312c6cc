/*
 * Fetches data from a URL string over HTTP, either as one text string or as a file written through
 * FileUtils. download reads the response line by line and returns the lines joined together; if
 * anything fails it returns whatever text was read so far, which may be empty. downFile deletes
 * any file already at the target, gets a stream from getInputStreamFromURL, and passes it to
 * FileUtils to write, returning 0 on success or -1 on failure. Every call overwrites the shared
 * url field.
 */
package com.synoro.digitalgymnastic.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    private URL url = null;
    /**
     * 根据URL下载文件，返回String类型的数据
     */
    public String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        try {
            //创建一个url对象
            url = new URL(urlStr);
            //创建一个HTTP连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //使用IO流行数据读取，必须读取
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            //逐行读取输入流中的数据
            while ((line = buffer.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so a body of "a\nb"
                // comes back as "ab".
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //返回字符串
        return sb.toString();
    }
    /**
     * 下载文件，成功返回0，失败返回-1
     */
    public int downFile(String urlStr, String path, String fileName) {
        InputStream inputStream = null;
        try {
            FileUtils fileUtils = new FileUtils();
            // path and fileName are joined with no separator, so path must end with one, for
            // example "/sdcard/app/" + "x.apk".
            if (fileUtils.isFileExist(path + fileName)) {
                fileUtils.deleteFile(path + fileName);
            }
            // A null stream from a failed connection is reported as -1. Any exception from the
            // write step is caught below and reported as -1.
            inputStream = getInputStreamFromURL(urlStr);
            if (inputStream == null) {
                return -1;
            }
            File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);
            if (resultFile == null) {
                return -1;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (inputStream != null) {
                try {
                    // The stream is closed here once writing has finished or failed, so FileUtils
                    // does not need to close it.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 根据URL下载文件，得到文件流
     */
    public InputStream getInputStreamFromURL(String urlStr) {
        InputStream inputStream = null;
        try {
            url = new URL(urlStr);
            //创建一个HTTP连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            inputStream = urlConn.getInputStream();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The result is null when the URL is malformed or the connection fails. A non-null stream
        // belongs to the caller, who must close it.
        return inputStream;
    }
}
