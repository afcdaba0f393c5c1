/*
 * Stores and reads an encrypted string in the comment area at the end of a ZIP-format file such as
 * an APK. Writers encrypt the UTF-8 text through DecryptUtils, then append a 2-byte little-endian
 * length and the TCY marker. They overwrite everything from the end-of-central-directory
 * comment-length field onward with the new length, that block, and a trailing copy of the length.
 * Readers, writers and deleters all take the last two bytes of the file as the current comment
 * length, which holds when the comment is empty or was written here. Each write and delete has a
 * blocking form that returns a flag and a callback form that runs on a ThreadManager task.
 */
package com.uc108.mobile.commentsdk;

import android.util.Log;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class CtCommentTool {


    /**
     * Marker placed after the data length; read uses only its byte count to locate the fields
     * before it.
     */
    private static final String SIG = "TCY";
    private static final String CHARSET_NAME = "UTF-8";
    /**
     * Width in bytes of every length field handled here, each stored as a little-endian short.
     */
    private static final int SHORTLENGTH = 2;


    //------------------------------------read-----------------------------------------
    /**
     * read Comment from file,
     */
    public static String getApkComment(String apkPath) {
        // Null when the file is missing; decrypt then throws, and the catch leaves comment null,
        // so a missing file, a bad block or a wrong key all return null.
        byte[] encryptedComment = readApkContent(apkPath);
        String comment = null;
        byte[] result;
        try {
            // Must use the same key string as the writers, because the cipher is symmetric.
            result = DecryptUtils.decrypt("REPLACE_ME_KEY16", encryptedComment);
            comment = new String(result, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return comment;
    }

    public static String getApkCommentValueByKey(String apkPath, String key) {
        String comment = getApkComment(apkPath);
        if (comment == null) {
            return null;
        }
        String value = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(comment);
            // getString throws for a missing key, and the catch turns that into a null result.
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    //-----------------------------------------------------write-----------------------------------
    /**
     * write comment to apk
     *
     * @param apkPath
     * @param comment
     */
    public static void writeApkComment(String apkPath, String comment, final WriteCallback callback) {
        // Callback error codes: 6 for a null comment, 5 for a missing file and 4 for an encoding
        // failure; the write step reports 2 and 1.
        if (comment == null) {
            callback.onError(6, "write null Comment errer!s");
            return;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            callback.onError(5, "File not exits");
            return;
        }
        byte[] bytes = null;
        try {
            bytes = comment.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onError(4, "string to bytes error");
        }
        // Returns before the file is touched; the change and the final callback happen later on a
        // ThreadManager task.
        write(file, bytes, callback);

    }

    public static boolean writeApkComment(String apkPath, String comment) {
        if (comment == null) {
            return false;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        byte[] bytes = null;
        try {
            bytes = comment.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return write(file, bytes);
    }

    /**
     * 写入动作
     */
    private static void write(File file, byte[] comment, final WriteCallback callback) {
        if (file.exists()) {
            Log.d("CommentSDKA", file + "存在");
        }
        // Final copy so the anonymous task can capture it.
        final byte[] srcBytes = comment;
        ThreadManager.getInstance().addTask(new TaskBase() {

            @Override
            public void run() {
                ByteArrayOutputStream baos = null;
                try {
                    // AES/CBC with PKCS5 padding rounds up to a multiple of 16, so a 10-byte
                    // comment encrypts to 16 bytes and out becomes 16 + 2 + 3 = 21 bytes.
                    byte[] encryptedData = DecryptUtils.encrypt("REPLACE_ME_KEY16", srcBytes);
                    baos = new ByteArrayOutputStream();
                    baos.write(encryptedData);
                    baos.write(CtCommentTool.short2Stream((short) encryptedData
                            .length));
                    baos.write(SIG.getBytes(CHARSET_NAME));
                    byte[] out = baos.toByteArray();
                    // 32767 is the largest positive short. After code 2 is reported, the thrown
                    // exception reaches the outer catch, which reports code 1 as well.
                    if (out.length > 0x7FFF) {
                        callback.onError(2, "摘要信息超出允许长度");
                        throw new IllegalStateException("Zip comment length > 32767.");
                    }

                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    try {
                        // The last two bytes hold the current comment length: the EOCD field
                        // itself when the comment is empty, or the trailing copy that an earlier
                        // write left.
                        raf.seek(raf.length() - SHORTLENGTH);
                        byte[] buf = new byte[SHORTLENGTH];
                        raf.read(buf);
                        short commnetLength = CtCommentTool.stream2Short(buf, 0);    //注释长度
                        // Steps back over the old comment to the EOCD comment-length field. In a
                        // 1000-byte file with an empty comment this is offset 998; with an earlier
                        // 23-byte comment it is 1000 - 2 - 23 = 975.
                        raf.seek(raf.length() - SHORTLENGTH - commnetLength);
                        // The new comment length counts the block plus the trailing copy, e.g. 21
                        // + 2 = 23.
                        raf.write(CtCommentTool.short2Stream((short) (out.length + SHORTLENGTH)));
                        raf.write(out);
                        // Trailing copy of the length, so the next read, write or delete can find
                        // the fields from the file end.
                        raf.write(CtCommentTool.short2Stream((short) (out.length + SHORTLENGTH)));
                        // Cuts off whatever remained of an older, longer comment.
                        raf.setLength(raf.getFilePointer());
                        callback.onSuccess();    //写入成功
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(1, "写入文件出错");
                    } finally {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1, "写入文件出错");
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Same layout and steps as the callback version, but run on the calling thread; returns true
     * only once the comment is written.
     */
    private static boolean write(File file, byte[] comment) {
        if (file.exists()) {
            Log.d("CommentSDKA", file + "存在");
        }
        ByteArrayOutputStream baos = null;
        RandomAccessFile raf = null;
        try {
            byte[] encryptedData = DecryptUtils.encrypt("REPLACE_ME_KEY16", comment);
            baos = new ByteArrayOutputStream();
            baos.write(encryptedData);
            baos.write(CtCommentTool.short2Stream((short) encryptedData
                    .length));
            baos.write(SIG.getBytes(CHARSET_NAME));
            byte[] out = baos.toByteArray();
            if (out.length > 0x7FFF) {
                return false;
            }

            raf = new RandomAccessFile(file, "rw");
            try {
                raf.seek(raf.length() - SHORTLENGTH);
                byte[] buf = new byte[SHORTLENGTH];
                raf.read(buf);
                short commnetLength = CtCommentTool.stream2Short(buf, 0);    //注释长度
                raf.seek(raf.length() - SHORTLENGTH - commnetLength);
                raf.write(CtCommentTool.short2Stream((short) (out.length + SHORTLENGTH)));
                raf.write(out);
                raf.write(CtCommentTool.short2Stream((short) (out.length + SHORTLENGTH)));
                raf.setLength(raf.getFilePointer());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    //-------------------------------------------------------delete------------------------------
    public static void deleteApkComment(final String apkPath, final WriteCallback callback) {
        // All the work, including the existence check, runs on the ThreadManager task, and the
        // callback fires from there.
        ThreadManager.getInstance().addTask(new TaskBase() {

            @Override
            public void run() {
                File apkFile = new File(apkPath);
                if (!apkFile.exists()) {
                    callback.onError(5, "File not exists");
                    return;
                }
                RandomAccessFile raf = null;

                try {
                    raf = new RandomAccessFile(apkPath, "rw");
                    raf.seek(raf.length() - SHORTLENGTH);
                    byte[] buf = new byte[SHORTLENGTH];
                    raf.read(buf);
                    short commnetLength = CtCommentTool.stream2Short(buf, 0);
                    // A zero length means there is no comment to remove.
                    if (commnetLength == 0) {        //无注释
                        callback.onSuccess();
                        return;
                    }
                    raf.seek(raf.length() - SHORTLENGTH - commnetLength);
                    raf.write(CtCommentTool.short2Stream((short) 0));        //注释长度清零
                    // Removing commnetLength bytes leaves the file ending just after the zeroed
                    // field. For example, in a 1000-byte file with a 23-byte comment, the field at
                    // 975 is zeroed and the file shrinks to 977 bytes.
                    raf.setLength(raf.length() - commnetLength);    //取出注释
                    callback.onSuccess();    //删除成功回调

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1, "写入文件出错");
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Blocking form of the delete: true when the comment is removed or none exists, false when the
     * file is missing or I/O fails.
     */
    public static boolean deleteApkComment(String apkPath) {

        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return false;
        }
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(apkPath, "rw");
            raf.seek(raf.length() - SHORTLENGTH);
            byte[] buf = new byte[SHORTLENGTH];
            raf.read(buf);
            short commnetLength = CtCommentTool.stream2Short(buf, 0);
            if (commnetLength == 0) {        //无注释
                return true;
            }

            Log.d("CommentSDKA", "file length:" + raf.length());
            Log.d("CommentSDKA", "commnetLength:" + commnetLength);

            raf.seek(raf.length() - SHORTLENGTH - commnetLength);
            raf.write(CtCommentTool.short2Stream((short) 0));        //注释长度清零
            raf.setLength(raf.length() - commnetLength);    //取出注释
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    //-----------------------------other function-------------

    private static byte[] read(File file) {
        byte[] comment = null;
        RandomAccessFile raf = null;
        try {
            // Only the marker's byte count, 3, is used to find the fields; its content is not
            // compared.
            byte[] buf = new byte[SIG.getBytes(CHARSET_NAME).length];
            raf = new RandomAccessFile(file, "r");

            // Layout from the end is trailing length (2), marker (3), data length (2), then
            // encrypted data. In a 1000-byte file sigOffset is 995, the data length sits at 993,
            // and a length of 16 puts the data at 977.
            long sigOffset = raf.length() - buf.length - SHORTLENGTH;
            byte[] lengthBytes = new byte[SHORTLENGTH];            //read 2 byte
            readFully(raf, sigOffset - lengthBytes.length, lengthBytes);

            short commentLength = CtCommentTool.stream2Short(lengthBytes, 0);
            Log.d("CommentSDKA", "" + commentLength);
            comment = new byte[commentLength];
            readFully(raf, sigOffset - lengthBytes.length - commentLength, comment);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return comment;
    }

    /**
     * Seeks to the offset and then reads exactly buf.length bytes; it throws EOFException if the
     * file ends first.
     */
    private static void readFully(RandomAccessFile raf, long offset, byte[] buf) throws IOException {
        raf.seek(offset);
        raf.readFully(buf);
    }

    /**
     * Null for a missing file, which getApkComment passes on to decrypt.
     */
    private static byte[] readApkContent(String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return null;
        }
        return read(file);
    }


    /**
     * byte[] To short
     *
     * @param buf
     * @param pos
     * @return
     */
    private static short stream2Short(byte[] buf, int pos) {
        // Assembles two bytes little-endian, so {0x17, 0x00} gives 23, matching short2Stream.
        ByteBuffer byteBuffer = ByteBuffer.allocate(SHORTLENGTH);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(buf[pos]);
        byteBuffer.put(buf[pos + 1]);
        return byteBuffer.getShort(0);
    }


    /**
     * short to byte[]
     *
     * @param value
     * @return
     */
    private static byte[] short2Stream(short value) {
        // Emits the low byte first, so 23 becomes {0x17, 0x00}; every length field in the format
        // depends on this order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(SHORTLENGTH);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort(value);
        byteBuffer.flip();
        return byteBuffer.array();
    }


}
