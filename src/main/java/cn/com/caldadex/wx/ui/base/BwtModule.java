/*
 * Base for modules that the module manager instantiates, orders by getPriority and initializes
 * once with the shared config map.
 */
package cn.com.caldadex.wx.ui.base;

import android.content.Context;

import java.util.Map;

/**
 * 模块基类
 * 在bwtconfig.json文件中配置需要加载的模块的java class完整路径. 例如:
 * {
 * "modules":"["cn.com.caldadex.wxwxw"]"
 * }
 */
public abstract class BwtModule {
    public static final int MAX_PRIORITY = 10;
    public static final int MIN_PRIORITY = 1;
    public static final int NORM_PRIORITY = 5;
    /**
     * 配置json文件中的内容
     */
    protected Map<String, String> mConfigMap;

    /**
     * Being final, this cannot be overridden, so registration always runs init; the manager calls
     * setConfigMap first, so init can already read mConfigMap.
     */
    public final void registerModule(Context context) {
        init(context);
    }

    /**
     * 描述:初始化模块，如果设计有优先级，需要覆写getPriority(),初始化过程会按照priority值的大小顺序初始化
     */
    public abstract void init(Context context);

    public int getPriority() {
        return NORM_PRIORITY;
    }

    public void setConfigMap(Map<String, String> configMap) {
        this.mConfigMap = configMap;
    }
}
