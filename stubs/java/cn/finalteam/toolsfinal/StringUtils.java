/*
 * Stand-in for cn.finalteam.toolsfinal.StringUtils (GalleryFinal's helper library, which no registry
 * serves): the one check the app calls.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
