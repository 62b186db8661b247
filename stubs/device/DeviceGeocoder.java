// Stand-in for the phone's geocoder, for the device stand-in's `locate` command: the address found at a
// location is the one the user typed there. Robolectric's own ShadowGeocoder keeps its answer per Geocoder,
// and MyCart makes a new Geocoder for each location.
package rangekart.device;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Answers the address the phone is at, for its own latitude and longitude; elsewhere no address. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    public static Address address;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return address != null && address.getLatitude() == latitude && address.getLongitude() == longitude
                ? List.of(address) : List.of();
    }
}
