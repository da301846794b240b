package com.dalritro.pipi.wallpaper.widget_new.utils;

/**
 * 相框边框样式：名称、埋点名与预览图
 */
public enum PictureBorderEnum {
    ;

    private final String borderName;
    private final String recordName;
    private final int previewResId;

    PictureBorderEnum(String borderName, String recordName, int previewResId) {
        this.borderName = borderName;
        this.recordName = recordName;
        this.previewResId = previewResId;
    }

    public String getBorderName() {
        return borderName;
    }

    public String getRecordName() {
        return recordName;
    }

    public int getPreviewResId() {
        return previewResId;
    }
}
