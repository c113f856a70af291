/*
 * Protects secrets in two layers: an RSA key pair in the Android keystore wraps an AES key whose
 * wrapped Base64 form sits in shared preferences, and that AES key encrypts caller data through
 * Crypto's aesEncryptCBC and aesDecryptCBC. The singleton's constructor loads the keystore and
 * creates the RSA pair if absent, so first access to ins may generate a key. Each
 * encryptSecurityKey or decryptSecurityKey call fetches and unwraps the AES key anew via
 * getSecurityKey.
 */
package wee.io.accesscontrol.repository.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import crypto.Crypto
import javax.crypto.Cipher
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.ProviderException
import java.security.PublicKey
import kotlin.LazyThreadSafetyMode
import wee.io.accesscontrol.app.App
import wee.io.accesscontrol.repository.utils.SharedPrefUtil

class BaseSecurity {
    companion object {
        const val SECURITY_ALIAS_KEY = "SECURITY_ALIAS_KEY-WEE_IO-08012020_1052"
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BaseSecurity()
        }
    }

    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
    /**
     * Guards initKeyStore so the keystore is loaded only once per instance.
     */
    private var isInitKeyStore = false

    init {
        initKeyStore()
    }

    fun removeKeyData() {
        removeKeyStore(SECURITY_ALIAS_KEY)
    }


    /**
     * Base64.DEFAULT wraps output at 76 characters and ends it with a newline; base64Decode, using
     * the same flag, accepts that form.
     */
    fun base64Encode(str: ByteArray): String {
        return Base64.encodeToString(str, Base64.DEFAULT)
    }

    fun base64Decode(strBase64: String): ByteArray {
        return Base64.decode(strBase64, Base64.DEFAULT)
    }

    fun getSecurityKey(): ByteArray {
        val key = SharedPrefUtil.getSecurity()
        val base64Key = base64Decode(key)
        // The AES key is kept in prefs, wrapped by the keystore RSA key. An empty pref decodes to
        // an empty array, which yields null and a fresh key. A failed unwrap throws, so the stored
        // key is kept. A failed wrap saves "", so a fresh key is made again on each later call.
        var mKey = decryptKeyStoreString(base64Key)
        if (mKey == null) {
            // !! throws if Crypto returns null, so getSecurityKey then fails instead of returning
            // an empty key.
            mKey = Crypto.aesGenerate256Key()!!
            val encryptKey = encryptKeyStoreString(mKey)
            SharedPrefUtil.saveSecurity(encryptKey)
        }
        return mKey
    }


    fun initKeyStore() {
        if (!isInitKeyStore) {
            // load(null) opens the AndroidKeyStore and must come before containsAlias or getEntry.
            keyStore.load(null)
            createNewKeyStore(SECURITY_ALIAS_KEY)
            isInitKeyStore = true
        }
    }

    fun removeKeyStore(alias: String) {
        if (keyStore.containsAlias(alias)) {
            keyStore.deleteEntry(alias)
        }
    }

    //Decrypt Security Key
    fun decryptSecurityKey(base64String: String): ByteArray {
        // Input is Base64 ciphertext as made by encryptSecurityKey; the result is raw plaintext
        // bytes, not Base64.
        val mKey = getSecurityKey()
        return Crypto.aesDecryptCBC(mKey, base64Decode(base64String))
    }

    //Encrypt Security Key
    fun encryptSecurityKey(base64String: String): String {
        // Takes Base64 text, decodes it, AES-encrypts the bytes and re-encodes; e.g. "AAEC"
        // becomes the 3 bytes 00 01 02 before encryption.
        val mKey = getSecurityKey()
        return base64Encode(Crypto.aesEncryptCBC(mKey, base64Decode(base64String)))
    }

    //Decrypt By Key Store
    fun decryptKeyStoreString(input: ByteArray): ByteArray? {
        return if (input.isNotEmpty()) {
            // Ensures the entry exists. If the alias was just removed, this creates a new pair
            // that cannot unwrap old data, so the call throws.
            createNewKeyStore(SECURITY_ALIAS_KEY)
            val privateKeyEntry =
                keyStore.getEntry(SECURITY_ALIAS_KEY, null) as KeyStore.PrivateKeyEntry
            // Matches the OAEP padding and SHA-512 digest the key is authorised for in
            // createNewKeyStore.
            val outCipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-512andMGF1Padding")
            outCipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.privateKey)
            outCipher.doFinal(input)
        } else {
            null
        }
    }

    //Encrypt By Key Store
    fun encryptKeyStoreString(input: ByteArray): String {
        return try {
            createNewKeyStore(SECURITY_ALIAS_KEY)
            val privateKeyEntry =
                keyStore.getEntry(SECURITY_ALIAS_KEY, null) as KeyStore.PrivateKeyEntry
            // Encryption needs only the public key, read from the entry's certificate. With
            // 2048-bit RSA and OAEP over SHA-512 at most 256 - 2*64 - 2 = 126 bytes fit, so e.g. a
            // 32-byte AES key wraps into 256 bytes, 344 Base64 characters before line breaks.
            val publicKey: PublicKey = privateKeyEntry.certificate.publicKey
            val inCipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-512andMGF1Padding")
            inCipher.init(Cipher.ENCRYPT_MODE, publicKey)
            base64Encode(inCipher.doFinal(input))
        } catch (e: Exception) {
            ""
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    fun createNewKeyStore(alias: String) {
        // Does nothing when the alias exists, which lets it be called before each keystore use.
        if (!keyStore.containsAlias(alias)) {
            val keyProperties = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            val builder =
                KeyGenParameterSpec.Builder(SECURITY_ALIAS_KEY, keyProperties).apply {
                    setKeySize(2048)
                    setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    setDigests(KeyProperties.DIGEST_SHA512)

                    // StrongBox is requested only on API 28+ devices reporting the feature; the
                    // short-circuit also keeps hasStrongBox, whose feature constant is from API
                    // 28, from running on older ones.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasStrongBox(App.instance)) {
                        Log.e("Security", "addStrongBoxBacked")
                        setIsStrongBoxBacked(true)
                    }
                    // OAEP padding is randomized, so the cipher used in encryptKeyStoreString
                    // meets this requirement.
                    setRandomizedEncryptionRequired(true)
                }

            val kpGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
            kpGenerator.initialize(builder.build())
            try {
                kpGenerator.generateKeyPair()
            } catch (e: ProviderException) {
                // StrongBox takes SHA-256 digests only (it fails as StrongBoxUnavailableException,
                // a ProviderException), so there the key is made without it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) throw e
                // Rebuilds the same spec with StrongBox off and retries once; a second failure
                // propagates.
                kpGenerator.initialize(builder.setIsStrongBoxBacked(false).build())
                kpGenerator.generateKeyPair()
            }
        }

    }

    fun hasStrongBox(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
    }
}
