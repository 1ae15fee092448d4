/*
 * Reads stored login profile fields and works out device identifiers for the signed-in user, all
 * as static helpers built on the SecondApplication instance. The four profile getters read the
 * private "config" preferences. getIpAddress picks an address source from the connected network
 * type and falls back to an interface scan when the first attempt yields nothing. getIp fetches an
 * address from a remote JSON reply on a new thread and hands it to a GetIpAddressListener.
 * getDevicesId returns a telephony identifier only when READ_PHONE_STATE has been granted.
 */
package com.valvatro.dexin.anxinui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.valvatro.dexin.SecondApplication;
import com.valvatro.dexin.server.network.http.ApiHostSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserInfo {
    /**
     * All four getters share the "config" file and default to "", so a caller cannot tell a
     * missing key from a stored empty value; nothing here writes these keys.
     */
    public static String getLoginUserId() {
        return SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("userid", "");
    }

    public static String getLoginUserName() {
        return SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginnickname", "");
    }

    public static String getLoginUserPortrait() {
        return SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginPortrait", "");
    }

    public static String getLoginUserSignature() {
        return SecondApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("myIdiograph", "");
    }

    /**
     * Mobile data is checked before Wi-Fi, so when both report connected the mobile branch wins.
     * That branch scans every interface rather than the mobile one in particular, and it can
     * return null. The Wi-Fi branch converts the integer address from WifiManager. If neither
     * network is connected, ip stays "".
     */
    public static String getIpAddress() {
        ConnectivityManager manager = (ConnectivityManager) SecondApplication.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ip="";
        if (gprs != null && gprs.isConnected()) {
        //获取手机的IP
        ip = getLocalIpAddress();
        System.out.println("本地ip-----"+ip);
        } else if (wifi != null && wifi.isConnected()) {
        WifiManager wifiManager = (WifiManager) SecondApplication.getInstance()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        ip = intToIp(ipAddress);
        System.out.println("wifi_ip地址为------" + ip);
    }
        if (TextUtils.isEmpty(ip)){
            ip = getlocalIp();
        }
        return ip;
    }

    /**
     * Returns the first non-loopback address whose text passes the IPv4 check, in interface
     * enumeration order. It returns null if none matches or if the scan throws SocketException.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface
                        .getInetAddresses(); enumIpAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress= inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipAddress)){
                            return ipAddress;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("localip",e.toString());
        }
        return null;
    }



    public static String intToIp(int i) {

        return (i & 0xFF ) + "." +
                ((i >> 8 ) & 0xFF) + "." +
                ((i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }

    /**
     * Unlike getLocalIpAddress, this accepts any address family, so the first match may be IPv6;
     * link-local addresses are skipped as well. Returns "" when none is found or on
     * SocketException.
     */
    private static String getlocalIp(){
        String ip = "";
        try {
            Enumeration<NetworkInterface> e = NetworkInterface
                    .getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface item = e.nextElement();
                for (Enumeration<InetAddress> enumAddress = item.getInetAddresses(); enumAddress.hasMoreElements();) {
                    InetAddress address = enumAddress.nextElement();
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()){
                        ip = address.getHostAddress().toString();
                        System.out.println("ip==========" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("、 IpAddress", ex.toString());
        }
        return ip;
    }

    /**
     * Runs the same scan with an Inet4Address type check instead of a text check. SocketException
     * propagates to the caller, and when nothing matches it returns the four-letter text "null"
     * rather than a null reference.
     */
    public static String getLocalIPAddress() throws SocketException {
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    return inetAddress.getHostAddress().toString();
                }
            }
        }
        return "null";
    }

    /**
     * Receives the result of getIp. The callback runs on the worker thread that getIp starts, so
     * the implementer must move any UI work to the main thread.
     */
    public interface GetIpAddressListener{

        void getIpAddress(String ip);
    }

    //异步获取外网IP，结果通过监听回调
    public static String getIp(GetIpAddressListener getIpAddressListener) {
                // The caller gets "" back at once; the address reaches it only through the
                // listener, after the request finishes on this new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String sTotalString=null;
                        String sLine="";
                        URL infoUrl = null;
                        InputStream inStream = null;
                        try {
                            // The URL passes through ApiHostSetting.apiHost before it is opened.
                            // MalformedURLException is caught below and must stay ahead of
                            // IOException, its superclass, or the code would not compile.
                            infoUrl = new URL(ApiHostSetting.apiHost("http://pv.sohu.com/cityjson?ie=utf-8"));
                            HttpURLConnection httpConnection = (HttpURLConnection)infoUrl.openConnection();
                            int responseCode = httpConnection.getResponseCode();
                            if(responseCode == HttpURLConnection.HTTP_OK)
                            {
                                inStream = httpConnection.getInputStream();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                                StringBuilder strber = new StringBuilder();
                                // Each line is re-joined with "\n", so the brace search below sees
                                // the whole body as one string.
                                while ((sLine = reader.readLine()) != null)
                                    strber.append( sLine + "\n");
                                inStream.close();
                                // Only the text from the first "{" to the first "}" is parsed. If
                                // no such span exists, nothing is parsed.
                                int startIndex = strber.indexOf("{");
                                int endIndex = strber.indexOf("}");
                                String json = (startIndex >= 0 && endIndex > startIndex) ? strber.substring(startIndex, endIndex + 1) : null;
                                if (null != json) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        sTotalString=jsonObject.optString("cip");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //这里输出外网IP
                                Log.e("ip", "ip====" + sTotalString);
                                // The listener is called only when the response code is 200. It
                                // gets null when no JSON span is found or it fails to parse. On any other status or
                                // on an IOException it is never called.
                                if (getIpAddressListener!=null)
                                    getIpAddressListener.getIpAddress(sTotalString);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            return "";
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted. With the permission, getDeviceId is tried
     * first. On API 26 and above, each empty result falls through to getImei(2), getImei(1),
     * getMeid(2) and getMeid(1) in that order, stopping at the first non-empty value.
     */
    public static String getDevicesId() {

        String imei = "";
        TelephonyManager TelephonyMgr = (TelephonyManager) SecondApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(SecondApplication.getInstance().getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
            imei = TelephonyMgr.getDeviceId();

            // getImei and getMeid exist only from API 26, so this guard keeps older devices from
            // calling them. On those devices the getDeviceId value is returned as it is, and that
            // value may be null.
            if (Build.VERSION.SDK_INT >= 26) { //Android 8.0 或更高：

                if (TextUtils.isEmpty(imei)) {
                    imei = TelephonyMgr.getImei(2);
                }

                if (TextUtils.isEmpty(imei)) {
                    imei = TelephonyMgr.getImei(1);
                }

                if (TextUtils.isEmpty(imei)) {
                    imei = TelephonyMgr.getMeid(2);
                }

                if(TextUtils.isEmpty(imei))
                {
                    imei = TelephonyMgr.getMeid(1);
                }
            }
            } catch (SecurityException e) {
                // A SecurityException leaves imei holding whatever it had when the exception was
                // thrown, which is "" if getDeviceId itself threw.
                Log.e("deviceid", e.toString());
            }
        }

        return imei;
    }
}
