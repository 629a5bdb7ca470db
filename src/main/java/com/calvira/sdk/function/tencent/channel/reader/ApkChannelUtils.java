/*
 * Reads a channel string stored in the APK signing block of the installed package.
 * readChannelFromContext opens the app's own APK file and delegates to readSigningBlockValue. That
 * method finds the ZIP end-of-central-directory record and follows its central directory offset
 * back to the signing block footer. It checks the footer's size and magic, then walks the ID-value
 * pairs until the requested ID matches. Malformed structure or an I/O error yields null, which the
 * caller turns into an empty string.
 */
package com.calvira.sdk.function.tencent.channel.reader;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 腾讯官方 V2 分包：渠道号写在 APK 签名块（APK Sig Block 42）中 ID 为 0x881155ff 的值里
 */
public class ApkChannelUtils {
    public static final int CHANNEL_BLOCK_ID = 0x881155ff;

    public static String readChannelFromContext(Context context) {
        byte[] value = readSigningBlockValue(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
        // Decodes with the platform default charset and trims surrounding whitespace; a missing
        // block gives an empty string, never null.
        return value == null ? "" : new String(value).trim();
    }

    /**
     * 读取 APK 签名块中指定 ID 的值；文件不是带签名块的 APK 或没有该 ID 时返回 null
     */
    public static byte[] readSigningBlockValue(File apk, int id) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // 查找中央目录结尾记录（EOCD，签名 0x06054b50，其后最多 65535 字节注释）
            long eocd = -1;
            // The EOCD record is at least 22 bytes, so the scan starts 22 bytes before the end and
            // moves backwards over at most 65535 bytes of comment; for a 1000-byte file it covers
            // positions 978 down to 0.
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
                file.seek(pos);
                // ZIP fields are little-endian while RandomAccessFile reads big-endian, so the int
                // is byte-reversed before comparing.
                if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            // Offset 16 of the EOCD holds the central directory's start as an unsigned 32-bit
            // value; the mask keeps offsets above 2 GiB positive.
            long centralDirOffset = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            // 签名块尾部：8 字节块大小 + 16 字节魔数
            if (centralDirOffset < 24) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            // The size field does not count the block's own leading 8-byte size, so it can be at
            // most centralDirOffset - 8; a size under 24 cannot even hold the footer.
            if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // 块内为 (8 字节长度, 4 字节 ID, 值) 序列
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            // The buffer starts just after the leading 8-byte size field and stops before the
            // 24-byte footer; each pass needs at least 12 bytes for a length and an ID.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                // The length counts the 4-byte ID plus the value, so anything under 4 or past the
                // remaining bytes marks a corrupt block and ends the search with null.
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (pairId == id) {
                    return value;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Reads exactly size bytes at offset and wraps them little-endian so getLong and getInt match
     * the on-disk byte order.
     */
    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
