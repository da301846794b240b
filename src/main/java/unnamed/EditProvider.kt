package unnamed

/**
 * 编辑 Provider 的另一个名字
 */
typealias EditProvider = BaseEditProvider
