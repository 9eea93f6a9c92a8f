/*
 * Wraps the default NfcAdapter for an activity: support and enabled checks, foreground dispatch so
 * tag intents reach the activity while it is in front, opening the system NFC settings, and
 * reading a tag id as hex from a delivered intent. registerNFC needs an adapter, so callers check
 * isSupportNFC first.
 */
package com.fenlenix.pms.util.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

/**
 * 描述：NFC 读卡。界面在前台时 (registerNFC) 贴卡的 Intent 交给该界面的 onNewIntent
 */
public class NFCHelper {

    private NfcAdapter nfcAdapter;

    public NFCHelper(Activity activity) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public boolean isSupportNFC() {
        return nfcAdapter != null;
    }

    public boolean isEnableNFC() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    public void registerNFC(Activity activity) {
        // SINGLE_TOP with the activity's own class lets an instance already on top receive the tag
        // through onNewIntent instead of a new copy starting.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable so the system can add the tag extras to this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and tech lists dispatch every tag to this activity.
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
    }

    public void unRegisterNFC(Activity activity) {
        if (isEnableNFC()) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * 打开系统的 NFC 设置
     */
    public void showFNCSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    /**
     * 卡的 ID，十六进制大写，如 "04A2B3C4"；Intent 中没有卡时为 ""
     */
    public String readNFC_ID(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        StringBuilder hex = new StringBuilder();
        if (id != null) {
            for (byte b : id) {
                // %02X pads to two digits and treats negative bytes as unsigned: 0x04 gives "04",
                // and (byte) 0xA2 gives "A2", not a negative number.
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }
}
