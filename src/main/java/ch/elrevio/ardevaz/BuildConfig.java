package ch.elrevio.ardevaz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
