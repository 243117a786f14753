/*
 * Derives pixel sizes for list items and text from the display's shorter side and a layout mode.
 * computeLayout maps its three flags to a mode from 1 to 5, then runs a fixed chain: short side,
 * total padding, available size, base size, unit size and the text sizes, each step reading the
 * cached result of the one before. Every size starts at -1 and is computed once, so later calls
 * reuse the first results even when the mode changes. getUnitSize is the only public read, and it
 * returns -1 until computeLayout has set a mode.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import jp.co.beldavia.android.valrovex_tv.R;

public class ScreenLayoutCalculator {

    private Context context;

    /**
     * -1 in every size field means the value has not been computed yet.
     */
    private int shortSide = -1;

    private int availableSize = -1;

    private int layoutMode = -1;

    private int paddingTotal = -1;

    private int baseSize = -1;

    private int unitSize = -1;

    private int primarySize = -1;

    private int secondarySize = -1;

    /**
     * context must be an Activity, because getShortSide casts it to reach the window manager.
     */
    public ScreenLayoutCalculator(Context context)
    {
        this.context = context;
    }

    public void computeLayout(final boolean isTablet, final boolean isLandscape, final boolean hasShortSide)
    {
        // layout modes 1 and 2 for the first flag unset, 3 to 5 otherwise
        if(!isTablet)
        {
            if(isLandscape)
            {
                layoutMode = 1;
            }
            else
            {
                layoutMode = 2;
            }
        }
        else
        {
            if(isLandscape)
            {
                layoutMode = 3;
            }
            else
            {
                if(hasShortSide)
                {
                    layoutMode = 5;
                }
                else
                {
                    layoutMode = 4;
                }
            }
        }

        // Order matters. Each compute step reads the field set by the previous one, and computes
        // that field itself only when it is still -1.
        getShortSide();

        computePaddingTotal();

        computeAvailableSize();

        computeUnitSize();

        // Example for mode 4, a 1080 short side and, say, margin 32 and padding 16: padding total
        // is 112, available is (1080-112)/4 = 242, base is 242, unit is (int)(242*0.1125) = 27 and
        // primary is (int)(242*0.28152) = 68.
        if(primarySize == -1){
            computePrimaryTextUnit();
        }

        if(secondarySize == -1)
        {
            computeSecondaryTextUnit();
            // the secondary size ends up as the unit size
            secondarySize = unitSize;
        }
    }

    /**
     * get the minimum of screen width and height
     */
    private int getShortSide()
    {
        if(shortSide == -1)
        {
            Display display = ( (Activity) context ).getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // Takes the smaller of the reported width and height, so the result is the same in
            // either orientation.
            shortSide = width < height ? width : height;
        }
        return shortSide;
    }

    private int computeAvailableSize()
    {
        if(availableSize == -1)
        {
            if(paddingTotal == -1)
            {
                computePaddingTotal();
            }
            // The short side minus padding is split into 1, 2, 3 or 4 equal parts depending on the
            // mode, and integer division drops the remainder. A mode outside 1 to 5 leaves the
            // value at -1.
            switch(layoutMode)
            {
                case 2:
                case 3:
                    availableSize = ( getShortSide() - paddingTotal ) / 2;
                    break;
                case 1:
                    availableSize = getShortSide() - paddingTotal;
                    break;
                case 4:
                    availableSize = ( getShortSide() - paddingTotal ) / 4;
                    break;
                case 5:
                    availableSize = ( getShortSide() - paddingTotal ) / 3;
                    break;
            }
        }
        return availableSize;
    }

    private int computePaddingTotal()
    {
        if(paddingTotal != -1)
        {
            return paddingTotal;
        }
        int margin = (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin);
        int padding = (int)context.getResources().getDimension(R.dimen.list_padding);
        // Mode 1 has no padding. The other modes use two margins plus one, two or three list
        // paddings, with each dimension truncated to whole pixels.
        switch(layoutMode)
        {
            case 5:
                paddingTotal = 2 * margin + 2 * padding;
                break;
            case 1:
                paddingTotal = 0;
                break;
            case 2:
            case 3:
                paddingTotal = 2 * margin + padding;
                break;
            case 4:
                paddingTotal = 2 * margin + 3 * padding;
                break;
        }
        return paddingTotal;
    }

    private int computeBaseSize()
    {
        if(baseSize != -1)
        {
            return baseSize;
        }
        // 计算availableSize
        if(availableSize == -1)
        {
            computeAvailableSize();
        }
        // Modes 1 and 3 scale the available size by 0.32074; for example, 720 becomes (int)230.93
        // = 230. The other modes use the available size unchanged.
        switch(layoutMode)
        {
            case 1:
            case 3:
                baseSize = (int)( availableSize * 0.32074 );
                break;
            case 2:
            case 4:
            case 5:
                baseSize = availableSize;
                break;
        }
        return baseSize;
    }

    private int computeUnitSize()
    {
        if(unitSize != -1)
        {
            return unitSize;
        }

        if(baseSize == -1)
        {
            computeBaseSize();
        }

        // Modes 1 and 3 take 15% of the base size and the others 11.25%, so a mode-1 base of 230
        // gives a unit of (int)34.5 = 34.
        switch(layoutMode)
        {
            case 1:
            case 3:
                unitSize = (int)( baseSize * 0.15f );
                break;
            case 2:
            case 4:
            case 5:
                unitSize = (int)( baseSize * 0.1125f );
                break;
        }

        return unitSize;
    }

    private int computePrimaryTextUnit()
    {
        if(primarySize != -1)
        {
            return primarySize;
        }

        if(baseSize == -1)
        {
            computeBaseSize();
        }

        // Modes 1 and 3 use a larger factor than modes 2, 4 and 5, which share 0.28152.
        switch(layoutMode)
        {
            case 1:
            case 3:
                primarySize = (int)( baseSize * 0.45689f );
                break;
            case 2:
                primarySize = (int)( baseSize * 0.28152f );
                break;
            case 5:
                primarySize = (int)( baseSize * 0.28152f );
                break;
            case 4:
                primarySize = (int)( baseSize * 0.28152f );
                break;
        }

        return primarySize;
    }

    private int computeSecondaryTextUnit()
    {
        if(secondarySize != -1)
        {
            return secondarySize;
        }

        if(baseSize == -1)
        {
            computeBaseSize();
        }

        switch(layoutMode)
        {
            case 1:
            case 3:
                secondarySize = (int)( baseSize * 0.2586f );
                break;
            case 2:
                secondarySize = (int)( baseSize * 0.1875f );
                break;
            case 5:
                secondarySize = (int)( baseSize * 0.1875f );
                break;
            case 4:
                secondarySize = (int)( baseSize * 0.1875f );
                break;
        }

        return secondarySize;
    }

    public int getUnitSize()
    {
        // Before computeLayout the mode is -1, so every switch misses and the chain yields -1.
        return unitSize != -1 ? unitSize : computeUnitSize();
    }
}
