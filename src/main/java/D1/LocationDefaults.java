/*
 * Holds the location API descriptor that LocationClient.api refers to.
 */
package D1;

import n1.ApiDescriptor;

public final class LocationDefaults {
    public static final ApiDescriptor api = new ApiDescriptor("LocationServices.API");
}
