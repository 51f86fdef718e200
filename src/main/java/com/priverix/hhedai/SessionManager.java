/*
 * Persists Session changes to the default SharedPreferences and loads them back. Session sends
 * update a key/value Pair, which joins a locked queue. The first change starts a writer thread
 * that sleeps ten seconds, then drains the queue into one editor, so changes made meanwhile are
 * saved together. writePreferenceQuickly drains at once with no delay. Username, password and user
 * id are encrypted with SecurityUtil on write and decrypted by readPreference; other values are
 * stored as given. apply uses Editor.apply when reflection finds it, otherwise commit.
 */
package com.priverix.hhedai;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.priverix.hhedai.common.SecurityUtil;
import com.priverix.hhedai.common.utils.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class SessionManager implements Observer {

    // 定义变量名称
    // Recording the login status whether is login or not.
    public static final String P_ISLOGIN = "pref.isLogin";
    /**
     * These keys are both SharedPreferences names and the first element of each queued Pair, so
     * writePreference, readPreference and Session must use the same constants.
     */
    public static final String P_ISFOREGROUND = "pref.isForeground";
    public static final String P_ISFIRST = "pref.isFirst";
    public static final String P_IS_VIP = "pref.isvip";
    public static final String P_IS_NEW_USER = "pref.isnewuser";
    public static final String P_PWD = "pref.pwd";
    public static final String P_TOKEN = "pref.token";
    public static final String P_USERNAME = "pref.username";
    public static final String P_USER_ID = "pref.userid";
    public static final String P_REALRNAME = "pref.realname";
    public static final String P_PHONE = "pref.phone";


    // 针对sdk-9以下版本的判断，做兼容处理
    private static final Method sApplyMethod = findApplyMethod();
    // 单例
    private static SessionManager mInstance;
    // 记录等待自动更新信息
    private LinkedList<Pair<String, Object>> mUpdateQueue = new LinkedList<Pair<String, Object>>();
    /**
     * Writer that is sleeping or draining. When it is null or dead, the next change must start a
     * new one.
     */
    private Thread mCurrentUpdateThread;
    private Context mContext;
    // android存储
    private SharedPreferences mPreference;

    private SessionManager(Context c) {
        synchronized (this) {
            mContext = c;

            // 开启兼容保存空间
            if (mPreference == null) {
                mPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
            }
        }
    }

    /**
     * 当发生观察事件时，这里返回执行更新
     * Session→update→writePreference
     */
    @Override
    public void update(Observable observable, Object data) {
        // Only Pair arguments are queued; anything else passed to notifyObservers is ignored.
        if (data instanceof Pair<?, ?>) {
            // 考虑到多线程共同修改同一资源，这里上锁
            synchronized (mUpdateQueue) {
                if (data != null) {
                    // The unchecked cast assumes String keys; writePreference drops a pair whose
                    // key matches no branch.
                    mUpdateQueue.add((Pair<String, Object>) data);
                }
            }
            // 开始稳定的写入配置
            writePreferenceSlowly();
        }
    }

    /**
     * 获取单例入口
     */
    public static SessionManager get(Context c) {
        // The Context of the first call is kept, and later calls get the same instance whatever
        // Context they pass.
        if (mInstance == null) {
            mInstance = new SessionManager(c);
        }
        return mInstance;
    }

    /**
     * 稳定的写入配置：新建一个写资源优先级最高的线程，对于多数修改，谁都需要等待10秒实行，不影响实时价值
     * 注意：这个方法必须放在读取配置之后运行，否则就把默认值存入了
     */
    private void writePreferenceSlowly() {
        // 如果当前线程不存在或已经死亡
        if (mCurrentUpdateThread == null || !mCurrentUpdateThread.isAlive()) {
            // Example: setToken at 0 s starts this thread, and setUsername at 3 s only joins the
            // queue. At 10 s both are put into one editor and saved together.
            mCurrentUpdateThread = new Thread() {
                public void run() {
                    // 让他睡觉
                    try {
                        sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 执行写操作！从首个等待到本次睡完的预期，所有的信息都被统筹统计了
                    writePreference();
                }
            };
            // 设置优先级
            mCurrentUpdateThread.setPriority(Thread.MAX_PRIORITY);
            // 启动线程
            mCurrentUpdateThread.start();
        }
    }

    /**
     * 立即写入配置
     */
    public void writePreferenceQuickly() {
        // Starts an immediate writer and takes over mCurrentUpdateThread. A delayed writer still
        // sleeping will later find the queue drained, or holding only newer pairs.
        mCurrentUpdateThread = new Thread() {
            public void run() {
                // 执行写操作！
                writePreference();
            }
        };
        // 设置优先级
        mCurrentUpdateThread.setPriority(Thread.MAX_PRIORITY);
        // 启动线程
        mCurrentUpdateThread.start();
    }

    /**
     * 写入配置文件
     */
    private void writePreference() {
        final SharedPreferences.Editor pref = mPreference.edit();

        // While this lock is held, update waits to add its pair, so that pair joins either this
        // batch or the next one.
        synchronized (mUpdateQueue) {
            while (!mUpdateQueue.isEmpty()) {
                // Pairs come out in the order they were queued; for a repeated key the later put
                // replaces the earlier one in the editor, so the newest value wins.
                Pair<String, Object> data = mUpdateQueue.remove();
                String key = data.first;

                if (P_ISLOGIN.equals(key)) {
                    pref.putBoolean(key, (Boolean) data.second);
                } else if (P_ISFIRST.equals(key)) {
                    pref.putBoolean(key, (Boolean) data.second);
                } else if (P_USERNAME.equals(key)) {
                    // String.valueOf turns a null value into the text "null" before encryption.
                    pref.putString(key, SecurityUtil.encrypt(String.valueOf(data.second)));
                } else if (P_REALRNAME.equals(key)) {
                    pref.putString(key, String.valueOf(data.second));
                } else if (P_PHONE.equals(key)) {
                    pref.putString(key, String.valueOf(data.second));
                } else if (P_IS_VIP.equals(key)) {
                    // The value must be an Integer; the setters pass autoboxed ints.
                    pref.putInt(key, (Integer) data.second);
                } else if (P_IS_NEW_USER.equals(key)) {
                    pref.putInt(key, (Integer) data.second);
                } else if (P_PWD.equals(key)) {
                    pref.putString(key, SecurityUtil.encrypt(String.valueOf(data.second)));
                } else if (P_TOKEN.equals(key)) {
                    pref.putString(key, String.valueOf(data.second));
                } else if (P_ISFOREGROUND.equals(key)) {
                    pref.putBoolean(key, (Boolean) data.second);
                } else if (P_USER_ID.equals(key)) {
                    pref.putString(key, SecurityUtil.encrypt(String.valueOf(data.second)));
                }
            }
            // A change queued from here on starts a new writer.
            mCurrentUpdateThread = null;
        }
        // apply runs outside the lock, so new changes can queue while this editor is being saved.
        apply(pref);
    }


    /**
     * Decrypts a stored value, returning an empty string for null without calling decrypt.
     */
    private String jiemi(String value) {
        String returnString = "";
        if (value == null) {
            return returnString;
        } else {
            returnString = SecurityUtil.decrypt(value);
        }
        return returnString;
    }

    /**
     * 读取信息
     */
    public HashMap<String, Object> readPreference() {
        // 如果没有初始化，直接返回null，不读取配置
        if (isPreferenceNull()) {
            return null;
        }

        HashMap<String, Object> preferences = new HashMap<String, Object>();

        // Each default applies when the key was never written: not logged in, first run true, VIP
        // 0, new user 1, not foreground, empty strings elsewhere.
        boolean bRet = mPreference.getBoolean(P_ISLOGIN, false);
        preferences.put(P_ISLOGIN, bRet);
        bRet = mPreference.getBoolean(P_ISFIRST, true);
        preferences.put(P_ISFIRST, bRet);
        String sRet = mPreference.getString(P_TOKEN, "");
        preferences.put(P_TOKEN, sRet);
        sRet = mPreference.getString(P_USERNAME, "");
        // Username, user id and password are decrypted to reverse writePreference's encryption;
        // token, real name and phone are returned as stored.
        sRet = jiemi(sRet);
        preferences.put(P_USERNAME, sRet);
        sRet = mPreference.getString(P_USER_ID, "");
        sRet = jiemi(sRet);
        preferences.put(P_USER_ID, sRet);
        sRet = mPreference.getString(P_REALRNAME, "");
        preferences.put(P_REALRNAME, sRet);
        sRet = mPreference.getString(P_PHONE, "");
        preferences.put(P_PHONE, sRet);
        int nRet = mPreference.getInt(P_IS_VIP, 0);
        preferences.put(P_IS_VIP, nRet);
        nRet = mPreference.getInt(P_IS_NEW_USER, 1);
        preferences.put(P_IS_NEW_USER, nRet);
        sRet = mPreference.getString(P_PWD, "");
        sRet = jiemi(sRet);
        preferences.put(P_PWD, sRet);
        bRet = mPreference.getBoolean(P_ISFOREGROUND, false);
        preferences.put(P_ISFOREGROUND, bRet);

        return preferences;
    }

    private boolean isPreferenceNull() {
        if (mPreference == null) {
            return true;
        }
        return false;
    }

    /**
     * sdk-9以下，自动选取commit方式提交
     */
    public static void apply(SharedPreferences.Editor editor) {
        // sApplyMethod is non-null when Editor has apply(), which updates memory at once and
        // writes to disk in the background.
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException unused) {
            } catch (IllegalAccessException unused) {
            }
        }
        // Reached when apply() is missing or its invocation failed; commit writes synchronously,
        // and its success flag is discarded here.
        editor.commit();
    }

    /**
     * 提取更新方式
     */
    private static Method findApplyMethod() {
        Method m = null;
        try {
            final Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
            // Looked up once when the class loads. getMethod throws NoSuchMethodException where
            // Editor has no apply(), leaving m null.
            m = cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        return m;
    }

}
