package com.dalritro.pipi.wallpaper.main.give.bean

/** The user's new-user gift task: status (2 = done) and how many of the needed rewarded videos are watched. */
class NewUserGiftBean {
    var taskStatus: Int = 0
    var needNum: Int = 0
    var completeNum: Int = 0
}
