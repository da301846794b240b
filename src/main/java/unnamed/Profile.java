/*
 * Holds a mutable bundle of settings for one entry: a context, an optional callback, strings,
 * flags, counters, several collaborator references, a nested Holder and a config item, all read
 * and written through getters and setters. The nested Holder carries a target, a level, a
 * timestamp and a reference count that retain() raises under the Holder's lock. equals and
 * hashCode compare every field except loaderInfo by value, and they recurse into the Holder's own
 * value equality. copy() builds a new Profile that shares the same references. Every method except
 * the loaderInfo accessors wraps its body in a timer that prints the elapsed milliseconds only
 * when they exceed a fixed constant.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Has only the implicit no-argument constructor, so every field starts at its default (null, 0 or
 * false) until a setter runs.
 */
public class Profile {
    private Context context;
    /**
     * May be null, and getListener passes that through, so callers must check before invoking it;
     * equals and hashCode treat null as a value of its own.
     */
    @Nullable
    private AdCallback4 listener;
    private String path;
    private String title;
    private boolean visible;
    private int priority;
    private Holder holder;
    private AdManager2 handle;
    private int version, size;
    private AdContainer provider;
    private String url, label,token;
    private int index;
    private boolean enabled;
    /**
     * Static nested value object with no link to an enclosing Profile, so it can be built and
     * shared on its own; its equality is by value over all four fields.
     */
    public static class Holder{

        private AdEvent2 target;
        private int level;
        /**
         * Volatile, so a read from getRefCount sees the latest completed write from any thread
         * without taking the lock.
         */
        private volatile int refCount=0;
        /**
         * Stored as given; its unit is not interpreted anywhere here, only compared, hashed and
         * printed.
         */
        private long timestamp;
        /**
         * Replaces the count with a plain write outside the lock that retain() takes; it is
         * private, so only Holder's own code can reset the count.
         */
        private void setRefCount(int refCount) {long __st = System.currentTimeMillis();
            this.refCount = refCount;
            // The milliseconds elapsed since the start stamp are printed only when they are
            // greater than the fixed constant; this same timing wrapper surrounds nearly every
            // method body and never changes the value a method returns.
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
        }
        /**
         * Increments while holding this Holder's monitor, so two threads retaining at once both
         * land: from 0, two concurrent calls leave 2. Because refCount takes part in equals and
         * hashCode, each call also changes this Holder's hash and the hash of any Profile holding
         * it.
         */
        public synchronized void retain(){long __st = System.currentTimeMillis();
            ++refCount;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
        }


        /**
         * Reads the field into a local first so the timing check can run before the value is
         * returned.
         */
        public int getLevel() {long __st = System.currentTimeMillis();int __rt =  level;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043906L) System.out.println(__et + "");return __rt;}

        public void setTarget(AdEvent2 target) {long __st = System.currentTimeMillis();
            this.target = target;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
        }

