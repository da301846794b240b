package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;

import java.util.List;

/** The user record of the device (AppStateManager.fetchUserInfo), kept as JSON in SPUtils. */
@Keep
public class DevicesUserInfo {
    private Integer vip;
    private String vipDoc;
    private Integer popVipWindows;
    private Integer qqWxSkinAB;
    private Integer firstStartAdPositionAB;
    private Integer isPopAdForSlideHomeList;
    private Boolean firstDay;
    private WallpaperVipDto wallpaperVipDto;
    private Integer sex;

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getVipDoc() {
        return vipDoc;
    }

    public void setVipDoc(String vipDoc) {
        this.vipDoc = vipDoc;
    }

    public Integer getPopVipWindows() {
        return popVipWindows;
    }

    public void setPopVipWindows(Integer popVipWindows) {
        this.popVipWindows = popVipWindows;
    }

    public Integer getQqWxSkinAB() {
        return qqWxSkinAB;
    }

    public void setQqWxSkinAB(Integer qqWxSkinAB) {
        this.qqWxSkinAB = qqWxSkinAB;
    }

    public Integer getFirstStartAdPositionAB() {
        return firstStartAdPositionAB;
    }

    public void setFirstStartAdPositionAB(Integer firstStartAdPositionAB) {
        this.firstStartAdPositionAB = firstStartAdPositionAB;
    }

    public Integer getIsPopAdForSlideHomeList() {
        return isPopAdForSlideHomeList;
    }

    public void setIsPopAdForSlideHomeList(Integer isPopAdForSlideHomeList) {
        this.isPopAdForSlideHomeList = isPopAdForSlideHomeList;
    }

    public Boolean getFirstDay() {
        return firstDay;
    }

    public void setFirstDay(Boolean firstDay) {
        this.firstDay = firstDay;
    }

    public WallpaperVipDto getWallpaperVipDto() {
        return wallpaperVipDto;
    }

    public void setWallpaperVipDto(WallpaperVipDto wallpaperVipDto) {
        this.wallpaperVipDto = wallpaperVipDto;
    }

    /** The user's wallpaper memberships. */
    @Keep
    public static class WallpaperVipDto {
        private List<VipBean> wallpaperVipList;

        public List<VipBean> getWallpaperVipList() {
            return wallpaperVipList;
        }

        public void setWallpaperVipList(List<VipBean> wallpaperVipList) {
            this.wallpaperVipList = wallpaperVipList;
        }
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
