/*
 * Extracts zip archives into a target directory in three ways: unZipFiles reads through the
 * archive's central directory, while unZipFilesV2 and unZipFilesV3 stream entries in order from
 * their local headers. Each variant creates the target directory first, runs every entry path
 * through checkInside before writing, and logs the elapsed time. Files are written with buffered
 * streams (unZipFiles, unZipFilesV2) or NIO channels (unZipFilesV3). The String overloads only
 * wrap the path in a File and delegate.
 */
package com.uc108.gamecenter.commonutils.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipUtil {
    /**
     * 解压缩zip包
     *
     * @param zipFilePath zip文件路径
     * @param unzipPath   解压路径
     * @throws IOException
     */
    public static void unZipFiles(String zipFilePath, String unzipPath) throws IOException {
        unZipFiles(new File(zipFilePath), unzipPath);
    }

    public static void unZipFiles(File zipFile, String unzipPath) throws IOException {
        long begin = System.currentTimeMillis();
        File f = new File(unzipPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        // ZipFile opens the archive for random access, so entries come from the central directory.
        ZipFile zipFiles = new ZipFile(zipFile);
        Log.i("ZipUtil", "unzip begin!");
        // Each iteration opens and closes its own input and output streams in the finally block.
        for (Enumeration enu = zipFiles.getEntries(); enu.hasMoreElements(); ) {
            InputStream in = null;
            BufferedOutputStream out = null;
            try {
                ZipEntry entry = (ZipEntry) enu.nextElement();
                String entryName = entry.getName();
                in = new BufferedInputStream(zipFiles.getInputStream(entry));
                // 路径中的 * 替换为 /
                String fileNameTemp = unzipPath + File.separator + entryName;
                // The '*' replacement runs on the whole combined path, so entries that use '*' as
                // a separator become subdirectories; it runs before checkInside so the check sees
                // the final path.
                fileNameTemp = fileNameTemp.replaceAll("\\*", "/");
                checkInside(unzipPath, new File(fileNameTemp));

                // 创建文件目录
                File dir = new File(fileNameTemp.substring(0, fileNameTemp.lastIndexOf('/')));
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // 写入文件
                File file = new File(fileNameTemp);
                // A directory entry such as "a/b/" has already been created as a directory by the
                // step above, so it is skipped here; the finally block still closes its input
                // stream.
                if (file.isDirectory()) {
                    continue;
                }
                out = new BufferedOutputStream(new FileOutputStream(fileNameTemp));
                byte[] buffer = new byte[8024];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                zipFiles.close();
                // The archive is closed before the error leaves, and non-IO exceptions are wrapped
                // so the method keeps its IOException signature.
                throw e instanceof IOException ? (IOException) e : new IOException(e);
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        zipFiles.close();
        // The elapsed milliseconds are divided by 1000, so 1500 ms is logged as 1.5.
        Log.e("ziputil", " 解压时间 " + ((float) (System.currentTimeMillis() - begin)) / 1000);
    }

    public static void unZipFilesV2(String zipFilePath, String unzipPath) throws IOException {
        unZipFilesV2(new File(zipFilePath), unzipPath);
    }
    //<bufferedInputStream + ZipArchiveInputStream> + bufferedOutputStream 实现
    public static void unZipFilesV2(File zipFile, String unzipPath) throws IOException {
        long begin = System.currentTimeMillis();
        // ZipArchiveInputStream reads entries one after another, so each entry's data must be
        // consumed before moving to the next one.
        ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        File f = new File(unzipPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        ZipArchiveEntry zipArchiveEntry;
        while ((zipArchiveEntry = inputStream.getNextZipEntry()) != null) {
            if(zipArchiveEntry.isDirectory()){
                File file = checkInside(unzipPath, new File(unzipPath, zipArchiveEntry.getName()));

                if(!file.exists()){

                    file.mkdirs();

                }

            }else {
                BufferedOutputStream outputStream = null;
                try {
                    File outFile = checkInside(unzipPath, new File(unzipPath, zipArchiveEntry.getName()));
                    // Parent directories are created here because file entries may arrive without
                    // a preceding directory entry.
                    outFile.getParentFile().mkdirs();
                    outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                    // The copy stops at the end of the current entry, because the archive stream
                    // reports end of data per entry and not per file.
                    IOUtils.copy(inputStream, outputStream);
                } finally {
                    IOUtils.closeQuietly(outputStream);
                }
            }

        }
        Log.e("ziputil", " 解压时间 " + ((float) (System.currentTimeMillis() - begin)) / 1000);
        IOUtils.closeQuietly(inputStream);
    }

    /**
     * ReadableByteChannel + Channels.newChannel(inputStream) + ByteBuffer
     * @param zipFile
     * @param unzipPath
     * @throws IOException
     */
    public static void unZipFilesV3(File zipFile, String unzipPath) throws IOException {
        long begin = System.currentTimeMillis();
        ZipArchiveInputStream inputStream = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        File f = new File(unzipPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        ZipArchiveEntry zipArchiveEntry;
        // One 2048-byte buffer and one channel over the archive stream are reused for every entry.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
        ReadableByteChannel readableByteChannel = Channels.newChannel(inputStream);
        while ((zipArchiveEntry = inputStream.getNextZipEntry()) != null) {
            if(zipArchiveEntry.isDirectory()){
                File file = checkInside(unzipPath, new File(unzipPath, zipArchiveEntry.getName()));

                if(!file.exists()){

                    file.mkdirs();

                }

            }else {
                File outFile = checkInside(unzipPath, new File(unzipPath, zipArchiveEntry.getName()));
                outFile.getParentFile().mkdirs();
                WritableByteChannel out = Channels.newChannel(new FileOutputStream(outFile));
                // The read returns -1 at the end of each entry, which ends this loop;
                // getNextZipEntry then moves on. flip readies the filled bytes for writing, and
                // clear makes room for the next read.
                while(readableByteChannel.read(byteBuffer) != -1){
                    byteBuffer.flip();
                    out.write(byteBuffer);
                    byteBuffer.clear();
                }
                out.close();
            }
        }
        Log.e("ziputil", " v3 解压时间 " + ((float) (System.currentTimeMillis() - begin)) / 1000);
    }

    private static File checkInside(String unzipPath, File file) throws IOException {
        // Canonical paths resolve "." and "..", so the comparison uses the real location of the
        // target.
        String base = new File(unzipPath).getCanonicalPath();
        String target = file.getCanonicalPath();
        // Adding a separator stops a sibling such as "/data/outx" from passing for the base
        // "/data/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // For example, with base "/data/out" the entry "../x" resolves to "/data/x", which neither
        // equals the base nor starts with "/data/out/", so an IOException is thrown before
        // anything is written.
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + file.getPath());
        }
        return file;
    }
}
