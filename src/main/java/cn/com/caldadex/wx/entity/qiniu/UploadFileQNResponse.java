package cn.com.caldadex.wx.entity.qiniu;

/**
 * Reply of the picture upload host: the stored file's key (kept by the item as its image) and
 * its content hash.
 */
public class UploadFileQNResponse {

    private String hash;
    private String key;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
