package unnamed;

/** The bottom-pool rules PositionConfigManager keeps (it creates one and holds it; no member of it is called yet). */
public class BottomAdPoolLoader {
}
