/*
 * Decides whether two TypeInfo values overlap by comparing their DisplaySettings: equal nonzero
 * offsets decide the result directly, and otherwise each side's mask must share a bit with the
 * other side's mode.
 */
package unnamed;

public class TypeIntersectionChecker
{

    public boolean intersects(TypeInfo t, TypeInfo s)
    {
        DisplaySettings settings = t.getSettings();
        DisplaySettings otherSettings = s.getSettings();
        boolean intersects;

        // For example, offsets 3 and 3 give true and offsets -2 and -2 give false; offsets of 0
        // and 0, or unequal offsets, fall through to the two bit tests.
        if (settings.offset == otherSettings.offset && settings.offset != 0) {
            intersects = settings.offset > 0;
        } else {
            intersects = ((settings.mask & otherSettings.mode) != 0)
                    && ((settings.mode & otherSettings.mask) != 0);
        }
        return intersects;
    }

}
