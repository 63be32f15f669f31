/*
 * Holds one delivery address in plain public fields, all set by the constructor, and is
 * serializable so it can be put into a bundle or intent.
 */
package unnamed;

import java.io.Serializable;

/** A delivery address of the user, as the address service returns it. */
public class Address implements Serializable {
    public String addressId;
    public String name;
    public String address;
    /** The pincode. */
    public String areaCode;
    public String country;
    public String mobile;
    /** The name of the pincode's area (state). */
    public String areaName;
    public String city;
    public boolean fromServer;

    /**
     * Arguments follow the field order, so the pincode comes before its area name; swapping two
     * neighbouring strings still compiles.
     */
    public Address(String addressId, String name, String address, String areaCode, String country,
                   String mobile, String areaName, String city, boolean fromServer) {
        this.addressId = addressId;
        this.name = name;
        this.address = address;
        this.areaCode = areaCode;
        this.country = country;
        this.mobile = mobile;
        this.areaName = areaName;
        this.city = city;
        this.fromServer = fromServer;
    }
}
