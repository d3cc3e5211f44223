/*
 * Sizes a TextView's compound drawables from two XML attributes. initAttributes reads
 * tvp_drawable_width and tvp_drawable_height in pixels. It then sets the bounds of all four
 * compound drawables and sets them again so the new size takes effect. Only the attribute-taking
 * constructors run it, so a TextViewPlus built in code keeps the drawables' own sizes.
 */
package com.garvafen.lnrbapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.lnrbapp.R;

public class TextViewPlus extends TextView {

    /**
     * -1 means the attribute was absent. setDrawableBounds does nothing unless both sizes are
     * given.
     */
    private int drawableWidth = -1 ;
    private int drawableHeight = -1 ;

    public TextViewPlus( Context context ) {
        super(context);
    }

    public TextViewPlus( Context context, AttributeSet attr ) {
        super( context, attr ) ;
        initAttributes(context, attr, 0);
    }

    public TextViewPlus( Context context, AttributeSet attr, int defStyle ) {
        super( context, attr, defStyle ) ;
        initAttributes( context, attr, defStyle ) ;
    }

    private void initAttributes( Context context, AttributeSet attrs, int defStyle ) {
        final TypedArray typedArray = context.obtainStyledAttributes( attrs,  R.styleable.TextViewPlus, defStyle, 0 ) ;
        if( typedArray != null ) {
            int indexCount = typedArray.getIndexCount() ;
            // Walks only the attributes actually present in the XML, leaving absent sizes at -1.
            for( int i = 0 ; i < indexCount ; i++ ) {
                int attr = typedArray.getIndex( i ) ;
                switch( attr ) {
                    case R.styleable.TextViewPlus_tvp_drawable_width:
                        drawableWidth = typedArray.getDimensionPixelSize( attr, -1 ) ;
                        break ;

                    case R.styleable.TextViewPlus_tvp_drawable_height:
                        drawableHeight = typedArray.getDimensionPixelSize( attr, -1 ) ;
                        break ;
                }
            }

            Drawable[] compoundDrawables = this.getCompoundDrawables() ;
            int index = 0 ;
            for( Drawable drawable : compoundDrawables ) {
                setDrawableBounds( drawable, index ) ;
                index++ ;
            }
            // Passes the drawables back in left, top, right, bottom order so the view uses the
            // bounds just set.
            this.setCompoundDrawables(
                    compoundDrawables[ 0 ],
                    compoundDrawables[ 1 ],
                    compoundDrawables[ 2 ],
                    compoundDrawables[ 3 ]
            ) ;
        }
        typedArray.recycle();
    }

    /**
     * Sets bounds from the origin to the configured size, for example 0,0 to 48,48 for 48 px. Null
     * slots and a missing dimension leave the drawable as it is.
     */
    private void setDrawableBounds( Drawable drawable, int index ) {
        if( drawable == null ) {
            return ;
        }
        if( drawableWidth == -1 || drawableHeight == -1 ) {
            return ;
        }
        drawable.setBounds( 0, 0, drawableWidth, drawableHeight ) ;
    }
}
