/*
 * Holds one permission name string as a constant for code.
 */
package emoji.wallpapers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "emoji.wallpapers.permission.C2D_MESSAGE";
    }
}
