package unnamed;

/* The name some callers use for ApiKeyDecryptor (no-argument key). */
public class EncryptionHelper extends ApiKeyDecryptor {
}
