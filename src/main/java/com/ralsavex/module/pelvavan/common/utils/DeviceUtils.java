/*
 * Reads device facts for reporting: model, OS release and brand from Build, the app's version from
 * PackageManager, and total RAM and internal storage. The RAM and storage sizes are rounded up to
 * a fixed set of sizes and handed back as strings. getRomTotalSizeNumber builds on the list from
 * getRomTotalSize, reading its third entry. No state is shared between the methods.
 */
package com.ralsavex.module.pelvavan.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.util3.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    public static String getModel() {
        String storeModel = Build.MODEL;
        if(storeModel != null){
            // The pattern strips every whitespace character, including inner ones, so "Pixel 7
            // Pro" becomes "Pixel7Pro"; a null model gives "".
            return storeModel.trim().replaceAll("\\s*", "");
        }
        return "";
    }

    public static String getSystemVersion() {
        String systemVersion = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(systemVersion) ? "UNKNOWN" : systemVersion;
    }

    public static String getDeviceBrand() {
        String deviceBrand = Build.BRAND;
        return TextUtils.isEmpty(deviceBrand) ? "UNKNOWN" : deviceBrand;
    }

    /**
     * Falls back to 2000 on any failure, while AppConfigUtils.getVersionCode falls back to 0.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2000;
    }

    /**
     * Gives null on failure, unlike AppConfigUtils.getVersionName, which gives "UNKNOWN".
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTotalMemoryNumber(Context context) {
        long initial_memory;
        try {
            // 系统内存信息文件
            final String FILE_PATH = "/proc/meminfo";
            FileReader localFileReader = new FileReader(FILE_PATH);
            try (BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192)) {
                // Only the first line of /proc/meminfo is used, the MemTotal line, and its second
                // token is the size in kB.
                String s = localBufferedReader.readLine();
                String[] arrayOfString = s.split("\\s+");
                for (String num : arrayOfString) {
                }
                // 获得系统总内存，单位是KB，乘以1024转换为Byte
                initial_memory = AppUtils.parseLongSafe(arrayOfString[1]) * 1024;
                localBufferedReader.close();
            }
        } catch (IOException e) {
            return "0";
        }
        // RAM的单位GB
        float totalMemory = 0;
        // Total bytes are rounded up into a bucket: 0.2, 0.5 or 1, then whole GiB from 2 to 32.
        // For example, 3,800,000 kB is 3,891,200,000 bytes, which is above 3 GiB and at most 4
        // GiB, so the result is "4". At most 1 MiB or above 32 GiB leaves 0 and gives "0".
        if (initial_memory > 1024 * 1024 && initial_memory <= 256 * 1024 * 1024) {
            return "0.2";
        }
        if (initial_memory > 256 * 1024 * 1024 && initial_memory <= 512 * 1024 * 1024) {
            return "0.5";
        }
        if (initial_memory > 512 * 1024 * 1024 && initial_memory <= 1024 * 1024 * 1024) {
            return "1";
        }
        for (int i = 2; i <= 32; i++) {
            // The 1024L literal makes the product long, so sizes past 2 GiB do not overflow int.
            if (initial_memory > (i - 1) * 1024L * 1024 * 1024 && initial_memory <= i * 1024L * 1024 * 1024) {
                totalMemory = i;
                break;
            }
        }
        return String.valueOf((int) totalMemory);
    }


    public static String getRomTotalSizeNumber() {
        // 手机内部存储空间
        try {
            List<String> rom = getRomTotalSize();
            // Entry 2 is the rounded-up byte count, for example 68,719,476,736 / 1024³ = "64". The
            // two-entry fallback list fails the size check and gives "0".
            if (rom.size() > 2) {
                return String.valueOf((int) (AppUtils.parseLongSafe(rom.get(2)) / 1024 / 1024 / 1024));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns [size label, real total bytes, rounded-up bytes] for the data partition. Outside the
     * 1 MiB to 1 TiB range, the label stays the no-match text and the third entry equals the real
     * byte count. On any exception it returns a two-entry list.
     */
    public static ArrayList<String> getRomTotalSize() {
        try {
            ArrayList<String> rom = new ArrayList<>();
            File dataFileDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataFileDir.getPath());
            long totalBlocks = stat.getTotalBytes();


            // 格式化字符串
            String romSize = "没有匹配到相应内存";
            if (totalBlocks > 1024 * 1024 && totalBlocks <= 256 * 1024 * 1024) {
                romSize = "0.25GB";
                totalBlocks = 256 * 1024 * 1024;
            } else if (totalBlocks > 1024 * 1024 && totalBlocks <= 512 * 1024 * 1024) {
                romSize = "0.5GB";
                totalBlocks = 512 * 1024 * 1024;
            } else if (totalBlocks > 512 * 1024 * 1024 && totalBlocks <= 1024 * 1024 * 1024) {
                romSize = "1GB";
                totalBlocks = 1024 * 1024 * 1024;
            } else if (totalBlocks > 1024 * 1024 * 1024 && totalBlocks <= 2 * (long) 1024 * 1024 * 1024) {
                romSize = "2GB";
                totalBlocks = 2 * (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 2 * (long) 1024 * 1024 * 1024 && totalBlocks <= 4 * (long) 1024 * 1024 * 1024) {
                romSize = "4GB";
                totalBlocks = 4 * (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 4 * (long) 1024 * 1024 * 1024 && totalBlocks <= 8 * (long) 1024 * 1024 * 1024) {
                romSize = "8GB";
                totalBlocks = 8 * (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 8 * (long) 1024 * 1024 * 1024 && totalBlocks <= 16 * (long) 1024 * 1024 * 1024) {
                romSize = "16GB";
                totalBlocks =16  * (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 16 * (long) 1024 * 1024 * 1024 && totalBlocks <= 32 * (long) 1024 * 1024 * 1024) {
                romSize = "32GB";
                totalBlocks =32 *  (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 32 * (long) 1024 * 1024 * 1024 && totalBlocks <= 64 * (long) 1024 * 1024 * 1024) {
                romSize = "64GB";
                totalBlocks =64 *  (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 64 * (long) 1024 * 1024 * 1024 && totalBlocks <= 128 * (long) 1024 * 1024 * 1024) {
                romSize = "128GB";
                totalBlocks =128 *  (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 128 * (long) 1024 * 1024 * 1024 && totalBlocks <= 256 * (long) 1024 * 1024 * 1024) {
                romSize = "256GB";
                totalBlocks =256 *  (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 256 * (long) 1024 * 1024 * 1024 && totalBlocks <= 512 * (long) 1024 * 1024 * 1024) {
                romSize = "512GB";
                totalBlocks =512 *  (long) 1024 * 1024 * 1024;
            } else if (totalBlocks > 512 * (long) 1024 * 1024 * 1024 && totalBlocks <= 1024 * (long) 1024 * 1024 * 1024) {
                romSize = "1TB";
                totalBlocks =1024 *  (long) 1024 * 1024 * 1024;
            }
            rom.add(romSize);
            rom.add(stat.getTotalBytes() + "");
            rom.add(totalBlocks + "");
            stat.getTotalBytes();
            return rom;
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("没有外置SD卡");
            arrayList.add("0");
            return arrayList;
        }

    }
}
