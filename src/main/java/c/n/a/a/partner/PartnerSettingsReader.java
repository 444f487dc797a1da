package c.n.a.a.partner;

import android.content.Context;
import android.provider.Settings;

public class PartnerSettingsReader {
    private static SettingsCipher cipher;

    public static String readEncryptedSetting(Context context, String prefix, String setting) {
        if (cipher == null) {
            cipher = new SettingsCipher(context);
        }
        // The setting name is looked up in encrypted form; its value is decrypted.
        String encryptedSetting = Settings.Secure.getString(context.getContentResolver(),
                "com.yahoo.applications." + prefix + cipher.encrypt(setting));
        return encryptedSetting == null ? null : cipher.decrypt(encryptedSetting);
    }
}
