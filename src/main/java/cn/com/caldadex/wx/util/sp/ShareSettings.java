package cn.com.caldadex.wx.util.sp;

/**
 * Key-value settings store; ShareFactory creates the implementation.
 */
public interface ShareSettings {

    void setSetting(String key, String value);

    void setSetting(String key, boolean value);

    void setSetting(String key, int value);

    /**
     * The stored text, or null when the key was never set.
     */
    String getString(String key);

    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key, int defValue);
}
