package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.PreviewWidgetAdapter

// 快捷启动条、摇一摇头像在桌面上按编辑页的预览绘制

typealias QuickStartBarAdapter = PreviewWidgetAdapter
typealias PictureShakeAvatarAdapter = PreviewWidgetAdapter
