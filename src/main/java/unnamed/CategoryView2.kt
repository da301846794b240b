package unnamed

/** A page whose tabs are wallpaper categories: the same view contract as CategoryListView2. */
typealias CategoryView2 = CategoryListView2
