/*
 * Static forwarders to RenderNode setters and offsets, plus a factory for a node named Compose.
 * Each helper changes the node passed in and returns nothing, so the boolean that each underlying
 * RenderNode call returns is dropped.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.RenderNode;

public abstract class RenderNodeHelpers {
    public static RenderNode createComposeNode() {
        // The name labels the node for debugging only and does not affect drawing.
        return new RenderNode("Compose");
    }

    public static void offsetNodeLeftAndRight(RenderNode renderNode, int offset) {
        // Moves the left and right edges by the same amount and keeps the width; for example,
        // bounds 10 to 50 offset by 5 become 15 to 55.
        renderNode.offsetLeftAndRight(offset);
    }

    public static void offsetNodeTopAndBottom(RenderNode renderNode, int offset) {
        // Like the horizontal offset, this keeps the height; for example, 0 to 30 offset by -10
        // becomes -10 to 20.
        renderNode.offsetTopAndBottom(offset);
    }

    public static void setNodeAlpha(RenderNode renderNode, float f) {
        // Alpha runs from 0, fully transparent, to 1, opaque.
        renderNode.setAlpha(f);
    }

    public static void setNodeClipToBounds(RenderNode renderNode, boolean clip) {
        renderNode.setClipToBounds(clip);
    }

    public static void setNodeElevation(RenderNode renderNode, float f) {
        // The shadow drawn for this elevation takes its shape from the outline set through
        // setNodeOutline.
        renderNode.setElevation(f);
    }

    public static void setNodeOutline(RenderNode renderNode, Outline outline) {
        renderNode.setOutline(outline);
    }

    public static void setNodePivotX(RenderNode renderNode, float f) {
        // Pivot values are in pixels from the node's left or top edge and set the center point
        // that rotation and scale use.
        renderNode.setPivotX(f);
    }

    public static void setNodePivotY(RenderNode renderNode, float f) {
        renderNode.setPivotY(f);
    }

    public static void setNodeRotationX(RenderNode renderNode, float f) {
        renderNode.setRotationX(f);
    }

    public static void setNodeRotationY(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    public static void setNodeScaleX(RenderNode renderNode, float f) {
        // A scale of 1 keeps the size; a scale of 2 doubles it around the pivot.
        renderNode.setScaleX(f);
    }

    public static void setNodeScaleY(RenderNode renderNode, float f) {
        renderNode.setScaleY(f);
    }

    public static void setNodeTranslationX(RenderNode renderNode, float f) {
        // Translation moves the drawn content without changing the node's bounds.
        renderNode.setTranslationX(f);
    }

    public static void setNodeTranslationY(RenderNode renderNode, float f) {
        renderNode.setTranslationY(f);
    }
}
