package ch.elrevio.ardevaz;

/**
 * Holds the permission names declared by the app.
 */
public final class Manifest {
    /**
     * The name must match the permission declared in the application manifest for C2D messages.
     */
    public static final class permission {
        /**
         * Permission needed to send C2D messages to this app.
         */
        public static final String C2D_MESSAGE = "ch.elrevio.ardevaz.permission.C2D_MESSAGE";
    }
}
