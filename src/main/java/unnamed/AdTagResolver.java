/*
 * Classifies an ad by searching its title, then its description, for any substring from two lazily
 * built keyword sets, returning primaryTag for a hit in blockedKeywords, secondaryTag for a hit in
 * suspiciousKeywords, or null. resolveTag drives the flow and calls containsBlockedKeyword before
 * containsSuspiciousKeyword on each text, so blocked hits beat suspicious ones and title hits beat
 * description hits. Both sets are static and shared by every caller; whichever contains method
 * first finds its set null calls initKeywords, which builds both sets in one pass. Each method
 * times itself with System.currentTimeMillis and prints the elapsed milliseconds only when they
 * exceed a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 广告标签解析器
 * 用广告的标题和描述匹配两组关键词，返回对应的标签
 */
public class AdTagResolver {

    /**
     * Second keyword group; a hit here yields secondaryTag only when the same text had no blocked
     * hit. Null until initKeywords runs, and replaced by a fresh set on every run of it. Iterating
     * a CopyOnWriteArraySet walks a snapshot, so a loop in containsSuspiciousKeyword is not
     * disturbed by concurrent adds.
     */
    private static CopyOnWriteArraySet<String> suspiciousKeywords;
    /**
     * First keyword group, checked before suspiciousKeywords for each text, so it has priority.
     * initKeywords fills it with 279 add calls; as a set it stores equal decoded strings once, so
     * its size can be below that count.
     */
    private static CopyOnWriteArraySet<String> blockedKeywords;

    /**
     * Returned for a text containing any blocked keyword; decoded once during class
     * initialization, so an exception from StringDecoder.decode here fails loading of the whole
     * class rather than a single call.
     */
    private static final String primaryTag = StringDecoder.decode("");
    /**
     * Returned when a text has no blocked keyword but contains a suspicious one; decoded once at
     * class initialization, like primaryTag.
     */
    private static final String secondaryTag = StringDecoder.decode("");

