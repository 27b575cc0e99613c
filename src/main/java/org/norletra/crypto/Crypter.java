package org.norletra.crypto;

/**
 * An encrypt and decrypt pair for byte arrays. The file variants read the file at path first, then
 * apply the same transform.
 */
public interface Crypter {

  /**
   * 把文件内容读进来，加密，并以byte[]形式返回
   * @param path 源文本文件的路径
   * @return 以byte[]返回
   */
  public byte[] encryptFileToBytes(String path);

  /**
   * 对data加密
   * @param data 源数据
   * @return 以byte[]返回
   */
  public byte[] encrypt(byte[] data);

  /**
   * 把文件内容读进来，解密，并以byte[]形式返回
   * @param path 源被加密文件的路径
   * @return 以byte[]返回
   */
  public byte[] decryptFileToBytes(String path);

  /**
   * 对data解密
   * @param data 被加密数据
   * @return 解密后的byte[]
   */
  public byte[] decrypt(byte[] data);
  
}
