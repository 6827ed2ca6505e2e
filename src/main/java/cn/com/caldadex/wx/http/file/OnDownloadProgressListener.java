/*
 * Callback reporting the bytes downloaded so far against the total byte count.
 */
package cn.com.caldadex.wx.http.file;

public interface OnDownloadProgressListener {
    public void onProgressUpdate(long downloadedBytes, long totalBytes);
}
