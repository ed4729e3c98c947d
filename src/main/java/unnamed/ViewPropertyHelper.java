/*
 * Wraps single platform calls, each needing API 29 apart from the empty doNothing. They register
 * view properties with a PropertyMapper for layout inspection, build a BlendModeColorFilter, set
 * an audio capture policy, save styleable attribute data and bind a service with an executor. Each
 * map method returns the property id that PropertyMapper assigns; the caller keeps that id and
 * later uses it to write the value through a PropertyReader. The two styleable-data methods differ
 * only in which style argument they pass as zero.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.media.AudioAttributes;
import android.util.AttributeSet;
import android.view.inspector.PropertyMapper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.concurrent.Executor;
import java.util.function.IntFunction;

public abstract class ViewPropertyHelper {
    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int attributeId) {
        // mapObject is used for tint properties because their values are objects, such as a
        // ColorStateList or a blend or Porter-Duff mode, rather than primitives.
        return propertyMapper.mapObject("checkMarkTint", attributeId);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapObject("checkMarkTintMode", attributeId);
    }

    public static int mapTint(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapObject("tint", attributeId);
    }

    public static int mapTintMode(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapObject("tintMode", attributeId);
    }

    public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapInt("autoSizeMinTextSize", attributeId);
    }

    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int attributeId, IntFunction intFunction) {
        // intFunction turns the stored int, for example an AUTO_SIZE_TEXT_TYPE constant, into the
        // name the inspector displays.
        return propertyMapper.mapIntEnum("autoSizeTextType", attributeId, intFunction);
    }

    public static BlendModeColorFilter createBlendModeColorFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static void doNothing() {
    }

    public static void applyAllowedCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        // capturePolicy is one of the AudioAttributes ALLOW_CAPTURE_BY_* constants, which decide
        // whether other apps may capture this audio.
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    public static void saveStyleableDataLeading(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleRes) {
        // Passes 0 as defStyleAttr and the caller's value as defStyleRes, so only a style resource
        // is recorded; saveStyleableDataTrailing does the reverse.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, 0, defStyleRes);
    }

    public static boolean bindServiceWithExecutor(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // The platform overload takes flags and executor before the connection, so the arguments
        // are reordered. The result is false when the binding could not be started.
        return context.bindService(intent, flags, executor, serviceConnection);
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapInt("autoSizeStepGranularity", attributeId);
    }

    public static void saveStyleableDataTrailing(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // Records only the default style attribute, with defStyleRes fixed at 0, which is the
        // mirror image of saveStyleableDataLeading.
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static int mapButtonTint(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapObject("buttonTint", attributeId);
    }

    public static int mapButtonTintMode(PropertyMapper propertyMapper, int attributeId) {
        return propertyMapper.mapObject("buttonTintMode", attributeId);
    }
}
