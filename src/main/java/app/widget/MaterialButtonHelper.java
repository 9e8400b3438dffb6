/*
 * Builds and maintains a MaterialButton's layered background from style fields that callers set
 * directly: shape, tint, stroke, ripple color, insets and elevation. updateBackground stacks a
 * transparent backing shape under a tinted fill shape and wraps them in an InsetDrawable inside a
 * RippleDrawable with a shape mask. It then stores the result in layerDrawable and installs it on
 * the button. getShapeDrawable and getMaskShape find the layers again by index in that stack, so
 * the in-place updates in setShapeAppearance and updateDrawableColors reach layers only after
 * updateBackground has run. updateInsets stores new vertical insets and shifts padding to match.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.button.ButtonBackgrounds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

public final class MaterialButtonHelper {

    /**
     * True on API 22 and lower. On those versions, unless the background is overwritten,
     * setShapeAppearance rebuilds the background rather than updating its layers.
     */
    public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= 22;
    /**
     * Always true, so updateBackground takes the RippleDrawable branch and getShapeDrawable
     * unwraps the InsetDrawable at layer 0.
     */
    public static final boolean isLollipopOrLater = true;
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearance;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int cornerRadius;
    public int strokeWidth;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int elevation;
    public Drawable rippleMask;
    /**
     * Set by updateBackground and null before it runs. On the ripple branch it holds the
     * RippleDrawable, whose layer 0 is the InsetDrawable and whose layer 1 is the mask.
     */
    public LayerDrawable layerDrawable;
    /**
     * When true, the backing layer's stroke uses the theme colorSurface; when false, it gets color
     * 0, which is fully transparent.
     */
    public boolean useThemeColor = false;
    /**
     * When true, updateInsets and legacy setShapeAppearance leave the existing background in place
     * instead of rebuilding it.
     */
    public boolean backgroundOverwritten = false;
    public boolean pendingUpdate = false;
    public boolean autoRefresh = true;
    public boolean insetsSet;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Chooses the mask by layer count: a three-layer stack keeps the mask at index 2, and a
     * two-layer ripple (content, mask) keeps it at index 1. Returns null before updateBackground
     * runs or when there are fewer than two layers.
     */
    public final Shapeable getMaskShape() {
        LayerDrawable layers;
        return (layers = this.layerDrawable) != null && layers.getNumberOfLayers() > 1 ? ((this.layerDrawable
                .getNumberOfLayers()) > 2 ? (Shapeable) this.layerDrawable.getDrawable(2) : (Shapeable) this.layerDrawable.getDrawable(1))
                : null;
    }

    /**
     * Unwraps layer 0 to the inner stack built as {backgroundInset, background}. backingLayer true
     * gives index 0, the transparent backing shape; false gives index 1, the tinted fill. Returns
     * null when no layers exist.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean backingLayer) {
        LayerDrawable backgroundDrawable = this.layerDrawable;
        if (backgroundDrawable != null && backgroundDrawable.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) (MaterialButtonHelper.isLollipopOrLater
                    ? (LayerDrawable) (((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()) : this.layerDrawable)
                    .getDrawable(!backingLayer ? 1 : 0);
        }

        return null;
    }

    /**
     * On legacy API if not overwritten, the background is rebuilt and the padding restored.
     * Otherwise the new shape is pushed into each existing layer, and absent layers are skipped.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (MaterialButtonHelper.isLegacyApi && !this.backgroundOverwritten) {
            View view = this.button;
            // Keep the current padding across the background rebuild.
            int left = view.getPaddingStart();
            int top = view.getPaddingTop();
            int right = view.getPaddingEnd();
            int bottom = view.getPaddingBottom();
            this.updateBackground();
            view.setPaddingRelative(left, top, right, bottom);
        } else {
            if (this.getShapeDrawable(false) != null) {
                this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getShapeDrawable(true) != null) {
                this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getMaskShape() != null) {
                this.getMaskShape().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    /**
     * Rebuilds every layer from the current fields and replaces layerDrawable, so any shape, tint,
     * stroke or inset changes made before the call all apply.
     */
    public final void updateBackground() {
        // backgroundDrawable
        MaterialShapeDrawable background = new MaterialShapeDrawable(this.shapeAppearance);
        background.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(background, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        // A null mode is not applied, which leaves the drawable's own tint mode.
        if (mode != null) {
            DrawableCompat.setTintMode(background, mode);
        }

        background.setStrokeWidth(this.strokeWidth);
        background.invalidateSelf();
        ColorStateList colorStateList = this.strokeColor;
        background.setStrokeColor(colorStateList);

        // backgroundInset
        MaterialShapeDrawable backgroundInset = new MaterialShapeDrawable(this.shapeAppearance);
        // Color 0 makes the backing fill transparent, so only its stroke can show.
        backgroundInset.setTint(0);
        int color = this.useThemeColor ? MaterialColors.getColor(this.button, com.google.android.material.R.attr.colorSurface) : 0;
        backgroundInset.setStrokeWidth(this.strokeWidth);
        backgroundInset.invalidateSelf();

        colorStateList = ColorStateList.valueOf(color);
        backgroundInset.setStrokeColor(colorStateList);

        Drawable layers;
        if (MaterialButtonHelper.isLollipopOrLater) {
            // Tint -1 is opaque white. A RippleDrawable does not draw its mask; the mask only
            // limits where the ripple shows.
            DrawableCompat.setTint(this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance), -1);
            colorStateList = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundInset, background});
            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            // The inset fields shrink the fill and backing layers inside the button bounds, while
            // the mask is passed to the ripple unwrapped.
            InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, insetDrawable, this.rippleMask);
            layers = rippleDrawable;
            // Because the ripple is stored here, getShapeDrawable must unwrap its layer 0, and
            // getMaskShape finds the mask at index 1.
            this.layerDrawable = rippleDrawable;
        } else {
            ShapeAppearanceModel shapeAppearance = this.shapeAppearance;

            DrawableCompat.setTintList(this.rippleMask = new RippleDrawableCompat(shapeAppearance), RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));

            // Here the mask is a third layer on top, which getMaskShape reads at index 2.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundInset, background, this.rippleMask});
            this.layerDrawable = layerDrawable;
            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            layers = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        }

        ButtonBackgrounds.setInternalBackground(this.button, layers);

        // Runs after the new drawable is stored, because getShapeDrawable reads layerDrawable.
        // Elevation and drawable state reach the fill layer only.
        MaterialShapeDrawable materialShapeDrawable = this.getShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation(this.elevation);
            materialShapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke width and color lists to the existing layers without rebuilding them.
     * This does nothing before updateBackground has run. The backing layer is only touched when
     * the background layer exists.
     */
    public final void updateDrawableColors() {
        MaterialShapeDrawable background = this.getShapeDrawable(false);
        MaterialShapeDrawable backgroundInset = this.getShapeDrawable(true);
        if (background != null) {
            ColorStateList colorStateList = this.strokeColor;
            background.setStrokeWidth(this.strokeWidth);
            background.invalidateSelf();
            background.setStrokeColor(colorStateList);

            if (backgroundInset != null) {
                // Uses the same color rule as updateBackground, so a refresh matches a rebuild.
                int color = useThemeColor ? MaterialColors.getColor(button, com.google.android.material.R.attr.colorSurface) : 0;

                backgroundInset.setStrokeWidth(this.strokeWidth);
                backgroundInset.invalidateSelf();

                colorStateList = ColorStateList.valueOf(color);
                backgroundInset.setStrokeColor(colorStateList);
            }
        }
    }

    /**
     * Changes only the top and bottom insets; left and right keep their current values.
     */
    public final void updateInsets(int top, int bottom) {
        MaterialButton button = this.button;
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();

        // The old insets are saved before the fields change, because the padding shift below needs
        // the difference.
        int currentInsetTop = this.insetTop;
        int currentInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // With background overwritten, the new insets are stored and padding still shifts, but the
        // background is not rebuilt.
        if (!this.backgroundOverwritten) {
            this.updateBackground();
        }

        // Padding moves by each inset's change, so content keeps its place. Example: insetTop
        // going from 6 to 10 with paddingTop 20 gives 20 + 10 - 6 = 24.
        button.setPaddingRelative(paddingStart, paddingTop + top - currentInsetTop, paddingEnd, paddingBottom + bottom - currentInsetBottom);
    }
}
