/*
 * Extends AdListener3 with one onLoaded callback that receives the loaded ad as a plain Object.
 */
package unnamed;

public interface LoadCallback2 extends AdListener3 {
    void onLoaded(Object ad);
}
