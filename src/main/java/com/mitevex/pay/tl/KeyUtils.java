/*
 * Loads a private key from the PKCS12 keystore whose path and password come from TlConfig and
 * returns it as Base64 text of its encoded bytes. main first loads a properties file into
 * ApplicationContext. That step lets TlConfig's static fields resolve, and then main prints the
 * key.
 */
package com.mitevex.pay.tl;

import com.mitevex.common.context.ApplicationContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class KeyUtils {

    private static Logger logger = Logger.getLogger(KeyUtils.class);


    /**
     * Opens the PKCS12 keystore at TlConfig.PRIVATE_KEY_PATH and returns the first alias's private
     * key as a Base64 string of its encoded bytes. One password opens both the store and the key.
     */
    public static String getPrimaryKey() throws Exception  {
        FileInputStream fis = null;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            fis =  new FileInputStream(TlConfig.PRIVATE_KEY_PATH);
            char[] nPassword = null;
            // A null or blank password becomes a null char array, and that same value is passed to
            // both load and getKey.
            if ((TlConfig.PRIVATE_KEY_PASSWORD == null) || TlConfig.PRIVATE_KEY_PASSWORD.trim().equals("")) {
                nPassword = null;
            } else {
                nPassword = TlConfig.PRIVATE_KEY_PASSWORD.toCharArray();
            }
            ks.load(fis, nPassword);
            logger.info("keystore type="+ks.getType());

            Enumeration<String> e = ks.aliases();
            String keyAlias = null;
            // Only the first alias is used; if the store has no aliases, keyAlias stays null when
            // passed to getKey.
            if (e.hasMoreElements()) {
                keyAlias = e.nextElement();
                logger.info("alias=[" + keyAlias + "]");
            }

            PrivateKey prikey = (PrivateKey) ks.getKey(keyAlias, nPassword);
            return Base64.getEncoder().encodeToString(prikey.getEncoded());

        } catch (Exception e) {
           // The exception is rethrown unchanged, and the finally block still closes the stream.
           throw e;
        }finally{
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                logger.error(e.getMessage(),e);
            }
        }
    }

    public static void main(String[] args) throws Exception{
        // This has to run before getPrimaryKey, because TlConfig reads every field from
        // ApplicationContext's parameters when the class is first initialised.
        ApplicationContext.getInstance().loadParam("D:/svn/jinda/trunk/code/com.mitevex.web/WebContent/WEB-INF/config/pay.properties");
        System.out.println(getPrimaryKey());
    }
}
