/*
 * Builds and sends a daily-active-user report. buildDauJson assembles a JSON object from an id, a
 * resolved uid and the event, SDK, app, user and device sections, each filled from AdGlobals by
 * its own builder. sendDauReport passes that JSON through buildEncryptedPayload, which encrypts it
 * with a fresh random AES key via encryptAes and includes the key alongside, then POSTs the result
 * with HttpExecutor. Every builder catches its own exceptions, so a failing section yields a
 * partly filled or empty object rather than aborting the report.
 */
package com.nornelix.ad.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.nornelix.base.AlxLogLevel;
import com.nornelix.http.AlxHttpMethod;
import com.nornelix.http.AlxHttpResponse;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public abstract class DauReporter {

    /**
     * Returns the report as a JSON string, or null if building it throws. The id joins a random
     * UUID and the current epoch milliseconds with a bar, so it differs on each call.
     */
    public static String buildDauJson(Context context, int eventType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", UUID.randomUUID() + "|" + System.currentTimeMillis());
            jsonObject.put("src", "NorneLix");

            String uid = AdGlobals.uid;
            // An empty uid is looked up in the ALX-AD shared preferences under UUID, but only when
            // a context is given; if it is still empty, the all-zero UUID is sent. A uid that
            // already equals the all-zero UUID skips the lookup and is sent unchanged.
            if (TextUtils.isEmpty(uid) || uid.equals("00000000-0000-0000-0000-000000000000")) {
                if (TextUtils.isEmpty(uid) && context != null) {
                    uid = context.getSharedPreferences("ALX-AD", Context.MODE_PRIVATE).getString("UUID", "");
                }

                if (TextUtils.isEmpty(uid)) {
                    uid = "00000000-0000-0000-0000-000000000000";
                }
            }
            jsonObject.put("uid", uid);
            jsonObject.put("event", buildEventInfo(eventType));
            jsonObject.put("sdk", buildSdkInfo());
            jsonObject.put("app", buildAppInfo());
            jsonObject.put("user", buildUserInfo());
            jsonObject.put("device", buildDeviceInfo());


            LogHelper.logError(AlxLogLevel.MARK, "AlxDRPCore", "uid:" + uid);
            LogHelper.logError(AlxLogLevel.MARK, "AlxDRPCore", "ifa:" + AdGlobals.advertisingId);

            return jsonObject.toString();
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getDAUJson():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }

        return null;
    }

    /**
     * The fields did, dpid, mac and carrier_id are always sent empty, while ifa, oaid, locale,
     * network and screen values come from AdGlobals, and devicetype and os are fixed at 1 and 2.
     * On an exception the fields put so far are kept.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ua", AdGlobals.userAgent);
            jsonObject.put("did", "");
            jsonObject.put("dpid", "");
            jsonObject.put("mac", "");
            jsonObject.put("ifa", AdGlobals.advertisingId);

            jsonObject.put("oaid", AdGlobals.oaid);
            jsonObject.put("devicetype", 1);
            jsonObject.put("os", 2);
            jsonObject.put("osv", Build.VERSION.RELEASE);
            jsonObject.put("make", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("language", AdGlobals.language);
            jsonObject.put("country", AdGlobals.country);
            // Coordinates are sent only as a pair: if either is null, both are omitted, and each
            // is formatted by CoordinateFormatter.
            if (AdGlobals.latitude != null && AdGlobals.longitude != null) {
                jsonObject.put("lat", CoordinateFormatter.format(AdGlobals.latitude.doubleValue()));
                jsonObject.put("lon", CoordinateFormatter.format(AdGlobals.longitude.doubleValue()));
            }

            // The same network type value fills both network and connectiontype.
            jsonObject.put("network", AdGlobals.networkType);
            jsonObject.put("carrier_id", "");
            jsonObject.put("connectiontype", AdGlobals.networkType);
            jsonObject.put("screen_width", AdGlobals.screenWidth);
            jsonObject.put("screen_height", AdGlobals.screenHeight);
            jsonObject.put("screen_density", AdGlobals.screenDensity);
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getDevice():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }
        return jsonObject;
    }

    /**
     * Sends a fixed SDK version and sdk_os; alx_adapter is added only when the extras map holds a
     * non-null value for it.
     */
    public static JSONObject buildSdkInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkv", "3.9.9");
            jsonObject.put("sdk_os", "1");

            Object alxAdapterVersion = AdGlobals.extras.get("alx_adapter");
            if (alxAdapterVersion != null) {
                jsonObject.put("alx_adapter", alxAdapterVersion);
            }

        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getSDKInfo():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }
        return jsonObject;
    }

    /**
     * Copies the uid_token and liveramp entries from the extras map as they are.
     */
    public static JSONObject buildUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid_token", AdGlobals.extras.get("uid_token"));
            jsonObject.put("liveramp", AdGlobals.extras.get("liveramp"));
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getUserInfo():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }

        return jsonObject;
    }

    /**
     * ev_type and ev_value are always the string 1, and ev_key is the event type as a string, so
     * an eventType of 7 gives an ev_key of "7".
     */
    public static JSONObject buildEventInfo(int eventType) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ev_type", "1");
            jsonObject.put("ev_key", "" + eventType);
            jsonObject.put("ev_value", "1");
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getEventInfo():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }

        return jsonObject;
    }

    public static JSONObject buildAppInfo() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("bundle", AdGlobals.packageName);
            jsonObject.put("app_name", AdGlobals.appName);
            jsonObject.put("app_ver", AdGlobals.appVersion);
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getAppInfo():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }

        return jsonObject;
    }

    // Wraps the data, AES-encrypted with a random 16-character key, together with that key.
    public static String buildEncryptedPayload(String jsonString) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Picks 16 characters uniformly from the 62 letters and digits; being ASCII, they give
            // 16 key bytes, which makes an AES-128 key.
            SecureRandom sRand = new SecureRandom();
            String charactersString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            StringBuilder randomString = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                int randomPosition = sRand.nextInt(charactersString.length());
                randomString.append(charactersString.charAt(randomPosition));
            }

            String aesKey = randomString.toString();
            jsonObject.put("v", "1.0");
            jsonObject.put("k", aesKey);
            // The ciphertext is Base64-encoded without line breaks. If anything here throws, the
            // error is logged and the object is still returned with whatever fields were put
            // before, possibly only v and k.
            jsonObject.put("data", new String(Base64.encode(encryptAes(jsonString, aesKey), Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("getData():"), AlxLogLevel.ERROR, "AlxDRPCore");
        }

        return jsonObject.toString();
    }

    /*
     * Encrypts the data with AES/CBC and the given key.
     * Returns null for empty data or on failure.
     */
    public static byte[] encryptAes(String dataString, String aesKey) {
        if (TextUtils.isEmpty(dataString)) {
            return null;
        }

        try {
            byte[] dataByte = dataString.getBytes("UTF-8");
            // The key bytes come from the platform default charset; for the ASCII keys built above
            // that is 16 bytes, and a key of any length AES does not accept makes init throw,
            // which ends in a null return.
            SecretKeySpec keySpec = new SecretKeySpec(aesKey.getBytes(), "AES");
            // PKCS5 padding rounds the output up to the next 16-byte block, so 20 bytes of data
            // give 32 and 32 bytes give 48.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec("IV_PLACEHOLDER16".getBytes()));
            byte[] encryptedByte = cipher.doFinal(dataByte);
            new String(encryptedByte, "UTF-8");
            return encryptedByte;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Returns the response body only when the response is OK, and null for empty input, an empty
     * payload, no response, a non-OK status or any exception.
     */
    public static String sendDauReport(String dauJson) {
        if (TextUtils.isEmpty(dauJson)) {
            return null;
        }

        try {
            String payload = buildEncryptedPayload(dauJson);
            String url = "https://events.example/sdk/track/dau";

            if (TextUtils.isEmpty(payload) || TextUtils.isEmpty(url)) {
                return null;
            }

            LogHelper.logDebug(AlxLogLevel.MARK, "AlxDRPCore", payload);
            try {
                LogHelper.logDebug(AlxLogLevel.MARK, "AlxDRPCore", "url:" + url);
                LogHelper.logDebug(AlxLogLevel.MARK, "AlxDRPCore", "params:" + dauJson);
                LogHelper.logDebug(AlxLogLevel.MARK, "AlxDRPCore", "aes:" + payload);

                HashMap<String, String> head = new HashMap();
                head.put("Accept", "application/json");

                AlxHttpMethod httpMethod = AlxHttpMethod.POST;

                HttpRequest httpRequest = new HttpRequest();
                httpRequest.url = url;
                httpRequest.body = payload;
                httpRequest.contentType = "application/json;charset=UTF-8";
                httpRequest.headers = head;
                httpRequest.params = null;
                httpRequest.gzip = false;
                if (httpMethod != null) {
                    httpRequest.method = httpMethod.getValue();
                }
                // The response body is logged before the status check, so failed replies are
                // logged too.
                AlxHttpResponse httpResponse = new HttpExecutor(httpRequest).execute();
                if (httpResponse != null) {
                    LogHelper.logDebug(AlxLogLevel.MARK, "AlxDRPCore-response", httpResponse.getResponseMsg());
                    if (httpResponse.isOk()) {
                        return httpResponse.getResponseMsg();
                    }
                    return null;
                }
            } catch (Exception e) {
                // Errors while building or sending the request are printed here, and control then
                // falls through to the null return.
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogHelper.logError(AlxLogLevel.ERROR, "AlxDRPCore", e.getMessage());
        }
        return null;
    }

}
