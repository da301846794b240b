/*
 * Registers the three fragment routes of the "nature" group with ARouter: loadInto adds one
 * RouteMeta per path to the map it is given, so later lookups of these paths find their fragment
 * classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment;
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment;
import com.aldara.aestheticism.nature.QuMeiNatureHomeFragment;

import java.util.Map;

public class ARouter$$Group$$nature implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps the path's mixed case, while the RouteMeta stores a lower-cased copy; null
    // params, priority -1 and extra Integer.MIN_VALUE are identical for all three routes.
    atlas.put("/nature/NatureAvatarFragment", RouteMeta.build(RouteType.FRAGMENT, NatureAvatarFragment.class, "/nature/natureavatarfragment", "nature", null, -1, Integer.MIN_VALUE));
    // The /nature/NatureHomeFragment key resolves to QuMeiNatureHomeFragment, so the class name
    // does not follow the path.
    atlas.put("/nature/NatureHomeFragment", RouteMeta.build(RouteType.FRAGMENT, QuMeiNatureHomeFragment.class, "/nature/naturehomefragment", "nature", null, -1, Integer.MIN_VALUE));
    atlas.put("/nature/NatureMineFragment", RouteMeta.build(RouteType.FRAGMENT, NatureMineFragment.class, "/nature/natureminefragment", "nature", null, -1, Integer.MIN_VALUE));
  }
}
