/*
 * Every constructor calls setStyle. It swaps in the app's loaded font when one exists and the
 * preference flag is on, and otherwise uses the system default, keeping the view's current bold or
 * italic style either way.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.common.util.AppPreference;

/** A TextView in the font chosen in the font setting (AppPreference.isSelectDefault). */
public class TypefaceTextView extends AppCompatTextView {
    public TypefaceTextView(Context context) {
        super(context);
        setStyle();
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle();
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle();
    }

    /** Applies the chosen font again (after the setting changed). */
    public void setStyle() {
        // Reading the style first keeps a bold or italic set from XML across the swap; a view with
        // no typeface counts as normal.
        int style = getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
        boolean own = MajiaApplication.typeface != null && Ioc.get(AppPreference.class).isSelectDefault;
        setTypeface(own ? Typeface.create(MajiaApplication.typeface, style) : Typeface.defaultFromStyle(style));
    }
}
