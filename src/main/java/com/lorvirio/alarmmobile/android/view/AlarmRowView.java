/*
 * A reusable row made of a text, an optional glyph, an arrow and top and bottom dividers, inflated
 * into itself from alarm_text_row. Every constructor runs init, which finds the child views and
 * then applies any XML attributes through the same public setters callers use later. Each setter
 * only changes one child view, so they may be called in any order after construction.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;

public class AlarmRowView extends LinearLayout {

    private TextView mText;
    private RtlImageView mArrow;
    private View mTopDivider;
    private View mBottomDivider;
    private ImageView mGlyph;

    public AlarmRowView(Context context) {
        super(context);
        init(context, null);
    }

    public AlarmRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlarmRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public AlarmRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this view as the root, the inflated children are attached to this LinearLayout, so
        // the lookups below search its own tree.
        View layout = inflate(context, R.layout.alarm_text_row, this);

        mText = (TextView) layout.findViewById(R.id.row_text);
        mGlyph = (ImageView) layout.findViewById(R.id.row_glyph);
        mArrow = (RtlImageView) layout.findViewById(R.id.row_arrow);
        mTopDivider = layout.findViewById(R.id.row_divider_top);
        mBottomDivider = layout.findViewById(R.id.row_divider_bottom);

        // attrs is null only from the one-argument constructor; then no setter runs and the
        // layout's own defaults stay.
        if (attrs != null) {
            // The styleable comes from a different R class than the layout and view ids, so the
            // case values below must match the attribute order declared there.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.lorvirio.alarmmobile.android.R.styleable.AlarmRowView);

            // Only attributes actually given in XML are visited, so an unset attribute calls no
            // setter; the default arguments below apply only when a given value can't be read.
            final int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attr = typedArray.getIndex(i);
                // indices into the AlarmRowView styleable
                switch (attr) {
                    case 0:
                        setText(typedArray.getString(attr));
                        break;
                    case 1:
                        showArrow(typedArray.getBoolean(attr, true));
                        break;
                    case 2:
                        showTopDivider(typedArray.getBoolean(attr, false));
                        break;
                    case 3:
                        showBottomDivider(typedArray.getBoolean(attr, true));
                        break;
                    case 4:
                        setGlyph(typedArray.getDrawable(attr));
                        break;
                    case 5:
                        // Falls back to card_arrow_color, e.g. when the attribute can't be read as
                        // a color.
                        setGlyphTint(typedArray.getColor(attr, getResources().getColor(R.color.card_arrow_color)));
                    default:
                        break;
                }

            }
            // Recycled only after the loop, since every getter above reads from it.
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void showArrow(boolean show) {
        mArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTopDivider(boolean show) {
        mTopDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showBottomDivider(boolean show) {
        mBottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setGlyph(Drawable drawable) {
        // Always shows the glyph, even for a null drawable; nothing in this class hides it again.
        mGlyph.setVisibility(View.VISIBLE);
        mGlyph.setImageDrawable(drawable);
    }

    public void setGlyphTint(int color) {
        BrandingUtils.setImageViewTint(mGlyph, color);
    }

}
