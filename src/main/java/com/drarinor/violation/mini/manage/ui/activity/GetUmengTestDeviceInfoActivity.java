/*
 * Builds a short JSON string with the device's Wi-Fi MAC address and a device id, logs it and
 * shows it in an editable text field. The device id is the stored user's device id, falling back
 * to the MAC address and then to the system ANDROID_ID. Any exception during this is logged and
 * null is returned instead.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;

import org.json.JSONObject;

/**
 * 获取测试设备信息(用于测试分析SDK)
 */
public class GetUmengTestDeviceInfoActivity extends BaseActivity {
    private static final String TAG = GetUmengTestDeviceInfoActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The info is gathered before the layout is set, and the same string is both logged and
        // shown.
        String info = getDeviceInfo(this);
        LogUtil.debug(TAG, info);
        setContentView(R.layout.activity_get_umeng_test_device_info);
        EditText contentEditText = (EditText) findViewById(R.id.et_content);
        contentEditText.setText(info);
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        try{
            JSONObject json = new JSONObject();
            String deviceId = UserManager.getUser().getDeviceId();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // Fallback order: stored id, then MAC, then ANDROID_ID; each step only runs if the
            // previous value is null or empty.
            if(TextUtils.isEmpty(deviceId)){
                deviceId = mac;
            }

            if(TextUtils.isEmpty(deviceId)){
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", deviceId);

            return json.toString();
        }catch(Exception e){
            LogUtil.error("", e);
        }
        return null;
    }
}
