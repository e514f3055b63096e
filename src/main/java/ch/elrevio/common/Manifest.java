/*
 * Exposes the C2D_MESSAGE permission name as a constant for code.
 */
package ch.elrevio.common;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ch.elrevio.ardevaz.permission.C2D_MESSAGE";
    }
}
