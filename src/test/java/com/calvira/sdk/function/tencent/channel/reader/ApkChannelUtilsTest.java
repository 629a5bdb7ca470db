/*
 * Builds a tiny file laid out as an APK signing block, an empty ZIP central directory and its end
 * record, then points the application's sourceDir at it. ApkChannelUtils and ClonedChannelReader
 * must each read their own channel entry from it. Both must give an empty string when their entry
 * is absent or the file is not a ZIP at all.
 */
package com.calvira.sdk.function.tencent.channel.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calvira.sdk.function.channel.reader.ClonedChannelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkChannelUtilsTest {

    /** 最小的 “APK”：签名块 + 空中央目录 + EOCD */
    private static File apk(int[] ids, String[] values) throws Exception {
        // Each pair is an 8-byte little-endian length that counts the 4-byte id plus the value,
        // then the id, then the UTF-8 value; for "1234567" that is a length of 11 and 19 bytes in
        // all.
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            byte[] v = values[i].getBytes("UTF-8");
            ByteBuffer b = ByteBuffer.allocate(12 + v.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putLong(4 + v.length).putInt(ids[i]).put(v);
            pairs.write(b.array());
        }
        // The block size counts the pairs plus the trailing 8-byte size copy and 16 bytes of
        // magic, but not the leading size field; the buffer therefore adds 8 before the block and
        // 22 for the end record.
        long blockSize = pairs.size() + 24;
        ByteBuffer file = ByteBuffer.allocate((int) (8 + blockSize + 22)).order(ByteOrder.LITTLE_ENDIAN);
        file.putLong(blockSize).put(pairs.toByteArray()).putLong(blockSize)
                .putLong(0x20676953204b5041L).putLong(0x3234206b636f6c42L);
        // The end record holds zero entries, a zero central-directory size and this offset, so an
        // empty central directory starts right where the signing block ends.
        int cdOffset = file.position();
        file.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(cdOffset).putShort((short) 0);
        File f = File.createTempFile("channel", ".apk");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file.array());
        }
        return f;
    }

    @Test
    public void readsTencentAndClonedChannelsFromTheInstalledApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk(
                new int[]{0x7109871a, ApkChannelUtils.CHANNEL_BLOCK_ID, ClonedChannelReader.CHANNEL_BLOCK_ID},
                new String[]{"signature", "1234567", "{\"channel\":\"7654321\"}"}).getPath();
        assertEquals("1234567", ApkChannelUtils.readChannelFromContext(context));
        assertEquals("7654321", ClonedChannelReader.readChannel(context));
    }

    @Test
    public void apkWithoutChannelOrSigningBlockGivesEmptyChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the one non-channel pair is written, so the Tencent reader finds no channel id and
        // must return an empty string.
        context.getApplicationInfo().sourceDir = apk(new int[]{0x7109871a}, new String[]{"signature"}).getPath();
        assertEquals("", ApkChannelUtils.readChannelFromContext(context));
        // Plain text with no ZIP structure, which the cloned reader must also turn into an empty
        // string.
        File plain = File.createTempFile("plain", ".apk");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write("not a zip".getBytes("UTF-8"));
        }
        context.getApplicationInfo().sourceDir = plain.getPath();
        assertEquals("", ClonedChannelReader.readChannel(context));
    }
}
