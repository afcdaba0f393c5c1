/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding, using a fixed IV so
 * that the same key reverses its own output.
 */
package com.uc108.mobile.commentsdk;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtils {
	public static byte[] encrypt(String secretKey, byte[] data) throws Exception {  
		
        // Key bytes come from the platform default charset and must number 16, 24 or 32 for AES.
        return en_decrypt(Cipher.ENCRYPT_MODE, secretKey.getBytes(), data);  
    }  
	
    public static byte[] decrypt(String secretKey, byte[] data) throws Exception {  
        return en_decrypt(Cipher.DECRYPT_MODE, secretKey.getBytes(), data);  
    } 
    
        
    private static byte[] en_decrypt(int mode, byte[] key, byte[] data) throws Exception {  
        //密钥规范  
        SecretKeySpec keySpec = new SecretKeySpec(key, "aes");  
        Cipher cipher = Cipher.getInstance("aes/CBC/PKCS5Padding");  
        cipher.init(mode, keySpec,new IvParameterSpec("1234567890123456".getBytes()));  
        return cipher.doFinal(data);  
    }
}
