/*
 * Holds the process-wide login and user state as a singleton and persists chosen fields through
 * SessionManager, which it registers as its Observer. Construction reads the app version and a
 * device id, then readSettings loads saved values before get returns. Persisted setters change the
 * field, mark the Observable changed and pass a Pair of preference key and new value to the
 * observer, which queues it for a delayed write. realname_status, email_status, phone_status and
 * last_time send no notification, so they live only in memory. close forces a write and drops the
 * singleton, so the next get builds a fresh instance.
 */
package com.priverix.hhedai;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.priverix.hhedai.common.push.PushUtils;
import com.priverix.hhedai.common.utils.Pair;

import java.util.HashMap;
import java.util.Observable;
import java.util.UUID;

public class Session extends Observable {

    private String osVersion; // 操作系统版本 ( ios / android )
    private String version;
    private String uuid;
    private boolean isForeground; // 是否前台
    private SessionManager mSessionManager;
    private boolean isLogin = false;
    private String user_id = new String();
    private String token, username, pwd;
    private String realname;
    private String phone;
    private int isNewUser;
    private int realname_status;
    private int email_status;
    private long last_time;
    private int phone_status;
    private boolean isFirst;

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }


    // /////////////////////////////////////////////////////////////////////////////////////////////
    // setter通知监听器→自动写入配置
    // /////////////////////////////////////////////////////////////////////////////////////////////
    public void setUsername(String username) {
        this.username = username;
        // setChanged must come first: Observable.notifyObservers delivers nothing unless the
        // changed flag is set, and it clears the flag after notifying.
        super.setChanged();
        // The notification runs SessionManager.update on this thread, which only queues the pair
        // for the shared writer. Unlike the boolean setters, this setter notifies even when the
        // value is unchanged.
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_USERNAME, username));
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPushAlias(String alias) {
        // Only a different alias is registered with push and persisted; passing the current
        // user_id again does nothing.
        if (!user_id.equals(alias)) {
            user_id = alias;
            PushUtils.addAlias(mContext, user_id);
            super.setChanged();
            super.notifyObservers(new Pair<String, Object>(SessionManager.P_USER_ID, alias));
        }
    }

    public String getUser_id() {
        return user_id;
    }

    public void setPwd(String pwd){
        this.pwd = pwd;
        super.setChanged();
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_PWD, pwd));
    }

    public void setRealname(String realname) {
        this.realname = realname;
        super.setChanged();
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_REALRNAME, realname));
    }

    public String getRealname() {
        return realname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        super.setChanged();
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_PHONE, phone));
    }

    public String getPhone() {
        return phone;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getEmail_status() {
        return email_status;
    }

    /**
     * This setter and the other status setters send no notification, so the value is never saved
     * and is zero again in a new Session.
     */
    public void setEmail_status(int email_status) {
        this.email_status = email_status;
    }

    public int getPhone_status() {
        return phone_status;
    }

    public void setPhone_status(int phone_status) {
        this.phone_status = phone_status;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
        super.setChanged();
        // vip_status is autoboxed to Integer, and writePreference casts it back before putInt.
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_IS_VIP,vip_status));
    }

    public void setNewUser(int isNewUser){
        this.isNewUser = isNewUser;
        super.setChanged();
        super.notifyObservers(new Pair<String,Object>(SessionManager.P_IS_NEW_USER,isNewUser));
    }

    public int getisNewUser(){
        return isNewUser;
    }

    public int getVip_status() {
        return vip_status;
    }

    private int vip_status;


    public String getUuid() {
        return uuid;
    }

    /**
     * Context from the first get call, kept for push registration and handed to SessionManager.
     */
    private Context mContext;

    // 单例模式
    private static Session mInstance;

    /**
     * 构造函数，这个方法只调用一次
     */
    private Session(Context c) {
        synchronized (this) {
            mContext = c;
            // For example, release 10 gives "Android10", with no space.
            osVersion = "Android" + Build.VERSION.RELEASE;
            version = getVERSION(c);
            uuid = getMyUUID(c);
            // Loading finishes before get() returns, so a setter called right after is saved and
            // not overwritten.
            readSettings();
        }
    }

    /**
     * 获取单例的入口
     */
    public static Session get(Context c) {
        // The Context of the first caller is the one kept; later arguments are ignored until close
        // clears the instance.
        if (mInstance == null) {
            mInstance = new Session(c);
        }

        return mInstance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        // Notifies only on a real change, so calling setFirst(false) twice queues one write.
        if (this.isFirst != first) {
            isFirst = first;
            super.setChanged();
            super.notifyObservers(new Pair<String, Object>(SessionManager.P_ISFIRST, first));
        }
    }


    public void setLogin(boolean login) {
        if (this.isLogin != login) {
            isLogin = login;
            super.setChanged();
            super.notifyObservers(new Pair<String, Object>(SessionManager.P_ISLOGIN, login));
        }
    }

    public void setForeground(boolean foreground) {
        if (this.isForeground != foreground) {
            isForeground = foreground;
            super.setChanged();
            super.notifyObservers(
                    new Pair<String, Object>(SessionManager.P_ISFOREGROUND, foreground));
        }
    }

    /**
     * 读取配置文件
     */
    private void readSettings() {
        // The anonymous Thread's run() is called directly, not start(), so the body executes on
        // the constructing thread.
        new Thread() {
            @Override
            public void run() {
                //开启存储管理器，管理这些修改
                mSessionManager = SessionManager.get(mContext);
                // Once registered, every later setter call is queued for writing; the direct field
                // assignments below bypass the setters, so loaded values are not written back.
                Session.this.addObserver(mSessionManager);

                // 从配置文件读取上次配置
                final HashMap<String, Object> prefMap = mSessionManager.readPreference();

                // Each cast matches the type readPreference stored under that key: Boolean,
                // String, or Integer unboxed by the int casts. A different type would throw
                // ClassCastException.
                isLogin = (Boolean) prefMap.get(SessionManager.P_ISLOGIN);
                isForeground = (Boolean) prefMap.get(SessionManager.P_ISFOREGROUND);
                isFirst = (Boolean) prefMap.get(SessionManager.P_ISFIRST);
                token = (String) prefMap.get(SessionManager.P_TOKEN);
                username = (String) prefMap.get(SessionManager.P_USERNAME);
                user_id = (String) prefMap.get(SessionManager.P_USER_ID);
                realname = (String) prefMap.get(SessionManager.P_REALRNAME);
                phone = (String) prefMap.get(SessionManager.P_PHONE);
                vip_status = (int) prefMap.get(SessionManager.P_IS_VIP);
                isNewUser = (int) prefMap.get(SessionManager.P_IS_NEW_USER);
                pwd = (String) prefMap.get(SessionManager.P_PWD);
            }
        }.run();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        super.setChanged();
        super.notifyObservers(new Pair<String, Object>(SessionManager.P_TOKEN, token));
    }

    /**
     * 获取当前客户端版本信息
     */
    public String getVERSION(Context context) {
        String version;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the package not being found, yields null instead of an
            // exception.
            version = null;
        }
        return version;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 获得唯一uuid
     */
    private String getMyUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so hashCode is never
        // called on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID hash fills the high 64 bits. The device id hash, shifted left 32, is OR'd
        // with the SIM serial hash to fill the low 64 bits.
        final UUID deviceUuid = new UUID(androidId.hashCode(), (long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
        // With the dashes removed, 32 hex characters remain.
        final String uniqueId = deviceUuid.toString().replaceAll("-", "");
        return uniqueId;
    }

    /**
     * 关闭单例
     */
    public void close() {
        // 关闭时触发的方法
        mSessionManager.writePreferenceQuickly();
        // The next get builds a new Session, which re-reads preferences and registers as an
        // observer of the same SessionManager singleton.
        mInstance = null;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // setLogin notifies only if the user was logged in. Username, password and token are
        // queued as empty strings, while realname_status is reset in memory only.
        setLogin(false);
        setUsername("");
        setPwd("");
        setRealname_status(0);
        setToken("");
    }

}
