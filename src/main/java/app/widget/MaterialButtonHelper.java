package app.widget;

import N.T_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import b2.g_2;
import b2.h_2;
import b2.l_2;
import b2.v_2;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

/**
 * Builds and updates a MaterialButton's layered background from the stored shape, tint, stroke,
 * ripple, corner and inset values.
 */
public final class MaterialButtonHelper {

    /**
     * True on API 22 and below. On those levels a shape change rebuilds the whole background
     * instead of updating the existing layers.
     */
    public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= 22;
    public static final boolean isLollipopOrLater = true;
    public final MaterialButton button;
    public l_2 shapeAppearance;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public int strokeWidth;
    public int cornerRadius;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int elevation;
    public Drawable rippleMask;
    public LayerDrawable layerDrawable;
    public boolean useThemeColor = false;
    public boolean paddingDisabled = false;
    public boolean pendingUpdate = false;
    public boolean autoRefresh = true;
    public boolean insetsSet;

    public MaterialButtonHelper(MaterialButton button, l_2 shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns the third layer when there are more than two, else the second. Returns null before
     * updateBackground has run or with a single layer.
     */
    public final v_2 getInnerShape() {
        LayerDrawable ld;
        return (ld = this.layerDrawable) != null && ld.getNumberOfLayers() > 1 ? (v_2) ((this.layerDrawable
                .getNumberOfLayers()) > 2 ? (v_2) this.layerDrawable.getDrawable(2) : (v_2) this.layerDrawable.getDrawable(1))
                : null;
    }

    /**
     * isLollipopOrLater is always true, so layer 0 must be the InsetDrawable wrapping the
     * two-layer list built in updateBackground. false picks index 1, the tinted background. true
     * picks index 0, the backing layer. Returns null before any background exists.
     */
    public final h_2 getShapeDrawable(boolean innerDrawable) {
        LayerDrawable backgroundDrawable = this.layerDrawable;
        if (backgroundDrawable != null && backgroundDrawable.getNumberOfLayers() > 0) {
            return (h_2) (MaterialButtonHelper.isLollipopOrLater
                    ? (LayerDrawable) (((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()) : this.layerDrawable)
                    .getDrawable(!innerDrawable ? 1 : 0);
        }

        return null;
    }

    /**
     * On legacy API with padding enabled, the background is rebuilt and the padding restored.
     * Otherwise the new shape is pushed into each existing layer, and absent layers are skipped.
     */
    public final void setShapeAppearance(l_2 shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (MaterialButtonHelper.isLegacyApi && !this.paddingDisabled) {
            WeakHashMap viewCompatMap = T_2.a;
            View view = this.button;
            // Keep the current padding across the background rebuild.
            int left = view.getPaddingStart();
            int top = view.getPaddingTop();
            int right = view.getPaddingEnd();
            int bottom = view.getPaddingBottom();
            this.updateBackground();
            view.setPaddingRelative(left, top, right, bottom);
        } else {
            // All three lookups return null until updateBackground has built the layers.
            if (this.getShapeDrawable(false) != null) {
                this.getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getShapeDrawable(true) != null) {
                this.getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
            }

            if (this.getInnerShape() != null) {
                this.getInnerShape().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    /**
     * Rebuilds every layer from the current fields and installs it as the button background.
     * rippleMask and layerDrawable are replaced on each call.
     */
    public final void updateBackground() {
        // backgroundDrawable
        h_2 background = new h_2(this.shapeAppearance);
        background.j(this.button.getContext());
        G.a_2.h(background, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            G.a_2.i(background, mode);
        }

        // The corner value is written straight into the drawable's state, so invalidateSelf is
        // needed for it to redraw.
        background.j.k = this.cornerRadius;
        background.invalidateSelf();
        ColorStateList colorStateList = this.rippleColor;
        g_2 shapeState = background.j;
        // The state change is only dispatched when the list is a different object. The check
        // compares references, not contents.
        if (shapeState.d != colorStateList) {
            shapeState.d = colorStateList;
            background.onStateChange(background.getState());
        }

        // backgroundInset
        h_2 backgroundInset = new h_2(this.shapeAppearance);
        backgroundInset.setTint(0);
        // The backing layer's color stays 0, fully transparent, unless useThemeColor is set.
        int color = this.useThemeColor ? android.support.v4.media.session.b_2.B(this.button, 2130968872) : 0;
        backgroundInset.j.k = this.cornerRadius;
        backgroundInset.invalidateSelf();

        colorStateList = ColorStateList.valueOf(color);
        shapeState = backgroundInset.j;
        if (shapeState.d != colorStateList) {
            shapeState.d = colorStateList;
            backgroundInset.onStateChange(backgroundInset.getState());
        }

        Drawable layers;
        if (MaterialButtonHelper.isLollipopOrLater) {
            // The ripple mask shares the button shape, so the ripple stays within it.
            G.a_2.g(this.rippleMask = new h_2(this.shapeAppearance), -1);
            colorStateList = Z1.d_2.b(this.strokeColor);
            // Layer order fixes what getShapeDrawable finds: the backing layer at 0 and the tinted
            // background at 1.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundInset, background});
            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, insetDrawable, this.rippleMask);
            layers = rippleDrawable;
            // This stores the RippleDrawable itself. getShapeDrawable unwraps it through its layer
            // 0.
            this.layerDrawable = rippleDrawable;
        } else {
            l_2 shapeAppearance = this.shapeAppearance;
            h_2 drawable = new h_2(shapeAppearance);
            Z1.a_2 state = new Z1.a_2();
            state.a = drawable;
            state.b = false;

            G.a_2.h(this.rippleMask = new Z1.b_2(state), Z1.d_2.b(this.strokeColor));

            // Here the mask is a third layer on top, which getInnerShape reads at index 2.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundInset, background, this.rippleMask});
            this.layerDrawable = layerDrawable;
            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            layers = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        }

        this.button.setInternalBackground(layers);

        // Elevation and drawable state go onto the new background layer only after it has been
        // installed.
        h_2 materialShapeDrawable = this.getShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.k(this.elevation);
            materialShapeDrawable.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies the corner value and color lists to the existing layers without rebuilding them.
     * This does nothing before updateBackground has run. The backing layer is only touched when
     * the background layer exists.
     */
    public final void updateDrawableColors() {
        h_2 buButton = this.getShapeDrawable(false);
        h_2 onlyBgDrawle = this.getShapeDrawable(true);
        if (buButton != null) {
            ColorStateList colorStateList = this.rippleColor;
            buButton.j.k = this.cornerRadius;
            buButton.invalidateSelf();
            g_2 shapeState = buButton.j;
            if (shapeState.d != colorStateList) {
                shapeState.d = colorStateList;
                buButton.onStateChange(buButton.getState());
            }

            if (onlyBgDrawle != null) {
                int color = useThemeColor ? android.support.v4.media.session.b_2.B(button, 2130968872) : 0;

                onlyBgDrawle.j.k = this.cornerRadius;
                onlyBgDrawle.invalidateSelf();

                colorStateList = ColorStateList.valueOf(color);
                shapeState = onlyBgDrawle.j;
                if (shapeState.d != colorStateList) {
                    shapeState.d = colorStateList;
                    onlyBgDrawle.onStateChange(onlyBgDrawle.getState());
                }
            }
        }
    }

    /**
     * Changes the top and bottom insets while keeping content in place: padding moves by the inset
     * difference. Example: inset top 6 to 10 with padding top 12 gives padding top 16.
     */
    public final void updateInsets(int top, int bottom) {
        WeakHashMap viewCompatMap = T_2.a;
        MaterialButton button = this.button;
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();

        int currentInsetTop = this.insetTop;
        int currentInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // With padding disabled, the new insets are stored and padding still shifts, but the
        // background is not rebuilt.
        if (!this.paddingDisabled) {
            this.updateBackground();
        }

        button.setPaddingRelative(paddingStart, paddingTop + top - currentInsetTop, paddingEnd, paddingBottom + bottom - currentInsetBottom);
    }
}
