/*
 * Holds the app-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package mobi.dorvoza.photo.video.findlostphone;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="mobi.dorvoza.photo.video.findlostphone.permission.C2D_MESSAGE"; 
    } 
}