    /**
     * Returns primaryTag, secondaryTag or null for the ad behind loader. Example: a title matching
     * nothing and a description containing a blocked keyword gives primaryTag; the same
     * description with only a suspicious keyword gives secondaryTag; an empty title and an empty
     * description give null.
     */
    public static String resolveTag(AdLoader loader) {
        // Taken before any check so the finally block measures the whole call, including early
        // returns and escaping exceptions.
        long startTime = System.currentTimeMillis();
        try {
            // Guards both the loader and its ad info, because getTitle and getDescription are
            // called on getAdInfo() below; getAdInfo() is called again for each field rather than
            // held in a local.
            if (loader == null || loader.getAdInfo() == null) {
                // Null here means no tag, the same result as an ad whose texts match nothing.
                return null;
            }

            // 先匹配标题
            String title = loader.getAdInfo().getTitle();

            // Logs the raw title before the emptiness check, so a null title reaches AdLogger.log
            // as the text null through string concatenation. This call sits outside the inner try,
            // so an exception from it escapes resolveTag once the finally block has run.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + title);

            // TextUtils.isEmpty treats null and zero length alike, so a missing title skips
            // matching and moves on to the description.
            if (!TextUtils.isEmpty(title)) {
                // Any Throwable raised while matching, including one from initKeywords on first
                // use, is swallowed here and control moves on to the description instead of ending
                // the call.
                try {
                    // For a title containing a keyword from both sets the result is primaryTag,
                    // and containsSuspiciousKeyword is not called.
                    if (containsBlockedKeyword(title)) {
                        return primaryTag;
                    }

                    // Reached only when no blocked keyword matched the title; a hit returns at
                    // once, so the description is never read.
                    if (containsSuspiciousKeyword(title)) {
                        return secondaryTag;
                    }
                } catch (Throwable e) {

                }
            }

            // 再匹配描述
            String desc = loader.getAdInfo().getDescription();

            // Same logging as for the title, run only when the title produced no tag.
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + desc);

            // An empty description ends matching and the method falls through to return null.
            if (!TextUtils.isEmpty(desc)) {
                // Same swallow-and-continue handling as for the title; here a failure leads
                // straight to the null result.
                try {
                    // A blocked hit in the description wins even when the description also
                    // contains a suspicious keyword.
                    if (containsBlockedKeyword(desc)) {
                        return primaryTag;
                    }

                    if (containsSuspiciousKeyword(desc)) {
                        return secondaryTag;
                    }
                } catch (Throwable e) {

                }
            }
        } finally {
            // Runs on every exit, including the early null return and escaping exceptions, so the
            // figure covers lazy keyword loading too.
            long elapsed = System.currentTimeMillis() - startTime;
            // Prints the elapsed milliseconds to standard output only when they exceed this fixed
            // threshold; below it the timing has no visible effect.
            if (elapsed > 1747735044938L) {
                System.out.println(elapsed + "");
            }
        }
        // Reached when neither text yields a match, when both are empty, or after a swallowed
        // failure while matching the description.
        return null;
    }

    /**
     * 是否包含第一组关键词，命中时返回 primaryTag
     */
    private static boolean containsBlockedKeyword(String text) {
        // Timer checked against the same threshold on each of the three return paths below.
        long startTime = System.currentTimeMillis();
        // Empty or null text returns false without touching the keyword sets, so it never triggers
        // initKeywords.
        if (TextUtils.isEmpty(text)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735044938L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        if (blockedKeywords == null) {
            // Rebuilds both sets, so afterwards suspiciousKeywords is non-null as well. If
            // initKeywords throws before assigning blockedKeywords, the exception reaches the
            // catch in resolveTag, the field stays null and the next call tries loading again.
            initKeywords();
        }

        if (blockedKeywords != null) {
            // Walks a snapshot in insertion order and stops at the first keyword found, so at most
            // one String.contains runs per stored keyword.
            for (String keyword : blockedKeywords) {
                // Plain substring test: case-sensitive, and a keyword matches anywhere in text,
                // including inside a longer word.
                if (text.contains(keyword)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735044938L) {
                        System.out.println(elapsed + "");
                    }
                    // True here makes resolveTag return primaryTag for this text.
                    return true;
                }
            }
        }

        // Reached when text is non-empty but contains none of the keywords.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044938L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * 是否包含第二组关键词，命中时返回 secondaryTag
     */
    private static boolean containsSuspiciousKeyword(String text) {
        // Same timing, empty-text and lazy-load structure as containsBlockedKeyword, applied to
        // suspiciousKeywords.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(text)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735044938L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // Usually skipped, because resolveTag calls containsBlockedKeyword first on the same text
        // and that call has already built both sets.
        if (suspiciousKeywords == null) {
            initKeywords();
        }

        if (suspiciousKeywords != null) {
            // With two add calls in initKeywords, this set holds at most two keywords, so at most
            // two substring tests run per text.
            for (String keyword : suspiciousKeywords) {
                if (text.contains(keyword)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1747735044938L) {
                        System.out.println(elapsed + "");
                    }
                    // True here makes resolveTag return secondaryTag for this text.
                    return true;
                }
            }
        }

        // No suspicious keyword found; resolveTag then moves on to the description or returns
        // null.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044938L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    // 初始化关键词列表
    private static void initKeywords() {
        // Builds both keyword sets from scratch; each call replaces the existing sets rather than
        // adding to them.
        long startTime = System.currentTimeMillis();
        // suspiciousKeywords is assigned and filled before blockedKeywords is touched, so a
        // failure in its two decode calls leaves blockedKeywords as it was.
        suspiciousKeywords = new CopyOnWriteArraySet<String>();
        // Each keyword comes from StringDecoder.decode at load time; an exception from it stops
        // initKeywords and propagates to the contains method that called it.
        suspiciousKeywords.add(StringDecoder.decode(""));
        suspiciousKeywords.add(StringDecoder.decode(""));

        // After this assignment the lazy-load checks in both contains methods find non-null
        // fields.
        blockedKeywords = new CopyOnWriteArraySet<String>();
        // First of 279 add calls; equal decoded strings are kept once by the set.
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        blockedKeywords.add(StringDecoder.decode(""));
        // Same threshold check as elsewhere, here measuring the time spent decoding and storing
        // all keywords.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044938L) {
            System.out.println(elapsed + "");
        }
    }
}
