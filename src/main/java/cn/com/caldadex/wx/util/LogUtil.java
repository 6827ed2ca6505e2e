package cn.com.caldadex.wx.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The operation log that is uploaded after a print: BwtonLog/BwtonManagerLog.txt on the sd card.
 */
public class LogUtil {

    private static final String LOG_DIR = "/sdcard/BwtonLog";
    private static final String LOG_FILE = LOG_DIR + "/BwtonManagerLog.txt";

    /**
     * Deletes every file in the log folder.
     */
    public static void deleteFolderFile() {
        File[] files = new File(LOG_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Appends one line to the log file, creating the folder when needed.
     */
    public static void initData(String line) {
        new File(LOG_DIR).mkdirs();
        try {
            FileWriter writer = new FileWriter(LOG_FILE, true);
            writer.write(line + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
