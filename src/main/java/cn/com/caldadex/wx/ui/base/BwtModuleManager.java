/*
 * Loads module classes named in the assets file bwtconfig.json, merges them with modules added by
 * hand, and initializes all of them in priority order. initModules reads the file into a flat
 * string map and builds modules from the class names under the "modules" key. It then sorts the
 * single shared list highest priority first and hands each module the same map before calling
 * registerModule. Read, parse and instantiation failures are printed and swallowed, so
 * initialization carries on with whatever modules did load.
 */
package cn.com.caldadex.wx.ui.base;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述
 * 多模块的Application的管理类，支持动态加载模块
 * 获取模块的的类名的方式: 读取assets/bwtconfig.json文件
 */
public class BwtModuleManager {
    /**
     * Sorts by descending priority: for priorities 10 and 5, compare returns 5 - 10 = -5, so the
     * priority-10 module comes first; values kept within MIN_PRIORITY..MAX_PRIORITY keep the
     * subtraction far from overflow.
     */
    class ModulePriorityComparator implements Comparator<BwtModule> {
        @Override
        public int compare(BwtModule lhs, BwtModule rhs) {
            int priority1 = lhs.getPriority();
            int priority2 = rhs.getPriority();
            return priority2 - priority1;
        }
    }

    /**
     * Eager singleton; the private constructor leaves getInstance as the only access path.
     */
    private static BwtModuleManager INSTANCE = new BwtModuleManager();
    /**
     * 所有模块的列表
     */
    private List<BwtModule> mModuleList = new ArrayList<BwtModule>();
    private Map<String, String> mConfigMap;

    public static BwtModuleManager getInstance() {
        return INSTANCE;
    }

    private BwtModuleManager() {
    }

    /**
     * 描述:把模块加入IModule链表
     */
    public void addModule(BwtModule module) {
        mModuleList.add(module);
    }

    /**
     * 描述:从IModule链表中删除一个模块实现
     */
    public void removeModule(BwtModule module) {
        mModuleList.remove(module);
    }

    /**
     * Modules added with addModule before this call are sorted and registered together with the
     * configured ones; when the file is missing or unparsable, mConfigMap is null, no modules are
     * read, and each module is still registered with a null config map.
     */
    public void initModules(Context context) {
        mConfigMap = readConfigFile(context, "bwtconfig.json");
        if (mConfigMap != null) {
            Object modules = mConfigMap.get("modules");
            readModules(modules);
        }

        Collections.sort(mModuleList, new ModulePriorityComparator());

        for (BwtModule m : mModuleList) {
            m.setConfigMap(mConfigMap);
            m.registerModule(context);
        }
    }

    /**
     * 获取模块列表
     *
     * @return
     */
    public List<BwtModule> getModuleList() {
        // Returns the live list, so changes made through it alter what a later initModules sorts
        // and registers.
        return mModuleList;
    }

    /**
     * 获取配置文件
     *
     * @return
     */
    public Map<String, String> getConfig() {
        return mConfigMap;
    }

    /**
     * 读取配置文件中记录的模块类
     *
     * @param modules
     */
    private void readModules(Object modules) {
        // The value arrives as a string from the flat map and is parsed again as a JSON array of
        // fully qualified class names, each of which needs an accessible no-argument constructor.
        // A failure ends the loop but keeps the earlier entries: for ["A","Missing","C"], A is
        // added, the ClassNotFoundException stops the loop, and C is never loaded.
        if (modules != null) {
            try {
                JSONArray array = new JSONArray(modules.toString());
                for (int i = 0; i < array.length(); i++) {
                    Object moduleStr = array.get(i);
                    Object module = Class.forName(moduleStr.toString()).newInstance();
                    mModuleList.add((BwtModule) module);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取配置文件内容
     *
     * @param context
     * @param configFileName
     * @return
     */
    private Map<String, String> readConfigFile(Context context, String configFileName) {
        AssetManager assetManager = context.getAssets();
        Map<String, String> configMap = null;
        try {
            InputStream in = assetManager.open(configFileName);
            configMap = readConfigFromInputStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return configMap;
    }

    /**
     * 收取配置文件，解析成map
     *
     * @param in
     * @return
     */
    private Map<String, String> readConfigFromInputStream(InputStream in) {
        Map<String, String> map = null;
        try {
            // Sizes the buffer from available(), fills it with a single read, then decodes it with
            // the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();

            String res = new String(buffer);
            map = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(res);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString coerces every value to text, so nested arrays or objects are stored as
                // their JSON strings.
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }
}
