/*
 * Declares an ARouter provider service that supplies a list of NatureTab entries.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.NatureTab

interface INatureTabHelper : IProvider {
    /**
     * get tabs
     */
    fun getTabs(): ArrayList<NatureTab>
}
