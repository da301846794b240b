/*
 * Abstract holder for the parameters of a launched page: where it lives and how it is titled, plus
 * action, button, image, share, game, source and extra values. Every accessor wraps a plain field
 * read or write in the same timing check. That check measures elapsed milliseconds with two
 * System.currentTimeMillis calls and prints the figure only when it exceeds the fixed threshold in
 * the condition. There is no validation or defaulting, so the strings start as null and pageType
 * starts at 0 until a setter runs.
 */
package unnamed;

public abstract class LaunchParams{

    private String pageUrl;// 页面地址
    /**
     * Plain int with no range check, and it reads 0 until setPageType is called.
     */
    private int pageType;// 页面类型
    private String pageTitle;// 页面标题

    private String actionName;// 动作名称

    private String buttonText;// 按钮文本

    private String imageUrl;// 图片地址

    private String shareUrl;// 分享页面地址
    private String gameId;// 游戏ID
    private String source;// 来源
    private String extraData;// 附加数据
    private String extraTitle;// 附加标题

    /**
     * Stores the value exactly as given, null included. The timing around it covers only this
     * single assignment.
     */
    public void setActionName(String actionName) {
        long startTime = System.currentTimeMillis();
        this.actionName = actionName;
        // The elapsed time comes from two wall-clock reads. It is usually 0, and it can be
        // negative if the clock moves back. In either case the print is skipped unless the value
        // passes the threshold.
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    /**
     * The clock is read twice before the field read, so the timing covers only those two calls.
     * The field is then returned unchanged and may be null.
     */
    public String getShareUrl() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return shareUrl;
    }

    public String getButtonText() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return buttonText;
    }

    /**
     * Returns 0 if setPageType was never called, because int fields default to zero.
     */
    public int getPageType() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return pageType;
    }

    public String getExtraTitle() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return extraTitle;
    }

    /**
     * No trimming or empty check, so an empty string is kept as it is and is different from null.
     */
    public void setSource(String source) {
        long startTime = System.currentTimeMillis();
        this.source = source;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public void setGameId(String gameId) {
        long startTime = System.currentTimeMillis();
        this.gameId = gameId;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public String getImageUrl() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        long startTime = System.currentTimeMillis();
        this.shareUrl = shareUrl;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    /**
     * Returns the raw stored text. Any parsing of the extra data is left to the caller.
     */
    public String getExtraData() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return extraData;
    }

    /**
     * Accepts any string without URL validation, so a malformed address is stored and later
     * returned unchanged.
     */
    public void setPageUrl(String pageUrl) {
        long startTime = System.currentTimeMillis();
        this.pageUrl = pageUrl;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public void setImageUrl(String imageUrl) {
        long startTime = System.currentTimeMillis();
        this.imageUrl = imageUrl;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public String getActionName() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return actionName;
    }

    public void setPageTitle(String pageTitle) {
        long startTime = System.currentTimeMillis();
        this.pageTitle = pageTitle;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public String getPageUrl() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return pageUrl;
    }

    public String getSource() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return source;
    }

    public void setButtonText(String buttonText) {
        long startTime = System.currentTimeMillis();
        this.buttonText = buttonText;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    /**
     * Any int is accepted, including negative values, and the previous value is overwritten.
     */
    public void setPageType(int pageType) {
        long startTime = System.currentTimeMillis();
        this.pageType = pageType;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    /**
     * Setting this again replaces the earlier value; nothing is appended or merged.
     */
    public void setExtraData(String extraData) {
        long startTime = System.currentTimeMillis();
        this.extraData = extraData;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    public String getGameId() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return gameId;
    }

    public void setExtraTitle(String extraTitle) {
        long startTime = System.currentTimeMillis();
        this.extraTitle = extraTitle;
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
    }

    /**
     * Follows the same pattern as the other getters: a timing check with no effect on the result,
     * then a direct field read.
     */
    public String getPageTitle() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;if (costTime > 1747735043960L) {
            System.out.println(costTime + "ms)");
        }
        return pageTitle;
    }
}
