/*
 * Static helpers that move data between app assets, the installed APK, manifest meta-data and
 * files on external or internal storage. Text readers join lines without separators, so returned
 * content has its line breaks removed; writers either overwrite with a chosen charset or append
 * with the platform default encoding. Apart from unZip, which propagates IOException, checked I/O
 * failures are caught inside each method and surface only as an empty string, null, false or a
 * plain return. getIntroduction and getChannelId both read through getMetaByKey, and
 * deleteFileBeforeDay compares file names with today's date through DateUtil.getDays.
 */
package com.calvira.sdk.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.calvira.sdk.constant.PathConstants;
import com.calvira.sdk.constant.SdkConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Copies the asset in 1 KB chunks after creating the parent folders of sdFile; the loop ends
     * when read returns 0 or -1. Any failure, including a missing asset, is caught and ignored, so
     * the caller gets no result to check.
     */
    public static void assetFile2sd(Context c, String assetName, String sdFile) {
        try {
            // getParent returns null for a bare file name, which makes this constructor throw; the
            // catch below then skips the whole copy.
            File file = new File(new File(sdFile).getParent());
            file.mkdirs();
            FileOutputStream outputs = new FileOutputStream(sdFile);
            InputStream is = c.getAssets().open(assetName);
            byte[] b = new byte[1024];
            int hasRead = is.read(b);
            while (hasRead > 0) {
                outputs.write(b, 0, hasRead);
                hasRead = is.read(b);
            }
            outputs.flush();
            is.close();
            outputs.close();
        } catch (Exception ex) {
        }
    }

    public static void deleteDq(Context context) {
        // The external storage root is used only when it is both mounted and writable; otherwise
        // the app's internal files directory is used.
        String target = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite() ?
                Environment.getExternalStorageDirectory().toString() : context.getFilesDir().getPath();
        // The fixed hidden file name is resolved under the chosen root; a missing file or a
        // directory just makes deleteFile return false.
        deleteFile(target + File.separator + ".daqindiguo");
    }

    /**
     * Returns true only when the path names an existing regular file and File.delete succeeds;
     * directories and missing paths return false and are left untouched.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean flag = false;
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * Treats each entry in the directory as a day-stamped log named like yyyy-MM-dd.txt or
     * yyyy-MM-dd.txt.bak, and deletes it when DateUtil.getDays reports a gap from today larger
     * than day.
     */
    public static void deleteFileBeforeDay(Context context, int day, String filePath) {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long last = System.currentTimeMillis();
            Date date = new Date(last);
            File file = new File(filePath);
            if (file.exists()) {
                // listFiles returns null when the path is a plain file, so the loop throws; the
                // catch prints the error and no file is deleted.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File deletefile = files[i];
                    String name = deletefile.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // The .txt.bak suffix is stripped before .txt, so a backup name reduces to
                        // the same date string as its main log.
                        name = name.replace(".txt.bak", "").replace(".txt", "");
                    }
                    int days = DateUtil.getDays(name, format.format(date));
                    // Math.abs counts future-dated names as well, and the test is strict: with day
                    // 7, a gap of 10 deletes the file while a gap of exactly 7 keeps it.
                    if (Math.abs(days) > day) {
                        deletefile.delete();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scans the installed APK, which is a zip at sourceDir, for the first entry whose name starts
     * with the channel prefix and returns that entry's first line. The result is null when no
     * entry matches, when the match reports size 0 or unknown (-1), or when reading fails. The
     * finally block closes the zip on every path, including the early return.
     */
    public static String getFileContent(Context context) {
        String line = null;
        String channelLogo = "META-INF/mtchannel_meituan";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile apkFile = null;
        try {
            apkFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(channelLogo)) {
                    if (entry.getSize() <= 0) {
                        return null;
                    }
                    // The reader uses the platform default charset, and only the first line of the
                    // entry is kept.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(apkFile.getInputStream(entry)));
                    line = reader.readLine();
                    reader.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (apkFile != null) {
                    apkFile.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return line;
    }


    /**
     * Joins every line of the asset with no separator, so a multi-line file comes back as one
     * line. On an error it returns whatever was gathered so far, which is "" when the asset cannot
     * be opened.
     */
    public static String getFromAssets(Context context, String fileName) {
        String Result = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)))) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }

    public static String getIntroduction(Context context) {
        // An absent or empty "introduction" value is reported as the string "0"; otherwise the
        // meta-data is read a second time and returned.
        if (TextUtils.isEmpty(getMetaByKey(context, "introduction"))) {
            return "0";
        } else {
            return getMetaByKey(context, "introduction");
        }
    }

    /**
     * Returns true only when the key exists with a non-null value. When the manifest has no
     * meta-data, appInfo.metaData is null and the resulting exception lands in the Throwable
     * branch, so the result is false.
     */
    public static boolean getMetaKeyCheck(Context context, String Key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(Key) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {

        }
        return false;
    }

    /**
     * The picture cache folders under external storage are created on each call; the mkdirs result
     * is not checked, so the returned path may not exist.
     */
    public static String getPhotoPath() {
        String path = Environment.getExternalStorageDirectory() + "/lulu/picCache";
        File fl = new File(path);
        fl.mkdirs();
        return path;
    }

    /**
     * Returns null, not "", when external storage is not mounted, so callers must check for null
     * before building paths from it.
     */
    public static String getSDPath() {
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (exist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    public static String readString(String filePath) {
        // UTF-8 overload; lines are joined as in readString(String, String).
        return readString(filePath, "UTF-8");
    }

    /**
     * saveDir is used as the full destination path, not as a folder to move into; the boolean from
     * renameTo is discarded.
     */
    public static void renameFile(String filePath, String saveDir) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (TextUtils.isEmpty(saveDir)) {
            return;
        }
        File file = new File(filePath);
        File savefile = new File(saveDir);
        file.renameTo(savefile);
    }

    /**
     * Extracts a zip held in the app's assets into folderPath, reading entries in stream order
     * through a 1 MB buffer. With overwrite false, existing files and folders are left as they
     * are; with true, files are truncated and rewritten. IOException reaches the caller.
     */
    public static void unZip(Context mContext, String zipFile, String folderPath, boolean overwrite) throws IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        InputStream is = mContext.getAssets().open(zipFile);

        ZipInputStream zip = new ZipInputStream(is);
        ZipEntry entry = zip.getNextEntry();
        int len = 0;
        byte[] buf = new byte[1024 * 1024];
        while (null != entry) {
            if (entry.isDirectory()) {
                // Entry names are appended to folderPath as they are, so a nested name such as
                // a/b.txt lands in the matching subfolder.
                File file = new File(folderPath + File.separator + entry.getName());
                if (overwrite || !file.exists()) {
                    file.mkdirs();
                }
            } else {
                File file = new File(folderPath + File.separator + entry.getName());
                if (overwrite || !file.exists()) {
                    // createNewFile needs the parent folder to exist already, so the archive must
                    // list each directory entry before the files inside it.
                    file.createNewFile();
                    FileOutputStream fout = new FileOutputStream(file);
                    // zip.read returns -1 at the end of the current entry, so this loop copies
                    // exactly one entry before getNextEntry moves on.
                    while ((len = zip.read(buf)) > 0) {
                        fout.write(buf, 0, len);
                    }
                    fout.close();
                }
            }
            entry = zip.getNextEntry();
        }
        zip.close();
    }

    /**
     * Appends one line of the form id||||||time||||||info to Log.txt inside a folder named by
     * today's date, so each calendar day gets its own file.
     */
    public static void writeCharToLogFile(String id, String info) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(new Date());
        String date = dateFormat.format(new Date());
        try {
            String sInfo = id + "||||||" + time + "||||||" + info + "\n";
            String str = "";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // logDirName and packageName are joined with no separator between them.
                str = Environment.getExternalStorageDirectory().toString() + File.separator + PathConstants.rootDirName
                        + File.separator + PathConstants.logDirName + SdkConstants.packageName + File.separator + date + File.separator + "Log.txt";
            } else {
                // When external storage is not mounted, the log goes under the download cache
                // directory instead.
                str = Environment.getDownloadCacheDirectory().toString() + File.separator + PathConstants.rootDirName
                        + File.separator + PathConstants.logDirName + SdkConstants.packageName + File.separator + date + File.separator + "Log.txt";
            }
            File file = new File(str);
            if (!file.exists()) {
                File pFile = new File(file.getParent());
                pFile.mkdirs();
                file.createNewFile();
            }
            // Append mode keeps the earlier entries of the same day; the bytes use the platform
            // default encoding.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(sInfo.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }

    public static void writeString(String filePath, String string) {
        // Overwrites the file in UTF-8, through the charset overload.
        writeString(filePath, string, "UTF-8");
    }

    /**
     * Returns "" for a missing path; otherwise all lines joined without their line breaks. An
     * error part way through returns the text gathered so far, and an unknown encode name fails in
     * the InputStreamReader constructor, which also yields "".
     */
    public static String readString(String filePath, String encode) {
        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(filePath);
            isr = new InputStreamReader(fis, encode);
            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is checked for null because construction may have stopped early; closing
            // br also closes the streams beneath it.
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Creates missing parent folders and the file, then writes with the platform default encoding,
     * appending when apend is true and truncating when it is false.
     */
    public static void writeString(String filePath, String string, boolean apend) {
        File file = new File(filePath);

        File fileDir = null;

        // getParentFile is null for a bare file name, so filePath must include a directory part.
        fileDir = file.getParentFile();
        if (!fileDir.exists() || fileDir.isFile()) {
            fileDir.mkdirs();
        }
        if (!file.exists() || file.isDirectory()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        FileOutputStream outputStream = null;
        byte[] byte_temp = null;
        try {
            byte_temp = string.getBytes();
            outputStream = new FileOutputStream(filePath, apend);
            outputStream.write(byte_temp);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getChannelId(Context mContext){
        String channel_id = "";
        try{
            channel_id = getMetaByKey(mContext,"unionChannelId");
        }catch (Exception e){
            e.printStackTrace();
        }
        return channel_id;
    }

    /**
     * Returns the value as a string, or "" when the key is absent (or the manifest has no
     * meta-data) or the package lookup fails.
     */
    public static String getMetaByKey(Context context, String Key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so it is checked before
            // the lookup; values of any type, such as integers, are turned into text with
            // toString.
            if (appInfo.metaData != null && appInfo.metaData.get(Key) != null) {
                return appInfo.metaData.get(Key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always overwrites and does not create parent folders, so a missing folder ends in a printed
     * FileNotFoundException. Charset.forName throws unchecked exceptions for an unknown name, and
     * those are not among the exceptions caught here.
     */
    public static void writeString(String filePath, String string, String charset) {

        FileOutputStream outputStream = null;
        byte[] byte_temp = null;
        try {
            Charset myCharset = Charset.forName(charset);
            byte_temp = string.getBytes(myCharset);
            outputStream = new FileOutputStream(filePath);
            outputStream.write(byte_temp);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
