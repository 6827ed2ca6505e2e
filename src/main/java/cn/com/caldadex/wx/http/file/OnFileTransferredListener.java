/*
 * Callback reporting the bytes transferred so far against the content length.
 */
package cn.com.caldadex.wx.http.file;

/**
 * description : 文件传输进度监听
 */

public interface OnFileTransferredListener {
    public void transferred(long currentBytes, long contentLength);
}
