/*
 * Holds the app's custom C2D_MESSAGE permission name, built from the package name.
 */
package elbevex.appl.myvaccinations;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE="elbevex.appl.myvaccinations.permission.C2D_MESSAGE";
    }

}
