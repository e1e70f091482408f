package com.pelrirel.TyreObjects;

import com.pelrirel.TyreGame.DatConstants;
import com.pelrirel.TyreGame.GamePanel;
import com.pelrirel.TyreGame.TyreDatGameUtils;

import java.util.Comparator;

/**
 * A class used to compare the depth of two TyreObjects.
 */
public final class TyreObjectCompare implements Comparator {

    /**
     * Whether or not to flip the direction of the depth check.
     * The standard is bottom to top.
     */
    public static boolean FLIP_DIR = false;
    
    /**
     * Whether or not sorting uses the pseudo depth collision values.
     * PC objects and objects marked as PC fakes are compared against the PC's pseudo depth.
     */
    public static boolean PSEUDO_DEPTH_ON = true;
    
    private TyreObject left;
    private TyreObject right;

    /**
     * Compare two TyreObjects.
     * PC objects and objects marked as PC fakes are compared using the PC's depth.
     *
     * @param leftObj The object on the left.
     * @param rightObj The object on the right.
     * @return A negative, zero, or positive value that orders the two objects.
     */
    @Override
    public final int compare(Object leftObj, Object rightObj) {
        // These fields are overwritten on every call, so after a sort they hold the last pair
        // compared.
        left = (TyreObject) leftObj;
        right = (TyreObject) rightObj;

        // With pseudo depth on, a PC or PC fake is never measured by its own value; GamePanel.PC's
        // pseudo depth collision Y stands in for it.
        if (PSEUDO_DEPTH_ON == true) {
            if(left.GetType() == DatConstants.OBJECT_TYPE_PC && right.GetType() == DatConstants.OBJECT_TYPE_PC){
                TyreDatGameUtils.wr("both are pcs");
            }
            if (left.GetType() != DatConstants.OBJECT_TYPE_PC && left.IsPcFake() == false) {
                if (right.GetType() != DatConstants.OBJECT_TYPE_PC && right.IsPcFake() == false) {
                    if (FLIP_DIR == true) {
                        return right.GetPseudoDepthCollisionY() - left.GetPseudoDepthCollisionY();
                    } else {
                        // Ascending by pseudo depth Y: left 120 and right 80 give 40, so right
                        // sorts first.
                        return left.GetPseudoDepthCollisionY() - right.GetPseudoDepthCollisionY();
                    }
                } else {
                    // Right is a PC or PC fake, so left is measured against the PC. On an exact
                    // tie the regular object goes first (-1), or after it when flipped (1).
                    if (GamePanel.PC != null) {
                        if (FLIP_DIR == true) {
                            if(left.GetPseudoDepthCollisionY() == GamePanel.PC.GetPseudoDepthCollisionY()){
                                return 1;
                            }
                            return GamePanel.PC.GetPseudoDepthCollisionY() - left.GetPseudoDepthCollisionY();
                        } else {
                            if(left.GetPseudoDepthCollisionY() == GamePanel.PC.GetPseudoDepthCollisionY()){
                                return -1;
                            }
                            return left.GetPseudoDepthCollisionY() - GamePanel.PC.GetPseudoDepthCollisionY();
                        }
                    } else {
                        // With no PC set, the pair counts as equal.
                        return 0;
                    }
                }
            } else if (right.GetType() == DatConstants.OBJECT_TYPE_PC || right.IsPcFake()) {
                // Both stand at the PC's depth.
                return 0;
            } else {
                // Left is a PC or PC fake, so right is measured against the PC. On a tie the PC
                // side goes after the other object, or before it when flipped.
                if (GamePanel.PC != null) {
                    if (FLIP_DIR == true) {
                        if(right.GetPseudoDepthCollisionY() == GamePanel.PC.GetPseudoDepthCollisionY()){
                            return -1;
                        }
                        return right.GetPseudoDepthCollisionY() - GamePanel.PC.GetPseudoDepthCollisionY();
                    } else {
                        if(right.GetPseudoDepthCollisionY() == GamePanel.PC.GetPseudoDepthCollisionY()){
                            return 1;
                        }
                        return GamePanel.PC.GetPseudoDepthCollisionY() - right.GetPseudoDepthCollisionY();
                    }
                } else {
                    return 0;
                }
            }
        } else {
            // Without pseudo depth, only the PC type is special-cased; fakes sort by GetPosY like
            // everything else.
            if (left.GetType() == DatConstants.OBJECT_TYPE_PC) {
                if (GamePanel.PC != null) {
                    if (FLIP_DIR == true) {
                        return right.GetY() - GamePanel.PC.GetY();
                    } else {
                        return GamePanel.PC.GetY() - right.GetY();
                    }
                } else {
                    return 0;
                }
            } else if (right.GetType() == DatConstants.OBJECT_TYPE_PC) {
                if (GamePanel.PC != null) {
                    if (FLIP_DIR == true) {
                        return GamePanel.PC.GetY() - left.GetY();
                    } else {
                        return left.GetY() - GamePanel.PC.GetY();
                    }
                } else {
                    return 0;
                }
            } else {
                if (FLIP_DIR == true) {
                    return right.GetPosY() - left.GetPosY();
                } else {
                    return left.GetPosY() - right.GetPosY();
                }
            }
        }
    }
}
