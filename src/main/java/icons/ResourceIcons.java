package icons;

import android.graphics.drawable.Icon;

// Creates icons from the resources of a given package.
public abstract class ResourceIcons {
    /**
     * Argument order is the reverse of Icon.createWithResource(pkg, id).
     */
    public static Icon create(int id, String pkg) {
        return Icon.createWithResource(pkg, id);
    }
}
