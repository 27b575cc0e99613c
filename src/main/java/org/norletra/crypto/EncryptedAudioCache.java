/*
 * Stores and reads encrypted local audio; every encrypt and decrypt path, whether from bytes or
 * from a file read through FileUtils, hands the work to Effect.encrypt or Effect.decrypt.
 * getDecryptedFilePath decrypts a file into one fixed temp file under the cache dir's tmp folder
 * and returns its path, and clearTempFile deletes that same file. Because the temp name never
 * changes, each call overwrites the last result, so a caller must finish with one decrypted path
 * before asking for the next.
 */
package org.norletra.crypto;

import com.android.media.handler.Effect;
import com.android.san.fushion.util.Logger;

import java.io.File;
import java.io.IOException;

import org.norletra.AppApplication;
import org.norletra.util.FileUtils;

/**
 * 本地音频文件的存取
 */

public class EncryptedAudioCache implements Crypter {
  private static final String TAG = "a";

  /**
   * Creates the tmp folder up front; getTempDir also creates it again on every later call if it is
   * missing.
   */
  public EncryptedAudioCache() {
    // 确保临时目录存在
    getTempDir();
  }

  /**
   * 解密本地文件，并把结果写入临时文件
   *
   * @param path 被加密文件的路径
   * @return 解密后临时文件的路径
   * @throws IOException 读取失败、解密结果为null或写入临时文件失败时
   */
  public String getDecryptedFilePath(final String path) throws IOException,
    IllegalArgumentException, SecurityException, IllegalStateException {
    Logger.info(TAG, "getDecryptedFilePath");
    // A read failure propagates here as IOException, unlike decryptFileToBytes, which catches it
    // and returns null.
    byte[] data   = decrypt(FileUtils.readBytes(path));
    String result;
    if (data == null) {
      throw new IOException("decryptedData=null");
    } else {
      String tempOPath = getTempFilePath();
      File   tempFile  = new File(tempOPath);
      // Removes any earlier decrypted output before the new bytes are written.
      if (tempFile.exists()) {
        tempFile.delete();
      }
      boolean actionS = FileUtils.writeBytes(tempOPath, data);
      if (actionS) {
        result = tempOPath;
      } else {
        throw new IOException("isByte2fileSuccess=false");
      }
    }
    return result;
  }

  /**
   * 清理临时文件
   */
  public void clearTempFile() {
    deleteFile(getTempFilePath());
  }



  private String getTempFilePath() {
    return resolveTempPath("tempoDFile.wav");
  }

  private String resolveTempPath(String fileName) {
    return getTempDir() + fileName;
  }

  private String getTempDir() {
    // The path ends with a slash so resolveTempPath can append a bare file name, giving for
    // example <cache>/tmp/tempoDFile.wav.
    String path = AppApplication.getAppContext().getCacheDir() + "/tmp/";
    File   file = new File(path);
    if (!file.exists()) {
      file.mkdir();
    }
    return path;
  }

  private void deleteFile(String path) {
    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
  }

  @Override
  public byte[] encryptFileToBytes(String path) {
    return readAndEncrypt(path);
  }

  @Override
  public byte[] encrypt(byte[] data) {
    return encryptData(data);
  }

  @Override
  public byte[] decryptFileToBytes(String path) {
    return readAndDecrypt(path);
  }

  @Override
  public byte[] decrypt(byte[] data) {
    return decryptData(data);
  }

  private byte[] readAndEncrypt(String path) {
    // Stays null when the read throws, so callers get null instead of an exception.
    byte[] encryptedData = null;
    try {
      byte[] rawData = FileUtils.readBytes(path);
      encryptedData = Effect.encrypt(rawData);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return encryptedData;
  }

  private byte[] encryptData(byte[] data) {
    return Effect.encrypt(data);
  }

  private byte[] readAndDecrypt(String path) {

    byte[] data = null;
    try {
      data = decryptData(FileUtils.readBytes(path));
    } catch (IOException e) {
      e.printStackTrace();
    }
    return data;
  }

  private byte[] decryptData(byte[] data) {
    return Effect.decrypt(data);
  }

}
