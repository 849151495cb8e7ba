package unnamed;

/* Cipher used to encrypt the payment request parameters. */
public class KeyHolder {

    public static final EncryptionHelper encryptionHelper = new EncryptionHelper();
}