        public AdEvent2 getTarget() {long __st = System.currentTimeMillis();AdEvent2 __rt =  target;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043906L) System.out.println(__et + "");return __rt;}

        public void setLevel(int level) {long __st = System.currentTimeMillis();
            this.level = level;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
        }

        public void setTimestamp(long timestamp) {long __st = System.currentTimeMillis();
            this.timestamp = timestamp;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
        }
        public long getTimestamp() {long __st = System.currentTimeMillis();long __rt =  timestamp;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043906L) System.out.println(__et + "");return __rt;}
        /**
         * Reads the volatile count without the lock retain() uses, so the value can go stale as
         * soon as it is returned.
         */
        public int getRefCount() {long __st = System.currentTimeMillis();int __rt =  refCount;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043906L) System.out.println(__et + "");return __rt;}

        /**
         * Checks identity first, then type, then the other side's canEqual, so a subclass that
         * narrows canEqual refuses equality in both directions; the primitives refCount, level and
         * timestamp are compared before the target, and the first mismatch returns false.
         */
        @Override
        public boolean equals(Object o) {long __st = System.currentTimeMillis();

            if (o == this) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return true;
            }
            if (!(o instanceof Holder)) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            final Holder other = (Holder) o;
            if (!other.canEqual((Object) this)) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            if (this.getRefCount() != other.getRefCount()) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            if (this.getLevel() != other.getLevel()) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            if (this.getTimestamp() != other.getTimestamp()) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            final Object this$target = this.getTarget();
            final Object other$target = other.getTarget();
            // A null target matches only another null target; otherwise the target's own equals
            // decides.
            if (this$target == null ? other$target != null : !this$target.equals(other$target)) {
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return false;
            }
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");return true;
        }

        /**
         * Combines the same four fields equals compares, so equal Holders get equal hashes.
         * Starting from 1 with multiplier 59, a Holder with refCount 0, level 0, timestamp 0 and
         * no target passes through 59, 3481 and 205379, ending at 205379*59+43 = 12117404.
         */
        @Override
        public int hashCode() {long __st = System.currentTimeMillis();

                final int PRIME = 59;
                int result = 1;
                result = result * PRIME + this.getRefCount();
                result = result * PRIME + this.getLevel();
                final long $timestamp = this.getTimestamp();
                // Folds the 64-bit timestamp into 32 bits by XORing its high half into its low
                // half: for 0x100000002 the halves are 1 and 2, which gives 3.
                result = result * PRIME + (int) ($timestamp >>> 32 ^ $timestamp);
                final Object $target = this.getTarget();
                // 43 takes the place of a null target, so an absent target still shifts the
                // result.
                result = result * PRIME + ($target == null ? 43 : $target.hashCode());
                long __et = System.currentTimeMillis() - __st;
                if (__et > 1747735043906L) System.out.println(__et + "");return result;
            }

        @Override
        public String toString() {
            long __st = System.currentTimeMillis();
            // Joins refCount, level, target and timestamp in that order, each preceded by the
            // result of a StringCipher.encode call, with one more appended at the end; the target
            // contributes its own toString, or the text null when absent.
            String __rt =  StringCipher.encode("") + this.getRefCount() + StringCipher.encode("") + this.getLevel() + StringCipher.encode("") + this.getTarget() + StringCipher.encode("") + this.getTimestamp() + StringCipher.encode("");
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");
            return __rt;
        }

        /**
         * Accepts any Holder. equals calls this on the other object, so a subclass that overrides
         * it to demand its own type makes comparisons with plain Holders false both ways.
         */
        public boolean canEqual(final Object other) {long __st = System.currentTimeMillis();
            boolean __rt =  other instanceof Holder;
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043906L) System.out.println(__et + "");return __rt;
        }
        }
    /**
     * Compares the six primitive fields first (size, version, visible, priority, enabled, index),
     * then ten reference fields, and returns false at the first difference; loaderInfo is not
     * compared, so two Profiles that differ only there are equal.
     */
    @Override
    public boolean equals(final Object o) {long __st = System.currentTimeMillis();
        if (o == this) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return true;
        }
        if (!(o instanceof Profile)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Profile other = (Profile) o;
        if (!other.canEqual((Object) this)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.getSize() != other.getSize()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.getVersion() != other.getVersion()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.isVisible() != other.isVisible()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.getPriority() != other.getPriority()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        if (this.getIndex() != other.getIndex()) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        // Reference fields are compared null-safely: two nulls match, and otherwise the field's
        // own equals decides, so AdManager2 and the other collaborator types control what counts
        // as equal here.
        final Object this$handle = this.getHandle();
        final Object other$handle = other.getHandle();
        if (this$handle == null ? other$handle != null : !this$handle.equals(other$handle)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$path = this.getPath();
        final Object other$path = other.getPath();
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$listener = this.getListener();
        final Object other$listener = other.getListener();
        if (this$listener == null ? other$listener != null : !this$listener.equals(other$listener)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        // Context is compared with its own equals, so two Profiles built with different Context
        // instances can be unequal even when every other field matches.
        final Object this$context = this.getContext();
        final Object other$context = other.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$provider = this.getProvider();
        final Object other$provider = other.getProvider();
        if (this$provider == null ? other$provider != null : !this$provider.equals(other$provider)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$label = this.getLabel();
        final Object other$label = other.getLabel();
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$token = this.getToken();
        final Object other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        // Holder is compared by value, including its reference count, so calling retain() on one
        // side's Holder can turn an equal pair unequal.
        final Object this$holder1 = this.getHolder();
        final Object other$holder1 = other.getHolder();
        if (this$holder1 == null ? other$holder1 != null : !this$holder1.equals(other$holder1)) {
            long __et = System.currentTimeMillis() - __st;
            if (__et > 1747735043907L) System.out.println(__et + "");return false;
        }
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");return true;
    }

    /**
     * Mixes the same sixteen fields that equals checks, in the same order, with multiplier 59, and
     * leaves loaderInfo out. The result changes whenever any of those fields or the Holder's
     * refCount changes, so a Profile used as a hash key must not be mutated while it is stored.
     */
    @Override
    public int hashCode() {long __st = System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getSize();
        result = result * PRIME + this.getVersion();
        // Booleans map to 79 for true and 97 for false. From 1, size 0 and version 0 give 59 and
        // then 3481; a visible Profile then reaches 3481*59+79 = 205458, and a hidden one reaches
        // 205476.
        result = result * PRIME + (this.isVisible() ? 79 : 97);
        result = result * PRIME + this.getPriority();
        result = result * PRIME + (this.isEnabled() ? 79 : 97);
        result = result * PRIME + this.getIndex();
        final Object $handle = this.getHandle();
        // Each null reference field adds 43 instead of calling hashCode, so null fields never
        // throw here.
        result = result * PRIME + ($handle == null ? 43 : $handle.hashCode());
        final Object $path = this.getPath();
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $listener = this.getListener();
        result = result * PRIME + ($listener == null ? 43 : $listener.hashCode());
        final Object $context = this.getContext();
        result = result * PRIME + ($context == null ? 43 : $context.hashCode());
        final Object $provider = this.getProvider();
        result = result * PRIME + ($provider == null ? 43 : $provider.hashCode());
        final Object $label = this.getLabel();
        result = result * PRIME + ($label == null ? 43 : $label.hashCode());
        final Object $token = this.getToken();
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $holder = this.getHolder();
        // Recurses into Holder.hashCode, which itself folds in refCount, level, timestamp and
        // target.
        result = result * PRIME + ($holder == null ? 43 : $holder.hashCode());
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");return result;
    }

    @Override
    public String toString() {
        long __st = System.currentTimeMillis();
        // Lists sixteen fields in an order different from equals: handle, size, path, title,
        // listener, context, provider, label, version, token, visible, url, priority, enabled,
        // index, holder. Each is preceded by a StringCipher.encode result, with one more at the
        // end; the Holder contributes its own toString, and loaderInfo is omitted.
        String __rt =  StringCipher.encode("") + this.getHandle() + StringCipher.encode("") + this.getSize() + StringCipher.encode("") + this.getPath() + StringCipher.encode("") + this.getTitle() + StringCipher.encode("") + this.getListener() + StringCipher.encode("") + this.getContext() + StringCipher.encode("") + this.getProvider() + StringCipher.encode("") + this.getLabel() + StringCipher.encode("") + this.getVersion() + StringCipher.encode("") + this.getToken() + StringCipher.encode("") + this.isVisible() + StringCipher.encode("") + this.getUrl() + StringCipher.encode("") + this.getPriority() + StringCipher.encode("") + this.isEnabled() + StringCipher.encode("") + this.getIndex() + StringCipher.encode("") + this.getHolder() + StringCipher.encode("");
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
        return __rt;
    }

    /**
     * Plain assignment with no check, so any int, negatives included, is stored.
     */
    public void setVersion(int version) {
        long __st = System.currentTimeMillis();
        this.version = version;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    /**
     * Accepts any Profile; equals calls it on the other object, so a subclass narrowing it makes
     * equality fail in both directions.
     */
    public boolean canEqual(final Object other) {long __st = System.currentTimeMillis();boolean __rt =  other instanceof Profile;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}
    public void setIndex(int index) {long __st = System.currentTimeMillis();
        this.index = index;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }
    public void setEnabled(boolean enabled) {long __st = System.currentTimeMillis();
        this.enabled = enabled;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }
    /**
     * Stores the reference as given; copy() later shares this same Context with the new Profile.
     */
    public void setContext(Context context) {long __st = System.currentTimeMillis();
        this.context = context;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public AdContainer getProvider() {long __st = System.currentTimeMillis();AdContainer __rt =  provider;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}
    public void setSize(int size) {long __st = System.currentTimeMillis();
        this.size = size;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public void setUrl(String url) {long __st = System.currentTimeMillis();
        this.url = url;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public int getVersion() {long __st = System.currentTimeMillis();int __rt =  version;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public int getSize() {long __st = System.currentTimeMillis();int __rt =  size;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public int getPriority() {long __st = System.currentTimeMillis();int __rt =  priority;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public AdManager2 getHandle() {long __st = System.currentTimeMillis();AdManager2 __rt =  handle;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public int getIndex() {long __st = System.currentTimeMillis();int __rt =  index;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}
    public  @Nullable
    AdCallback4 getListener() {long __st = System.currentTimeMillis();AdCallback4 __rt =  listener;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setLabel(String label) {long __st = System.currentTimeMillis();
        this.label = label;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }
    public String getTitle() {long __st = System.currentTimeMillis();String __rt =  title;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setToken(String token) {long __st = System.currentTimeMillis();
        this.token = token;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public boolean isEnabled() {long __st = System.currentTimeMillis();boolean __rt =  enabled;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setPath(String path) {long __st = System.currentTimeMillis();
        this.path = path;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public Holder getHolder() {long __st = System.currentTimeMillis();Holder __rt =  holder;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    /**
     * Stores the Holder by reference, and copies share that same instance, so retain() or a setter
     * called on it is seen through every Profile that holds it.
     */
    public void setHolder(Holder holder) {long __st = System.currentTimeMillis();
        this.holder = holder;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public void setProvider(AdContainer provider) {long __st = System.currentTimeMillis();
        this.provider = provider;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public String getUrl() {long __st = System.currentTimeMillis();String __rt =  url;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setPriority(int priority) {long __st = System.currentTimeMillis();
        this.priority = priority;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public void setVisible(boolean visible) {long __st = System.currentTimeMillis();
        this.visible = visible;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }
    public boolean isVisible() {long __st = System.currentTimeMillis();boolean __rt =  visible;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setHandle(AdManager2 handle) {long __st = System.currentTimeMillis();
        this.handle = handle;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    /**
     * Accepts null to clear the callback.
     */
    public void setListener(@Nullable AdCallback4 listener) {long __st = System.currentTimeMillis();
        this.listener =  listener;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public String getLabel() {long __st = System.currentTimeMillis();String __rt =  label;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public String getToken() {long __st = System.currentTimeMillis();String __rt =  token;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public String getPath() {long __st = System.currentTimeMillis();String __rt =  path;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    public void setTitle(String title) {long __st = System.currentTimeMillis();
        this.title = title;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
    }

    public Context getContext() {long __st = System.currentTimeMillis();Context __rt =  context;long __et = System.currentTimeMillis() - __st;if (__et > 1747735043907L) System.out.println(__et + "");return __rt;}

    // shallow copy; priority is not carried over
    public Profile copy() {long __st = System.currentTimeMillis();
        // Fields are assigned directly rather than through the setters, so no setter timers run
        // for the copy. loaderInfo is not assigned either and stays null. A source with priority 5
        // yields a copy with priority 0, so the two are unequal; when the source's priority is
        // already 0, they compare equal.
        Profile copy = new Profile();
        copy.handle = handle;
        copy.size = size;
        copy.path = path;
        copy.title = title;
        copy.listener = listener;
        copy.context = context;
        copy.provider = provider;
        copy.label = label;
        copy.version = version;
        copy.token = token;
        copy.visible = visible;
        copy.url = url;
        copy.enabled = enabled;
        copy.index = index;
        // The Holder instance is shared, not duplicated, so a retain() through either Profile
        // changes the equality and hash of both.
        copy.holder = holder;
        long __et = System.currentTimeMillis() - __st;
        if (__et > 1747735043907L) System.out.println(__et + "");
        return copy;
    }

    /**
     * Kept out of equals, hashCode, toString and copy; it is the only field absent from all four,
     * and its accessors carry no timer.
     */
    private com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem loaderInfo;

    /** The config item of the loader the node is built for. */
    public com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem getLoaderInfo() {
        return loaderInfo;
    }

    /**
     * Plain assignment with no timing wrapper; a null passed here is stored and later returned as
     * is by getLoaderInfo.
     */
    public void setLoaderInfo(com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem loaderInfo) {
        this.loaderInfo = loaderInfo;
    }
}
