/*
 * Holds the C2D_MESSAGE permission name as a string constant for lookup from code.
 */
package kr.pelvara.drugchat;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "kr.pelvara.drugchat.permission.C2D_MESSAGE";
    }
}
