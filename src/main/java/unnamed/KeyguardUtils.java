/*
 * A lazily created, process-wide wrapper around the system KeyguardManager and one KeyguardLock,
 * used to disable or re-enable the lock screen and to query its state. The private constructor
 * gets the manager from SystemServices and creates a lock tagged with TAG. A failure there is
 * logged through LogUtils and leaves the lock null. The lock methods and the queries check for
 * null before use. The setters and createKeyguardLock replace the shared manager or lock, so later
 * disable and re-enable calls act on the new one.
 */
package unnamed;

import android.app.KeyguardManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

@RequiresApi(api=Build.VERSION_CODES.JELLY_BEAN)
public final class KeyguardUtils {

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees a fully built
     * object.
     */
    private static volatile KeyguardUtils instance;

    private KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    private static final String TAG = "dt3";

    public static KeyguardUtils getInstance() {

        // The first check skips locking once the instance exists; the second, inside synchronized,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (KeyguardUtils.class) {
                if (instance == null) {
                    instance = new KeyguardUtils();
                }
            }
        }

        return instance;
    }


    private KeyguardUtils() {
        try {
            keyguardManager = SystemServices.getKeyguardManager();
            // An exception from either call is logged and leaves keyguardLock null, so disable and
            // re-enable then return false.
            keyguardLock = keyguardManager.newKeyguardLock(TAG);
        } catch(Exception e) {
            LogUtils.logTagErrorWithThrowable(TAG, e, "KeyguardUtils");
        }
    }
    
    /**
     * 禁用键盘锁
     */
    @RequiresPermission("android.permission.DISABLE_KEYGUARD")
    public boolean disableKeyguard() {
    
    	// The result only says whether a lock existed to act on, not whether the lock screen
    	// actually went away.
    	if(keyguardLock != null) {
    	    
    		keyguardLock.disableKeyguard();
    		return true;
    	} else {
    	    return false;
    	}
    }

    /**
     *  Return whether the keyguard is currently locked.
     *
     * @return true if keyguard is locked, else false.
     */
    public boolean isKeyguardLocked() {
        boolean isKeyguardLocked = false;
        // Returns false when the manager is missing, so false can mean either unlocked or unknown.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(keyguardManager != null) {
                isKeyguardLocked = keyguardManager.isKeyguardLocked();
            }
        }
        return isKeyguardLocked;
    }

    /**
     * 获取Keyguard管理器
     */
    public KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    /**
     * 重新启用键盘锁
     */
    @RequiresPermission("android.permission.DISABLE_KEYGUARD")
    public boolean reenableKeyguard() {
    
    	if(keyguardLock != null) {
    	    
    		keyguardLock.reenableKeyguard();
    		return true;
    	} else {
    	    return false;
    	}
    }

    /**
     * 设置Keyguard锁
     */
    public KeyguardUtils setKeyguardLock(final KeyguardManager.KeyguardLock keyguardLock) {

        // Only the reference is swapped, and nothing is called on the previous lock; passing null
        // makes disable and re-enable return false.
        this.keyguardLock = keyguardLock;
        return this;
    }

    /**
     * 设置Keyguard管理器
     */
    public KeyguardUtils setKeyguardManager(final KeyguardManager keyguardManager) {

        // A null manager makes the queries return false and createKeyguardLock do nothing.
        this.keyguardManager = keyguardManager;
        return this;
    }

    /**
     * 获取Key锁
     */
    public KeyguardManager.KeyguardLock getKeyguardLock() {
    	
        return keyguardLock;
    }
    
    @RequiresPermission("android.permission.DISABLE_KEYGUARD")
    public boolean reenableKeyguardLock() {
    	
        // Same behaviour as reenableKeyguard, acting on the current lock.
        if(keyguardLock != null) {
	        
        	keyguardLock.reenableKeyguard();
        	return true;
        } else {
        	
        	return false;
        }
    }

    public boolean isKeyguardSecure() {

        boolean isKeyGuardSecure = false;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if(keyguardManager != null) {

                isKeyGuardSecure = keyguardManager.isKeyguardSecure();
            }
        }

        return isKeyGuardSecure;
    }

    /**
     * Return whether the keyguard is currently in restricted input mode.
     *
     * @return true if in keyguard restricted input mode, else false.
     */
    public boolean inKeyguardRestrictedInputMode() {
    	
        boolean inKeyguardRestrictedInputMode = false; 
        // Unlike the other queries it has no SDK check; only the null check guards it.
        if(keyguardManager != null) {
	        
        	inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
        }	
        return inKeyguardRestrictedInputMode;
    }

    /**
     * <p>创建KeyguardLock</p>
     */
    public KeyguardUtils createKeyguardLock (final String tag) {

        // A null manager or tag keeps the current lock; otherwise the previous lock is replaced
        // without being re-enabled.
        if (keyguardManager != null && tag != null) {
            keyguardLock = keyguardManager.newKeyguardLock(tag);
        }
        return this;
    }

}
