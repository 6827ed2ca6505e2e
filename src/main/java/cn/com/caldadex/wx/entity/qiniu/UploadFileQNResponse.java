package cn.com.caldadex.wx.entity.qiniu;

/**
 * Reply of the picture upload host: the stored file's key, kept by the item as its image.
 */
public class UploadFileQNResponse {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
