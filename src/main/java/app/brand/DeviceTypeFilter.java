/*
 * Holds a list of device types, set through setDeviceTypes, and turns a delivery-device code into
 * a view visibility value by searching that list.
 */
package app.brand;

import java.util.Iterator;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.common.StringResolverViewModel;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.DeviceType;

public final class DeviceTypeFilter extends StringResolverViewModel
{
  private List<DeviceType> deviceTypes;
  
  // visible only when one of the device types has the given delivery device
  public final int getVisibilityForDevice(int deliveryDevice)
  {
    List<DeviceType> types = deviceTypes;
    int found = 0;
    // A null list, an empty list or a list with no match leaves found at 0, which yields 8;
    // entries whose delivery device is null are skipped.
    if (types != null) {
      if (!types.isEmpty())
      {
        Iterator<DeviceType> iterator = types.iterator();
        while (iterator.hasNext())
        {
          Integer device = iterator.next().getDeliveryDevice();
          if ((device != null) && (device.intValue() == deliveryDevice))
          {
            found = 1;
            break;
          }
        }
      }
    }
    if (found != 0) {
      // 0 and 8 are the values of View.VISIBLE and View.GONE. For example, a list whose only entry
      // has delivery device 2 gives 0 for 2 and 8 for 3.
      return 0;
    }
    return 8;
  }
  
  public final void setDeviceTypes(List<DeviceType> types)
  {
    deviceTypes = types;
  }
}
