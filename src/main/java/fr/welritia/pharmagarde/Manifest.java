/*
 * Holds the app's map-receive permission name as a string constant.
 */
package fr.welritia.pharmagarde;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="fr.welritia.pharmagarde.permission.MAPS_RECEIVE";
    }
}
