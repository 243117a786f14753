/*
 * Abstract data binding base that keeps nine device-type ImageViews, handed to its constructor, in
 * public final fields. It also has a protected DeviceTypeFilter field and an abstract setItem,
 * which subclasses implement to bind that filter.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.brand.DeviceTypeFilter;

/**
 * Holds the delivery device icons of the detail screen, one per device type (types 6, 13 and 5
 * have a second icon). The label TextView is accepted but not stored. The concrete binding sets
 * each icon's visibility from the DeviceTypeFilter given to setItem.
 */
public abstract class ItemBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView deviceType6Icon;
    public final android.widget.ImageView deviceType6SecondIcon;
    public final android.widget.ImageView deviceType11Icon;
    public final android.widget.ImageView deviceType13Icon;
    public final android.widget.ImageView deviceType13SecondIcon;
    public final android.widget.ImageView deviceType5Icon;
    public final android.widget.ImageView deviceType5SecondIcon;
    public final android.widget.ImageView deviceType1Icon;
    public final android.widget.ImageView deviceType4Icon;

    /**
     * Starts null and is assigned nowhere in this class; a subclass's setItem is the place that
     * can fill it.
     */
    protected DeviceTypeFilter item;

    /**
     * Arguments are positional and all nine icons share one type, so swapping two ImageView
     * arguments puts an icon in the wrong field with no compile error.
     */
    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView deviceType6Icon
        , android.widget.ImageView deviceType6SecondIcon
        , android.widget.ImageView deviceType11Icon
        , android.widget.ImageView deviceType13Icon
        , android.widget.ImageView deviceType13SecondIcon
        , android.widget.ImageView deviceType5Icon
        , android.widget.ImageView deviceType5SecondIcon
        , android.widget.ImageView deviceType1Icon
        , android.widget.ImageView deviceType4Icon
        , android.widget.TextView labelDeliveryDevice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceType6Icon = deviceType6Icon;
        this.deviceType6SecondIcon = deviceType6SecondIcon;
        this.deviceType11Icon = deviceType11Icon;
        this.deviceType13Icon = deviceType13Icon;
        this.deviceType13SecondIcon = deviceType13SecondIcon;
        this.deviceType5Icon = deviceType5Icon;
        this.deviceType5SecondIcon = deviceType5SecondIcon;
        this.deviceType1Icon = deviceType1Icon;
        this.deviceType4Icon = deviceType4Icon;
    }
    public abstract void setItem(DeviceTypeFilter Item);
}
