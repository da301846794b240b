package com.talratra.guang.pack.bean;

/** One privacy text of the server's privacy config: the category it is asked for, the one it names, and its text. */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
