/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The 256-bit key is the
 * SHA-256 digest of a passphrase, either a fixed constant or one passed to the constructor. The IV
 * is sixteen zero bytes, so equal plaintexts under one key give equal ciphertexts. encrypt turns
 * UTF-8 text into Base64 and decrypt reverses it. Both re-initialise the one shared Cipher on
 * every call and return null instead of throwing, so one instance should not serve two threads at
 * once.
 */
package unnamed;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiKeyDecryptor
{

    public final Cipher cipher;

    public final SecretKeySpec key;

    public AlgorithmParameterSpec ivSpec;

    /**
     * Any failure building the digest or cipher is rethrown unchecked as IllegalStateException,
     * whereas the password constructor declares Exception.
     */
    public ApiKeyDecryptor()
    {
        try {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update("<passphrase>".getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // A SHA-256 digest is exactly 32 bytes, so this copies it whole into a 256-bit AES key.
        System.arraycopy(sha.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        ivSpec = createIv();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public ApiKeyDecryptor(final String password) throws Exception
    {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(password.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        System.arraycopy(sha.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        ivSpec = createIv();
    }

    public String decrypt(final String text)
    {
        String decData = null;
        try 
        {
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            byte[] encrypted = Base64.decode(text, Base64.DEFAULT);
            // A wrong key, corrupt data or bad padding throws here, and the catch turns that into
            // a null result.
            byte[] decrypted = cipher.doFinal(encrypted);

            decData = new String (decrypted, "UTF-8");
            return decData;
        }
        catch(Exception ex)
        {
            decData = null;
        }

        return decData;
    }


    public AlgorithmParameterSpec createIv() 
    {
        byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        return new IvParameterSpec(iv);
    }

    public String encrypt(final String text)
    {
        String encData = null;
        try 
        {
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            // Base64.DEFAULT wraps long output into lines and ends it with a newline, so the
            // returned string carries line breaks.
            byte[] encodedbytes = Base64.encode(encrypted, Base64.DEFAULT);

            encData = new String (encodedbytes, "UTF-8");
            return encData;
        }
        catch(Exception ex)
        {
            encData = null;
        }

        return encData;
    }

}
