/*
 * Turns the gateway's key text into an RSA PublicKey and encrypts a UTF-8 string with it;
 * loadPublicKey yields the key that RSAEncrypt takes.
 */
package helper;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts card details for the gateway with the RSA public key it gave at initiate
 * (StaticDataModel.public_key_for_rsa: Base64 X.509, PEM armour allowed).
 */
public class RsaHelper {

    public byte[] RSAEncrypt(String plain, PublicKey key) throws GeneralSecurityException {
        // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11, e.g. 245 bytes for
        // a 2048-bit key; longer text makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }

    public static PublicKey loadPublicKey(String key) throws GeneralSecurityException, IOException {
        // Drops the BEGIN/END armour lines and all whitespace, so armoured, line-wrapped and bare
        // Base64 text decode alike.
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        if (body.isEmpty()) {
            throw new IOException("No public key from the gateway");
        }
        byte[] der;
        try {
            der = Base64.decode(body, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Public key is not Base64", e);
        }
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo, or this throws
        // InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
