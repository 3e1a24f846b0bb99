/*
 * Declares the package's custom C2D_MESSAGE permission name as a string constant.
 */
package it.fabb.holhogallery;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "it.fabb.holhogallery.permission.C2D_MESSAGE";
    }
}
